package com.elvaria.android.sportsapp.util;

import android.app.Application;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ColorTransformationTest {

    @Test
    public void colourDistanceIsRgbDistanceIgnoringAlpha() {
        assertEquals(0.0, ColorTransformation.calculateColorDistance(Color.RED, Color.RED), 0.0);
        assertEquals(Math.sqrt(3 * 255 * 255), ColorTransformation.calculateColorDistance(Color.BLACK, Color.WHITE), 1e-9);
        assertEquals(0.0, ColorTransformation.calculateColorDistance(0x00FF0000, 0xFFFF0000), 0.0);
        // NewsDetailFragment falls back to the primary colour for links below 50 from white.
        assertTrue(ColorTransformation.calculateColorDistance(0xFFF0F0F0, Color.WHITE) < 50.0);
        assertFalse(ColorTransformation.calculateColorDistance(0xFFF2A900, Color.WHITE) < 50.0);
        // One icon is tinted in two colours in the drawer, so the cache keys must differ.
        assertNotEquals(new ColorTransformation(Color.WHITE).key(), new ColorTransformation(Color.BLUE).key());
    }
}
