/*
 * Checks under Robolectric how the app handles GCM: that registration stores the token and the
 * socket connects with it, that a registration error brings a closed socket back, and which pushes
 * post a notification. signIn, host and standIn come from OnStandIn.
 */
package com.ralneria;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import com.google.android.gcm.GCMRegistrar;
import com.ralneria.controllers.App;
import com.ralneria.models.Operator;
import com.ralneria.utils.GcmUtils;
import com.ralneria.utils.OperatorUtils;
import com.ralneria.views.activitys.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest extends OnStandIn {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void registrationStoresTheTokenAndConnectsWithIt() {
        signIn("anna", "anna-pass");
        // until steps the app, for at most 20 seconds, until Main is the top screen, so sign-in
        // has finished before the token is read.
        host.until(() -> host.screen() instanceof Main);

        String token = GcmUtils.getGcmToken(app);
        // The stored token must equal the registration id GCMRegistrar holds, and the awaited
        // sign-in text must name that same token.
        assertEquals(GCMRegistrar.getRegistrationId(app), token);
        standIn.await("Anna signed in with gcm token " + token);
    }

    @Test
    public void anErrorReconnects() {
        signIn("anna", "anna-pass");
        host.until(() -> host.screen() instanceof Main);
        // Closing the socket first makes the wait below hold only once the socket is connected
        // again after the error push.
        App.getWebSocket().disconnect();
        standIn.await("Anna went offline");

        // push returns once GCMIntentService has stopped, so the error has been handled before the
        // wait for the socket starts.
        host.push("com.google.android.c2dm.intent.REGISTRATION", "error", "SERVICE_NOT_AVAILABLE");
        host.until(() -> App.getWebSocket().isWebSocket());
    }

    @Test
    public void aPushNotifiesOfNewChatsAndOfInvitesToThisOperatorOnly() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String receive = "com.google.android.c2dm.intent.RECEIVE";
        Operator anna = new Operator();
        anna.setId("101");
        anna.setName("Anna");
        anna.setEnterpriseId("7");
        OperatorUtils.setOperator(app, anna);

        // Before a gcm token is set, a new-chat push must post nothing.
        host.push(receive, "cmd", "sellerRoom");
        assertEquals(0, shadowOf(notifications).size());

        GcmUtils.setGcmToken(app, "token");
        // With the token set, none of these may post: an invite this operator sent (inviterId
        // 101), an invite for operator 104, and a peer message.
        host.push(receive, "cmd", "sellerRoomInvite", "inviterId", "101", "selId", "101");
        host.push(receive, "cmd", "sellerRoomInvite", "inviterId", "102", "selId", "104");
        host.push(receive, "cmd", "sellerPeerMessage");
        assertEquals(0, shadowOf(notifications).size());

        // Only an invite from someone else (102) to this operator (selId 101) posts, with the
        // newInvite ticker.
        host.push(receive, "cmd", "sellerRoomInvite", "inviterId", "102", "selId", "101");
        assertEquals(1, shadowOf(notifications).size());
        assertEquals(app.getString(R.string.newInvite), shadowOf(notifications).getAllNotifications().get(0).tickerText.toString());
        // Once a token is set, a new-chat push does post: the first notification held now has the
        // newChat ticker.
        host.push(receive, "cmd", "sellerRoom");
        assertEquals(app.getString(R.string.newChat), shadowOf(notifications).getAllNotifications().get(0).tickerText.toString());
    }
}
