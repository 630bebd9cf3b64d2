/*
 * Reads the images from the intent and finishes when the list is absent or empty. It wraps them in
 * a Gallery for the pager's adapter, opens at the requested page, and keeps the title in step with
 * the pager. The activity listens to its own pager, and only page selection matters; the scroll
 * callbacks are left empty.
 */
package com.elvaria.android.sportsapp.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import com.elvaria.android.model.gallery.Gallery;
import com.elvaria.android.model.gallery.Image;
import com.elvaria.android.sportsapp.R;
import com.elvaria.android.sportsapp.media.ImageDetailsFragmentAdapter;

import java.util.ArrayList;

/**
 * Pager through a gallery's images, one image with its caption per page, opened at the tapped
 * image. The title reads "3 of 10".
 */
public class ImageDetailsActivity extends SportsActivity implements ViewPager.OnPageChangeListener {

    public static final String EXTRA_IMAGES = "images";
    public static final String EXTRA_POSITION = "position";

    private ViewPager mPager;
    private ImageDetailsFragmentAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        setContentView(R.layout.activity_image_details);

        ArrayList<Image> images = getIntent().getParcelableArrayListExtra(EXTRA_IMAGES);
        if (images == null || images.isEmpty()) {
            finish();
            return;
        }
        Gallery gallery = new Gallery();
        gallery.setImages(images);
        // The adapter is built from the intent's list alone, so the pager shows exactly the images
        // passed in, in their order.
        mAdapter = new ImageDetailsFragmentAdapter(getSupportFragmentManager(), gallery);

        mPager = (ViewPager) findViewById(R.id.pager_image_details);
        mPager.setAdapter(mAdapter);
        mPager.setOnPageChangeListener(this);
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        // An out-of-range position is ignored, and the pager stays on its first page, index 0.
        if (position >= 0 && position < images.size()) {
            mPager.setCurrentItem(position);
        }
        // Sets the title for the opening page directly, since staying on page 0 brings no page
        // change to call onPageSelected.
        updateTitle();
    }

    private void updateTitle() {
        // The +1 turns the zero-based index into a page number: index 2 with 10 images gives "3 of
        // 10".
        setTitle((mPager.getCurrentItem() + 1) + " of " + mAdapter.getCount());
    }

    @Override
    public void onPageSelected(int position) {
        updateTitle();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
