package com.elvaria.android.networking.feed;

/**
 * Why a feed could not be loaded: the url it was requested from and the cause (a Volley error, or
 * null when there was no feed or app state to request).
 */
public class SLFeedLoaderError {

    private final String mUrl;
    private final Throwable mCause;

    public SLFeedLoaderError(String url, Throwable cause) {
        mUrl = url;
        mCause = cause;
    }

    @Override
    public String toString() {
        return "SLFeedLoaderError[" + mUrl + "]: " + mCause;
    }
}
