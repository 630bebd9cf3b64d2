package com.elvaria.android.event.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.elvaria.android.application.util.SLUIDateUtil;
import com.elvaria.android.event.wrapper.EventWrapper;
import com.elvaria.android.model.schedule.Event;
import com.elvaria.android.model.schedule.Participant;

/**
 * Says which event a row shows. A head-to-head event reads "away score, home score" and its
 * status once it has started, or "away @ home" and its start time before; any other event reads
 * its name and start time. Styled and coloured by status as BaseRunnersTextView is.
 */
public class SummaryTextEventView extends BaseRunnersTextView {

    private static final String DATE_PATTERN = "MMM d, h:mm a";

    public SummaryTextEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void update(EventWrapper eventWrapper) {
        Event event = (eventWrapper == null) ? null : eventWrapper.getEvent();
        if (event == null) {
            setText("");
            setVisibility(View.GONE);
            return;
        }
        updateState(eventWrapper);
        String start = SLUIDateUtil.formatDateTimeToLocal(event.getEventDate(), DATE_PATTERN);
        Participant away = eventWrapper.getAwayTeamParticipant();
        Participant home = eventWrapper.getHomeTeamParticipant();
        String status = eventWrapper.getEventStatus(getContext());
        if (event.isHeadToHead() && away != null && home != null) {
            if (status != null && !eventWrapper.getIsPregameState()) {
                setText(nameAndScore(eventWrapper, away) + ", " + nameAndScore(eventWrapper, home) + "\n" + status);
            } else {
                setText(eventWrapper.getBestNameForParticipant(getContext(), away) + " @ "
                        + eventWrapper.getBestNameForParticipant(getContext(), home) + "\n" + start);
            }
        } else {
            setText(event.getName() + "\n" + start);
        }
        setVisibility(View.VISIBLE);
    }

    private String nameAndScore(EventWrapper eventWrapper, Participant participant) {
        String name = eventWrapper.getBestNameForParticipant(getContext(), participant);
        return TextUtils.isEmpty(participant.getScore()) ? name : name + " " + participant.getScore();
    }
}
