/*
 * Builds a sports app home page: a list that merges several content feeds (news, galleries,
 * videos, social posts, events) into one adapter, with a banner above it filled from a live-event
 * feed. onActivityCreated creates the adapter and calls initFeedLoaders. That method walks the
 * configured sections and starts one load per home-enabled section, plus the live load. Each
 * static handler keeps the fragment through a WeakReference and passes the parsed response to a
 * matching onXLoaded method, which appends, re-sorts and reveals the list. Refresh and sport
 * selection both clear the adapter, run clearFeedLoaders on the stored URLs and reload; list
 * clicks launch a screen chosen by the clicked item's runtime type.
 */
package com.elvaria.android.sportsapp.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elvaria.android.application.SLAppState;
import com.elvaria.android.application.SLApplication;
import com.elvaria.android.application.SLDrawerActivity;
import com.elvaria.android.application.state.event.NavigationBus;
import com.elvaria.android.application.state.event.SportSelectedEvent;
import com.elvaria.android.model.appconfig.Feed;
import com.elvaria.android.model.appconfig.Section;
import com.elvaria.android.model.appconfig.Sport;
import com.elvaria.android.model.gallery.Gallery;
import com.elvaria.android.model.gallery.GalleryList;
import com.elvaria.android.model.media.Media;
import com.elvaria.android.model.media.MediaList;
import com.elvaria.android.model.news.Article;
import com.elvaria.android.model.news.NewsList;
import com.elvaria.android.model.schedule.Event;
import com.elvaria.android.model.schedule.Schedule;
import com.elvaria.android.model.social.BaseSocialPost;
import com.elvaria.android.model.social.Social;
import com.elvaria.android.model.social.Stream;
import com.elvaria.android.model.social.TwitterSocialPost;
import com.elvaria.android.model.utils.SocialPostDeserializer;
import com.elvaria.android.networking.feed.SLFeedLoader;
import com.elvaria.android.networking.feed.SLFeedLoaderError;
import com.elvaria.android.networking.feed.SLFeedLoaderHandler;
import com.elvaria.android.networking.volley.SLVolley;
import com.elvaria.android.sportsapp.R;
import com.elvaria.android.sportsapp.SportsApplication;
import com.elvaria.android.sportsapp.activity.EventDetailsActivity;
import com.elvaria.android.sportsapp.activity.GalleryGridActivity;
import com.elvaria.android.sportsapp.activity.NewsDetailActivity;
import com.elvaria.android.sportsapp.activity.VideoPlayerActivity;
import com.elvaria.android.sportsapp.adapter.HomePageAdapter;
import com.elvaria.android.sportsapp.utils.IntentUtils;
import com.elvaria.android.sportsapp.view.HomePageBanner;
import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HomePageFragment extends ListFragment {

    /**
     * Only returned by getSectionId; initFeedLoaders picks sections from the config, not by this
     * id.
     */
    private static final String SECTION_ID = "homepage";
    /**
     * Created in onActivityCreated, so it is null before then; it holds the mixed Article,
     * Gallery, Media, Social and Event items that onListItemClick dispatches on.
     */
    public HomePageAdapter mAdapter;
    protected Object mHandlerForAllNavEvents = new Object() {
        @Subscribe
        public void handleSportSelected(SportSelectedEvent sportSelectedEvent) {
            onSportSelected(sportSelectedEvent);
        }
    };
    private HomePageBanner mHomePageBanner;
    /**
     * Set to the first live event by onLiveLoaded; the banner click listener does nothing while it
     * is null.
     */
    private Event mBannerEvent;
    /**
     * Each handler/URL pair below is set in initFeedLoaders only when its feed exists; the URL is
     * the value loadFeed returned, and clearFeedLoaders uses it to evict the cache entry and
     * cancel the request.
     */
    private NewsPostFeedLoaderHandler mNewsPostFeedLoaderHandler;
    private String mNewsPostUrl;
    private GalleryFeedLoaderHandler mGalleryFeedLoaderHandler;
    private String mGalleriesPostUrl;
    private LiveFeedLoaderHandler mLiveFeedLoaderHandler;
    private String mLiveFeedUrl;
    private VideosPostFeedLoaderHandler mVideosPostFeedLoaderHandler;
    private String mVideosPostUrl;
    private SocialFeedLoaderHandler mSocialFeedLoaderHandler;
    private String mSocialFeedUrl;
    private EventFeedLoaderHandler mEventsFeedLoaderHandler;
    private String mEventsFeedUrl;

    /**
     * Takes no arguments bundle; everything the fragment shows comes from the app state at load
     * time.
     */
    public static final HomePageFragment newInstance() {
        HomePageFragment fragment = new HomePageFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu and onPrepareOptionsMenu are never
        // called, so the refresh item would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The ListFragment's default view holds a ListView with id android.R.id.list; the steps
        // below swap it for the home page layout in the same slot.
        View layout = super.onCreateView(inflater, container, savedInstanceState);

        ListView lv = (ListView) layout.findViewById(android.R.id.list);
        ViewGroup parent = (ViewGroup) lv.getParent();
        // The index is saved before removal so the new container is inserted where the list was,
        // keeping sibling order.
        int lvIndex = parent.indexOfChild(lv);
        parent.removeViewAt(lvIndex);

        // attachToRoot is false because the view is added explicitly at the saved index, reusing
        // the removed list's layout params.
        LinearLayout listViewContainer = (LinearLayout) inflater.inflate(R.layout.fragment_home_page, parent, false);
        parent.addView(listViewContainer, lvIndex, lv.getLayoutParams());

        // The inflated layout must contain a HomePageBanner with id banner, or this cast fails.
        mHomePageBanner = (HomePageBanner) listViewContainer.findViewById(R.id.banner);
        mHomePageBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The banner stays inert until a live event with both a type and an id has been
                // loaded.
                if (mBannerEvent != null
                        && !TextUtils.isEmpty(mBannerEvent.getEventType())
                        && !TextUtils.isEmpty(mBannerEvent.getId())) {

                    Intent intent = null;
                    // An event of type EpisodeMediaEvent opens the details screen as a
                    // PolyCompetitorEvent; every other type is passed through unchanged.
                    if (mBannerEvent.getEventType() != null && mBannerEvent.getEventType().equals("EpisodeMediaEvent")) {
                        intent = EventDetailsActivity.getIntent(getActivity(),
                                mBannerEvent.getId(),
                                "PolyCompetitorEvent");
                    } else {
                        intent = EventDetailsActivity.getIntent(getActivity(),
                                mBannerEvent.getId(),
                                mBannerEvent.getEventType());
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

        mAdapter = new HomePageAdapter(getActivity());

        // Shows the progress state until the first feed response or handled error calls
        // setListShown(true).
        setListShown(false);
        setListAdapter(mAdapter);

        getListView().setDrawSelectorOnTop(true);

        // Loads start only after the adapter is attached, because the response callbacks append to
        // mAdapter and scroll getListView().
        initFeedLoaders();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // getActivity and getResources need an attached fragment, so the menu is left untouched
        // when detached.
        if (isAdded()) {
            super.onPrepareOptionsMenu(menu);

            // Hide refresh while the drawer is open.
            if (getActivity() instanceof SLDrawerActivity) {
                // The refresh item comes from menu_list_fragment, inflated in onCreateOptionsMenu.
                menu.findItem(R.id.menu_list_fragment_refresh).setVisible(!((SLDrawerActivity) getActivity()).isDrawerOpen());
            }

            // The live-events item belongs to a menu not inflated here and may be absent, hence
            // the null check on findItem's result.
            if (getResources().getBoolean(R.bool.use_live_events_menu)) {

                MenuItem item = menu.findItem(R.id.menu_live_events);
                if (item != null && getActivity() != null && getActivity() instanceof SLDrawerActivity) {

                    // Hide the live events menu item while the drawer is open
                    item.setVisible(!((SLDrawerActivity) getActivity()).isDrawerOpen());
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_list_fragment, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (isAdded()) {
            // The order matters: clearing the adapter and then clearFeedLoaders before
            // initFeedLoaders evicts the cached responses and cancels pending requests for the old
            // URLs, so the reload does not append old results on top of new ones.
            if (item.getItemId() == R.id.menu_list_fragment_refresh) {
                setListShown(false);
                mAdapter.clear();
                clearFeedLoaders();
                initFeedLoaders();
            }

            // The refresh item also falls through to super, and its result is returned for every
            // item.
            return super.onOptionsItemSelected(item);
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with the unregister in onPause; Otto rejects unregistering an
        // object that was never registered, so the two calls must stay balanced.
        NavigationBus.getInstance().register(mHandlerForAllNavEvents);
    }

    @Override
    public void onPause() {
        NavigationBus.getInstance().unregister(mHandlerForAllNavEvents);
        super.onPause();
    }

    /**
     * Same reset sequence as the refresh item: each selected sport triggers a fresh load of every
     * home feed and the live banner.
     */
    public void onSportSelected(SportSelectedEvent event) {
        mAdapter.clear();
        setListShown(false);
        clearFeedLoaders();
        initFeedLoaders();
    }

    public String getSectionId() {
        return SECTION_ID;
    }

    /**
     * Dropping the handler references leaves responses of old loads with no handler stored here;
     * the URL fields are not reset, so a feed missing after reload keeps its previous URL.
     */
    private void clearFeedLoaders() {
        mNewsPostFeedLoaderHandler = null;
        mGalleryFeedLoaderHandler = null;
        mLiveFeedLoaderHandler = null;
        mVideosPostFeedLoaderHandler = null;
        mSocialFeedLoaderHandler = null;
        mEventsFeedLoaderHandler = null;

        // For each URL that was set: remove the cached response from the Volley cache, then cancel
        // pending requests through SLVolley with the same URL.
        if (!TextUtils.isEmpty(mNewsPostUrl)) {
            SLVolley.getRequestQueue().getCache().remove(mNewsPostUrl);
            SLVolley.cancelAll(mNewsPostUrl);
        }

        if (!TextUtils.isEmpty(mGalleriesPostUrl)) {
            SLVolley.getRequestQueue().getCache().remove(mGalleriesPostUrl);
            SLVolley.cancelAll(mGalleriesPostUrl);
        }

        if (!TextUtils.isEmpty(mVideosPostUrl)) {
            SLVolley.getRequestQueue().getCache().remove(mVideosPostUrl);
            SLVolley.cancelAll(mVideosPostUrl);
        }

        if (!TextUtils.isEmpty(mLiveFeedUrl)) {
            SLVolley.getRequestQueue().getCache().remove(mLiveFeedUrl);
            SLVolley.cancelAll(mLiveFeedUrl);
        }

        if (!TextUtils.isEmpty(mSocialFeedUrl)) {
            SLVolley.getRequestQueue().getCache().remove(mSocialFeedUrl);
            SLVolley.cancelAll(mSocialFeedUrl);
        }

        if (!TextUtils.isEmpty(mEventsFeedUrl)) {
            SLVolley.getRequestQueue().getCache().remove(mEventsFeedUrl);
            SLVolley.cancelAll(mEventsFeedUrl);
        }
    }

    private void initFeedLoaders() {
        SLAppState appState = getAppState();
        // Expects the config's section map to hold a list under the key "none"; sections are
        // handled in that list's order.
        List<Section> sections = appState.getAppConfig().getSections().get("none");

        for (Section section : sections) {
            // Only sections flagged for home are loaded; ids match case-insensitively and unknown
            // ids are skipped.
            if (section.isUseOnHome()) {

                // News Feed.
                if (section.getId().equalsIgnoreCase("news")) {
                    Feed feed = appState.getAppConfigManager().getFeedBySectionId(section.getId());

                    if (feed != null) {
                        // The feed's alternate page size is stored in the handler, which hands it
                        // to the loader as the "pageSize" template value.
                        mNewsPostFeedLoaderHandler = new NewsPostFeedLoaderHandler(feed.getPageSizeAlt(), this);
                        mNewsPostUrl = SLFeedLoader.getInstance().loadFeed(appState, feed, mNewsPostFeedLoaderHandler);
                    }

                    // Galleries Feed.
                } else if (section.getId().equalsIgnoreCase("galleries")) {
                    Feed feed = appState.getAppConfigManager().getFeedBySectionId(section.getId());

                    if (feed != null) {
                        mGalleryFeedLoaderHandler = new GalleryFeedLoaderHandler(feed.getPageSizeAlt(), this);
                        mGalleriesPostUrl = SLFeedLoader.getInstance().loadFeed(appState, feed, mGalleryFeedLoaderHandler);
                    }

                    // Videos feed.
                } else if (section.getId().equalsIgnoreCase("videos")) {
                    Feed feed = appState.getAppConfigManager().getFeedBySectionId(section.getId());

                    if (feed != null) {
                        mVideosPostFeedLoaderHandler = new VideosPostFeedLoaderHandler(feed.getPageSizeAlt(), this);
                        mVideosPostUrl = SLFeedLoader.getInstance().loadFeed(appState, feed, mVideosPostFeedLoaderHandler);
                    }

                    // Social feed.
                } else if (section.getId().equalsIgnoreCase("social")) {
                    Feed feed = appState.getAppConfigManager().getFeedBySectionId(section.getId());

                    if (feed != null) {
                        mSocialFeedLoaderHandler = new SocialFeedLoaderHandler(feed.getPageSizeAlt(), this);
                        mSocialFeedUrl = SLFeedLoader.getInstance().loadFeed(appState, feed, mSocialFeedLoaderHandler);
                    }

                    // Events Feed.
                } else if (section.getId().equalsIgnoreCase("events")) {
                    // Unlike the other sections, events use the feed registered as eventsHomePage
                    // rather than the section's own id.
                    Feed feed = appState.getAppConfigManager().getFeedBySectionId("eventsHomePage");

                    if (feed != null) {
                        mEventsFeedLoaderHandler = new EventFeedLoaderHandler(feed.getPageSizeAlt(), this);
                        mEventsFeedUrl = SLFeedLoader.getInstance().loadFeed(appState, feed, mEventsFeedLoaderHandler);
                    }
                }
            }
        }

        // Live Event Feed Loader Handler.
        Feed feed = appState.getAppConfigManager().getFeedBySectionId("live");
        // The live feed loads whether or not a live section is on the home page; the
        // getFeedBySectionId lookup only checks that it exists before loadFeedBySection runs.
        if (feed != null) {
            mLiveFeedLoaderHandler = new LiveFeedLoaderHandler(this);
            mLiveFeedUrl = SLFeedLoader.getInstance().loadFeedBySection(appState, "live", mLiveFeedLoaderHandler);
        }

    }

    private SLAppState getAppState() {
        // Requires an attached activity whose application is an SLApplication.
        return ((SLApplication) getActivity().getApplication()).getAppState();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // Reads from the list's own adapter; item types other than the five checked below are
        // ignored on click.
        Object item = l.getAdapter().getItem(position);

        if (item instanceof Article) {
            handleArticleIntent((Article) item);
        } else if (item instanceof Gallery) {
            handleGalleryIntent((Gallery) item);
        } else if (item instanceof Media) {
            handleMediaIntent((Media) item);
        } else if (item instanceof Social) {
            handleSocialIntent((Social) item);
        } else if (item instanceof Event) {
            handleEventIntent((Event) item);
        }

    }

    /**
     * Every feed's load method follows one pattern: append, re-sort the whole adapter, reveal,
     * notify, scroll to top. For example, news with 5 articles then galleries with 3 leaves 8
     * items, ordered together by sortHomepage regardless of arrival order.
     */
    public void onNewsLoaded(List<Article> articles) {
        if (articles != null && !articles.isEmpty()) {
            for (Article article : articles) {
                mAdapter.add(article);
            }

            // Apply sort filter.
            mAdapter.sortHomepage();

            setListShown(true);
            mAdapter.notifyDataSetChanged();
            getListView().setSelectionFromTop(0, 0);
        } else {
            // An empty or null result still reveals the list, so the progress state never outlives
            // a completed response.
            setListShown(true);
        }
    }

    public void onGalleryLoaded(List<Gallery> galleries) {
        if (galleries != null && !galleries.isEmpty()) {
            for (Gallery gallery : galleries) {
                mAdapter.add(gallery);
            }

            // Apply sort filter.
            mAdapter.sortHomepage();

            setListShown(true);
            mAdapter.notifyDataSetChanged();
            getListView().setSelectionFromTop(0, 0);
        } else {
            setListShown(true);
        }
    }

    public void onVideosLoaded(List<Media> videos) {
        if (videos != null && !videos.isEmpty()) {
            for (Media video : videos) {
                mAdapter.add(video);
            }

            // Apply sort filter.
            mAdapter.sortHomepage();

            setListShown(true);
            mAdapter.notifyDataSetChanged();
            getListView().setSelectionFromTop(0, 0);
        } else {
            setListShown(true);
        }
    }

    /**
     * Only TwitterSocialPost entries are added, as their Social data; other post types are
     * skipped, and a stream with none of them still sorts and reveals the list.
     */
    public void onSocialLoaded(Stream stream) {
        if (stream != null && stream.getContent() != null && !stream.getContent().isEmpty()) {
            for (BaseSocialPost socialPost : stream.getContent()) {
                if (socialPost instanceof TwitterSocialPost) {
                    mAdapter.add(((TwitterSocialPost) socialPost).getData());
                }
            }

            // Apply sort filter.
            mAdapter.sortHomepage();

            setListShown(true);
            mAdapter.notifyDataSetChanged();
            getListView().setSelectionFromTop(0, 0);
        } else {
            setListShown(true);
        }
    }

    /**
     * Only the first event is used, matching the single-item page the live handler requests; this
     * path never calls setListShown, so the banner alone does not reveal the list.
     */
    public void onLiveLoaded(Schedule events) {
        if (events != null && events.getEvents() != null && !events.getEvents().isEmpty()) {
            mBannerEvent = events.getEvents().get(0);

            mHomePageBanner.update(getAppState(), mBannerEvent);
            getListView().setSelectionFromTop(0, 0);
        }
    }

    public void onEventsLoaded(Schedule events) {
        if (events != null && events.getEvents() != null && !events.getEvents().isEmpty()) {
            for(Event event : events.getEvents()) {
                mAdapter.add(event);
            }

            // Apply sort filter.
            mAdapter.sortHomepage();

            setListShown(true);
            mAdapter.notifyDataSetChanged();
            getListView().setSelectionFromTop(0, 0);
        } else {
            setListShown(true);
        }
    }

    private void handleArticleIntent(Article article) {
        String json = null;
        if (article != null) {
            List<Article> articles = new ArrayList<Article>();
            articles.add(article);
            // Serialize the single article as an array.
            json = new Gson().toJson(articles.toArray(), Article[].class);
            Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
            intent.putExtra("selected_article", 0);
            intent.putExtra("extra_articles", json);
            startActivity(intent);
        }
    }

    private void handleGalleryIntent(Gallery gallery) {
        if (gallery != null) {

            // Get the gallery details page intent.
            Intent intent = GalleryGridActivity.getIntent(getActivity(), gallery.getUid());

            // Launch the gallery details page, ensure there is an activity to respond to this intent first.
            if (IntentUtils.isIntentAvailable(getActivity().getPackageManager(), intent)) {
                startActivity(intent);
            }
        }
    }

    private void handleMediaIntent(Media video) {
        if (video != null) {
            // Videos open only when all three Ooyala settings on SportsApplication are non-empty;
            // otherwise the click does nothing.
            if (!TextUtils.isEmpty(SportsApplication.OOYALA_DOMAIN)
                    && !TextUtils.isEmpty(SportsApplication.OOYALA_ADSET_CODE)
                    && !TextUtils.isEmpty(SportsApplication.OOYALA_PARTNER_CODE)) {

                // Open Ooyala Player.
                Intent intent = VideoPlayerActivity.getIntent(getActivity().getApplicationContext(), video.getUid(), video.getIsSecure());
                startActivity(intent);

            }
        }
    }

    private void handleSocialIntent(Social tweetMeta) {
        if (tweetMeta != null && tweetMeta.getUser() != null && !TextUtils.isEmpty(tweetMeta.getUser().getScreenName()) && !TextUtils.isEmpty(tweetMeta.getIdStr())) {

            // Builds a status link from the user's screen name and the post's id string;
            // ACTION_VIEW lets the system pick the app that opens it.
            String url = "https://twitter.com" + "/" + tweetMeta.getUser().getScreenName() + "/status/" + tweetMeta.getIdStr();

            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(i);
        }
    }

    private void handleEventIntent(Event event) {
        if (event != null) {
            // A true result means an error dialog was shown, and navigation is skipped.
            if (!showGameCenterErrorIfNeeded(event)) {

                Intent intent = EventDetailsActivity.getIntent(getActivity(), event.getId(), event.getEventType());
                // The intent is started only if it is non-null and some activity resolves it.
                if (intent != null && IntentUtils.isIntentAvailable(getActivity().getPackageManager(), intent)) {
                    startActivity(intent);
                }

            }
        }
    }

    private boolean showGameCenterErrorIfNeeded(Event event) {
        // When detached, no error is reported and the caller goes on to build the intent.
        if (!isAdded()) {
            return false;
        }

        SLAppState appState = ((SportsApplication) getActivity().getApplication()).getAppState();
        // The sport is found by the event's sport code; an unknown sport or one without game
        // center support both produce the dialog.
        Sport sport = appState.getSportBySportCode(event.getSportCode());

        if (sport == null || !sport.hasGameCenter()) {
            showGameCenterError(event, sport);
            return true;
        }

        return false;
    }

    private void showGameCenterError(Event event, Sport sport) {
        // Defaults apply unless the event is head-to-head and its sport has a program name. For
        // example, a head-to-head event whose sport is named X gives "X" with "Please try another
        // sport."; any other event gives "this event" with "Please try another event."
        String sportName = "this event";
        String suggestion = "Please try another event.";

        if (event != null) {
            if (event.isHeadToHead()) {
                if (sport != null && !TextUtils.isEmpty(sport.getProgramName())) {
                    sportName = sport.getProgramName();
                    suggestion = "Please try another sport.";
                }
            }
        }

        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getString(R.string.game_center_error_title))
                .setMessage(getString(R.string.game_center_not_supported, sportName, suggestion))
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Like every handler here, it holds the fragment weakly and checks get() and isAdded() before
     * each callback, so a pending load neither keeps the fragment alive nor touches it once
     * detached.
     */
    public static class NewsPostFeedLoaderHandler implements SLFeedLoaderHandler<NewsList> {
        WeakReference<HomePageFragment> fragment;
        private int pageSize;

        public NewsPostFeedLoaderHandler(int pageSize, HomePageFragment fragment) {
            this.fragment = new WeakReference<HomePageFragment>(fragment);
            this.pageSize = pageSize;
        }

        /**
         * A failed load still reveals the list, as a failed social load does.
         */
        public void onFeedError(SLFeedLoaderError error) {
            // A failed load still reveals the list, as a failed social load does.
            if (fragment.get() != null && fragment.get().isAdded()) {
                fragment.get().setListShown(true);
            }
        }

        /**
         * Responses that arrive after the fragment has been detached or collected are dropped.
         */
        public void onFeedResponse(NewsList newsList) {
            // Responses that arrive after the fragment has been detached or collected are dropped.
            if (fragment.get() != null && fragment.get().isAdded()) {
                fragment.get().onNewsLoaded(newsList.getArticles());
            }
        }

        @Override
        public Class<NewsList> getResponseType() {
            return NewsList.class;
        }

        @Override
        public String[] getAdditionalTemplateKeyValues() {
            // Key/value pairs for the feed URL template: pageSize with the configured alternate
            // page size.
            return new String[]{"pageSize", String.valueOf(pageSize)};
        }

        @Override
        public GsonBuilder getGsonBuilder() {
            // Only the social handler supplies a builder; this one returns null.
            return null;
        }
    }

    public static class GalleryFeedLoaderHandler implements SLFeedLoaderHandler<GalleryList> {
        WeakReference<HomePageFragment> fragment;
        private int pageSize;

        public GalleryFeedLoaderHandler(int pageSize, HomePageFragment fragment) {
            this.fragment = new WeakReference<HomePageFragment>(fragment);
            this.pageSize = pageSize;
        }

        /**
         * Errors are ignored here; if every home feed fails this way, the list stays in its
         * progress state.
         */
        public void onFeedError(SLFeedLoaderError error) {
        }

        public void onFeedResponse(GalleryList galleryList) {
            if (fragment.get() != null && fragment.get().isAdded()) {
                // Empty results are filtered here, so onGalleryLoaded is not reached from this
                // handler with an empty list.
                if (galleryList != null && galleryList.getGalleries() != null && !galleryList.getGalleries().isEmpty()) {
                    fragment.get().onGalleryLoaded(galleryList.getGalleries());
                }
            }
        }

        @Override
        public Class<GalleryList> getResponseType() {
            return GalleryList.class;
        }

        @Override
        public String[] getAdditionalTemplateKeyValues() {
            return new String[]{"pageSize", String.valueOf(pageSize)};
        }

        @Override
        public GsonBuilder getGsonBuilder() {
            return null;
        }
    }

    public static class LiveFeedLoaderHandler implements SLFeedLoaderHandler<Schedule> {
        WeakReference<HomePageFragment> fragment;

        public LiveFeedLoaderHandler(HomePageFragment fragment) {
            this.fragment = new WeakReference<HomePageFragment>(fragment);
        }

        /**
         * A failed live load leaves the banner and mBannerEvent as they were.
         */
        public void onFeedError(SLFeedLoaderError error) {
        }

        public void onFeedResponse(Schedule schedule) {
            if (fragment.get() != null && fragment.get().isAdded()) {
                fragment.get().onLiveLoaded(schedule);
            }
        }

        @Override
        public Class<Schedule> getResponseType() {
            return Schedule.class;
        }

        @Override
        public String[] getAdditionalTemplateKeyValues() {
            // Always requests one item, since onLiveLoaded shows only the first event.
            return new String[]{"pageSize", "1"};
        }

        @Override
        public GsonBuilder getGsonBuilder() {
            return null;
        }
    }

    public static class VideosPostFeedLoaderHandler implements SLFeedLoaderHandler<MediaList> {
        WeakReference<HomePageFragment> fragment;
        private int pageSize;

        public VideosPostFeedLoaderHandler(int pageSize, HomePageFragment fragment) {
            this.fragment = new WeakReference<HomePageFragment>(fragment);
            this.pageSize = pageSize;
        }

        /**
         * Video errors are ignored, so a failed load does not reveal the list by itself.
         */
        public void onFeedError(SLFeedLoaderError error) {
        }

        /**
         * Passes the media list straight to onVideosLoaded, which handles an empty or null list by
         * only revealing the list.
         */
        public void onFeedResponse(MediaList mediaList) {
            if (fragment.get() != null && fragment.get().isAdded()) {
                fragment.get().onVideosLoaded(mediaList.getMedia());
            }
        }

        @Override
        public Class<MediaList> getResponseType() {
            return MediaList.class;
        }

        @Override
        public String[] getAdditionalTemplateKeyValues() {
            return new String[]{"pageSize", String.valueOf(pageSize)};
        }

        @Override
        public GsonBuilder getGsonBuilder() {
            return null;
        }
    }

    public static class SocialFeedLoaderHandler implements SLFeedLoaderHandler<Stream> {
        WeakReference<HomePageFragment> fragment;
        private int pageSize;

        public SocialFeedLoaderHandler(int pageSize, HomePageFragment fragment) {
            this.fragment = new WeakReference<HomePageFragment>(fragment);
            this.pageSize = pageSize;
        }

        public void onFeedError(SLFeedLoaderError error) {
            // A failed social load reveals the list so the progress state does not remain.
            if (fragment.get() != null && fragment.get().isAdded()) {
                fragment.get().setListShown(true);
            }
        }

        public void onFeedResponse(Stream stream) {
            if (fragment.get() != null && fragment.get().isAdded()) {
                fragment.get().onSocialLoaded(stream);
            }
        }

        @Override
        public Class<Stream> getResponseType() {
            return Stream.class;
        }

        @Override
        public String[] getAdditionalTemplateKeyValues() {
            return new String[]{"pageSize", String.valueOf(pageSize)};
        }

        @Override
        public GsonBuilder getGsonBuilder() {
            // Registers SocialPostDeserializer for BaseSocialPost, so the stream's posts are built
            // through it; onSocialLoaded keeps only TwitterSocialPost instances.
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(BaseSocialPost.class, new SocialPostDeserializer());
            return gsonBuilder;
        }
    }

    /**
     * Uses the same Schedule response type as the live handler, but its results go to the list
     * rather than the banner, and it requests the configured page size.
     */
    public static class EventFeedLoaderHandler implements SLFeedLoaderHandler<Schedule> {
        WeakReference<HomePageFragment> fragment;
        private int pageSize;

        public EventFeedLoaderHandler(int pageSize, HomePageFragment fragment) {
            this.fragment = new WeakReference<HomePageFragment>(fragment);
            this.pageSize = pageSize;
        }

        /**
         * Event errors are ignored, so a failed load does not reveal the list by itself.
         */
        public void onFeedError(SLFeedLoaderError error) {
        }

        public void onFeedResponse(Schedule schedule) {
            if (fragment.get() != null && fragment.get().isAdded()) {
                fragment.get().onEventsLoaded(schedule);
            }
        }

        public Class<Schedule> getResponseType() {
            return Schedule.class;
        }

        public String[] getAdditionalTemplateKeyValues() {
            return new String[] {"pageSize", String.valueOf(pageSize)};
        }

        public GsonBuilder getGsonBuilder() {
            return null;
        }
    }


}
