/*
 * Calls Notify.makeNotify with the pop-up flag on and off, then inspects Robolectric's shadows of
 * the notification manager and the vibrator. From the assertions, the boolean before the raw
 * resource switches the sound and the last argument switches vibration.
 */
package com.ralneria.controllers.notify;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Vibrator;

import com.ralneria.R;
import com.ralneria.views.activitys.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotifyTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void withThePopUpOnANotificationOpensMainWithTheSoundAndVibrationThatAreOn() {
        // With the pop-up on, one notification is expected carrying the ticker, title and text.
        // Tapping it opens Main, its sound URI ends with the resource id, and it has the given
        // vibration pattern.
        Notify.makeNotify(app, true, "New chat", "RalneRia", "Bob writes", true, R.raw.chat, true);

        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("New chat", notification.tickerText.toString());
        assertEquals("RalneRia", shadowOf(notification).getContentTitle().toString());
        assertEquals("Bob writes", shadowOf(notification).getContentText().toString());
        assertEquals(Main.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(notification.sound.toString().endsWith("/" + R.raw.chat));
        assertArrayEquals(new long[] {0, 100, 200, 300}, notification.vibrate);
    }

    @Test
    public void withThePopUpOffOnlyTheVibrationThatIsOnPlays() {
        // With the pop-up off, nothing is posted and the sound is off, yet the vibrator itself is
        // expected to receive the same pattern.
        Notify.makeNotify(app, false, "New chat", "RalneRia", "Bob writes", false, R.raw.chat, true);

        assertEquals(0, shadowOf(notifications).size());
        assertArrayEquals(new long[] {0, 100, 200, 300}, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
    }
}
