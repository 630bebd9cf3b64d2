/*
 * Preference category header that can show an icon fetched from a URL with Picasso and tinted with
 * the app's primary color. The target field turns the loaded bitmap into a drawable and passes it
 * to setIcon, which calls notifyChanged so the header redraws. A failed load leaves the icon
 * unchanged.
 */
package com.elvaria.android.sportsapp.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;

import com.elvaria.android.sportsapp.R;
import com.elvaria.android.sportsapp.util.ColorTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * A preference that allows a url to be loaded as an icon
 */
public class ImageViewPreferenceCategory extends PreferenceCategory {

    public ImageViewPreferenceCategory(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ImageViewPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewPreferenceCategory(Context context) {
        super(context);
    }

    @Override
    public void setIcon(Drawable icon) {
        super.setIcon(icon);
        notifyChanged();
    }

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

    /**
     * Unlike the checkbox version, there is no resize option, so the tinted bitmap is shown at its
     * loaded size.
     */
    public void setImageUrl(String url) {
        mUrl = url;
        Picasso.with(getContext()).load(url).
                transform(new ColorTransformation(getContext().getResources().getColor(R.color.app_primary))).
                into(mTarget);
    }
}
