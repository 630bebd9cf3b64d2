/*
 * Checks model rules on objects parsed from inline JSON: how social posts get their class from
 * their type, how two section lists are compared, how event type and status strings map, how
 * school and sport names fall back, and that a gallery survives a Parcel round trip. Most objects
 * come from the shared plain Gson through the helpers at the bottom. The social test builds its
 * own Gson with SocialPostDeserializer, since the plain one has no adapter for BaseSocialPost.
 * Robolectric supplies the Parcel used by the gallery test.
 */
package com.elvaria.android.model;

import android.app.Application;
import android.os.Parcel;

import com.elvaria.android.model.appconfig.School;
import com.elvaria.android.model.appconfig.Section;
import com.elvaria.android.model.appconfig.Sport;
import com.elvaria.android.model.gallery.Gallery;
import com.elvaria.android.model.schedule.Event;
import com.elvaria.android.model.schedule.EventStatus;
import com.elvaria.android.model.social.BaseSocialPost;
import com.elvaria.android.model.social.Social;
import com.elvaria.android.model.social.Stream;
import com.elvaria.android.model.social.TwitterSocialPost;
import com.elvaria.android.model.utils.SocialPostDeserializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

// A plain Application: these rules need no app start.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModelRulesTest {

    /**
     * Gson with no adapters, shared by every test and helper here because Gson keeps no state
     * between parses.
     */
    private final Gson gson = new Gson();

    @Test
    public void socialDeserializerBuildsPostByTypeAndDropsOthers() {
        // Five entries: a lowercase twitter post with a retweet, an uppercase TWITTER post, an
        // instagram post, an entry with no type, and a bare string. The list keeps a slot for
        // each, so anything not built as a twitter post shows up as null rather than being
        // removed.
        String json = "{\"content\":["
                + "{\"type\":\"twitter\",\"data\":{\"id_str\":\"11\",\"text\":\"hi\",\"retweeted\":true,"
                + "\"user\":{\"screen_name\":\"pl\"},\"retweeted_status\":{\"user\":{\"name\":\"Orig\"}}}},"
                + "{\"type\":\"TWITTER\",\"data\":{\"id_str\":\"12\"}},"
                + "{\"type\":\"instagram\",\"data\":{}},{\"data\":{}},\"x\"]}";
        // Registering the deserializer for BaseSocialPost is what turns each element of Stream's
        // content list into a TwitterSocialPost or null.
        Gson custom = new GsonBuilder()
                .registerTypeAdapter(BaseSocialPost.class, new SocialPostDeserializer()).create();
        List<BaseSocialPost> posts = custom.fromJson(json, Stream.class).getContent();

        assertEquals(5, posts.size());
        // The cast holds for both the lowercase and the uppercase type, so the type is matched
        // ignoring case.
        Social first = ((TwitterSocialPost) posts.get(0)).getData();
        assertEquals("11", first.getIdStr());
        assertEquals("pl", first.getUser().getScreenName());
        assertEquals(Boolean.TRUE, first.getRetweeted());
        // The retweeted user is read from retweeted_status.user.name, so the post with no
        // retweeted_status below gives null.
        assertEquals("Orig", first.getRetweetedUser());
        assertNull(((TwitterSocialPost) posts.get(1)).getData().getRetweetedUser());
        assertNull(posts.get(2));
        assertNull(posts.get(3));
        assertNull(posts.get(4));
    }

    @Test
    public void hasDifferentSectionsComparesIdsIgnoringCaseAndTitles() {
        // Base list: ids news and events with titles News and Schedule.
        List<Section> a = sections("[{\"id\":\"news\",\"title\":\"News\"},{\"id\":\"events\",\"title\":\"Schedule\"}]");

        // Two nulls count as the same; a null against any list counts as different.
        assertFalse(Section.hasDifferentSections(null, null));
        assertTrue(Section.hasDifferentSections(null, a));
        assertTrue(Section.hasDifferentSections(a, null));
        // Ids that differ only by case count as the same.
        assertFalse(Section.hasDifferentSections(a,
                sections("[{\"id\":\"NEWS\",\"title\":\"News\"},{\"id\":\"Events\",\"title\":\"Schedule\"}]")));
        // Same ids but one changed title counts as different, so titles are compared too.
        assertTrue(Section.hasDifferentSections(a,
                sections("[{\"id\":\"news\",\"title\":\"News\"},{\"id\":\"events\",\"title\":\"Games\"}]")));
        assertTrue(Section.hasDifferentSections(a,
                sections("[{\"id\":\"news\",\"title\":\"News\"},{\"id\":\"roster\",\"title\":\"Schedule\"}]")));
        // A shorter list, and an empty one, count as different, so length is part of the
        // comparison.
        assertTrue(Section.hasDifferentSections(a, a.subList(0, 1)));
        assertTrue(Section.hasDifferentSections(Collections.<Section>emptyList(), a));
    }

    @Test
    public void eventTypeAndStatusRules() {
        // HeadToHeadEvent is head-to-head only, and FINAL maps to its enum constant.
        Event h2h = event("{\"eventType\":\"HeadToHeadEvent\",\"eventStatus\":\"FINAL\"}");
        assertTrue(h2h.isHeadToHead());
        assertFalse(h2h.isPolyCompetitor());
        assertEquals(EventStatus.FINAL, h2h.getEventStatus());

        // The lowercase type still counts as poly-competitor, so the type is matched ignoring
        // case.
        Event poly = event("{\"eventType\":\"polycompetitorevent\",\"eventStatus\":\"SOMETHING_NEW\"}");
        assertTrue(poly.isPolyCompetitor());
        assertFalse(poly.isHeadToHead());
        // A status with no enum constant parses to null instead of failing, which is Gson's
        // handling of unknown enum names.
        assertNull(poly.getEventStatus());

        // An episode media event is also treated as poly-competitor.
        Event episode = event("{\"eventType\":\"EpisodeMediaEvent\"}");
        assertTrue(episode.isPolyCompetitor());
        assertFalse(episode.isHeadToHead());
        // With no type at all, the event is neither kind.
        assertFalse(event("{}").isHeadToHead() || event("{}").isPolyCompetitor());
    }

    @Test
    public void schoolAndSportNames() {
        // The school name chain is schoolName, then schoolAlias when the name is empty, then
        // schoolCode, then an empty string for a fresh School; toString gives the same best name.
        School full = gson.fromJson("{\"schoolCode\":\"nfd\",\"schoolName\":\"Northfield\",\"schoolAlias\":\"NF\"}", School.class);
        School aliasOnly = gson.fromJson("{\"schoolCode\":\"rvt\",\"schoolName\":\"\",\"schoolAlias\":\"Riverton\"}", School.class);
        School codeOnly = gson.fromJson("{\"schoolCode\":\"lks\"}", School.class);
        assertEquals("Northfield", full.getBestName());
        assertEquals("Northfield", full.toString());
        assertEquals("Riverton", aliasOnly.getBestName());
        assertEquals("lks", codeOnly.getBestName());
        assertEquals("", new School().getBestName());

        // Equality goes by schoolCode ignoring case (nfd against NFD), and the hash codes must
        // agree for such a pair.
        School sameCode = gson.fromJson("{\"schoolCode\":\"NFD\"}", School.class);
        assertEquals(full, sameCode);
        assertEquals(full.hashCode(), sameCode.hashCode());
        assertFalse(full.equals(codeOnly));

        // The sport chain mirrors the drawer's: the first non-null wins, even an empty one.
        assertEquals("", gson.fromJson("{\"displayName\":\"\",\"programName\":\"P\"}", Sport.class).getBestName());
        // Unlike schools, an empty sport name stops the chain, as the line above shows; a missing
        // one passes to the next of programName, sportName and sportCode.
        assertEquals("P", gson.fromJson("{\"programName\":\"P\",\"sportName\":\"S\"}", Sport.class).getBestName());
        assertEquals("S", gson.fromJson("{\"sportName\":\"S\",\"sportCode\":\"c\"}", Sport.class).getBestName());
        assertEquals("c", gson.fromJson("{\"sportCode\":\"c\"}", Sport.class).getBestName());
    }

    @Test
    public void galleryParcelKeepsContentAndToleratesEmptyPlaceholder() {
        Gallery gallery = gson.fromJson("{\"uid\":\"g1\",\"title\":\"T\",\"portrait\":true,"
                + "\"images\":[{\"thumb\":\"t\",\"medium\":\"m\",\"caption\":\"c\"},{\"small\":\"s\"}]}", Gallery.class);
        // The round trip must keep the title, the boxed portrait flag, and each image's own
        // fields.
        Gallery copy = throughParcel(gallery);
        assertEquals("T", copy.getTitle());
        assertEquals(Boolean.TRUE, copy.isPortrait());
        assertEquals(2, copy.getImages().size());
        assertEquals("c", copy.getImages().get(0).getCaption());
        assertEquals("s", copy.getImages().get(1).getSmall());

        // A fresh Gallery with every field null must read back as nulls, not as an empty list or
        // false.
        Gallery empty = throughParcel(new Gallery());
        assertNull(empty.getTitle());
        assertNull(empty.isPortrait());
        assertNull(empty.getImages());
    }

    /**
     * Writes the gallery into a pooled Parcel and reads it back through CREATOR.
     */
    private static Gallery throughParcel(Gallery gallery) {
        Parcel parcel = Parcel.obtain();
        try {
            gallery.writeToParcel(parcel, 0);
            // Writing leaves the position at the end of the data, so it is rewound before reading.
            parcel.setDataPosition(0);
            return Gallery.CREATOR.createFromParcel(parcel);
        } finally {
            // The finally block returns the parcel to the pool even when reading throws.
            parcel.recycle();
        }
    }

    private List<Section> sections(String json) {
        // Arrays.asList gives a fixed-size list; the section test takes subList views of it.
        return Arrays.asList(gson.fromJson(json, Section[].class));
    }

    private Event event(String json) {
        return gson.fromJson(json, Event.class);
    }
}
