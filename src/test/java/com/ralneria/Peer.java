package com.ralneria;

import java.net.URI;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

/**
 * Another operator signed in to the stand-in from a device of its own, sending and receiving the
 * service's messages as they are.
 */
public final class Peer extends WebSocketClient {

    private final List<String> received = new CopyOnWriteArrayList<>();

    public Peer(String login, String password) throws Exception {
        super(new URI(System.getProperty("ralneria.wsUrl") + URLEncoder.encode("?login=" + login + "&password=" + password, "UTF-8")));
        connectBlocking();
    }

    /**
     * Scans only what has arrived so far and does not wait, so callers poll it until it turns
     * true.
     */
    public boolean got(String text) {
        for (String message : received) {
            if (message.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onMessage(String message) {
        received.add(message);
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
    }

    @Override
    public void onError(Exception exception) {
        exception.printStackTrace();
    }
}
