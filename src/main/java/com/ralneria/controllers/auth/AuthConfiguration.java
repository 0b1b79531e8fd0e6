package com.ralneria.controllers.auth;

/**
 * Basic implementation class of Auth Listener.
 */
public class AuthConfiguration {
    /**
     * This may be null. AuthService checks for null and then reports no result at all.
     */
    private OnAuthListener authListener;

    /**
     * Create object with a specified OnAuthListener
     *
     * @param onAuthListener is a required interface
     */
    public AuthConfiguration(OnAuthListener onAuthListener) {
        this.authListener = onAuthListener;
    }

    /**
     * Returns instance OnAuthListener
     * @return onAuthListener
     */
    public OnAuthListener getAuthListener() {
        return authListener;
    }
}
