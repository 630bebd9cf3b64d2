/*
 * Checks both kinds of `UpdateDialog` on a plain activity. The two differ only in the third
 * constructor argument: true for the optional dialog and false for the required one. Closing the
 * optional dialog stores a preference that ignores the update for the installed version. Closing
 * the required one posts a `CloseAppEvent` on the navigation bus, which a temporary listener
 * counts.
 */
package com.elvaria.android.sportsapp.view;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.elvaria.android.application.state.event.NavigationBus;
import com.elvaria.android.sportsapp.R;
import com.elvaria.android.sportsapp.event.CloseAppEvent;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateDialogTest {

    @Test
    public void optionalUpdateIsIgnoredForThisVersionAndRequiredOneClosesTheApp() throws Exception {
        // A bare activity is enough to host the dialogs; `MainActivity` is not involved.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The key MainActivity reads before offering the optional update again.
        String ignoreKey = "shared_preference_ignore_available_update"
                + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;

        UpdateDialog optional = new UpdateDialog(activity, "A new version is available.", true, true);
        optional.show();
        optional.findViewById(R.id.dialog_update_close_button).performClick();
        // Lets work the click posted to the main looper run before the preference is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(ignoreKey, false));

        final List<CloseAppEvent> closeEvents = new ArrayList<>();
        Object listener = new Object() {
            @Subscribe
            public void onCloseApp(CloseAppEvent event) {
                closeEvents.add(event);
            }
        };
        // The listener is on the shared bus singleton, so it is removed in `finally` even if an
        // assertion fails. Otherwise it would keep receiving events in later tests.
        NavigationBus.getInstance().register(listener);
        try {
            UpdateDialog required = new UpdateDialog(activity, "Please update the app.", false, true);
            required.show();
            // A non-cancelable dialog cannot be dismissed with back, so the close button is the
            // only way out.
            assertFalse(shadowOf(required).isCancelable());
            required.findViewById(R.id.dialog_update_close_button).performClick();
            // One click must post exactly one close event.
            assertEquals(1, closeEvents.size());
        } finally {
            NavigationBus.getInstance().unregister(listener);
        }
    }
}
