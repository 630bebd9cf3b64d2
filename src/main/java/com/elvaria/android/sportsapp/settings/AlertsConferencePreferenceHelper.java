package com.elvaria.android.sportsapp.settings;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.text.TextUtils;

import com.elvaria.android.application.SLAppState;
import com.elvaria.android.application.SLApplication;
import com.elvaria.android.model.appconfig.AppConfig;
import com.elvaria.android.model.appconfig.Feed;
import com.elvaria.android.model.appconfig.School;
import com.elvaria.android.model.appconfig.Sport;
import com.elvaria.android.sportsapp.R;
import com.elvaria.android.sportsapp.SportsApplication;
import com.urbanairship.UAirship;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds the alert rows of a settings screen from the app config and the school list, and keeps
 * the Urban Airship push tags in step with the checkbox rows. createSchoolsList appends, in order,
 * an optional global custom-alerts checkbox, an optional live-show checkbox, then one row per
 * school that has alertable sports. Each checkbox it creates uses this object as its change
 * listener, so ticking one adds its key to the push tag set and unticking removes it.
 */
public class AlertsConferencePreferenceHelper implements Preference.OnPreferenceChangeListener {

	private static final String TAG = AlertsConferencePreferenceHelper.class.getSimpleName();

	@SuppressWarnings("deprecation")
	public void createSchoolsList(Context context, PreferenceScreen preferenceScreen, List<School> schoolsList) {

		// Rows are built only once: school rows come last, so a screen whose last row is a school
		// row (the screen shown again from the back stack) already holds them. The XML rows
		// before them do not count.
		if (context != null && preferenceScreen != null && schoolsList != null && !schoolsList.isEmpty()
				&& !(preferenceScreen.getPreferenceCount() > 0 && preferenceScreen.getPreference(
						preferenceScreen.getPreferenceCount() - 1) instanceof ConferenceSchoolPreference)) {
			SLAppState appState = ((SportsApplication) context.getApplicationContext()).getAppState();

			AppConfig appConfig = appState == null ? null : appState.getAppConfigManager().appConfig;

			Map<String, Object> metadata = appConfig == null ? null : appConfig.getMetadata();

			// Media alerts need an isMediaAlertsEnabled metadata entry holding a Boolean, and
			// missing metadata or a missing key gives false; custom alerts only need the
			// customAlertsType key to exist, and the row is then added only when its value equals
			// "global".
			boolean isMediaAlertsEnabled = metadata == null ? false : metadata.containsKey("isMediaAlertsEnabled") ? (Boolean) metadata.get("isMediaAlertsEnabled") : false;
			boolean isCustomAlertsEnabled = metadata == null ? false : metadata.containsKey("customAlertsType");

			if (isCustomAlertsEnabled && metadata.get("customAlertsType").equals("global")) {
				addCustomAlertsPreference(context, preferenceScreen, "all");
			}
			if (isMediaAlertsEnabled) {
				addLiveShowsPreferences(context, preferenceScreen, "all");
			}
			addSchools(context, preferenceScreen, schoolsList);
		}
	}

	/**
	 * Both tags format a string resource with the conference code and a second code; the helper
	 * passes "all" for each code, so one key covers every conference and sport.
	 */
	private String getStartShowAlertTag(Context context, String conferenceCode, String sportCode) {
		return String.format(context.getString(R.string.settings_alerts_show_start_key), conferenceCode, sportCode);
	}

	private String getCustomAlertTag(Context context, String conferenceCode) {
		return String.format(context.getString(R.string.settings_alerts_custom_key), conferenceCode, "all");
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// The cast means this listener fits only checkbox rows. The value is read through toString
		// and parseBoolean, so Boolean.TRUE and the string "true" both count as on; the whole tag
		// set is written back even when nothing changed, and returning true lets the checkbox
		// store its new state.
		CheckBoxPreference checkBox = (CheckBoxPreference) preference;
		Set<String> tagSet = UAirship.shared().getPushManager().getTags();
		if (tagSet == null) {
			tagSet = new HashSet<String>();
		}

		if (Boolean.parseBoolean(newValue.toString()) && !tagSet.contains(checkBox.getKey())) {
			tagSet.add(checkBox.getKey());
		} else if (!Boolean.parseBoolean(newValue.toString()) && tagSet.contains(checkBox.getKey())) {
			tagSet.remove(checkBox.getKey());
		}
		UAirship.shared().getPushManager().setTags(tagSet);
		return true;
	}

	@SuppressWarnings("deprecation")
	private void addCheckboxPreference(Context context, PreferenceCategory inlinePrefCat, String tag, String title, String icon) {

		// Like the screen-level checkbox builders, but adds the row to a category and sets a row
		// image only when an icon URL is given.
		ImageViewCheckboxPreference checkboxPref = new ImageViewCheckboxPreference(context);
		checkboxPref.setKey(tag);
		checkboxPref.setTitle(title);
		if (!TextUtils.isEmpty(icon))
			checkboxPref.setImageUrl(icon);
		checkboxPref.setOnPreferenceChangeListener(this);
		inlinePrefCat.addPreference(checkboxPref);
	}

	private void addLiveShowsPreferences(Context context, PreferenceScreen preferenceScreen, String conferenceCode) {

		String livePrefKey = getStartShowAlertTag(context, conferenceCode, "all");
		String title = context.getString(R.string.settings_alerts_show_start);
		ImageViewCheckboxPreference checkboxPref = new ImageViewCheckboxPreference(context);
		checkboxPref.setKey(livePrefKey);
		checkboxPref.setTitle(title);
		checkboxPref.setOnPreferenceChangeListener(this);
		preferenceScreen.addPreference(checkboxPref);
	}

	private void addCustomAlertsPreference(Context context, PreferenceScreen preferenceScreen, String conferenceCode) {

		String customAlertsPrefKey = getCustomAlertTag(context, conferenceCode);
		String title = context.getString(R.string.custom_alerts_title);
		ImageViewCheckboxPreference checkboxPref = new ImageViewCheckboxPreference(context);
		checkboxPref.setKey(customAlertsPrefKey);
		checkboxPref.setTitle(title);
		checkboxPref.setOnPreferenceChangeListener(this);
		preferenceScreen.addPreference(checkboxPref);
	}

	@SuppressWarnings("deprecation")
	private void addSchools(Context context, PreferenceScreen preferenceScreen, List<School> schoolList) {

		// The sort works in place on the caller's list, comparing best names with compareTo, so
		// every school's best name must be non-null for it to finish.
		SLAppState appState = ((SLApplication) context.getApplicationContext()).getAppState();

		Feed f = appState.getAppConfigManager().getFeedByType("schoolLogo");

		// Sorts the school list
		Collections.sort(schoolList, new Comparator<School>() {
			@Override
			public int compare(School lhs, School rhs) {
				return lhs.getBestName().compareTo(rhs.getBestName());
			}
		});

		for (School school : schoolList) {

			// collect the alertable sports that contain the school code.
			List<Sport> sportsList = new ArrayList<Sport>();
			for (Sport eachSport : appState.getSports()) {
				// A sport counts only if its school codes include this school and it is alertable;
				// a school with no such sport, or with an empty name or code, gets no row.
				if (eachSport.getSchoolCodes() != null && eachSport.getSchoolCodes().contains(school.getSchoolCode()) && eachSport.isAlertable()) {
					sportsList.add(eachSport);
				}
			}

			if (!TextUtils.isEmpty(school.getBestName()) && !TextUtils.isEmpty(school.getSchoolCode()) && sportsList != null && !sportsList.isEmpty()) {

				ConferenceSchoolPreference preference = new ConferenceSchoolPreference(context);
				// The key is the school code, which the conference fragment's click handler passes
				// on to open that school's alerts screen.
				preference.setKey(school.getSchoolCode());
				preference.setTitle(school.getBestName());
				preferenceScreen.addPreference(preference);
				// The logo URL comes from the schoolLogo feed with its schoolCode parameter filled
				// in for this school.
				String url = appState.getAppConfigManager().getPopulatedFeedUrl(f, "schoolCode", school.getSchoolCode());
				preference.setImageUrl(url);
			}
		}
	}

}
