package com.ralneria.controllers.auth;

/**
 * Basic implementation of client configuration details for <i>FACEBOOK</i> social network
 */
public class FacebookApi extends AuthApi {
    /**
     * A specific Facebook scope should be defined
     */
    private static final String AUTH_SCOPE = "";

    /**
     * A specific Facebook account type should be defined
     */
    private static final String AUTH_TOKEN_TYPE = "";

    /**
     * @return the target authorization scope for Facebook
     */
    @Override
    public String getAuthScope() {
        // Passed as the token scope argument of AccountManager.getAuthToken in AuthService.
        return AUTH_SCOPE;
    }

    /**
     * @return the target authorization type for Facebook
     */
    @Override
    public String getAuthTokenType() {
        // Also used as the account type when AuthService lists accounts.
        return AUTH_TOKEN_TYPE;
    }
}
