/*
 * Turns a userInfo JSON payload into an Operator holding account id, enterprise id and nick;
 * setMessage must run before getData, which otherwise returns null.
 */
package com.ralneria.models.websocket.messages;

import com.ralneria.controllers.websocket.Message;
import com.ralneria.models.Operator;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo extends Message {

    private static final String COMMAND = "userInfo";

    private Operator operator;
    private JSONObject jsonObject;

    @Override
    public void setMessage(Object... object) {
        jsonObject = (JSONObject) object[0];

        try {
            operator = new Operator();
            // accountId becomes the operator id; a missing key ends parsing and leaves the
            // operator partly filled.
            operator.setId(jsonObject.getString("accountId"));
            operator.setEnterpriseId(jsonObject.getString("enterpriseId"));
            operator.setName(jsonObject.getString("nick"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getMessage() {
        return jsonObject;
    }

    @Override
    public Operator getData() {
        return operator;
    }

    @Override
    public String getCommand() {
        return COMMAND;
    }
}
