/*
 * Builds the outgoing request for the counter list: the constructor calls setMessage, which makes
 * a JSON object holding only cmd set to getEntStats; any arguments passed are ignored.
 */
package com.ralneria.models.websocket.messages;

import com.ralneria.controllers.websocket.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Отправляет запрос на список счетчиков
 */
public class GetEntStats extends Message {

    private static final String COMMAND = "getEntStats";
    private JSONObject jsonObject;

    public GetEntStats(Object... objects) {
        setMessage(objects);
    }

    @Override
    public void setMessage(Object... objects) {
        // A new object is built on each call, so calling setMessage again discards the previous
        // one.
        jsonObject = new JSONObject();
        try {
            jsonObject.put("cmd", getCommand());
        } catch (JSONException exception) {
            exception.printStackTrace();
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
