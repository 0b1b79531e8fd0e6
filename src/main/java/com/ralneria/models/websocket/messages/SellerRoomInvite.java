/*
 * Parses an incoming sellerRoomInvite event into a ChatRoom that records an invitation. It holds
 * the room ids, the seller from selId as its user, and the seller from inviterId as an Inviter.
 * getData returns the room once setMessage has filled it.
 */
package com.ralneria.models.websocket.messages;

import com.ralneria.controllers.websocket.Message;
import com.ralneria.models.Inviter;
import com.ralneria.models.chat.ChatRoom;
import com.ralneria.models.chat.operators.Operators;

import org.json.JSONException;
import org.json.JSONObject;

public class SellerRoomInvite extends Message {

    private static final String COMMAND = "sellerRoomInvite";
    private JSONObject jsonObject;
    private ChatRoom chatRoom;

    @Override
    public void setMessage(Object ... args) {
        jsonObject = (JSONObject) args[0];
        try {
            chatRoom =  new ChatRoom();
            chatRoom.setEnterpriseId(jsonObject.getString("entId"));
            chatRoom.setChatId(jsonObject.getString("cliId"));
            Operators operators = new Operators();
            operators.setId(jsonObject.getString("selId"));
            operators.setName(jsonObject.getString("nick"));
            // The user here is an Operators built from selId and nick, not a Client as in
            // sellerRoom, so the room's user slot holds a seller.
            chatRoom.setUser(operators);
            Inviter inviter = new Inviter();
            inviter.setId(jsonObject.getString("inviterId"));
            inviter.setName(jsonObject.getString("inviterNick"));
            chatRoom.setInviter(inviter);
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
