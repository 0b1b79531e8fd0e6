/*
 * Turns an incoming sellerNewBill event into a chat entry announcing an invoice. setMessage needs
 * the Context given to the constructor to load the localized sendInvoice string. The result is a
 * TEXT ChatContent from the sending seller, placed in the room named by cliId, and getData returns
 * it.
 */
package com.ralneria.models.websocket.messages;

import android.content.Context;

import com.ralneria.R;
import com.ralneria.controllers.websocket.Message;
import com.ralneria.models.Operator;
import com.ralneria.models.chat.ChatContent;
import com.ralneria.models.chat.ChatRoom;

import org.json.JSONException;
import org.json.JSONObject;

public class SellerNewBill extends Message {

    private static final String COMMAND = "sellerNewBill";
    private JSONObject jsonObject;
    private ChatContent chatContent;
    private Context context;

    public SellerNewBill(Context context) {
        this.context = context;
    }

    @Override
    public void setMessage(Object ... args) {
        jsonObject = (JSONObject) args[0];
        try {
            chatContent =  new ChatContent();
            // Only the chat id is set on this room; its other fields stay at their defaults.
            ChatRoom chatRoom = new ChatRoom();
            chatRoom.setChatId(jsonObject.getString("cliId"));
            chatContent.setChatRoom(chatRoom);
            Operator operator = new Operator();
            operator.setId(jsonObject.getString("selId"));
            operator.setName(jsonObject.getString("nick"));
            chatContent.setUser(operator);
            // The bill id is the format argument of the sendInvoice resource, so the text is
            // localized and contains the id.
            chatContent.setTextMessage(context.getString(R.string.sendInvoice,jsonObject.getString("billId")));
            chatContent.setMessageType(ChatContent.MessageType.TEXT);
            chatContent.setUnixTimeMessage(jsonObject.getString("time"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getMessage() {
        return jsonObject;
    }

    @Override
    public ChatContent getData() {
        return chatContent;
    }

    @Override
    public String getCommand() {
        return COMMAND;
    }
}
