/*
 * Loads one gallery by uid with Volley and shows its thumbnails in a grid, with the title above
 * it. setupGalleryUrl builds the URL from the base, uid and template. setupVolley sends the
 * request, and the success listener stores the Gallery and calls setupUI, which fills the adapter
 * and reveals the grid. mGallery is the shared state: a non-null value means loaded or in flight.
 * It is saved with the instance state so that a restored gallery is shown without a new request,
 * while onPause and onResume cancel and repeat a request that has not yet been answered.
 */
package com.elvaria.android.sportsapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvaria.android.model.gallery.Gallery;
import com.elvaria.android.model.gallery.Image;
import com.elvaria.android.networking.volley.SLVolley;
import com.elvaria.android.sportsapp.R;
import com.elvaria.android.sportsapp.media.GalleryGridAdapter;

import java.util.List;

public class GalleryGridFragment extends Fragment {
    public static final String EXTRA_UID_KEY = "uid_key";
    public static final String EXTRAS_GALLERY_KEY = "gallery_key";

    protected GridView mGridView;
    protected TextView mGalleryTitleView;
    protected Gallery mGallery;
    protected GalleryGridAdapter mAdapter;
    protected ProgressBar mProgressBar;
    /**
     * Built only by setupGalleryUrl; it is also the tag that onPause uses to cancel the request.
     */
    protected String mGalleryUrl;

    protected String mUId;
    /**
     * Set through setBaseUrl, which has to happen before onActivityCreated builds the URL for it
     * to take effect.
     */
    protected String mBaseUrl;
    protected String mTemplate;

    public static GalleryGridFragment newInstance(String uid) {
        GalleryGridFragment fragment = new GalleryGridFragment();

        Bundle args = new Bundle();
        args.putString(EXTRA_UID_KEY, uid);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The grid and the title stay hidden until setupUI or showError reveals them; only the
        // progress bar shows meanwhile.
        final View view = inflater.inflate(R.layout.gallery_grid_view, container, false);
        mGridView = (GridView) view.findViewById(R.id.gallery_grid_view);
        mGalleryTitleView = (TextView) view.findViewById(R.id.gallery_grid_view_title);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        mGridView.setVisibility(View.GONE);
        mGridView.setClipToPadding(false);
        mGalleryTitleView.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A new adapter is made on every creation, so that setupUI has somewhere to put thumbnails
        // in both branches below.
        mAdapter = new GalleryGridAdapter(getActivity(), R.layout.gallery_gridview_image);

        if (savedInstanceState == null) {
            if (getArguments() != null) {
                mUId = getArguments().getString(EXTRA_UID_KEY);
            }

            setupGalleryUrl();
            setupVolley();
        } else {
            // A restored gallery is shown straight away; without one, the gallery is fetched
            // again.
            mGallery = savedInstanceState.getParcelable(EXTRAS_GALLERY_KEY);
            mUId = savedInstanceState.getString(EXTRA_UID_KEY);

            if (mGallery != null) {
                setupUI();
            } else {
                setupGalleryUrl();
                setupVolley();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(EXTRAS_GALLERY_KEY, mGallery);
        outState.putString(EXTRA_UID_KEY, mUId);
    }

    protected void setupUI() {
        // Does nothing before the views exist or before a gallery is present, so a response that
        // arrives early changes nothing.
        if (mGridView != null && mGallery != null) {
            mProgressBar.setVisibility(View.GONE);
            setupTitle(mGallery.getTitle());
            setupImages(mGallery.getImages());
            setupGridView();
        }
    }

    protected void setupTitle(String galleryTitle) {
        if (!TextUtils.isEmpty(galleryTitle)) {
            mGalleryTitleView.setText(galleryTitle);
            mGalleryTitleView.setVisibility(View.VISIBLE);
        }
    }

    protected void setupImages(List<Image> images) {
        // add the images to the gallery adapter here
        if (images != null && mAdapter != null) {
            for (Image i : images) {
                // Images without a thumbnail are skipped; the adapter holds thumbnail URL strings
                // only.
                if (!TextUtils.isEmpty(i.getThumb())) {
                    mAdapter.add(i.getThumb());
                }
            }
        }
    }

    protected void setupGridView() {
        if (mGridView != null && mAdapter != null) {
            mGridView.setAdapter(mAdapter);
            mGridView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops the pending gallery request when the screen is left. The empty gallery that stood
        // in for it goes too, so neither the saved state nor onResume takes it for a loaded one.
        SLVolley.cancelAll(mGalleryUrl);
        if (mGallery != null && mGallery.getImages() == null) {
            mGallery = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A request that onPause dropped before its answer came is made again.
        if (mGallery == null) {
            setupVolley();
        }
    }

    protected void setupVolley() {
        // A placeholder Gallery marks the request as in flight, so onResume does not send it a
        // second time; an existing gallery is kept only when a URL is set.
        if (mGallery == null || TextUtils.isEmpty(mGalleryUrl)) {
            mGallery = new Gallery();
        }
        SLVolley.initVolleyRequest(mGalleryUrl, 0L, Gallery.class, createOnGallerySuccessListener(), createGalleryErrorListener());
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public Response.Listener createOnGallerySuccessListener() {
        return new Response.Listener<Gallery>() {
            @Override
            public void onResponse(Gallery response) {
                // Responses that arrive after the fragment has been detached are ignored, so no
                // view of a detached fragment is touched.
                if (isAdded()) {
                    mGallery = response;
                    setupUI();
                }
            }
        };
    }

    protected Response.ErrorListener createGalleryErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // String.valueOf logs "null" instead of passing a null message.
                Log.e("*** ERROR PARSING GALLERY *** ", String.valueOf(error.getMessage()));
                if (isAdded()) {
                    showError();
                }
            }
        };
    }

    /** Replaces the spinner with the error text, in the title's place. */
    protected void showError() {
        mProgressBar.setVisibility(View.GONE);
        mGalleryTitleView.setText(R.string.error_loading_content);
        mGalleryTitleView.setVisibility(View.VISIBLE);
    }

    public GridView getGridView() {
        return mGridView;
    }

    protected void setupGalleryUrl() {
        // The uid is always read again from the arguments. Null parts become "", so the URL never
        // contains "null". For example, base "B/", uid "42" and template "?t" give "B/42?t".
        mUId = getArguments().getString(EXTRA_UID_KEY);
        if (mBaseUrl == null) {
            mBaseUrl = "";
        }

        if (mTemplate == null) {
            mTemplate = "";
        }

        if (TextUtils.isEmpty(mUId)) {
            mUId = "";
        }

        mGalleryUrl = mBaseUrl + mUId + mTemplate;
    }

    public void setBaseUrl(String baseUrl) {
        // Null or empty values are ignored, and the previous value is kept.
        if (!TextUtils.isEmpty(baseUrl)) {
            mBaseUrl = baseUrl;
        }
    }

    public void setTemplate(String template) {
        if (!TextUtils.isEmpty(template)) {
            mTemplate = template;
        }
    }
}
