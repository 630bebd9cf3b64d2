package com.elvaria.android.stubs;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric (see README), on a phone-sized screen: the content-server
 * stand-in serves the feed folder (system property {@code feeds}), the launcher activity starts
 * and syncs, the screen is printed and drawn to target/start-0.png. Each text in the system property {@code taps}
 * (separated by "|"; "#name" for the view with id R.id.name) is then tapped in turn, and the screen printed and drawn again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity activity = Host.launch();
        show(activity, 0);
        String taps = System.getProperty("taps", "");
        int step = 0;
        for (String text : taps.split("\\|")) {
            if (text.length() > 0) {
                System.out.println("== tap \"" + text + "\"");
                activity = Host.tap(activity, text);
                show(activity, ++step);
            }
        }
    }

    private static void show(Activity activity, int step) throws Exception {
        Host.print(activity, System.out);
        System.out.println("Screenshot: " + Host.screenshot(activity, "start-" + step));
    }
}
