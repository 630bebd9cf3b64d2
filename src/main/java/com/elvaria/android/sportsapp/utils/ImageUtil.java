/*
 * Rewrites a PNG image URL so it asks for the variant sized for the screen density, adding a
 * suffix just before the extension.
 */
package com.elvaria.android.sportsapp.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class ImageUtil {

    public static String determineBestImageUrl(Resources resources, String url) {
        String stringReadyForImageHost = "";

        if (resources.getDisplayMetrics().densityDpi < DisplayMetrics.DENSITY_HIGH) {
            stringReadyForImageHost = "";
        } else if (resources.getDisplayMetrics().densityDpi < DisplayMetrics.DENSITY_XHIGH) {
            stringReadyForImageHost = "@2x";
        } else {
            stringReadyForImageHost = "@3x";
        }
        return url.replace(".png", stringReadyForImageHost + ".png");
    }
}
