/*
 * Gives the account manager callbacks for an account type with no credentials. addAccount and
 * confirmCredentials return null, and every other request throws UnsupportedOperationException. A
 * subclass only has to pass a Context to the constructor.
 */
package com.elvaria.android.application.account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.Bundle;

/**
 * Authenticator of the app's sync account. The account has no credentials: it exists only so the
 * config sync can run, so every request is answered with "nothing to do".
 */
public abstract class SLAbstractAccountAuthenticator extends AbstractAccountAuthenticator {

    /**
     * AbstractAccountAuthenticator keeps the context and builds the binder that getIBinder() later
     * returns to the binding service.
     */
    public SLAbstractAccountAuthenticator(Context context) {
        super(context);
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                             String[] requiredFeatures, Bundle options) throws NetworkErrorException {
        // No intent or account bundle is returned, so this method starts no setup screen of its
        // own.
        return null;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options)
            throws NetworkErrorException {
        // Nothing is checked; null is returned, as in addAccount.
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                               Bundle options) throws NetworkErrorException {
        // Auth tokens are never issued: a caller asking for one gets
        // UnsupportedOperationException, not a bundle.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                    Bundle options) throws NetworkErrorException {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features)
            throws NetworkErrorException {
        throw new UnsupportedOperationException();
    }
}
