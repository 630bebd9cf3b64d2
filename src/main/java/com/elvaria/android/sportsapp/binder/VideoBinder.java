/*
 * Maps a Media item's title, thumbnail, date and share URL onto the base hooks and keeps the base
 * URL-based image step without an audio placeholder.
 */
package com.elvaria.android.sportsapp.binder;

import com.elvaria.android.model.media.Media;

public class VideoBinder extends AbstractMediaViewBinder<Media> {

    @Override
    public String extractHeadline(Media mediaObject) {
        return mediaObject.getTitle();
    }

    @Override
    public String extractImageUrl(Media mediaObject) {
        return mediaObject.getThumbnail();
    }

    @Override
    public String extractTime(Media mediaObject) {
        return mediaObject.getDate();
    }

    @Override
    public String extractShareUrl(Media mediaObject) {
        return mediaObject.getShareUrl();
    }

    @Override
    public Boolean extractIsPortrait(Media mediaObject) {
        // Returns null, so no orientation is reported.
        return null;
    }
}
