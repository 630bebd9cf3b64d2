package com.elvaria.android.model.media;

/** Where a (live) media item is in its life. */
public enum MediaState {
    UPCOMING,
    BROADCASTING,
    PAUSED,
    FINISHED
}
