package com.ralneria.controllers.auth;

import android.content.Context;

/**
 * Factory interface for creation of a authorization service
 */
public interface UiAuthApi {
    /**
     * Creates a UiAuthService object
     * @return the newly created UiAuthService object
     * @param context current context
     * @param authConfiguration authorization configuration and event listener
     */
    UiAuthService createService(Context context, AuthConfiguration authConfiguration);
}
