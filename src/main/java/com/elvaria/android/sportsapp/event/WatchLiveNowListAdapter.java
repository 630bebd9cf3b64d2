package com.elvaria.android.sportsapp.event;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.elvaria.android.model.schedule.Event;
import com.elvaria.android.sportsapp.R;

import java.util.List;

/**
 * The rows of the watch-live dialogs: one {@link WatchLiveEventListItem} per live event.
 */
public class WatchLiveNowListAdapter extends ArrayAdapter<Event> {

    public WatchLiveNowListAdapter(Context context) {
        // No row resource: getView builds the rows.
        super(context, 0);
    }

    /**
     * Replaces the rows, refreshing the list once. A null list only clears them.
     */
    public void setEvents(List<Event> events) {
        setNotifyOnChange(false);
        clear();
        if (events != null) {
            for (Event event : events) {
                add(event);
            }
        }
        setNotifyOnChange(true);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            convertView = new WatchLiveEventListItem(getContext());
        }
        // Set on every bind, so a recycled row shows nothing of its previous event.
        ((WatchLiveEventListItem) convertView).setMediaEventIcon(R.drawable.ic_show);
        ((WatchLiveEventListItem) convertView).setEvent(getItem(position), null);
        return convertView;
    }
}
