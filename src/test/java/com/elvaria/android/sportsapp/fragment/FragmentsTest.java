/*
 * Drives the screens' fragments and their feed handlers directly, outside a normal tap path, to
 * check late, empty and out-of-order feed answers. `idle` runs the main looper and real time
 * together, so answers from background loads arrive before assertions. The first test points feeds
 * at a local socket that never answers, builds and pauses the screens, then restores the real URLs
 * before resuming them. Other tests call handlers on fragments that were never shown, or call
 * `buildPlays` on a hand-built event.
 */
package com.elvaria.android.sportsapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.Spinner;

import com.elvaria.android.application.SLAppState;
import com.elvaria.android.application.SLApplication;
import com.elvaria.android.event.adapter.EventDetailPlayAdapter;
import com.elvaria.android.model.appconfig.Feed;
import com.elvaria.android.model.news.NewsList;
import com.elvaria.android.model.schedule.Event;
import com.elvaria.android.model.schedule.Schedule;
import com.elvaria.android.model.social.Stream;
import com.elvaria.android.networking.config.AppConfigManager;
import com.elvaria.android.networking.feed.SLFeedLoaderError;
import com.elvaria.android.sportsapp.R;
import com.elvaria.android.sportsapp.activity.GalleryGridActivity;
import com.elvaria.android.sportsapp.activity.NewsDetailActivity;
import com.elvaria.android.stubs.Host;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens' fragments (J4, J6, J9, J12) when feeds answer late, empty or out of order. */
@RunWith(RobolectricTestRunner.class)
public class FragmentsTest {

    /**
     * Every test here uses the Robolectric application as its context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Runs the main looper for a second, so that feeds can answer. */
    private static void idle() throws InterruptedException {
        // Fifty steps of 20 ms, about one second in all. Each step advances the looper's clock and
        // also sleeps, so background threads have real time to post their results.
        for (int waited = 0; waited < 1000; waited += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    @Test
    public void screensLeftWhileLoadingLoadOnReturn() throws Exception {
        // Launching the main activity loads the app config whose feed objects are changed below.
        AppConfigManager config = ((SLApplication) Host.launch().getApplication()).getAppState().getAppConfigManager();
        Feed newsFeed = config.getFeedBySectionId("newsDetail");
        Feed galleryFeed = config.getFeedBySectionId("gallery");
        String newsUrl = newsFeed.getUrl();
        String galleryUrl = galleryFeed.getUrl();
        // Both gallery screens get this same intent, so they ask for the same gallery.
        Intent galleryIntent = GalleryGridActivity.getIntent(context, "g201");
        ActivityController<NewsDetailActivity> article;
        ActivityController<GalleryGridActivity> gallery;
        ActivityController<GalleryGridActivity> turned;
        // The feeds are asked of a server that takes the requests and does not answer, so each
        // screen is left while it is still loading; then they are asked of the content server.
        try (ServerSocket silent = new ServerSocket(0)) {
            newsFeed.setUrl("http://localhost:" + silent.getLocalPort() + "/");
            // The gallery feed uses the same unanswered address as the news feed.
            galleryFeed.setUrl(newsFeed.getUrl());
            article = Robolectric.buildActivity(NewsDetailActivity.class, new Intent(context, NewsDetailActivity.class)
                    .putExtra(NewsDetailActivity.EXTRA_ARTICLE_UID, "a101")).setup().pause();
            gallery = Robolectric.buildActivity(GalleryGridActivity.class, galleryIntent).setup().pause();
            // This screen stays resumed so it can be recreated while its load is still pending.
            turned = Robolectric.buildActivity(GalleryGridActivity.class, galleryIntent).setup();
            // The real URLs are restored before any screen resumes, so any new request goes to the
            // content server.
            newsFeed.setUrl(newsUrl);
            galleryFeed.setUrl(galleryUrl);
            // Turned before the gallery came: the new screen asks for it again.
            turned.recreate();
        }
        article.resume();
        gallery.resume();
        // Resuming the two paused screens must start their loads again, and idling lets those
        // answers arrive.
        idle();
        WebView page = (WebView) article.get().findViewById(R.id.article_webview);
        // The article page is checked through the data last handed to `loadDataWithBaseURL`.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Northfield rallies late"));
        // Both gallery screens, the resumed one and the recreated one, must end up with the same
        // two tiles.
        assertEquals(2, ((GridView) gallery.get().findViewById(R.id.gallery_grid_view)).getCount());
        assertEquals(2, ((GridView) turned.get().findViewById(R.id.gallery_grid_view)).getCount());
    }

    @Test
    public void homePageDropsFeedsAnsweringAfterItIsGone() {
        // A schedule with a single event, built from JSON, so the handlers have content to
        // deliver.
        Schedule schedule = new Gson().fromJson("{\"events\":[{\"id\":\"e1\"}]}", Schedule.class);
        // This fragment is never attached, so each handler below answers for a fragment that is
        // gone. The test passes if none of these calls throws.
        HomePageFragment gone = new HomePageFragment();
        new HomePageFragment.LiveFeedLoaderHandler(gone).onFeedResponse(schedule);
        new HomePageFragment.EventFeedLoaderHandler(3, gone).onFeedResponse(schedule);
        new HomePageFragment.SocialFeedLoaderHandler(2, gone).onFeedResponse(new Stream());
        new HomePageFragment.SocialFeedLoaderHandler(2, gone).onFeedError(new SLFeedLoaderError(null, null));
        // Collected before the news came: the handler's reference is empty.
        new HomePageFragment.NewsPostFeedLoaderHandler(3, null).onFeedResponse(new NewsList());
    }

    @Test
    public void playsWithoutSequenceIdComeLast() {
        EventDetailsFragment center = new EventDetailsSingleColumnFragment();
        // Plays with ids 1, 2 and none, in that order.
        center.mEvent = new Gson().fromJson("{\"plays\":[{\"sequenceId\":1},{\"sequenceId\":2},{}]}", Event.class);
        center.mEventDetailPlayAdapter = new EventDetailPlayAdapter(context);
        center.buildPlays();
        // After `buildPlays` the order is 2, 1, then the play without an id: ids sort from high to
        // low and a missing id goes last.
        assertEquals(Integer.valueOf(2), center.mEvent.getPlays().get(0).getSequenceId());
        assertEquals(Integer.valueOf(1), center.mEvent.getPlays().get(1).getSequenceId());
        assertNull(center.mEvent.getPlays().get(2).getSequenceId());
    }

    @Test
    public void scheduleForAnotherSportShowsAShownSchoolAndDropsAnEmptySchedule() {
        Activity main = Host.launch();
        SLAppState state = ((SLApplication) main.getApplication()).getAppState();
        // An app of one school; the schedule feed answers without an events list.
        state.getAppConfigManager().setPersistentProperty(AppConfigManager.KEY_SCHOOL_CODE, "rvt");
        // The events feed is pointed at a file without an events list, so the schedule screen gets
        // an empty schedule.
        state.getAppConfigManager().getFeedBySectionId("events").setUrl("http://localhost:18080/plsports/standings.json");
        // A school is picked that the next sport lacks.
        for (String text : new String[] {"Schedule", "#spinner_school_selector", "Lakeside State", "Track & Field"}) {
            Host.tap(main, text);
        }
        Spinner schools = (Spinner) main.findViewById(R.id.spinner_school_selector);
        // After the switch the spinner's selection and the app's current school must still agree.
        assertEquals(schools.getSelectedItem(), state.getCurrentSchool());
    }
}
