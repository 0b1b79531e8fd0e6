/*
 * Immutable wrapper that carries one websocket Message, fixed at construction, as a single object.
 */
package com.ralneria.models.websocket.event;

import com.ralneria.controllers.websocket.Message;

public class EventMessage {

    private Message message;

    public EventMessage(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
