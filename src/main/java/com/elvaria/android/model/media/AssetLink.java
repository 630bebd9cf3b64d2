package com.elvaria.android.model.media;

/** An external link of an event (for example a third-party stats or ticket page). */
public class AssetLink {

    private String url;

    public AssetLink() {
    }

    public String getUrl() {
        return url;
    }
}
