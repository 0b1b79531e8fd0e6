/*
 * Stores one set of sign-in credentials and a signed-in flag in a private preferences file named
 * "auth", and rebuilds them as an Auth when read. setAuth writes the flag plus the fields of
 * whichever Auth subtype it receives, and getAuth turns the stored strings back into a LogIn or a
 * Social. isAuth reads only the flag, and removeAuth wipes the whole file. The flag and the
 * credentials are stored apart, so isAuth can be true while getAuth returns null, or the reverse.
 */
package com.ralneria.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralneria.models.auth.Auth;
import com.ralneria.models.auth.LogIn;
import com.ralneria.models.auth.Social;

public class AuthUtils {
    private static final String PREF_NAME_AUTH  = "auth";
    private static final String PREF_KEY_IS_AUTH = "isAuth";
    private static final String PREF_KEY_LOGIN = "login";
    private static final String PREF_KEY_PASSWORD = "password";
    private static final String PREF_KEY_ACCOUNT_NAME = "accountName";
    private static final String PREF_KEY_ACCESS_TOKEN = "accessToken";

    public static void setAuth(Context context, Auth auth, boolean currentStatus) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME_AUTH, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean(PREF_KEY_IS_AUTH, currentStatus);

        // Only the keys of the given subtype are written. Keys left by an earlier call with the
        // other subtype stay in the file, and an Auth of neither subtype stores just the flag.
        if(auth instanceof LogIn) {
            editor.putString(PREF_KEY_LOGIN, ((LogIn) auth).getLogin());
            editor.putString(PREF_KEY_PASSWORD, ((LogIn) auth).getPassword());
        } else if(auth instanceof Social) {
            editor.putString(PREF_KEY_ACCOUNT_NAME, ((Social) auth).getAccountName());
            editor.putString(PREF_KEY_ACCESS_TOKEN, ((Social) auth).getAccessToken());
        }

        editor.commit();
    }

    public static Auth getAuth(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME_AUTH, Context.MODE_PRIVATE);

        Auth auth = null;

        // The login/password pair is checked first, so when both pairs are stored a LogIn wins. A
        // pair counts only if both values are non-blank: a login with a password of "  " falls
        // through to the Social check.
        if (!RalneRiaUtils.isNullOrEmpty(preferences.getString(PREF_KEY_LOGIN, "")) &&
                !RalneRiaUtils.isNullOrEmpty(preferences.getString(PREF_KEY_PASSWORD, ""))) {
            auth = new LogIn(preferences.getString(PREF_KEY_LOGIN, ""), preferences.getString(PREF_KEY_PASSWORD, ""));

        } else if (!RalneRiaUtils.isNullOrEmpty(preferences.getString(PREF_KEY_ACCOUNT_NAME, "")) &&
                !RalneRiaUtils.isNullOrEmpty(preferences.getString(PREF_KEY_ACCESS_TOKEN, ""))) {
            auth = new Social(preferences.getString(PREF_KEY_ACCOUNT_NAME, ""),preferences.getString(PREF_KEY_ACCESS_TOKEN, ""));
        }

        return auth;
    }

    public static boolean isAuth(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME_AUTH, Context.MODE_PRIVATE);
        return preferences.getBoolean(PREF_KEY_IS_AUTH, false);
    }

    public static void removeAuth(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME_AUTH, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Clearing drops the flag and both credential pairs together, so afterwards isAuth is
        // false and getAuth returns null.
        editor.clear();
        editor.commit();
    }
}
