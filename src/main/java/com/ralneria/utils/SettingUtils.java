/*
 * Reads on/off notification settings (sound, vibration and pop-up for new visitors, messages,
 * invites and chats) from the application's default shared preferences rather than a named file.
 */
package com.ralneria.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SettingUtils {
    // Операторская сесия
    public static final String PREF_KEY_SOUND_NEW_VISITOR = "soundNewVisitor";
    /**
     * These keys are public so callers can pass them to getBoolean. The strings must stay
     * unchanged, or values saved earlier will no longer be found.
     */
    public static final String PREF_KEY_SOUND_NEW_MESSAGE = "soundNewMessage";
    public static final String PREF_KEY_SOUND_NEW_INVITE = "soundNewInvite";
    public static final String PREF_KEY_SOUND_NEW_CHAT = "soundNewChat";
    public static final String PREF_KEY_VIBRATION_NEW_VISITOR = "vibrationNewVisitor";
    public static final String PREF_KEY_VIBRATION_NEW_MESSAGE = "vibrationNewMessage";
    public static final String PREF_KEY_VIBRATION_NEW_INVITE = "vibrationNewInvitet";
    public static final String PREF_KEY_VIBRATION_NEW_CHAT = "vibrationNewChat";
    public static final String PREF_KEY_POP_UP_NOTIFICATION_NEW_VISITOR = "popUpNotificationNewVisitor";
    public static final String PREF_KEY_POP_UP_NOTIFICATION_NEW_MESSAGE = "popUpNotificationNewMessage";
    public static final String PREF_KEY_POP_UP_NOTIFICATION_NEW_INVITE = "popUpNotificationNewInvite";
    public static final String PREF_KEY_POP_UP_NOTIFICATION_NEW_CHAT = "popUpNotificationNewChat";

    public static boolean getBoolean(Context context, String preferencesKey) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // An unset key reads as true, so every notification stays on until it is turned off. A key
        // stored with a non-boolean value makes getBoolean throw ClassCastException.
        return preferences.getBoolean(preferencesKey, true);
    }   
}
