/*
 * Shows the home feed grid for one section and, above it, a banner for a single event taken from a
 * second feed loaded under the section "live". loadFeed starts both loads. The live answer comes
 * back through LiveFeedLoaderHandler, which holds the fragment weakly and hands the Schedule to
 * handleLiveOnfeedResponse. That method picks one event, stores it in mFeaturedEvent for the
 * banner's click listener and updates the banner. The getIntentFor methods turn a Featured item
 * into an Intent, or null when the item or its id or URL is missing, and cancelRequests and
 * clearCache extend the base cleanup to the live feed URL.
 */
package com.elvaria.android.sportsapp.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.google.gson.GsonBuilder;
import com.elvaria.android.application.SLAppState;
import com.elvaria.android.application.SLDrawerActivity;
import com.elvaria.android.featured.fragment.SLFeaturedGridFragment;
import com.elvaria.android.featured.model.Featured;
import com.elvaria.android.media.util.MediaUtils;
import com.elvaria.android.media.util.filter.LiveStreamVideoActivityFilter;
import com.elvaria.android.media.util.filter.MediaFilter;
import com.elvaria.android.media.util.filter.OoyalaVideoActivityFilter;
import com.elvaria.android.model.media.Media;
import com.elvaria.android.model.media.MediaState;
import com.elvaria.android.model.schedule.Event;
import com.elvaria.android.model.schedule.Schedule;
import com.elvaria.android.networking.feed.SLFeedLoader;
import com.elvaria.android.networking.feed.SLFeedLoaderError;
import com.elvaria.android.networking.feed.SLFeedLoaderHandler;
import com.elvaria.android.networking.volley.SLVolley;
import com.elvaria.android.sportsapp.R;
import com.elvaria.android.sportsapp.activity.EventDetailsActivity;
import com.elvaria.android.sportsapp.activity.GalleryGridActivity;
import com.elvaria.android.sportsapp.activity.NewsDetailActivity;
import com.elvaria.android.sportsapp.activity.RosterDetailsActivity;
import com.elvaria.android.sportsapp.activity.VideoPlayerActivity;
import com.elvaria.android.sportsapp.util.TrackerUtil;
import com.elvaria.android.sportsapp.utils.IntentUtils;
import com.elvaria.android.sportsapp.view.FeaturedBannerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

/**
 * The home feed grid style fragment.
 *
 * See {@link SLFeaturedGridFragment} for more details.
 */
public class FeaturedGridFragment extends SLFeaturedGridFragment {

    public static final String USE_LIVE_EVENTS_MENU = "useLiveEventsMenu";

    private FeaturedBannerView mFeaturedBannerView;
    /**
     * Event behind the banner; null when no live candidate was found. Only
     * handleLiveOnfeedResponse writes it, and only the banner click listener reads it.
     */
    private Event mFeaturedEvent;
    /**
     * Section to load, read from the arguments in onActivityCreated; while it is null or empty,
     * getSectionId falls back to "featured".
     */
    private String mSectionId;
    /**
     * cancelRequests cancels this with interruption allowed and then drops the reference.
     */
    private ScheduledFuture<?> mLivePendingResult;
    /**
     * Created once in onCreate and passed to every live load; onDestroy clears its weak reference
     * so late answers are ignored.
     */
    private LiveFeedLoaderHandler mLiveFeedLoaderHandler;

    /**
     * Get an instance of the fragment with a section id to be used to load featured content.
     * @param srcId the section id or null if null passed it will default to "featured"
     * @return The instance of the fragment with a section id.
     */
    public static FeaturedGridFragment newInstance(String srcId) {
        FeaturedGridFragment fragment = new FeaturedGridFragment();
        // The literal is the receiver, so a null srcId does not throw: it fails the test and
        // stores null, which getSectionId turns back into "featured". For example, "Featured"
        // creates no arguments, while "news" is stored under the key "featured".
        if (!"featured".equalsIgnoreCase(srcId)) {
            Bundle args = new Bundle();
            args.putString("featured", srcId);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The handler must exist before loadFeed passes it to the live load.
        mLiveFeedLoaderHandler = new LiveFeedLoaderHandler(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Analytics are sent only when the app's resource flag enables them.
        if (getResources().getBoolean(R.bool.send_analytics)) {
            TrackerUtil.sendAnalyticsEvent("Fragment View", getString(R.string.analytics_sportsapp_featured_fragment));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = super.onCreateView(inflater, container, savedInstanceState);
        mFeaturedBannerView = (FeaturedBannerView) layout.findViewById(R.id.featured_banner);
        mFeaturedBannerView.setVisibility(View.GONE);
        // The live banner brings you directly to the details of the featured event.
        mFeaturedBannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFeaturedEvent != null) {
                    Intent intent;
                    // Checking for null first keeps equals from throwing on events without a type.
                    // "EpisodeMediaEvent" events open their details as "PolyCompetitorEvent", and
                    // every other type, null included, is passed through unchanged.
                    if (mFeaturedEvent.getEventType() != null && mFeaturedEvent.getEventType()
                            .equals("EpisodeMediaEvent")) {
                        intent = EventDetailsActivity.getIntent(getActivity(), mFeaturedEvent.getId(),
                                "PolyCompetitorEvent");
                    } else {
                        intent = EventDetailsActivity.getIntent(getActivity(), mFeaturedEvent.getId(),
                                mFeaturedEvent.getEventType());
                    }
                    startActivity(intent);
                }
            }
        });
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Until this runs, getSectionId answers "featured" even when another section was
        // requested.
        if (getArguments() != null && getArguments().containsKey("featured")) {
            mSectionId = getArguments().getString("featured");
        }
    }

    @Override
    protected int getResIdGridView() {
        return R.layout.featured_grid_fragment;
    }

    @Override
    public String getSectionId() {
        return TextUtils.isEmpty(mSectionId) ? "featured" : mSectionId;
    }

    @Override
    public void onGridItemClick(GridView l, View v, int position, long id) {
        super.onGridItemClick(l, v, position, id);
    }

    @Override
    protected int getResIdEmptyText() {
        return R.string.default_list_empty_text;
    }

    @Override
    protected void startActivityForFeaturedIntent(Intent intent) {
        // Null intents from the getIntentFor methods, and intents that no installed activity can
        // handle, are dropped without a message instead of making startActivity throw.
        if (intent != null && IntentUtils.isIntentAvailable(getActivity().getPackageManager(), intent)) {
            startActivity(intent);
        }
    }

    @Override
    protected Intent getIntentForVideo(Featured featured) {
        Intent intent = null;
        // The result is null without a content id, and startActivityForFeaturedIntent skips null.
        if (featured != null  && !TextUtils.isEmpty(featured.getContentId())) {
            intent = VideoPlayerActivity.getIntent(getActivity(), featured.getContentId());
        }
        return intent;
    }

    @Override
    protected Intent getIntentForExternalLink(Featured featured) {
        Intent intent = null;
        if (featured != null  && !TextUtils.isEmpty(featured.getContentUrl())) {
            intent = new Intent(Intent.ACTION_VIEW);
            // The content URL is parsed as is, and ACTION_VIEW lets the system choose the app that
            // opens it.
            intent.setData(Uri.parse(featured.getContentUrl()));
        }
        return intent;
    }

    @Override
    protected Intent getIntentForNews(Featured featured) {
        Intent intent = null;
        if (featured != null  && !TextUtils.isEmpty(featured.getContentId())) {
            intent = new Intent(getActivity(), NewsDetailActivity.class);
            // The news screen receives the article id under "extra_article_uid".
            intent.putExtra("extra_article_uid", featured.getContentId());
        }
        return intent;
    }

    @Override
    protected Intent getIntentForEvent(Featured featured) {
        Intent intent = null;
        if (featured != null  && !TextUtils.isEmpty(featured.getContentId())) {
            // The item's feature type is passed as the event type for the details screen.
            intent = EventDetailsActivity.getIntent(getActivity(), featured.getContentId(), featured.getFeatureType());
        }
        return intent;
    }

    @Override
    protected Intent getIntentForGallery(Featured featured) {
        Intent intent = null;
        if (featured != null  && !TextUtils.isEmpty(featured.getContentId())) {
            intent = GalleryGridActivity.getIntent(getActivity(), featured.getContentId());
        }
        return intent;
    }

    @Override
    protected Intent getIntentForRoster(Featured featured) {
        Intent intent = null;
        if (featured != null && !TextUtils.isEmpty(featured.getContentId())) {
            intent = new Intent(getActivity(), RosterDetailsActivity.class);
            intent.putExtra("selected_roster_member_uid", featured.getContentId());

            //Needed to add the extra uids because of lookup done for switching Roster members in Roster Details Activity.
            ArrayList<String> extraList = new ArrayList<>();
            extraList.add(featured.getContentId());
            // With a single id in the list, the roster screen has only this member to switch
            // among.
            intent.putExtra("extra_roster_uids", extraList);
        }
        return intent;
    }

    @Override
    protected int getResIdMenu() {
        return R.menu.menu_list_fragment;
    }

    @Override
    protected int getResIdRefreshMenuItem() {
        return R.id.menu_list_fragment_refresh;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // When the flag is set, the live events item is hidden while the drawer is open and shown
        // again once it closes. In activities that are not SLDrawerActivity, the item keeps its
        // inflated visibility.
        if (getResources().getBoolean(R.bool.use_live_events_menu)) {
            MenuItem liveEventsMenuItem = menu.findItem(R.id.menu_live_events);
            if (liveEventsMenuItem != null) {
                if (getActivity() != null && getActivity() instanceof SLDrawerActivity) {
                    liveEventsMenuItem.setVisible(!((SLDrawerActivity) getActivity()).isDrawerOpen());
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the menu from getResIdMenu without calling super, so this fragment adds no
        // other items.
        inflater.inflate(getResIdMenu(), menu);
    }

    @Override
    protected void trackPageView() {
        String screenTitle = getAnalyticsScreenName();
        if (!TextUtils.isEmpty(screenTitle)) {
        }
    }

    @Override
    protected String getAnalyticsScreenName() {
        return getString(R.string.analytics_sports_app_featured_name);
    }

    @Override
    protected void loadFeed() {
        super.loadFeed();
        // After the main section load, a second load for the live section sends its Schedule to
        // mLiveFeedLoaderHandler.
        SLFeedLoader.getInstance().loadFeedBySection(getAppState(), getLiveSectionId(), mLiveFeedLoaderHandler);
    }

    protected String getLiveSectionId() {
        return "live";
    }

    protected String getLiveUrl() {
        // Returns null when the app state or its config manager is missing, and callers check for
        // that. The URL is built from the live section id and this fragment's template values.
        String liveUrl = null;
        SLAppState appState = getAppState();
        if (appState != null && appState.getAppConfigManager() != null) {
            liveUrl = getAppState().getAppConfigManager()
                    .getFeedUrlBySectionId(getLiveSectionId(), getAdditionalTemplateKeyValues());
        }
        return liveUrl;
    }

    @Override
    protected void cancelRequests() {
        super.cancelRequests();
        String liveUrl = getLiveUrl();
        // Volley requests here are cancelled by their URL tag, so this only happens when the URL
        // could be built.
        if (!TextUtils.isEmpty(liveUrl)) {
            SLVolley.cancelAll(liveUrl);
        }
        if (mLivePendingResult != null) {
            mLivePendingResult.cancel(true);
            mLivePendingResult = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLiveFeedLoaderHandler != null && mLiveFeedLoaderHandler.fragment != null) {
            // Clearing the weak reference makes onFeedResponse drop any live answer that arrives
            // after destruction.
            mLiveFeedLoaderHandler.fragment.clear();
        }
    }

    @Override
    protected void clearCache() {
        super.clearCache();
        String liveUrl = getLiveUrl();
        // Removing the cache entry keyed by the live URL makes the next live load fetch it again.
        SLVolley.getRequestQueue().getCache().remove(liveUrl);
    }

    /**
     * Picks the banner event. For each event in feed order it takes the preferred Ooyala video,
     * Ooyala audio and live-stream video media. The first event whose Ooyala video or live-stream
     * video is BROADCASTING wins at once. Otherwise the first candidate is chosen by priority:
     * live audio, then upcoming video, then upcoming live stream, then upcoming audio. For
     * example, with [A: audio BROADCASTING, B: video UPCOMING] the banner gets A; with [A: video
     * UPCOMING, B: live stream BROADCASTING] it gets B on the spot.
     */
    protected void handleLiveOnfeedResponse(Schedule response) {
        // A missing or empty schedule updates the banner with null and returns before any
        // filtering.
        if (response == null || response.getEvents() == null || response.getEvents().isEmpty()) {
            mFeaturedBannerView.update(getAppState(), null);
            return;
        }
        List<Event> upcomingVideoEvents = new ArrayList<>();
        List<Event> liveAudioEvents = new ArrayList<>();
        List<Event> upcomingAudioEvents = new ArrayList<>();
        List<Event> liveStreamEvents = new ArrayList<>();
        MediaFilter ooyalaMediaFilter = new OoyalaVideoActivityFilter();
        MediaFilter liveStreamActivityFilter = new LiveStreamVideoActivityFilter();

        for (Event liveEvent : response.getEvents()) {
            Media media = MediaUtils.getPreferredVideoMedia(liveEvent.getAssets(), ooyalaMediaFilter);
            Media audioMedia = MediaUtils.getPreferredAudioMedia(liveEvent.getAssets(), ooyalaMediaFilter);
            Media liveStreamMedia = MediaUtils.getPreferredVideoMedia(liveEvent.getAssets(), liveStreamActivityFilter);
            if (media != null) {
                // A video that is already broadcasting ends the scan, so later events are never
                // looked at.
                if (MediaState.BROADCASTING.equals(media.getMediaState())) {
                    mFeaturedEvent = liveEvent;
                    mFeaturedBannerView.update(getAppState(), mFeaturedEvent);
                    return;
                } else if (MediaState.UPCOMING.equals(media.getMediaState())) {
                    upcomingVideoEvents.add(liveEvent);
                }
            }
            if (liveStreamMedia != null) {
                if (MediaState.BROADCASTING.equals(liveStreamMedia.getMediaState())) {
                    mFeaturedEvent = liveEvent;
                    mFeaturedBannerView.update(getAppState(), mFeaturedEvent);
                    return;
                } else if (MediaState.UPCOMING.equals(liveStreamMedia.getMediaState())) {
                    liveStreamEvents.add(liveEvent);
                }
            } else if (audioMedia != null) {
                if (MediaState.BROADCASTING.equals(audioMedia.getMediaState())) {
                    liveAudioEvents.add(liveEvent);
                } else if (MediaState.UPCOMING.equals(audioMedia.getMediaState())) {
                    upcomingAudioEvents.add(liveEvent);
                }
            }
        }
        // The order of this chain sets the priority. A broadcasting audio event beats any upcoming
        // video, even one that comes earlier in the feed.
        if (!liveAudioEvents.isEmpty()) {
            mFeaturedEvent = liveAudioEvents.get(0);
        } else if (!upcomingVideoEvents.isEmpty()) {
            mFeaturedEvent = upcomingVideoEvents.get(0);
        } else if (!liveStreamEvents.isEmpty()) {
            mFeaturedEvent = liveStreamEvents.get(0);
        } else if (!upcomingAudioEvents.isEmpty()) {
            mFeaturedEvent = upcomingAudioEvents.get(0);
        } else {
            mFeaturedEvent = null;
        }
        // Also runs when nothing matched, so the banner receives null.
        mFeaturedBannerView.update(getAppState(), mFeaturedEvent);
    }

    /**
     * The handler to listen for intermediate (live) data.
     */
    public static class LiveFeedLoaderHandler implements SLFeedLoaderHandler<Schedule> {

        /**
         * Held weakly so a pending live request does not keep a destroyed fragment in memory;
         * onDestroy clears it.
         */
        public WeakReference<FeaturedGridFragment> fragment;

        public LiveFeedLoaderHandler(FeaturedGridFragment fragment){
            this.fragment = new WeakReference<>(fragment);
        }

        @Override
        public void onFeedResponse(Schedule response) {
            // The answer is dropped when the fragment has been collected or cleared.
            if (fragment != null && fragment.get() != null) {
                fragment.get().handleLiveOnfeedResponse(response);
            }
        }

        @Override
        public void onFeedError(SLFeedLoaderError error) {}

        @Override
        public Class<Schedule> getResponseType() {
            // Tells the feed loader to parse the live feed into a Schedule.
            return Schedule.class;
        }

        @Override
        public String[] getAdditionalTemplateKeyValues() {
            return new String[0];
        }

        @Override
        public GsonBuilder getGsonBuilder() {
            return null;
        }

    }
}
