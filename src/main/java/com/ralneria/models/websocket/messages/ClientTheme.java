package com.ralneria.models.websocket.messages;

import com.ralneria.controllers.websocket.Message;
import com.ralneria.models.chat.attach.Subject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Визитор выбрал тему обращения
 * <p>
 * objects[0] - id of the visitor, objects[1] - the chosen subject
 * JsonObject data = {
 * cmd: 'clientTheme',
 * cliId: {id of the visitor},
 * entId: {id of the Enterprise in the RalneRia system},
 * id: {id of the subject in the RalneRia system},
 * title: "{name of the subject}"
 * }
 */
public class ClientTheme extends Message {

    private static final String COMMAND = "clientTheme";
    private JSONObject jsonObject;

    /**
     * Builds the payload at once, so objects must already hold the visitor id string and a
     * Subject.
     */
    public ClientTheme(Object... objects) {
        setMessage(objects);
    }

    @Override
    public void setMessage(Object... objects) {
        jsonObject = new JSONObject();
        try {
            jsonObject.put("cmd", getCommand());
            // All three ids are sent as numbers, so each string must parse as a long.
            // NumberFormatException is not caught here, unlike JSONException. Wrong argument types
            // throw ClassCastException.
            jsonObject.put("entId", Long.parseLong(((Subject) objects[1]).getEnterpriseId()));
            jsonObject.put("cliId", Long.parseLong((String) objects[0]));
            jsonObject.put("id", Long.parseLong(((Subject) objects[1]).getId()));
            jsonObject.put("title", ((Subject) objects[1]).getTitle());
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
