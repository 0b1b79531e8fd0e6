/*
 * Parses an incoming sellerRoomClientClosed event into a ChatRoom holding only the enterprise id
 * and chat id of the closed room. getData returns that room after setMessage.
 */
package com.ralneria.models.websocket.messages;

import com.ralneria.controllers.websocket.Message;
import com.ralneria.models.chat.ChatRoom;

import org.json.JSONException;
import org.json.JSONObject;

public class SellerRoomClientClosed extends Message {

    private static final String COMMAND = "sellerRoomClientClosed";
    private JSONObject jsonObject;
    private ChatRoom chatRoom;

    @Override
    public void setMessage(Object ... args) {
        jsonObject = (JSONObject) args[0];
        try {
            chatRoom = new ChatRoom();
            chatRoom.setEnterpriseId(jsonObject.getString("entId"));
            // If "entId" is present but "cliId" is missing, the room is kept with only its
            // enterprise id.
            chatRoom.setChatId(jsonObject.getString("cliId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getMessage() {
        return jsonObject;
    }

    @Override
    public ChatRoom getData() {
        return chatRoom;
    }

    @Override
    public String getCommand() {
        return COMMAND;
    }
}
