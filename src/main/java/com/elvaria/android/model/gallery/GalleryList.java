/*
 * Wraps the galleries feed's list; nothing here sets the field, so it may be null.
 */
package com.elvaria.android.model.gallery;

import java.util.List;

/** The galleries feed. */
public class GalleryList {

    private List<Gallery> galleries;

    public GalleryList() {
    }

    public List<Gallery> getGalleries() {
        return galleries;
    }
}
