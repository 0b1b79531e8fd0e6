/*
 * Keeps the raw ValidLogin JSON payload as it arrives, without parsing it; getMessage hands it
 * back.
 */
package com.ralneria.models.websocket.messages;

import com.ralneria.controllers.websocket.Message;

import org.json.JSONObject;

public class ValidLogin extends Message {

    private static final String COMMAND = "ValidLogin";

    private JSONObject jsonObject;

    @Override
    public void setMessage(Object... object) {
        jsonObject = (JSONObject) object[0];
    }

    @Override
    public JSONObject getMessage() {
        return jsonObject;
    }

    /**
     * No model object is built, so getData always returns null.
     */
    @Override
    public Object getData() {
        return null;
    }

    @Override
    public String getCommand() {
        return COMMAND;
    }
}
