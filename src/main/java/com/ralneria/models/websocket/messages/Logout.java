/*
 * Builds the outgoing logout request, a JSON object holding only the command name. The constructor
 * fills it at once, so getMessage is ready right after construction and any constructor arguments
 * are ignored.
 */
package com.ralneria.models.websocket.messages;

import com.ralneria.controllers.websocket.Message;

import org.json.JSONException;
import org.json.JSONObject;

public class Logout extends Message {
    private static final String COMMAND = "logout";

    private JSONObject jsonObject;

    public Logout(Object... args) {
        setMessage(args);
    }

    @Override
    public void setMessage(Object... args) {
        // Each call replaces the object rather than adding to it.
        jsonObject = new JSONObject();
        try {
            jsonObject.put("cmd", getCommand());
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
