/*
 * Shows the alert settings for one school: it reads an optional school code from its arguments,
 * loads the XML alert rows and has AlertsPreferenceHelper add the sports rows for that school.
 * Without a school code the helper is asked with null, and the tags fall back to the app's own
 * school code resource.
 */
package com.elvaria.android.sportsapp.settings;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.text.TextUtils;

import com.elvaria.android.application.SLAppState;
import com.elvaria.android.sportsapp.R;
import com.elvaria.android.sportsapp.SportsApplication;

@SuppressLint("NewApi")
public class AlertsPreferenceFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener {

	/**
	 * Argument key under which the conference screen passes the tapped row's school code.
	 */
	public static String EXTRA_SCHOOL_CODE = "SCHOOL_CODE";

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		String schoolCode = null;
		getActivity().setTitle(getString(R.string.settings_alerts));

		Bundle args = getArguments();

		if (args != null && args.containsKey(EXTRA_SCHOOL_CODE) && !TextUtils.isEmpty(args.getString(EXTRA_SCHOOL_CODE))) {
			schoolCode = args.getString(EXTRA_SCHOOL_CODE);
		}

		addPreferencesFromResource(R.xml.settings_alerts);

		AlertsPreferenceHelper alertsPreferenceHelper = new AlertsPreferenceHelper();
		AlertsPreferenceHelper.SportsPreferenceList sportsPreferenceList = alertsPreferenceHelper.getSportsPreferenceListFromSchoolCode(getAppState(), schoolCode);
		
		String tagSchoolCode = !TextUtils.isEmpty(schoolCode) ? schoolCode : getString(R.string.school_code);

		alertsPreferenceHelper.createAlertsPreferences(getActivity(), getPreferenceScreen(), tagSchoolCode, sportsPreferenceList.title, sportsPreferenceList.sportsList);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Returning false tells the preference framework not to store the new value for any row
		// that uses this fragment as its listener.
		return false;
	}

	private SLAppState getAppState() {
		return ((SportsApplication)getActivity().getApplication()).getAppState();
	}

}
