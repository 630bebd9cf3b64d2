/*
 * Sync adapter for the app config that supplies the URLs the shared base class fetches. The config
 * URL comes from the SportsApplication instance. The teams and stats URLs are looked up in the
 * feeds of an already loaded AppConfig and filled in by the app's AppConfigManager.
 */
package com.elvaria.android.sportsapp.sync;

import android.content.Context;

import com.elvaria.android.application.SLApplication;
import com.elvaria.android.application.sync.SLAbstractAppConfigSyncAdapter;
import com.elvaria.android.model.appconfig.AppConfig;
import com.elvaria.android.model.appconfig.Feed;
import com.elvaria.android.sportsapp.SportsApplication;

/*
 * Sync adapter for the app config.
 * Passes along the Feed urls in getTeamsConfigUrl and getStatsConfigUrl
 */
public class SportsAppConfigSyncAdapter extends SLAbstractAppConfigSyncAdapter {
	public SportsAppConfigSyncAdapter(Context context, boolean autoInitialize) {
		super(context, autoInitialize);
	}

    @Override
    protected String syncOtherFeeds(AppConfig appConfig) {
        // No extra feeds are synced here; the base class gets null.
        return null;
    }

    // override to specify the AppConfig url
    @Override
    protected String getConfigUrl() {
        // Throws ClassCastException unless the application object is a SportsApplication.
        SportsApplication app = (SportsApplication)getContext().getApplicationContext();
        return app.getConfigUrl();
    }

    // override to specify the teams model url
    @Override
    protected String getTeamsConfigUrl(final AppConfig appConfig) {
        if(appConfig != null) {
            // The first feed whose type equals "teams", ignoring case, wins; later matches are
            // ignored and null entries skipped. Null comes back for a null config or when no feed
            // matches.
            for(Feed f : appConfig.getFeeds()) {
                if(f != null && "teams".equalsIgnoreCase(f.getType())) {
                    SLApplication app = (SLApplication)getContext().getApplicationContext();
                    return app.getAppState().getAppConfigManager().getPopulatedFeedUrl(f);
                }
            }
        }
        return null;
    }

    // override to specify the stats config url
    @Override
    protected String getStatsConfigUrl(final AppConfig appConfig) {
        if(appConfig != null) {
            for(Feed f : appConfig.getFeeds()) {
                // Same lookup as for teams, keyed on the type "stats_config".
                if(f != null && "stats_config".equalsIgnoreCase(f.getType())) {
                    SLApplication app = (SLApplication)getContext().getApplicationContext();
                    return app.getAppState().getAppConfigManager().getPopulatedFeedUrl(f);
                }
            }
        }
        return null;
    }
}
