/*
 * Shows the venue of the event passed to update, or hides itself when there is none.
 */
package com.elvaria.android.event.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elvaria.android.event.wrapper.EventWrapper;

/**
 * The venue of an event; empty and gone when it is unknown.
 */
public class VenueEventView extends TextView implements EventView {

    public VenueEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void update(EventWrapper eventWrapper) {
        String venue = (eventWrapper == null || eventWrapper.getEvent() == null)
                ? null : eventWrapper.getEvent().getVenue();
        // Null and empty venues both hide the view, and the text is cleared so a recycled view
        // keeps no old venue.
        if (TextUtils.isEmpty(venue)) {
            setText("");
            setVisibility(GONE);
        } else {
            setText(venue);
            setVisibility(VISIBLE);
        }
    }
}
