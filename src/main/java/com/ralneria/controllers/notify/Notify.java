/*
 * Alerts the user about an event in one of two ways. In foreground mode it posts a status bar
 * notification that opens the Main activity; otherwise it plays only a sound and a vibration
 * through Sound and Vibrator. The NotificationManager is looked up on the first call and cached in
 * a static field.
 */
package com.ralneria.controllers.notify;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.ralneria.R;
import com.ralneria.controllers.notify.sound.Sound;
import com.ralneria.controllers.notify.vibrator.Vibrator;
import com.ralneria.views.activitys.Main;

public class Notify {

    private static NotificationManager notificationManager;

    public static void makeNotify(
            Context context,
            boolean foreground,
            String ticker,
            String content_title,
            String content_text,
            boolean content_sound,
            int content_sound_raw,
            boolean content_vibrate) {

        // Every notification uses id 0, so each one replaces the last. The explicit cancel runs
        // only when the manager was already cached, so the first call skips it.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        } else if (foreground) {
            notificationManager.cancel(0);
        }

        if (foreground) {

            Intent intent = new Intent(context, Main.class);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

            builder.setAutoCancel(true);
            builder.setSmallIcon(R.drawable.ic_notification);
            builder.setTicker(ticker);
            builder.setContentTitle(content_title);
            builder.setContentText(content_text);

            if (content_sound) {
                // The sound is addressed by an android.resource URI built from the package name
                // and the raw resource id.
                builder.setSound(Uri.parse(
                        ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + content_sound_raw));
            }

            if (content_vibrate) {
                // Pattern in milliseconds: wait 0, vibrate 100, pause 200, vibrate 300.
                builder.setVibrate(new long[]{0, 100, 200, 300});
            }

            builder.setWhen(System.currentTimeMillis());

            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its extras are
            // replaced by the new intent's.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));

            notificationManager.notify(0, builder.build());
        } else {

            // Without a notification only the sound and vibration are played
            Sound.play(context, content_sound, content_sound_raw);

            Vibrator.vibrate(context, content_vibrate, new long[]{0, 100, 200, 300});
        }
    }
}
