package com.elvaria.android.application.state.event;

import com.elvaria.android.model.appconfig.Sport;

/**
 * Posted when a sport becomes the current sport.
 */
public class SportSelectedEvent {

    public final Sport sport;

    public SportSelectedEvent(Sport sport) {
        this.sport = sport;
    }
}
