/*
 * Parses an incoming sellerPeerOffline event into an Operators object holding the enterprise id,
 * seller id and nick of the seller who went offline. getData returns it once setMessage has run.
 */
package com.ralneria.models.websocket.messages;

import com.ralneria.controllers.websocket.Message;
import com.ralneria.models.chat.operators.Operators;

import org.json.JSONException;
import org.json.JSONObject;

public class SellerPeerOffline extends Message {

    private static final String COMMAND = "sellerPeerOffline";
    private JSONObject jsonObject;
    private Operators operators;

    @Override
    public void setMessage(Object ... args) {
        jsonObject = (JSONObject) args[0];
        try {
            operators = new Operators();
            // Fields are set in order, so a missing key leaves the later ones unset while the
            // object is still returned.
            operators.setEnterpriseId(jsonObject.getString("entId"));
            operators.setId(jsonObject.getString("selId"));
            operators.setName(jsonObject.getString("nick"));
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
