/*
 * Abstract frame view that inflates a layout chosen by its subclass into itself and passes event
 * updates on to that layout's container view. The constructor calls getLayoutResId before any
 * subclass constructor body runs, so implementations should return a constant and not depend on
 * subclass fields. The layout must hold an EventView with id container.
 * setOnCallToActionClickListener does nothing when the layout has no call_to_action_view.
 */
package com.elvaria.android.sportsapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.elvaria.android.event.view.CallToActionEventView;
import com.elvaria.android.event.view.EventView;
import com.elvaria.android.event.view.group.FrameLayoutEventViewGroup;
import com.elvaria.android.event.wrapper.EventWrapper;
import com.elvaria.android.sportsapp.R;

public abstract class BaseSynopsisView extends FrameLayoutEventViewGroup {
    private final EventView mContainer;
    private final CallToActionEventView mCallToActionView;

    public BaseSynopsisView(Context context) {
        this(context, null);
    }

    public BaseSynopsisView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view makes the inflated views its children, so the findViewById calls
        // below can find them.
        inflater.inflate(getLayoutResId(), this, true);

        mContainer = (EventView) findViewById(R.id.container);

        mCallToActionView = (CallToActionEventView) findViewById(R.id.call_to_action_view);
    }

    protected abstract int getLayoutResId();

    @Override
    public void update(EventWrapper eventWrapper) {
        super.update(eventWrapper);
        // The base class handles the wrapper first, then the same wrapper goes to the inner
        // container.
        mContainer.update(eventWrapper);
    }

    public void setOnCallToActionClickListener(CallToActionEventView.OnCallToActionClickListener listener) {
        if (mCallToActionView != null) {
            mCallToActionView.setOnCallToActionClickListener(listener);
        }
    }

    /**
     * Only the non-clickable case changes anything: when the label contains "follow" in any case,
     * the view stops being clickable, loses its icons and drops the "Follow " prefix, e.g. "Follow
     * Tigers" becomes "Tigers". Passing true leaves the view unchanged.
     */
    public void setCallToActionViewClickable(boolean clickable) {
        String text = "";

        if (mCallToActionView.getText() != null) {
            text = mCallToActionView.getText().toString();
        }

        if (!clickable) {
            if (text != null && text.toLowerCase().contains("follow")) {
                mCallToActionView.setClickable(clickable);
                mCallToActionView.setCompoundDrawables(null, null, null, null);
                mCallToActionView.setText(text.replace("Follow ", ""));
            }
        }
    }
}
