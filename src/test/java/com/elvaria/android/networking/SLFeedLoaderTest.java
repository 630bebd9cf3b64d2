/*
 * Exercises SLFeedLoader, SLVolley and OoyalaTokenRequest against the ContentServer that setUp
 * starts, with the app config read from the sample config.json. Each wait loop idles the
 * Robolectric main looper between short sleeps, so callbacks posted there can run, and stops after
 * the expected answer or a deadline. The Recorder notes every delivery and whether all of them ran
 * on the main thread. Tests then assert on what arrived, including that a cancelled request
 * delivers nothing and that an unpaid token request gets a 403.
 */
package com.elvaria.android.networking;

import android.os.Looper;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.elvaria.android.application.SLAppState;
import com.elvaria.android.application.SLApplication;
import com.elvaria.android.model.appconfig.AppConfig;
import com.elvaria.android.networking.feed.SLFeedLoader;
import com.elvaria.android.networking.feed.SLFeedLoaderError;
import com.elvaria.android.networking.feed.SLFeedLoaderHandler;
import com.elvaria.android.networking.volley.OoyalaTokenRequest;
import com.elvaria.android.networking.volley.SLVolley;
import com.elvaria.android.stubs.ContentServer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = SLApplication.class)
public class SLFeedLoaderTest {

    private SLAppState state;

    /** Records what the loader delivers and on which thread. */
    private static class Recorder implements SLFeedLoaderHandler<JsonObject> {
        final List<Object> delivered = new ArrayList<Object>();
        boolean onMainThread = true;

        @Override public void onFeedResponse(JsonObject response) { record(response); }
        @Override public void onFeedError(SLFeedLoaderError error) { record(error); }
        @Override public Class<JsonObject> getResponseType() { return JsonObject.class; }
        /**
         * The same pair is passed to getFeedUrlBySectionId in the first test, so both build the
         * same url.
         */
        @Override public String[] getAdditionalTemplateKeyValues() { return new String[] {"pageSize", "3"}; }
        @Override public GsonBuilder getGsonBuilder() { return null; }

        private void record(Object o) {
            // The and-assignment means a single delivery off the main thread leaves the flag false
            // for good.
            onMainThread &= Looper.myLooper() == Looper.getMainLooper();
            delivered.add(o);
        }

        /**
         * Returns on the first delivery or at the deadline; a timeout ends silently, so callers
         * check the count afterwards.
         */
        void await(long millis) throws InterruptedException {
            long deadline = System.currentTimeMillis() + millis;
            while (delivered.isEmpty() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        }
    }

    @Before
    public void setUp() throws IOException {
        // The server must be running before any request in the tests below.
        ContentServer.start();
        SLVolley.init(RuntimeEnvironment.getApplication(), 20000);
        state = new SLAppState();
        // Reads the same sample config as SampleFeedsTest, from the same "feeds" property, and
        // closes the reader even if parsing fails.
        Reader config = new FileReader(System.getProperty("feeds", "stubs/feeds") + "/plsports/config.json");
        try {
            state.setAppConfig(new Gson().fromJson(config, AppConfig.class));
        } finally {
            config.close();
        }
    }

    @Test
    public void loaderDeliversOnMainThreadAndReturnsTheUrlItRequested() throws Exception {
        Recorder handler = new Recorder();
        // The loader returns the url it requested, built from the section's feed plus the
        // handler's pageSize pair.
        String url = SLFeedLoader.getInstance().loadFeedBySection(state, "news", handler);
        assertEquals(state.getAppConfigManager().getFeedUrlBySectionId("news", "pageSize", "3"), url);
        handler.await(10000);
        // Exactly one delivery, a JsonObject holding an articles key.
        assertEquals(1, handler.delivered.size());
        assertTrue(((JsonObject) handler.delivered.get(0)).has("articles"));
        assertTrue(handler.onMainThread);

        // A section without a feed: no request, no url, an error.
        Recorder missing = new Recorder();
        // With no feed for the section, no url is returned and the error still reaches the
        // handler.
        assertNull(SLFeedLoader.getInstance().loadFeedBySection(state, "noSuchSection", missing));
        missing.await(2000);
        assertTrue(missing.delivered.get(0) instanceof SLFeedLoaderError);
    }

    @Test
    public void cancelAllMatchesAnEqualUrlAndIgnoresNull() throws Exception {
        // A null tag must be accepted without throwing.
        SLVolley.cancelAll(null);
        Recorder handler = new Recorder();
        String url = SLFeedLoader.getInstance().loadFeedBySection(state, "videos", handler);
        // A new String equal to the url but a different object, so cancelling must match by
        // equals; nothing may then arrive within 1.5 seconds.
        SLVolley.cancelAll(new String(url));
        handler.await(1500);
        assertTrue(handler.delivered.isEmpty());

        // The reload for a handler replaces its earlier schedule.
        Future<?> first = SLFeedLoader.getInstance().reloadFeedBySection(state, "videos", handler);
        Future<?> second = SLFeedLoader.getInstance().reloadFeedBySection(state, "videos", handler);
        assertTrue(first.isCancelled());
        // Cancelled so the repeating reload stops after the test.
        second.cancel(true);
    }

    @Test
    public void tokenRequestGivesTheTokenWhenPaidAndA403Otherwise() throws Exception {
        // Answers are recorded in order: the unpaid attempt first, then the paid one.
        final List<Object> answers = new ArrayList<Object>();
        Response.Listener<String> token = new Response.Listener<String>() {
            @Override public void onResponse(String t) { answers.add(t); }
        };
        Response.ErrorListener error = new Response.ErrorListener() {
            // Records the HTTP status from the error's network response.
            @Override public void onErrorResponse(VolleyError e) { answers.add(e.networkResponse.statusCode); }
        };
        String url = state.getAppConfigManager().getFeedByType("media_token").getUrl();
        try {
            // Unpaid first, waiting for one answer; then paid, waiting until two answers have
            // arrived in all.
            for (boolean paid : new boolean[] {false, true}) {
                ContentServer.setPaid(paid);
                SLVolley.initRequest(new OoyalaTokenRequest(url, new String[] {"abc"}, token, error, "key"));
                long deadline = System.currentTimeMillis() + 10000;
                while (answers.size() < (paid ? 2 : 1) && System.currentTimeMillis() < deadline) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(20);
                }
            }
        } finally {
            // Reset so later tests find the server unpaid even when a wait or request fails.
            ContentServer.setPaid(false);
        }
        assertEquals(403, answers.get(0));
        // The paid token must end with a dash and the id passed to the request, abc.
        assertTrue(((String) answers.get(1)).endsWith("-abc"));
    }
}
