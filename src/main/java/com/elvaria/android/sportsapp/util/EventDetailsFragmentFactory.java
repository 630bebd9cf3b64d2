/*
 * Chooses a two-column or single-column event details fragment for an event, based on a boolean
 * resource.
 */
package com.elvaria.android.sportsapp.util;

import android.content.Context;

import com.elvaria.android.sportsapp.R;
import com.elvaria.android.sportsapp.fragment.EventDetailsFragment;
import com.elvaria.android.sportsapp.fragment.EventDetailsSingleColumnFragment;
import com.elvaria.android.sportsapp.fragment.EventDetailsTwoColumnFragment;

public class EventDetailsFragmentFactory {
    public static EventDetailsFragment getEventDetailsFragment(Context context, String eventUid, String eventType) {
        EventDetailsFragment fragment;
        // Because this is a resource value, Android resolves it from the device's current
        // configuration, so different resource qualifiers can pick different layouts.
        Boolean usesTwoColumns = context.getResources().getBoolean(R.bool.uses_two_column_event_details);

        if (usesTwoColumns != null && usesTwoColumns) {
            fragment = EventDetailsTwoColumnFragment.newInstance(eventUid, eventType);
        } else {
            fragment = EventDetailsSingleColumnFragment.newInstance(eventUid, eventType);
        }

        return fragment;
    }

}
