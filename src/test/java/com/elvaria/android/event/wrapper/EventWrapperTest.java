/*
 * Checks EventWrapper behaviour for finished, live and pregame games: participant order,
 * line-score labels and values, the totals columns, status text, and the media and link flags.
 * event() builds head-to-head events from a JSON template with caller fragments spliced in, and
 * other test classes reuse it. sample() reads full event details from the stub feeds directory.
 * Both paths go through EventWrapperFactory, which picks the wrapper type.
 */
package com.elvaria.android.event.wrapper;

import android.app.Application;
import android.content.Context;

import com.elvaria.android.model.schedule.Event;
import com.elvaria.android.model.schedule.Participant;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventWrapperTest {

    /** A head-to-head event; the home school is listed first, as feeds may do. */
    public static Event event(String sportCode, String status, String home, String away, String extra) {
        // Home is listed first and has an abbreviation, while away has none. The home and away
        // fragments are spliced inside each participant object, and extra goes after the
        // participants array, so each fragment must begin with a comma, as in ",\"score\":\"3\"".
        String json = "{\"id\":\"ev1\",\"eventType\":\"HeadToHeadEvent\",\"sportCode\":\"" + sportCode + "\","
                + "\"eventDate\":\"2026-04-04T23:05:00\",\"venue\":\"Riverside Park\","
                + "\"eventStatus\":\"" + status + "\",\"participants\":["
                + "{\"schoolCode\":\"hom\",\"schoolName\":\"Home State\",\"schoolAbbreviation\":\"HS\","
                + "\"homeOrAway\":\"home\"" + home + "},"
                + "{\"schoolCode\":\"awy\",\"schoolName\":\"Away Tech\",\"homeOrAway\":\"away\"" + away + "}]"
                + extra + "}";
        return new Gson().fromJson(json, Event.class);
    }

    /** An event detail of the stub content server's feeds. */
    private static EventWrapper sample(String id) throws Exception {
        // The directory comes from the "feeds" system property, with a relative default. For
        // example, id "e401" reads stubs/feeds/plsports/events/e401.json.
        String feeds = System.getProperty("feeds", "stubs/feeds");
        // Try-with-resources closes the reader even when parsing throws.
        try (Reader reader = new InputStreamReader(
                new FileInputStream(feeds + "/plsports/events/" + id + ".json"), "UTF-8")) {
            return EventWrapperFactory.getEventWrapper(new Gson().fromJson(reader, Event.class));
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void finishedGame_awayFirstWithLineScoresAndTotal() throws Exception {
        EventWrapper wrapper = sample("e401");

        assertFalse(wrapper instanceof BaseballEventWrapper);
        // Line-score order puts the away side first, using the same objects the away and home
        // getters return.
        List<Participant> order = wrapper.getOrderedParticipantsForLinescore(context);
        assertSame(wrapper.getAwayTeamParticipant(), order.get(0));
        assertSame(wrapper.getHomeTeamParticipant(), order.get(1));
        assertEquals("rvt", order.get(0).getSchoolCode());

        assertTrue(wrapper.getIsValidLineScores(context));
        assertFalse(wrapper.getIsInProgressState());
        assertEquals("Final", wrapper.getEventStatus(context));
        // Four period labels go with a single total column "T".
        assertArrayEquals(new String[]{"1", "2", "3", "4"}, wrapper.getLineScoreLabels());
        assertArrayEquals(new String[]{"0", "7", "3", "7"}, wrapper.getLinescoreForParticipant(context, order.get(0)));
        assertArrayEquals(new String[]{"T"}, wrapper.getBoxscoreTotalsLabels(context));
        assertArrayEquals(new String[]{"17"}, wrapper.getBoxscoreTotalsForParticipant(context, order.get(0)));
        assertArrayEquals(new String[]{"24"}, wrapper.getBoxscoreTotalsForParticipant(context, order.get(1)));
        // A finished on-demand video is no live media; the tickets link is an external link.
        assertFalse(wrapper.getHasLiveVideoLinks());
        // The live-video and external-link flags read different assets.
        assertTrue(wrapper.getHasExternalLink());
    }

    @Test
    public void inProgressBaseballGame_labelsByLongestLineScoreAndRunsHitsErrors() throws Exception {
        EventWrapper wrapper = sample("e402");

        // A baseball sport gets the baseball wrapper type.
        assertTrue(wrapper instanceof BaseballEventWrapper);
        assertTrue(wrapper.getIsInProgressState());
        assertEquals("In Progress", wrapper.getEventStatus(context));
        assertTrue(wrapper.getHasLiveVideoLinks());
        // The home side has not batted in the 6th yet.
        assertArrayEquals(new String[]{"1", "2", "3", "4", "5", "6"}, wrapper.getLineScoreLabels());
        assertEquals(5, wrapper.getLinescoreForParticipant(context, wrapper.getHomeTeamParticipant()).length);
        // Baseball totals are runs, hits and errors instead of a single total.
        assertArrayEquals(new String[]{"R", "H", "E"}, wrapper.getBoxscoreTotalsLabels(context));
        assertArrayEquals(new String[]{"2", "5", "1"},
                wrapper.getBoxscoreTotalsForParticipant(context, wrapper.getAwayTeamParticipant()));
        assertArrayEquals(new String[]{"3", "7", "0"},
                wrapper.getBoxscoreTotalsForParticipant(context, wrapper.getHomeTeamParticipant()));
    }

    @Test
    public void pregameStartedGameAndUnmarkedSides() {
        // A scheduled game is pregame. It has no line scores, no labels and no totals, and its
        // empty text names the start.
        EventWrapper pregame = EventWrapperFactory.getEventWrapper(event("basketball", "SCHEDULED", "", "", ""));
        assertTrue(pregame.getIsPregameState());
        assertFalse(pregame.getIsValidLineScores(context));
        assertEquals(0, pregame.getLineScoreLabels().length);
        assertEquals(0, pregame.getBoxscoreTotalsForParticipant(context, pregame.getHomeTeamParticipant()).length);
        assertTrue(pregame.getEmptyText(context).startsWith("Game starts "));

        // Pregame by status, but plays have come in: in progress; no team stats leave H and E blank.
        EventWrapper started = EventWrapperFactory.getEventWrapper(event("softball", "PRE_GAME",
                ",\"score\":\"1\",\"lineScores\":[\"1\"]", "", ",\"plays\":[{\"sequenceId\":1}]"));
        // Plays override the PRE_GAME status, so the game is no longer pregame and has no empty
        // text.
        assertTrue(started.getIsInProgressState());
        assertFalse(started.getIsPregameState());
        assertNull(started.getEmptyText(context));
        // Runs come from the score "1". Hits and errors stay blank because the event has no team
        // stats.
        assertArrayEquals(new String[]{"1", "", ""},
                started.getBoxscoreTotalsForParticipant(context, started.getHomeTeamParticipant()));

        // Without "home" marks the second of two participants is home; best name falls back to the code.
        Event unmarked = new Gson().fromJson("{\"eventStatus\":\"SOMETHING_NEW\",\"participants\":"
                + "[{\"schoolCode\":\"a\"},{\"schoolCode\":\"b\"}]}", Event.class);
        // Neither participant carries a home or away mark, and neither has a school name.
        EventWrapper wrapper = EventWrapperFactory.getEventWrapper(unmarked);
        assertEquals("a", wrapper.getAwayTeamParticipant().getSchoolCode());
        assertEquals("b", wrapper.getBestNameForParticipant(context, wrapper.getHomeTeamParticipant()));
        // An unrecognised status gives no status text.
        assertNull(wrapper.getEventStatus(context));
        // A null event gives a null wrapper, not an exception.
        assertNull(EventWrapperFactory.getEventWrapper(null));
    }
}
