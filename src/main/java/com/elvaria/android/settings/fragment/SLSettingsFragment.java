/*
 * Lists settings delivered by the feed loader and sends a tap on one to a handler chosen by its
 * action string. onActivityCreated creates and installs the adapter. onAcceptedFeedResponse
 * replaces the adapter's rows with the received settings and, when prereleaseEnabled is true,
 * appends an environment row read from shared preferences. onListItemClick compares the tapped
 * setting's action case-insensitively against the SETTINGS_ACTION constants. Every handler here is
 * empty, so behaviour comes from subclass overrides.
 */
package com.elvaria.android.settings.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.google.gson.GsonBuilder;
import com.elvaria.android.application.SLFeedListFragment;
import com.elvaria.android.model.settings.Setting;
import com.elvaria.android.model.settings.Settings;
import com.elvaria.android.networking.feed.SLFeedLoaderError;
import com.elvaria.android.settings.R;
import com.elvaria.android.settings.adapter.SLSettingsListAdapter;

public class SLSettingsFragment extends SLFeedListFragment<Settings> {

    protected SLSettingsListAdapter mAdapter;
    /**
     * When true, each accepted non-empty response ends with an extra environment row.
     */
    protected boolean prereleaseEnabled;
    /**
     * Fallback environment name shown in that row when the preference holds no value.
     */
    protected String defaultEnvironment;

    public static final String SETTINGS_ACTION_ALERTS = "alerts";
    public static final String SETTINGS_ACTION_MAIL = "mail";
    public static final String SETTINGS_ACTION_WEB = "web";
    public static final String SETTINGS_ACTION_WHATS_NEW = "whatsNew";
    public static final String SETTINGS_ACTION_ZOS = "zos";
    public static final String SETTINGS_ACTION_VERSION = "version";
    public static final String SETTINGS_ACTION_REVIEW = "review";
    public static final String SETTINGS_ACTION_TOGGLE_ENVIRONMENT = "toggleEnvironment";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // mAdapter stays null until this runs; onAcceptedFeedResponse and onListItemClick check
        // for that.
        mAdapter = createListAdapter();
        setListAdapter(mAdapter);
    }

    @Override
    public Class<Settings> getResponseType() {
        return Settings.class;
    }

    @Override
    public void onFeedError(SLFeedLoaderError error) {
        super.onFeedError(error);
        // Switches from the progress view to the list even after an error, so the fragment leaves
        // its loading state whatever the outcome.
        setListShown(true);
    }

    @Override
    protected void onAcceptedFeedResponse(Settings settings) {
        // A null or empty response, or a missing adapter, leaves the current rows in place; only
        // the list visibility changes.
        if (settings != null && settings.getSettings() != null && !settings.getSettings().isEmpty() && mAdapter != null) {
            mAdapter.clear();
            for (Setting setting : settings.getSettings()) {
                mAdapter.add(setting);
            }

            if (prereleaseEnabled) {
                // The environment is read on every accepted response; e.g. with no stored value
                // and defaultEnvironment "prod", the row reads Environment 'prod'.
                SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getActivity());
                String environment = p.getString("enironmentPreference", defaultEnvironment);
                Setting e = new Setting();
                // Action and type both use the toggle constant, so a tap on this row reaches
                // handleToggleEnvironmentAction.
                e.setAction(SETTINGS_ACTION_TOGGLE_ENVIRONMENT);
                e.setTitle("Environment '" + environment + "'");
                e.setType(SETTINGS_ACTION_TOGGLE_ENVIRONMENT);
                mAdapter.add(e);
            }

            // One notify after all rows are added; whether each add also notifies depends on the
            // adapter's own setting.
            mAdapter.notifyDataSetChanged();

            setListShown(true);
        } else {
            setListShown(true);
        }
    }

    protected void trackPageView() {
    }

    protected String getAnalyticsScreenName() {
        return null;
    }

    @Override
    public String[] getAdditionalTemplateKeyValues() {
        return new String[]{};
    }

    @Override
    public GsonBuilder getGsonBuilder() {
        return null;
    }

    @Override
    protected int getResIdMenu() {
        return 0;
    }

    @Override
    protected int getResIdRefreshMenuItem() {
        return 0;
    }

    @Override
    protected int getResIdListView() {
        return R.layout.fragment_settings;
    }

    @Override
    public String getSectionId() {
        return "settings";
    }

    @Override
    protected SLSettingsListAdapter createListAdapter() {
        return new SLSettingsListAdapter(getActivity());
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Items that are null or have a null or empty action are ignored entirely, including the
        // superclass click handling.
        if (mAdapter != null && mAdapter.getItem(position) != null && !TextUtils.isEmpty(mAdapter.getItem(position).getAction())) {
            super.onListItemClick(l, v, position, id);
            Setting setting = mAdapter.getItem(position);

            // The comparison ignores case, so an action of "WEB" or "Web" reaches handleWebAction;
            // an action matching no constant goes to handleUnknownAction.
            if (SETTINGS_ACTION_ALERTS.equalsIgnoreCase(setting.getAction())) {
                handleAlertsAction(setting);
            } else if (SETTINGS_ACTION_MAIL.equalsIgnoreCase(setting.getAction())) {
                handleMailAction(setting);
            } else if (SETTINGS_ACTION_WEB.equalsIgnoreCase(setting.getAction())) {
                handleWebAction(setting);
            } else if (SETTINGS_ACTION_WHATS_NEW.equalsIgnoreCase(setting.getAction())) {
                handleWhatsNewAction(setting);
            } else if (SETTINGS_ACTION_ZOS.equalsIgnoreCase(setting.getAction())) {
                handleZosAction(setting);
            } else if (SETTINGS_ACTION_VERSION.equalsIgnoreCase(setting.getAction())) {
                handleVersionAction(setting);
            } else if (SETTINGS_ACTION_REVIEW.equalsIgnoreCase(setting.getAction())) {
                handleReviewAction(setting);
            } else if (SETTINGS_ACTION_TOGGLE_ENVIRONMENT.equalsIgnoreCase(setting.getAction())) {
                handleToggleEnvironmentAction(setting);
            } else {
                handleUnknownAction(setting);
            }
        }
    }

    /**
     * These hooks do nothing here unless a subclass overrides them for their action.
     */
    protected void handleReviewAction(Setting setting) {
    }

    protected void handleAlertsAction(Setting setting) {
    }

    protected void handleMailAction(Setting setting) {
    }

    protected void handleWebAction(Setting setting) {
    }

    protected void handleZosAction(Setting setting) {
    }

    protected void handleWhatsNewAction(Setting setting) {
    }

    protected void handleVersionAction(Setting setting) {
    }

    protected void handleUnknownAction(Setting setting) {
    }

    protected void handleToggleEnvironmentAction(Setting setting) {
    }

    /**
     * Leaves the adapter untouched; rows are replaced only in onAcceptedFeedResponse.
     */
    @Override
    public void clearAdapter() {
    }

    /**
     * Returns the field rather than the list view's adapter, so the result is null before
     * onActivityCreated runs.
     */
    @Override
    public SLSettingsListAdapter getListAdapter() {
        return mAdapter;
    }
}
