/*
 * Holds a received close command: setMessage stores its first argument cast to JSONObject, which
 * getMessage returns unchanged; nothing is parsed, so getData returns null.
 */
package com.ralneria.models.websocket.messages;

import com.ralneria.controllers.websocket.Message;

import org.json.JSONObject;

/**
 * Закрыть текущий диалог с визитором
 */
public class Close extends Message {

    private static final String COMMAND = "close";
    private JSONObject jsonObject;

    @Override
    public void setMessage(Object... objects) {
        jsonObject = (JSONObject) objects[0];
    }

    @Override
    public Object getMessage() {
        return jsonObject;
    }

    @Override
    public Object getData() {
        return null;
    }

    @Override
    public String getCommand() {
        return COMMAND;
    }
}
