/*
 * Tests how AppConfigManager fills url templates and looks up feeds, section groups and feed
 * lifetimes, all reading an SLAppState built fresh in setUp. setUp gives that state a small config
 * with two feeds and three section groups, two sports (the first with an empty code), three
 * schools, and persistent appCode, schoolCode and sportCode values. The tests then set a current
 * sport and school, or pass key and value pairs, to see which source fills each placeholder.
 */
package com.elvaria.android.networking;

import com.elvaria.android.application.SLAppState;
import com.elvaria.android.application.SLApplication;
import com.elvaria.android.model.appconfig.AppConfig;
import com.elvaria.android.model.appconfig.Feed;
import com.elvaria.android.model.appconfig.School;
import com.elvaria.android.model.appconfig.Sport;
import com.elvaria.android.networking.config.AppConfigManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
@Config(application = SLApplication.class)
public class AppConfigManagerTest {

    private static final Gson GSON = new Gson();

    private SLAppState state;
    private AppConfigManager manager;

    @Before
    public void setUp() {
        // Each test gets a fresh state, and the manager comes from that state, so later changes to
        // the state reach it.
        state = new SLAppState();
        manager = state.getAppConfigManager();
        // Feed 0 is the sport icon and feed 1 the news list with maxAge 30; the none, football and
        // default section groups each hold one section.
        state.setAppConfig(GSON.fromJson("{\"feeds\":["
                + "{\"type\":\"sportIcon\",\"url\":\"http://h/${sportCode}.png\"},"
                + "{\"type\":\"list\",\"sectionId\":\"news\",\"url\":\"http://h/${appCode}/news?s=${sportCode}&n=${pageSize}\",\"maxAge\":30}],"
                + "\"sections\":{\"none\":[{\"id\":\"home\"}],\"football\":[{\"id\":\"news\"}],\"default\":[{\"id\":\"events\"}]}}",
                AppConfig.class));
        // Only the football sport lists school codes, aa and bb, so school cc belongs to no sport.
        state.setSports(sports("[{\"sportCode\":\"\"},{\"sportCode\":\"football\",\"schoolCodes\":[\"aa\",\"bb\"]}]"));
        state.setSchools(GSON.<List<School>>fromJson("[{\"schoolCode\":\"aa\"},{\"schoolCode\":\"bb\"},{\"schoolCode\":\"cc\"}]",
                new TypeToken<List<School>>() { }.getType()));
        manager.setPersistentProperty("appCode", "plsports");
        manager.setPersistentProperty("schoolCode", "bb");
        manager.setPersistentProperty("sportCode", "persistentSport");
    }

    private static List<Sport> sports(String json) {
        return GSON.fromJson(json, new TypeToken<List<Sport>>() { }.getType());
    }

    @Test
    public void templatesTakeCallPairsThenStateThenPersistentProperties() {
        String url = "http://h/${appCode}/${sportCode}/${schoolCode}/${unknown}";
        // No current sport: the persistent property; no school chosen: the persistent school.
        assertEquals("http://h/plsports/persistentSport/bb/", manager.getPopulatedFeedUrl(url));

        // The uppercase code still finds football, so the sport lookup ignores case; the current
        // sport and school then fill their keys ahead of the persistent values.
        state.setCurrentSport(state.getSportBySportCode("FOOTBALL"));
        state.setCurrentSchool(state.getSchools().get(0));
        assertEquals("http://h/plsports/football/aa/", manager.getPopulatedFeedUrl(url));
        // Key and value pairs from the call win over state and persistent values, and can also
        // fill a key neither of those knows.
        assertEquals("http://h/plsports/x/y/z", manager.getPopulatedFeedUrl(url, "sportCode", "x", "schoolCode", "y", "unknown", "z"));

        // The Feed form fills the same way; no feed gives no url.
        Feed feed = new Feed();
        feed.setUrl(url);
        // Filling a Feed must give the same url as filling its url string with the same pairs.
        assertEquals(manager.getPopulatedFeedUrl(url, "pageSize", "5"), manager.getPopulatedFeedUrl(feed, "pageSize", "5"));
        assertNull(manager.getPopulatedFeedUrl((Feed) null, "a", "b"));

        // A school outside the current sport falls back to the sport's own school (persistent code).
        state.setCurrentSchool(null);
        assertEquals("bb", state.getCurrentSchool().getSchoolCode());
        // The schools for the current sport are aa and bb, in that order; cc is left out.
        assertEquals(Arrays.asList("aa", "bb"), Arrays.asList(state.getSchoolsForCurrentSport().get(0).getSchoolCode(),
                state.getSchoolsForCurrentSport().get(1).getSchoolCode()));
    }

    @Test
    public void feedsAndSectionsAreLookedUp() {
        // The type matches ignoring case, and the very feed object in the config is returned.
        assertSame(state.getAppConfig().getFeeds().get(0), manager.getFeedByType("SPORTICON"));
        assertSame(state.getAppConfig().getFeeds().get(1), manager.getFeedBySectionId("news"));
        // An unknown type gives null, and a section with no feed gives a null url.
        assertNull(manager.getFeedByType("teams"));
        assertNull(manager.getFeedUrlBySectionId("standings", "pageSize", "1"));
        // The pairs fill sportCode and pageSize, while appCode comes from the persistent value.
        assertEquals("http://h/plsports/news?s=football&n=7",
                manager.getFeedUrlBySectionId("news", "sportCode", "football", "pageSize", "7"));

        // Football gets its own group, the empty-code sport gets the none group, and an unknown
        // sport such as golf gets the default group.
        assertEquals("news", manager.getSectionsForSport(state.getSportBySportCode("football")).get(0).getId());
        assertEquals("home", manager.getSectionsForSport(state.getSports().get(0)).get(0).getId());
        assertEquals("events", manager.getSectionsForSport(sports("[{\"sportCode\":\"golf\"}]").get(0)).get(0).getId());

        // A maxAge of 30 seconds becomes 30000 milliseconds; a feed with no maxAge gets the
        // default lifetime.
        assertEquals(30000L, manager.getFeedTimeToLive(manager.getFeedBySectionId("news")));
        assertEquals(AppConfigManager.DEFAULT_FEED_TTL_MS, manager.getFeedTimeToLive(manager.getFeedByType("sportIcon")));
    }
}
