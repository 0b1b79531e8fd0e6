/*
 * Holds an incoming sellerClientTyping notice. setMessage keeps the JSON object from args[0]
 * unread, getMessage returns it, and getData always gives null.
 */
package com.ralneria.models.websocket.messages;

import com.ralneria.controllers.websocket.Message;

import org.json.JSONObject;

public class SellerClientTyping extends Message {
    private static final String COMMAND = "sellerClientTyping";

    private JSONObject jsonObject;

    @Override
    public void setMessage(Object... args) {
        jsonObject = (JSONObject) args[0];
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
