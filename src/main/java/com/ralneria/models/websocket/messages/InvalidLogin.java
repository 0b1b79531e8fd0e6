/*
 * Holds an invalid-login reply: setMessage stores its first argument cast to JSONObject,
 * getMessage returns it unchanged, and getData returns null because nothing is parsed.
 */
package com.ralneria.models.websocket.messages;

import com.ralneria.controllers.websocket.Message;

import org.json.JSONObject;

/**
 * Не корректный логин
 */
public class InvalidLogin extends Message {

    private static final String COMMAND = "InvalidLogin";
    private JSONObject jsonObject;

    @Override
    public void setMessage(Object... objects) {
        jsonObject = (JSONObject) objects[0];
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
