/*
 * Sets up process-wide services when the application starts and offers helpers that read the app
 * config. onCreate runs init and then registers with the navigation bus. init starts the
 * networking layer with the value 20000, creates a three-thread scheduler and stores build and
 * resource values as persistent config properties. It then starts push messaging, sets the initial
 * launch flag and starts tracking. The other helpers use the app state's config manager to fill
 * templated URLs or copy metadata into static fields, and they need getAppState() and its config
 * to be non-null.
 */
package com.elvaria.android.sportsapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.elvaria.android.application.SLAppState;
import com.elvaria.android.application.SLApplication;
import com.elvaria.android.application.state.event.NavigationBus;
import com.elvaria.android.model.appconfig.Feed;
import com.elvaria.android.networking.config.AppConfigManager;
import com.elvaria.android.networking.volley.SLVolley;
import com.elvaria.android.sportsapp.util.TrackerUtil;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public class SportsApplication extends SLApplication {

    private static final String TAG = SportsApplication.class.getSimpleName();

	/**
	 * Created once in init with three core threads and shared through this public field.
	 */
	public ScheduledThreadPoolExecutor scheduler;
    /**
     * Preference key set to true each time init runs; nothing in this class clears it.
     */
    public static final String INITIAL_LAUNCH_FLAG = "initial_launch_flag";
    public static final String SHARED_PREFERENCE_IGNORE_AVAILABLE_UPDATE = "shared_preference_ignore_available_update";
	/**
	 * Static fields filled by populateOoyalaMetadata; they stay null until it is called.
	 */
	public static String OOYALA_PARTNER_CODE;
	public static String OOYALA_DOMAIN;
	public static String OOYALA_ADSET_CODE;

	@Override
	public void onCreate() {
		super.onCreate();
        init();
        NavigationBus.getInstance().register(this);
    }

    private void init() {
        SLVolley.init(this, 20000);
        scheduler = new ScheduledThreadPoolExecutor(3);
		initPersistentProperties();
        initUrbanAirship();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        preferences.edit().putBoolean(INITIAL_LAUNCH_FLAG, true).commit();
		TrackerUtil.initialize(this);
    }
	
    public void initPersistentProperties() {
		/**
		 * Init SL App Config Persistent Properties.
		 */
    	SLAppState appState = getAppState();
    	// The null checks let startup continue without an app state or config manager, in which
    	// case no property is stored.
    	if(appState != null) {
	    	AppConfigManager appConfigManager = appState.getAppConfigManager();
	    	if(appConfigManager != null) {
				appConfigManager.setPersistentProperty("schoolCode", getApplicationContext().getString(R.string.school_code));
				appConfigManager.setPersistentProperty("conferenceCode", getString(R.string.conference_code));
				appConfigManager.setPersistentProperty("env", getString(R.string.environment));
				appConfigManager.setPersistentProperty("envSuffix", getString(R.string.environment_suffix));
				appConfigManager.setPersistentProperty("appCode", getString(R.string.app_code));
				appConfigManager.setPersistentProperty("majorVersion", getMajorVersion(BuildConfig.VERSION_NAME));
				appConfigManager.setPersistentProperty("minorVersion", getMinorVersion(BuildConfig.VERSION_NAME));
				appConfigManager.setPersistentProperty("platform", "android");
				appConfigManager.setPersistentProperty("androidResolution", getString(R.string.android_resolution));
	    	}
    	}
    }
    
    public void initUrbanAirship() {
        // Defaults come from the library's default options; only inProduction is overridden, from
        // a boolean resource.
        AirshipConfigOptions aco = AirshipConfigOptions.loadDefaultOptions(this);

        // Enable or disable production mode
        boolean production = getResources().getBoolean(R.bool.urbanairship_in_production);
        aco.inProduction = production;

        try {
            // If takeOff throws SecurityException, the method returns before notifications are
            // enabled and startup carries on.
            UAirship.takeOff(this, aco);
        } catch(SecurityException e) {
			// take-off failed; skip enabling push notifications
            return;
        }

        // Reached only after a successful takeOff, since UAirship.shared() needs the library to be
        // started.
        UAirship.shared().getPushManager().setUserNotificationsEnabled(true);
    }
    
	public static boolean isNetworkAvailable(Context context) {
		boolean outcome = false;

		// A null context or no active network gives false; otherwise the result is
		// isConnectedOrConnecting, so a connection still being set up counts as available.
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			if (activeNetwork != null) { // a network is active
				outcome = activeNetwork.isConnectedOrConnecting();
			} else {
				outcome = false;
			}
		}

		return outcome;
	}
    
    public String getConfigUrl() {
    	String url = getString(R.string.url_config);
    	// Passes the raw string to getPopulatedFeedUrl, whereas getPopulatedTemplatizedUrl wraps
    	// its URL in a Feed first.
    	url = getAppState().getAppConfigManager().getPopulatedFeedUrl(url);
    	return url;
    }

	public void populateOoyalaMetadata() {
		OOYALA_PARTNER_CODE = (String) getAppState().getAppConfig().getMetadata().get(getString(R.string.ooyala_partner_code_tag));
		OOYALA_DOMAIN = (String) getAppState().getAppConfig().getMetadata().get(getString(R.string.ooyala_domain_tag));
		// A boolean resource picks the metadata key for the ad set code, the int tag when true and
		// the prod tag otherwise; each value is cast to String, so a non-string metadata value
		// throws ClassCastException.
		if(getResources().getBoolean(R.bool.ooyala_asset_code_int)) {
			OOYALA_ADSET_CODE = (String) getAppState().getAppConfig().getMetadata().get(getString(R.string.ooyala_adset_code_int_tag));
		} else {
			OOYALA_ADSET_CODE = (String) getAppState().getAppConfig().getMetadata().get(getString(R.string.ooyala_adset_code_prod_tag));
		}
	}
	
	public String getPopulatedTemplatizedUrl(String url) {
		// A new Feed carries the URL so that the Feed overload of getPopulatedFeedUrl can fill it.
		Feed f = new Feed();
		f.setUrl(url);
		return getAppState().getAppConfigManager().getPopulatedFeedUrl(f);
	}

}
