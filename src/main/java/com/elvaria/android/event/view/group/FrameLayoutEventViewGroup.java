package com.elvaria.android.event.view.group;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.elvaria.android.event.view.EventView;
import com.elvaria.android.event.wrapper.EventWrapper;

/**
 * A FrameLayout that hands every wrapper it gets on to the event views inside it.
 */
public class FrameLayoutEventViewGroup extends FrameLayout implements EventView {

    public FrameLayoutEventViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void update(EventWrapper eventWrapper) {
        EventViewGroups.updateChildren(this, eventWrapper);
    }
}
