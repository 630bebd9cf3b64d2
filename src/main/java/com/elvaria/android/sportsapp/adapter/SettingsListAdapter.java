/*
 * Extends the shared settings list with version titles and with images loaded from feed-resolved
 * URLs. The base adapter calls handleTitle and handleImage for each row. Titles of version or
 * whatsNew settings have their placeholder replaced with the installed version. Image URLs pass
 * through the config manager when app state is available.
 */
package com.elvaria.android.sportsapp.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

import com.elvaria.android.application.SLAppState;
import com.elvaria.android.model.appconfig.Feed;
import com.elvaria.android.model.settings.Setting;
import com.elvaria.android.settings.adapter.SLSettingsListAdapter;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;

public class SettingsListAdapter extends SLSettingsListAdapter {
    /**
     * Held weakly so the adapter does not keep the app state alive. It is null with the
     * one-argument constructor, and getImageUrl then uses raw URLs.
     */
    private WeakReference<SLAppState> mAppState;
    /**
     * Matched literally: String.replace swaps every occurrence and does not use a regex.
     */
    public static final String VERSION_STRING_REPLACEMENT_KEY = "${version}";

    public SettingsListAdapter(Context context, SLAppState appState) {
        super(context);
        mAppState = new WeakReference<SLAppState>(appState);
    }

    public SettingsListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void handleTitle(Setting s, ViewHolder holder) {
        if (isVersionTitle(s)) {
            String versionString = getVersionString();
            // For versionName 2.1 and versionCode 45, the title "Version ${version}" becomes
            // "Version 2.1_45".
            String title = s.getTitle().replace(VERSION_STRING_REPLACEMENT_KEY, versionString);
            handleTitle(title, holder);
        }
        else if (isZosTitle(s)) {
            PreferenceManager.getDefaultSharedPreferences(getContext());
        }
        else {
            super.handleTitle(s, holder);
        }
    }

    /**
     * Requires the version or whatsNew action, ignoring case, and a title that contains the
     * placeholder. Any other setting is handled by the later branches.
     */
    protected boolean isVersionTitle(Setting s) {
        return s != null
                && ("version".equalsIgnoreCase(s.getAction())
                    || "whatsNew".equalsIgnoreCase(s.getAction()))
                && !TextUtils.isEmpty(s.getTitle())
                && s.getTitle().contains(VERSION_STRING_REPLACEMENT_KEY);
    }

    @Override
    protected void handleImage(final Setting s, final ViewHolder holder) {
        // An empty URL, which comes from a setting with no image URL, hides the image. Otherwise
        // the image shows only once Picasso loads it, and is hidden again on error.
        String url = getImageUrl(s);
        if (TextUtils.isEmpty(url)) {
            holder.settingsImage.setVisibility(View.GONE);
        }
        else {
            Picasso.with(getContext()).load(url).into(holder.settingsImage, new Callback() {
                @Override
                public void onSuccess() {
                    holder.settingsImage.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError() {
                    holder.settingsImage.setVisibility(View.GONE);
                }
            });
        }
    }

    protected String getImageUrl(Setting s) {
        String retVal = "";
        if (s != null && !TextUtils.isEmpty(s.getImageUrl())) {
            if (mAppState != null
                    && mAppState.get() != null
                    && mAppState.get().getAppConfigManager() != null) {

                // A throwaway Feed wraps the setting's URL so that getPopulatedFeedUrl can be
                // applied to it.
                Feed f = new Feed();
                f.setUrl(s.getImageUrl());
                retVal = mAppState.get().getAppConfigManager().getPopulatedFeedUrl(f);
            }
            else {
                retVal = s.getImageUrl();
            }
        }
        return retVal;
    }

    protected boolean isZosTitle(Setting s) {
        return s != null
                && "zos".equalsIgnoreCase(s.getAction())
                && !TextUtils.isEmpty(s.getTitle());
    }

    protected String getVersionString() {
        String retVal = null;

        try {
            PackageInfo pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            // Joins the version name and code with an underscore. On NameNotFoundException the
            // trace is printed and null is returned.
            retVal = pInfo.versionName + "_" + pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return retVal;
    }
}
