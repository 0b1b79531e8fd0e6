package com.ralneria.controllers.auth;

/**
 * Basic implementation of client configuration details for <i>TWITTER</i> social network
 */
public class TwitterApi extends AuthApi {
    /**
     * A specific Twitter scope should be defined
     */
    private static final String AUTH_SCOPE = "";

    /**
     * A specific Twitter account type should be defined
     */
    private static final String AUTH_TOKEN_TYPE = "";

    /**
     * @return the target authorization scope for Twitter
     */
    @Override
    public String getAuthScope() {
        // Passed as the token scope argument of AccountManager.getAuthToken in AuthService.
        return AUTH_SCOPE;
    }

    /**
     * @return the target authorization type for Twitter
     */
    @Override
    public String getAuthTokenType() {
        // Also used as the account type when AuthService lists accounts.
        return AUTH_TOKEN_TYPE;
    }
}
