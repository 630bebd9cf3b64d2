package com.elvaria.android.model.news;

import java.util.List;

/**
 * A news article: list item of the news feed (headline, dates, thumbnail, share link) and root
 * of the article feed (plus byline and full text). Dates are yyyy-MM-dd'T'HH:mm:ss, UTC. Only
 * plain fields, so a list of articles round-trips through a default Gson.
 */
public class Article {

    private String uid;
    private String headline;
    private String creationDate;
    private String lastEditDate;
    private String thumbnail;
    /** Null when the article has no image. */
    private Boolean thumbnailIsPortrait;
    private String shareLink;
    private List<String> byline;
    private String fullText;

    public Article() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getLastEditDate() {
        return lastEditDate;
    }

    public void setLastEditDate(String lastEditDate) {
        this.lastEditDate = lastEditDate;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public Boolean getThumbnailIsPortrait() {
        return thumbnailIsPortrait;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public List<String> getByline() {
        return byline;
    }

    public String getFullText() {
        return fullText;
    }
}
