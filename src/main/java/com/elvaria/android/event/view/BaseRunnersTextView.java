/*
 * Shows the base-runner text of an in-progress baseball event and tags itself with a drawable
 * state for the event's phase. update first hides the view, then calls updateState to record the
 * event status and whether the event has plays, then builds the runner text and shows it when
 * there is any. updateState ends with refreshDrawableState, which makes onCreateDrawableState map
 * the stored status onto one of three custom states that state-list drawables and colors can
 * select on.
 */
package com.elvaria.android.event.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.elvaria.android.event.R;
import com.elvaria.android.event.wrapper.BaseballEventWrapper;
import com.elvaria.android.event.wrapper.EventWrapper;
import com.elvaria.android.model.schedule.EventStatus;

public class BaseRunnersTextView extends TextView implements EventView {

    /**
     * Custom drawable states; onCreateDrawableState merges in at most one of these three.
     */
    protected static int[] STATE_IN_PROGRESS = {R.attr.state_inprogress};
    protected static int[] STATE_PREGAME = {R.attr.state_pregame};
    protected static int[] STATE_FINAL = {R.attr.state_final};

    /**
     * Chooses GONE (true, the default) or INVISIBLE when there is no text to show; the
     * autoHideView style attribute overrides it.
     */
    private boolean mAutoHideView = true;
    private boolean mHasStarted = false;
    protected EventStatus mEventStatus;

    public BaseRunnersTextView(Context context) {
        this(context, null);
    }

    public BaseRunnersTextView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.evSummaryTextEventViewStyle);
    }

    public BaseRunnersTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.SummaryTextEventViewStyle, defStyle, 0);
        try {
            mAutoHideView = a.getBoolean(R.styleable.SummaryTextEventViewStyle_autoHideView, mAutoHideView);
        } finally {
            a.recycle();
        }
    }

    /* (non-Javadoc)
     * @see com.elvaria.android.event.view.EventView#update(com.elvaria.android.event.wrapper.EventWrapper)
     */
    @Override
    public void update(EventWrapper eventWrapper) {
        // The view starts hidden on every update and becomes visible only when runner text is
        // built; with a null wrapper it stays hidden and the drawable state is not recomputed.
        if (mAutoHideView) {
            this.setVisibility(View.GONE);

        } else {
            this.setVisibility(View.INVISIBLE);
        }
        if (eventWrapper != null) {
            updateState(eventWrapper);
            String baseRunners = "";
            // Text is built only for baseball wrappers in the in-progress state, and the label is
            // singular only when the value has no space and no comma. Example: "1st,3rd" becomes
            // "Runners on 1st,3rd", then gets a space after each comma to give "Runners on 1st,
            // 3rd", and runs of whitespace collapse to one space; "2nd" gives "Runner on 2nd".
            if (eventWrapper instanceof BaseballEventWrapper && eventWrapper.getIsInProgressState()) {
                if (eventWrapper.getEvent().getDetails().getBaseRunners() != null
                        && !TextUtils.isEmpty(eventWrapper.getEvent().getDetails().getBaseRunners())) {
                    String label;
                    if (!eventWrapper.getEvent().getDetails().getBaseRunners().contains(" ")
                            && !eventWrapper.getEvent().getDetails().getBaseRunners().contains(","))
                        label = "Runner on ";
                    else label = "Runners on ";

                    baseRunners = label + eventWrapper.getEvent().getDetails().getBaseRunners();
                    baseRunners = baseRunners.replaceAll("[,]", "$0 ");
                    baseRunners = baseRunners.replaceAll("\\s+", " ");
                }

            }
            if (!TextUtils.isEmpty(baseRunners)) {
                this.setText(baseRunners);
                this.setVisibility(View.VISIBLE);
            } else {
                // Empty text hides the view as above, by autoHideView.
                this.setVisibility(mAutoHideView ? View.GONE : View.INVISIBLE);
            }
        }
    }

    protected void updateState(EventWrapper eventWrapper) {
        if (eventWrapper != null && eventWrapper.getEvent() != null) {
            mEventStatus = eventWrapper.getEvent().getEventStatus();
        } else {
            mEventStatus = null;
        }
        // if the event status is set to PRE GAME BUT the event IS in progress
        // then consider
        // the event IS in progress
        if (eventWrapper != null && eventWrapper.getIsInProgressState()) {
            mEventStatus = EventStatus.IN_PROGRESS;
        }
        // Set for each event: when it has plays, DELAYED and POSTPONED map to the in-progress
        // state, else to pregame.
        mHasStarted = false;
        if (eventWrapper != null && mEventStatus != null) {
            if (eventWrapper.getEvent().getPlays() != null && !eventWrapper.getEvent().getPlays().isEmpty()) {
                mHasStarted = true;
            }
        }

        // Must come after mEventStatus and mHasStarted are set, because it makes
        // onCreateDrawableState read both.
        refreshDrawableState();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {

        int[] state;

        // With no status, no custom state is added.
        if (mEventStatus == null) {
            state = super.onCreateDrawableState(extraSpace);
        } else {
            // One extra slot holds the single custom state merged below. For example, FINAL or
            // CANCELLED gives the final state, and DELAYED gives pregame without plays but
            // in-progress with plays.
            state = super.onCreateDrawableState(extraSpace + 1);

            if (mEventStatus.equals(EventStatus.FINAL) || mEventStatus.equals(EventStatus.CANCELLED)) {
                mergeDrawableStates(state, STATE_FINAL);
            } else if (mEventStatus.equals(EventStatus.PRE_GAME) || mEventStatus.equals(EventStatus.SCHEDULED)
                    || ((mEventStatus.equals(EventStatus.DELAYED) || mEventStatus.equals(EventStatus.POSTPONED))
                    && !mHasStarted)) {
                mergeDrawableStates(state, STATE_PREGAME);
            } else if (mEventStatus.equals(EventStatus.IN_PROGRESS)
                    || ((mEventStatus.equals(EventStatus.POSTPONED) || mEventStatus.equals(EventStatus.DELAYED))
                    && mHasStarted)) {
                mergeDrawableStates(state, STATE_IN_PROGRESS);
            } else {
                // Any other status rebuilds the state without the extra slot, so no custom state
                // is set.
                state = super.onCreateDrawableState(extraSpace);
            }
        }

        return state;
    }

}
