/*
 * Builds an outgoing sellerGetEntSettings request. The constructor passes its arguments to
 * setMessage, which writes the command, the enterprise id of the ChatRoom in args[0] as a long,
 * and a fixed comma-separated list of setting groups into a new JSON object.
 */
package com.ralneria.models.websocket.messages;

import com.ralneria.controllers.websocket.Message;
import com.ralneria.models.chat.ChatRoom;

import org.json.JSONException;
import org.json.JSONObject;

public class SellerGetEntSettings extends Message {
    private static final String COMMAND = "sellerGetEntSettings";

    private JSONObject jsonObject;

    public SellerGetEntSettings(Object... args) {
        setMessage(args);
    }

    @Override
    public void setMessage(Object... args) {
        jsonObject = new JSONObject();
        try {
            jsonObject.put("cmd", getCommand());
            // A non-numeric enterprise id throws NumberFormatException, which the JSONException
            // catch does not handle.
            jsonObject.put("entId", Long.parseLong(((ChatRoom) args[0]).getEnterpriseId()));
            jsonObject.put("settings", "snippets,subjects,forms,roles,payments");
        } catch (JSONException e) {
            e.printStackTrace();
        }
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
