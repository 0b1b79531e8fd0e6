/*
 * Turns a sellerSellers JSON payload into a list of Operators, one per entry of its sellers array,
 * each with id, enterprise id, nick, role id, status and room count. setMessage builds a fresh
 * list on each call, so getData reflects only the latest payload and returns null before the first
 * call.
 */
package com.ralneria.models.websocket.messages;

import com.ralneria.controllers.websocket.Message;
import com.ralneria.models.StatusOperator;
import com.ralneria.models.chat.operators.Operators;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SellerSellers extends Message {

    private static final String COMMAND = "sellerSellers";

    private List<Operators> operatorList;
    private JSONObject jsonObject;

    @Override
    public void setMessage(Object... object) {
        jsonObject = (JSONObject) object[0];

        try {
            operatorList = new ArrayList<>();
            JSONArray jsonArray = jsonObject.getJSONArray("sellers");
            for (int i = 0; i < jsonArray.length(); i++) {
                Operators operator = new Operators();
                operator.setId(jsonArray.getJSONObject(i).getString("selId"));
                // entId is read from the top-level object, not the seller entry, so every seller
                // in one payload shares it.
                operator.setEnterpriseId(jsonObject.getString("entId"));
                operator.setName(jsonArray.getJSONObject(i).getString("nick"));
                // role_id is kept as the string received.
                operator.setRoleId(jsonArray.getJSONObject(i).getString("role_id"));
                // Any status other than "ready", "away" and "not_ready" leaves it unset.
                if (jsonArray.getJSONObject(i).getString("status").equals("ready")) {
                    operator.setStatusType(StatusOperator.StatusType.READY);
                } else if (jsonArray.getJSONObject(i).getString("status").equals("away")) {
                    operator.setStatusType(StatusOperator.StatusType.AWAY);
                } else if (jsonArray.getJSONObject(i).getString("status").equals("not_ready")) {
                    operator.setStatusType(StatusOperator.StatusType.NOT_READY);
                }
                // count_rooms is also kept as a string; a missing key in any entry ends the loop
                // there, and getData returns only the sellers parsed before it.
                operator.setCountRoom(jsonArray.getJSONObject(i).getString("count_rooms"));
                operatorList.add(operator);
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
    public List<Operators> getData() {
        return operatorList;
    }

    @Override
    public String getCommand() {
        return COMMAND;
    }
}
