package com.elvaria.android.sportsapp.util;

import android.app.Application;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.elvaria.android.sportsapp.R;

public class TrackerUtil {
    /**
     * initialize must run before sendAnalyticsEvent, which uses this tracker without a check.
     */
    private static Tracker tracker;
    
    public static void initialize(Application application) {
        // Get the GoogleAnalytics singleton using the app's context
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(application);
        
        // Create the tracker from its XML configuration
        tracker = analytics.newTracker(R.xml.tracker);
        
        // Collect activity lifecycle as screen views 
        tracker.enableAutoActivityTracking(true);
        
        // Enable measurement of advertising ID if Google Play Services available
        tracker.enableAdvertisingIdCollection(true);
        
        // Use the app name as the app id
        tracker.setAppId(application.getString(R.string.app_name));
        
        // Start a new session with this hit
        tracker.send(new HitBuilders.AppViewBuilder().setNewSession().build());
    }
    
    public static void sendAnalyticsEvent(@NonNull String category, @NonNull String actionOrScreen) {
    	
        // Checked with isEmpty, so a null actionOrScreen throws NullPointerException, not the
        // IllegalArgumentException.
        if (actionOrScreen.isEmpty()) {
        	throw new IllegalArgumentException("Parameter 'actionOrScreen' may not be null or empty");
        }
        if (TextUtils.isEmpty(category)) {
        	throw new IllegalArgumentException("Parameter 'category' may not be null or empty");
        }
        
        HitBuilders.EventBuilder hit = new HitBuilders.EventBuilder();
        hit.setCategory(category);
        
        // For "fragment view" the value becomes the tracker's screen name, which stays set for
        // later hits. The event is then sent with no action.
        if (category.equals("fragment view")) {
        	tracker.setScreenName(actionOrScreen);
        } else {
        	hit.setAction(actionOrScreen);
        }
        
		// Build and send event
        tracker.send(hit.build());
        Log.i("AnalyticsUtil", "Category = " + category + ", Action or Screen = " + actionOrScreen);
    }
}
