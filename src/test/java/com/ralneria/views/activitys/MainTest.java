/*
 * Checks the Main screen: without sign-in it opens Auth, and once Anna is signed in it shows the
 * dashboard counters and sends status changes. It also covers the sliding section panes, a lost
 * server connection followed by a network change, the new-visitor notification and logging out.
 * Visitors are made on the server console before or after sign-in, so the counters and
 * notifications have something to show.
 */
package com.ralneria.views.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.actionbarsherlock.internal.widget.IcsSpinner;
import com.ralneria.OnStandIn;
import com.ralneria.R;
import com.ralneria.controllers.service.Ping;
import com.ralneria.StandIn;
import com.ralneria.utils.AuthUtils;
import com.ralneria.utils.EnterpriseUtils;
import com.ralneria.utils.GcmUtils;
import com.ralneria.utils.OperatorUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest extends OnStandIn {

    @Test
    public void withoutSignInTheLauncherOpensAuthWithItsForm() {
        host.launch(Main.class);

        assertTrue(host.screen() instanceof Auth);
        assertEquals(View.VISIBLE, host.view("login").getVisibility());
        assertEquals(View.VISIBLE, host.view("password").getVisibility());
        assertEquals(text(R.string.logIn), ((android.widget.Button) host.view("logIn")).getText().toString());
    }

    private void signedIn() {
        signIn("anna", "anna-pass");
        // Offline messages is the last counter row on the dashboard, so its text means the whole
        // list has been filled.
        host.until(() -> host.screen() instanceof Main && host.texts().contains("Offline messages"));
    }

    @Test
    public void theDashboardShowsTheOperatorAndCountersAndSendsTheStatus() throws Exception {
        // The visitor arrives before sign-in so that the first dashboard already counts one
        // visitor, g1.
        standIn.type("arrive Bob https://shop.example/cart");
        standIn.await("guest g1");
        signedIn();

        assertEquals("Anna", OperatorUtils.getOperator(host.screen()).getName());
        assertEquals("7", EnterpriseUtils.getEnterprises(host.screen()).get(0).getEnterpriseId());
        // No rooms exist yet, so both dialog counters read 0, while one visitor and one operator,
        // Anna herself, are counted.
        assertTrue(host.texts().startsWith("Anna | Dialogs | 0 | Dialogs with robot | 0 | Visitors | 1 | Operators | 1 | Offline messages | 0"));

        IcsSpinner status = (IcsSpinner) host.view("statusOperator");
        // Selection 1 of the status spinner is away, as the awaited server line confirms.
        status.setSelection(1);
        host.step();
        standIn.await("Anna is away");

        AdapterView<?> sections = (AdapterView<?>) host.view("sectionList");
        sections.performItemClick(null, 1, 1);
        // Section 1 only shows a toast, while section 0 opens the dialogs pane and closes the
        // sliding panel.
        assertEquals(text(R.string.temporarilyNotAvailable), ShadowToast.getTextOfLatestToast());
        sections.performItemClick(null, 0, 0);
        SlidingPaneLayout panes = (SlidingPaneLayout) host.view("main");
        host.until(() -> !panes.isOpen() && host.texts().contains("[Back] | " + text(R.string.dialogs)));
        // A second visitor arrives while the dialogs pane is shown. After Back reopens the panel
        // the counter reads 2, so the dashboard kept receiving updates while hidden.
        standIn.type("arrive Carl https://shop.example/");
        standIn.await("guest g2");
        host.screen().onBackPressed();
        host.until(() -> panes.isOpen() && host.texts().contains("Visitors | 2"));
        assertTrue(host.screen() instanceof Main);

        sections.performItemClick(null, 2, 2);
        host.step();
        assertTrue(host.screen() instanceof Visitors);
    }

    @Test
    public void aLostConnectionShowsErrorNetworkAndANetworkChangeReconnects() throws Exception {
        signedIn();
        LinearLayout leftPanel = (LinearLayout) host.view("leftPanel");

        // Losing the server should hide leftPanel child 1, show child 2 and toast errorNetwork.
        standIn.close();
        host.until(() -> leftPanel.getChildAt(2).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, leftPanel.getChildAt(1).getVisibility());
        assertEquals(text(R.string.errorNetwork), ShadowToast.getTextOfLatestToast());

        // A new standIn is created only once the Ping service is running. The connectivity
        // broadcast then makes the app reconnect, which shows as child 1 returning and a fresh
        // sign-in line on the server.
        host.until(() -> host.service(Ping.class) != null);
        standIn = new StandIn();
        host.screen().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.until(() -> leftPanel.getChildAt(1).getVisibility() == View.VISIBLE);
        standIn.await("Anna signed in");
    }

    @Test
    public void aVisitorArrivingNotifies() throws Exception {
        signedIn();

        // A "-" nick makes the visitor arrive without a name.
        standIn.type("arrive - https://shop.example/");
        NotificationManager notifications = (NotificationManager) host.screen().getSystemService(Context.NOTIFICATION_SERVICE);
        host.until(() -> shadowOf(notifications).size() == 1);
        assertEquals(text(R.string.newVisitor), shadowOf(notifications).getAllNotifications().get(0).tickerText.toString());
    }

    @Test
    public void logOutClearsTheSignInAndOpensAuth() {
        signedIn();

        host.menu("logOutAccount");

        assertTrue(host.screen() instanceof Auth);
        standIn.await("Anna went offline");
        assertEquals(null, AuthUtils.getAuth(host.screen()));
        // After logout the stored operator has an empty id rather than being null, and the
        // enterprise list is empty.
        assertEquals("", OperatorUtils.getOperator(host.screen()).getId());
        assertTrue(EnterpriseUtils.getEnterprises(host.screen()).isEmpty());
        // The GCM token is cleared later than the rest, so the test waits for it instead of
        // asserting it at once.
        host.until(() -> GcmUtils.getGcmToken(host.screen()).isEmpty());
    }
}
