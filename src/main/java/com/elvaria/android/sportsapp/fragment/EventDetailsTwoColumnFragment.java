/*
 * Shows an event's details in two side-by-side lists: plays go in the first column through
 * mMergeAdapter1, and team or player stats go in the second through mMergeAdapter2. Each list has
 * its own "no items" text view that replaces it when there is nothing to show. onCreateView picks
 * a poly-competitor or head-to-head synopsis view from the "extra_event_type" argument, and it
 * inflates the box score and venue container only while mEventType is empty. Team and player stats
 * share the second column as two tabs, with the choice kept in mCurrentTab and the saved state.
 * Before a game starts, updatePregameAdapter turns the tabs off and puts a pregame message in the
 * first column.
 */
package com.elvaria.android.sportsapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.elvaria.android.application.util.SLUIDateUtil;
import com.elvaria.android.event.view.BoxScoreView;
import com.elvaria.android.event.view.CallToActionEventView;
import com.elvaria.android.event.view.VenueEventView;
import com.elvaria.android.event.view.group.LinearLayoutEventViewGroup;
import com.elvaria.android.event.wrapper.EventWrapper;
import com.elvaria.android.model.schedule.EventStatus;
import com.elvaria.android.networking.feed.SLFeedLoaderError;
import com.elvaria.android.sportsapp.R;
import com.elvaria.android.sportsapp.util.SportsAppEventClickHandler;
import com.elvaria.android.sportsapp.util.TrackerUtil;
import com.elvaria.android.sportsapp.view.GameCenterVideoView;
import com.elvaria.android.sportsapp.view.HeadToHeadSynoposisView;
import com.elvaria.android.sportsapp.view.PolyCompetitorSynopsisView;
import com.elvaria.android.utils.view.TabTextView;

public class EventDetailsTwoColumnFragment extends EventDetailsFragment {
    private static final String TAG = EventDetailsTwoColumnFragment.class.getSimpleName();

    /**
     * Tab identifiers for the second column, kept in mCurrentTab and the saved state.
     */
    private static final String TEAM_STATS_TAB = "team_stats_tab";
    private static final String PLAYER_STATS_TAB = "player_stats_tab";

    /**
     * Saved-state key for the current tab; its value differs from the single-column fragment's
     * key.
     */
    public static final String EXTRA_CURRENT_TAB = "extra_two_column_curent_tab";

    private String mCurrentTab;

    /**
     * Root view kept so that buildTabs can look up the tab views after onCreateView has returned.
     */
    private View rootView;
    private ListView mListView1;
    private ListView mListView2;
    private MergeAdapter mMergeAdapter1;
    private MergeAdapter mMergeAdapter2;

    private TextView mEmptyText;

    /**
     * Placeholders shown in place of mListView1 and mListView2 when their column has nothing to
     * display.
     */
    private TextView mNoContents1;
    private TextView mNoContents2;

    /**
     * Event view group that update refreshes with the current event wrapper.
     */
    private LinearLayoutEventViewGroup contentView;
    private CallToActionEventView mCallToActionEventView;

    protected TabTextView mPlaysTab;
    protected TabTextView mTeamStatsTab;
    protected TabTextView mPlayerStatsTab;

    public static EventDetailsFragment newInstance(String uid, String eventType) {
        EventDetailsTwoColumnFragment f = new EventDetailsTwoColumnFragment();
        Bundle args = new Bundle();
        args.putString("uId", uid);
        args.putString("extra_event_type", eventType);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutResId(), container, false);
        Bundle args = getArguments();
        // The type is compared ignoring case, so "polycompetitorevent" also selects the
        // poly-competitor synopsis and sets mEventType. A missing, empty or other type leaves
        // mEventType unchanged and uses the head-to-head synopsis.
        if (args.containsKey("extra_event_type") && !TextUtils.isEmpty(args.getString("extra_event_type"))
                && "PolyCompetitorEvent".equalsIgnoreCase( args.getString("extra_event_type"))) {
            mEventType = args.getString("extra_event_type");
            mSynopsisView = new PolyCompetitorSynopsisView(container.getContext());
        } else {
            mSynopsisView = new HeadToHeadSynoposisView(container.getContext());
        }

        // The fragment itself receives the synopsis view's call-to-action clicks.
        mSynopsisView.setOnCallToActionClickListener(this);

        if (TextUtils.isEmpty(mEventType)) {
            // Inflated without a parent; the box score and venue views inside it are kept in
            // fields for later updates.
            mBoxScoreVenueContainer = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.view_box_score_venue, null, false);
            mBoxScoreView = (BoxScoreView) mBoxScoreVenueContainer.findViewById(R.id.box_score_view);
            mVenueEventView = (VenueEventView) mBoxScoreVenueContainer.findViewById(R.id.venue_text);
        }
        this.rootView = rootView;
        contentView = (LinearLayoutEventViewGroup) rootView.findViewById(R.id.content_container);
        mListView1 = (ListView) rootView.findViewById(R.id.fragment_event_details_list_view_1);
        mListView2 = (ListView) rootView.findViewById(R.id.fragment_event_details_list_view_2);
        mNoContents1 = (TextView) rootView.findViewById(R.id.no_items_text_1);
        mNoContents2 = (TextView) rootView.findViewById(R.id.no_items_text_2);
        mEmptyText = (TextView) rootView.findViewById(R.id.empty);
        mVideoLinkView = (GameCenterVideoView) rootView.findViewById(R.id.video_view);
        mCallToActionEventView = (CallToActionEventView) rootView.findViewById(R.id.call_to_action_view);
        // On click, an intent is built for mEvent and started only if it carries an
        // "extra_asset_id" or "content_id" extra; otherwise the click does nothing.
        mCallToActionEventView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = SportsAppEventClickHandler.getIntentForEventClick(v.getContext(), mEvent);
                if (intent != null &&(intent.hasExtra("extra_asset_id") || intent.hasExtra("content_id"))){
                    v.getContext().startActivity(intent);
                }
            }
        });
        if (mListView1 != null) {
            mListView1.setClipToPadding(false);
        }
        if (mListView2 != null) {
            mListView2.setClipToPadding(false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restored without a saved tab, the fragment falls back to player stats; on first creation
        // mCurrentTab stays null, which activateTabs treats as team stats.
        if (savedInstanceState != null) {
            mCurrentTab = savedInstanceState.getString(EXTRA_CURRENT_TAB);
            if (mCurrentTab == null) {
                mCurrentTab = PLAYER_STATS_TAB;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A default is written so a restore always finds a tab, and the event id is copied from
        // the arguments bundle.
        if (mCurrentTab == null) {
            mCurrentTab = PLAYER_STATS_TAB;
        }

        outState.putString(EXTRA_CURRENT_TAB, mCurrentTab);
        outState.putString("uId", this.getArguments().getString("uId"));
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getResources().getBoolean(R.bool.send_analytics)) {
            TrackerUtil.sendAnalyticsEvent("Fragment View", getString(R.string.analytics_sportsapp_event_details_fragment));
        }
    }

    @Override
    protected void initAdapters() {
        super.initAdapters();
        // Both adapters are created empty here and filled by buildMergeAdapters.
        mMergeAdapter1 = new MergeAdapter();
        mMergeAdapter2 = new MergeAdapter();
    }

    @Override
    protected void buildMergeAdapters() {
        // The first list always receives its adapter, which holds the plays only when mEventType
        // is empty. The second list gets an adapter only when mEventType is empty, with team stats
        // placed before player stats.
        if (mMergeAdapter1 != null) {
            if (TextUtils.isEmpty(mEventType)) {
                mMergeAdapter1.addAdapter(mEventDetailPlayAdapter);
            }
            mListView1.setAdapter(mMergeAdapter1);
        }

        if (mMergeAdapter2 != null && TextUtils.isEmpty(mEventType)) {
            mMergeAdapter2.addAdapter(mTeamStatsAdapter);
            mMergeAdapter2.addAdapter(mPlayerStatsAdapter);
            mListView2.setAdapter(mMergeAdapter2);
        }
    }

    /**
     * A null tab counts as team stats, while a restored state without a tab gives player stats.
     */
    @Override
    protected void activateTabs() {
        // The saved tab may come back from a parcel as a new String instance, so compare by value
        if (mCurrentTab == null || TEAM_STATS_TAB.equals(mCurrentTab)) {
            activateTeamStatsTab();
        } else if (PLAYER_STATS_TAB.equals(mCurrentTab)) {
            activatePlayerStatsTab();
        }
        // The plays list has its own column and is always shown
        activatePlayTab();
    }

    @Override
    protected void buildTabs() {
        // The tabs are found anywhere in the root layout. While mEventType is empty, the team and
        // player tabs must exist, because the listener setup uses them without null checks; the
        // plays tab is optional.
        mPlaysTab = (TabTextView) rootView.findViewById(R.id.plays_tab);
        mTeamStatsTab = (TabTextView) rootView.findViewById(R.id.team_stats_tab);
        mPlayerStatsTab = (TabTextView) rootView.findViewById(R.id.player_stats_tab);
        setAllTabAdapterListeners();
        if (mPlaysTab != null) {
            mPlaysTab.setActive(true);
        }
    }

    @Override
    protected void disableAllTabAdapters() {
        mPlayerStatsAdapter.setItemShown(false);
        mEventDetailPlayAdapter.setItemShown(false);
        mTeamStatsAdapter.setItemShown(false);
    }

    private void setAllTabAdapterListeners() {
        // Click handlers are set only when mEventType is empty, and the plays tab never gets one
        // because the plays column does not switch.
        if (TextUtils.isEmpty(mEventType)) {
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
    }

    @Override
    protected void removeAllTabAdapterListeners() {
        // Each tab is null-checked, so this also works when buildTabs found no tab view.
        if (mPlaysTab != null) {
            mPlaysTab.setOnClickListener(null);
        }
        if (mTeamStatsTab != null) {
            mTeamStatsTab.setOnClickListener(null);
        }
        if (mPlayerStatsTab != null) {
            mPlayerStatsTab.setOnClickListener(null);
        }
    }

    @Override
    protected void activatePlayTab() {
        // The play adapter is marked shown first; with no plays, the placeholder text replaces the
        // first list and the adapter is hidden again. This neither changes mCurrentTab nor
        // highlights a tab.
        mEventDetailPlayAdapter.setItemShown(true);

        if (mEventDetailPlayAdapter.getCount() <= 0) {
            mNoContents1.setText(getResources().getString(R.string.playStatsUnavailable));
            mNoContents1.setVisibility(View.VISIBLE);
            mListView1.setVisibility(View.GONE);
            mEventDetailPlayAdapter.setItemShown(false);
        } else {
            mNoContents1.setVisibility(View.GONE);
            mListView1.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void activateTeamStatsTab() {
        // Records the tab, highlights it and shows the team stats adapter while the player stats
        // adapter is hidden. With no team stats, the placeholder text replaces the second list.
        mCurrentTab = TEAM_STATS_TAB;

        mTeamStatsTab.setActive(true);
        mTeamStatsAdapter.setItemShown(true);

        mPlayerStatsTab.setActive(false);
        mPlayerStatsAdapter.setItemShown(false);

        if (mTeamStatsAdapter.getCount() == 0) {
            mNoContents2.setText(getResources().getString(R.string.teamStatsUnavailable));
            mNoContents2.setVisibility(View.VISIBLE);
            mListView2.setVisibility(View.GONE);
        } else {
            mNoContents2.setVisibility(View.GONE);
            mListView2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void activatePlayerStatsTab() {
        // Each tab and adapter is null-checked before use. The else branch, which is also taken
        // when mPlayerStatsAdapter is null, needs mNoContents2 and mListView2 to exist.
        mCurrentTab = PLAYER_STATS_TAB;
        if (mPlayerStatsTab != null) {
            mPlayerStatsTab.setActive(true);
        }
        if (mPlayerStatsAdapter != null) {
            mPlayerStatsAdapter.setItemShown(true);
        }

        if (mTeamStatsTab != null) {
            mTeamStatsTab.setActive(false);
        }
        if (mTeamStatsAdapter != null) {
            mTeamStatsAdapter.setItemShown(false);
        }

        if (mPlayerStatsAdapter != null && mPlayerStatsAdapter.getCount() == 0) {
            if (mNoContents2 != null) {
                mNoContents2.setText(getResources().getString(R.string.playerStatsUnavailable));
                mNoContents2.setVisibility(View.VISIBLE);
                mListView2.setVisibility(View.GONE);
            }
        } else {
            mNoContents2.setVisibility(View.GONE);
            mListView2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutResId() {
        // Uses the same case-insensitive type test as onCreateView, so the layout and the synopsis
        // view are chosen by one rule. Missing arguments or any other type give the standard
        // layout.
        if (getArguments() != null && getArguments().containsKey("extra_event_type")
                && "PolyCompetitorEvent".equalsIgnoreCase( getArguments().getString("extra_event_type"))) {
            return R.layout.fragment_event_details_two_column_poly_competitor;
        }
        return R.layout.fragment_event_details_two_column;
    }

    @Override
    protected void updatePregameAdapter(EventWrapper eventWrapper) {
        // The status is read from the mEventWrapper field and not from the parameter; it stays
        // UNKNOWN when there is no wrapper or event, which leads to activateTabs below.
        EventStatus gameStatus = EventStatus.UNKNOWN;
        if (mEventWrapper != null && mEventWrapper.getEvent() != null) {
            gameStatus = mEventWrapper.getEvent().getEventStatus();
        }

        // For a scheduled or pre-game event, the tab adapters are hidden and the tabs stop
        // responding to clicks. The pregame message replaces the plays list in the first column,
        // and the second column is left as it was.
        if (gameStatus.equals(EventStatus.SCHEDULED) || gameStatus.equals(EventStatus.PRE_GAME)) {
            disableAllTabAdapters();
            removeAllTabAdapterListeners();

            String pregameMessage;
            if (mEventWrapper != null && mEventWrapper.getEvent() != null && mEventWrapper.getEvent().getEventDate() != null) {
                // The pregame text, a space and the event date formatted with the pattern "h:mm a
                // z" are joined into one message.
                pregameMessage = getResources().getString(R.string.pregame) + " " + SLUIDateUtil.formatDateTimeToLocal(mEventWrapper.getEvent().getEventDate(), "h:mm a z");
            } else {
                pregameMessage = getString(R.string.pregame_undefined_time);
            }

            mNoContents1.setText(pregameMessage);
            mNoContents1.setVisibility(View.VISIBLE);
            mListView1.setVisibility(View.GONE);
        } else {
            // Any other status, including UNKNOWN, restores the stat tab and the plays column
            // through activateTabs.
            activateTabs();
        }

    }

    @Override
    public void onFeedError(SLFeedLoaderError slError) {
        // After the base handling, both lists and the progress bar are hidden and the shared empty
        // text is shown.
        super.onFeedError(slError);
        if (mListView1 != null) {
            mListView1.setVisibility(View.GONE);
        }
        if (mListView2 != null) {
            mListView2.setVisibility(View.GONE);
        }

        mProgressBar.setVisibility(View.GONE);
        mEmptyText.setVisibility(View.VISIBLE);
    }

    @Override
    protected void update() {
        super.update();
        // Refreshes the content group with the current wrapper and hides the empty text; the lists
        // that onFeedError hid are made visible again by the activate methods, not here.
        if (contentView != null) {
            contentView.update(mEventWrapper);
        }
        if (mEmptyText != null) {
            mEmptyText.setVisibility(View.GONE);
        }

    }
}
