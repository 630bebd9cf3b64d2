/*
 * Wraps the videos feed's media list; nothing here sets it, so it may be null.
 */
package com.elvaria.android.model.media;

import java.util.List;

/** The videos feed. */
public class MediaList {

    private List<Media> media;

    public MediaList() {
    }

    public List<Media> getMedia() {
        return media;
    }
}
