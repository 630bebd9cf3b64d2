/*
 * Adds no behaviour of its own: each constructor passes straight to ImageViewPreference, so it
 * inflates the same image layout and loads icons the same way.
 */
package com.elvaria.android.sportsapp.settings;

import android.content.Context;
import android.util.AttributeSet;

public class ConferenceSchoolPreference extends ImageViewPreference {


    public ConferenceSchoolPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ConferenceSchoolPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConferenceSchoolPreference(Context context) {
        super(context);
    }
}
