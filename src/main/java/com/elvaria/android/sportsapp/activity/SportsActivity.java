/*
 * Answers SLActivity's account and config queries from app resources and from SportsApplication.
 * It also handles the watch-live menu item before passing any other item up to SLActivity.
 */
package com.elvaria.android.sportsapp.activity;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.MenuItem;

import com.elvaria.android.application.SLActivity;
import com.elvaria.android.sportsapp.R;
import com.elvaria.android.sportsapp.SportsApplication;
import com.elvaria.android.sportsapp.fragment.WatchLiveEventsDialogFragment;
import com.elvaria.android.sportsapp.utils.IntentUtils;

/**
 * Base activity of the app. Supplies the account information and config
 * settings to {@link SLActivity} and handles the watch live menu item.
 */
public class SportsActivity extends SLActivity {

    /**
     * ACCOUNT INFO
     */
    @Override
    public String getContentAuthority() {
        return getString(R.string.sync_authority);
    }

    @Override
    public String getAccountType() {
        return getString(R.string.sync_account_type);
    }

    @Override
    public String getAccountName() {
        return getString(R.string.sync_account_name);
    }

    @Override
    public long getConfigPollFrequency() {
        // The config poll frequency comes straight from an integer resource, widened to long.
        return getResources().getInteger(R.integer.ttl_config);
    }

    @Override
    public void onConfigDataReady() {

    }

    @Override
    public void onStatDataReady() {

    }

    @Override
    public String getConfigUrl() {
        // Requires the application object to be a SportsApplication, or the cast throws
        // ClassCastException.
        return ((SportsApplication)getApplication()).getConfigUrl();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean itemClickHandled = false;

        switch (item.getItemId()) {

            case R.id.menu_live_events:

                // An external watch-live activity is tried only when the flag is on and an action
                // string is configured. If no activity resolves that action, the break leaves the
                // item unhandled and it goes to SLActivity. The in-app dialog is reached only when
                // the flag is off or the action is empty.
                if(getResources().getBoolean(R.bool.use_watch_live_action) && !TextUtils.isEmpty(getString(R.string.watch_live_activity_action))) {

                    final Intent intent = new Intent(getString(R.string.watch_live_activity_action));
                    if (IntentUtils.isIntentAvailable(getPackageManager(), intent)) {
                        startActivity(intent);
                        itemClickHandled = true;
                    }

                    break;
                }

                DialogFragment watchLiveDialogFragment = new WatchLiveEventsDialogFragment();
                watchLiveDialogFragment.show(getSupportFragmentManager(), "WatchLiveDialogFragment");

                itemClickHandled = true;

                break;
        }

        // Any item not consumed above, including a watch-live tap with no matching activity, falls
        // through to the base class.
        if (!itemClickHandled) {
            itemClickHandled = super.onOptionsItemSelected(item);
        }

        return itemClickHandled;
    }
}
