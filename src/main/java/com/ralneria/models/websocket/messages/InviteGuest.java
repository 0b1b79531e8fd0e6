/*
 * Reads an invitation into a Visitor: gid becomes visitorId, selId goes to the inherited id, nick
 * to the name and text to the invite message, while the raw JSON stays available from getMessage.
 */
package com.ralneria.models.websocket.messages;

import com.ralneria.controllers.websocket.Message;
import com.ralneria.models.Visitor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Отправка приглашения клиенту для диалога
 */
public class InviteGuest extends Message {

    private static final String COMMAND = "inviteGuest";
    private JSONObject jsonObject;
    private Visitor visitor;

    @Override
    public void setMessage(Object... objects) {
        jsonObject = (JSONObject) objects[0];
        // The fields are read in that order inside one try block, so a missing key stops parsing
        // there: without "nick", the Visitor keeps both ids but gets no name or invite text.
        try {
            visitor = new Visitor();
            visitor.setVisitorId(jsonObject.getString("gid"));
            visitor.setId(jsonObject.getString("selId"));
            visitor.setName(jsonObject.getString("nick"));
            visitor.setInviteMessage(jsonObject.getString("text"));
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public Object getMessage() {
        return jsonObject;
    }

    @Override
    public Visitor getData() {
        return visitor;
    }

    @Override
    public String getCommand() {
        return COMMAND;
    }
}
