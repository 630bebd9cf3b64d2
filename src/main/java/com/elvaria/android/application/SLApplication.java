package com.elvaria.android.application;

import android.app.Application;

/**
 * Application base: creates the process-wide {@link SLAppState} (with its AppConfigManager) in
 * onCreate, before subclasses set their persistent properties.
 */
public class SLApplication extends Application {

    private SLAppState mAppState;

    @Override
    public void onCreate() {
        super.onCreate();
        mAppState = new SLAppState();
    }

    public SLAppState getAppState() {
        return mAppState;
    }

    /** "7.5.0" gives "7"; "0" when the name has no such part. */
    public String getMajorVersion(String versionName) {
        return versionPart(versionName, 0);
    }

    /** "7.5.0" gives "5"; "0" when the name has no such part. */
    public String getMinorVersion(String versionName) {
        return versionPart(versionName, 1);
    }

    private static String versionPart(String versionName, int index) {
        String[] parts = versionName == null ? new String[0] : versionName.split("\\.");
        return index < parts.length && parts[index].trim().length() > 0 ? parts[index].trim() : "0";
    }
}
