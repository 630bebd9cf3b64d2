/*
 * Holds the live events shown as watch-live dialog rows, replacing them all at once and reusing
 * row views.
 */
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
        // This adapter's getView builds its own rows and never inflates this layout.
        super(context, R.layout.watch_live_dialog_layout);

    }

    public void setEvents(List<Event> events) {

        // With notification off, clear and each add do not refresh the list; the single notify
        // below redraws it once.
        super.setNotifyOnChange(false);
        clear();
        // A null list leaves the adapter empty.
        if (events != null) {
            for (Event event : events) {
                add(event);
            }
        }

        super.setNotifyOnChange(true);
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A recycled row comes from this method, so the casts below hold.
        if (convertView == null) {
            convertView = new WatchLiveEventListItem(getContext());
        }

        Event event = this.getItem(position);

        ((WatchLiveEventListItem) convertView).setMediaEventIcon(R.drawable.ic_show);
        ((WatchLiveEventListItem) convertView).setEvent(event, null);

        return convertView;
    }
}
