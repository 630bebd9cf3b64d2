/*
 * Builds a Volley GET from a url, a target class and a Gson. The constructor fixes the tag and
 * whether the response is cached. parseNetworkResponse runs on a Volley worker thread: it decodes
 * the body, parses it and sets the cache expiry. deliverResponse then passes the parsed object to
 * the listener.
 */
package com.elvaria.android.networking.volley;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.UnsupportedEncodingException;

/**
 * A GET whose JSON body is parsed with Gson into the response type. Its tag and cache key are its
 * url; a positive time to live (ms) keeps the response fresh in the cache that long, 0 skips the
 * cache.
 */
public class GsonRequest<T> extends Request<T> {

    private final Class<T> mType;
    private final Gson mGson;
    private final long mTimeToLive;
    private final Response.Listener<T> mListener;

    public GsonRequest(String url, Class<T> type, Gson gson, long timeToLive,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        mType = type;
        mGson = gson;
        mTimeToLive = timeToLive;
        mListener = listener;
        setTag(url);
        // A time to live of 0 or less turns caching off; the default of 300000 ms keeps the
        // response cached.
        setShouldCache(timeToLive > 0);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, and UTF-8 is used when the header
            // names none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            T parsed = mGson.fromJson(json, mType);
            Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
            if (entry != null) {
                // Both the soft and hard expiry are set to now plus the time to live, so the
                // server's cache headers do not decide freshness. For example, 300000 ms set at
                // time t expires at t + 300000, and Volley fetches again after that.
                long expires = System.currentTimeMillis() + mTimeToLive;
                entry.softTtl = expires;
                entry.ttl = expires;
            }
            return Response.success(parsed, entry);
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonParseException e) {
            // Gson's syntax errors are JsonParseExceptions, so malformed JSON also reaches the
            // error listener as a ParseError.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // With no listener the parsed response is dropped.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
