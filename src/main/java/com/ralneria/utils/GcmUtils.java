package com.ralneria.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Класс-обёртка над внутренним приложением Google Cloud Messaging.
 * Сохранение необходимых данных
 *
 */
public class GcmUtils {
    /**
     * The token lives alone in its own private "gcm" file.
     */
    private static final String PREF_NAME_GCM = "gcm";
    private static final String PREF_KEY_GCM_TOKEN = "gcmToken";

    /**
     * Сохранение ID-токена Google Cloud Messaging
     * @param context
     * @param gcmToken
     */
    public static void setGcmToken (Context context, String gcmToken) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME_GCM, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_KEY_GCM_TOKEN, gcmToken);
        editor.commit();
    }

    /**
     * Получение ID-токена Google Cloud Messaging
     * @param context
     * @return
     */
    public static String getGcmToken (Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME_GCM, Context.MODE_PRIVATE);
        // Returns "" rather than null when no token has been saved.
        return preferences.getString(PREF_KEY_GCM_TOKEN, "");
    }
    
    /**
     * Clears the whole "gcm" file; after this, getGcmToken returns "".
     */
    public static void removeGcm(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME_GCM, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }
}
