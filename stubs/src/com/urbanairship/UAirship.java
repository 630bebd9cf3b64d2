// Stand-in for Urban Airship (com.urbanairship.UAirship): the push service singleton. Nothing
// leaves the process; shared() works before takeOff so code that skipped take-off still runs.
package com.urbanairship;

import android.app.Application;

import com.urbanairship.push.PushManager;

public class UAirship {

    private static UAirship sShared;

    private final PushManager mPushManager = new PushManager();
    private AirshipConfigOptions mOptions = new AirshipConfigOptions();

    private UAirship() {
    }

    public static synchronized void takeOff(Application application, AirshipConfigOptions options) {
        if (options != null) {
            shared().mOptions = options;
        }
    }

    public static synchronized UAirship shared() {
        if (sShared == null) {
            sShared = new UAirship();
        }
        return sShared;
    }

    public PushManager getPushManager() {
        return mPushManager;
    }
}
