/*
 * Turns an incoming sellerClientFormData notice into one text chat entry from a blank Client.
 * setMessage reads the chat id, then parses the data field, a JSON string holding a title and a
 * fields string, and parses that fields string in turn to an array of title/value pairs. getData
 * returns the entry and getMessage returns the raw notice.
 */
package com.ralneria.models.websocket.messages;

import com.ralneria.controllers.websocket.Message;
import com.ralneria.models.Client;
import com.ralneria.models.chat.ChatContent;
import com.ralneria.models.chat.ChatRoom;
import com.ralneria.utils.RalneRiaUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SellerClientFormData extends Message {
    private static final String COMMAND = "sellerClientFormData";

    private JSONObject jsonObject;
    private ChatContent chatContent;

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

            JSONObject data = new JSONObject(jsonObject.getString("data"));
            JSONArray jsonArray = new JSONArray(data.getString("fields"));

            // The first field starts the text with the form title on its own line, and each field
            // adds a title:value line. With title Order and fields Name/Ann and Qty/2, the text is
            // Order\nName:Ann\nQty:2\n. An empty array leaves the text unset.
            for (int i = 0; i < jsonArray.length(); i++) {
                if (RalneRiaUtils.isNullOrEmpty(chatContent.getTextMessage()))
                    chatContent.setTextMessage(
                            data.getString("title") + "\n" +
                                    jsonArray.getJSONObject(i).getString("title") + ":" +
                                    jsonArray.getJSONObject(i).getString("value") + "\n");
                else
                    chatContent.setTextMessage(
                            chatContent.getTextMessage() +
                                    jsonArray.getJSONObject(i).getString("title") + ":" +
                                    jsonArray.getJSONObject(i).getString("value") + "\n");
            }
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
