/*
 * Hands the system the binder of the authenticator that the subclass supplies. That authenticator
 * is created once per service instance in onCreate, before any bind.
 */
package com.elvaria.android.application.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.elvaria.android.application.account.SLAbstractAccountAuthenticator;

/**
 * Bound by the system to reach the sync account's authenticator.
 */
public abstract class SLAbstractAuthenticatorService extends Service {

    private SLAbstractAccountAuthenticator mAuthenticator;

    protected abstract SLAbstractAccountAuthenticator getAccountAuthenticator();

    @Override
    public void onCreate() {
        super.onCreate();
        mAuthenticator = getAccountAuthenticator();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Depends on onCreate having set mAuthenticator, which the system runs before onBind.
        return mAuthenticator.getIBinder();
    }
}
