// Stand-in for Google Play services analytics (com.google.android.gms.analytics.Tracker):
// keeps the tracker-wide fields and merges them into each hit it sends (to the log).
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private static final String TAG = "GAv4";

    private final Map<String, String> mParams = new HashMap<String, String>();

    Tracker() {
    }

    void set(String key, String value) {
        mParams.put(key, value);
    }

    public void enableAutoActivityTracking(boolean enabled) {
        mParams.put("&aat", enabled ? "1" : "0");
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        mParams.put("&ate", enabled ? "1" : "0");
    }

    public void setAppId(String appId) {
        mParams.put("&aid", appId);
    }

    /** Stays set for every later hit, as in the real tracker. */
    public void setScreenName(String screenName) {
        mParams.put("&cd", screenName);
    }

    /** The hit's own fields win over the tracker's. */
    public void send(Map<String, String> hit) {
        Map<String, String> merged = new HashMap<String, String>(mParams);
        merged.putAll(hit);
        Log.v(TAG, "Hit " + merged);
    }
}
