/*
 * Shows one section's feed in a grid and keeps it polled. onActivityCreated sets the adapter,
 * shows the progress view and asks SLFeedLoader to load the section with this fragment as handler.
 * Each accepted response is kept in mLastResponse, and reloadFeed then schedules the next poll, so
 * polling goes on while responses keep being accepted. Pausing cancels requests and the pending
 * poll, and resuming loads again. A sport change or the refresh item clears the grid and reloads.
 * ensureGrid resolves the view references lazily and must succeed before any method that touches
 * the grid.
 */
package com.elvaria.android.application;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.elvaria.android.application.state.event.NavigationBus;
import com.elvaria.android.application.state.event.SportSelectedEvent;
import com.elvaria.android.model.appconfig.Feed;
import com.elvaria.android.networking.R;
import com.elvaria.android.networking.feed.SLFeedLoader;
import com.elvaria.android.networking.feed.SLFeedLoaderError;
import com.elvaria.android.networking.feed.SLFeedLoaderHandler;
import com.elvaria.android.networking.volley.SLVolley;
import com.google.gson.GsonBuilder;
import com.squareup.otto.Subscribe;

import java.util.concurrent.ScheduledFuture;

/**
 * The grid twin of SLFeedListFragment: shows the feed of its section in the GridView R.id.grid of
 * the layout getResIdGridView(), which also holds R.id.empty (the empty text),
 * R.id.progress_container and R.id.grid_container (swapped by setGridShown).
 */
public abstract class SLFeedGridFragment<T> extends Fragment implements SLFeedLoaderHandler<T> {

    /**
     * Null until ensureGrid runs, and cleared again in onDestroyView.
     */
    protected GridView mGrid;
    /** True until the first response of a (re)load has positioned the grid. */
    protected boolean mListViewPositionFirstRun = true;
    /** The scheduled poll of the feed. */
    protected ScheduledFuture<?> pendingReload;

    /**
     * Kept across view recreation, so ensureGrid can attach it to the new GridView.
     */
    private ListAdapter mAdapter;
    private View mEmptyView;
    private View mProgressContainer;
    private View mGridContainer;
    /**
     * Tracks which of the progress and grid containers is visible, so setGridShown can skip
     * repeated calls.
     */
    private boolean mGridShown;
    /**
     * The accepted response on screen. It goes to onDestroyFeedResponse when a different response
     * replaces it or the fragment is destroyed.
     */
    private T mLastResponse;
    /**
     * Set only in onPause. The first onResume after creation therefore does not load, since
     * onActivityCreated already did.
     */
    private boolean mNetworkingPaused;

    /** Otto finds only methods declared by the registered object's own class, hence this object. */
    private final Object mHandlerForAllNavEvents = new Object() {
        @Subscribe
        public void onSportSelected(SportSelectedEvent event) {
            SLFeedGridFragment.this.onSportSelected(event);
        }
    };

    protected abstract ListAdapter createAdapter();

    public abstract void clearAdapter();

    public abstract String getSectionId();

    /** Menu to inflate, 0 for none. */
    protected abstract int getResIdMenu();

    /** The refresh item of that menu, 0 for none. */
    protected abstract int getResIdRefreshMenuItem();

    /** Shows an accepted response. */
    protected abstract void onAcceptedFeedResponse(T response);

    /** The grid layout; see the class comment for the ids it needs. */
    protected int getResIdGridView() {
        return R.layout.fragment_grid;
    }

    /** An integer resource with the number of columns, 0 to keep the layout's. */
    protected int getNumberOfColumns() {
        return 0;
    }

    protected int getResIdErrorLoadingContentText() {
        return R.string.feed_error_loading_content;
    }

    protected int getResIdEmptyText() {
        return R.string.feed_empty_text;
    }

    /** Reports the page view; called on resume. */
    protected void trackPageView() {
    }

    protected String getAnalyticsScreenName() {
        return null;
    }

    @Override
    public String[] getAdditionalTemplateKeyValues() {
        // An empty array adds no extra values when getUrl fills the feed url template.
        return new String[0];
    }

    @Override
    public GsonBuilder getGsonBuilder() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An options menu is requested only when a menu resource is given.
        setHasOptionsMenu(getResIdMenu() != 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getResIdGridView(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Resolving the views right after inflation makes a layout without a GridView R.id.grid
        // fail at once.
        ensureGrid();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setAdapter(createAdapter());
        setEmptyText(getString(getResIdEmptyText()));
        // The progress view shows until the first response or error calls setGridShown(true).
        setGridShown(false);
        loadFeed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The inner object is registered rather than this; see its comment.
        NavigationBus.getInstance().register(mHandlerForAllNavEvents);
        trackPageView();
        if (mNetworkingPaused) {
            mNetworkingPaused = false;
            loadFeed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        NavigationBus.getInstance().unregister(mHandlerForAllNavEvents);
        // Cancels in-flight requests and the pending poll, so the loader has no live request or
        // poll for this fragment while it is paused.
        handleOnPauseNetworking();
        mNetworkingPaused = true;
    }

    @Override
    public void onDestroyView() {
        // Cleared so that ensureGrid resolves the views of the next created view instead of
        // keeping detached ones.
        mGrid = null;
        mEmptyView = null;
        mProgressContainer = null;
        mGridContainer = null;
        mGridShown = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLastResponse != null) {
            onDestroyFeedResponse(mLastResponse);
            mLastResponse = null;
        }
    }

    /**
     * Returns at once once resolved. It throws when there is no view, when R.id.grid is missing,
     * or when R.id.grid is not a GridView.
     */
    private void ensureGrid() {
        if (mGrid != null) {
            return;
        }
        View root = getView();
        if (root == null) {
            throw new IllegalStateException(getString(R.string.view_not_created));
        }
        View rawGrid = root.findViewById(R.id.grid);
        if (rawGrid == null) {
            throw new RuntimeException(getString(R.string.need_gridview_id));
        }
        if (!(rawGrid instanceof GridView)) {
            throw new RuntimeException(getString(R.string.id_not_gridview));
        }
        mGrid = (GridView) rawGrid;
        mEmptyView = root.findViewById(R.id.empty);
        if (mEmptyView != null) {
            mGrid.setEmptyView(mEmptyView);
        }
        mProgressContainer = root.findViewById(R.id.progress_container);
        mGridContainer = root.findViewById(R.id.grid_container);
        // A layout without R.id.grid_container counts as shown.
        mGridShown = mGridContainer == null || mGridContainer.getVisibility() == View.VISIBLE;
        mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onGridItemClick((GridView) parent, view, position, id);
            }
        });
        if (getNumberOfColumns() != 0) {
            // The value is a resource id, not a count. For example, an integer resource holding 3
            // gives three columns.
            mGrid.setNumColumns(getResources().getInteger(getNumberOfColumns()));
        }
        // Attaches an adapter that was set before the view existed, or one kept from the previous
        // view.
        if (mAdapter != null) {
            mGrid.setAdapter(mAdapter);
        }
    }

    public GridView getGridView() {
        ensureGrid();
        return mGrid;
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter;
        if (mGrid != null) {
            mGrid.setAdapter(adapter);
        }
    }

    /** An item was clicked; nothing by default. */
    public void onGridItemClick(GridView grid, View view, int position, long id) {
    }

    public void setEmptyText(CharSequence text) {
        ensureGrid();
        // The empty view must be a TextView, because the empty and error texts are set on it.
        if (!(mEmptyView instanceof TextView)) {
            throw new IllegalStateException(getString(R.string.custom_grid_fragment_not_compatible));
        }
        ((TextView) mEmptyView).setText(text);
    }

    /** Shows the grid, or the progress indicator instead of it. */
    public void setGridShown(boolean shown) {
        ensureGrid();
        // Both containers are required. The default onActivityCreated calls this, so a layout
        // lacking them fails there.
        if (mProgressContainer == null || mGridContainer == null) {
            throw new IllegalStateException(getString(R.string.custom_grid_fragment_not_compatible));
        }
        if (mGridShown == shown) {
            return;
        }
        mGridShown = shown;
        mProgressContainer.setVisibility(shown ? View.GONE : View.VISIBLE);
        mGridContainer.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    protected void handleOnPauseNetworking() {
        cancelRequests();
    }

    protected void loadFeed() {
        // Skipped while detached, because no app state can be reached then.
        if (isAdded() && getAppState() != null) {
            SLFeedLoader.getInstance().loadFeedBySection(getAppState(), getSectionId(), this);
        }
    }

    /** Schedules the next poll, replacing a pending one. */
    protected void reloadFeed() {
        if (isAdded() && getAppState() != null) {
            // Cancelling first keeps at most one scheduled poll per fragment.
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
        // This populated url is the key that cancelRequests and clearCache use.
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
        // A null or empty url has no cache entry to drop.
        if (url != null && url.length() > 0) {
            SLVolley.getRequestQueue().getCache().remove(url);
        }
    }

    @Override
    public void onFeedResponse(T response) {
        // A response that arrives after the fragment left its activity is ignored.
        if (!isAdded()) {
            return;
        }
        if (handleOnFeedResponse(response)) {
            // The old response is released only when it is a different object. If the same object
            // is delivered again, it is kept alive.
            if (mLastResponse != null && mLastResponse != response) {
                onDestroyFeedResponse(mLastResponse);
            }
            mLastResponse = response;
            // True after onSportSelected or a new fragment, so only the first response of such a
            // load scrolls the grid to the top. Later polls keep the user's position.
            if (mListViewPositionFirstRun) {
                clearGridSelection(response);
            }
            // Only accepted responses schedule the next poll. A rejected one leaves polling
            // stopped until another load starts.
            reloadFeed();
        }
    }

    /**
     * Subclasses may override this to return false to reject a response. It is then neither stored
     * nor followed by a poll.
     */
    protected boolean handleOnFeedResponse(T response) {
        onAcceptedFeedResponse(response);
        return true;
    }

    protected void onDestroyFeedResponse(T response) {
    }

    /** Positions the grid for the first response of a load: at the top. */
    private void clearGridSelection(T response) {
        if (mGrid != null) {
            mGrid.setSelection(0);
        }
        mListViewPositionFirstRun = false;
    }

    @Override
    public void onFeedError(SLFeedLoaderError error) {
        // The error text replaces the empty text, and the grid is shown so the empty view displays
        // it. No poll is scheduled after an error.
        if (isAdded() && getView() != null) {
            setEmptyText(getString(getResIdErrorLoadingContentText()));
            setGridShown(true);
        }
    }

    /** The current sport changed: the feed is loaded again for it. */
    public void onSportSelected(SportSelectedEvent event) {
        // Events can arrive after the view is gone, while this object is still registered until
        // onPause.
        if (!isAdded() || getView() == null) {
            return;
        }
        // The old sport's request and poll are stopped first, so a late response for it is not
        // shown.
        cancelRequests();
        clearAdapter();
        setGridShown(false);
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
        // The refresh item is hidden while the drawer of an SLDrawerActivity is open.
        MenuItem refresh = getResIdRefreshMenuItem() != 0 ? menu.findItem(getResIdRefreshMenuItem()) : null;
        if (refresh != null && getActivity() instanceof SLDrawerActivity) {
            refresh.setVisible(!((SLDrawerActivity) getActivity()).isDrawerOpen());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (getResIdRefreshMenuItem() != 0 && item.getItemId() == getResIdRefreshMenuItem()) {
            // The cached entry for the url is dropped before loading again, and the grid shows
            // progress until the new response or error arrives.
            cancelRequests();
            clearCache();
            clearAdapter();
            setGridShown(false);
            loadFeed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The app state, null while detached. */
    protected SLAppState getAppState() {
        // The app state is reached through the activity's SLApplication, so this returns null
        // before attach and after detach.
        return getActivity() == null ? null : ((SLApplication) getActivity().getApplication()).getAppState();
    }
}
