/*
 * Parses an incoming sellerPeerOnline event into an Operators object for a seller who came online.
 * It holds the ids, nick and role, plus a status type mapped from the "status" text. setMessage
 * fills it from the JSON it is handed, and getData returns it.
 */
package com.ralneria.models.websocket.messages;

import com.ralneria.controllers.websocket.Message;
import com.ralneria.models.StatusOperator;
import com.ralneria.models.chat.operators.Operators;

import org.json.JSONException;
import org.json.JSONObject;

public class SellerPeerOnline extends Message {

    private static final String COMMAND = "sellerPeerOnline";
    private JSONObject jsonObject;
    private Operators operators;

    @Override
    public void setMessage(Object ... args) {
        jsonObject = (JSONObject) args[0];
        try {
            operators = new Operators();
            operators.setEnterpriseId(jsonObject.getString("entId"));
            operators.setId(jsonObject.getString("selId"));
            operators.setName(jsonObject.getString("nick"));
            operators.setRoleId(jsonObject.getString("roleId"));
            // A missing status key throws at this first getString, before any branch, which also
            // skips the room count below.
            if (jsonObject.getString("status").equals("ready")) {
                // Any status other than ready, away and not_ready leaves the status unset.
                operators.setStatusType(StatusOperator.StatusType.READY);
            } else if (jsonObject.getString("status").equals("away")) {
                operators.setStatusType(StatusOperator.StatusType.AWAY);
            } else if (jsonObject.getString("status").equals("not_ready")) {
                operators.setStatusType(StatusOperator.StatusType.NOT_READY);
            }
            // A newly online seller gets a room count of "0", stored as a string.
            operators.setCountRoom("0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getMessage() {
        return jsonObject;
    }

    @Override
    public Operators getData() {
        return operators;
    }

    @Override
    public String getCommand() {
        return COMMAND;
    }
}
