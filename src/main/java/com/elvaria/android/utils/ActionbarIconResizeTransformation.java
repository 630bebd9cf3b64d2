package com.elvaria.android.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that scales a sport's icon to the action bar's icon size, keeping its
 * aspect ratio: the longer side becomes the icon size.
 */
public class ActionbarIconResizeTransformation implements Transformation {

    private final String mSportCode;
    private final int mSize;

    public ActionbarIconResizeTransformation(String sportCode, Resources res) {
        mSportCode = sportCode;
        mSize = res.getDimensionPixelSize(android.R.dimen.app_icon_size);
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        float scale = (float) mSize / Math.max(width, height);
        Bitmap result = Bitmap.createScaledBitmap(source,
                Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
        // An unchanged size gives back the source itself, which must then not be recycled.
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        return "actionbar-icon-" + mSportCode + "-" + mSize;
    }
}
