/*
 * Synopsis view for head-to-head events that only supplies the layout BaseSynopsisView inflates,
 * so that layout must contain the container view the base class looks up.
 */
package com.elvaria.android.sportsapp.view;

import android.content.Context;
import android.util.AttributeSet;

import com.elvaria.android.sportsapp.R;

public class HeadToHeadSynoposisView extends BaseSynopsisView {
    public HeadToHeadSynoposisView(Context context) {
        this(context, null);
    }

    public HeadToHeadSynoposisView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_event_synopsis_head_to_head;
    }
}
