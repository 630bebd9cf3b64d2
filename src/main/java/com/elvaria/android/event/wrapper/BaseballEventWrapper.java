package com.elvaria.android.event.wrapper;

import android.content.Context;
import android.text.TextUtils;

import com.elvaria.android.event.R;
import com.elvaria.android.model.schedule.Event;
import com.elvaria.android.model.schedule.Participant;

import java.util.Map;

/**
 * A baseball or softball event. Its box score totals are runs, hits and errors; hits and errors
 * come from the participant's team stats in the event ("stats" → school code → "team").
 */
public class BaseballEventWrapper extends EventWrapper {

    static final String STAT_HITS = "hits";
    static final String STAT_ERRORS = "errors";

    public BaseballEventWrapper(Event event) {
        super(event);
    }

    @Override
    public String[] getBoxscoreTotalsLabels(Context context) {
        return new String[]{
                context.getString(R.string.event_baseball_runs_label),
                context.getString(R.string.event_baseball_hits_label),
                context.getString(R.string.event_baseball_errors_label)};
    }

    /**
     * Runs, hits and errors; empty while the participant has no score. A missing team stat stays
     * blank.
     */
    @Override
    public String[] getBoxscoreTotalsForParticipant(Context context, Participant participant) {
        if (participant == null || TextUtils.isEmpty(participant.getScore())) {
            return new String[0];
        }
        return new String[]{participant.getScore(),
                getTeamStat(participant, STAT_HITS), getTeamStat(participant, STAT_ERRORS)};
    }

    @SuppressWarnings("unchecked")
    private String getTeamStat(Participant participant, String key) {
        Map<String, Object> stats = (getEvent() == null) ? null : getEvent().getStats();
        if (stats == null || participant.getSchoolCode() == null
                || !(stats.get(participant.getSchoolCode()) instanceof Map)) {
            return "";
        }
        Object team = ((Map<String, Object>) stats.get(participant.getSchoolCode())).get("team");
        if (!(team instanceof Map) || ((Map<String, Object>) team).get(key) == null) {
            return "";
        }
        return ((Map<String, Object>) team).get(key).toString();
    }
}
