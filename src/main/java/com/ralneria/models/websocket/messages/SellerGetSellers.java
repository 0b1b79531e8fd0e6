/*
 * Builds the outgoing sellerGetSellers request from a chat room. The constructor passes its
 * arguments straight to setMessage, which fills the JSON with the command and the room's
 * enterprise id.
 */
package com.ralneria.models.websocket.messages;

import com.ralneria.controllers.websocket.Message;
import com.ralneria.models.chat.ChatRoom;

import org.json.JSONException;
import org.json.JSONObject;

public class SellerGetSellers extends Message {

    private static final String COMMAND = "sellerGetSellers";
    private JSONObject jsonObject;

    public SellerGetSellers(Object ... objects) {
        setMessage(objects);
    }

    @Override
    public void setMessage(Object ... objects) {
        jsonObject = new JSONObject();
        try {
            jsonObject.put("cmd", getCommand());
            // Expects a ChatRoom first. Any other type fails the cast with ClassCastException, and
            // a non-numeric id fails parseLong; neither is caught here.
            jsonObject.put("entId",Long.parseLong(((ChatRoom) objects[0]).getEnterpriseId()));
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
