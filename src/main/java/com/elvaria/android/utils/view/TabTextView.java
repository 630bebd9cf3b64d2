package com.elvaria.android.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text tab that is either active or inactive. The active tab carries state_selected, so its
 * background and text colour selectors draw it as the current tab.
 */
public class TabTextView extends TextView {

    private static final int[] STATE_ACTIVE = {
            android.R.attr.state_selected
    };

    private boolean mActive;

    public TabTextView(Context context) {
        super(context);
    }

    public TabTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setActive(boolean active) {
        if (active != mActive) {
            mActive = active;
            refreshDrawableState();
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        if (!mActive) {
            return super.onCreateDrawableState(extraSpace);
        }
        // One extra slot for the merged state.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        mergeDrawableStates(state, STATE_ACTIVE);
        return state;
    }
}
