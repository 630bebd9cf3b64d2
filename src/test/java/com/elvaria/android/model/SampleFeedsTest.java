/*
 * Parses each sample feed file into its model type, then walks the raw JSON beside that type with
 * checkKeys, so any key with no matching field, or any enum value with no constant, fails. Image
 * urls anywhere in a feed's text must name files that exist under the feeds directory. A second
 * test fills the config's url templates with placeholder values and checks that each names a
 * served file, that tabs and named lookups have feeds, and that metadata values have the types
 * callers cast. The third runs one event's stats through StatisticsFactory with the stats config.
 * Every file is read from the directory given by the "feeds" system property.
 */
package com.elvaria.android.model;

import android.app.Application;

import com.elvaria.android.featured.model.FeaturedList;
import com.elvaria.android.model.appconfig.AppConfig;
import com.elvaria.android.model.appconfig.Feed;
import com.elvaria.android.model.appconfig.School;
import com.elvaria.android.model.appconfig.Section;
import com.elvaria.android.model.appconfig.Sport;
import com.elvaria.android.model.gallery.Gallery;
import com.elvaria.android.model.gallery.GalleryList;
import com.elvaria.android.model.group.Group;
import com.elvaria.android.model.group.Person;
import com.elvaria.android.model.media.MediaList;
import com.elvaria.android.model.news.Article;
import com.elvaria.android.model.news.NewsList;
import com.elvaria.android.model.schedule.Event;
import com.elvaria.android.model.schedule.Schedule;
import com.elvaria.android.model.settings.Settings;
import com.elvaria.android.model.social.BaseSocialPost;
import com.elvaria.android.model.social.Stream;
import com.elvaria.android.model.social.TwitterSocialPost;
import com.elvaria.android.model.standings.StandingsList;
import com.elvaria.android.model.stats.StatDescriptor;
import com.elvaria.android.model.stats.StatGrouping;
import com.elvaria.android.model.stats.TeamStat;
import com.elvaria.android.model.utils.SocialPostDeserializer;
import com.elvaria.android.model.utils.StatisticsFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The sample feeds of the content server stand-in must parse into the model types with no key
 * the model ignores, and every url the config builds must name a file that is served.
 */
// A plain Application: these rules need no app start.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SampleFeedsTest {

    /**
     * The feeds directory, from the "feeds" property or a relative default, plus the plsports
     * folder. assertServed resolves url paths against its parent, because those paths already
     * begin with plsports/.
     */
    private static final File ROOT = new File(System.getProperty("feeds", "stubs/feeds"), "plsports");
    /**
     * Prefix that every served url must start with; its length is cut off to turn a url into a
     * file path.
     */
    private static final String SERVER = "http://localhost:18080/";
    /**
     * Matches a ${key} placeholder and captures the key, so ${sportCode} captures sportCode.
     */
    private static final Pattern TEMPLATE = Pattern.compile("\\$\\{([^}]*)\\}");
    /**
     * Matches quoted image urls under the server's images folder. The character class stops at a
     * quote or a dollar sign, so a url holding a template placeholder never matches and is not
     * checked as a file.
     */
    private static final Pattern IMAGE = Pattern.compile("\"(" + SERVER + "plsports/images/[^\"$]+)\"");

    /** The teams feed's container, read by the sync side. */
    static class Teams {
        List<Sport> sports;
        List<School> schools;
    }

    /**
     * Includes the social deserializer so social.json's posts become TwitterSocialPost objects, as
     * the count at the end of the first test needs.
     */
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(BaseSocialPost.class, new SocialPostDeserializer()).create();

    @Test
    public void everyFeedParsesWithNoUnknownKey() throws Exception {
        // Pairs of file name and target type; array types such as StatDescriptor[] are walked
        // through the array branch of checkKeys.
        Object[][] feeds = {
                {"config.json", AppConfig.class}, {"teams.json", Teams.class},
                {"stats_config.json", StatDescriptor[].class}, {"news.json", NewsList.class},
                {"news/a101.json", Article.class}, {"videos.json", MediaList.class},
                {"galleries.json", GalleryList.class}, {"galleries/g201.json", Gallery.class},
                {"social.json", Stream.class}, {"roster.json", Group.class}, {"roster/p301.json", Person.class},
                {"schedule.json", Schedule.class}, {"live.json", Schedule.class}, {"events/e401.json", Event.class},
                {"events/e402.json", Event.class}, {"standings.json", StandingsList.class},
                {"settings.json", Settings.class}, {"galleries/g202.json", Gallery.class},
                {"news/a102.json", Article.class}, {"roster/p303.json", Person.class},
                {"featured.json", FeaturedList.class}};
        for (Object[] f : feeds) {
            String text = read((String) f[0]);
            // A null result, such as from an empty file, fails here before the key walk.
            assertNotNull(f[0] + " parses", gson.fromJson(text, (Class<?>) f[1]));
            checkKeys((String) f[0], JsonParser.parseString(text), (Class<?>) f[1]);
            // Scans the raw text rather than the model, so images under keys the model ignores are
            // checked as well.
            for (Matcher m = IMAGE.matcher(text); m.find(); ) {
                assertServed(m.group(1));
            }
        }
        // Posts that are not twitter posts come back as null or another class and add nothing;
        // social.json must give exactly two twitter posts.
        int tweets = 0;
        for (BaseSocialPost post : gson.fromJson(read("social.json"), Stream.class).getContent()) {
            tweets += post instanceof TwitterSocialPost ? 1 : 0;
        }
        assertEquals(2, tweets);
    }

    @Test
    public void configFeedsSectionsAndMetadataFitTheirCallers() throws Exception {
        AppConfig config = gson.fromJson(read("config.json"), AppConfig.class);
        Teams teams = gson.fromJson(read("teams.json"), Teams.class);
        // Keys filled with x pass assertServed only where they sit in the query string, which it
        // strips, or where a file named with x exists.
        Map<String, String> values = new HashMap<String, String>();
        for (String k : new String[] {"schoolCode", "conferenceCode", "env", "envSuffix", "appCode", "majorVersion",
                "minorVersion", "platform", "androidResolution", "sportCode", "pageSize", "rosterListId"}) {
            values.put(k, "x");
        }
        // Detail urls get the ids of detail files parsed in the first test, so they name real
        // files.
        values.put("articleUid", "a101");
        values.put("galleryUid", "g201");
        values.put("eventUid", "e401");
        values.put("personId", "p301");

        // Every feed url uses known keys only and names a served file.
        for (Feed feed : config.getFeeds()) {
            // Sport icons and school logos need real codes and are checked per sport and school
            // below; the media_token feed is not checked here.
            if (!"media_token".equals(feed.getType()) && !"sportIcon".equals(feed.getType())
                    && !"schoolLogo".equals(feed.getType())) {
                assertServed(fill(feed.getUrl(), values));
            }
        }
        // Each tab that loads a feed, and the feeds the code looks up by name, have one.
        for (List<Section> group : config.getSections().values()) {
            for (Section s : group) {
                // The homepage and tickets tabs load no feed; matches() needs the whole id to
                // match, case included.
                if (!s.getId().matches("homepage|tickets")) {
                    assertNotNull("feed for " + s.getId(), bySection(config, s.getId()));
                }
            }
        }
        for (String id : new String[] {"eventsHomePage", "eventsSeasonFiltered", "live", "newsDetail", "gallery",
                "rosterDetail", "eventDetail", "settings"}) {
            assertNotNull("feed for " + id, bySection(config, id));
        }
        // The news feed must give a positive alternate page size.
        assertTrue(bySection(config, "news").getPageSizeAlt() > 0);

        // The first sport is all sports; icons and logos exist for the others.
        assertEquals("", teams.sports.get(0).getSportCode());
        for (Sport sport : teams.sports.subList(1, teams.sports.size())) {
            values.put("sportCode", sport.getSportCode());
            // Each sport's code replaces the placeholder before the icon url is filled; the key
            // check in fill still applies.
            assertServed(fill(byType(config, "sportIcon").getUrl(), values));
        }
        for (School school : teams.schools) {
            // Schools with an empty code have no logo and are skipped.
            if (!school.getSchoolCode().isEmpty()) {
                values.put("schoolCode", school.getSchoolCode());
                assertServed(fill(byType(config, "schoolLogo").getUrl(), values));
            }
        }
        // A none section group must exist, and the football and baseball groups must differ by
        // hasDifferentSections.
        assertTrue(config.getSections().containsKey("none"));
        assertTrue(Section.hasDifferentSections(config.getSections().get("football"),
                config.getSections().get("baseball")));

        // The callers cast these metadata values.
        Map<String, Object> m = config.getMetadata();
        // Gson reads any JSON number in a Map of Object as a Double, so the system minimum version
        // must be a number while the app minimum version must be a string.
        assertTrue(m.get("androidAppMinimumVersion") instanceof String);
        assertTrue(m.get("androidSystemMinimumVersion") instanceof Double);
        assertTrue(m.get("isAlertsEnabled") instanceof Boolean && m.get("isMediaAlertsEnabled") instanceof Boolean);
        assertEquals(Arrays.asList(true, "global", "sport"), Arrays.asList(m.get("useSeasonFilteredEvents"),
                m.get("customAlertsType"), m.get("customAlertType")));
    }

    @Test
    public void eventStatsBuildGroupingsWithTheStatsConfig() throws Exception {
        // The descriptor array from the stats config becomes a map that the grouping and team
        // calls below both use.
        Map<String, StatDescriptor> descriptors = StatisticsFactory.createDescriptorMap(
                gson.fromJson(read("stats_config.json"), StatDescriptor[].class));
        Event event = gson.fromJson(read("events/e401.json"), Event.class);
        // The event's stats are keyed by school code; nfd is the home side here and holds player
        // and team sections.
        @SuppressWarnings("unchecked")
        Map<String, Object> home = (Map<String, Object>) event.getStats().get("nfd");
        @SuppressWarnings("unchecked")
        List<StatGrouping> groupings = StatisticsFactory.createPlayerStatGroupingList(descriptors,
                (Map<String, List<Map<String, Object>>>) home.get("player"));

        // Two player groupings are expected, Passing first; the second's labels and its second row
        // are checked cell by cell.
        assertEquals(2, groupings.size());
        assertEquals("Passing", groupings.get(0).title);
        StatGrouping rushing = groupings.get(1);
        assertArrayEquals(new String[] {"CAR", "YDS", "TD"}, rushing.labels);
        assertArrayEquals(new String[] {"6", "31", "--"}, rushing.statItems.get(1).stats);
        assertEquals("Bell", rushing.statItems.get(1).lastName);

        // The away side is rvt, and only its team section is used.
        @SuppressWarnings("unchecked")
        Map<String, Object> away = (Map<String, Object>) ((Map<String, Object>) event.getStats().get("rvt")).get("team");
        @SuppressWarnings("unchecked")
        List<TeamStat> team = StatisticsFactory.createTeamStatList(descriptors, away, (Map<String, Object>) home.get("team"));
        assertEquals("First Downs", team.get(0).title);
        assertEquals("16", team.get(0).awayTeamStat);
        assertEquals("21", team.get(0).homeTeamStat);
    }

    // ---- helpers

    private static String read(String name) throws Exception {
        // Reads a feed file under ROOT as UTF-8 text.
        return new String(Files.readAllBytes(new File(ROOT, name).toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Replaces each ${key} with its value, failing on any key not in the map; for example, a
     * ${sportCode} placeholder with sportCode set to football becomes football. appendTail adds
     * the text after the last match.
     */
    private static String fill(String url, Map<String, String> values) {
        Matcher m = TEMPLATE.matcher(url);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            assertTrue(url + " uses unknown key " + m.group(1), values.containsKey(m.group(1)));
            // appendReplacement treats a dollar sign or backslash in the value as special.
            m.appendReplacement(sb, values.get(m.group(1)));
        }
        return m.appendTail(sb).toString();
    }

    /**
     * Strips the server prefix and any query from the url, then requires a file at that path under
     * ROOT's parent; a news.json url with a query therefore checks plsports/news.json.
     */
    private static void assertServed(String url) {
        assertTrue(url, url.startsWith(SERVER + "plsports/"));
        String path = url.substring(SERVER.length()).replaceFirst("\\?.*", "");
        assertTrue("served: " + url, new File(ROOT.getParentFile(), path).isFile());
    }

    /**
     * Returns the first feed whose sectionId equals the id ignoring case, or null; a feed with a
     * null sectionId never matches.
     */
    private static Feed bySection(AppConfig config, String id) {
        for (Feed f : config.getFeeds()) {
            if (id.equalsIgnoreCase(f.getSectionId())) {
                return f;
            }
        }
        return null;
    }

    /**
     * Same as bySection but matches the feed type.
     */
    private static Feed byType(AppConfig config, String type) {
        for (Feed f : config.getFeeds()) {
            if (type.equalsIgnoreCase(f.getType())) {
                return f;
            }
        }
        return null;
    }

    /** Fails on a JSON key with no field, or an enum value with no constant, in the declared type. */
    private static void checkKeys(String where, JsonElement json, Type type) {
        Class<?> raw = TypeToken.get(type).getRawType();
        // Maps take any key, so their contents are not checked.
        if (json.isJsonNull() || Map.class.isAssignableFrom(raw)) {
            return;
        }
        if (json.isJsonArray()) {
            // An element type comes from an array's component type or from the first type argument
            // of a generic list.
            Type element = raw.isArray() ? raw.getComponentType()
                    : ((ParameterizedType) type).getActualTypeArguments()[0];
            for (JsonElement e : json.getAsJsonArray()) {
                checkKeys(where + "[]", e, element);
            }
        } else if (raw.isEnum()) {
            List<?> constants = Arrays.asList(raw.getEnumConstants());
            // Checks that the value appears as a whole word in the constants' list text; the value
            // is used as a regex and the match is case-sensitive.
            assertTrue(where + ": " + json, constants.toString().matches(".*\\b" + json.getAsString() + "\\b.*"));
        } else if (json.isJsonObject()) {
            // Only twitter posts are checked, as TwitterSocialPost; other posts have no class to
            // check against and are skipped.
            if (raw == BaseSocialPost.class) {
                JsonElement t = json.getAsJsonObject().get("type");
                if (t == null || !TwitterSocialPost.TYPE.equalsIgnoreCase(t.getAsString())) {
                    return;
                }
                raw = TwitterSocialPost.class;
            }
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                // The type key only picks the post class and has no field of its own.
                if (raw == TwitterSocialPost.class && e.getKey().equals("type")) {
                    continue;
                }
                Field f = field(raw, e.getKey());
                assertNotNull(where + ": " + raw.getSimpleName() + " has no field for \"" + e.getKey() + "\"", f);
                checkKeys(where + "." + e.getKey(), e.getValue(), f.getGenericType());
            }
        }
    }

    /**
     * Searches the class and its superclasses up to Object, matching a field's SerializedName
     * value or else its name, and skips static fields as Gson does. A subclass field is found
     * before one of the same key in a superclass.
     */
    private static Field field(Class<?> c, String key) {
        for (; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                SerializedName n = f.getAnnotation(SerializedName.class);
                if (!Modifier.isStatic(f.getModifiers()) && key.equals(n != null ? n.value() : f.getName())) {
                    return f;
                }
            }
        }
        return null;
    }
}
