/*
 * Base type for credentials: each subclass renders itself through getParam as a URL query string,
 * which in LogIn and Social begins with '?'.
 */
package com.ralneria.models.auth;

public abstract class Auth {

    public abstract String getParam();
}
