/*
 * Feeds a ViewPager one SLRosterDetailsFragment per id, position for position. getItem picks one
 * of the two protected factory methods, which subclasses may override to return their own
 * fragment.
 */
package com.elvaria.android.rosters.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;

import com.elvaria.android.rosters.fragments.SLRosterDetailsFragment;

import java.util.List;

/**
 * One roster details page per person id. With a roster list id each page loads the person from
 * that list.
 */
public class SLRosterDetailsPagerAdapter extends FragmentStatePagerAdapter {

    private final List<String> mRosterIds;
    private final String mRosterListId;

    public SLRosterDetailsPagerAdapter(FragmentManager fm, List<String> rosterIds) {
        this(fm, rosterIds, null);
    }

    public SLRosterDetailsPagerAdapter(FragmentManager fm, List<String> rosterIds, String rosterListId) {
        super(fm);
        mRosterIds = rosterIds;
        mRosterListId = rosterListId;
    }

    protected SLRosterDetailsFragment getRosterDetailsFragment(String id) {
        return SLRosterDetailsFragment.newInstance(id);
    }

    protected SLRosterDetailsFragment getRosterDetailsFragment(String id, String rosterListId) {
        return SLRosterDetailsFragment.newInstance(id, rosterListId);
    }

    @Override
    public Fragment getItem(int position) {
        String id = mRosterIds.get(position);
        // TextUtils.isEmpty treats both null and "" as no list id, so either one selects the
        // single-argument factory.
        return TextUtils.isEmpty(mRosterListId) ? getRosterDetailsFragment(id)
                : getRosterDetailsFragment(id, mRosterListId);
    }

    @Override
    public int getCount() {
        // A null id list gives zero pages, so getItem is not called and never reads the null list.
        return mRosterIds == null ? 0 : mRosterIds.size();
    }
}
