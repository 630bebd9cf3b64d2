package com.elvaria.android.sportsapp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.android.model.gallery.Image;
import com.elvaria.android.sportsapp.R;
import com.elvaria.android.sportsapp.util.TrackerUtil;
import com.squareup.picasso.Picasso;

/**
 * Shows one gallery Image with its caption. Tapping the image toggles the caption, and the
 * caption's visibility is kept across re-creation through the saved state.
 */
public class ImageDetailsFragment extends Fragment implements View.OnClickListener
{

    private static final String IMAGE_DETAIL_IMAGE_KEY = "image";

    /*
     * Caption is either visible or not, depending on tapped state of ImageView
     */
    private final String IMAGE_CAPTION_STATE = "caption_state";

    private Image mImage;
    private Picasso mPicasso;

    public TextView mCaption;
    public ImageView mImageView;

    /**
     * Create a new instance of ImageDetailsFragment, initialized to show the
     * given image
     */

    public static ImageDetailsFragment newInstance(Image image)
    {
        ImageDetailsFragment fragment = new ImageDetailsFragment();
        // pass image into bundle
        Bundle args = new Bundle();
        // The Image travels as a Parcelable in the arguments, so it is still there when the system
        // re-creates the fragment. onActivityCreated reads it back under the same key.
        args.putParcelable(IMAGE_DETAIL_IMAGE_KEY, image);
        fragment.setArguments(args);
        return fragment;
    }

    public void onAttach (Activity activity)
    {
        super.onAttach(activity);
    }

    /**
     * The framework re-creates the fragment through this no-argument constructor, so all input
     * must come from the arguments set in newInstance.
     */
    public ImageDetailsFragment()
    {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.image_detail_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        mCaption = (TextView) view.findViewById(R.id.image_detail_caption);
        mImageView = (ImageView) view.findViewById(R.id.image_detail_image);

        if (mImageView != null)
        {
            mImageView.setOnClickListener(this);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Requires creation through newInstance. Without arguments, getArguments() returns null
        // and this line throws. A null Image throws on the next line.
        mImage = getArguments().getParcelable(IMAGE_DETAIL_IMAGE_KEY);
        // The caption and image are loaded before the saved visibility is applied, so the restored
        // visibility wins over what loadCaption leaves.
        loadCaption(mImage.getCaption());

        loadImage(mImage.getMedium());

        if (savedInstanceState != null)
        {
            // populate captions visibility
            if (mCaption != null)
            {
                // Falls back to GONE when the key is absent, which happens when mCaption was null
                // at save time.
                mCaption.setVisibility(savedInstanceState.getInt(IMAGE_CAPTION_STATE, View.GONE));
            }

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (mCaption != null)
        {
            outState.putInt(IMAGE_CAPTION_STATE, mCaption.getVisibility());
        }

    }

    /*
     * Update the UI to show the image, or hide the image view when there is no URL
     */
    private void loadImage(String imageDetailUrl)
    {
        if (TextUtils.isEmpty(imageDetailUrl))
        {
            /*
             * We didn't get a URL for the full sized image.
             */
            mImageView.setVisibility(View.GONE);
        }
        else
        {
            // Clears the previous drawable so an old image is not shown while Picasso loads the
            // new one.
            mImageView.setImageDrawable(null);
            // Kept in a field so onDestroy can cancel the pending request for mImageView.
            mPicasso = Picasso.with(getActivity());
            mPicasso.load(imageDetailUrl).into(mImageView);

        }
    }

    @Override
    public void onStart()
    {
        super.onStart();

        if(getResources().getBoolean(R.bool.send_analytics))
        {
            TrackerUtil.sendAnalyticsEvent("Fragment View", getString(R.string.analytics_sportsapp_image_details_fragment));
        }
    }

    public void onDestroy()
    {

        super.onDestroy();
        if (mPicasso != null)
        {
            mPicasso.cancelRequest(mImageView);
        }
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // clear this listener so that we can re-attach to a new view when a new DetailsFragment is created
        mImageView.setOnClickListener(null);
    }

    /*
     * Update the UI to show the caption, or hide it when there is none
     */
    void loadCaption(String imageDetailCaption)
    {
        // An empty caption hides the view. A non-empty caption only sets the text and leaves the
        // visibility as it is.
        if (TextUtils.isEmpty(imageDetailCaption))
        {
             /*
             * We didn't get a value for the caption
             */
            mCaption.setVisibility(View.GONE);
        }
        else
        {
            mCaption.setText(imageDetailCaption);
        }

    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onClick(View view)
    {
        // The caption toggles only when the Image has one, so a blank caption view is never shown.
        // Only VISIBLE and GONE flip; INVISIBLE stays unchanged.
        if (mCaption != null && !TextUtils.isEmpty(mImage.getCaption()))
        {
            if (mCaption.getVisibility() == View.VISIBLE)
            {
                mCaption.setVisibility(View.GONE);
            }
            else if (mCaption.getVisibility() == View.GONE)
            {
                mCaption.setVisibility(View.VISIBLE);
            }
        }
    }
}
