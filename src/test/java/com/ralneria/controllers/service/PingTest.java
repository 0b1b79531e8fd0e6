package com.ralneria.controllers.service;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.ralneria.OnStandIn;
import com.ralneria.StandIn;
import com.ralneria.utils.GcmUtils;
import com.ralneria.views.activitys.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PingTest extends OnStandIn {

    @Test
    public void whileTheSocketIsClosedPingCallsTheServiceUntilItOpensAgain() throws Exception {
        signIn("anna", "anna-pass");
        host.until(() -> host.screen() instanceof Main);
        // The keep-alive answer shows that the socket is open and signed in before the server goes
        // down.
        host.until(() -> standIn.saw("Anna answers the keep-alive"));
        String token = GcmUtils.getGcmToken(host.screen());

        standIn.close();
        standIn = new StandIn();
        host.until(() -> host.service(Ping.class) != null);
        standIn.await("ping from " + token);

        host.screen().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.until(() -> host.service(Ping.class) == null);
        standIn.await("Anna signed in");
    }
}
