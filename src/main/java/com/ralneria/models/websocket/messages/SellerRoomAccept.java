/*
 * Builds the outgoing sellerRoomAccept request for a chat room, holding the command plus the
 * room's enterprise id and chat id as numbers. The constructor fills it in.
 */
package com.ralneria.models.websocket.messages;

import com.ralneria.controllers.websocket.Message;
import com.ralneria.models.chat.ChatRoom;

import org.json.JSONException;
import org.json.JSONObject;

public class SellerRoomAccept extends Message {

    private static final String COMMAND = "sellerRoomAccept";
    private JSONObject jsonObject;

    public SellerRoomAccept(Object ... objects) {
        setMessage(objects);
    }

    @Override
    public void setMessage(Object ... args) {
        jsonObject = new JSONObject();
        try {
            jsonObject.put("cmd", getCommand());
            // Both ids are strings on ChatRoom and are parsed to long. A non-numeric one throws
            // NumberFormatException, which the handler below does not catch.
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
