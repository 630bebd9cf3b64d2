/*
 * Turns a feature type string into an Intent that opens a link, the settings screen, the alerts
 * screen or a URL taken from the app config metadata. A type is matched by comparing it with
 * string resources. The two URL-based types look up their URL through getUrl, which reads the
 * metadata map from the application's config manager and caches it in a field. An unknown type, or
 * a URL that cannot be found, yields null.
 */
package com.elvaria.android.sportsapp.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.elvaria.android.application.SLAppState;
import com.elvaria.android.model.appconfig.AppConfig;
import com.elvaria.android.sportsapp.R;
import com.elvaria.android.sportsapp.SportsApplication;
import com.elvaria.android.sportsapp.activity.SettingsActivity;

import java.util.Map;

public class BaseIntentFactory {
    /**
     * Holds the metadata map from the last call that found a config. If a later call finds no
     * config, this older map is reused rather than cleared.
     */
    protected Map<String, Object> mMetadata = null;

    /**
     * Returns null when the type matches no branch, or when the metadata has no URL for it. A null
     * type never matches, because each comparison is called on the resource string.
     */
    public Intent getIntentForType(Context context, String type) {

        Intent intent = null;
        // Matching is exact for every type except newsletter, which ignores case.
        if (context.getString(R.string.feature_type_hyperlink).equals(type)) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(context.getString(R.string.pocket_nav_hyperlink)));
        } else if (context.getString(R.string.feature_type_settings).equals(type)) {
            intent = new Intent(context, SettingsActivity.class);
        } else if (context.getString(R.string.feature_type_alerts).equals(type)) {
            // The implicit action is limited to the package named in resources, so only that app
            // can resolve it.
            intent = new Intent(context.getString(R.string.app_alerts_action));
            intent.setPackage(context.getString(R.string.app_package));
        } else if (context.getString(R.string.feature_type_watch_live).equals(type)) {
            String url = getUrl(context, context.getString(R.string.watch_live_metadata));
            // Watch-live only rejects a null URL, so an empty metadata value still produces an
            // intent. The newsletter branch below rejects empty values too.
            if (url != null) {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
            }
        } else if (context.getString(R.string.feature_type_newsletter).equalsIgnoreCase(type)) {
            String url = getUrl(context, context.getString(R.string.newsletter_metadata));
            if (!TextUtils.isEmpty(url)) {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
            }
        }
        return intent;
    }

    private String getUrl(Context context, String metadataKey) {
        String url = null;
        AppConfig config = null;
        // The application context must be a SportsApplication, or the cast throws.
        SLAppState appState = ((SportsApplication) context.getApplicationContext()).getAppState();
        config = (appState == null) ? null : appState.getAppConfigManager().appConfig;

        if (config != null) {
            mMetadata = config.getMetadata();
        }

        if (mMetadata != null) {
            if (mMetadata.containsKey(metadataKey)) {
                // The metadata value is stored as an Object and converted to text with toString.
                url = mMetadata.get(metadataKey).toString();
            } else {
                url = null;
            }
        }
        return url;
    }
}
