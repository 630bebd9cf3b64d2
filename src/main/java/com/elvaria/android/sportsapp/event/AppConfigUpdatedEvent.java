package com.elvaria.android.sportsapp.event;

import com.elvaria.android.model.appconfig.AppConfig;

/**
 * A helper event class that can be thrown by the bus to notify any listeners
 * that the instance of AppConfig has been updated.
 */
public class AppConfigUpdatedEvent {

    /**
     * Stored as passed, so listeners receive the same instance, or null if null was posted.
     */
    public final AppConfig appConfig;

    public AppConfigUpdatedEvent(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

}
