/*
 * Shows the grid of one gallery. The intent from getIntent carries the gallery uid. onCreate
 * finishes at once when that uid is missing or empty; otherwise it adds the grid fragment for that
 * uid as the whole content.
 */
package com.elvaria.android.sportsapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import com.elvaria.android.sportsapp.fragment.SportsGalleryGridFragment;

/**
 * The image grid of one gallery.
 */
public class GalleryGridActivity extends SportsActivity {

    public static final String EXTRA_GALLERY_UID = "extra_gallery_uid";

    public static Intent getIntent(Context context, String galleryUid) {
        Intent intent = new Intent(context, GalleryGridActivity.class);
        intent.putExtra(EXTRA_GALLERY_UID, galleryUid);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        String galleryUid = getIntent().getStringExtra(EXTRA_GALLERY_UID);
        if (TextUtils.isEmpty(galleryUid)) {
            finish();
            return;
        }
        // This runs only on a first creation. After recreation the fragment manager restores the
        // fragment already added, and adding it again would stack a second grid.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, SportsGalleryGridFragment.newInstance(galleryUid))
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up simply goes back, to whichever screen opened the gallery.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
