/*
 * Builds the outgoing sellerGetRooms request as soon as the class is constructed: a JSON object
 * holding the command name and the enterprise id as a number.
 */
package com.ralneria.models.websocket.messages;

import com.ralneria.controllers.websocket.Message;
import com.ralneria.models.Enterprise;

import org.json.JSONException;
import org.json.JSONObject;

public class SellerGetRooms extends Message {

    private static final String COMMAND = "sellerGetRooms";
    private JSONObject jsonObject;

    public SellerGetRooms(Object ... objects) {
        setMessage(objects);
    }

    @Override
    public void setMessage(Object ... args) {
        jsonObject = new JSONObject();
        try {
            jsonObject.put("cmd", getCommand());
            // The enterprise id is held as a string and sent as a long, so a non-numeric id throws
            // NumberFormatException, which the JSONException handler does not catch.
            jsonObject.put("entId",Long.parseLong(((Enterprise) args[0]).getEnterpriseId()));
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
