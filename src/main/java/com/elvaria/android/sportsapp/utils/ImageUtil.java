package com.elvaria.android.sportsapp.utils;

import android.content.res.Resources;

public class ImageUtil {

    public static String determineBestImageUrl(Resources resources, String url) {
        String stringReadyForImageHost = "";

        if (resources.getDisplayMetrics().densityDpi < 240) {
            stringReadyForImageHost = "";
        } else if (resources.getDisplayMetrics().densityDpi < 320) {
            stringReadyForImageHost = "@2x";
        } else {
            stringReadyForImageHost = "@3x";
        }
        return url.replace(".png", stringReadyForImageHost + ".png");
    }
}
