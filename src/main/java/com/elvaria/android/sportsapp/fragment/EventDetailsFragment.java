/*
 * Shows one sports event's live details (score, venue, synopsis, plays, team and player stats,
 * pregame text) and keeps them current by polling a feed. onCreateView picks the synopsis view and
 * box score views, onViewCreated builds the adapters and tabs, onActivityCreated hides the content
 * behind the progress bar, and onResume starts a feed load. Each onFeedResponse stores the Event,
 * runs update() to rebuild every section from it, then schedules the next reload, and errors only
 * schedule a reload. Stat sections stay empty until a descriptor map exists. Subclasses supply the
 * layout and all tab handling through the abstract methods.
 */
package com.elvaria.android.sportsapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;

import com.google.gson.GsonBuilder;
import com.elvaria.android.application.SLAppState;
import com.elvaria.android.application.SLApplication;
import com.elvaria.android.event.adapter.EventDetailPlayAdapter;
import com.elvaria.android.event.adapter.PlayerStatsAdapter;
import com.elvaria.android.event.adapter.PregameAdapter;
import com.elvaria.android.event.view.BoxScoreView;
import com.elvaria.android.event.view.CallToActionEventView;
import com.elvaria.android.event.view.VenueEventView;
import com.elvaria.android.event.wrapper.EventWrapper;
import com.elvaria.android.event.wrapper.EventWrapperFactory;
import com.elvaria.android.media.util.AssetUtils;
import com.elvaria.android.media.util.filter.OoyalaVideoActivityFilter;
import com.elvaria.android.model.media.Media;
import com.elvaria.android.model.schedule.Event;
import com.elvaria.android.model.schedule.Participant;
import com.elvaria.android.model.schedule.Play;
import com.elvaria.android.model.stats.StatDescriptor;
import com.elvaria.android.model.stats.StatGrouping;
import com.elvaria.android.model.stats.TeamStat;
import com.elvaria.android.model.utils.StatisticsFactory;
import com.elvaria.android.networking.feed.SLFeedLoader;
import com.elvaria.android.networking.feed.SLFeedLoaderError;
import com.elvaria.android.networking.feed.SLFeedLoaderHandler;
import com.elvaria.android.networking.volley.SLVolley;
import com.elvaria.android.sportsapp.R;
import com.elvaria.android.sportsapp.SportsApplication;
import com.elvaria.android.sportsapp.util.SportsAppEventClickHandler;
import com.elvaria.android.sportsapp.util.TrackerUtil;
import com.elvaria.android.sportsapp.view.BaseSynopsisView;
import com.elvaria.android.sportsapp.view.GameCenterVideoView;
import com.elvaria.android.sportsapp.view.HeadToHeadSynoposisView;
import com.elvaria.android.sportsapp.view.PolyCompetitorSynopsisView;
import com.elvaria.android.sportsapp.view.TeamStatsAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;

/**
 * A fragment that handles streaming of event details, such as current score,
 * tabs below that contain play-by-play, and player and team stats.
 */
public abstract class EventDetailsFragment extends Fragment implements
        SLFeedLoaderHandler<Event>, CallToActionEventView.OnCallToActionClickListener {
    /**
     * Argument key for the event uid; its value fills the "eventUid" template slot in both
     * getAdditionalTemplateKeyValues and getUrl.
     */
    public static final String EXTRA_UID_KEY = "uId";

    /**
     * Passed to the feed loader as the section to load and to the config manager when building the
     * cache URL; getSectionId returns it.
     */
    protected static final String SECTION_ID = "eventDetail";
    private static final String SECTION_TYPE = "stats_config";

    /**
     * Built by handleStatMapSuccess from the app state's descriptor list; while it is null,
     * buildTeamStats and buildPlayerStats add nothing.
     */
    protected Map<String, StatDescriptor> mStatMapItems;

    /**
     * Taken from the fragment's own layout in two-column mode, otherwise from the separately
     * inflated mBoxScoreVenueContainer.
     */
    protected BoxScoreView mBoxScoreView;
    protected VenueEventView mVenueEventView;
    /**
     * Stays null until initVideoLinkView is called, and updateVideoLinkView skips it while null.
     */
    protected GameCenterVideoView mVideoLinkView;

    /**
     * Poly-competitor or head-to-head implementation, chosen once in onCreateView from the
     * event-type argument.
     */
    protected BaseSynopsisView mSynopsisView;

    protected EventDetailPlayAdapter mEventDetailPlayAdapter;
    protected PlayerStatsAdapter mPlayerStatsAdapter;
    protected TeamStatsAdapter mTeamStatsAdapter;
    protected PregameAdapter mPregameAdapter;

    /**
     * Rebuilt from mEvent on every update() and read by the stat builders; cleared in onDestroy.
     */
    protected EventWrapper mEventWrapper;

    /**
     * Set only when the event-type argument matches the poly-competitor value; when non-empty,
     * update() leaves the box score and venue views untouched.
     */
    protected String mEventType;

    /**
     * Event being displayed.  Changes with updated feeds.
     */
    protected Event mEvent;

    protected static final String EXTRA_EVENT_TYPE = "extra_event_type";

    protected static final String EVENT_TYPE_POLY_COMPETITOR = "PolyCompetitorEvent";

    /**
     * The URL being requested. Null when no URL is being requested
     */
    private String mUrlBeingRequested;

    protected ViewGroup mContentContainer;
    protected ProgressBar mProgressBar;

    /**
     * Only assigned in single-column mode, where it holds the box score and venue views inflated
     * with no parent; it is not attached to any view here.
     */
    protected ViewGroup mBoxScoreVenueContainer;
    protected long mFeedMaxAge = -1;
    /**
     * Handle of the scheduled reload; every path that schedules or stops loading cancels it first,
     * so at most one reload is tracked at a time.
     */
    private ScheduledFuture<?> pendingReload;
    /**
     * Starts true so that the first setContentShown(false, false) in onActivityCreated actually
     * hides the content; starting false would make that call do nothing.
     */
    protected boolean mContentShown = true;

    /**
     * Used by updateCallToActionClick to pick the primary live media asset among the event's
     * assets.
     */
    private OoyalaVideoActivityFilter filter = new OoyalaVideoActivityFilter();

    ///////////////////////////////////////////////////////////////////////////////
    // OVERRIDE METHODS
    ///////////////////////////////////////////////////////////////////////////////

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Not attached to the container here; the framework attaches the returned view.
        View v = inflater.inflate(getLayoutResId(), container, false);

        // The arguments bundle must be present: it is read without a null check both here and in
        // getAdditionalTemplateKeyValues.
        Bundle args = getArguments();

        // A missing, empty or different event type falls through to the head-to-head synopsis.
        if (args.containsKey(EXTRA_EVENT_TYPE) && !TextUtils.isEmpty(args.getString(EXTRA_EVENT_TYPE)) &&
                EVENT_TYPE_POLY_COMPETITOR.equalsIgnoreCase(args.getString(EXTRA_EVENT_TYPE))) {
            mEventType = args.getString(EXTRA_EVENT_TYPE);

            mSynopsisView = new PolyCompetitorSynopsisView
                    (container.getContext());

        } else {

            mSynopsisView = new HeadToHeadSynoposisView
                    (container.getContext());

        }

        // Clicks on the synopsis call-to-action come back to onCallToActionClick.
        mSynopsisView.setOnCallToActionClickListener(this);

        // Single-column layouts get the box score and venue from their own inflated layout;
        // two-column layouts have them inside the main fragment layout.
        if(!getResources().getBoolean(R.bool.uses_two_column_event_details)) {
            mBoxScoreVenueContainer = (ViewGroup) LayoutInflater.from(getActivity())
                    .inflate(R.layout.view_box_score_venue, null, false);
            mBoxScoreView = (BoxScoreView) mBoxScoreVenueContainer.findViewById(R.id.box_score_view);
            mVenueEventView = (VenueEventView) mBoxScoreVenueContainer.findViewById(R.id.venue_text);
        }else {
            mBoxScoreView = (BoxScoreView) v.findViewById(R.id.box_score_view);
            mVenueEventView = (VenueEventView) v.findViewById(R.id.venue_text);
        }

        return v;
    }

    @Override
    public void onCallToActionClick(CallToActionEventView.CallToActionClickEvent callToActionClickEvent, View v) {
        // The intent is built from the current mEvent, so it reflects the most recent feed
        // response.
        Intent intent = SportsAppEventClickHandler.getIntentForEventClick(v.getContext(), mEvent);

        // The activity is launched only when the intent carries one of these two extras; otherwise
        // the click is ignored.
        if(intent != null && (intent.hasExtra("extra_asset_id") || intent.hasExtra("content_id"))) {
            v.getContext().startActivity(intent);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getArguments() != null && getArguments().containsKey(EXTRA_UID_KEY)) {
            getArguments().getString(EXTRA_UID_KEY);
        }

        if (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_UID_KEY)) {
            savedInstanceState.getString(EXTRA_UID_KEY);
        }


        // No animation here, so the progress bar simply stays visible until the first update()
        // calls setContentShown(true).
        setContentShown(false, false);
        // onViewCreated has already run by now, so the adapters exist when the subclass merges
        // them.
        buildMergeAdapters();
        // mEvent is non-null only if this instance already received a response, for example when
        // its view is recreated, and then the views are redrawn at once.
        if (mEvent != null ) {
            update();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getResources().getBoolean(R.bool.send_analytics)) {
            TrackerUtil.sendAnalyticsEvent("Fragment View",
                    getString(R.string.analytics_sportsapp_event_details_fragment));
        }
    }

    @Override
    public void onResume(){
        super.onResume();

        // Each resume starts a fresh load, and onPause cancels it, so polling only runs while the
        // fragment is resumed.
        loadFeed();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mProgressBar = (ProgressBar) view.findViewById(R.id.fragment_event_details_progress);
        mContentContainer = (ViewGroup) view.findViewById(R.id.content_container);
        // The adapters must exist before buildTabs, since the tabs are built from them.
        initAdapters();

        buildTabs();
    }

    @Override
    public void onPause(){
        super.onPause();

        // Stops the scheduled poll so no reload fires while the fragment is paused.
        if(pendingReload != null) {
            pendingReload.cancel(true);
            pendingReload = null;
        }

        // If we're pausing, this a good time to kill any pending requests so that we
        // won't have unnecessary network activity

        if(mUrlBeingRequested != null) {
            // The in-flight request URL is used as the cancel tag both on the shared request queue
            // and through SLVolley.
            SLVolley.getRequestQueue().cancelAll(mUrlBeingRequested);
            SLVolley.cancelAll(mUrlBeingRequested);
            mUrlBeingRequested = null;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(pendingReload != null) {
            pendingReload.cancel(true);
            pendingReload = null;
        }
        // Dropping the event and wrapper stops later calls from redrawing stale data.
        mEvent = null;
        mEventWrapper = null;
    }
    /**
     * Create the adapters for the plays, player stats, team stats and pregame sections.
     */
    protected void initAdapters() {
        // While detached nothing is created, and the adapter fields keep their previous values.
        if(isAdded()) {
            mEventDetailPlayAdapter = new EventDetailPlayAdapter(getActivity());
            mPlayerStatsAdapter = new PlayerStatsAdapter(getActivity(),0);
            // The two color resources are the active and inactive colors for the team-stat rows.
            mTeamStatsAdapter = new TeamStatsAdapter(getActivity(),
                    R.color.app_event_details_active,
                    R.color.app_event_details_inactive);
            mPregameAdapter = new PregameAdapter(getActivity());
        }
    }

    /////////////////////////////////////////////////////////////////////////////
    // PROTECTED METHODS
    /////////////////////////////////////////////////////////////////////////////

    // Generically build out the player stats tab.
    protected void buildPlayerStats() {


        // Called from update() after mEventWrapper has been rebuilt, which the logo lookups below
        // rely on.
        if(isAdded()&& mStatMapItems != null) {

            Map<String, Object> stats = null;

            if(mEvent!=null){
                stats = mEvent.getStats();
            }

            Map<String, List<Map<String, Object>>> awayPlayerStats = null;
            Map<String, List<Map<String, Object>>> homePlayerStats = null;

            Participant awaySchool = null;
            Participant homeSchool = null;

            if(mEventWrapper!=null){
                awaySchool = mEventWrapper.getAwayTeamParticipant();
                homeSchool = mEventWrapper.getHomeTeamParticipant();
            }

            // The stats map is keyed by school code; each entry is a map whose "player" key holds
            // a map of lists of per-player stat maps, and a missing level at any step leaves that
            // side null.
            if (stats != null) {
                if (awaySchool != null && awaySchool.getSchoolCode()!=null && stats.get(awaySchool.getSchoolCode()) != null && ((Map<String, Object>) stats.get(awaySchool.getSchoolCode())).get("player") != null) {
                    awayPlayerStats = (Map<String, List<Map<String, Object>>>) ((Map<String, Object>) stats.get(awaySchool.getSchoolCode())).get("player");
                }

                if (homeSchool != null && homeSchool.getSchoolCode() !=null && stats.get(homeSchool.getSchoolCode()) != null && ((Map<String, Object>) stats.get(homeSchool.getSchoolCode())).get("player")!=null) {
                    homePlayerStats = (Map<String, List<Map<String, Object>>>) ((Map<String, Object>) stats.get(homeSchool.getSchoolCode())).get("player");
                }
            }

            List<StatGrouping> awayPlayerStatsGroupings = null;
            List<StatGrouping> homePlayerStatsGroupings = null;

            if (awayPlayerStats != null) {
                // Descriptors decide how the raw maps turn into groupings; a side with no stats
                // gets no groupings.
                awayPlayerStatsGroupings = StatisticsFactory.createPlayerStatGroupingList(mStatMapItems, awayPlayerStats);
            }

            if (homePlayerStats != null) {
                homePlayerStatsGroupings = StatisticsFactory.createPlayerStatGroupingList(mStatMapItems, homePlayerStats);
            }

            String awayTeamLogo = mEventWrapper.getAwayTeamLogoUrl(getActivity());

            String homeTeamLogo = mEventWrapper.getHomeTeamLogoUrl(getActivity());

            // TextUtils.isEmpty is also true for null, so both null and empty logos become ""
            // before being handed to the adapter.
            if (TextUtils.isEmpty(awayTeamLogo)) {
                awayTeamLogo = "";
            }
            if (TextUtils.isEmpty(homeTeamLogo)) {
                homeTeamLogo = "";
            }

            // Notifications are switched off while clearing and refilling, so the list redraws
            // once at the end instead of once per grouping.
            mPlayerStatsAdapter.setNotifyOnChange(false);
            mPlayerStatsAdapter.clear();

            // Away groupings are added before home groupings, which fixes their order in the list.
            if (awayPlayerStatsGroupings != null) {
                for (StatGrouping group : awayPlayerStatsGroupings) {

                    mPlayerStatsAdapter.addGrouping(group, awayTeamLogo);

                }
            }

            if (homePlayerStatsGroupings != null) {
                for (StatGrouping group : homePlayerStatsGroupings) {

                    mPlayerStatsAdapter.addGrouping(group, homeTeamLogo);

                }
            }

            mPlayerStatsAdapter.setNotifyOnChange(true);
            mPlayerStatsAdapter.notifyDataSetChanged();


        }

    }

    /**
     * Handle the pregame state. If following in pregame state, actually display pregame data, otherwise unhide the tabs.
     */
    protected void updatePregameAdapter(EventWrapper eventWrapper) {
        // In pregame the tabs are disabled and their listeners removed, and only the pregame text
        // shows; otherwise the pregame item is hidden and the tabs reactivated.
        if (eventWrapper != null && eventWrapper.getIsPregameState()) {

            disableAllTabAdapters();
            removeAllTabAdapterListeners();

            String emptyText = eventWrapper.getEmptyText(getActivity());
            mPregameAdapter.setText(emptyText);
            mPregameAdapter.setItemShown(true);
        } else {
            mPregameAdapter.setText("");
            mPregameAdapter.setItemShown(false);
            activateTabs();
        }
    }

    /**
     * Build the team stats for current event.
     */
    private void buildTeamStats() {
        // Without the event or the descriptor map there is nothing to build, and the adapter keeps
        // whatever it showed before.
        if(mEventWrapper == null ||
                mEventWrapper.getEvent() == null ||
                mStatMapItems == null) {

            return;
        }

        Map<String, Object> stats = mEventWrapper.getEvent().getStats();

        Map<String, Object> awayTeamStats = null;
        Map<String, Object> homeTeamStats = null;

        Participant awayParticipant = mEventWrapper.getAwayTeamParticipant();
        Participant homeParticipant = mEventWrapper.getHomeTeamParticipant();


        // Same lookup shape as the player stats, but under the "team" key; the away or home map
        // stays null when its school code or entry is missing.
        if(awayParticipant!=null && awayParticipant.getSchoolCode()!=null && stats!=null
                            && stats.containsKey(awayParticipant.getSchoolCode())
                            && ((Map<String, Object>) stats.get(awayParticipant.getSchoolCode())).get("team")!=null){
                    awayTeamStats = (Map<String, Object>) ((Map<String, Object>) stats.get(awayParticipant.getSchoolCode())).get("team");
        }


        if (homeParticipant!=null && homeParticipant.getSchoolCode()!=null && stats!=null
                && stats.containsKey(homeParticipant.getSchoolCode())
                && ((Map<String, Object>) stats.get(homeParticipant.getSchoolCode())).get("team")!=null){
            homeTeamStats = (Map<String, Object>) ((Map<String, Object>) stats.get(homeParticipant.getSchoolCode())).get("team");
        }

        if (mStatMapItems != null) {
            // Either side may be null here, and StatisticsFactory receives it that way.
            List<TeamStat> teamStats = StatisticsFactory.createTeamStatList(mStatMapItems, awayTeamStats, homeTeamStats);

            mTeamStatsAdapter.setTeamStats(teamStats);
            mTeamStatsAdapter.setItemShown(true);
        }
    }

    /**
     * Rebuild the play section of the Events section.
     */
    protected void buildPlays() {

        // The sort and reverse work in place on the list held by mEvent, so the event's own play
        // list ends up reordered.
        if(mEvent.getPlays() != null && !mEvent.getPlays().isEmpty()) {

            Collections.sort(mEvent.getPlays(), new Comparator<Play>() {
                @Override
                public int compare(Play play1, Play play2) {
                    // A null play or a null sequence id sorts before every play that has one, so
                    // such entries end up last after the reverse.
                    if (play1 == null || play1.getSequenceId() == null) {
                        // A null play or a null sequence id ranks as smallest, so after the
                        // reverse those entries sit at the end.
                        return play2 == null || play2.getSequenceId() == null ? 0 : -1;
                    }
                    if (play2 == null || play2.getSequenceId() == null) {
                        return 1;
                    }
                    // Ascending by sequence id, for example 3 versus 7 gives -4, so 3 comes first;
                    // with ids 5, null and 2 the sort yields null, 2, 5 and the reverse yields 5,
                    // 2, null, newest first.
                    return play1.getSequenceId().intValue() - play2.getSequenceId().intValue();
                }
            });

            Collections.reverse(mEvent.getPlays());

        }

        // Called even when the list is null or empty, so the adapter always mirrors the current
        // event.
        mEventDetailPlayAdapter.setPlays(mEvent.getPlays());

    }

    /**
     * Custom success handler for stat map refresh
     *
     * @param descriptors complete list of descriptors to consume
     */
    private void handleStatMapSuccess(final StatDescriptor[] descriptors) {
        // Any request URL is forgotten here; the loadFeed call below records a new one.
        mUrlBeingRequested = null;

        if(isAdded() && getActivity() != null && getActivity().getApplication() != null) {


            // Once the map exists, a fresh feed load follows so the stats can be built against it.
            mStatMapItems = StatisticsFactory.createDescriptorMap(descriptors);

            // After we get stat map items, load the data.
            loadFeed();
        }
    }

    /**
     * Loads the current feed by section id
     */
    public void loadFeed() {
        if(isAdded()){
            // The returned URL is kept so onPause can cancel this request by tag.
            mUrlBeingRequested = SLFeedLoader.getInstance().loadFeedBySection(getAppState(), getSectionId(), this);
        }
    }

    /**
     * Reload the current feed by section id. This is called after every feed response or error
     */
    protected void reloadFeed() {
        // Runs after every response or error; an older scheduled reload is cancelled before the
        // new one is stored.
        if(isAdded() && getActivity() != null && getActivity().getApplication() != null) {
            if (pendingReload != null) {
                pendingReload.cancel(true);
                pendingReload = null;
            }

            pendingReload = SLFeedLoader.getInstance().reloadFeedBySection(getAppState(), getSectionId(), this);
        }
    }

    /**
     * Order matters: loads are stopped, the cached response is dropped so the next load is not
     * served from cache, and the progress bar is shown before the new load starts.
     */
    public void refresh() {
        cancelAllLoads();
        clearCache();
        setContentShown(false);
        loadFeed();
    }

    // Cancel all loads.
    protected void cancelAllLoads() {
        // First, cancel all Volley Requests
        SLVolley.cancelEverything();

        // Cancel the scheduled refresh, if it exists.
        if (pendingReload != null) {
            pendingReload.cancel(true);
            pendingReload = null;
        }

        // Clear the task queue
        SLFeedLoader.getInstance().getScheduler().getQueue().clear();
    }

    /**
     * Disable all tab adapters and show the pregame item
     */
    public void disableAdapters() {
        disableAllTabAdapters();
        if (mPregameAdapter != null) {
            mPregameAdapter.setItemShown(true);
        }
    }

    /**
     * getUrl returns null when detached or when no config manager is available, and that value is
     * still used as the cache key.
     */
    public void clearCache() {
        String url = getUrl();
        SLVolley.getRequestQueue().getCache().remove(url);
    }

    /**
     * The url this fragment is targeting
     * @return url of this fragment
     */
    public String getUrl() {
        // The feed URL comes from the config manager's template for this section, filled with the
        // event uid argument.
        if(isAdded() && getActivity() != null) {
            SLAppState appState = ((SportsApplication) getActivity().getApplication()).getAppState();
            if(appState != null && appState.getAppConfigManager() != null) {
                return appState.getAppConfigManager().getFeedUrlBySectionId(
                        SECTION_ID,
                        "eventUid", getArguments().getString(EXTRA_UID_KEY));
            }
        }
        return null;
    }


    /**
     * Update the presentation.
     */
    protected void update() {
        if(isAdded()){
            // The descriptor map is built lazily the first time update() runs with a descriptor
            // list available, and that also triggers another loadFeed.
            if(mStatMapItems == null && getAppState().getStatDescriptorList() != null) {
                handleStatMapSuccess(getAppState().getStatDescriptorList().toArray(new StatDescriptor[getAppState().getStatDescriptorList().size()]));
            }
            mEventWrapper = EventWrapperFactory.getEventWrapper(mEvent);

            // Only events without the poly-competitor type use the box score and venue views.
            if (TextUtils.isEmpty(mEventType)) {
                //Set data on views.
                mBoxScoreView.update(mEventWrapper, getAppState().getCurrentSport());
                mVenueEventView.update(mEventWrapper);
            }
            Log.e("EventDetailsFragment", "Update");
            mSynopsisView.update(mEventWrapper);
            updateCallToActionClick(mEventWrapper);

            updateVideoLinkView(mEventWrapper);

            // Tabs are disabled, every section is rebuilt, and the tabs are reactivated;
            // updatePregameAdapter then disables them again if the event is in pregame.
            disableAdapters();

            buildPlays();
            buildTeamStats();
            buildPlayerStats();

            activateTabs();

            updatePregameAdapter(mEventWrapper);

            // Fades the content in and the progress bar out, and does nothing if the content is
            // already shown.
            setContentShown(true);
        }
    }

    protected void updateCallToActionClick(EventWrapper eventWrapper) {
        // With no wrapper, event or assets the call-to-action is made unclickable, but only while
        // attached.
        if(eventWrapper == null || eventWrapper.getEvent() == null || eventWrapper.getEvent().getAssets() == null || eventWrapper.getEvent().getAssets().size() == 0) {
            if(isAdded()) {
                mSynopsisView.setCallToActionViewClickable(false);
            }
            return;
        }

        Media media = AssetUtils.getPrimaryLiveMediaAssetByFilter(eventWrapper.getEvent().getAssets(), filter);
        // Unclickable when no live media matches the filter or the match is not active; this
        // method only ever turns clickability off.
        if(media != null ? !AssetUtils.isActiveMediaAsset(media) : true) {
            mSynopsisView.setCallToActionViewClickable(false);
        }
    }

    ///////////////////////////////////////////////////////////////////////////////
    // HELPER METHODS
    ///////////////////////////////////////////////////////////////////////////////


    /**
     * Get the application state
     *
     */
    protected SLAppState getAppState() {
        // Returns null while the fragment has no activity or application.
        return (getActivity() != null && getActivity().getApplication() != null) ? ((SLApplication)getActivity().getApplication()).getAppState() : null;
    }

    /**
     * Get the appConfiguration's sectionId for eventDetail
     */
    public String getSectionId() {
        return SECTION_ID;
    }

    ///////////////////////////////////////////////////////////////////////////////
    // FEED LOADING
    ///////////////////////////////////////////////////////////////////////////////

    @Override
    public void onFeedError(SLFeedLoaderError error) {

        // Schedule another attempt.
        reloadFeed();
    }

    @Override
    public void onFeedResponse(Event response) {
        // Responses that arrive after detaching are dropped and schedule no further reload.
        if(isAdded()) {
            mEvent = response;

            // A null response replaces mEvent but skips update(), so the screen keeps its last
            // drawn state while polling continues.
            if (mEvent != null) {
                update();
            }

            reloadFeed();

        }
    }

    @Override
    public Class<Event> getResponseType() {
        return Event.class;
    }

    @Override
    public String[] getAdditionalTemplateKeyValues() {
        // Without a uid no template values are supplied.
        String uid = getArguments().getString(EXTRA_UID_KEY);

        if(uid == null) {
            return null;
        }
        return new String[] { "eventUid", uid };
    }

    /**
     * If customGson building is neccessary, you can return a GsonBuilder here.
     */
    @Override
    public GsonBuilder getGsonBuilder() {
        // Returning null leaves Gson configuration to the feed loader.
        return null;
    }

    /**
     * Setting contentView shown
     *
     * @param shown
     */
    public void setContentShown(boolean shown) {
        setContentShown(shown, true);
    }

    /**
     * Sets contentView shown, with optional animation fading animation
     *
     * @param shown if true, contentContainer will be shown, else mProgressBar will be shown
     * @param animate if true, contentContainer and mProgressBar will perform an fading animation
     */
    public void setContentShown(boolean shown, boolean animate) {
        // Calls that ask for the state already in effect do nothing, which also skips the
        // animations.
        if (mContentShown != shown) {
            mContentShown = shown;
            if (shown) {
                if (animate) {
                    // The progress bar fades out while the content fades in; visibility is
                    // switched right after the animations start.
                    mProgressBar.startAnimation(AnimationUtils.loadAnimation(
                            getActivity(), android.R.anim.fade_out));
                    mContentContainer.startAnimation(AnimationUtils.loadAnimation(
                            getActivity(), android.R.anim.fade_in));
                } else {
                    mProgressBar.clearAnimation();
                    mContentContainer.clearAnimation();
                }
                mProgressBar.setVisibility(View.GONE);
                mContentContainer.setVisibility(View.VISIBLE);
            } else {
                if (animate) {
                    mProgressBar.startAnimation(AnimationUtils.loadAnimation(
                            getActivity(), android.R.anim.fade_in));
                    mContentContainer.startAnimation(AnimationUtils.loadAnimation(
                            getActivity(), android.R.anim.fade_out));
                } else {
                    mProgressBar.clearAnimation();
                    mContentContainer.clearAnimation();
                }
                mProgressBar.setVisibility(View.VISIBLE);
                mContentContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Creates the video link view once; later calls keep the existing instance.
     */
    protected void initVideoLinkView() {
        if (mVideoLinkView == null) {
            mVideoLinkView = new GameCenterVideoView(getActivity());
        }
    }

    protected void updateVideoLinkView(EventWrapper wrapper){
        if (wrapper != null && mVideoLinkView != null) {
            mVideoLinkView.update(wrapper);
        }
    }
    /////////////////////////////////////////////////////////////////////////////
    // ABSTRACT METHODS
    /////////////////////////////////////////////////////////////////////////////

    /**
     * Activate tabs.
     */
    protected abstract void activateTabs();

    /**
     * Activate the PlayByPlayTab, if this view has it.
     */
    protected abstract void activatePlayTab();

    /**
     * Activate the TeamStatsTab, if this view has it.
     */
    protected abstract void activateTeamStatsTab();

    /**
     * Activate the PlayerStatsTab, if this view has it.
     */
    protected abstract void activatePlayerStatsTab();

    /**
     * Disable all tab adapters.
     */
    protected abstract void disableAllTabAdapters();

    /**
     * Remove all tab adapter listeners.
     */
    protected abstract void removeAllTabAdapterListeners();

    /**
     * Build the tabs.
     */
    protected abstract void buildTabs();

    /**
     * Build the merge adapters.
     */
    protected abstract void buildMergeAdapters();

    /**
     * Layout inflated in onCreateView; it must contain the progress bar and content container
     * looked up in onViewCreated.
     */
    public abstract int getLayoutResId();


}
