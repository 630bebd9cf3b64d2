/*
 * Exercises the event views in a view tree. A group's update must reach every EventView below it,
 * through plain layouts and nested groups, and a null update must reach them too. The call to
 * action's label follows the event's media, and the view is clickable only once it has a listener.
 * The tests also cover summary text for each event state, runner drawable states that are
 * recomputed per event, and box-score names chosen by a prioritized field. Wrappers are built from
 * EventWrapperTest.event, so the id "ev1", the venue and the school names come from that JSON.
 */
package com.elvaria.android.event.view;

import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.elvaria.android.application.util.SLUIDateUtil;
import com.elvaria.android.event.R;
import com.elvaria.android.event.view.group.FrameLayoutEventViewGroup;
import com.elvaria.android.event.view.group.LinearLayoutEventViewGroup;
import com.elvaria.android.event.view.state.PrioritizedNameField;
import com.elvaria.android.event.wrapper.EventWrapper;
import com.elvaria.android.event.wrapper.EventWrapperFactory;
import com.elvaria.android.event.wrapper.EventWrapperTest;
import com.elvaria.android.model.schedule.Participant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventViewsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Wraps an in-progress mbball event, with the given JSON fragment appended after its
     * participants.
     */
    private EventWrapper wrapper(String extra) {
        return EventWrapperFactory.getEventWrapper(EventWrapperTest.event("mbball", "IN_PROGRESS", "", "", extra));
    }

    @Test
    public void groupsHandTheWrapperToEveryEventViewBelowThem() {
        AttributeSet attrs = Robolectric.buildAttributeSet().build();
        LinearLayoutEventViewGroup root = new LinearLayoutEventViewGroup(context, attrs);
        FrameLayout plain = new FrameLayout(context);
        VenueEventView venue = new VenueEventView(context, attrs);
        CallToActionEventView cta = new CallToActionEventView(context, attrs);
        FrameLayoutEventViewGroup inner = new FrameLayoutEventViewGroup(context, attrs);
        final List<EventWrapper> received = new ArrayList<EventWrapper>();
        View counting = new CountingView(context, received);
        // The tree is root → plain FrameLayout → venue and inner group → LinearLayout → counting
        // view, with the call to action directly under root. This puts EventViews at several
        // depths behind non-event layouts.
        root.addView(plain);
        plain.addView(venue);
        plain.addView(inner);
        inner.addView(new LinearLayout(context));
        ((LinearLayout) inner.getChildAt(0)).addView(counting);
        root.addView(cta);

        // A broadcasting video asset makes the call to action read "Watch Live".
        EventWrapper live = wrapper(",\"assets\":[{\"type\":\"Video\",\"mediaState\":\"BROADCASTING\"}]");
        root.update(live);
        assertEquals("Riverside Park", venue.getText().toString());
        assertEquals(View.VISIBLE, venue.getVisibility());
        assertEquals("Watch Live", cta.getText().toString());
        // The counting view sits below both groups yet receives the wrapper exactly once.
        assertEquals(1, received.size());
        assertSame(live, received.get(0));

        // Without a listener a tap falls through to the row; with one the call to action takes it
        // and passes the id of the event it shows.
        assertFalse(cta.isClickable());
        final List<String> clicked = new ArrayList<String>();
        cta.setOnCallToActionClickListener(new CallToActionEventView.OnCallToActionClickListener() {
            @Override
            public void onCallToActionClick(CallToActionEventView.CallToActionClickEvent event, View v) {
                clicked.add(event.eventId);
            }
        });
        assertTrue(cta.isClickable());
        cta.performClick();
        assertEquals("ev1", clicked.get(0));

        // A finished audio stream is not live: a "Follow " label.
        root.update(wrapper(",\"assets\":[{\"type\":\"audio\",\"mediaState\":\"FINISHED\"}]"));
        // Only the first seven characters are checked.
        assertEquals("Follow ", cta.getText().toString().substring(0, 7));

        // A null wrapper reaches every view too, and hides the venue.
        root.update(null);
        assertEquals(View.GONE, venue.getVisibility());
        // Three updates have reached the counting view so far, and the third is null.
        assertEquals(3, received.size());
        assertEquals(null, received.get(2));
    }

    @Test
    public void summaryTextShowsScoresOnceStartedElseTeamsOrNameWithStartTime() {
        SummaryTextEventView summary = new SummaryTextEventView(context, Robolectric.buildAttributeSet().build());
        // The expected start-time line is formatted with the same utility from the event's date,
        // so it matches whatever zone the test runs in.
        String start = "\n" + SLUIDateUtil.formatDateTimeToLocal("2026-04-04T23:05:00", "MMM d, h:mm a");
        summary.update(EventWrapperFactory.getEventWrapper(
                EventWrapperTest.event("mbball", "FINAL", ",\"score\":\"3\"", ",\"score\":\"1\"", "")));
        // A finished game shows away then home, each with its score (1 and 3), with the status on
        // the next line.
        assertEquals("Away Tech 1, Home State 3\nFinal", summary.getText().toString());
        summary.update(EventWrapperFactory.getEventWrapper(EventWrapperTest.event("mbball", "SCHEDULED", "", "", "")));
        // A scheduled head-to-head event shows "Away @ Home" followed by its start time.
        assertEquals("Away Tech @ Home State" + start, summary.getText().toString());
        summary.update(EventWrapperFactory.getEventWrapper(EventWrapperTest.event("track", "SCHEDULED", "", "",
                ",\"eventType\":\"PolyCompetitorEvent\",\"name\":\"Relays\"")));
        // A poly-competitor event shows its name instead of the teams.
        assertEquals("Relays" + start, summary.getText().toString());
    }

    @Test
    public void runnersViewStateFollowsEachEventsOwnPlays() {
        BaseRunnersTextView runners = new BaseRunnersTextView(context, Robolectric.buildAttributeSet().build());
        runners.update(EventWrapperFactory.getEventWrapper(
                EventWrapperTest.event("mbball", "DELAYED", "", "", ",\"plays\":[{\"sequenceId\":1}]")));
        // A delayed event that already has a play gets state_inprogress.
        assertTrue(IntStream.of(runners.getDrawableState()).anyMatch(s -> s == R.attr.state_inprogress));
        // The view shows another delayed event, one that has not started.
        runners.update(EventWrapperFactory.getEventWrapper(EventWrapperTest.event("mbball", "DELAYED", "", "", "")));
        // The same status without plays gets state_pregame, so the state is worked out afresh from
        // each event rather than kept from the previous one.
        assertTrue(IntStream.of(runners.getDrawableState()).anyMatch(s -> s == R.attr.state_pregame));
    }

    @Test
    public void boxScoreNamesUseThePrioritizedFieldThenTheBestName() {
        // The attribute takes the enum constant's name as a string.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.prioritizedNameField, "SchoolAbbreviation").build();
        BoxScoreView boxScore = new BoxScoreView(context, attrs);
        EventWrapper wrapper = wrapper("");
        List<Participant> order = wrapper.getOrderedParticipantsForLinescore(context);

        // The test reads the package-visible field directly to confirm that the attribute was
        // parsed.
        assertEquals(PrioritizedNameField.SchoolAbbreviation, boxScore.mPrioritizedNameField);
        // Away has no abbreviation: its best name; home has one.
        assertEquals("Away Tech", boxScore.getParticipantName(wrapper, order.get(0)));
        assertEquals("HS", boxScore.getParticipantName(wrapper, order.get(1)));
        // An unrecognised value maps to Unknown.
        assertEquals(PrioritizedNameField.Unknown, PrioritizedNameField.fromValue(42));
    }

    /**
     * An EventView with no display that appends every wrapper it is given, null included, to a
     * shared list, so deliveries can be counted and compared by identity.
     */
    private static class CountingView extends View implements EventView {
        private final List<EventWrapper> mReceived;

        CountingView(Context context, List<EventWrapper> received) {
            super(context);
            mReceived = received;
        }

        @Override
        public void update(EventWrapper eventWrapper) {
            mReceived.add(eventWrapper);
        }
    }
}
