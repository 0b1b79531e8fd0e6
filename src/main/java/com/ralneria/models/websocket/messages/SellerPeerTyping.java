/*
 * Holds the raw sellerPeerTyping JSON as received, without parsing it. getMessage returns it, and
 * getData always returns null.
 */
package com.ralneria.models.websocket.messages;

import com.ralneria.controllers.websocket.Message;

import org.json.JSONObject;

public class SellerPeerTyping extends Message {

    private static final String COMMAND = "sellerPeerTyping";
    private JSONObject jsonObject;

    @Override
    public void setMessage(Object ... args) {
        // The argument is cast unchecked, so anything other than a JSONObject fails here with
        // ClassCastException.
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
