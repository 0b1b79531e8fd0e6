/*
 * Turns an incoming sellerRoomPeerAccepted JSON payload into a ChatRoom for a client chat, with
 * the accepting seller, id and nick, as its user. setMessage must run before getData or
 * getMessage, which only return what it stored. The room is filed as MY when the seller id equals
 * the id of the operator from OperatorUtils, and as ALL otherwise.
 */
package com.ralneria.models.websocket.messages;

import android.content.Context;

import com.ralneria.controllers.websocket.Message;
import com.ralneria.models.chat.ChatRoom;
import com.ralneria.models.chat.operators.Operators;
import com.ralneria.utils.OperatorUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SellerRoomPeerAccepted extends Message {

    private static final String COMMAND = "sellerRoomPeerAccepted";

    private ChatRoom chatRoom;
    private JSONObject jsonObject;

    private Context context;

    public SellerRoomPeerAccepted(Context context) {
        this.context = context;
    }

    @Override
    public void setMessage(Object... object) {
        jsonObject = (JSONObject) object[0];

        try {
            chatRoom = new ChatRoom();
            chatRoom.setEnterpriseId(jsonObject.getString("entId"));
            chatRoom.setChatId(jsonObject.getString("cliId"));

            Operators operators = new Operators();
            operators.setId(jsonObject.getString("selId"));
            operators.setName(jsonObject.getString("nick"));
            chatRoom.setUser(operators);
            // The Context from the constructor is needed here; any seller id other than that
            // operator's puts the room under ALL.
            if (OperatorUtils.getOperator(context).getId().equals(operators.getId())) {
                chatRoom.setCategoryType(ChatRoom.CategoryType.MY);
            } else {
                chatRoom.setCategoryType(ChatRoom.CategoryType.ALL);
            }

        } catch (JSONException e) {
            // A missing key ends parsing at that key, and getData still returns the partly filled
            // room, possibly with no category.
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
