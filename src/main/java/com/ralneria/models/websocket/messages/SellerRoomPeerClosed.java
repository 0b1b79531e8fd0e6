/*
 * Turns an incoming sellerRoomPeerClosed JSON payload into a ChatRoom holding the enterprise id,
 * the client chat id and the seller as an Operator. Unlike the accepted and joined messages it
 * takes no Context and sets no category. setMessage must run before getData, which returns null
 * until then.
 */
package com.ralneria.models.websocket.messages;

import com.ralneria.controllers.websocket.Message;
import com.ralneria.models.Operator;
import com.ralneria.models.chat.ChatRoom;

import org.json.JSONException;
import org.json.JSONObject;

public class SellerRoomPeerClosed extends Message {

    private static final String COMMAND = "sellerRoomPeerClosed";

    private ChatRoom chatRoom;
    private JSONObject jsonObject;

    @Override
    public void setMessage(Object... object) {
        jsonObject = (JSONObject) object[0];

        try {
            chatRoom = new ChatRoom();
            chatRoom.setEnterpriseId(jsonObject.getString("entId"));
            chatRoom.setChatId(jsonObject.getString("cliId"));
            // Only the seller id is read; the seller's nick is not part of this room.
            Operator operator = new Operator();
            operator.setId(jsonObject.getString("selId"));
            chatRoom.setUser(operator);
        } catch (JSONException e) {
            // A missing key ends parsing there, leaving the room partly filled.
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
