package com.elvaria.android.event.view.group;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.elvaria.android.event.view.EventView;
import com.elvaria.android.event.wrapper.EventWrapper;

/**
 * A LinearLayout that hands every wrapper it gets on to the event views inside it.
 */
public class LinearLayoutEventViewGroup extends LinearLayout implements EventView {

    public LinearLayoutEventViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void update(EventWrapper eventWrapper) {
        EventViewGroups.updateChildren(this, eventWrapper);
    }
}
