/*
 * Shows roster members' details one per page in a swipeable pager, starting on the member that was
 * selected. onCreate runs in a fixed order: read the ids, build the adapter from the uid list,
 * find the pager in the layout, then attach the adapter and jump to the selected member's index.
 * Page changes store mCurrentItem and set the title to a position such as "2 of 5", and onResume
 * reapplies that page. Subclasses can replace the layout or adapter, or turn on ads, through the
 * protected hooks, and SLVolley.cancelEverything is called on every pause.
 */
package com.elvaria.android.rosters.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.elvaria.android.networking.volley.SLVolley;
import com.elvaria.android.rosters.R;
import com.elvaria.android.rosters.adapters.SLRosterDetailsPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SLRosterDetailsActivity extends ActionBarActivity implements ViewPager.OnPageChangeListener {
	public static final String EXTRA_SELECTED_PERSON_ID = "selected_roster_member_uid";
	public static final String EXTRA_PERSON_IDS = "extra_roster_uids";
	public static final String EXTRA_POSITION = "extra_position";
	public static final String EXTRA_ROSTER_LIST_ID = "extra_roster_list_id";
	protected SLRosterDetailsPagerAdapter mAdapter;
	protected String mRosterMemberId;
	protected List<String> mRosterUids;
	protected String mRosterListId;
	protected int mCurrentItem;
	protected ViewPager mViewPager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutResId());
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
		}
		// The ids must be read before initAdapter, which needs mRosterUids, and the adapter must
		// exist before initViews attaches it to the pager.
		initItems(savedInstanceState);
		initAdapter();
		
		initViews();
		if (shouldUseAds()) {
		    initAds();
		}
	}

	/**
	 * When the intent has extras, they replace the saved state entirely, so the launching intent's
	 * ids take precedence over saved values. The selected id and the id list are both required,
	 * otherwise the activity finishes; the position defaults to 0.
	 */
	protected void initItems(Bundle savedInstanceState) {
		if (getIntent() != null && getIntent().getExtras() != null) {
			savedInstanceState = getIntent().getExtras();
		}
		
		if (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_SELECTED_PERSON_ID) && savedInstanceState.containsKey(EXTRA_PERSON_IDS)) {
			if (savedInstanceState.containsKey(EXTRA_POSITION)) {
				mCurrentItem = savedInstanceState.getInt(EXTRA_POSITION);
			} else {
				mCurrentItem = 0;
			}

			mRosterMemberId = savedInstanceState.getString(EXTRA_SELECTED_PERSON_ID);
			mRosterUids = savedInstanceState.getStringArrayList(EXTRA_PERSON_IDS);
			mRosterListId = savedInstanceState.getString(EXTRA_ROSTER_LIST_ID);
		} else {
			finish();
		}
	}
	
	protected void initAdapter() {
		// A null or empty uid list finishes the activity and leaves mAdapter null, which
		// initViewPager then skips.
		if (mRosterUids == null || mRosterUids.isEmpty()) {
			finish();
		} else {
			mAdapter = getRosterDetailsPagerAdapter();
		}
	}
	
	protected SLRosterDetailsPagerAdapter getRosterDetailsPagerAdapter() {
		return new SLRosterDetailsPagerAdapter(getSupportFragmentManager(), mRosterUids);
	}
	
	protected void initViews() {
		mViewPager = (ViewPager) findViewById(R.id.roster_detail_view_pager);
		
		// Fails fast when the layout returned by getLayoutResId, including a subclass override,
		// has no pager with this id.
		if (mViewPager == null) {
			throw new IllegalStateException("Layout must include a ViewPager with id roster_detail_view_pager");
		}
		
		initViewPager();
	}
	
	protected void initViewPager() {
		if (mViewPager != null && mAdapter != null) {
			
			mViewPager.setOnPageChangeListener(this);
			mViewPager.setAdapter(mAdapter);

			// Moves to the chosen member's page; -1 means the id was not found and leaves the
			// pager on its first page.
			int index = findSelectedIndex();
			if (index > -1) {
				mViewPager.setCurrentItem(index);
			}
		}
	}
	
	protected int getLayoutResId() {
		return R.layout.activity_roster_details;
	}

    /**
     * Linear scan that compares ids ignoring case and skips null entries, e.g. selected "ab12" in
     * ["X1", "AB12"] returns 1.
     */
    private int findSelectedIndex() {
        if (mRosterMemberId == null) {
                return -1;
        }

        if (mRosterUids != null) {
                for (int rid = 0; rid < mRosterUids.size(); rid++) {
                        String uid  = mRosterUids.get(rid);
                        if (uid != null) {
                            if ( uid.equalsIgnoreCase(mRosterMemberId)) {
                                    return rid;
                            }
                        }
                }
        }

        return -1;
    }
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the selected id and uid list under the same keys that initItems reads back.
		outState.putString(EXTRA_SELECTED_PERSON_ID, mRosterMemberId);
		outState.putStringArrayList(EXTRA_PERSON_IDS, (ArrayList<String>) mRosterUids);
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean result = false;
    	
    	// Treats the action bar Up button as Back.
    	if (item.getItemId() == android.R.id.home) {
	      	super.onBackPressed();
	      	result = true;
    	} else {
    		result = super.onOptionsItemSelected(item);
    	}
    	
    	return result;
    }
	
	protected boolean shouldUseAds() {
	    return false;
	}
	
	protected void initAds() {
	}

	@Override
	protected void onPause() {
		super.onPause();

		SLVolley.cancelEverything();
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Also called from onResume so the title and menu match the restored page.
	 */
	@Override
	public void onPageSelected(int position) {
		mCurrentItem = position;
		initActionBarTitle();
		invalidateOptionsMenu();
	}
	
	private void initActionBarTitle() {
		String title = getString(R.string.roster_details_title);
		if (mViewPager != null && mAdapter != null && mAdapter.getCount() > 0) {
			// Shows a one-based position, e.g. index 1 of 5 pages gives "2 of 5".
			title = (mViewPager.getCurrentItem() + 1) + " of " + mAdapter.getCount();
		}
		setTitle(title);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume mCurrentItem holds EXTRA_POSITION or 0, so this replaces the page
		// chosen from the selected id in initViewPager; on later resumes it restores the last
		// selected page.
		mViewPager.setCurrentItem(mCurrentItem);
		onPageSelected(mCurrentItem);
	}
}
