/*
 * Plugs the shared account authenticator base into this app, passing the given context straight to
 * it.
 */
package com.elvaria.android.sportsapp.sync;

import android.content.Context;

import com.elvaria.android.application.account.SLAbstractAccountAuthenticator;

public class SportsAppAccountAuthenticator extends SLAbstractAccountAuthenticator {
    public SportsAppAccountAuthenticator(Context context) {
        super(context);
    }
}
