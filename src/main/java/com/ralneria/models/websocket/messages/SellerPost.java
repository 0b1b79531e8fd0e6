/*
 * Builds the outgoing sellerPost request that sends a seller's chat text into a room. The
 * constructor fills it from the room, the text and the private flag.
 */
package com.ralneria.models.websocket.messages;

import com.ralneria.controllers.websocket.Message;
import com.ralneria.models.chat.ChatRoom;

import org.json.JSONException;
import org.json.JSONObject;

public class SellerPost extends Message {

    private static final String COMMAND = "sellerPost";
    private JSONObject jsonObject;

    public SellerPost(Object ... objects) {
        setMessage(objects);
    }

    @Override
    public void setMessage(Object ... args) {
        jsonObject = new JSONObject();
        try {
            jsonObject.put("cmd", getCommand());
            // Arguments are positional: the ChatRoom first, supplying both numeric ids, then the
            // text, then the private flag. The text and flag go into the JSON as given.
            jsonObject.put("entId", Long.parseLong(((ChatRoom) args[0]).getEnterpriseId()) );
            jsonObject.put("cliId", Long.parseLong(((ChatRoom) args[0]).getChatId()) );
            jsonObject.put("text", args[1]);
            jsonObject.put("priv", args[2]);
            jsonObject.put("id", "");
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
