package com.elvaria.android.model.appconfig;

/**
 * One feed of the app config. The url is a template whose ${key} placeholders are filled by the
 * AppConfigManager. A feed is found either by its type (teams, sportIcon, media_token...) or by the
 * id of the section it serves (news, events, live...).
 */
public class Feed {

    private String type;
    private String sectionId;
    private String url;
    private int pageSize;
    private int pageSizeAlt;
    private long maxAge;

    public Feed() {
    }

    public String getType() {
        return type;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Items per request on a section's own tab. */
    public int getPageSize() {
        return pageSize;
    }

    /** Items per request when the feed fills part of the home page. */
    public int getPageSizeAlt() {
        return pageSizeAlt;
    }

    /** How long a response stays fresh, in seconds; 0 when the config gives none. */
    public long getMaxAge() {
        return maxAge;
    }
}
