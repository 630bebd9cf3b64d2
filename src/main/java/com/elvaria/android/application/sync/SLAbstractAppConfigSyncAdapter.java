package com.elvaria.android.application.sync;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.elvaria.android.application.SLAppState;
import com.elvaria.android.application.SLApplication;
import com.elvaria.android.model.appconfig.AppConfig;
import com.elvaria.android.model.appconfig.School;
import com.elvaria.android.model.appconfig.Sport;
import com.elvaria.android.model.stats.StatDescriptor;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Syncs the app config, then the teams feed (sports and schools) and the stats config (stat
 * descriptors) that the config names, into the app state, which the config provider serves. When
 * done, successful or not, it notifies content://authority so activities pick the data up.
 * Failures are counted in the SyncResult; data that failed keeps its earlier value.
 */
public abstract class SLAbstractAppConfigSyncAdapter extends SLAbstractSyncAdapter {

    private static final String TAG = SLAbstractAppConfigSyncAdapter.class.getSimpleName();

    /** JSON root of the teams feed: {"sports":[Sport...], "schools":[School...]}. */
    static class TeamsConfig {
        List<Sport> sports;
        List<School> schools;
    }

    public SLAbstractAppConfigSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    /** The populated url of the app config. */
    protected abstract String getConfigUrl();

    /** The populated url of the teams feed of the freshly fetched config, or null for none. */
    protected abstract String getTeamsConfigUrl(AppConfig appConfig);

    /** The populated url of the stats config (a JSON array of stat descriptors), or null for none. */
    protected abstract String getStatsConfigUrl(AppConfig appConfig);

    /** Syncs any further feeds of the config; the result is only logged. */
    protected abstract String syncOtherFeeds(AppConfig appConfig);

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider,
                              SyncResult syncResult) {
        SLAppState appState = ((SLApplication) getContext().getApplicationContext()).getAppState();
        Gson gson = new Gson();
        try {
            AppConfig config = fetch(getConfigUrl(), AppConfig.class, gson, syncResult);
            if (config == null) {
                return;
            }
            appState.setAppConfig(config);

            String teamsUrl = getTeamsConfigUrl(config);
            if (teamsUrl != null) {
                TeamsConfig teams = fetch(teamsUrl, TeamsConfig.class, gson, syncResult);
                if (teams != null) {
                    appState.setSchools(teams.schools);
                    appState.setSports(teams.sports);
                }
            }

            String statsUrl = getStatsConfigUrl(config);
            if (statsUrl != null) {
                StatDescriptor[] stats = fetch(statsUrl, StatDescriptor[].class, gson, syncResult);
                if (stats != null) {
                    appState.setStatDescriptorList(new ArrayList<StatDescriptor>(Arrays.asList(stats)));
                }
            }

            String other = syncOtherFeeds(config);
            if (other != null) {
                Log.i(TAG, "syncOtherFeeds: " + other);
            }
        } finally {
            getContext().getContentResolver().notifyChange(Uri.parse("content://" + authority), null, false);
        }
    }

    private <T> T fetch(String url, Class<T> type, Gson gson, SyncResult syncResult) {
        try {
            if (url == null) {
                throw new IOException("no url");
            }
            T parsed = gson.fromJson(fetch(url), type);
            if (parsed == null) {
                syncResult.stats.numParseExceptions++;
            }
            return parsed;
        } catch (IOException e) {
            Log.w(TAG, "sync of " + url + " failed", e);
            syncResult.stats.numIoExceptions++;
        } catch (JsonParseException e) {
            Log.w(TAG, "sync of " + url + " failed", e);
            syncResult.stats.numParseExceptions++;
        }
        return null;
    }
}
