/*
 * Plugs the app's own RosterDetailsFragment into the shared roster pager. The base adapter keeps
 * the roster ids and calls these factory methods to build each page, passing the roster list id
 * when one was given.
 */
package com.elvaria.android.sportsapp.adapter;

import android.support.v4.app.FragmentManager;

import com.elvaria.android.rosters.adapters.SLRosterDetailsPagerAdapter;
import com.elvaria.android.rosters.fragments.SLRosterDetailsFragment;
import com.elvaria.android.sportsapp.fragment.RosterDetailsFragment;

import java.util.List;

public class RosterDetailsPagerAdapter extends SLRosterDetailsPagerAdapter {

    public RosterDetailsPagerAdapter(FragmentManager fm, List<String> rosterIds) {
        super(fm, rosterIds);
    }

    public RosterDetailsPagerAdapter(FragmentManager fm, List<String> rosterIds, String rosterListId) {
        super(fm, rosterIds, rosterListId);
    }

    @Override
    protected RosterDetailsFragment getRosterDetailsFragment(String id) {
        return RosterDetailsFragment.newInstance(id);
    }

    @Override
    protected SLRosterDetailsFragment getRosterDetailsFragment(String id, String rosterListId) {
        return RosterDetailsFragment.newInstance(id, rosterListId);
    }

}
