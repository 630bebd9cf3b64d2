package com.elvaria.android.model.social;

/** A social post of type "twitter"; data is the tweet. */
public class TwitterSocialPost extends BaseSocialPost {

    public static final String TYPE = "twitter";

    private Social data;

    public TwitterSocialPost() {
    }

    public Social getData() {
        return data;
    }
}
