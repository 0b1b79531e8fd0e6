/*
 * Parses an incoming sellerPeerMessage into a ChatContent. It is a TEXT message from the seller
 * given by selId and nick, placed in the room given by cliId, with its text, send time and private
 * flag. setMessage must run before getData, which otherwise returns null.
 */
package com.ralneria.models.websocket.messages;

import com.ralneria.controllers.websocket.Message;
import com.ralneria.models.Operator;
import com.ralneria.models.chat.ChatContent;
import com.ralneria.models.chat.ChatRoom;

import org.json.JSONException;
import org.json.JSONObject;

public class SellerPeerMessage extends Message {

    private static final String COMMAND = "sellerPeerMessage";
    private JSONObject jsonObject;
    /**
     * Stays null until setMessage runs. If a key is missing it stays partly filled, because the
     * JSONException is only printed.
     */
    private ChatContent chatContent;

    @Override
    public void setMessage(Object ... args) {
        jsonObject = (JSONObject) args[0];
        try {
            chatContent =  new ChatContent();
            ChatRoom chatRoom = new ChatRoom();
            chatRoom.setChatId(jsonObject.getString("cliId"));
            chatContent.setChatRoom(chatRoom);
            Operator operator = new Operator();
            operator.setId(jsonObject.getString("selId"));
            operator.setName(jsonObject.getString("nick"));
            chatContent.setUser(operator);
            // A missing or JSON-null "priv" counts as a public message instead of raising an
            // exception.
            chatContent.setPrivateTextMessage(jsonObject.isNull("priv") ? false : jsonObject.getBoolean("priv"));
            chatContent.setTextMessage(jsonObject.getString("text"));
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
