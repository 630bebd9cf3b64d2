/*
 * Handles the actions of SLSettingsFragment rows. A web row opens its URL after SportsApplication
 * fills in the template. A mail row opens a FeedbackDialog. An alerts row starts an intent with
 * the configured action, limited to the app's package. A review row opens the store page for that
 * package. The dialog is kept in a field so onDestroy can close it if it is still showing.
 */
package com.elvaria.android.sportsapp.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.elvaria.android.model.settings.Setting;
import com.elvaria.android.settings.adapter.SLSettingsListAdapter;
import com.elvaria.android.settings.fragment.SLSettingsFragment;
import com.elvaria.android.sportsapp.R;
import com.elvaria.android.sportsapp.SportsApplication;
import com.elvaria.android.sportsapp.adapter.SettingsListAdapter;
import com.elvaria.android.sportsapp.util.TrackerUtil;
import com.elvaria.android.sportsapp.utils.IntentUtils;
import com.elvaria.android.sportsapp.view.FeedbackDialog;

/***
 * A simple extension of {@link SLSettingsFragment}.
 */
public class SettingsListFragment extends SLSettingsFragment
{
    /**
     * Holds the latest dialog so onDestroy can dismiss it; each mail action replaces it with a new
     * one.
     */
    private FeedbackDialog mFeedbackDialog;

    @Override
    public void onStart()
    {
        super.onStart();

        if(getResources().getBoolean(R.bool.send_analytics))
        {
            TrackerUtil.sendAnalyticsEvent("Fragment View", getString(R.string.analytics_sportsapp_settings_fragment));
        }
    }
    protected void handleWebAction(Setting setting) {
        // A null setting or an empty URL does nothing.
        if (setting != null && !TextUtils.isEmpty(setting.getUrl())) {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The cast requires the application to be a SportsApplication, which fills the
            // templated parts of the URL.
            String url = ((SportsApplication) getSLApplication()).getPopulatedTemplatizedUrl(setting.getUrl());
            intent.setData(Uri.parse(url));

            // The activity is started only if some app can handle the intent, so a device with no
            // handler simply ignores the tap.
            if (IntentUtils.isIntentAvailable(getActivity().getPackageManager(), intent)) {
                startActivity(intent);
            }
        }
    }

    @Override
    protected void handleMailAction(Setting setting) {
        showFeedbackTypeDialog();
    }

    private void showFeedbackTypeDialog() {

        // Each call builds a new dialog, so repeated taps can open more than one, and the field
        // keeps only the last.
        mFeedbackDialog = new FeedbackDialog(getActivity(), (SportsApplication)getActivity().getApplication());
        mFeedbackDialog.show();

    }

    @Override
    protected void handleAlertsAction(Setting setting) {

        Intent intent = new Intent(getString(R.string.app_alerts_action));
        // Limiting the intent to the app package sends the alerts action only to components in
        // that package.
        intent.setPackage(getString(R.string.app_package));
        startActivity(intent);

    }

    @Override
    protected void handleReviewAction(Setting setting) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The store URL is built from the app_package string, so that resource decides which
        // listing opens.
        intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.app_package)));
        if (IntentUtils.isIntentAvailable(getActivity().getPackageManager(), intent)) {
            startActivity(intent);
        }
    }

    @Override
    protected SLSettingsListAdapter createListAdapter() {
        return new SettingsListAdapter(getActivity(), getAppState());
    }

    @Override
    public void onDestroy()
    {

        super.onDestroy();
        // Only a dialog still on screen is dismissed, so it is not left attached to a window that
        // is going away.
        if (mFeedbackDialog != null && mFeedbackDialog.isShowing())
        {
            mFeedbackDialog.dismiss();
        }
    }
}
