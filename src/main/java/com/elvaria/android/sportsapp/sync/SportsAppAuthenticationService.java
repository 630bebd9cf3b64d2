/*
 * Bound authenticator service for the app: each call to getAccountAuthenticator builds a new
 * SportsAppAccountAuthenticator on the application context, not on the service itself.
 */
package com.elvaria.android.sportsapp.sync;

import com.elvaria.android.application.account.SLAbstractAccountAuthenticator;
import com.elvaria.android.application.service.SLAbstractAuthenticatorService;

public class SportsAppAuthenticationService extends SLAbstractAuthenticatorService {
    @Override
    protected SLAbstractAccountAuthenticator getAccountAuthenticator() {
        return new SportsAppAccountAuthenticator(getApplicationContext());
    }
}
