/*
 * Holds one WebSocket connection to the chat server and also acts as the event bus that links it
 * to the app. Incoming frames are posted as ReceiveMessage events. This object registers on itself
 * once the socket opens, answers keep-alive probes, and decodes other frames into EventMessage
 * events. TransmitMessage events are sent out over the socket. connect and disconnect switch
 * between the socket and the Ping service, which runs while a signed-in user has no open socket.
 */
package com.ralneria.controllers.websocket;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;
import com.ralneria.controllers.App;
import com.ralneria.controllers.network.Network;
import com.ralneria.controllers.service.Ping;
import com.ralneria.models.websocket.event.EventMessage;
import com.ralneria.models.websocket.event.ReceiveMessage;
import com.ralneria.models.websocket.event.TransmitMessage;
import com.ralneria.utils.AuthUtils;
import com.ralneria.utils.GcmUtils;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

public class WebSocket extends EventBus {

    // Both addresses are settings (Java system properties), so that a run can point them at a server of its own.
    public static final String HTTP_URL_PING = System.getProperty("ralneria.pingUrl", "https://client.example/api/ping?gcm_token=");
    public static final String HTTP_URL_ICON_USER = "https://esapi.example/esapi/avatar/small/";

    private static final String LOG_TAG = "WebSocket";
    private static final String WS_URL = System.getProperty("ralneria.wsUrl", "wss://client.example/chat/android/");

    private WebSocketClient webSocketClient;
    private Context context;
    /**
     * Handler on the main looper, used to move events onto the main thread.
     */
    private Handler mainThread = new Handler(Looper.getMainLooper());

    public WebSocket(Context context) {
        this.context = context;
    }

    // Events are always delivered on the main thread
    @Override
    public void post(final Object event) {
        // On another thread, the event is queued on the main looper and post runs again there,
        // taking the first branch. The caller does not wait for delivery.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    post(event);
                }
            });
        }
    }

    @Subscribe
    public void onEventMessageListener(TransmitMessage transmitMessage) {

        if (App.getDebug()) {
            Log.d(LOG_TAG, "[onEventMessage] transmitMessage: " + transmitMessage.getMessage());
        }

        // This subscriber is registered in onOpen and unregistered in onClose, so it normally runs
        // while webSocketClient holds an open connection.
        webSocketClient
                .getConnection()
                .send(transmitMessage.getMessage());
    }

    @Subscribe
    public void onEventMessageListener(ReceiveMessage receiveMessage) {

        final String message = receiveMessage.getMessage();

        if (App.getDebug()) {
            Log.d(LOG_TAG, "[onEventMessage] receiveMessage: " + receiveMessage.getMessage());
        }

        // "0" is a keep-alive probe answered with "1"
        if (message.equals("0")) {

            post(new TransmitMessage("1"));

        } else {

            // Decoding runs on a new thread rather than the main thread that delivers this event;
            // post returns the result to the main thread. A frame that is not JSON is printed and
            // dropped. One that fails to decode is posted as an EventMessage wrapping null.
            new Thread() {
                @Override
                public void run() {
                    try {
                        post(new EventMessage(
                                Message.decodeMessages(context, new JSONObject(message))
                        ));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    public void connect() {

        // Does nothing without a wifi or mobile link or while a socket is already open, so
        // repeated calls never open a second connection.
        if (Network.isNetwork(context) && !isWebSocket()) {

            if (App.getDebug()) {
                Log.d(LOG_TAG, "[connect]");
            }

            try {
                // The URL is the base address plus the URL-encoded auth parameter (empty when
                // signed out) and the URL-encoded pair &gcm_token=<token>. Encoding turns & and =
                // into %26 and %3D, so token abc is appended as %26gcm_token%3Dabc.
                webSocketClient = new WebSocketClient(
                        new URI(

                                WS_URL +

                                        URLEncoder.encode(

                                                (AuthUtils.getAuth(context) != null) ? AuthUtils.getAuth(context).getParam() : "", "UTF-8" ) +

                                            URLEncoder.encode("&gcm_token" + "=" + GcmUtils.getGcmToken(context), "UTF-8"))) {

                    @Override
                    public void onOpen(ServerHandshake serverHandshake) {

                        if (App.getDebug()) {
                            Log.d(LOG_TAG, "[onOpen] status: " + serverHandshake.getHttpStatus());
                        }

                        // An open socket stops the Ping service for a signed-in user, and
                        // disconnect starts it again.
                        if (AuthUtils.isAuth(context)) {
                            context.stopService(new Intent(context, Ping.class));
                        }

                        // Registering on itself means the two @Subscribe methods get events only
                        // between onOpen and onClose.
                        register(WebSocket.this);
                    }

                    @Override
                    public void onMessage(String message) {
                        // Runs on the client's own thread; post moves the frame to the main
                        // thread.
                        post(new ReceiveMessage(message));
                    }

                    @Override
                    public void onClose(int code, String string, boolean remote) {

                        if (App.getDebug()) {
                            Log.d(LOG_TAG, "[onClose] code: " + code + " string: " + string);
                        }

                        // Any close code other than 1000, the normal closure, reaches the app as a
                        // synthetic close command, decoded the same way as a server message.
                        if (code != 1000) {
                            try {
                                post(new EventMessage(
                                        Message.decodeMessages(context, new JSONObject("{\"cmd\":\"close\"}"))
                                ));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // disconnect clears the client and restarts Ping.
                        disconnect();

                        try {
                            // Guava throws IllegalArgumentException when this object was never
                            // registered, as when the socket closes before onOpen.
                            unregister(WebSocket.this);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Exception exception) {

                        if (App.getDebug()) {
                            Log.d(LOG_TAG, "[onError] exception: " + exception.toString());
                        }

                        exception.printStackTrace();
                    }
                };

                try {
                    // connectBlocking holds the calling thread until the handshake succeeds or
                    // fails.
                    webSocketClient.connectBlocking();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            } catch (URISyntaxException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    public void disconnect() {

        // Only an open socket is closed, but the reference is cleared either way, so the next
        // connect builds a fresh client.
        if (isWebSocket()) {

            if (App.getDebug()) {
                Log.d(LOG_TAG, "[disconnect]");
            }

            try {
                webSocketClient.closeBlocking();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        webSocketClient = null;

        // A signed-in user falls back to the Ping service while no socket is open.
        if (AuthUtils.isAuth(context)) {
            context.startService(new Intent(context, Ping.class));
        }
    }

    public boolean isWebSocket() {
        // A client that is still connecting or already closed counts as not connected.
        return webSocketClient != null && webSocketClient.getConnection().isOpen();
    }
}
