package com.elvaria.android.networking.feed;

import com.google.gson.GsonBuilder;

/**
 * Receives the parsed response (or the error) of a feed loaded by {@link SLFeedLoader}, on the
 * main thread.
 */
public interface SLFeedLoaderHandler<T> {

    void onFeedResponse(T response);

    void onFeedError(SLFeedLoaderError error);

    /** The type the feed's JSON is parsed into. */
    Class<T> getResponseType();

    /** Flat key/value pairs {k1, v1, k2, v2, ...} filled into the feed's url template; may be null. */
    String[] getAdditionalTemplateKeyValues();

    /** The Gson setup for the response, or null for a plain Gson. */
    GsonBuilder getGsonBuilder();
}
