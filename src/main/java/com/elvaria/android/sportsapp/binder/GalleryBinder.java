/*
 * Maps a Gallery's title, thumbnail, date and share URL onto the base binder's extract hooks, so
 * rows are bound through the base flow unchanged.
 */
package com.elvaria.android.sportsapp.binder;

import com.elvaria.android.model.gallery.Gallery;

public class GalleryBinder extends AbstractMediaViewBinder<Gallery> {

    @Override
    public String extractHeadline(Gallery mediaObject) {
        return mediaObject.getTitle();
    }

    @Override
    public String extractImageUrl(Gallery mediaObject) {
        return mediaObject.getThumbnail();
    }

    @Override
    public String extractTime(Gallery mediaObject) {
        return mediaObject.getDate();
    }

    @Override
    public String extractShareUrl(Gallery mediaObject) {
        return mediaObject.getShareURL();
    }

    @Override
    public Boolean extractIsPortrait(Gallery mediaObject) {
        // Unlike the Media binders, galleries report their own portrait flag.
        return mediaObject.isPortrait();
    }
}
