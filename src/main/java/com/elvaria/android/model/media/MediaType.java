package com.elvaria.android.model.media;

/** The kind of a media item: video or audio, live or on demand. */
public enum MediaType {
    VIDEO,
    LIVE_VIDEO,
    OD_VIDEO,
    AUDIO,
    LIVE_AUDIO,
    OD_AUDIO
}
