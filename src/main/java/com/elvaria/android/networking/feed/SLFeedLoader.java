package com.elvaria.android.networking.feed;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvaria.android.application.SLAppState;
import com.elvaria.android.model.appconfig.Feed;
import com.elvaria.android.networking.config.AppConfigManager;
import com.elvaria.android.networking.volley.GsonRequest;
import com.elvaria.android.networking.volley.SLVolley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Loads a config feed through SLVolley and hands the parsed response (or the error) to its
 * handler on the main thread. Each load returns the populated url it requested: the request's tag
 * and cache key, by which callers cancel it and evict its response.
 */
public class SLFeedLoader {

    private static final SLFeedLoader INSTANCE = new SLFeedLoader();

    private final ScheduledThreadPoolExecutor mScheduler;
    /** The pending reload of each handler, so a new schedule replaces the earlier one. */
    private final Map<SLFeedLoaderHandler<?>, ScheduledFuture<?>> mPendingReloads =
            new WeakHashMap<SLFeedLoaderHandler<?>, ScheduledFuture<?>>();

    private SLFeedLoader() {
        mScheduler = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "SLFeedLoader");
                t.setDaemon(true);
                return t;
            }
        });
    }

    public static SLFeedLoader getInstance() {
        return INSTANCE;
    }

    /** The executor that runs the scheduled reloads. */
    public ScheduledThreadPoolExecutor getScheduler() {
        return mScheduler;
    }

    /** Loads the feed of the section; see {@link #loadFeed}. */
    public <T> String loadFeedBySection(SLAppState appState, String sectionId, SLFeedLoaderHandler<T> handler) {
        Feed feed = null;
        if (appState != null && appState.getAppConfigManager() != null) {
            feed = appState.getAppConfigManager().getFeedBySectionId(sectionId);
        }
        return loadFeed(appState, feed, handler);
    }

    /**
     * Requests the feed's url, filled with the handler's template pairs, and returns that url.
     * Without app state, feed or url the handler gets an error and null is returned.
     */
    public <T> String loadFeed(SLAppState appState, Feed feed, final SLFeedLoaderHandler<T> handler) {
        String url = null;
        if (appState != null && appState.getAppConfigManager() != null && feed != null) {
            url = appState.getAppConfigManager().getPopulatedFeedUrl(feed, handler.getAdditionalTemplateKeyValues());
        }
        if (url == null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    handler.onFeedError(new SLFeedLoaderError(null, null));
                }
            });
            return null;
        }
        final String requestedUrl = url;
        GsonBuilder builder = handler.getGsonBuilder();
        Gson gson = builder != null ? builder.create() : new Gson();
        long ttl = appState.getAppConfigManager().getFeedTimeToLive(feed);
        GsonRequest<T> request = new GsonRequest<T>(requestedUrl, handler.getResponseType(), gson, ttl,
                new Response.Listener<T>() {
                    @Override
                    public void onResponse(T response) {
                        handler.onFeedResponse(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handler.onFeedError(new SLFeedLoaderError(requestedUrl, error));
                    }
                });
        // Volley delivers both callbacks on the main thread.
        SLVolley.initRequest(request);
        return requestedUrl;
    }

    /**
     * After the section feed's time to live, drops its cached response and loads it again (on the
     * main thread). Replaces a reload still pending for the same handler. Null without app state.
     */
    public <T> ScheduledFuture<?> reloadFeedBySection(final SLAppState appState, final String sectionId,
                                                      final SLFeedLoaderHandler<T> handler) {
        if (appState == null || appState.getAppConfigManager() == null) {
            return null;
        }
        final AppConfigManager manager = appState.getAppConfigManager();
        long ttl = manager.getFeedTimeToLive(manager.getFeedBySectionId(sectionId));
        ScheduledFuture<?> future = mScheduler.schedule(new Runnable() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Feed feed = manager.getFeedBySectionId(sectionId);
                        if (feed != null) {
                            String url = manager.getPopulatedFeedUrl(feed, handler.getAdditionalTemplateKeyValues());
                            if (url != null) {
                                SLVolley.getRequestQueue().getCache().remove(url);
                            }
                        }
                        loadFeedBySection(appState, sectionId, handler);
                    }
                });
            }
        }, ttl, TimeUnit.MILLISECONDS);
        synchronized (mPendingReloads) {
            ScheduledFuture<?> earlier = mPendingReloads.put(handler, future);
            if (earlier != null) {
                earlier.cancel(false);
            }
        }
        return future;
    }
}
