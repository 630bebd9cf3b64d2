package com.elvaria.android.application;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.elvaria.android.application.state.event.NavigationBus;
import com.elvaria.android.application.state.event.SportSelectedEvent;
import com.elvaria.android.model.appconfig.Feed;
import com.elvaria.android.model.appconfig.Sport;
import com.elvaria.android.networking.R;
import com.elvaria.android.networking.feed.SLFeedLoader;
import com.elvaria.android.networking.feed.SLFeedLoaderError;
import com.elvaria.android.networking.feed.SLFeedLoaderHandler;
import com.elvaria.android.networking.volley.SLVolley;
import com.google.gson.GsonBuilder;
import com.squareup.otto.Subscribe;

import java.util.concurrent.ScheduledFuture;

/**
 * A ListFragment that shows the feed of its section. The list is the layout getResIdListView(),
 * put in place of ListFragment's own list, so ListFragment's progress and empty views keep
 * working. The feed loads when the fragment is set up and again after a pause, then polls every
 * feed time to live; a sport change or the refresh menu item reload it from scratch.
 */
public abstract class SLFeedListFragment<T> extends ListFragment implements SLFeedLoaderHandler<T> {

    /** True until the first response of a (re)load has positioned the list. */
    protected boolean mListViewPositionFirstRun = true;
    /** The scheduled poll of the feed. */
    protected ScheduledFuture<?> pendingReload;

    private T mLastResponse;
    private boolean mNetworkingPaused;

    /** Otto finds only methods declared by the registered object's own class, hence this object. */
    private final Object mHandlerForAllNavEvents = new Object() {
        @Subscribe
        public void onSportSelected(SportSelectedEvent event) {
            SLFeedListFragment.this.onSportSelected(event);
        }
    };

    /** Menu to inflate, 0 for none. */
    protected abstract int getResIdMenu();

    /** The refresh item of that menu, 0 for none. */
    protected abstract int getResIdRefreshMenuItem();

    /** Layout whose root is (or holds) the ListView android.R.id.list. */
    protected abstract int getResIdListView();

    protected abstract ListAdapter createListAdapter();

    public abstract void clearAdapter();

    public abstract String getSectionId();

    /** Shows an accepted response. */
    protected abstract void onAcceptedFeedResponse(T response);

    protected int getResIdErrorLoadingContentText() {
        return R.string.feed_error_loading_content;
    }

    protected int getResIdEmptyText() {
        return R.string.feed_empty_text;
    }

    @Override
    public GsonBuilder getGsonBuilder() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(getResIdMenu() != 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = super.onCreateView(inflater, container, savedInstanceState);
        // ListFragment's list is replaced, at the same index and with the same layout params.
        ListView defaultList = (ListView) layout.findViewById(android.R.id.list);
        ViewGroup parent = (ViewGroup) defaultList.getParent();
        int index = parent.indexOfChild(defaultList);
        parent.removeViewAt(index);
        View list = inflater.inflate(getResIdListView(), parent, false);
        parent.addView(list, index, defaultList.getLayoutParams());
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter first: setting one on a hidden list that had none would show the list.
        setListAdapter(createListAdapter());
        setEmptyText(getString(getResIdEmptyText()));
        setListShown(false);
        loadFeed();
    }

    @Override
    public void onResume() {
        super.onResume();
        NavigationBus.getInstance().register(mHandlerForAllNavEvents);
        if (mNetworkingPaused) {
            // The pause cancelled the requests and the poll.
            mNetworkingPaused = false;
            loadFeed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        NavigationBus.getInstance().unregister(mHandlerForAllNavEvents);
        handleOnPauseNetworking();
        mNetworkingPaused = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLastResponse != null) {
            onDestroyFeedResponse(mLastResponse);
            mLastResponse = null;
        }
    }

    /** What a pause does to the networking: by default it cancels the requests and the poll. */
    protected void handleOnPauseNetworking() {
        cancelRequests();
    }

    protected void loadFeed() {
        if (isAdded() && getAppState() != null) {
            SLFeedLoader.getInstance().loadFeedBySection(getAppState(), getSectionId(), this);
        }
    }

    /** Schedules the next poll, replacing a pending one. */
    protected void reloadFeed() {
        if (isAdded() && getAppState() != null) {
            if (pendingReload != null) {
                pendingReload.cancel(true);
            }
            pendingReload = SLFeedLoader.getInstance().reloadFeedBySection(getAppState(), getSectionId(), this);
        }
    }

    /** The url the loader requests for this section, or null without state or feed. */
    protected String getUrl() {
        SLAppState appState = getAppState();
        if (appState == null || appState.getAppConfigManager() == null) {
            return null;
        }
        Feed feed = appState.getAppConfigManager().getFeedBySectionId(getSectionId());
        return feed == null ? null : appState.getAppConfigManager().getPopulatedFeedUrl(feed, getAdditionalTemplateKeyValues());
    }

    protected void cancelRequests() {
        SLVolley.cancelAll(getUrl());
        if (pendingReload != null) {
            pendingReload.cancel(true);
            pendingReload = null;
        }
    }

    /** Drops the cached response of this section's feed. */
    protected void clearCache() {
        String url = getUrl();
        if (url != null && url.length() > 0) {
            SLVolley.getRequestQueue().getCache().remove(url);
        }
    }

    @Override
    public void onFeedResponse(T response) {
        if (!isAdded()) {
            return;
        }
        if (handleOnFeedResponse(response)) {
            if (mLastResponse != null && mLastResponse != response) {
                onDestroyFeedResponse(mLastResponse);
            }
            mLastResponse = response;
            if (mListViewPositionFirstRun) {
                clearListSelection(response);
            }
            reloadFeed();
        }
    }

    /** Decides whether a response is shown; by default every response is, through onAcceptedFeedResponse. */
    protected boolean handleOnFeedResponse(T response) {
        onAcceptedFeedResponse(response);
        return true;
    }

    /** Releases a response that has been replaced or outlived the fragment. */
    protected void onDestroyFeedResponse(T response) {
    }

    /** Positions the list for the first response of a load: at the top by default. */
    public void clearListSelection(T response) {
        if (getView() != null) {
            getListView().setSelection(0);
        }
        mListViewPositionFirstRun = false;
    }

    @Override
    public void onFeedError(SLFeedLoaderError error) {
        if (isAdded()) {
            setEmptyText(getString(getResIdErrorLoadingContentText()));
            setListShown(true);
        }
    }

    /** The current sport changed: the feed is loaded again for it. */
    public void onSportSelected(SportSelectedEvent event) {
        if (!isAdded() || getView() == null) {
            return;
        }
        cancelRequests();
        clearAdapter();
        setListShown(false);
        mListViewPositionFirstRun = true;
        loadFeed();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (getResIdMenu() != 0) {
            inflater.inflate(getResIdMenu(), menu);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem refresh = getResIdRefreshMenuItem() != 0 ? menu.findItem(getResIdRefreshMenuItem()) : null;
        if (refresh != null && getActivity() instanceof SLDrawerActivity) {
            refresh.setVisible(!((SLDrawerActivity) getActivity()).isDrawerOpen());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (getResIdRefreshMenuItem() != 0 && item.getItemId() == getResIdRefreshMenuItem()) {
            cancelRequests();
            clearCache();
            clearAdapter();
            setListShown(false);
            loadFeed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The app state, null while detached. */
    protected SLAppState getAppState() {
        SLApplication application = getSLApplication();
        return application == null ? null : application.getAppState();
    }

    protected SLApplication getSLApplication() {
        return getActivity() == null ? null : (SLApplication) getActivity().getApplication();
    }

    /** The current sport's code ("" is all sports), or null when no sport is selected. */
    protected String getCurrentSport() {
        SLAppState appState = getAppState();
        Sport sport = appState == null ? null : appState.getCurrentSport();
        return sport == null ? null : sport.getSportCode();
    }
}
