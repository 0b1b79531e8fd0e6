package com.ralneria.controllers.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ralneria.models.auth.Social;

import java.io.IOException;

/**
 * Basic implementation of auth service.
 *
 * <p>Implementation uses AuthApi object to provide specific details and AuthConfiguration class to set event listeners</p>
 */
public class AuthService implements UiAuthService {
    private Context context;
    private AuthApi authApi;
    private AuthConfiguration authConfiguration;

    private AccountManager accountManager;

    /**
     * Creates a new class instance for specified context using selected AuthApi and AuthConfiguration
     *
     * @param context of the base application class for which methods are invoked
     * @param authApi preselected authorization api to be used in requests processing
     * @param authConfiguration preselected authorization service configuration , init with an OnAuthListener
     */
    public AuthService(Context context, AuthApi authApi, AuthConfiguration authConfiguration) {
        this.context = context;
        this.authApi = authApi;
        this.authConfiguration = authConfiguration;
        this.accountManager = AccountManager.get(this.context);
    }

    /**
     * Get the accounts for the given authorization service
     * @return An array of Account objects. If no accounts of accountType are found, an empty array is returned
     */
    private Account[] getAccountsByType() {
        // The token type doubles as the AccountManager account type, for example "com.google" for
        // GoogleApi.
        return accountManager.getAccountsByType(authApi.getAuthTokenType());
    }

    /**
     * Get the Account from account manager for specified account name string
     *
     * @param accountName could be a valid email or a user name string
     * @return the Account object for specified account name string
     */

    private Account getAccountByName(String accountName) {
        // The account list is queried again on each access. The method returns null when no
        // account has this name, and accountName must not be null.
        for (int counter=0; counter < getAccountsByType().length; counter++)
            if (accountName.equals(getAccountsByType()[counter].name)) return getAccountsByType()[counter];
        return null;
    }

    @Override
    public String[] getAccountNamesByType() {
        String[] accountNames = new String[getAccountsByType().length];
        for (int counter=0; counter < getAccountsByType().length; counter++)
            accountNames[counter] = getAccountsByType()[counter].name;
        return accountNames;
    }

    @Override
    public void getAccessToken(String accountName) {
        // context must be an Activity or the cast throws. The result arrives later in the
        // callback, not as a return value.
        accountManager.getAuthToken(getAccountByName(accountName), authApi.getAuthScope(), null, (Activity) context, new AccountManagerCallback<Bundle>() {
            @Override
            public void run(AccountManagerFuture<Bundle> accountManagerFuture) {
                if (authConfiguration.getAuthListener() != null) {
                    try {
                        // A cancelled request passes null to the listener. If getResult throws,
                        // the error is printed and the listener gets null too.
                        if (!accountManagerFuture.isCancelled())
                            authConfiguration.getAuthListener().onAuthListener(new Social(
                                    accountManagerFuture.getResult().getString(AccountManager.KEY_ACCOUNT_NAME),
                                    accountManagerFuture.getResult().getString(AccountManager.KEY_AUTHTOKEN)));
                        else
                            authConfiguration.getAuthListener().onAuthListener(null);
                    } catch (OperationCanceledException e) {
                        e.printStackTrace();
                        authConfiguration.getAuthListener().onAuthListener(null);
                    } catch (IOException e) {
                        e.printStackTrace();
                        authConfiguration.getAuthListener().onAuthListener(null);
                    } catch (AuthenticatorException e) {
                        e.printStackTrace();
                        authConfiguration.getAuthListener().onAuthListener(null);
                    }
                }
            }
        }, null);
    }

    @Override
    public void invalidateAccessToken(String accessToken) {
        // Removes the token from the AccountManager cache, so the next request has to obtain a
        // fresh one.
        accountManager.invalidateAuthToken(authApi.getAuthTokenType(), accessToken);
    }
}
