/*
 * Stand-in for Google's GCM client library (com.google.android.gcm), which no registry serves.
 * It registers with no server: register() makes a registration id on the device and delivers it,
 * as Google's registration reply would, to the app's GCMIntentService.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public final class GCMRegistrar {

    static final String PREFERENCES = "com.google.android.gcm";
    static final String PROPERTY_REG_ID = "regId";
    static final String INTENT_FROM_GCM_REGISTRATION_CALLBACK = "com.google.android.c2dm.intent.REGISTRATION";
    static final String INTENT_FROM_GCM_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";
    static final String EXTRA_REGISTRATION_ID = "registration_id";
    static final String EXTRA_UNREGISTERED = "unregistered";
    static final String EXTRA_ERROR = "error";

    private GCMRegistrar() {
    }

    public static void register(Context context, String... senderIds) {
        deliver(context, new Intent(INTENT_FROM_GCM_REGISTRATION_CALLBACK)
                .putExtra(EXTRA_REGISTRATION_ID, "APA91" + UUID.randomUUID().toString().replace("-", "")));
    }

    public static void unregister(Context context) {
        deliver(context, new Intent(INTENT_FROM_GCM_REGISTRATION_CALLBACK)
                .putExtra(EXTRA_UNREGISTERED, context.getPackageName()));
    }

    public static String getRegistrationId(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(PROPERTY_REG_ID, "");
    }

    static void setRegistrationId(Context context, String regId) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(PROPERTY_REG_ID, regId).commit();
    }

    /**
     * Hands the intent to the app's own <package>.GCMIntentService, as the library does.
     */
    private static void deliver(Context context, Intent intent) {
        context.startService(intent.setClassName(context, context.getPackageName() + ".GCMIntentService"));
    }
}
