package com.ralneria.controllers.auth;

import com.ralneria.models.auth.Auth;

/**
 * Interface for processing the event of authorization and returning of Auth object with credentials information
 *
 * <p>Implements to use by processing auth events providing success or failure callback models</p>
 *
 */
public interface OnAuthListener {
    /**
     * Processing the result model from UiAuthService request
     *
     * @param auth the credentials information returned from authorization server, or null if the request was cancelled
     */
    public void onAuthListener(Auth auth);
}
