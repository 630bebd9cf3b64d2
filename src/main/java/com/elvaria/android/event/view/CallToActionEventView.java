package com.elvaria.android.event.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.elvaria.android.event.R;
import com.elvaria.android.event.wrapper.EventWrapper;

/**
 * The action button of an event: "Watch Live" with live video, "Listen Live" with live audio,
 * otherwise a "Follow " label. A click is passed to the listener with the id of the event shown.
 */
public class CallToActionEventView extends TextView implements EventView {

    public interface OnCallToActionClickListener {
        void onCallToActionClick(CallToActionClickEvent event, View v);
    }

    public static class CallToActionClickEvent {
        public final String eventId;

        public CallToActionClickEvent(String eventId) {
            this.eventId = eventId;
        }
    }

    private OnCallToActionClickListener mListener;
    private String mEventId;

    public CallToActionEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCallToActionClick(new CallToActionClickEvent(mEventId), v);
                }
            }
        });
        setClickable(false);
    }

    /** The view is clickable only while a listener is set; without one a tap reaches its row. */
    public void setOnCallToActionClickListener(OnCallToActionClickListener listener) {
        mListener = listener;
        setClickable(listener != null);
    }

    /**
     * Takes the event's id and sets the label. The view becomes clickable again while a listener
     * is set, since a view recycled from another event may have been disabled.
     */
    @Override
    public void update(EventWrapper eventWrapper) {
        if (eventWrapper == null || eventWrapper.getEvent() == null) {
            mEventId = null;
            setText("");
            return;
        }
        mEventId = eventWrapper.getEvent().getId();
        if (eventWrapper.getHasLiveVideoLinks()) {
            setText(R.string.event_call_to_action_watch);
        } else if (eventWrapper.getHasLiveAudioLinks()) {
            setText(R.string.event_call_to_action_listen);
        } else {
            setText(R.string.event_call_to_action_follow);
        }
        setClickable(mListener != null);
    }
}
