/*
 * Builds rows for a list of schedule events and turns a call-to-action tap in a row back into an
 * Event and an Activity launch. The base adapter asks createEventViewForType for a row view per
 * view type. Head-to-head rows get this adapter as their click listener, so onCallToActionClick
 * looks up the tapped event by id through getEventById and hands it to SportsAppEventClickHandler.
 */
package com.elvaria.android.sportsapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvaria.android.event.adapter.AbstractEventViewListAdapter;
import com.elvaria.android.event.view.CallToActionEventView;
import com.elvaria.android.model.schedule.Event;
import com.elvaria.android.sportsapp.R;
import com.elvaria.android.sportsapp.util.SportsAppEventClickHandler;
import com.elvaria.android.sportsapp.view.HeadToHeadSynoposisView;

public class EventViewListAdapter extends AbstractEventViewListAdapter implements CallToActionEventView.OnCallToActionClickListener {

    private static final String H2H_EVENT_SUBTYPE = "HeadToHeadEvent";

    public EventViewListAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    protected View createEventViewForType(int type, ViewGroup parent) {
        View view;
        if (type == 0) {
            HeadToHeadSynoposisView headToHeadSynoposisView = new HeadToHeadSynoposisView(parent.getContext());
            view = headToHeadSynoposisView;
            headToHeadSynoposisView.setOnCallToActionClickListener(this);
        } else {
            // Use the default event view to render.
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_event_synopsis_default, parent, false);
        }
        return view;
    }

    @Override
    public void onCallToActionClick(CallToActionEventView.CallToActionClickEvent event, View v) {
        // The click event carries only an id, so the Event is looked up among the current items.
        // It is null when no item matches.
        Event sourceEvent = getEventById(event.eventId);
        Intent eventIntent = SportsAppEventClickHandler.getIntentForEventClick(v.getContext(), sourceEvent);
        // A null intent means nothing is opened and no Activity starts.
        if (eventIntent != null) {
            v.getContext().startActivity(eventIntent);
        }
    }

    /**
     * Scans items in order and returns the first one whose id matches, ignoring case. Items that
     * are null or have no id are skipped.
     */
    protected Event getEventById(String eventId) {
        Event e;
        final int eventCount = getCount();
        for (int i = 0; i < eventCount; i++) {
            e = getItem(i);
            if (e != null && e.getId() != null) {
                if (e.getId().equalsIgnoreCase(eventId)) {
                    return e;
                }
            }
        }
        return null;
    }
}
