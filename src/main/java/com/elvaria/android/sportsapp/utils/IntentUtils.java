/*
 * Intent helpers; isIntentAvailable asks the package manager whether any activity can handle the
 * given intent.
 */
package com.elvaria.android.sportsapp.utils;

import android.content.Intent;
import android.content.pm.PackageManager;

public class IntentUtils {

    /**
     * Callers check this before startActivity, which throws when nothing can handle the intent.
     */
    public static boolean isIntentAvailable(PackageManager packageManager, Intent intent) {
        if (intent.resolveActivity(packageManager) != null) {
            return true;
        }

        return false;
    }

    public static Intent getWatchLiveIntent() {
        return null;
    }
}
