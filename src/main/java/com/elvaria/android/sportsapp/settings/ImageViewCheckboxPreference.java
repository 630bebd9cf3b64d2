/*
 * Checkbox preference whose icon is fetched from a URL with Picasso, tinted with the app's primary
 * color and optionally scaled to a square size in dp. A finished load hands the bitmap to the
 * target field, which wraps it in a drawable and passes it to setIcon. setIcon then calls
 * notifyChanged so the visible row redraws with the new icon.
 */
package com.elvaria.android.sportsapp.settings;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.elvaria.android.sportsapp.R;
import com.elvaria.android.sportsapp.util.ColorTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

/**
 * A preference that allows a url to be loaded as an icon
 */
public class ImageViewCheckboxPreference extends CheckBoxPreference {

    public ImageViewCheckboxPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ImageViewCheckboxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewCheckboxPreference(Context context) {
        super(context);
    }

    @Override
    public void setIcon(Drawable icon) {
        super.setIcon(icon);
        notifyChanged();
    }

    /**
     * Kept in a field because Picasso holds targets only weakly, and a target held nowhere else
     * could be collected before its load finishes. Failures and placeholders are ignored, leaving
     * the icon as it was.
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

    private String mUrl;

    public void setImageUrl(String url) {
        mUrl = url;
        Picasso.with(getContext()).load(mUrl).
                transform(new ColorTransformation(getContext().getResources().getColor(R.color.app_primary))).
                into(mTarget);
    }

    /**
     * Applies the tint before the resize. Unlike setImageUrl, this does not store the url in mUrl.
     */
    public void setImageUrlAndResize(String url, int sizeInDp) {
        Picasso.with(getContext()).load(url).transform(new ColorTransformation(getContext().getResources().getColor(R.color.app_primary))).transform(new ResizeTransform(getContext().getResources(), sizeInDp)).into(mTarget);
    }

    private static class ResizeTransform implements Transformation {
        private float finalSize;

        /**
         * Converts dp to pixels once, for example 30 dp at density 2.0 gives 60 px.
         */
        public ResizeTransform(Resources res, int sizeInDP) {
            finalSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeInDP, res.getDisplayMetrics());
        }

        @Override
        public Bitmap transform(Bitmap source) {

            // Width and height are both finalSize, so a non-square source is stretched to a
            // square, scaled without filtering.
            Bitmap result = Bitmap.createScaledBitmap(source, (int) finalSize, (int) finalSize, false);
            // createScaledBitmap can return the source itself when the size already matches, so
            // the source is recycled only when a new bitmap was made.
            if (result != source) {
                source.recycle();
            }
            return result;
        }

        @Override
        public String key() {
            // The key includes the size, so Picasso caches results of different sizes separately.
            return "resize-" + finalSize;
        }
    }
}
