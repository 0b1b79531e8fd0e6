/*
 * Turns an incoming sellerRoomPeerJoined JSON payload into a ChatRoom for a client chat, with the
 * joining seller as user, known by id alone since no nick is read. The Context given to the
 * constructor lets setMessage fetch the operator from OperatorUtils. A matching seller id files
 * the room as MY, any other as ALL.
 */
package com.ralneria.models.websocket.messages;

import android.content.Context;

import com.ralneria.controllers.websocket.Message;
import com.ralneria.models.chat.ChatRoom;
import com.ralneria.models.chat.operators.Operators;
import com.ralneria.utils.OperatorUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SellerRoomPeerJoined extends Message {

    private static final String COMMAND = "sellerRoomPeerJoined";

    private ChatRoom chatRoom;
    private JSONObject jsonObject;

    private Context context;

    public SellerRoomPeerJoined(Context context) {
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
            chatRoom.setUser(operators);
            if (OperatorUtils.getOperator(context).getId().equals(operators.getId())) {
                chatRoom.setCategoryType(ChatRoom.CategoryType.MY);
            } else {
                chatRoom.setCategoryType(ChatRoom.CategoryType.ALL);
            }
        } catch (JSONException e) {
            // A missing entId, cliId or selId ends parsing at that key, and getData returns the
            // room as filled so far, with its category left unset.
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
