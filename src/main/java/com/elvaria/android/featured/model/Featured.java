package com.elvaria.android.featured.model;

/**
 * One tile of the featured feed. The feature type says what a tap opens: "video", "externalLink",
 * "news", "gallery", "roster", or an event: "event" or the event's own type (for example
 * "PolyCompetitorEvent", which the details screen reads as the event type). The content id is the
 * uid of that item; an external link carries its url instead.
 */
public class Featured {

    private String featureType;
    private String contentId;
    private String contentUrl;
    private String title;
    private String thumbnail;

    public Featured() {
    }

    public String getFeatureType() {
        return featureType;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
