/*
 * Shows an event's details in one list: a MergeAdapter stacks the synopsis, the box score and
 * venue container, the video link view and a tab strip, then the play, team stats, player stats
 * and pregame adapters. initAdapters creates the merge adapter and inflates the tab strip, and
 * buildMergeAdapters and buildTabs both use them, so it has to run first. The three tabs share the
 * list: each activate method shows one tab adapter and hides the other two. When the chosen
 * adapter is empty, the pregame adapter takes its place with an "unavailable" message. The chosen
 * tab is kept in mCurrentTab and carried through the saved state bundle when the fragment is
 * recreated.
 */
package com.elvaria.android.sportsapp.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.elvaria.android.networking.feed.SLFeedLoaderError;
import com.elvaria.android.sportsapp.R;
import com.elvaria.android.sportsapp.util.TrackerUtil;
import com.elvaria.android.utils.view.TabTextView;

public class EventDetailsSingleColumnFragment extends EventDetailsFragment {
    private static final String TAG = EventDetailsSingleColumnFragment.class.getSimpleName();

    /**
     * Tab identifiers stored in mCurrentTab and in the saved state; activateTabs matches on them
     * by value.
     */
    private static final String PLAY_TAB = "play_tab";
    private static final String TEAM_STATS_TAB = "team_stats_tab";
    private static final String PLAYER_STATS_TAB = "player_stats_tab";

    /**
     * Saved-state key for the current tab; its value differs from the key used by the two-column
     * fragment.
     */
    public static final String EXTRA_CURRENT_TAB = "extra_single_column_current_tab";

    /**
     * Null until it is restored or a tab is activated; activateTabs and onSaveInstanceState both
     * treat null as the play tab.
     */
    private String mCurrentTab;

    private ListView mListView1;

    private MergeAdapter mMergeAdapter;

    /**
     * Tab strip added as a row of the merged list, so the tabs scroll along with the content.
     */
    private ViewGroup mTabScrollView;

    protected TextView mEmptyText;

    protected TabTextView mPlaysTab;
    protected TabTextView mTeamStatsTab;
    protected TabTextView mPlayerStatsTab;

    /**
     * Both values go into the arguments bundle under "uId" and "extra_event_type";
     * onSaveInstanceState later reads "uId" back from it.
     */
    public static EventDetailsFragment newInstance(String uid, String eventType) {
        EventDetailsSingleColumnFragment f = new EventDetailsSingleColumnFragment();
        Bundle args = new Bundle();
        args.putString("uId", uid);
        args.putString("extra_event_type", eventType);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // On first creation mCurrentTab stays null; a restored bundle without the key falls back
        // to the play tab.
        if (savedInstanceState != null) {
            mCurrentTab = savedInstanceState.getString(EXTRA_CURRENT_TAB);

            if (mCurrentTab == null) {
                mCurrentTab = PLAY_TAB;
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView1 = (ListView) view.findViewById(R.id.fragment_event_details_list_view_1);
        mEmptyText = (TextView) view.findViewById(R.id.empty);

        if (mListView1 != null) {
            // Lets rows draw into the list's padding area instead of being cut off at it.
            mListView1.setClipToPadding(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The event is sent on every start, but only when the send_analytics resource flag is
        // true.
        if (getResources().getBoolean(R.bool.send_analytics)) {
            TrackerUtil.sendAnalyticsEvent("Fragment View", getString(R.string.analytics_sportsapp_event_details_fragment));
        }
    }

    @Override
    protected void initAdapters() {
        super.initAdapters();
        mMergeAdapter = new MergeAdapter();
        initVideoLinkView();
        // The list is passed for layout parameters only and the view is not attached; the merge
        // adapter adds it as a row later.
        mTabScrollView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.event_tabs, mListView1, false);
    }

    @Override
    protected void buildMergeAdapters() {
        // Does nothing until initAdapters has created the adapter. The order of the add calls is
        // the order of rows on screen. When mEventType is empty, the box score container, the tab
        // strip and the four adapters are added; otherwise the list holds only the synopsis and
        // the video link.
        if (mMergeAdapter != null) {
            mMergeAdapter.addView(mSynopsisView);
            if (TextUtils.isEmpty(mEventType)) {
                mMergeAdapter.addView(mBoxScoreVenueContainer);
            }
            mMergeAdapter.addView(mVideoLinkView);
            if (TextUtils.isEmpty(mEventType)) {
                mMergeAdapter.addView(mTabScrollView);
                mMergeAdapter.addAdapter(mEventDetailPlayAdapter);
                mMergeAdapter.addAdapter(mTeamStatsAdapter);
                mMergeAdapter.addAdapter(mPlayerStatsAdapter);
                mMergeAdapter.addAdapter(mPregameAdapter);
            }

            mListView1.setAdapter(mMergeAdapter);
        }
    }

    @Override
    protected void buildTabs() {
        // These lookups need the tab strip from initAdapters; if it was never inflated, this
        // throws.
        mPlaysTab = (TabTextView) mTabScrollView.findViewById(R.id.plays_tab);
        mTeamStatsTab = (TabTextView) mTabScrollView.findViewById(R.id.team_stats_tab);
        mPlayerStatsTab = (TabTextView) mTabScrollView.findViewById(R.id.player_stats_tab);

        setAllTabAdapterListeners();

        // Only highlights the play tab; which adapter is visible is decided by the activate
        // methods.
        mPlaysTab.setActive(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A default is written so that a restore always finds a tab value.
        if (mCurrentTab == null) {
            mCurrentTab = PLAY_TAB;
        }

        outState.putString(EXTRA_CURRENT_TAB, mCurrentTab);
        // The event id is copied from the arguments bundle into the saved state so it survives
        // recreation.
        outState.putString("uId", this.getArguments()
                .getString("uId"));
    }

    @Override
    protected void activateTabs() {
        // The saved tab may come back from a parcel as a new String instance, so compare by value
        if (mCurrentTab == null || PLAY_TAB.equals(mCurrentTab)) {
            // A null tab, as on first creation, counts as the play tab; a value that matches none
            // of the three changes nothing.
            activatePlayTab();
        } else if (TEAM_STATS_TAB.equals(mCurrentTab)) {
            activateTeamStatsTab();
        } else if (PLAYER_STATS_TAB.equals(mCurrentTab)) {
            activatePlayerStatsTab();
        }
    }

    @Override
    protected void activatePlayTab() {
        mCurrentTab = PLAY_TAB;
        // The pregame row is reset first, so it only comes back below if the play adapter turns
        // out to be empty.
        mPregameAdapter.setItemShown(false);

        mPlaysTab.setActive(true);
        mEventDetailPlayAdapter.setItemShown(true);

        mTeamStatsTab.setActive(false);
        mTeamStatsAdapter.setItemShown(false);

        mPlayerStatsTab.setActive(false);
        mPlayerStatsAdapter.setItemShown(false);

        // With no plays, the play adapter is hidden and the pregame row shows the
        // plays-unavailable text in its place.
        if (mEventDetailPlayAdapter.getCount() == 0) {
            mEventDetailPlayAdapter.setItemShown(false);
            mPregameAdapter.setItemShown(true);
            mPregameAdapter.setText(getResources().getString(R.string.playStatsUnavailable));
        }
    }

    @Override
    protected void activateTeamStatsTab() {
        mCurrentTab = TEAM_STATS_TAB;
        mPregameAdapter.setItemShown(false);

        mTeamStatsTab.setActive(true);
        mTeamStatsAdapter.setItemShown(true);

        mPlaysTab.setActive(false);
        mEventDetailPlayAdapter.setItemShown(false);

        mPlayerStatsTab.setActive(false);
        mPlayerStatsAdapter.setItemShown(false);

        // With no team stats, the pregame row appears under the tab with the
        // team-stats-unavailable text.
        if (mTeamStatsAdapter.getCount() == 0) {
            mPregameAdapter.setItemShown(true);
            mPregameAdapter.setText(getResources().getString(R.string.teamStatsUnavailable));
        }
    }

    @Override
    protected void activatePlayerStatsTab() {
        mCurrentTab = PLAYER_STATS_TAB;
        mPregameAdapter.setItemShown(false);

        mPlayerStatsTab.setActive(true);
        mPlayerStatsAdapter.setItemShown(true);

        mPlaysTab.setActive(false);
        mEventDetailPlayAdapter.setItemShown(false);

        mTeamStatsTab.setActive(false);
        mTeamStatsAdapter.setItemShown(false);

        // With no player stats, the adapter is hidden and the pregame row shows the
        // player-stats-unavailable text.
        if (mPlayerStatsAdapter.getCount() == 0) {
            mPlayerStatsAdapter.setItemShown(false);
            mPregameAdapter.setItemShown(true);
            mPregameAdapter.setText(getResources().getString(R.string.playerStatsUnavailable));
        }
    }

    @Override
    protected void disableAllTabAdapters() {
        mPlayerStatsAdapter.setItemShown(false);
        mEventDetailPlayAdapter.setItemShown(false);
        mTeamStatsAdapter.setItemShown(false);
    }

    /**
     * Each click runs the matching activate method, which also records the tab in mCurrentTab; all
     * three tab views must have been found by buildTabs.
     */
    private void setAllTabAdapterListeners() {
        mPlaysTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activatePlayTab();
            }
        });
        mTeamStatsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activateTeamStatsTab();
            }
        });
        mPlayerStatsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activatePlayerStatsTab();
            }
        });
    }

    @Override
    protected void removeAllTabAdapterListeners() {
        mPlaysTab.setOnClickListener(null);
        mTeamStatsTab.setOnClickListener(null);
        mPlayerStatsTab.setOnClickListener(null);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_event_details_single_column;
    }


    @Override
    public void onFeedError(SLFeedLoaderError slError) {
        super.onFeedError(slError);
        if (mListView1 != null) {
            mListView1.setVisibility(View.GONE);
        }
        mProgressBar.setVisibility(View.GONE);
        mEmptyText.setVisibility(View.VISIBLE);
        setContentShown(true);
    }

    @Override
    protected void update() {
        super.update();

        // Views change only while the fragment is added to an activity; this undoes what
        // onFeedError hid and showed.
        if (isAdded()) {
            if (mListView1 != null) {
                mListView1.setVisibility(View.VISIBLE);
            }

            if (mEmptyText != null) {
                mEmptyText.setVisibility(View.GONE);
            }

            if (mMergeAdapter != null) {
                mMergeAdapter.notifyDataSetChanged();
            }

            // The venue row is taken out of the merged list while its text is empty and shown
            // again once it has text.
            if (mVenueEventView != null && TextUtils.isEmpty(mVenueEventView.getText())) {
                mMergeAdapter.setActive(mVenueEventView, false);
            } else {
                mMergeAdapter.setActive(mVenueEventView, true);
            }
        }
    }

}
