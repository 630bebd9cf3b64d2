// Stand-in for Google Play services ads (com.google.android.gms.ads.doubleclick.PublisherAdRequest):
// an ad request that keeps the custom targeting its Builder was given.
package com.google.android.gms.ads.doubleclick;

import android.os.Bundle;

public final class PublisherAdRequest {

    private final Bundle mCustomTargeting;

    private PublisherAdRequest(Builder builder) {
        mCustomTargeting = new Bundle(builder.mCustomTargeting);
    }

    /** The key/value pairs added with {@link Builder#addCustomTargeting}; a value may be null. */
    public Bundle getCustomTargeting() {
        return mCustomTargeting;
    }

    public static final class Builder {

        private final Bundle mCustomTargeting = new Bundle();

        public Builder addCustomTargeting(String key, String value) {
            mCustomTargeting.putString(key, value);
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(this);
        }
    }
}
