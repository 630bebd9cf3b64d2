package com.elvaria.android.sportsapp.util;

import android.graphics.Color;

/**
 * The app's tinting transformation; it also tells how far apart two colours are.
 */
public class ColorTransformation extends com.elvaria.android.utils.ColorTransformation {

    public ColorTransformation(int color) {
        super(color);
    }

    /**
     * Euclidean distance of the two colours in RGB (alpha ignored): 0 for the same colour, about
     * 441.7 between black and white.
     */
    public static double calculateColorDistance(int color1, int color2) {
        int red = Color.red(color1) - Color.red(color2);
        int green = Color.green(color1) - Color.green(color2);
        int blue = Color.blue(color1) - Color.blue(color2);
        return Math.sqrt(red * red + green * green + blue * blue);
    }
}
