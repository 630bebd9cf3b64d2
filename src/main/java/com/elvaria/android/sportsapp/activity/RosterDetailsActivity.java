package com.elvaria.android.sportsapp.activity;

import com.elvaria.android.rosters.activities.SLRosterDetailsActivity;
import com.elvaria.android.rosters.adapters.SLRosterDetailsPagerAdapter;
import com.elvaria.android.sportsapp.adapter.RosterDetailsPagerAdapter;

/**
 * Roster details pager with this app's details pages, loaded from the roster list they were
 * picked in.
 */
public class RosterDetailsActivity extends SLRosterDetailsActivity {

    @Override
    protected SLRosterDetailsPagerAdapter getRosterDetailsPagerAdapter() {
        return new RosterDetailsPagerAdapter(getSupportFragmentManager(), mRosterUids, mRosterListId);
    }
}
