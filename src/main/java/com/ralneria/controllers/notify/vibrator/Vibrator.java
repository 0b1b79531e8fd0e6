/*
 * Vibrates the device with a given pattern, caching the system vibrator service in a static field
 * on first use.
 */
package com.ralneria.controllers.notify.vibrator;

import android.content.Context;

public class Vibrator {

    private static android.os.Vibrator vibrator;

    private static void init(final Context context) {
        vibrator = (android.os.Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static void vibrate(final Context context, final boolean content_vibrate, final long[] pattern) {
        if (content_vibrate) {
            if (vibrator == null) {
                init(context);
            }
            // Repeat index -1 plays the pattern once instead of looping it.
            vibrator.vibrate(pattern, -1);
        }
    }
}
