package com.elvaria.android.networking.volley;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.DiskBasedCache;
import com.google.gson.Gson;

import java.io.File;

/**
 * The app's one Volley request queue. Requests are tagged with their url, so they can be
 * cancelled by it.
 */
public final class SLVolley {

    private static final String CACHE_DIR = "volley";

    private static RequestQueue sRequestQueue;
    private static int sTimeoutMs = DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;

    private SLVolley() {
    }

    /**
     * Creates the queue (once) with a disk cache in the app's cache folder; timeoutMs is each
     * request's timeout.
     */
    public static synchronized void init(Context context, int timeoutMs) {
        sTimeoutMs = timeoutMs;
        if (sRequestQueue == null) {
            File cacheDir = new File(context.getApplicationContext().getCacheDir(), CACHE_DIR);
            sRequestQueue = new RequestQueue(new DiskBasedCache(cacheDir), new UrlConnectionNetwork());
            sRequestQueue.start();
        }
    }

    public static synchronized RequestQueue getRequestQueue() {
        if (sRequestQueue == null) {
            throw new IllegalStateException("SLVolley.init was not called");
        }
        return sRequestQueue;
    }

    /** Cancels every request whose tag equals tag; a null or empty tag cancels nothing. */
    public static void cancelAll(final String tag) {
        if (tag == null || tag.length() == 0) {
            return;
        }
        getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return tag.equals(request.getTag());
            }
        });
    }

    public static void cancelEverything() {
        getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    /** Applies the timeout, tags the request with its url when it has no tag, and queues it. */
    public static void initRequest(Request<?> request) {
        request.setRetryPolicy(new DefaultRetryPolicy(sTimeoutMs, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        if (request.getTag() == null) {
            request.setTag(request.getUrl());
        }
        getRequestQueue().add(request);
    }

    /**
     * Queues a Gson GET of url parsed into type; ttl (ms) keeps the response in the cache, 0 does
     * not cache. A null url is reported to errorListener on the main thread without a request.
     */
    public static <T> GsonRequest<T> initVolleyRequest(final String url, long ttl, Class<T> type,
                                                       Response.Listener<T> listener,
                                                       final Response.ErrorListener errorListener) {
        if (url == null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (errorListener != null) {
                        errorListener.onErrorResponse(new VolleyError("No url to request"));
                    }
                }
            });
            return null;
        }
        GsonRequest<T> request = new GsonRequest<T>(url, type, new Gson(), ttl, listener, errorListener);
        initRequest(request);
        return request;
    }
}
