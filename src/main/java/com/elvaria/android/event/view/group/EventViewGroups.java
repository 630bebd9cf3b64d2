package com.elvaria.android.event.view.group;

import android.view.View;
import android.view.ViewGroup;

import com.elvaria.android.event.view.EventView;
import com.elvaria.android.event.wrapper.EventWrapper;

/**
 * Hands a wrapper to the event views below a group. Plain view groups are searched through; an
 * event view child gets the wrapper and passes it on itself, so it is not searched.
 */
final class EventViewGroups {

    private EventViewGroups() {
    }

    static void updateChildren(ViewGroup group, EventWrapper eventWrapper) {
        final int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = group.getChildAt(i);
            if (child instanceof EventView) {
                ((EventView) child).update(eventWrapper);
            } else if (child instanceof ViewGroup) {
                updateChildren((ViewGroup) child, eventWrapper);
            }
        }
    }
}
