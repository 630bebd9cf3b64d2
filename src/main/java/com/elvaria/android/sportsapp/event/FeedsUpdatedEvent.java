package com.elvaria.android.sportsapp.event;

import com.elvaria.android.model.appconfig.Feed;

import java.util.List;

/**
 * A helper event class that can be thrown by the bus to cause the UI to redraw
 * itself based on the provided list of Feeds.
 */
public class FeedsUpdatedEvent {

    /**
     * The list reference is kept as given; final fixes the field, not the list's contents.
     */
    public final List<Feed> feeds;

    public FeedsUpdatedEvent(List<Feed> feeds) {
        this.feeds = feeds;
    }

}
