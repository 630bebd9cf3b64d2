package com.elvaria.android.application.state.event;

import com.squareup.otto.Bus;

/**
 * The one Otto bus that carries navigation events (sport selection, navigation data) between the
 * activities and fragments. Events are posted and received on the main thread.
 */
public class NavigationBus extends Bus {

    private static final NavigationBus INSTANCE = new NavigationBus();

    private NavigationBus() {
        super("navigation");
    }

    public static NavigationBus getInstance() {
        return INSTANCE;
    }
}
