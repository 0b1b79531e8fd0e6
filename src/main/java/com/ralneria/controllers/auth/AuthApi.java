package com.ralneria.controllers.auth;

import android.content.Context;

/**
 * Basic abstract implemenetation of authorization service details.
 *
 * <p>Extend this class to define your social network specific authorization service configuration and implement the abstract methods to provide access
 * to the concrete client authorization details</p>
 */
public abstract class AuthApi implements UiAuthApi {
    /**
     * Creates new authorization service
     *
     * @return UiAuthService interface instance
     */
    @Override
    public UiAuthService createService(Context context, AuthConfiguration authConfiguration) {
        // Every provider gets the same AuthService; only the scope and account type from the
        // abstract methods differ.
        return new AuthService(context, this, authConfiguration);
    }

    /**
     * Returns the authorization scope for the client
     *
     * @return String auth scope for the client
     */
    public abstract String getAuthScope();

    /**
     * Returns the authorization type for the service
     *
     * @return String auth token type for the service
     */
    public abstract String getAuthTokenType();
}
