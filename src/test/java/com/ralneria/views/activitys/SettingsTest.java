/*
 * Checks that the four notification choices are on after sign-in, that the Settings screen writes
 * changes under the keys SettingUtils reads, and that those changes take effect. With new-chat
 * pop-ups turned off, a new chat raises no second notification but still vibrates.
 */
package com.ralneria.views.activitys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Vibrator;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListView;

import com.ralneria.OnStandIn;
import com.ralneria.utils.SettingUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends OnStandIn {

    /**
     * Taps the row of the preference with that key.
     */
    private void tapPreference(String key) {
        // Walks the PreferenceActivity list row by row and compares keys, so only rows of that
        // list can be found; a missing key fails the test with the key's name.
        ListView list = ((PreferenceActivity) host.screen()).getListView();
        for (int position = 0; position < list.getCount(); position++) {
            if (key.equals(((Preference) list.getItemAtPosition(position)).getKey())) {
                list.performItemClick(null, position, position);
                host.step();
                return;
            }
        }
        throw new AssertionError("no preference " + key);
    }

    @Test
    public void choicesAreStoredUnderTheKeysNotificationsReadAndChangeTheNextOne() throws Exception {
        signIn("anna", "anna-pass");
        host.until(() -> host.screen() instanceof Main);
        for (String key : new String[] {"soundNewChat", "vibrationNewInvitet", "popUpNotificationNewChat", "popUpNotificationNewVisitor"}) {
            assertTrue(key, SettingUtils.getBoolean(host.screen(), key));
        }

        standIn.type("arrive Bob https://shop.example/cart");
        // The matched line, split on spaces, gives the guest id as its second word: "guest g1 is
        // on ..." gives g1, which the later chat command needs.
        String guest = standIn.answer(" is on ").split(" ")[1];
        NotificationManager notifications = (NotificationManager) host.screen().getSystemService(Context.NOTIFICATION_SERVICE);
        host.until(() -> shadowOf(notifications).size() == 1);

        host.menu("settings");
        assertTrue(host.screen() instanceof Settings);
        tapPreference("soundNewChat");
        assertFalse(SettingUtils.getBoolean(host.screen(), SettingUtils.PREF_KEY_SOUND_NEW_CHAT));
        tapPreference("popUpNotifications");
        // The newChat choice is applied through the dialog's positive button. The test then checks
        // that new-chat pop-ups are off while new-message pop-ups stay on.
        host.tap("newChat");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.step();
        assertFalse(SettingUtils.getBoolean(host.screen(), SettingUtils.PREF_KEY_POP_UP_NOTIFICATION_NEW_CHAT));
        assertTrue(SettingUtils.getBoolean(host.screen(), SettingUtils.PREF_KEY_POP_UP_NOTIFICATION_NEW_MESSAGE));
        host.screen().onBackPressed();
        host.step();

        standIn.type("chat " + guest);
        Vibrator vibrator = (Vibrator) host.screen().getSystemService(Context.VIBRATOR_SERVICE);
        host.until(() -> shadowOf(vibrator).getPattern() != null);
        // Still one notification, the visitor one from before, because new-chat pop-ups are off;
        // the new chat still vibrates with the pattern 0, 100, 200, 300.
        assertEquals(1, shadowOf(notifications).size());
        assertArrayEquals(new long[] {0, 100, 200, 300}, shadowOf(vibrator).getPattern());
    }
}
