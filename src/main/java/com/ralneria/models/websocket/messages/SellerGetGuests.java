/*
 * Builds an outgoing sellerGetGuests request holding only the command and the enterprise id,
 * parsed to a long from the Enterprise in args[0]. The constructor fills it through setMessage, so
 * getMessage is ready at once.
 */
package com.ralneria.models.websocket.messages;

import com.ralneria.controllers.websocket.Message;
import com.ralneria.models.Enterprise;

import org.json.JSONException;
import org.json.JSONObject;

public class SellerGetGuests extends Message {
    private static final String COMMAND = "sellerGetGuests";

    private JSONObject jsonObject;

    public SellerGetGuests(Object... args) {
        setMessage(args);
    }

    @Override
    public void setMessage(Object... args) {
        jsonObject = new JSONObject();
        try {
            jsonObject.put("cmd", getCommand());
            // A non-numeric id throws NumberFormatException, which escapes the catch below.
            jsonObject.put("entId", Long.parseLong(((Enterprise) args[0]).getEnterpriseId()));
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
