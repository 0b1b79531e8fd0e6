/*
 * Turns an incoming setFormSeller JSON payload into a ChatContent entry for a chat, attributed to
 * the seller by id. The Context from the constructor supplies the text, so it must be set before
 * setMessage runs; getData returns the entry, or null before the first call.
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

public class SetFormSeller extends Message {

    private static final String COMMAND = "setFormSeller";

    private ChatContent chatContent;
    private JSONObject jsonObject;

    private Context context;

    public SetFormSeller(Context context) {
        this.context = context;
    }

    @Override
    public void setMessage(Object... object) {
        jsonObject = (JSONObject) object[0];

        try {
            chatContent = new ChatContent();
            // The ChatRoom holds only the chat id; enterprise id and category are not set here.
            ChatRoom chatRoom = new ChatRoom();
            chatRoom.setChatId(jsonObject.getString("cliId"));
            chatContent.setChatRoom(chatRoom);
            Operator operator = new Operator();
            operator.setId(jsonObject.getString("selId"));
            chatContent.setUser(operator);
            // The sendForm string resource is formatted with the form title as its argument.
            chatContent.setTextMessage(context.getString(R.string.sendForm, jsonObject.getString("title")));
            // The time is stored as the string received; a missing key before this leaves the
            // entry partly filled.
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
