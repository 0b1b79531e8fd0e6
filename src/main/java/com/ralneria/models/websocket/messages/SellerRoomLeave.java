/*
 * Builds the outgoing sellerRoomLeave request for a chat room, holding the command and the room's
 * enterprise and chat ids as numbers. It is filled as soon as the class is constructed.
 */
package com.ralneria.models.websocket.messages;

import com.ralneria.controllers.websocket.Message;
import com.ralneria.models.chat.ChatRoom;

import org.json.JSONException;
import org.json.JSONObject;

public class SellerRoomLeave extends Message {

    private static final String COMMAND = "sellerRoomLeave";
    private JSONObject jsonObject;

    public SellerRoomLeave(Object ... objects) {
        setMessage(objects);
    }

    @Override
    public void setMessage(Object ... args) {
        // A fresh JSONObject is made on each call, so calling setMessage again replaces the
        // message instead of adding to it.
        jsonObject = new JSONObject();
        try {
            jsonObject.put("cmd", getCommand());
            jsonObject.put("entId", Long.parseLong(((ChatRoom) args[0]).getEnterpriseId()) );
            jsonObject.put("cliId", Long.parseLong(((ChatRoom) args[0]).getChatId()) );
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
