/*
 * Builds an outgoing setForm command that sends a form to a client chat. The constructor passes
 * its arguments to setMessage, which expects the client id string first and the Form second.
 */
package com.ralneria.models.websocket.messages;

import com.ralneria.controllers.websocket.Message;
import com.ralneria.models.chat.attach.Form;

import org.json.JSONException;
import org.json.JSONObject;

public class SetForm extends Message {

    private static final String COMMAND = "setForm";

    private JSONObject jsonObject;

    public SetForm(Object... object) {
        setMessage(object);
    }

    @Override
    public void setMessage(Object... object) {
        jsonObject = new JSONObject();

        try {
            jsonObject.put("cmd", getCommand());
            // The enterprise id is taken from the Form, not passed separately.
            jsonObject.put("entId", Long.parseLong(((Form) object[1]).getEnterpriseId()));
            // Ids are parsed as decimal longs, so a client id "42" is sent as the number 42; a
            // non-numeric id throws NumberFormatException out of the constructor.
            jsonObject.put("cliId", Long.parseLong((String) object[0]));
            jsonObject.put("formId", Long.parseLong(((Form) object[1]).getId()));
            jsonObject.put("title", ((Form) object[1]).getTitle());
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
