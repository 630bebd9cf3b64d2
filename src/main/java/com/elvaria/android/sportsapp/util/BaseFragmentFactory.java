/*
 * Maps a section id to the fragment that shows that section. A fixed set of known ids each gets
 * its own list, grid or home fragment, and any other id falls back to a generic page fragment. The
 * factory holds no state, so each call builds a new fragment.
 */
package com.elvaria.android.sportsapp.util;

import android.support.v4.app.Fragment;

import com.elvaria.android.sportsapp.fragment.EventListFragment;
import com.elvaria.android.sportsapp.fragment.FeaturedGridFragment;
import com.elvaria.android.sportsapp.fragment.GalleryListFragment;
import com.elvaria.android.sportsapp.fragment.HomePageFragment;
import com.elvaria.android.sportsapp.fragment.NewsListFragment;
import com.elvaria.android.sportsapp.fragment.PageFragment;
import com.elvaria.android.sportsapp.fragment.RosterGridFragment;
import com.elvaria.android.sportsapp.fragment.StandingsListFragment;
import com.elvaria.android.sportsapp.fragment.TwitterListFragment;
import com.elvaria.android.sportsapp.fragment.VideoListFragment;

public class BaseFragmentFactory {
    /**
     * Each test calls equalsIgnoreCase on the literal, so "News" and "NEWS" both match the news
     * list. A null id matches nothing and reaches the fallback as PageFragment.newInstance(null).
     * The first match wins, in the order written.
     */
    public Fragment getFragmentForSectionId(String sectionId) {
        Fragment fragment;

        if ("news".equalsIgnoreCase(sectionId)) {
            fragment = NewsListFragment.newInstance(sectionId);
        } else if ("videos".equalsIgnoreCase(sectionId)) {
            fragment = VideoListFragment.newInstance(sectionId);
        } else if ("social".equalsIgnoreCase(sectionId)) {
            fragment = TwitterListFragment.newInstance(sectionId);
        } else if ("galleries".equalsIgnoreCase(sectionId)) {
            fragment = GalleryListFragment.newInstance(sectionId);
        } else if ("roster".equalsIgnoreCase(sectionId)) {
            fragment = RosterGridFragment.newInstance(sectionId);
        } else if ("events".equalsIgnoreCase(sectionId)) {
            fragment = EventListFragment.newInstance(sectionId);
        } else if ("standings".equalsIgnoreCase(sectionId)) {
            fragment = StandingsListFragment.newInstance(sectionId);
        } else if ("featured".equalsIgnoreCase(sectionId)) {
            fragment = FeaturedGridFragment.newInstance(sectionId);
        } else if ("homepage".equalsIgnoreCase(sectionId)) {
            // This is the only branch that does not pass the section id on to the fragment.
            fragment = HomePageFragment.newInstance();
        } else {
            // Every id not listed above, for example "tickets", becomes a generic page built from
            // that id.
            fragment = PageFragment.newInstance(sectionId);
        }

        return fragment;
    }
}
