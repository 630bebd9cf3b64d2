/*
 * Maps an Article's headline, thumbnail, creation date and share link onto the base binder's
 * extract hooks, so news rows bind through the base flow.
 */
package com.elvaria.android.sportsapp.binder;

import com.elvaria.android.model.news.Article;

public class NewsBinder extends AbstractMediaViewBinder<Article> {

    @Override
    public String extractHeadline(Article mediaObject) {
        return mediaObject.getHeadline();
    }

    @Override
    public String extractImageUrl(Article mediaObject) {
        return mediaObject.getThumbnail();
    }

    @Override
    public String extractTime(Article mediaObject) {
        return mediaObject.getCreationDate();
    }

    @Override
    public String extractShareUrl(Article mediaObject) {
        return mediaObject.getShareLink();
    }

    @Override
    public Boolean extractIsPortrait(Article mediaObject) {
        // Passes on the article's own thumbnail orientation flag.
        return mediaObject.getThumbnailIsPortrait();
    }
}
