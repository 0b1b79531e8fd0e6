/*
 * Turns an incoming sellerRoomPeerLeft JSON payload into a ChatRoom naming the enterprise, the
 * client chat and the departing seller by id. It reads the same three keys as the closed message
 * and sets no category. getData returns null until setMessage has run.
 */
package com.ralneria.models.websocket.messages;

import com.ralneria.controllers.websocket.Message;
import com.ralneria.models.Operator;
import com.ralneria.models.chat.ChatRoom;

import org.json.JSONException;
import org.json.JSONObject;

public class SellerRoomPeerLeft extends Message {

    private static final String COMMAND = "sellerRoomPeerLeft";

    private ChatRoom chatRoom;
    private JSONObject jsonObject;

    @Override
    public void setMessage(Object... object) {
        jsonObject = (JSONObject) object[0];

        try {
            chatRoom = new ChatRoom();
            chatRoom.setEnterpriseId(jsonObject.getString("entId"));
            chatRoom.setChatId(jsonObject.getString("cliId"));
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
