/*
 * Checks that views reused for another item show only that item: home page rows, tweet views and
 * the roster filter tabs. Pictures come from the local content server through Picasso, so tests
 * start the server and wait with `awaitPicture`, which runs the main looper and real time. To know
 * a picture load has finished, the test loads the same picture into a fresh view. It then checks
 * that the reused view did not receive it.
 */
package com.elvaria.android.sportsapp.view;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvaria.android.model.group.Group;
import com.elvaria.android.model.news.Article;
import com.elvaria.android.model.social.Social;
import com.elvaria.android.sportsapp.R;
import com.elvaria.android.sportsapp.adapter.HomePageAdapter;
import com.elvaria.android.sportsapp.twitter.TweetView;
import com.elvaria.android.stubs.ContentServer;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rows and views shown again for another item (J7, J8, J12) show that item alone. */
@RunWith(RobolectricTestRunner.class)
public class ReusedViewsTest {

    /** Each test asks for its own address, so that no picture is in Picasso's memory already. */
    private static final String PICTURE = "http://localhost:18080/plsports/images/news.png?";

    /**
     * Every test here uses the Robolectric application as its context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Lets JSON be written with single quotes. Every `'` becomes `"`, so a value cannot contain an
     * apostrophe.
     */
    private static <T> T json(String json, Class<T> type) {
        return new Gson().fromJson(json.replace('\'', '"'), type);
    }

    /** Runs the main looper until the picture has come into the view, then a while longer. */
    private static void awaitPicture(ImageView view) throws InterruptedException {
        // Waits up to 5000 ms, in 20 ms steps, for the view to get a drawable, and stops early
        // once one is there.
        for (int waited = 0; waited < 5000 && view.getDrawable() == null; waited += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // Picasso hands finished loads to the main thread in batches.
        for (int waited = 0; waited < 500; waited += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    @Test
    public void homePageRowShowsTheItemItIsReusedFor() throws Exception {
        // The content server must run for the picture URLs to load.
        ContentServer.start();
        HomePageAdapter adapter = new HomePageAdapter(context);
        // A plain string is an item of no known type.
        adapter.add("an item of no known type");
        adapter.add(json("{'headline':'With a picture','thumbnail':'" + PICTURE + "row'}", Article.class));
        adapter.add(json("{'headline':'Without a picture'}", Article.class));
        ListView list = new ListView(context);

        View row = adapter.getView(0, null, list);
        // A row for an unknown item is hidden rather than failing.
        assertEquals(View.GONE, row.getVisibility());
        // The hidden row must come back as the same view for the article, now visible.
        assertEquals(row, adapter.getView(1, row, list));
        assertEquals(View.VISIBLE, row.getVisibility());
        // Reused before its picture came: the picture does not come into the new item's row.
        adapter.getView(2, row, list);
        // A fresh row loads the same picture; once it has arrived, the reused row's load would
        // have finished too.
        awaitPicture((ImageView) adapter.getView(1, null, list).findViewById(R.id.media_thumbnail));
        assertEquals(View.GONE, row.findViewById(R.id.media_thumbnail).getVisibility());
    }

    @Test
    public void tweetViewDropsTheRetweeterAndPictureThatTheNewPostLacks() throws Exception {
        ContentServer.start();
        TweetView view = new TweetView(context);
        // The first tweet is a retweet with a retweeter name and a profile picture.
        view.setTweet(json("{'text':'Tickets on sale','retweeted':true,'retweeted_status':{'user':{'name':'Riverton Athletics'}},"
                + "'user':{'name':'PL Sports','screen_name':'plsports','profile_image_url':'" + PICTURE + "tweet'}}", Social.class));
        assertEquals(View.VISIBLE, view.findViewById(R.id.tweet_retweet_text_view).getVisibility());

        // The second tweet is no retweet and has no picture, so the same view must drop both.
        view.setTweet(json("{'text':'Final score','retweeted':false,'user':{'name':'Fan','screen_name':'fan'}}", Social.class));
        assertEquals(View.GONE, view.findViewById(R.id.tweet_retweet_text_view).getVisibility());
        // Another view loads the first tweet's picture only to know when that load has finished.
        TweetView other = new TweetView(context);
        other.setTwitterProfileImage(PICTURE + "tweet");
        awaitPicture((ImageView) other.findViewById(R.id.tweet_image_view));
        assertNull(((ImageView) view.findViewById(R.id.tweet_image_view)).getDrawable());
        // Name and screen name are shown together as "name @screen_name".
        assertEquals("Fan @fan", ((TextView) view.findViewById(R.id.tweet_user_name_view)).getText().toString());
    }

    @Test
    public void rosterFilterTabsSelectAShownGroup() {
        // The listener records every group id it is told about, in order.
        RosterFilterTabLayout tabs = new RosterFilterTabLayout(context);
        final List<String> selected = new ArrayList<String>();
        tabs.setOnRosterGroupSelectedListener(new RosterFilterTabLayout.OnRosterGroupSelectedListener() {
            @Override
            public void onRosterGroupSelected(String groupId) {
                selected.add(groupId);
            }
        });

        tabs.setGroupList(Arrays.asList(group("players"), group("coaches")));
        // Setting a list selects its first group at once.
        assertEquals(Arrays.asList("players"), selected);
        assertTrue(isSelected(tabs.getChildAt(0)));

        // The selected group is no longer listed: the first listed group takes its place.
        tabs.setGroupList(Arrays.asList(group("staff")));
        assertEquals(Arrays.asList("players", "staff"), selected);
        // The replacement group takes the first tab and is selected.
        assertTrue(isSelected(tabs.getChildAt(0)));
    }

    /**
     * uid and groupType are both set to the given text, with one member.
     */
    private static Group group(String uid) {
        return json("{'uid':'" + uid + "','groupType':'" + uid + "','members':[{'uid':'p1'}]}", Group.class);
    }

    private static boolean isSelected(View tab) {
        // A tab counts as selected when its drawable state contains `state_selected`.
        return IntStream.of(tab.getDrawableState()).anyMatch(state -> state == android.R.attr.state_selected);
    }
}
