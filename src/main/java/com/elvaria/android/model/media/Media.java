package com.elvaria.android.model.media;

/**
 * A video or audio item: the item of the videos feed and an asset of an event. The uid is the
 * player's embed code; live streams carry their own url. type ("video"/"audio") and mediaType
 * describe the same kind, mediaType also telling live from on-demand.
 */
public class Media {

    private String uid;
    private boolean isSecure;
    private String title;
    /** yyyy-MM-dd'T'HH:mm:ss, UTC. */
    private String date;
    private String thumbnail;
    private String shareUrl;
    private String type;
    private MediaType mediaType;
    private MediaState mediaState;
    private String url;
    private String source;

    public Media() {
    }

    public String getUid() {
        return uid;
    }

    public boolean getIsSecure() {
        return isSecure;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public MediaState getMediaState() {
        return mediaState;
    }

    public String getUrl() {
        return url;
    }

    /** Who serves the media, for example "ooyala". */
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
