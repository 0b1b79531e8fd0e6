package com.ralneria.controllers.auth;

/**
 * Basic implementation of client configuration details for <i>GOOGLE</i> social network
 */
public class GoogleApi extends AuthApi {
    /**
     * Specific Google scope hard define
     */
    private static final String AUTH_SCOPE = "oauth2:https://www.googleapis.com/auth/userinfo.email";

    /**
     * Specific Google account type hard define
     */
    private static final String AUTH_TOKEN_TYPE = "com.google";

    /**
     * @return the target authorization scope for Google
     */
    @Override
    public String getAuthScope() {
        // The "oauth2:" prefix makes AccountManager request an OAuth2 token for the given scope.
        return AUTH_SCOPE;
    }

    /**
     * @return the target authorization type for Google
     */
    @Override
    public String getAuthTokenType() {
        // Also the account type used to list this provider's accounts on the device.
        return AUTH_TOKEN_TYPE;
    }
}
