/*
 * Configures SLRosterGridFragment for this app. It supplies the grid adapter, the
 * RosterDetailsActivity intent used for item clicks, and the menu, string and layout resource ids
 * the base class asks for. After the view is created it adjusts the grid's drawing. On start it
 * may send an analytics event, and on resume it asks the hosting MainActivity to set up ads. When
 * the use_live_events_menu flag is set, the live events menu item is hidden while the navigation
 * drawer is open.
 */
package com.elvaria.android.sportsapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.elvaria.android.application.SLDrawerActivity;
import com.elvaria.android.rosters.fragments.SLRosterGridFragment;
import com.elvaria.android.sportsapp.R;
import com.elvaria.android.sportsapp.activity.MainActivity;
import com.elvaria.android.sportsapp.activity.RosterDetailsActivity;
import com.elvaria.android.sportsapp.adapter.RosterGridAdapter;
import com.elvaria.android.sportsapp.util.TrackerUtil;

/***
 * A simple {@link SLRosterGridFragment} subclass.
 */
public class RosterGridFragment extends SLRosterGridFragment {

    public final static String USE_LIVE_EVENTS_MENU = "useLiveEventsMenu";

    /***
     * Create and return a new instance of the RosterGridFragment class
     *
     * @param sectionId id which defines a section of the app
     * @return the new instance of the RosterGridFragment class
     */
    public static RosterGridFragment newInstance(String sectionId) {

        // The section id parameter is not stored, so every instance is the same.
        RosterGridFragment rosterGridFragment = new RosterGridFragment();
        return rosterGridFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Draws the selector above the item views and, with clipToPadding off, lets rows scroll
        // through the grid's padding.
        getGridView().setDrawSelectorOnTop(true);
        getGridView().setClipToPadding(false);
    }

    /***
     * Called when the Fragment is visible to the user
     */
    @Override
    public void onStart()
    {
        super.onStart();

        if(getResources().getBoolean(R.bool.send_analytics))
        {
            TrackerUtil.sendAnalyticsEvent("Fragment View", getString(R.string.analytics_sportsapp_roster_list_fragment));
        }
    }




    /**
     * Kept empty; this screen's view event is sent from onStart instead.
     */
    @Override
    protected void trackPageView() {


    }



    @Override
    protected RosterGridAdapter createAdapter()
    {
        return new RosterGridAdapter(getActivity());
    }

    @Override
    protected Intent getOnGridItemClickIntent()
    {
        // Only the target activity is set here; any extras are left to the base class.
        return new Intent(getActivity(), RosterDetailsActivity.class);
    }

    @Override
    protected int getResIdMenu()
    {
        return R.menu.menu_list_fragment;
    }

    @Override
    protected int getResIdRefreshMenuItem()
    {
        return R.id.menu_list_fragment_refresh;
    }

    @Override
    protected int getResIdErrorLoadingContentText()
    {
        return R.string.error_loading_content;
    }

    @Override
    protected int getResIdEmptyText()
    {
        return R.string.default_list_empty_text;
    }

    @Override
    protected int getResIdGridView()
    {
        return R.layout.fragment_roster_grid_view;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The cast requires the host to be a MainActivity, and getActivity can be null once
        // detached, hence the null check.
        MainActivity activity = (MainActivity)getActivity();
        // Ads are set up only when the inherited mListViewPositionFirstRun flag is false.
        if (activity != null
                && !mListViewPositionFirstRun)
        {
            activity.initAds();
        }

    }


    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The item is changed only when the live events resource flag is true and the host is an
        // SLDrawerActivity. It is hidden while the drawer is open and shown when the drawer is
        // closed.
        if (getResources().getBoolean(R.bool.use_live_events_menu)) {
            MenuItem item = menu.findItem(R.id.menu_live_events);
            if (item != null && getActivity() != null && getActivity() instanceof SLDrawerActivity) {
                item.setVisible(!(((SLDrawerActivity) getActivity()).isDrawerOpen()));
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Inflates the menu named by getResIdMenu; onPrepareOptionsMenu then looks for
        // menu_live_events in it and ignores a missing item.
        inflater.inflate(getResIdMenu(), menu);
    }


}
