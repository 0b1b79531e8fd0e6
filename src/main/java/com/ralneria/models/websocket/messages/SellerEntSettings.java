/*
 * Holds an incoming sellerEntSettings reply. setMessage stores the JSON object passed in args[0]
 * without parsing it, so the settings are read from getMessage, and getData is always null.
 */
package com.ralneria.models.websocket.messages;

import com.ralneria.controllers.websocket.Message;

import org.json.JSONObject;

public class SellerEntSettings extends Message {
    private static final String COMMAND = "sellerEntSettings";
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
