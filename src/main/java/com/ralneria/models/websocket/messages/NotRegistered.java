/*
 * Wraps an incoming notRegistered reply. setMessage keeps the received JSON object from args[0] as
 * is and getMessage returns it. Nothing is parsed, and getMessage gives null until setMessage has
 * run.
 */
package com.ralneria.models.websocket.messages;

import com.ralneria.controllers.websocket.Message;

import org.json.JSONObject;

public class NotRegistered extends Message {
    private static final String COMMAND = "notRegistered";

    private JSONObject jsonObject;

    @Override
    public void setMessage(Object... args) {
        jsonObject = (JSONObject) args[0];
    }

    @Override
    public JSONObject getMessage() {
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
