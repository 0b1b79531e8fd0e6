/*
 * Immutable holder for one message string, fixed once in the constructor.
 */
package com.ralneria.models.websocket.event;

public class TransmitMessage {

    private String message;

    public TransmitMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
