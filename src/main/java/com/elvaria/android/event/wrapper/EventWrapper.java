package com.elvaria.android.event.wrapper;

import android.content.Context;
import android.text.TextUtils;

import com.elvaria.android.application.SLAppState;
import com.elvaria.android.application.SLApplication;
import com.elvaria.android.application.util.SLUIDateUtil;
import com.elvaria.android.event.R;
import com.elvaria.android.model.appconfig.Feed;
import com.elvaria.android.model.media.AssetLink;
import com.elvaria.android.model.media.Media;
import com.elvaria.android.model.media.MediaState;
import com.elvaria.android.model.schedule.Event;
import com.elvaria.android.model.schedule.EventStatus;
import com.elvaria.android.model.schedule.Participant;
import com.elvaria.android.networking.config.AppConfigManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Reads an event for the event views: its state, the box score (line scores, labels, totals),
 * the participants in line-score order with their best names and logos, and its live media and
 * external links. Every member accepts an event without participants, assets or links.
 */
public class EventWrapper {

    /** Feed type of the school logos; its URL takes the school code under "schoolCode". */
    protected static final String FEED_TYPE_SCHOOL_LOGO = "schoolLogo";

    private static final String HOME = "home";
    private static final String MEDIA_TYPE_VIDEO = "video";
    private static final String MEDIA_TYPE_AUDIO = "audio";
    private static final String PREGAME_DATE_PATTERN = "EEE, MMM d 'at' h:mm a z";

    private final Event mEvent;

    public EventWrapper(Event event) {
        mEvent = event;
    }

    public Event getEvent() {
        return mEvent;
    }

    ///////////////////////////////////////////////////////////////////////////////
    // STATE
    ///////////////////////////////////////////////////////////////////////////////

    /**
     * In progress by status, or scheduled / pregame by status while play has already started
     * (plays or line scores have arrived).
     */
    public boolean getIsInProgressState() {
        if (mEvent == null || mEvent.getEventStatus() == null) {
            return false;
        }
        EventStatus status = mEvent.getEventStatus();
        if (status == EventStatus.IN_PROGRESS) {
            return true;
        }
        return (status == EventStatus.SCHEDULED || status == EventStatus.PRE_GAME) && getHasStarted();
    }

    /**
     * Scheduled or pregame by status, and play has not started.
     */
    public boolean getIsPregameState() {
        if (mEvent == null) {
            return false;
        }
        EventStatus status = mEvent.getEventStatus();
        return (status == EventStatus.SCHEDULED || status == EventStatus.PRE_GAME) && !getIsInProgressState();
    }

    private boolean getHasStarted() {
        if (mEvent.getPlays() != null && !mEvent.getPlays().isEmpty()) {
            return true;
        }
        if (mEvent.getParticipants() != null) {
            for (Participant participant : mEvent.getParticipants()) {
                if (participant != null && participant.getLineScores() != null
                        && !participant.getLineScores().isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The status as text ("Final", "Cancelled", "In Progress", ...); null when unknown. An event
     * whose play has started reads "In Progress" whatever its scheduled status.
     */
    public String getEventStatus(Context context) {
        if (mEvent == null || mEvent.getEventStatus() == null) {
            return null;
        }
        if (getIsInProgressState()) {
            return context.getString(R.string.event_status_in_progress);
        }
        switch (mEvent.getEventStatus()) {
            case SCHEDULED:
                return context.getString(R.string.event_status_scheduled);
            case PRE_GAME:
                return context.getString(R.string.event_status_pregame);
            case DELAYED:
                return context.getString(R.string.event_status_delayed);
            case POSTPONED:
                return context.getString(R.string.event_status_postponed);
            case FINAL:
                return context.getString(R.string.event_status_final);
            case CANCELLED:
                return context.getString(R.string.event_status_cancelled);
            default:
                return null;
        }
    }

    /**
     * The text shown instead of plays and stats before the game: its local start time. Null for
     * an event that is not in the pregame state.
     */
    public String getEmptyText(Context context) {
        if (!getIsPregameState()) {
            return null;
        }
        String start = TextUtils.isEmpty(mEvent.getEventDate()) ? null
                : SLUIDateUtil.formatDateTimeToLocal(mEvent.getEventDate(), PREGAME_DATE_PATTERN);
        if (TextUtils.isEmpty(start)) {
            return context.getString(R.string.event_pregame_text_no_time);
        }
        return context.getString(R.string.event_pregame_text, start);
    }

    ///////////////////////////////////////////////////////////////////////////////
    // PARTICIPANTS
    ///////////////////////////////////////////////////////////////////////////////

    /**
     * The participant marked "home"; without one, the second of exactly two participants (the
     * first is then taken as away).
     */
    public Participant getHomeTeamParticipant() {
        List<Participant> participants = getParticipants();
        for (Participant participant : participants) {
            if (HOME.equalsIgnoreCase(participant.getHomeOrAway())) {
                return participant;
            }
        }
        return (participants.size() == 2) ? participants.get(1) : null;
    }

    /**
     * The first participant that is not the home one.
     */
    public Participant getAwayTeamParticipant() {
        Participant home = getHomeTeamParticipant();
        for (Participant participant : getParticipants()) {
            if (participant != home) {
                return participant;
            }
        }
        return null;
    }

    /**
     * Away first and home last, the others in feed order between them.
     */
    public List<Participant> getOrderedParticipantsForLinescore(Context context) {
        List<Participant> ordered = new ArrayList<Participant>(getParticipants());
        Participant home = getHomeTeamParticipant();
        Participant away = getAwayTeamParticipant();
        if (home != null) {
            ordered.remove(home);
            ordered.add(home);
        }
        if (away != null) {
            ordered.remove(away);
            ordered.add(0, away);
        }
        return ordered;
    }

    /** The event's participants without nulls. */
    private List<Participant> getParticipants() {
        if (mEvent == null || mEvent.getParticipants() == null) {
            return Collections.emptyList();
        }
        List<Participant> participants = new ArrayList<Participant>();
        for (Participant participant : mEvent.getParticipants()) {
            if (participant != null) {
                participants.add(participant);
            }
        }
        return participants;
    }

    /**
     * The first non-empty of school name, alias, abbreviation and code.
     */
    public String getBestNameForParticipant(Context context, Participant participant) {
        if (participant == null) {
            return null;
        }
        String[] names = {participant.getSchoolName(), participant.getSchoolAlias(),
                participant.getSchoolAbbreviation(), participant.getSchoolCode()};
        for (String name : names) {
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        return null;
    }

    public String getAwayTeamLogoUrl(Context context) {
        return getLogoUrl(context, getAwayTeamParticipant());
    }

    public String getHomeTeamLogoUrl(Context context) {
        return getLogoUrl(context, getHomeTeamParticipant());
    }

    /**
     * The school-logo feed URL with the participant's school code; null without participant,
     * code or feed.
     */
    protected String getLogoUrl(Context context, Participant participant) {
        if (context == null || participant == null || TextUtils.isEmpty(participant.getSchoolCode())) {
            return null;
        }
        SLAppState appState = ((SLApplication) context.getApplicationContext()).getAppState();
        AppConfigManager configManager = (appState == null) ? null : appState.getAppConfigManager();
        Feed feed = (configManager == null) ? null : configManager.getFeedByType(FEED_TYPE_SCHOOL_LOGO);
        if (feed == null) {
            return null;
        }
        return configManager.getPopulatedFeedUrl(feed, AppConfigManager.KEY_SCHOOL_CODE, participant.getSchoolCode());
    }

    ///////////////////////////////////////////////////////////////////////////////
    // BOX SCORE
    ///////////////////////////////////////////////////////////////////////////////

    /**
     * Line scores are shown once play has started, when at least one participant has some.
     */
    public boolean getIsValidLineScores(Context context) {
        if (mEvent == null || getIsPregameState()) {
            return false;
        }
        for (Participant participant : getParticipants()) {
            if (participant.getLineScores() != null && !participant.getLineScores().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Period numbers "1", "2", ... up to the longest line score of the participants.
     */
    public String[] getLineScoreLabels() {
        int periods = 0;
        for (Participant participant : getParticipants()) {
            if (participant.getLineScores() != null) {
                periods = Math.max(periods, participant.getLineScores().size());
            }
        }
        String[] labels = new String[periods];
        for (int i = 0; i < periods; i++) {
            labels[i] = Integer.toString(i + 1);
        }
        return labels;
    }

    /** The participant's score per period; null when it has none. */
    public String[] getLinescoreForParticipant(Context context, Participant participant) {
        if (participant == null || participant.getLineScores() == null) {
            return null;
        }
        List<String> lineScores = participant.getLineScores();
        String[] values = new String[lineScores.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = (lineScores.get(i) == null) ? "" : lineScores.get(i);
        }
        return values;
    }

    public String[] getBoxscoreTotalsLabels(Context context) {
        return new String[]{context.getString(R.string.event_totals_label)};
    }

    /** The participant's total score; empty when it has none. */
    public String[] getBoxscoreTotalsForParticipant(Context context, Participant participant) {
        if (participant == null || TextUtils.isEmpty(participant.getScore())) {
            return new String[0];
        }
        return new String[]{participant.getScore()};
    }

    ///////////////////////////////////////////////////////////////////////////////
    // MEDIA AND LINKS
    ///////////////////////////////////////////////////////////////////////////////

    public boolean getHasExternalLink() {
        return !getExternalLinks().isEmpty();
    }

    /** The event's external links, never null. */
    public List<AssetLink> getExternalLinks() {
        if (mEvent == null || mEvent.getExternalLinks() == null) {
            return Collections.emptyList();
        }
        return mEvent.getExternalLinks();
    }

    /** A video asset that is live or still to come. */
    public boolean getHasLiveVideoLinks() {
        return hasLiveMedia(MEDIA_TYPE_VIDEO);
    }

    /** An audio asset that is live or still to come. */
    public boolean getHasLiveAudioLinks() {
        return hasLiveMedia(MEDIA_TYPE_AUDIO);
    }

    private boolean hasLiveMedia(String type) {
        if (mEvent == null || mEvent.getAssets() == null) {
            return false;
        }
        for (Media media : mEvent.getAssets()) {
            if (media != null && media.getType() != null
                    && type.equals(media.getType().toLowerCase(Locale.US))
                    && media.getMediaState() != null && media.getMediaState() != MediaState.FINISHED) {
                return true;
            }
        }
        return false;
    }
}
