/*
 * Reads a departure notice: setMessage keeps the raw JSON and builds a Visitor holding only the
 * gid value as its visitorId, which is all Visitor.equals needs to match a visitor already held.
 */
package com.ralneria.models.websocket.messages;

import com.ralneria.controllers.websocket.Message;
import com.ralneria.models.Visitor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Визитор покинул текущий сайт
 */
public class GuestLeaveSite extends Message {

    private static final String COMMAND = "guestLeaveSite";
    private JSONObject jsonObject;
    private Visitor visitor;

    @Override
    public void setMessage(Object... objects) {
        jsonObject = (JSONObject) objects[0];
        try {
            // If gid is missing, the JSONException is printed and getData returns a Visitor whose
            // visitorId is null.
            visitor = new Visitor();
            visitor.setVisitorId(jsonObject.getString("gid"));
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public Object getMessage() {
        return jsonObject;
    }

    @Override
    public Visitor getData() {
        return visitor;
    }

    @Override
    public String getCommand() {
        return COMMAND;
    }
}
