/*
 * Turns an incoming sellerClientMessage into one chat entry. setMessage reads the chat id, the
 * client nick, the text and the time from the JSON object in args[0] and attaches any files
 * listed. getData returns the resulting ChatContent.
 */
package com.ralneria.models.websocket.messages;

import com.ralneria.controllers.websocket.Message;
import com.ralneria.models.Client;
import com.ralneria.models.chat.ChatContent;
import com.ralneria.models.chat.ChatRoom;
import com.ralneria.models.chat.attach.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SellerClientMessage extends Message {
    private static final String COMMAND = "sellerClientMessage";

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
            client.setName(jsonObject.getString("nick"));
            chatContent.setUser(client);
            chatContent.setTextMessage(jsonObject.getString("text"));
            // The entry starts as text and becomes a file entry only when at least one file is
            // present.
            chatContent.setMessageType(ChatContent.MessageType.TEXT);
            if (!jsonObject.isNull("files")) {
                // files is a string holding a JSON array rather than an array itself. A missing or
                // JSON null field skips this block, and an empty array keeps the entry as text.
                JSONArray data = new JSONArray(jsonObject.getString("files"));
                for (int i = 0; i < data.length(); i++) {
                    File file = new File();
                    file.setName(data.getJSONObject(i).getString("name"));
                    file.setUrl(data.getJSONObject(i).getString("href"));
                    chatContent.setFileMessage(file);
                    chatContent.setMessageType(ChatContent.MessageType.FILE);
                }
            }
            // This is read after the files, so a missing time throws and the entry keeps
            // everything set so far but no time.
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
