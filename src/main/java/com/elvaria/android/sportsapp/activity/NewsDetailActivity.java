/*
 * Shows a swipeable pager of news articles, one page per article, with an "n of m" title, a share
 * menu item and a banner ad. onCreate reads the selected index, an article uid and a JSON array of
 * articles from the saved state, or else from the launch intent, and hands the list to
 * NewsDetailFragmentAdapter. onResume then moves the pager to the stored index. Each page change
 * updates mCurrentItem, the title and the share item's visibility. onSaveInstanceState writes the
 * same three keys back, so a recreated screen comes back on the same article, and the ad view is
 * paused, resumed and destroyed along with the activity.
 */
package com.elvaria.android.sportsapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.gson.Gson;
import com.elvaria.android.application.state.event.NavigationBus;
import com.elvaria.android.model.news.Article;
import com.elvaria.android.networking.volley.SLVolley;
import com.elvaria.android.sportsapp.R;
import com.elvaria.android.sportsapp.media.NewsDetailFragmentAdapter;
import com.elvaria.android.sportsapp.util.AdUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewsDetailActivity extends SportsActivity implements ViewPager.OnPageChangeListener {
    private static final String TAG = NewsDetailActivity.class.getSimpleName();

    /**
     * These three keys are shared by the launch intent and the saved-state bundle, so
     * getPropertiesFromBundle parses either one the same way. EXTRA_SELECTED_ARTICLE holds an int
     * page index and EXTRA_ARTICLES a Gson JSON array of Article.
     */
    public static final String EXTRA_SELECTED_ARTICLE = "selected_article";
    public static final String EXTRA_ARTICLE_UID = "extra_article_uid";
    public static final String EXTRA_ARTICLES = "extra_articles";

    private NewsDetailFragmentAdapter mNewsDetailAdapter;
    private List<Article> mNewsArticles;
    /**
     * Index of the page in view. onPageSelected keeps it current and onResume applies it to the
     * pager.
     */
    private int mCurrentItem;
    private String mCurrentItemUid;

    private ViewPager mPager;

    private PublisherAdView mAdView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final boolean hasSavedInstanceData, hasIntentData;

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        setContentView(R.layout.activity_news_detail);

        // Saved state is used over the intent only when it holds the index key, which
        // onSaveInstanceState always writes. On a first launch the intent extras are read instead.
        hasSavedInstanceData = savedInstanceState != null && savedInstanceState.get(EXTRA_SELECTED_ARTICLE) != null;
        hasIntentData = getIntent() != null && getIntent().getExtras() != null;

        if(hasSavedInstanceData) {
            getPropertiesFromBundle(savedInstanceState);
        } else if(hasIntentData) {
            getPropertiesFromBundle(getIntent().getExtras());
        }

        mNewsDetailAdapter = new NewsDetailFragmentAdapter(getSupportFragmentManager());

        mPager = (ViewPager) findViewById(R.id.pager_news_detail);
        mPager.setAdapter(mNewsDetailAdapter);
        // The activity itself is the listener, so every swipe runs onPageSelected.
        mPager.setOnPageChangeListener(this);

        /**
         * Set swiping data if present
         */

        if (mNewsArticles != null) {
            mNewsDetailAdapter.setNewsDetailData(mNewsArticles);
            mNewsDetailAdapter.notifyDataSetChanged();
        } else {

            /**
             * If swiping data is not present, but we have an selected article UID,
             * then add to swiping data prior to loading to avoid further null pointer
             * exceptions
             */

            if (mCurrentItemUid != null) {
                final Article article = new Article();
                article.setUid(mCurrentItemUid);
                mNewsArticles = new ArrayList<>();
                mNewsArticles.add(article);
                mNewsDetailAdapter.setNewsDetailData(mNewsArticles);
                mNewsDetailAdapter.notifyDataSetChanged();
            }
        }

        initAds();
    }

    private void clearProperties() {
        mCurrentItem = 0;
        mCurrentItemUid = null;
        mNewsArticles = null;
    }

    private void getPropertiesFromBundle(final Bundle savedInstanceState) {
        // Clearing first means a key missing from this bundle leaves the default (index 0, no uid,
        // no list) rather than a value left from an earlier read.
        clearProperties();

        if (savedInstanceState.containsKey(EXTRA_SELECTED_ARTICLE)) {
            mCurrentItem = savedInstanceState.getInt(EXTRA_SELECTED_ARTICLE);
        }

        if (savedInstanceState.containsKey(EXTRA_ARTICLE_UID)) {
            mCurrentItemUid = savedInstanceState.getString(EXTRA_ARTICLE_UID);
        }

        if (savedInstanceState.containsKey(EXTRA_ARTICLES)) {
            final Gson gson = new Gson();

            final Article[] articles = gson.fromJson(savedInstanceState.getString(EXTRA_ARTICLES),
                    Article[].class);

            // Arrays.asList returns a fixed-size list backed by the parsed array, so articles
            // can't be added to or removed from mNewsArticles after this point.
            mNewsArticles = Arrays.asList(articles);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with the register call in onResume, so the bus reaches this screen only while it
        // is in the foreground.
        NavigationBus.getInstance().unregister(this);
        SLVolley.cancelEverything();

        if (mAdView != null) {
            mAdView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        NavigationBus.getInstance().register(this);
        // onPageSelected is also called directly so the title and share item are refreshed even
        // when the pager already sits on that index, such as index 0 on a fresh launch.
        mPager.setCurrentItem(mCurrentItem);
        onPageSelected(mCurrentItem);

        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // The index and uid are always written. The list is written as JSON only when it exists,
        // and after a uid-only launch it holds the placeholder article.
        outState.putInt(NewsDetailActivity.EXTRA_SELECTED_ARTICLE, mCurrentItem);
        outState.putString(EXTRA_ARTICLE_UID, mCurrentItemUid);

        if (mNewsArticles != null) {
            final Gson gson = new Gson();

            // Written as an Article[] so the fromJson(..., Article[].class) call in
            // getPropertiesFromBundle can read it back.
            outState.putString(EXTRA_ARTICLES,
                    gson.toJson(mNewsArticles.toArray(), Article[].class));
        }

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_news_details, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean itemClickHandled = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation acts like the back button, returning to whatever screen lies
                // underneath rather than to a fixed parent.
                super.onBackPressed();
                itemClickHandled = true;
                break;

            case R.id.menu_news_detail_share:
                // The pager's live position is used, so the share targets the page on screen.
                shareArticle(mPager.getCurrentItem());
                itemClickHandled = true;
                break;

            default:
                itemClickHandled = super.onOptionsItemSelected(item);
                break;
        }

        return itemClickHandled;
    }

    private void shareArticle(final int position) {
        // Does nothing when there is no article list. Otherwise it sends the headline as the
        // subject and the share link as the body through a plain-text ACTION_SEND intent.
        if (mNewsArticles != null && mNewsArticles.get(position) != null) {
            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, mNewsArticles.get(position).getHeadline());
            shareIntent.putExtra(Intent.EXTRA_TEXT, mNewsArticles.get(position).getShareLink());
            startActivity(shareIntent);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // Runs again after each invalidateOptionsMenu call in onPageSelected, so the share item is
        // shown only while the current page's article has a non-empty share link.
        if (articleHasShareLink(mPager.getCurrentItem())) {
            menu.findItem(R.id.menu_news_detail_share).setVisible(true);
        } else {
            menu.findItem(R.id.menu_news_detail_share).setVisible(false);
        }

        return true;
    }

    private boolean articleHasShareLink(final int position) {
        return (mNewsArticles != null &&
                mNewsArticles.get(position) != null &&
                !TextUtils.isEmpty(mNewsArticles.get(position).getShareLink()));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    @Override
    public void onPageSelected(final int position) {
        mCurrentItem = position;
        setTitle();
        invalidateOptionsMenu();
    }

    @Override
    public void onPageScrollStateChanged(final int state) { }

    public void setTitle() {
        String title = "No Articles Available";

        if (mPager != null && mNewsDetailAdapter != null) {
            // With an empty adapter the default text stays. Otherwise the zero-based pager index
            // is shifted by one, so index 2 with an adapter count of 5 gives "3 of 5".
            if (mNewsDetailAdapter.getCount() > 0) {
                /**
                 * Adding one to the count for readability because the ViewPager is
                 * indexed by 0
                 */
                title = (mPager.getCurrentItem() + 1) + " of " + mNewsDetailAdapter.getCount();
            }
        }

        setTitle(title);
    }

    /**
     * Finds the {@link PublisherAdView} of this screen and lets AdUtil
     * send off its ad request.
     */
    private void initAds() {
        mAdView = (PublisherAdView) findViewById(R.id.adView);
        AdUtil.initAdRequest(mAdView, getSLApplication());
    }

    @Override
    protected void onStart() {
        super.onStart();

        if(!getResources().getBoolean(R.bool.send_analytics)) {
            return;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if(!getResources().getBoolean(R.bool.send_analytics)) {
            return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdView != null) {
            // Releases the ad view once the activity is gone, whereas onPause and onResume only
            // suspend and restart it.
            mAdView.destroy();
        }
    }
}
