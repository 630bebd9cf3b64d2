/*
 * Walks the app through whole user journeys, one test per journey, each starting from
 * `Host.launch()` and moving on through taps on texts. The `tap` helper threads the activity each
 * `Host.tap` returns into the next tap, so a chain of texts follows the user from screen to
 * screen. Results are read from the screen found at the end, from the latest dialog, or from
 * `Host.outside` for intents that leave the app. Some tests change shared state before tapping,
 * such as feed URLs, config metadata, the school list or the content server's paid flag.
 */
package com.elvaria.android.sportsapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.elvaria.android.application.SLAppState;
import com.elvaria.android.application.SLApplication;
import com.elvaria.android.application.state.event.NavigationBus;
import com.elvaria.android.media.livestream.LiveStreamPlayerActivity;
import com.elvaria.android.model.appconfig.School;
import com.elvaria.android.model.group.Person;
import com.elvaria.android.networking.config.AppConfigManager;
import com.elvaria.android.rosters.fragments.SLRosterDetailsFragment;
import com.elvaria.android.sportsapp.activity.EventDetailsActivity;
import com.elvaria.android.sportsapp.activity.GalleryGridActivity;
import com.elvaria.android.sportsapp.activity.ImageDetailsActivity;
import com.elvaria.android.sportsapp.activity.MainActivity;
import com.elvaria.android.sportsapp.activity.NewsDetailActivity;
import com.elvaria.android.sportsapp.activity.RosterDetailsActivity;
import com.elvaria.android.sportsapp.activity.SettingsActivity;
import com.elvaria.android.sportsapp.activity.VideoPlayerActivity;
import com.elvaria.android.sportsapp.event.CloseAppEvent;
import com.elvaria.android.sportsapp.view.RateReviewDialog;
import com.elvaria.android.sportsapp.view.UpdateDialog;
import com.elvaria.android.stubs.ContentServer;
import com.elvaria.android.stubs.Host;
import com.google.gson.Gson;
import com.ooyala.android.OoyalaPlayer;
import com.urbanairship.UAirship;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3 to J16, each run from the start as a user taps through it (J1, J2: MainActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /**
     * Runs after every test, so a test that sets the content server to paid does not leave later
     * tests with paid media.
     */
    @After
    public void unpaid() {
        ContentServer.setPaid(false);
    }

    /**
     * Each text is tapped on whatever activity the previous tap returned, and the last one is
     * returned. With no texts, the activity passed in comes back unchanged.
     */
    private static Activity tap(Activity activity, String... texts) {
        for (String text : texts) {
            activity = Host.tap(activity, text);
        }
        return activity;
    }

    /**
     * Reads the message of the most recent alert dialog. `String.valueOf` turns a null message
     * into the text "null" rather than throwing, so the assertion fails with a readable value.
     */
    private static String message() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void launchDialogs() {
        // Two counted launches before this one: the third shows the rate/review dialog.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt(MainActivity.SHOW_RATE_REVIEW_DIALOG_KEY, 2).commit();
        // The launch reads the launch count just stored, so the rate/review dialog is the latest
        // dialog right after it.
        Activity activity = Host.launch();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateReviewDialog);

        // The metadata map is changed in place on the live app config, so the next start of the
        // main activity sees the new latest version without any reload.
        Map<String, Object> metadata = ((SLApplication) activity.getApplication()).getAppState().getAppConfig().getMetadata();
        // 7.6 is meant to be newer than the installed version, so `Version.compareTo` gives -1,
        // the only result that makes `MainActivity` offer the update.
        metadata.put(MainActivity.LATEST_VERSION_KEY, "7.6");
        // Starts the main activity again from its own intent, so it checks the version against the
        // changed metadata.
        Host.startActivity(activity.getIntent());
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update instanceof UpdateDialog && update.isShowing());

        // The close event goes through the shared navigation bus, and the first activity is
        // expected to finish in response.
        NavigationBus.getInstance().post(new CloseAppEvent());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newsOpensArticlePagerAndShares() {
        Activity detail = tap(Host.launch(), "News", "Northfield rallies late to win the opener");
        assertTrue(detail instanceof NewsDetailActivity);
        // The pager title gives the tapped article's place among the loaded articles, here the
        // first of three.
        assertEquals("1 of 3", String.valueOf(detail.getTitle()));
        tap(detail, "Share");
        // `Host.outside` is read as the intent that left the app; sharing has to produce a send
        // intent.
        assertEquals(Intent.ACTION_SEND, Host.outside.getAction());
    }

    @Test
    public void videoNeedsPurchaseUnlessPaid() {
        Activity player = tap(Host.launch(), "Videos", "Opener highlights");
        assertTrue(player instanceof VideoPlayerActivity);
        // The unpaid video screen reports the purchase error through an alert dialog, not through
        // playback.
        assertEquals(player.getString(R.string.text_error_user_must_purchase_media), message());

        ContentServer.setPaid(true);
        // The same intent is started again after the server is set to paid, so only the paid flag
        // differs between the two screens.
        VideoPlayerActivity paid = (VideoPlayerActivity) Host.startActivity(player.getIntent());
        // Lets the player's pending work run before its state is read.
        Host.settle();
        assertEquals(OoyalaPlayer.State.PLAYING, paid.getPlayer().getState());
    }

    @Test
    public void galleryGridOpensImagePager() {
        Activity grid = tap(Host.launch(), "Photos", "Opening day in pictures");
        assertTrue(grid instanceof GalleryGridActivity);
        // A hidden progress bar shows that the gallery feed has answered and the grid is filled.
        assertEquals(View.GONE, grid.findViewById(R.id.progress_bar).getVisibility());
        // The gallery's first image has no small rendition, so the grid's first tile is its second.
        Activity images = tap(grid, "#gallery_grid_view_item");
        assertTrue(images instanceof ImageDetailsActivity);
        assertEquals("2 of 3", String.valueOf(images.getTitle()));
    }

    @Test
    public void failedFeedShowsErrorText() {
        Activity main = Host.launch();
        AppConfigManager config = ((SLApplication) main.getApplication()).getAppState().getAppConfigManager();
        // Both feeds are pointed at an address the content server does not serve. The screens
        // opened later read these same feed objects, so they get a failed load.
        config.getFeedBySectionId("galleries").setUrl("http://localhost:18080/plsports/missing.json");
        config.getFeedBySectionId("eventDetail").setUrl("http://localhost:18080/plsports/missing.json");
        String error = main.getString(R.string.error_loading_content);
        tap(main, "Photos");
        // The Photos section is shown inside the main activity, so the error text is looked for in
        // that activity's own views.
        assertTrue(Host.find(main.getWindow().getDecorView(), error) != null);
        // The banner opens the game center, which loads the `eventDetail` feed changed above.
        Activity center = tap(main, "Home", "#banner");
        assertTrue(Host.find(center.getWindow().getDecorView(), error) != null);
    }

    @Test
    public void tweetOpensItsUrl() {
        tap(Host.launch(), "Social", "Final: Northfield 24, Riverton 17. What a finish!");
        assertEquals(Intent.ACTION_VIEW, Host.outside.getAction());
        // The view intent must carry the tweet's own id in its data.
        assertTrue(Host.outside.getDataString().contains("880000000000000101"));
    }

    @Test
    public void rosterOpensPlayerDetails() {
        Activity details = tap(Host.launch(), "Football", "Roster", "Marcus Bell");
        assertTrue(details instanceof RosterDetailsActivity);
        assertEquals("1 of 3", String.valueOf(details.getTitle()));
        assertTrue(Host.find(details.getWindow().getDecorView(), "#7") != null);

        // A height or weight in another notation is shown as given.
        SLRosterDetailsFragment shown = (SLRosterDetailsFragment) ((FragmentActivity) details).getSupportFragmentManager().getFragments().get(0);
        // Feeds the fragment a player directly, bypassing the network. Height and weight are
        // strings here, not in the form the screen would otherwise format.
        shown.onFeedResponse(new Gson().fromJson("{\"height\":\"6-2\",\"weight\":\"93 kg\"}", Person.class));
        assertEquals("6-2", ((TextView) shown.getView().findViewById(R.id.roster_details_stats_height_value)).getText().toString());
        assertEquals("93 kg", ((TextView) shown.getView().findViewById(R.id.roster_details_stats_weight_value)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void scheduleOpensGameCenter() {
        Activity center = tap(Host.launch(), "Schedule", "Runners on 1st, 3rd");
        assertTrue(center instanceof EventDetailsActivity);
        // Score and status are one text, split by a newline.
        assertTrue(Host.find(center.getWindow().getDecorView(), "Hillcrest Institute 2, Lakeside State 3\nIn Progress") != null);
        assertTrue(Host.find(center.getWindow().getDecorView(), "Ward homers to right") != null);
    }

    @Test
    public void standingsShowDivisionsForASport() {
        Activity activity = tap(Host.launch(), "Standings");
        // The prompt is tapped on the standings screen without keeping the result, so the next
        // taps start from the same standings activity.
        Host.tap(activity, "Choose a sport to see standings.");
        tap(activity, "Football", "Standings");
        assertTrue(Host.find(activity.getWindow().getDecorView(), "Northfield University") != null);
    }

    @Test
    public void featuredAndHomePageOpenTheirItems() {
        assertTrue(tap(Host.launch(), "Featured", "Northfield rallies late to win the opener") instanceof NewsDetailActivity);
        assertTrue(tap(Host.launch(), "#banner") instanceof EventDetailsActivity);
    }

    @Test
    public void otherSectionShowsPage() {
        Activity activity = tap(Host.launch(), "Tickets");
        // The only check is that tapping the section's empty-list text succeeds.
        Host.tap(activity, activity.getString(R.string.default_list_empty_text));
    }

    @Test
    public void watchLiveListsLiveEvents() {
        Activity player = tap(Host.launch(), "#menu_live_events", "COACHES SHOW");
        assertTrue(player instanceof LiveStreamPlayerActivity);
    }

    @Test
    public void drawerFeaturesAndSettings() {
        Activity main = Host.launch();
        tap(main, "Website");
        // The Website row must send an outside view intent for the configured page.
        assertEquals("http://localhost:18080/plsports/website.html", Host.outside.getDataString());
        Activity settings = tap(main, "Settings");
        assertTrue(settings instanceof SettingsActivity);
        // Tapping the version row on the settings screen must succeed.
        tap(settings, "Version 7.5.0_961");
    }

    @Test
    public void alertCheckBoxSetsPushTag() {
        Activity main = Host.launch();
        // A conference of one school still gets its school row.
        SLAppState state = ((SLApplication) main.getApplication()).getAppState();
        // `subList(1, 2)` keeps only the second school, copied into a new list so the app's state
        // no longer shares the original list.
        state.setSchools(new ArrayList<School>(state.getSchools().subList(1, 2)));
        tap(main, "Alerts", "Northfield University", "Game start");
        // Ticking "Game start" under that school must leave exactly one push tag.
        assertEquals(Collections.singleton("nfd_football_in_progress"), UAirship.shared().getPushManager().getTags());
    }

}
