/*
 * Shows the images of one gallery in a grid, loading the gallery from the "gallery" feed section
 * with the uid passed to newInstance. setupVolley starts the request and keeps the returned
 * request key so that onPause can cancel it. A response is stored in mGallery and handed to
 * setupUI, and an error goes to showError, both only while the fragment is added. setupImages
 * gives a cell only to images with a non-empty small rendition, so a tapped grid position must be
 * mapped back to the full image list before ImageDetailsActivity opens.
 */
package com.elvaria.android.sportsapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.GsonBuilder;
import com.elvaria.android.application.SLAppState;
import com.elvaria.android.model.gallery.Gallery;
import com.elvaria.android.model.gallery.Image;
import com.elvaria.android.networking.feed.SLFeedLoader;
import com.elvaria.android.networking.feed.SLFeedLoaderError;
import com.elvaria.android.networking.feed.SLFeedLoaderHandler;
import com.elvaria.android.networking.volley.SLVolley;
import com.elvaria.android.sportsapp.SportsApplication;
import com.elvaria.android.sportsapp.activity.ImageDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @description this is the gallery grid fragment that shows the grid of images for a gallery.
 */

public class SportsGalleryGridFragment extends GalleryGridFragment {

    private static final String TAG = SportsGalleryGridFragment.class.getSimpleName();

    private static final String EXTRAS_UID_KEY = "uId";

    private static final String SECTION_ID = "gallery";

    private static final String GALLERY_UID_PROPERTY = "galleryUid";

    private String mUrlBeingRequested;

    /**
     * The uid travels in the arguments bundle, where setupVolley reads it later; without one no
     * feed is requested.
     */
    public static SportsGalleryGridFragment newInstance(String uId) {
        SportsGalleryGridFragment fragment = new SportsGalleryGridFragment();

        Bundle bundle = new Bundle();
        bundle.putString(EXTRAS_UID_KEY, uId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // mUId comes back from the saved state under the same key that onSaveInstanceState writes.
        if (savedInstanceState != null)
            mUId = savedInstanceState.getString(EXTRAS_UID_KEY);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Cancels requests under the key that loadFeedBySection returned for this gallery.
        SLVolley.cancelAll(mUrlBeingRequested);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRAS_UID_KEY, mUId);
    }


    @Override
    protected void setupVolley() {
        // An attached activity is needed to reach the application's state.
        if (!isAdded() || getActivity() == null) {
            return;
        }

        SLAppState appState = ((SportsApplication) getActivity().getApplication()).getAppState();
        final String uId = getArguments().getString(EXTRAS_UID_KEY);
        if (uId == null) {
            Log.e(TAG, "WARNING: the uid for this gallery was not set. That means no info will be loaded.");
        } else {
            // mGallery holds an empty gallery until the response replaces it.
            mGallery = new Gallery();
            mUrlBeingRequested = SLFeedLoader.getInstance().loadFeedBySection(appState, SECTION_ID, new SLFeedLoaderHandler<Gallery>() {
                @Override
                public void onFeedError(SLFeedLoaderError slFeedLoaderError) {
                    handleGalleryError();
                }

                @Override
                public void onFeedResponse(Gallery gallery) {
                    handleGallerySuccess(gallery);
                }


                @Override
                public Class<Gallery> getResponseType() {
                    return Gallery.class;
                }

                @Override
                public String[] getAdditionalTemplateKeyValues() {
                    // One pair, the galleryUid key followed by this gallery's uid, is handed to
                    // the loader as additional template values.
                    String keyValues[] = new String[2];
                    keyValues[0] = GALLERY_UID_PROPERTY;
                    keyValues[1] = uId;
                    return keyValues;
                }

                @Override
                public GsonBuilder getGsonBuilder() {
                    return null;
                }
            });
        }
    }


    private void handleGallerySuccess(Gallery gallery) {
        // Responses that arrive after the fragment is detached are dropped.
        if (isAdded()) {
            mGallery = gallery;
            setupUI();
        }
    }


    private void handleGalleryError() {
        if (isAdded()) {
            showError();
        }
    }

    @Override
    protected void setupImages(List<Image> images) {
        // A null list or adapter adds nothing, and images whose small URL is null or empty get no
        // cell, so grid positions can run behind list indexes.
        if (!(images == null || mAdapter == null)) {
            for (Image image : images) {
                if (!TextUtils.isEmpty(image.getSmall())) {
                    mAdapter.add(image.getSmall());
                }
            }
        }
    }

    @Override
    protected void setupGridView() {
        super.setupGridView();
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ImageDetailsActivity.class);
                // putExtra has no overload for a plain List, so the images are copied into an
                // ArrayList. The grid leaves out images without a small rendition, so the tapped
                // one's index in the whole list is passed alongside them.
                ArrayList<Image> array = new ArrayList<Image>(mGallery.getImages());
                // Walks the full list, counting only images that got a cell, until the count
                // reaches the tapped position. Example: small URLs [a, "", b] with position 1 give
                // index 2, because the empty entry at index 1 is not counted.
                int index = -1;
                for (int shown = -1; shown < position; ) {
                    if (!TextUtils.isEmpty(array.get(++index).getSmall())) {
                        shown++;
                    }
                }
                intent.putExtra("images", array);
                intent.putExtra("position", index);
                startActivity(intent);
            }
        });

        mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        mGridView.setClipToPadding(false);
        mGridView.setDrawSelectorOnTop(true);
        mGridView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setupTitle(String title) {
        // The title is parsed as HTML; a null or empty title leaves the title view's visibility as
        // it was.
        if (!TextUtils.isEmpty(title)) {
            mGalleryTitleView.setText(Html.fromHtml(title));
            mGalleryTitleView.setVisibility(View.VISIBLE);
        }
    }
}
