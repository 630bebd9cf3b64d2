package com.elvaria.android.event.wrapper;

import com.elvaria.android.model.schedule.Event;

import java.util.Locale;

/**
 * Picks the wrapper for an event by its sport.
 */
public final class EventWrapperFactory {

    private EventWrapperFactory() {
    }

    /**
     * A BaseballEventWrapper for baseball and softball sport codes (any code containing either
     * word, ignoring case), an EventWrapper for any other event, null for a null event.
     */
    public static EventWrapper getEventWrapper(Event event) {
        if (event == null) {
            return null;
        }
        String sportCode = (event.getSportCode() == null) ? "" : event.getSportCode().toLowerCase(Locale.US);
        if (sportCode.contains("baseball") || sportCode.contains("softball")) {
            return new BaseballEventWrapper(event);
        }
        return new EventWrapper(event);
    }
}
