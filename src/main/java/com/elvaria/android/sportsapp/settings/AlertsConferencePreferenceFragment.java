/*
 * Shows the alerts settings screen with one tappable row per school, and opens the per-school
 * alerts screen in a new preference panel when such a row is tapped. The rows come from
 * AlertsConferencePreferenceHelper, fed with the schools held in the app state.
 */
package com.elvaria.android.sportsapp.settings;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.text.TextUtils;

import com.elvaria.android.application.SLAppState;
import com.elvaria.android.sportsapp.R;
import com.elvaria.android.sportsapp.SportsApplication;

@SuppressLint("NewApi")
public class AlertsConferencePreferenceFragment extends PreferenceFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The XML preferences are added first and the school rows are appended after them.
		addPreferencesFromResource(R.xml.settings_alerts);

		AlertsConferencePreferenceHelper alertsConferencePreferenceHelper = new AlertsConferencePreferenceHelper();
		alertsConferencePreferenceHelper.createSchoolsList(getActivity(), getPreferenceScreen(), getAppState().getSchools());
	}

	private SLAppState getAppState() {
		// Assumes the activity's application is a SportsApplication; any other type throws
		// ClassCastException.
		return ((SportsApplication) getActivity().getApplication()).getAppState();
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		boolean returnVar = false;
		// A keyed row that is not a CheckBoxPreference is taken as a school row: its key, the
		// school code, is passed as EXTRA_SCHOOL_CODE to AlertsPreferenceFragment under the row's
		// title, and true marks the click as handled; other rows return false and get default
		// handling.
		if (!TextUtils.isEmpty(preference.getKey()) && !(preference instanceof CheckBoxPreference)) {
			Bundle args = new Bundle();
			args.putString(AlertsPreferenceFragment.EXTRA_SCHOOL_CODE, preference.getKey());
			((PreferenceActivity) getActivity()).startPreferencePanel(AlertsPreferenceFragment.class.getName(), args, 0, preference.getTitle(), null, 0);
			returnVar = true;
		}
		return returnVar;
	}

}
