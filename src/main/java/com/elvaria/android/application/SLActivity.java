package com.elvaria.android.application;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBarActivity;

import com.elvaria.android.application.provider.SLAbstractConfigProvider;
import com.elvaria.android.application.state.event.NavigationBus;
import com.elvaria.android.model.stats.StatDescriptor;
import com.elvaria.android.networking.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Base activity. It registers itself on the NavigationBus (so subclasses' @Subscribe methods
 * receive events) and keeps the config synced: it makes sure the sync account exists, syncs the
 * content authority every getConfigPollFrequency() seconds, requests a sync at once when no config
 * is loaded, and watches content://authority. When the sync reports, on the main thread:
 * onConfigDataReady() if a config is loaded (else the no-config or no-connection error), and
 * onStatDataReady() when the provider serves stat descriptors.
 */
public abstract class SLActivity extends ActionBarActivity {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ContentObserver mConfigObserver;
    private ProgressDialog mLoadingDialog;
    private Dialog mErrorDialog;
    /** True once onConfigDataReady() was called for this activity. */
    private boolean mConfigDataDispatched;

    public abstract String getContentAuthority();

    public abstract String getAccountType();

    public abstract String getAccountName();

    /** Seconds between two periodic config syncs. */
    public abstract long getConfigPollFrequency();

    /** The populated url of the app config. */
    public abstract String getConfigUrl();

    /** The config (and the teams) are in the app state. May be called again on every sync. */
    public abstract void onConfigDataReady();

    /** The stat descriptors are in the app state. */
    public abstract void onStatDataReady();

    /** Whether a loading dialog shows while the first config is synced. */
    protected boolean shouldShowLoadingDialog() {
        return true;
    }

    protected SLApplication getSLApplication() {
        return (SLApplication) getApplication();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NavigationBus.getInstance().register(this);

        mConfigObserver = new ContentObserver(mMainHandler) {
            @Override
            public void onChange(boolean selfChange) {
                onConfigSynced();
            }
        };
        getContentResolver().registerContentObserver(Uri.parse("content://" + getContentAuthority()), true,
                mConfigObserver);

        setUpSync();
    }

    private void setUpSync() {
        String authority = getContentAuthority();
        Account account = new Account(getAccountName(), getAccountType());
        // false when the account already exists, which is fine.
        AccountManager.get(this).addAccountExplicitly(account, null, null);
        ContentResolver.setIsSyncable(account, authority, 1);
        ContentResolver.setSyncAutomatically(account, authority, true);
        ContentResolver.addPeriodicSync(account, authority, new Bundle(), getConfigPollFrequency());

        if (getAppState() == null || getAppState().getAppConfig() == null) {
            Bundle extras = new Bundle();
            extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
            extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
            ContentResolver.requestSync(account, authority, extras);
            if (shouldShowLoadingDialog()) {
                mLoadingDialog = ProgressDialog.show(this, null, getString(R.string.loading), true, false);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!mConfigDataDispatched && getAppState() != null && getAppState().getAppConfig() != null) {
            // Posted, so it runs after the fragments have resumed and registered on the bus.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!mConfigDataDispatched && !isFinishing()) {
                        dispatchConfigData();
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        if (mConfigObserver != null) {
            getContentResolver().unregisterContentObserver(mConfigObserver);
            mConfigObserver = null;
        }
        dismissDialog(mLoadingDialog);
        mLoadingDialog = null;
        dismissDialog(mErrorDialog);
        mErrorDialog = null;
        NavigationBus.getInstance().unregister(this);
        super.onDestroy();
    }

    /** The sync finished (successfully or not); runs on the main thread. */
    private void onConfigSynced() {
        if (isFinishing()) {
            return;
        }
        dismissDialog(mLoadingDialog);
        mLoadingDialog = null;
        if (getAppState() != null && getAppState().getAppConfig() != null) {
            dispatchConfigData();
        } else {
            showConfigError();
        }
    }

    private void dispatchConfigData() {
        mConfigDataDispatched = true;
        handleConfigDataReady();
        if (loadStatDescriptors()) {
            onStatDataReady();
        }
    }

    /** Calls onConfigDataReady(); subclasses add what must follow it. */
    protected void handleConfigDataReady() {
        onConfigDataReady();
    }

    /**
     * Reads the stat descriptors from the config provider into the app state; true when there
     * are any.
     */
    private boolean loadStatDescriptors() {
        Cursor cursor = getContentResolver().query(SLAbstractConfigProvider.getStatsUri(getContentAuthority()),
                null, null, null, null);
        if (cursor != null) {
            try {
                StatDescriptor[] descriptors = StatDescriptor.getStatDescriptorsFromCursor(cursor);
                if (descriptors.length > 0) {
                    getAppState().setStatDescriptorList(new ArrayList<StatDescriptor>(Arrays.asList(descriptors)));
                }
            } finally {
                cursor.close();
            }
        }
        return getAppState().getStatDescriptorList() != null && !getAppState().getStatDescriptorList().isEmpty();
    }

    private void showConfigError() {
        if (mErrorDialog != null && mErrorDialog.isShowing()) {
            return;
        }
        boolean online = isNetworkAvailable();
        mErrorDialog = new AlertDialog.Builder(this)
                .setTitle(online ? R.string.error_no_config_title : R.string.error_no_connection_title)
                .setMessage(online ? R.string.error_no_config_message : R.string.error_no_connection_message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        mErrorDialog.show();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    private SLAppState getAppState() {
        return getSLApplication().getAppState();
    }

    private static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
