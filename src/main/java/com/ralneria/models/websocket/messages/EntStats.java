/*
 * Turns an incoming counters object into five display Sections, each pairing an icon and a label
 * resource with the counter's string value. setMessage does the parsing; getMessage returns the
 * raw JSON and getData the list, which is null until setMessage has run.
 */
package com.ralneria.models.websocket.messages;

import com.ralneria.R;
import com.ralneria.controllers.websocket.Message;
import com.ralneria.models.Section;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Список счетчиков (все чаты, чаты с роботом, все посетители, операторы онлайн, оффлайн сообщение)
 */
public class EntStats extends Message {

    public static final String COMMAND = "entStats";
    private JSONObject jsonObject;
    private List<Section> sectionList;

    @Override
    public void setMessage(Object... objects) {
        jsonObject = (JSONObject) objects[0];
        try {
            // The list is created before any key is read, so a missing key keeps only the sections
            // added so far: without "guests", only the chats and chats_robot entries remain.
            sectionList = new ArrayList<>();
            sectionList.add(new Section(R.drawable.ic_chat, R.string.dialogs, jsonObject.getString("chats")));
            sectionList.add(new Section(R.drawable.ic_chat_robot, R.string.dialogsWithRobot, jsonObject.getString("chats_robot")));
            sectionList.add(new Section(R.drawable.ic_visitors, R.string.visitors, jsonObject.getString("guests")));
            sectionList.add(new Section(R.drawable.ic_operators, R.string.operators, jsonObject.getString("sellers")));
            sectionList.add(new Section(R.drawable.ic_offline_message, R.string.offlineMessage, jsonObject.getString("offline")));
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public JSONObject getMessage() {
        return jsonObject;
    }

    @Override
    public List<Section> getData() {
        return sectionList;
    }

    @Override
    public String getCommand() {
        return COMMAND;
    }
}
