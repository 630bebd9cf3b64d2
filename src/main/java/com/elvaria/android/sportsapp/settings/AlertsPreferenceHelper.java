/*
 * Builds an alerts settings screen of checkbox preferences and keeps the Urban Airship push tag
 * set in step with them. createAlertsPreferences can add a global custom-alert checkbox and a
 * show-alerts category. It then adds one category per alertable sport, each holding checkboxes
 * whose keys are tag strings formatted from string resources with the school and sport codes.
 * Every checkbox created here registers this helper as its change listener, so each toggle adds or
 * removes its key in the push tags. Flags come from app config metadata read through the
 * application's app state. getSportsPreferenceListFromSchoolCode supplies the sport list and title
 * that the builder takes.
 */
package com.elvaria.android.sportsapp.settings;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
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
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AlertsPreferenceHelper implements Preference.OnPreferenceChangeListener {

    private static final String TAG = AlertsPreferenceHelper.class.getSimpleName();

    /**
     * Adds preferences to root in a fixed order: the global custom checkbox, the show-alerts
     * category, then either the no-sports row or an optional title row followed by one category
     * per sport. The first two are skipped when the is_conference resource is true. A sport counts
     * only when it is alertable and has a non-empty code, so two sports that are both not
     * alertable give just the no-sports row. An alertable sport whose category is later dropped
     * for having no checkboxes still counts, so the no-sports row is not added in that case.
     */
    public void createAlertsPreferences(Context context, PreferenceScreen root, String schoolCode, String titlePreference, List<Sport> sports) {

        if (getIsCustomAlertsEnabled(context) && !context.getResources().getBoolean(R.bool.is_conference)) {
            // Passes "all" as the sport code, so this global key is formatted from the school code
            // and "all".
            addCustomAlertsPreferences(context, root, schoolCode, "all");
        }

        if (getIsMediaAlertsEnabled(context) && !context.getResources().getBoolean(R.bool.is_conference)) {
            addLiveShowsPreferences(context, root, schoolCode);
        }

        if (sports == null || sports.isEmpty()) {
            showDefaultPreference(context, root);
        } else {
            if (!TextUtils.isEmpty(titlePreference)) {
                showFragmentHeaderTitle(context, root, titlePreference, schoolCode);
            }
            boolean hasAlertableSports = false;

            for (Sport sport : sports) {
                if (sport.isAlertable() && !TextUtils.isEmpty(sport.getSportCode())) {
                    addSchoolPreferences(context, root, schoolCode, sport);
                    hasAlertableSports = true;
                }
            }

            if (!hasAlertableSports) {
                showDefaultPreference(context, root);
            }
        }

    }

    /**
     * Adds the sport's category to root first, then fills it with checkboxes keyed by school and
     * sport code. At the end the category is removed if no checkbox was added, so a sport with
     * neither the sport-level custom type nor auto alerts leaves no empty header behind.
     */
    private void addSchoolPreferences(Context context, PreferenceScreen root, String schoolCode, Sport sport) {
        PreferenceManager.getDefaultSharedPreferences(context);
        SLAppState appState = ((SLApplication) context.getApplicationContext()).getAppState();

        // The sport icon URL is resolved but not applied to the category
        Feed feed = appState.getAppConfigManager().getFeedByType("sportIcon");
        appState.getAppConfigManager().getPopulatedFeedUrl(feed, "sportCode", sport.getSportCode());
        ImageViewPreferenceCategory inlinePrefCat = new ImageViewPreferenceCategory(context);
        inlinePrefCat.setTitle(sport.getProgramName().toUpperCase());
        root.addPreference(inlinePrefCat);

        String tag;

        boolean hasPreferences = false;

        String customAlertType = null;

        // A "customAlertType" value that is present but not a String would throw
        // ClassCastException here.
        if (appState.getAppConfig().getMetadata().containsKey("customAlertType")) {
            customAlertType = (String) appState.getAppConfig().getMetadata().get("customAlertType");
        }

        // A per-sport custom checkbox appears only when that value is exactly "sport".
        if (!TextUtils.isEmpty(customAlertType) && customAlertType.equals("sport")) {
            // add custom checkbox
            tag = getCustomAlertTag(context, schoolCode, sport.getSportCode());
            addCheckboxPreference(context, inlinePrefCat, tag, context.getString(R.string.settings_alerts_sport_custom), "", 30);
            hasPreferences = true;
        }

        // Three checkboxes in fixed order: live media, game start and final. Each has its own tag
        // built from the same school and sport codes.
        if (sport.supportsAutoAlerts()) {

            // add live broadcast checkbox
            tag = getLiveBroadcastStartAlertTag(context, schoolCode, sport.getSportCode());
            addCheckboxPreference(context, inlinePrefCat, tag, context.getString(R.string.settings_alerts_live_media), "", 30);

            // add game start checkbox
            tag = getInProgressAlertTag(context, schoolCode, sport.getSportCode());
            addCheckboxPreference(context, inlinePrefCat, tag, context.getString(R.string.settings_alerts_game_start), "", 30);

            // add final checkbox
            tag = getFinalAlertTag(context, schoolCode, sport.getSportCode());
            addCheckboxPreference(context, inlinePrefCat, tag, context.getString(R.string.settings_alerts_game_final), "", 30);

            hasPreferences = true;
        }


        if (!hasPreferences) {
            root.removePreference(inlinePrefCat);
        }

    }

    /**
     * The key becomes the push tag that onPreferenceChange adds or removes. An icon loads only for
     * a non-empty iconUrl. A resizeInDp of -1 or lower loads the icon at its natural size;
     * otherwise it is scaled to that many dp square. Callers here pass an empty or null url, so no
     * icon loads.
     */
    private void addCheckboxPreference(Context context, PreferenceCategory inlinePrefCat, String tag, String title, String iconUrl, int resizeInDp) {

        ImageViewCheckboxPreference checkboxPref = new ImageViewCheckboxPreference(context);
        checkboxPref.setKey(tag);
        checkboxPref.setTitle(title);
        if (!TextUtils.isEmpty(iconUrl)) {
            if (resizeInDp > -1) {
                checkboxPref.setImageUrlAndResize(iconUrl, resizeInDp);
            } else {
                checkboxPref.setImageUrl(iconUrl);
            }
        }
        checkboxPref.setOnPreferenceChangeListener(this);
        inlinePrefCat.addPreference(checkboxPref);

    }

    /**
     * Adds a non-selectable header row showing the given title and the school logo from the
     * "schoolLogo" feed, with its URL filled in from the school code.
     */
    private void showFragmentHeaderTitle(Context context, PreferenceScreen root, String titlePreference, String schoolCode) {

        // Add title
        ImageViewPreference titlePref = new ImageViewPreference(context);

        SLAppState appState = ((SLApplication) context.getApplicationContext()).getAppState();
        Feed feed = appState.getAppConfigManager().getFeedByType("schoolLogo");
        String url = appState.getAppConfigManager().getPopulatedFeedUrl(feed, "schoolCode", schoolCode);
        titlePref.setImageUrl(url);

        titlePref.setTitle(titlePreference);
        titlePref.setSelectable(false);
        root.addPreference(titlePref);
    }

    /**
     * Returns true only when metadata maps "isMediaAlertsEnabled" to Boolean true. A null app
     * state, config or metadata, or a missing key, gives false, and a non-Boolean value would
     * throw ClassCastException.
     */
    private boolean getIsMediaAlertsEnabled(Context context) {
        SLAppState appState = ((SportsApplication) context.getApplicationContext()).getAppState();
        AppConfig appConfig = (appState == null) ? null : appState.getAppConfigManager().appConfig;

        Map<String, Object> metadata = (appConfig == null) ? null : appConfig.getMetadata();
        return (metadata == null) ? false : (metadata.containsKey("isMediaAlertsEnabled") ? ((Boolean) metadata.get("isMediaAlertsEnabled")).booleanValue() : false);
    }

    /**
     * Returns true only when metadata maps "customAlertsType" to a value equal to "global". The
     * same nulls or a missing key give false.
     */
    private boolean getIsCustomAlertsEnabled(Context context) {
        SLAppState appState = ((SportsApplication) context.getApplicationContext()).getAppState();
        AppConfig appConfig = (appState == null) ? null : appState.getAppConfigManager().appConfig;

        Map<String, Object> metadata = (appConfig == null) ? null : appConfig.getMetadata();
        return (metadata == null) ? false : (metadata.containsKey("customAlertsType") ? metadata.get("customAlertsType").equals("global") : false);
    }

    /**
     * Adds a non-selectable row with the no_sports_available text, used when no sport categories
     * are added.
     */
    private void showDefaultPreference(Context context, PreferenceScreen root) {

        Preference pref = new Preference(context);
        pref.setTitle(context.getString(R.string.no_sports_available));
        pref.setSelectable(false);
        root.addPreference(pref);

    }

    /**
     * Adds a category holding a single show-start checkbox. Its tag uses appCode as the school
     * code and "all" as the sport code, and the null url with -1 means no icon is loaded.
     */
    private void addLiveShowsPreferences(Context context, PreferenceScreen root, String appCode) {
        PreferenceManager.getDefaultSharedPreferences(context);
        PreferenceCategory inlinePrefCat = new PreferenceCategory(context);

        inlinePrefCat.setTitle(context.getString(R.string.show_alerts_title));
        root.addPreference(inlinePrefCat);

        String tag = getStartShowAlertTag(context, appCode, "all");
        String title = context.getString(R.string.settings_alerts_show_start);
        addCheckboxPreference(context, inlinePrefCat, tag, title, null, -1);
    }

    /**
     * Unlike the other checkboxes, this one goes straight into root rather than into a category,
     * and it never gets an icon.
     */
    private void addCustomAlertsPreferences(Context context, PreferenceScreen root, String appCode, String sportCode) {

        String tag = getCustomAlertTag(context, appCode, sportCode);
        String title = context.getString(R.string.custom_alerts_title);

        ImageViewCheckboxPreference checkboxPref = new ImageViewCheckboxPreference(context);
        checkboxPref.setKey(tag);
        checkboxPref.setTitle(title);
        checkboxPref.setOnPreferenceChangeListener(this);

        root.addPreference(checkboxPref);
    }

    /**
     * Fills the template with schoolCode then sportCode; every tag builder below uses the same
     * argument order.
     */
    private String getCustomAlertTag(Context context, String schoolCode, String sportCode) {
        return String.format(context.getString(R.string.settings_alerts_custom_key), schoolCode, sportCode);
    }

    /**
     * Mirrors a checkbox toggle into the push tags: reads the current set, treating null as empty,
     * and adds the preference key when the new value parses as true. Otherwise it removes the key,
     * then writes the whole set back. Any value whose string is not "true", ignoring case, counts
     * as unchecked. Returning true lets the checkbox keep its new state. The cast requires that
     * only checkboxes use this listener.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        CheckBoxPreference pref = (CheckBoxPreference) preference;
        Set<String> tags = UAirship.shared().getPushManager().getTags();
        if (tags == null) {
            tags = new HashSet<String>();
        }

        if (Boolean.parseBoolean(newValue.toString())) {
            if (!tags.contains(pref.getKey())) {
                tags.add(pref.getKey());
            }
        } else {
            if (tags.contains(pref.getKey())) {
                tags.remove(pref.getKey());
            }
        }
        UAirship.shared().getPushManager().setTags(tags);
        return true;
    }

    private String getStartShowAlertTag(Context context, String schoolCode, String sportCode) {
        return context.getString(R.string.settings_alerts_show_start_key, schoolCode, sportCode);
    }

    public static String getInProgressAlertTag(Context context, String schoolCode, String sportCode) {
        return context.getString(R.string.settings_alerts_in_progress_key, schoolCode, sportCode);
    }

    public static String getFinalAlertTag(Context context, String schoolCode, String sportCode) {
        return context.getString(R.string.settings_alerts_final_key, schoolCode, sportCode);
    }

    public static String getLiveBroadcastStartAlertTag(Context context, String schoolCode, String sportCode) {
        return context.getString(R.string.settings_alerts_broadcasting_key, schoolCode, sportCode);
    }

    /**
     * Builds the list of sports for the given school, titled with the school's name.
     * Without a school code all sports are returned with an empty title.
     */
    public SportsPreferenceList getSportsPreferenceListFromSchoolCode(SLAppState appState, String schoolCode) {

        // With a school code and an app state, the full sport list is replaced by a filtered one.
        // A sport stays only if its schoolCodes contains the code exactly, while the title comes
        // from the first school whose code matches ignoring case. For example, code "abc" takes
        // its title from a school coded "ABC" but keeps only sports listing "abc". A null app
        // state gives a null list.
        SportsPreferenceList sportsPreferenceList = new SportsPreferenceList();
        sportsPreferenceList.sportsList = appState != null ? appState.getSports() : null;
        sportsPreferenceList.title = "";
        if (!TextUtils.isEmpty(schoolCode) && appState != null) {
            sportsPreferenceList.sportsList = new ArrayList<>();

            for (Sport sport : appState.getSports()) {
                if (sport.getSchoolCodes() != null && sport.getSchoolCodes().contains(schoolCode)) {
                    sportsPreferenceList.sportsList.add(sport);
                }
            }

            for (School school : appState.getSchools()) {
                if (schoolCode.equalsIgnoreCase(school.getSchoolCode())) {
                    sportsPreferenceList.title = school.getBestName();
                    break;
                }
            }
        }
        return sportsPreferenceList;

    }

    /**
     * Non-static inner class, so an instance needs an enclosing helper. sportsList may be null,
     * which createAlertsPreferences treats like an empty list.
     */
    public class SportsPreferenceList {
        public String title;
        public List<Sport> sportsList;
    }
}
