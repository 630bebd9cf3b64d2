/*
 * Settings screen that gives SettingsListFragment to SLSettingsActivity as its list content and
 * makes the action bar's home button behave like Back. Every other menu item is left to the base
 * class.
 */
package com.elvaria.android.sportsapp.activity;

import android.view.MenuItem;

import com.elvaria.android.settings.activity.SLSettingsActivity;
import com.elvaria.android.settings.fragment.SLSettingsFragment;
import com.elvaria.android.sportsapp.fragment.SettingsListFragment;

public class SettingsActivity extends SLSettingsActivity {

    @Override
    protected SLSettingsFragment getSettingsListFragment() {
        return new SettingsListFragment();
    }
    
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean didItemClick = false;

        switch (item.getItemId()) {
            // Up returns to the previous screen through back navigation.
            case android.R.id.home:
                super.onBackPressed();
                didItemClick = true;
                break;

            default:
                didItemClick = super.onOptionsItemSelected(item);
                break;
        }

        return didItemClick;
    }

}
