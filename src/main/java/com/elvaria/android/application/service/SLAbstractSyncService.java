/*
 * Returns the binder of one sync adapter that every instance of this service in the process
 * shares. The first onCreate creates the adapter and later ones reuse it.
 */
package com.elvaria.android.application.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.elvaria.android.application.sync.SLAbstractSyncAdapter;

/**
 * Bound by the sync manager to run the app's sync adapter. One adapter serves the process.
 */
public abstract class SLAbstractSyncService extends Service {

    private static final Object sAdapterLock = new Object();
    private static SLAbstractSyncAdapter sSyncAdapter;

    public abstract SLAbstractSyncAdapter getSyncAdapter();

    @Override
    public void onCreate() {
        super.onCreate();
        // The lock keeps two creations running at once from each making an adapter.
        synchronized (sAdapterLock) {
            if (sSyncAdapter == null) {
                sSyncAdapter = getSyncAdapter();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return sSyncAdapter.getSyncAdapterBinder();
    }
}
