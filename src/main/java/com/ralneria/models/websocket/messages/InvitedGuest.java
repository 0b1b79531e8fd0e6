/*
 * Builds an outgoing inviteGuest request. The constructor hands its arguments to setMessage, which
 * takes the Visitor in args[0] and writes the command, the enterprise id as a long, the guest id
 * and the invite text into a new JSON object that getMessage returns.
 */
package com.ralneria.models.websocket.messages;

import com.ralneria.controllers.websocket.Message;
import com.ralneria.models.Visitor;

import org.json.JSONException;
import org.json.JSONObject;

public class InvitedGuest extends Message {
    private static final String COMMAND = "inviteGuest";

    private JSONObject jsonObject;

    public InvitedGuest(Object... args) {
        setMessage(args);
    }

    @Override
    public void setMessage(Object... args) {
        jsonObject = new JSONObject();
        try {
            jsonObject.put("cmd", getCommand());
            // The id string is parsed, so a non-numeric id throws NumberFormatException, which the
            // JSONException catch below does not take.
            jsonObject.put("entId", Long.parseLong(((Visitor) args[0]).getEnterpriseId()));
            jsonObject.put("gid", ((Visitor) args[0]).getVisitorId());
            jsonObject.put("text", ((Visitor) args[0]).getInviteMessage());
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
