/*
 * Plain preference row that inflates its own image layout and can show an icon fetched from a URL
 * with Picasso, neither tinted nor resized. The loaded bitmap reaches the target field, is wrapped
 * in a drawable and passed to setIcon, and notifyChanged then redraws the row.
 */
package com.elvaria.android.sportsapp.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvaria.android.sportsapp.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * A preference that allows a url to be loaded as an icon
 */
public class ImageViewPreference extends Preference {

    public ImageViewPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ImageViewPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewPreference(Context context) {
        super(context);
    }

    @Override
    public void setIcon(Drawable icon) {
        super.setIcon(icon);
        notifyChanged();
    }

    /**
     * Failures and placeholders do nothing, so a failed load leaves the row without an icon.
     */
    private Target mTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            BitmapDrawable d = new BitmapDrawable(getContext().getResources(), bitmap);
            setIcon(d);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    /**
     * Uses the preference_image_view layout instead of the default one and hides its widget frame
     * if present, so no empty widget area takes space.
     */
    @Override
    protected View onCreateView(ViewGroup parent) {
        LayoutInflater li = LayoutInflater.from(getContext());
        View v = li.inflate(R.layout.preference_image_view, parent, false);
        final View widgetFrame = v.findViewById(android.R.id.widget_frame);
        if (widgetFrame != null) {
            widgetFrame.setVisibility(View.GONE);
        }
        return v;
    }

    private String mImageUrl;

    public void setImageUrl(String url) {
        mImageUrl = url;
        Picasso.with(getContext()).load(mImageUrl).into(mTarget);
    }
}
