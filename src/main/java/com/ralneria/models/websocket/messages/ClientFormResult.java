/*
 * Keeps the incoming JSON object as given: setMessage casts its first argument to JSONObject,
 * getMessage returns it unchanged, and getData returns null.
 */
package com.ralneria.models.websocket.messages;

import com.ralneria.controllers.websocket.Message;

import org.json.JSONObject;

public class ClientFormResult extends Message {

    private static final String COMMAND = "clientFormResult";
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
