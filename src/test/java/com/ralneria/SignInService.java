package com.ralneria;

import android.accounts.Account;
import android.accounts.AccountManager;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;

/**
 * The device's Google sign-in service, the host's part that Robolectric's account manager lacks:
 * once an account's token is invalidated, it hands out the fresh token named for that account.
 */
@Implements(AccountManager.class)
public class SignInService extends ShadowAccountManager {

    private final Map<Account, String> freshTokens = new HashMap<>();

    public void setFreshToken(Account account, String token) {
        freshTokens.put(account, token);
    }

    @Implementation
    @Override
    protected String blockingGetAuthToken(Account account, String authTokenType, boolean notifyAuthFailure) {
        String token = super.blockingGetAuthToken(account, authTokenType, notifyAuthFailure);
        return token != null ? token : freshTokens.get(account);
    }
}
