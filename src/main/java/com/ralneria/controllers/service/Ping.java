package com.ralneria.controllers.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.ralneria.controllers.App;
import com.ralneria.controllers.network.Network;
import com.ralneria.controllers.websocket.WebSocket;
import com.ralneria.models.network.Request;
import com.ralneria.models.network.Response;
import com.ralneria.utils.GcmUtils;

/**
 * Keeps the operator reachable while the socket is closed: WebSocket starts it when the socket
 * closes while signed in and stops it when the socket opens again. Meanwhile it calls the ping URL
 * with the GCM token, again and again while there is a network.
 */
public class Ping extends Service {

    private static final String LOG_TAG = "Ping";
    private static final long PERIOD = 30000;

    private Thread thread;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (thread == null) {
            thread = new Thread() {
                @Override
                public void run() {
                    while (!isInterrupted()) {
                        if (Network.isNetwork(Ping.this)) {
                            Response response = Network.https(new Request(WebSocket.HTTP_URL_PING + GcmUtils.getGcmToken(Ping.this)));
                            if (App.getDebug()) {
                                Log.d(LOG_TAG, "[ping]: " + (response != null ? response.getBody() : null));
                            }
                        }
                        try {
                            sleep(PERIOD);
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                }
            };
            thread.start();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        thread.interrupt();
    }
}
