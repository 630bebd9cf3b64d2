/*
 * Shows the standings for the current sport, with one StandingsAdapter per division stacked in a
 * MergeAdapter. Feeds for the "standings" section come through BaseListFragment, which calls
 * onAcceptedFeedResponse or onFeedError. When the current sport equals ALL_SPORTS, loadFeed and
 * reloadFeed skip the request and call onAcceptedFeedResponse with null. That shows an empty list
 * with a prompt to pick a single sport. A view event goes to analytics on each start when the
 * send_analytics flag is set.
 */
package com.elvaria.android.sportsapp.fragment;

import android.widget.ListAdapter;

import com.commonsware.cwac.merge.MergeAdapter;
import com.elvaria.android.model.standings.Division;
import com.elvaria.android.model.standings.StandingsList;
import com.elvaria.android.networking.feed.SLFeedLoaderError;
import com.elvaria.android.sportsapp.R;
import com.elvaria.android.sportsapp.util.TrackerUtil;

public class StandingsListFragment extends BaseListFragment<StandingsList> {

    public static final StandingsListFragment newInstance(final String sectionId) {
        StandingsListFragment listFragment = new StandingsListFragment();

        return listFragment;
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onStart()
     */
    @Override
    public void onStart() {
        super.onStart();

        if (getResources().getBoolean(R.bool.send_analytics)) {
            TrackerUtil.sendAnalyticsEvent("Fragment View", getString(R.string.analytics_sportsapp_standings_list_fragment));
        }
    }

    @Override
    protected void onAcceptedFeedResponse(StandingsList item) {
        // The empty text is chosen before the list is filled, so it shows when no division
        // qualifies.
        final String sportCode = getCurrentSport();
        if (ALL_SPORTS.equals(sportCode)) {
            setEmptyText(getString(R.string.choose_individual_sport));
        } else {
            setEmptyText(getString(R.string.no_standings_content_found));
        }
        // clearAdapter swaps in a new MergeAdapter rather than emptying the old one, so each
        // response builds its adapters afresh.
        if (mMergeAdapter == null) {
            mMergeAdapter = (MergeAdapter) createListAdapter();
        } else {
            clearAdapter();
        }

        if (item != null && item.getDivisions() != null) {
            for (Division div : item.getDivisions()) {
                // Divisions that are null or have no schools get no adapter, so no title row
                // appears without teams.
                if (div != null && div.getSchools() != null && div.getSchools().size() != 0) {
                    StandingsAdapter adapter = new StandingsAdapter(getActivity());
                    adapter.addDivisionStandings(div);
                    mMergeAdapter.addAdapter(adapter);
                }
            }
        }
        setListAdapter(mMergeAdapter);

        setListShown(true);
    }

    @Override
    public void onFeedError(SLFeedLoaderError error) {
        // Errors after detach are ignored. Otherwise the list shows empty with an error text, or
        // with the choose-sport prompt when the sport is ALL_SPORTS.
        if (isAdded()) {
            clearAdapter();
            final String sportCode = getCurrentSport();
            if (ALL_SPORTS.equals(sportCode)) {
                setEmptyText(getString(R.string.choose_individual_sport));
            } else {
                setEmptyText(getString(R.string.error_loading_content));
            }
            setListAdapter(mMergeAdapter);
            setListShown(true);
        }
    }

    private MergeAdapter mMergeAdapter;

    protected static final String SECTION_ID = "standings";

    private static final String ALL_SPORTS = "";

    private static final String TAG = StandingsListFragment.class.getSimpleName();

    /* (non-Javadoc)
     * @see com.elvaria.android.sportsapp.fragment.BaseListFragment#getResIdListView()
     */
    @Override
    protected int getResIdListView() {
        return R.layout.view_standings_list;
    }

    /* (non-Javadoc)
     * @see com.elvaria.android.sportsapp.fragment.BaseListFragment#getSectionId()
     */
    @Override
    public String getSectionId() {
        return SECTION_ID;
    }

    /* (non-Javadoc)
     * @see com.elvaria.android.sportsapp.fragment.BaseListFragment#createListAdapter()
     */
    @Override
    protected ListAdapter createListAdapter() {
        return new MergeAdapter();
    }

    @Override
    public Class<StandingsList> getResponseType() {
        return StandingsList.class;
    }

    @Override
    public void clearAdapter() {
        mMergeAdapter = new MergeAdapter();
    }

    @Override
    protected void loadFeed() {
        String sportCode = getCurrentSport();
        // For ALL_SPORTS no request is made and the empty prompt is shown directly; reloadFeed
        // below follows the same rule.
        if (!ALL_SPORTS.equals(sportCode)) {
            super.loadFeed();
        } else {
            onAcceptedFeedResponse(null);
        }
    }

    @Override
    protected void reloadFeed() {
        String sportCode = getCurrentSport();
        if (!ALL_SPORTS.equals(sportCode)) {
            super.reloadFeed();
        } else {
            onAcceptedFeedResponse(null);
        }
    }
}
