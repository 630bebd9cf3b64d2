/*
 * Specialises SLRosterDetailsFragment for one person. Its factory methods put the person id, and
 * optionally a roster list id, into the arguments. After the base class builds the view, it lets
 * the scroll view draw into its padding. It also supplies a default roster image and sends an
 * analytics view event on start when the send_analytics flag is set.
 */
package com.elvaria.android.sportsapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.elvaria.android.rosters.fragments.SLRosterDetailsFragment;
import com.elvaria.android.sportsapp.R;
import com.elvaria.android.sportsapp.util.TrackerUtil;

public class RosterDetailsFragment extends SLRosterDetailsFragment
{

    public static RosterDetailsFragment newInstance(String personId)
    {
        RosterDetailsFragment fragment = new RosterDetailsFragment();
        Bundle args = new Bundle();
        // The argument keys are plain string literals, so any code reading them must use exactly
        // the same strings.
        args.putString("extra_person_id", personId);
        fragment.setArguments(args);

        return fragment;
    }

    public static RosterDetailsFragment newInstance(String personId, String rosterListId)
    {
        RosterDetailsFragment fragment = new RosterDetailsFragment();
        Bundle args = new Bundle();
        args.putString("extra_person_id", personId);
        // This overload differs from the single-argument one only by also storing the roster list
        // id.
        args.putString("extra_roster_list_id", rosterListId);
        fragment.setArguments(args);

        return fragment;
    }
    @Override
    public void onStart()
    {
        super.onStart();

        if(getResources().getBoolean(R.bool.send_analytics))
        {
            TrackerUtil.sendAnalyticsEvent("Fragment View", getString(R.string.analytics_sportsapp_roster_details_fragment));
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The base class must inflate a layout containing roster_detail_scroll_view; otherwise the
        // lookup returns null and the next line throws.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        ScrollView scrollView = (ScrollView) v.findViewById(R.id.roster_detail_scroll_view);
        scrollView.setClipToPadding(false);


        return v;
    }



    @Override
    protected int getRosterFallbackImageResId()
    {
        // Drawable used when a roster entry has no image of its own.
        return R.drawable.img_default_roster;
    }
}
