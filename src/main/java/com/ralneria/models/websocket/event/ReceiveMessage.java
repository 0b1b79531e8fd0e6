/*
 * Immutable holder for one message string, set once at construction.
 */
package com.ralneria.models.websocket.event;

public class ReceiveMessage {

    private String message;

    public ReceiveMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
