package com.elvaria.android.event.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.elvaria.android.event.view.EventView;
import com.elvaria.android.event.wrapper.EventWrapperFactory;
import com.elvaria.android.model.schedule.Event;

/**
 * A list of events with one event view per row. Head-to-head events have view type 0, all others
 * type 1; subclasses create the view for a type, and each row is updated with its event's
 * wrapper.
 */
public abstract class AbstractEventViewListAdapter extends ArrayAdapter<Event> {

    private static final int TYPE_HEAD_TO_HEAD = 0;
    private static final int TYPE_OTHER = 1;

    public AbstractEventViewListAdapter(Context context, int resource) {
        super(context, resource);
    }

    /**
     * A new row view for the given view type; it should implement EventView to be filled.
     */
    protected abstract View createEventViewForType(int type, ViewGroup parent);

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        Event event = getItem(position);
        return (event != null && event.isHeadToHead()) ? TYPE_HEAD_TO_HEAD : TYPE_OTHER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = createEventViewForType(getItemViewType(position), parent);
        }
        if (view instanceof EventView) {
            ((EventView) view).update(EventWrapperFactory.getEventWrapper(getItem(position)));
        }
        return view;
    }
}
