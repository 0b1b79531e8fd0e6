/*
 * Builds an outgoing sellerStatus command rather than parsing one: the constructor hands its
 * arguments to setMessage, which expects an Enterprise first and a StatusOperator second.
 */
package com.ralneria.models.websocket.messages;

import com.ralneria.controllers.websocket.Message;
import com.ralneria.models.Enterprise;
import com.ralneria.models.StatusOperator;

import org.json.JSONException;
import org.json.JSONObject;

public class SellerStatus extends Message {

    private static final String COMMAND = "sellerStatus";

    private JSONObject jsonObject;

    public SellerStatus(Object... object) {
        setMessage(object);
    }

    @Override
    public void setMessage(Object... object) {
        jsonObject = new JSONObject();

        try {
            jsonObject.put("cmd", getCommand());
            // entId is sent as a number, so getEnterpriseId must hold a decimal string; for "15"
            // the payload reads cmd "sellerStatus", entId 15, and status from the status type's
            // getType().
            jsonObject.put("entId", Long.parseLong(((Enterprise) object[0]).getEnterpriseId()));
            jsonObject.put("status", ((StatusOperator) object[1]).getStatusType().getType());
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
