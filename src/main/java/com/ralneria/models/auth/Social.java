/*
 * Token credential whose getParam yields the query string ?gtoken= followed by accessToken;
 * accountName is read only through its getter.
 */
package com.ralneria.models.auth;

public class Social extends Auth {

    private String accountName;
    private String accessToken;

    public Social(String accountName, String accessToken) {
        this.accountName = accountName;
        this.accessToken = accessToken;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public String getParam() {
        return "?gtoken=" + accessToken;
    }
}
