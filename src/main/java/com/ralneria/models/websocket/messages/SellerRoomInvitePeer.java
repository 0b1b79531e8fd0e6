/*
 * Builds the outgoing sellerRoomInvitePeer request, which names another seller for a room. The
 * constructor fills it from the room and that seller.
 */
package com.ralneria.models.websocket.messages;

import com.ralneria.controllers.websocket.Message;
import com.ralneria.models.chat.ChatRoom;
import com.ralneria.models.chat.operators.Operators;

import org.json.JSONException;
import org.json.JSONObject;

public class SellerRoomInvitePeer extends Message {

    private static final String COMMAND = "sellerRoomInvitePeer";
    private JSONObject jsonObject;

    public SellerRoomInvitePeer(Object ... objects) {
        setMessage(objects);
    }

    @Override
    public void setMessage(Object ... args) {
        jsonObject = new JSONObject();
        try {
            jsonObject.put("cmd", getCommand());
            // The ChatRoom comes first and the Operators second. The enterprise id is taken from
            // the operator, not the room, and the operator's id becomes peerId.
            jsonObject.put("entId", Long.parseLong(((Operators) args[1]).getEnterpriseId()) );
            jsonObject.put("cliId", Long.parseLong(((ChatRoom) args[0]).getChatId()));
            jsonObject.put("peerId", Long.parseLong(((Operators) args[1]).getId()) );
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
