/*
 * Turns an incoming sellerClientTheme notice into one text chat entry. setMessage reads the chat
 * id, operator id, title and time from the JSON object in args[0] and credits the entry to an
 * Operator with that id. It fills the sendSubject resource string with the title, using the
 * constructor's Context.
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

public class SellerClientTheme extends Message {
    private static final String COMMAND = "sellerClientTheme";

    private JSONObject jsonObject;
    private ChatContent chatContent;
    private Context context;

    public SellerClientTheme(Context context) {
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
            // Unlike the entries built from a Client, the sender here is an Operator carrying the
            // selId, but no name is set.
            Operator user = new Operator();
            user.setId(jsonObject.getString("selId"));
            chatContent.setUser(user);
            chatContent.setTextMessage(context.getString(R.string.sendSubject, jsonObject.getString("title")));
            chatContent.setMessageType(ChatContent.MessageType.TEXT);
            // The time comes from the notice itself. A missing field throws JSONException and
            // leaves chatContent partly filled.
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
