package com.ralneria.controllers.auth;

import android.content.Context;

/**
 * Component for connecting to authorization server service
 *
 * <p>The AuthServiceBuilder class implements the builder pattern and is the easiest way to create a UiAuthService object. A basic usage
 * to get an access to preferred authorization server services initilalize a new AuthServiceBuilder object specifying
 * the provider and the return callback.</p>
 **/

public class AuthServiceBuilder {
    private UiAuthApi uiAuthApi;
    private Context context;
    private OnAuthListener onAuthListener;

    public AuthServiceBuilder(Context context) {
        this.context = context;
    }

    /**
     * Specify the authorization service the operation is betting performed
     *
     * @param provider specify in object call
     * @return the builder with provider setup
     */
    public AuthServiceBuilder provider(Class<? extends UiAuthApi> provider) {
        // provider needs a public no-argument constructor. If creation fails, the error is only
        // printed and uiAuthApi keeps its previous value.
        try {
            uiAuthApi = provider.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Specify the event processing callback
     *
     * @param onAuthListener interface callback
     * @return the builder with callback method
     */
    public AuthServiceBuilder callback(OnAuthListener onAuthListener) {
        this.onAuthListener = onAuthListener;
        return this;
    }

    /**
     * Returns properly configured AuthService object
     *
     * @return UiAuthService object to process requests
     */
    public UiAuthService build() {
        // provider must have succeeded before build, or uiAuthApi is null here. A missing callback
        // is allowed.
        return uiAuthApi.createService(context, new AuthConfiguration(onAuthListener));
    }
}
