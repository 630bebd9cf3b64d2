/*
 * Main screen activity that hosts a tabbed ViewPager of sections for the selected sport, an ad
 * banner and a navigation drawer. On creation, and again when config data arrives, it compares the
 * installed app version and the OS API level with thresholds in the app config metadata and shows
 * at most one update or OS-unsupported dialog, held in mUpdateDialog. A launch counter kept in
 * default SharedPreferences decides when the rate-and-review dialog appears. Sport selections
 * arrive as bus events and go through applySelectedSport, which stores the sport in shared app
 * state, swaps the adapter's sections only when they differ, and reloads ads. The adapter's id and
 * position methods make the pager replace fragments whose sections are gone.
 */
package com.elvaria.android.sportsapp.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;

import com.astuetz.PagerSlidingTabStrip;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.elvaria.android.application.SLAppState;
import com.elvaria.android.application.SLApplication;
import com.elvaria.android.application.SLDrawerActivity;
import com.elvaria.android.application.SLFeedGridFragment;
import com.elvaria.android.application.SLFeedListFragment;
import com.elvaria.android.application.state.event.NavigationBus;
import com.elvaria.android.application.state.event.SportSelectedEvent;
import com.elvaria.android.model.appconfig.Feed;
import com.elvaria.android.model.appconfig.Section;
import com.elvaria.android.model.appconfig.Sport;
import com.elvaria.android.networking.volley.SLVolley;
import com.elvaria.android.sportsapp.R;
import com.elvaria.android.sportsapp.SportsApplication;
import com.elvaria.android.sportsapp.event.AppConfigUpdatedEvent;
import com.elvaria.android.sportsapp.event.CloseAppEvent;
import com.elvaria.android.sportsapp.event.NoConnectionEvent;
import com.elvaria.android.sportsapp.fragment.HomePageFragment;
import com.elvaria.android.sportsapp.fragment.WatchLiveEventsDialogFragment;
import com.elvaria.android.sportsapp.util.AdUtil;
import com.elvaria.android.sportsapp.util.FragmentFactory;
import com.elvaria.android.sportsapp.utils.ImageUtil;
import com.elvaria.android.sportsapp.utils.IntentUtils;
import com.elvaria.android.sportsapp.utils.Version;
import com.elvaria.android.sportsapp.view.RateReviewDialog;
import com.elvaria.android.sportsapp.view.UpdateDialog;
import com.elvaria.android.utils.ActionbarIconResizeTransformation;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

public class MainActivity extends SLDrawerActivity {

	/**
	 * FORCE_UPDATE_KEY and UPGRADE_AVAILABLE_KEY only select a branch in shouldShowDialog; the
	 * version and message keys below are looked up in the config metadata map.
	 */
	public static final String UPGRADE_AVAILABLE_KEY = "update_available";
	public static final String MINIMUM_VERSION_KEY = "androidAppMinimumVersion";
	public static final String LATEST_VERSION_KEY = "androidAppLatestVersion";
	public static final String FORCE_UPDATE_KEY = "force_update";

	/**
	 * Preference key holding the launch counter that showRateReviewDialog compares with the
	 * resource threshold; the selection flag decides whether the counter wraps back to 1.
	 */
	public static final String SHOW_RATE_REVIEW_DIALOG_KEY = "show_rate_review_dialog_key";
	public static final String RATE_REVIEW_SELECTION_HAS_BEEN_MADE = "rate_review_selection_has_been_made";

	public static final String UPGRADE_REQUIRED_MESSAGE_KEY = "androidAppUpgradeRequiredMessage";
	public static final String UPGRADE_OPTIONAL_MESSAGE_KEY = "androidAppUpgradeOptionalMessage";

	public static final String OS_MINIMUM_KEY = "androidSystemMinimumVersion";
	public static final String OS_MINIMUM_KEY_MESSAGE = "androidSystemUpgradeRequiredMessage";

	/**
	 * onConfigDataReady counts a launch only while this preference is true and then writes false,
	 * so each time the flag is set true at most one launch is counted.
	 */
	public static final String INITIAL_LAUNCH_FLAG = "initial_launch_flag";

	/**
	 * Bundle flags recording which dialog was visible at save time, so onCreate can re-evaluate
	 * and show it again after recreation.
	 */
	public static final String EXTRA_UPDATE_DIALOG_SHOWING = "extra_update_dialog_showing";
	public static final String EXTRA_RATE_REVIEW_DIALOG_SHOWING = "extra_rate_review_dialog_showing";

	/**
	 * One slot shared by the required-update, optional-update and OS dialogs; every show method
	 * checks it is null first, and nothing here resets it, so at most one of them is created per
	 * activity instance.
	 */
	private Dialog mUpdateDialog = null;
	private Dialog mRateReviewDialog = null;

	private WatchLiveEventsDialogFragment mWatchLiveDialogFragment;
	private static final String STATE_CURRENT_SECTION = "current_section";

	private SimpleFragmentPagerAdapter mAdapter;
	private ViewPager mViewPager;
	private PagerSlidingTabStrip mPagerSlidingTabStrip;
	private PublisherAdView mAdView;

	/**
	 * Exact counter value at which the rate dialog shows; the check uses equality, not "at least".
	 */
	private int mNumberOfStartsToShowRateReviewDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Create the adapter that will return a fragment for each section
		mAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager());
		// Set up the ViewPager with the sections adapter.
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mViewPager.setAdapter(mAdapter);

		// Read before the saved-state branch because showRateReviewDialog, called during restore,
		// compares the counter against this value.
		mNumberOfStartsToShowRateReviewDialog = getResources().getInteger(
				R.integer.number_of_starts_to_show_rate_review_dialog);

		// Must run before applySelectedSport in the restore branch, which calls setViewPager on
		// the tab strip this assigns.
		initPagerSlidingTabStripStyles();

		if (savedInstanceState != null) {
			// Restore the current section if this Activity is coming back from the OS.
			int selectedSection = 0;
			if (savedInstanceState.containsKey(STATE_CURRENT_SECTION)) {
				selectedSection = savedInstanceState.getInt(STATE_CURRENT_SECTION);
			}
			// Falls back to page 0 when the bundle has no saved section.
			mViewPager.setCurrentItem(selectedSection);

			// The adapter starts with no sections (getCount returns 0), so the stored sport is
			// re-applied to rebuild the pages after recreation.
			if (getSLApplication().getAppState().getCurrentSport() != null) {
				applySelectedSport(getSLApplication().getAppState().getCurrentSport(), true);
			}

			// only show a dialog if it was previously visible
			if (savedInstanceState.containsKey(EXTRA_UPDATE_DIALOG_SHOWING)
					&& savedInstanceState.getBoolean(EXTRA_UPDATE_DIALOG_SHOWING)) {
				initFirstRunDialog();
			} else if (savedInstanceState.containsKey(EXTRA_RATE_REVIEW_DIALOG_SHOWING)
					&& savedInstanceState.getBoolean(EXTRA_RATE_REVIEW_DIALOG_SHOWING)) {
				showRateReviewDialog();
			}
		}

		// Checks run in order required update, optional update, OS support, and only the first
		// match shows; the null guard on mUpdateDialog stops a second dialog if restore already
		// showed one.
		initAds();
		if (isUpdateAvailable(MINIMUM_VERSION_KEY, UPGRADE_REQUIRED_MESSAGE_KEY)) {
			showUpdateDialog(true);
		} else if (isUpdateAvailable(LATEST_VERSION_KEY, UPGRADE_OPTIONAL_MESSAGE_KEY)) {
			showUpdateDialog(false);
		} else if (!isOSSupported(OS_MINIMUM_KEY, OS_MINIMUM_KEY_MESSAGE)) {
			showOSNotSupportedDialog();
		}

	}

	/**
	 * Returns true only when both keys exist in the metadata, the installed version name is known
	 * and Version ranks it strictly below the configured one; any missing piece yields false.
	 */
	private boolean isUpdateAvailable(String minimumVersionKey, String messageKey) {
		boolean isUpdateAvailable = false;
		String versionName = getVersionString();
		if (!TextUtils.isEmpty(minimumVersionKey) && !TextUtils.isEmpty(messageKey) && !TextUtils.isEmpty(versionName)) {
			if (getAppState() != null && getAppState().getAppConfig() != null
					&& getAppState().getAppConfig().getMetadata() != null) {
				if (getAppState().getAppConfig().getMetadata().containsKey(minimumVersionKey)
						&& getAppState().getAppConfig().getMetadata().containsKey(messageKey)) {
					// The metadata value is cast to String, so a non-string entry under this key
					// throws ClassCastException.
					String minimumVersionString = (String) getAppState().getAppConfig().getMetadata()
							.get(minimumVersionKey);

					Version installedVersion = new Version(versionName);
					Version minimumVersion = new Version(minimumVersionString);

					// Only a compareTo result of exactly -1 counts as older.
					if (installedVersion.compareTo(minimumVersion) == -1) {
						isUpdateAvailable = true;
					}
				}
			}
		}
		return isUpdateAvailable;
	}

	/**
	 * Returns null if the package lookup fails; isUpdateAvailable then returns false through its
	 * isEmpty check.
	 */
	private String getVersionString() {
		String versionName = null;

		try {
			versionName = (getPackageManager().getPackageInfo(getPackageName(), 0)).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	private SLAppState getAppState() {
		return getSLApplication().getAppState();
	}

	/**
	 * Use showRequiredDialog if update is required
	 * 
	 * @param showRequiredDialog
	 */
	private void showUpdateDialog(boolean showRequiredDialog) {
		// If a required dialog is requested but its message is empty, control falls through to the
		// optional branch, so the optional message can still show.
		if (getAppState() != null && getAppState().getAppConfig() != null
				&& getAppState().getAppConfig().getMetadata() != null) {
			if (showRequiredDialog
					&& !TextUtils.isEmpty((String) getAppState().getAppConfig().getMetadata()
							.get(UPGRADE_REQUIRED_MESSAGE_KEY)) && mUpdateDialog == null) {
				mUpdateDialog = new UpdateDialog(this, (String) getAppState().getAppConfig().getMetadata()
						.get(UPGRADE_REQUIRED_MESSAGE_KEY), false, true);
				mUpdateDialog.show();
			} else if (!TextUtils.isEmpty((String) getAppState().getAppConfig().getMetadata()
					.get(UPGRADE_OPTIONAL_MESSAGE_KEY)) && mUpdateDialog == null) {
				mUpdateDialog = new UpdateDialog(this, (String) getAppState().getAppConfig().getMetadata()
						.get(UPGRADE_OPTIONAL_MESSAGE_KEY), true, true);
				mUpdateDialog.show();

			}
		}
	}

	/**
	 * Checks if the OS is new enough.
	 */
	private boolean isOSSupported(String minimumVersionKey, String messageKey) {
		boolean isOSSupported = false;

		if (!TextUtils.isEmpty(minimumVersionKey) && !TextUtils.isEmpty(messageKey)) {
			if (getAppState() != null && getAppState().getAppConfig() != null
					&& getAppState().getAppConfig().getMetadata() != null) {
				if (getAppState().getAppConfig().getMetadata().containsKey(minimumVersionKey)
						&& getAppState().getAppConfig().getMetadata().containsKey(messageKey)) {
					// The value must be a Double, so a plain integer object throws. Example:
					// minimum 16.0 with SDK_INT 15 gives 15 < 16, so the result stays false.
					double minimumVersion = (Double) getAppState().getAppConfig().getMetadata().get(minimumVersionKey);

					if (!(Build.VERSION.SDK_INT < minimumVersion)) {
						isOSSupported = true;
					}
				}
			}
		}
		return isOSSupported;
	}

	private void showOSNotSupportedDialog() {
		// Shown only when the message is non-empty and no other update dialog exists in this
		// activity.
		if (getAppState() != null && getAppState().getAppConfig() != null
				&& getAppState().getAppConfig().getMetadata() != null) {

			if (!TextUtils.isEmpty((String) getAppState().getAppConfig().getMetadata().get(OS_MINIMUM_KEY_MESSAGE))
					&& mUpdateDialog == null) {
				mUpdateDialog = new UpdateDialog(this, (String) getAppState().getAppConfig().getMetadata()
						.get(OS_MINIMUM_KEY_MESSAGE), false, false);
				mUpdateDialog.show();
			}
		}

	}

	/**
	 * Order matters: OS support first, then forced update, then optional update, so an unsupported
	 * OS hides both update prompts.
	 */
	private void initFirstRunDialog() {
		final SportsApplication sportsApp = (SportsApplication) getApplication();

		if (!isOSSupported(OS_MINIMUM_KEY, OS_MINIMUM_KEY_MESSAGE)) {
			showOSNotSupportedDialog();
		} else if (shouldShowDialog(sportsApp, FORCE_UPDATE_KEY) && mUpdateDialog == null) {
			// show required update
			showUpdateDialog(true);
		} else if (shouldShowDialog(sportsApp, UPGRADE_AVAILABLE_KEY) && mUpdateDialog == null) {
			// show optional upgrade
			showUpdateDialog(false);
		}
	}

	private boolean shouldShowDialog(final SportsApplication sportsApp, String key) {
		boolean shouldShow = false;
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		if (sportsApp != null && prefs != null) {
			if (key.equals(FORCE_UPDATE_KEY)) {
				shouldShow = isUpdateAvailable(MINIMUM_VERSION_KEY, UPGRADE_REQUIRED_MESSAGE_KEY);
			} else if (key.equals(UPGRADE_AVAILABLE_KEY)) {
				// The ignore flag is keyed per installed version name, e.g. the base key plus
				// "1.2", so after an upgrade a fresh key defaulting to false is read.
				if (!prefs.getBoolean("shared_preference_ignore_available_update" + getVersionString(), false)
						&& isUpdateAvailable(LATEST_VERSION_KEY, UPGRADE_OPTIONAL_MESSAGE_KEY)) {
					shouldShow = true;
				}
			}
		}
		return shouldShow;
	}

	private void initPagerSlidingTabStripStyles() {
		mPagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_sliding_tab_strip);

		mPagerSlidingTabStrip.setTextColor(getResources().getColor(R.color.sliding_pager_text_color));
		mPagerSlidingTabStrip.setIndicatorColor(getResources().getColor(R.color.sliding_pager_indicator_color));
		mPagerSlidingTabStrip.setUnderlineColor(getResources().getColor(R.color.sliding_pager_underline_color));
	}

	/**
	 * Sync settings and the config poll interval come from resources, so each app build supplies
	 * its own values.
	 */
	@Override
	public String getContentAuthority() {
		return getString(R.string.sync_authority);
	}

	@Override
	public String getAccountType() {
		return getString(R.string.sync_account_type);
	}

	@Override
	public String getAccountName() {
		return getString(R.string.sync_account_name);
	}

	@Override
	public long getConfigPollFrequency() {
		return getResources().getInteger(R.integer.ttl_config);
	}

	/**
	 * False for this screen, so no loading dialog is requested while config loads.
	 */
	@Override
	protected boolean shouldShowLoadingDialog() {
		return false;
	}

	@Override
	public void onConfigDataReady() {
		SportsApplication sportsApp = (SportsApplication) getApplication();

		if (sportsApp == null) {
			return;
		}

		// if no connection, we are basically hosed...bail
		if (!SportsApplication.isNetworkAvailable(this)) {
			showNoConnectionError();
		} else {
			NavigationBus.getInstance().post(new AppConfigUpdatedEvent(getSLApplication().getAppState().getAppConfig()));

			// update the application with the latest data to Ooyala
			sportsApp.populateOoyalaMetadata();
			initFirstRunDialog();

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

			// Example: stored count 2 is written as 3, the flag is cleared, and
			// showRateReviewDialog then compares 3 with the threshold.
			if (prefs.getBoolean(INITIAL_LAUNCH_FLAG, false)) {
				// increment count
				int counter = prefs.getInt(SHOW_RATE_REVIEW_DIALOG_KEY, 0);
				Log.e("TAG", "count = " + counter);
				counter++;
				prefs.edit().putInt(SHOW_RATE_REVIEW_DIALOG_KEY, counter).commit();

				prefs.edit().putBoolean(INITIAL_LAUNCH_FLAG, false).commit();
				showRateReviewDialog();
			}
		}

	}

	/**
	 * Shows the dialog only when the stored count equals the threshold, then rewrites the same
	 * count unchanged.
	 */
	private void showRateReviewDialog() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		int counter = prefs.getInt(SHOW_RATE_REVIEW_DIALOG_KEY, 0);

		if (counter == mNumberOfStartsToShowRateReviewDialog) {
			// show the dialog
			mRateReviewDialog = new RateReviewDialog(this, (SportsApplication) getApplication());
			mRateReviewDialog.show();
		}

		prefs.edit().putInt(SHOW_RATE_REVIEW_DIALOG_KEY, counter).commit();

		// reset the counter to 1 once it passes 5 while no selection has been made
		if (prefs.getInt(SHOW_RATE_REVIEW_DIALOG_KEY, 0) > 5) {
			if (!prefs.getBoolean(RATE_REVIEW_SELECTION_HAS_BEEN_MADE, false)) {
				prefs.edit().putInt(SHOW_RATE_REVIEW_DIALOG_KEY, 1).commit();
			}
		}
	}

	@Override
	public void onStatDataReady() {
	}

	@Override
	public String getConfigUrl() {
		return ((SportsApplication) getApplication()).getConfigUrl();
	}

	/**
	 * Dialog flags are written only when a dialog is actually showing, so a missing key reads as
	 * not showing in onCreate.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Save the current section selection in case we need to recreate the fragment
		if (mViewPager != null) {
			outState.putInt(STATE_CURRENT_SECTION, mViewPager.getCurrentItem());
		}

		if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
			outState.putBoolean(EXTRA_UPDATE_DIALOG_SHOWING, true);
		}
		if (mRateReviewDialog != null && mRateReviewDialog.isShowing()) {
			outState.putBoolean(EXTRA_RATE_REVIEW_DIALOG_SHOWING, true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mAdView != null) {
			mAdView.resume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (mAdView != null) {
			mAdView.pause();
		}

		// Only the watch-live dialog is dismissed here; update and rate dialogs stay up across
		// pauses.
		dismissDialogs();

		// cancel all volley requests
		SLVolley.cancelEverything();
	}

	/**
	 * dismissDialogs and hideAllDialogs both clear only the watch-live fragment and its reference.
	 */
	private void dismissDialogs() {
		hideWatchLiveDialog();
	}

	private void hideWatchLiveDialog() {
		if (mWatchLiveDialogFragment != null) {
			mWatchLiveDialogFragment.dismiss();
			mWatchLiveDialogFragment = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mAdView != null) {
			mAdView.destroy();
		}

		// Dialogs still showing when the activity is destroyed are dismissed here so Android does
		// not report a leaked window.
		hideAllDialogs();

		if (mRateReviewDialog != null && mRateReviewDialog.isShowing()) {
			mRateReviewDialog.dismiss();
		}
		if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
			mUpdateDialog.dismiss();
		}
	}

	private void hideAllDialogs() {
		hideWatchLiveDialog();
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_main;
	}

	@Override
	protected int getDrawerView() {
		return R.layout.view_drawer_list;
	}

	@Override
	protected int getDrawerOpenStringResId() {
		return R.string.drawer_open;
	}

	@Override
	protected int getDrawerCloseStringResId() {
		return R.string.drawer_close;
	}

	@Override
	protected int getDrawerTitleResId() {
		return R.string.drawer_title;
	}

	@Subscribe
	public void onSportSelected(SportSelectedEvent event) {
		// any dialogs that are showing are for the sport we just switched from
		dismissDialogs();

		if (event != null) {
			applySelectedSport(event.sport, true);
		}

		// Set Actionbar Icon
		setActionbarIcon(event.sport);
	}

	/**
	 * Builds the icon URL from the "sportIcon" feed with the sport code filled in, loads it
	 * through Picasso into mActionbarIconTarget, and falls back to app_logo when the sport, code
	 * or URL is missing.
	 */
	private void setActionbarIcon(Sport sport) {

		if (sport != null && !TextUtils.isEmpty(sport.getSportCode())) {
			SLAppState appState = getSLApplication().getAppState();
			Feed f = appState.getAppConfigManager().getFeedByType("sportIcon");
			String url = appState.getAppConfigManager().getPopulatedFeedUrl(f, "sportCode",
					sport.getSportCode());

			if (!TextUtils.isEmpty(url)) {
				Picasso.with(this).load(ImageUtil.determineBestImageUrl(getResources(), url))
						.transform(new ActionbarIconResizeTransformation(sport.getSportCode(), getResources()))
						.into(mActionbarIconTarget);
			} else {
				getSupportActionBar().setIcon(R.drawable.app_logo);
			}
		} else {
			// No Sport, reset to app_logo
			getSupportActionBar().setIcon(R.drawable.app_logo);
		}
	}

	/**
	 * With a null sport the title stays unchanged, but null is still stored as the current sport
	 * and the sections are looked up for it.
	 */
	public void applySelectedSport(Sport sport, boolean forceSectionsReload) {

		if (forceSectionsReload) {
			closeDrawer();
		}

		String appName = getString(R.string.app_name);
		if (sport != null) {
			appName = StringEscapeUtils.unescapeHtml(sport.getBestName());
			setTitle(appName);
		}

		// on sport select, the selected sport is saved in the appState so that
		// feeds can update their urls with the proper sports code
		SLApplication slApp = getSLApplication();
		if (slApp != null && slApp.getAppState() != null) {
			// update the appstate with the selected sport
			slApp.getAppState().setCurrentSport(sport);

			// populate the sections based on the newly selected sport
			if (slApp.getAppState().getAppConfigManager() != null) {

				// Get a list of new sections for newly selected Sport
				List<Section> newSections = slApp.getAppState().getAppConfigManager().getSectionsForSport(sport);

				// Rebuilding only on a real change keeps existing fragments and the current page
				// when the same sections come back.
				if (Section.hasDifferentSections(mAdapter.getSections(), newSections)) {
					// Only reset the adapter if the sections have changed
					mAdapter.setSections(newSections);
					mViewPager.invalidate();
					// The tab strip is re-bound so its tabs are rebuilt from the new page titles.
					mPagerSlidingTabStrip.setViewPager(mViewPager);
					mAdapter.notifyDataSetChanged();
				}
			}
		}

		// Ads are reloaded after every sport change, so the ad request can depend on the sport now
		// in app state.
		initAds();
	}

	/**
	 * Called from onCreate and from each applySelectedSport; it re-finds the same view and sends a
	 * new ad request each time.
	 */
	public void initAds() {
		mAdView = (PublisherAdView) findViewById(R.id.adView);
		AdUtil.initAdRequest(mAdView, getSLApplication());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// User chose the "Watch Live" item
		if (item.getItemId() == R.id.menu_live_events) {
			// Check if we need to kick a new activity
			if (getResources().getBoolean(R.bool.use_watch_live_action)
					&& !TextUtils.isEmpty(getString(R.string.watch_live_activity_action))) {
				// Pull action to launch direct from resource
				Intent intent = new Intent(getString(R.string.watch_live_activity_action));
				if (IntentUtils.isIntentAvailable(getPackageManager(), intent)) {
					startActivity(intent);
					return true;
				}
			} else {
				// Otherwise use DialogFragment
				mWatchLiveDialogFragment = new WatchLiveEventsDialogFragment();
				mWatchLiveDialogFragment.show(getSupportFragmentManager(), "WatchLiveDialogFragment");

				return true;
			}
		}

		// Touch events are handled by DrawerToggle
		if (super.onOptionsItemSelected(item)) {
			return true;
		}

		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();

		if (!getResources().getBoolean(R.bool.send_analytics)) {
		}

	}

	@Override
	protected void onStop() {
		super.onStop();

		if (!getResources().getBoolean(R.bool.send_analytics)) {
		}
	}

	/**
	 * Pager adapter backed by the current sport's section list; fragments come from
	 * FragmentFactory using each section id.
	 */
	public static class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {

		private List<Section> sections;

		public SimpleFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// A null list gives zero pages, so the pager stays empty until setSections gets a
			// list.
			return sections == null ? 0 : sections.size();
		}

		@Override
		public Fragment getItem(int position) {
			// A new fragment is made on each call; FragmentPagerAdapter calls this only when no
			// fragment is stored under getItemId for the page.
			String sectionId = sections.get(position).getId();
			FragmentFactory factory = new FragmentFactory();
			return factory.getFragmentForSectionId(sectionId);
		}

		// FragmentPagerAdapter finds a page's fragment by this id, so it follows the section, not
		// the position: a new sport's sections get their own fragments.
		@Override
		public long getItemId(int position) {
			// Lowercasing matches the case-insensitive compare in getItemPosition, e.g. ids "News"
			// and "news" share one fragment.
			return sections.get(position).getId().toLowerCase().hashCode();
		}

		@Override
		public String getPageTitle(int position) {
			// guards against missing sections or position >= sections.size
			return sections != null && position < sections.size() ? sections.get(position).getTitle() : "";
		}

		// override this method in the fragment pager adapter so that the fragments are updated on sport switching
		@Override
		public int getItemPosition(Object object) {
			int index;
			String sectionId = "";
			if (object instanceof SLFeedListFragment) {
				SLFeedListFragment frag = (SLFeedListFragment) object;
				sectionId = frag.getSectionId();
			} else if (object instanceof SLFeedGridFragment) {
				SLFeedGridFragment frag = (SLFeedGridFragment) object;
				sectionId = frag.getSectionId();
			} else if (object instanceof HomePageFragment) {
				HomePageFragment frag = (HomePageFragment) object;
				sectionId = frag.getSectionId();
			}
			for (index = 0; index < sections.size(); index++) {
				Section section = sections.get(index);
				if (section.getId().equalsIgnoreCase(sectionId)) {
					return PagerAdapter.POSITION_UNCHANGED;
				}
			}
			return PagerAdapter.POSITION_NONE;
		}

		/**
		 * A null list is logged and ignored, so the previous sections stay in place.
		 */
		public void setSections(List<Section> sections) {
			if (sections == null) {
				Log.e("MainActivity", "sections are null");
			} else {
				this.sections = sections;
				notifyDataSetChanged();
			}
		}

		public List<Section> getSections() {
			return sections;
		}
	}

	private void showNoConnectionError() {
		// The alert cannot be cancelled, and its OK button finishes the activity, so a missing
		// network closes this screen.
		dismissDialogs();

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setIcon(R.drawable.ic_dialog_alert);
		builder.setTitle(R.string.text_error_no_connection_title);
		builder.setMessage(R.string.text_error_no_connection);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});

		builder.create().show();
	}

	/**
	 * Bus handler, so connection loss reported elsewhere shows the same blocking alert.
	 */
	@Subscribe
	public void onNoConnectionEvent(NoConnectionEvent event) {
		// Event indicating that no connection is available
		showNoConnectionError();
	}

	@Subscribe
	public void onCloseAppEvent(CloseAppEvent event) {
		finish();
	}

	/**
	 * Kept as a field because Picasso holds targets weakly; a local target could be collected
	 * before the bitmap arrives.
	 */
	private Target mActionbarIconTarget = new Target() {
		@Override
		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
			getSupportActionBar().setIcon(new BitmapDrawable(getResources(), bitmap));
		}

		@Override
		public void onBitmapFailed(Drawable errorDrawable) {
			getSupportActionBar().setIcon(R.drawable.app_logo);
		}

		@Override
		public void onPrepareLoad(Drawable placeHolderDrawable) {
			// Nothing
		}
	};

}
