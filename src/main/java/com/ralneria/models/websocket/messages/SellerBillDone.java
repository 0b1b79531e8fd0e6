/*
 * Turns an incoming sellerBillDone notice into one text chat entry from a blank Client. setMessage
 * reads the chat id and bill id from the JSON object in args[0] and uses the bill id to fill the
 * invoicePaid resource string, taken from the Context given to the constructor. getData returns
 * the entry and getMessage returns the raw notice.
 */
package com.ralneria.models.websocket.messages;

import android.content.Context;

import com.ralneria.R;
import com.ralneria.controllers.websocket.Message;
import com.ralneria.models.Client;
import com.ralneria.models.chat.ChatContent;
import com.ralneria.models.chat.ChatRoom;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SellerBillDone extends Message {
    private static final String COMMAND = "sellerBillDone";

    private JSONObject jsonObject;
    private ChatContent chatContent;
    private Context context;

    public SellerBillDone(Context context) {
        this.context = context;
    }

    @Override
    public void setMessage(Object... args) {
        jsonObject = (JSONObject) args[0];
        try {
            chatContent = new ChatContent();
            ChatRoom chatRoom = new ChatRoom();
            chatRoom.setChatId(jsonObject.getString("cliId"));
            chatContent.setChatRoom(chatRoom);
            Client client = new Client();
            chatContent.setUser(client);
            chatContent.setTextMessage(context.getString(R.string.invoicePaid, jsonObject.getString("billId")));
            chatContent.setMessageType(ChatContent.MessageType.TEXT);
            // The notice carries no time, so the entry is stamped with the current time in whole
            // seconds. For example, 1234567 ms becomes 1234.
            chatContent.setUnixTimeMessage(String.valueOf(new Date().getTime() / 1000));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object getMessage() {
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
