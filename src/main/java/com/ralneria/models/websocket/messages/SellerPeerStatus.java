/*
 * Parses an incoming sellerPeerStatus event into a StatusOperator for a seller whose availability
 * changed. It holds the enterprise id, seller id, nick and mapped status type; unlike the online
 * event it carries no role or room count. getData returns that object after setMessage.
 */
package com.ralneria.models.websocket.messages;

import com.ralneria.controllers.websocket.Message;
import com.ralneria.models.StatusOperator;

import org.json.JSONException;
import org.json.JSONObject;

public class SellerPeerStatus extends Message {

    private static final String COMMAND = "sellerPeerStatus";
    private JSONObject jsonObject;
    /**
     * Null until setMessage runs. On a JSONException it keeps whatever fields were set before the
     * failing key.
     */
    private StatusOperator statusOperator;

    @Override
    public void setMessage(Object ... args) {
        jsonObject = (JSONObject) args[0];
        try {
            statusOperator = new StatusOperator();
            statusOperator.setEnterpriseId(jsonObject.getString("entId"));
            statusOperator.setId(jsonObject.getString("selId"));
            statusOperator.setName(jsonObject.getString("nick"));
            // Same mapping as SellerPeerOnline. Other values leave the status unset.
            if (jsonObject.getString("status").equals("ready")) {
                statusOperator.setStatusType(StatusOperator.StatusType.READY);
            } else if (jsonObject.getString("status").equals("away")) {
                statusOperator.setStatusType(StatusOperator.StatusType.AWAY);
            } else if (jsonObject.getString("status").equals("not_ready")) {
                statusOperator.setStatusType(StatusOperator.StatusType.NOT_READY);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getMessage() {
        return jsonObject;
    }

    @Override
    public StatusOperator getData() {
        return statusOperator;
    }

    @Override
    public String getCommand() {
        return COMMAND;
    }
}
