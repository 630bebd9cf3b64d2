/*
 * Abstract list fragment that supplies the SLFeedListFragment base with its resource ids for the
 * menu, refresh item, list layout, error text and empty text. It also starts ads on resume, shows
 * or hides the live events menu item depending on the drawer, and adds the section feed's page
 * size to the template values.
 */
package com.elvaria.android.sportsapp.fragment;

import android.view.Menu;
import android.view.MenuItem;

import com.elvaria.android.application.SLDrawerActivity;
import com.elvaria.android.application.SLFeedListFragment;
import com.elvaria.android.sportsapp.R;
import com.elvaria.android.sportsapp.activity.MainActivity;

/**
 * Base fragment to be used to demonstrate how the SL Android library works with
 * a Fragment UI.
 *
 */
public abstract class BaseListFragment<T> extends SLFeedListFragment<T> {

    public static final String USE_LIVE_EVENTS_MENU = "useLiveEventsMenu";

    @Override
    protected int getResIdMenu() {
        return R.menu.menu_list_fragment;
    }

    @Override
    protected int getResIdRefreshMenuItem() {
        return R.id.menu_list_fragment_refresh;
    }

    @Override
    protected int getResIdListView() {
        return R.layout.view_feed_list;
    }

    @Override
    protected int getResIdErrorLoadingContentText() {
        return R.string.error_loading_content;
    }

    @Override
    protected int getResIdEmptyText() {
        return R.string.default_list_empty_text;
    }

    @Override public void onResume() {
        super.onResume();
        MainActivity activity = (MainActivity) getActivity(); // You could also override onCreate in the fragment, and initialize the ads there!
        if (activity != null) {
            // initAds is skipped while the inherited mListViewPositionFirstRun flag is true.
            if (!mListViewPositionFirstRun) {
                activity.initAds();
            }
        }
    }



    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // getResources and getActivity need a fragment that is attached, so the whole menu update
        // is skipped when it is not.
        if (isAdded()) {
            super.onPrepareOptionsMenu(menu);

            // Hide the live events item while the drawer is open.
            if (getResources().getBoolean(R.bool.use_live_events_menu)) {
                MenuItem menuItem = menu.findItem(R.id.menu_live_events);
                if (menuItem != null && getActivity() != null && getActivity() instanceof SLDrawerActivity) {
                    menuItem.setVisible(!((SLDrawerActivity) getActivity()).isDrawerOpen());
                }
            }
        }
    }

	@Override
	public String[] getAdditionalTemplateKeyValues() {
		// Returns a flat key-value array: the key "pageSize" followed by the page size of this
		// section's feed as text. A page size of 20 gives {"pageSize", "20"}.
		return new String[] {"pageSize", String.valueOf(getAppState().getAppConfigManager().getFeedBySectionId(getSectionId()).getPageSize())};
	}
}
