/*
 * Turns an incoming sellerClientSendBill notice into one text chat entry from a blank Client.
 * setMessage reads the chat id, the bill id and the email address from the JSON object in args[0].
 * It fills the invoiceEmail resource string with the last two, using the Context from the
 * constructor.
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

public class SellerClientSendBill extends Message {
    private static final String COMMAND = "sellerClientSendBill";

    private JSONObject jsonObject;
    private ChatContent chatContent;
    private Context context;

    public SellerClientSendBill(Context context) {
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

            chatContent.setTextMessage(context.getString(R.string.invoiceEmail, jsonObject.getString("billId"), jsonObject.getString("email")));
            chatContent.setMessageType(ChatContent.MessageType.TEXT);
            // The notice has no time of its own, so the entry gets the current time in whole
            // seconds: 1234567 ms gives 1234.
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
