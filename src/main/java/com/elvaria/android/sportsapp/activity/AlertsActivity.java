package com.elvaria.android.sportsapp.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.elvaria.android.sportsapp.BuildConfig;
import com.elvaria.android.sportsapp.settings.AlertsConferencePreferenceFragment;
import com.elvaria.android.sportsapp.settings.AlertsPreferenceFragment;

/**
 * The alerts screen, opened by the app_alerts_action intent. A conference build first lists the
 * conference's schools, and a school opens its sports' alerts in a new panel; any other build
 * shows the alerts of its own school at once.
 */
public class AlertsActivity extends PreferenceActivity {

    private static final String APP_TYPE_CONFERENCE = "conference";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A panel started from the school list names its own fragment; the first screen shows
        // the build's alerts fragment, without the header list.
        if (!getIntent().hasExtra(EXTRA_SHOW_FRAGMENT)) {
            getIntent().putExtra(EXTRA_SHOW_FRAGMENT, APP_TYPE_CONFERENCE.equals(BuildConfig.FLAVOR_appType)
                    ? AlertsConferencePreferenceFragment.class.getName()
                    : AlertsPreferenceFragment.class.getName());
            getIntent().putExtra(EXTRA_NO_HEADERS, true);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        return AlertsConferencePreferenceFragment.class.getName().equals(fragmentName)
                || AlertsPreferenceFragment.class.getName().equals(fragmentName);
    }
}
