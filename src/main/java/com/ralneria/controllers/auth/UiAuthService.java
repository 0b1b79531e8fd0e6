package com.ralneria.controllers.auth;

/**
 * interface for authorization service
 */
public interface UiAuthService {
    /**
     *Get names list of selected type accounts
     *
     * @return an array of String values represents the names list of selected return type accounts
     */
    String[] getAccountNamesByType();

    /**
     * Get the authorization AccesssToken from account manager based on cached credentials for account using account name
     *
     * @param accountName is the account name for account which authorization tokken should returned
     */
    void getAccessToken(String accountName);

    /**
     * Invalidate the given authorization AccessToken for the service account type
     *
     * @param accessToken is the access token to invalidate
     */
    void invalidateAccessToken(String accessToken);
}
