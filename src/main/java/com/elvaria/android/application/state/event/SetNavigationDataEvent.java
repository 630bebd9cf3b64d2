package com.elvaria.android.application.state.event;

/**
 * Posted once the config and the sports are in the app state, so the navigation (drawer) can fill
 * itself from there.
 */
public class SetNavigationDataEvent {

    public SetNavigationDataEvent() {
    }
}
