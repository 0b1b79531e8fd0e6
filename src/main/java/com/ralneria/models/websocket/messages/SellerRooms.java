/*
 * Turns a sellerRooms JSON payload into a list of ChatRoom objects, one per entry of its rooms
 * array, each with its client, location, creation time and assigned sellers. The list is made once
 * in the constructor and setMessage appends to it, so a second call adds to the rooms from the
 * first. Category comes from the sellers: MY when one matches the operator from OperatorUtils, NEW
 * when there are none. getMessage returns null here rather than the payload.
 */
package com.ralneria.models.websocket.messages;

import android.content.Context;

import com.ralneria.controllers.websocket.Message;
import com.ralneria.models.Client;
import com.ralneria.models.chat.ChatRoom;
import com.ralneria.models.chat.operators.Operators;
import com.ralneria.utils.OperatorUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SellerRooms extends Message {

    private static final String COMMAND = "sellerRooms";

    private List<ChatRoom> chatRoomList;
    private JSONObject jsonObject;

    private Context context;

    public SellerRooms(Context context) {
        chatRoomList = new ArrayList<>();
        this.context = context;
    }

    @Override
    public void setMessage(Object... object) {
        jsonObject = (JSONObject) object[0];

        try {
            JSONArray jsonArrayRooms = jsonObject.getJSONArray("rooms");
            // An empty rooms array still adds one ChatRoom carrying only entId, so a parsed empty
            // payload gives a one-element list and callers can still read the enterprise id.
            if (jsonArrayRooms.length() > 0) {
                for (int i = 0; i < jsonArrayRooms.length(); i++) {
                    ChatRoom chatRoom = new ChatRoom();
                    // entId comes from the top-level object, so every room in one payload shares
                    // it.
                    chatRoom.setEnterpriseId(jsonObject.getString("entId"));
                    chatRoom.setChatId(jsonArrayRooms.getJSONObject(i).getString("cliId"));
                    Client client = new Client();
                    client.setId(jsonArrayRooms.getJSONObject(i).getString("userId"));
                    client.setName(jsonArrayRooms.getJSONObject(i).getString("nick"));
                    chatRoom.setUser(client);

                    chatRoom.setLocation(jsonArrayRooms.getJSONObject(i).getString("language").toUpperCase() + ", "
                            + jsonArrayRooms.getJSONObject(i).getString("ip"));

                    JSONArray jsonArraySellers = jsonArrayRooms.getJSONObject(i).getJSONArray("sellers");
                    chatRoom.setUnixTime(jsonArrayRooms.getJSONObject(i).getString("created_unixtime"));

                    List<Operators> operatorList = new ArrayList<>();
                    for (int j = 0; j < jsonArraySellers.length(); j++) {
                        Operators operators = new Operators();
                        operators.setId(jsonArraySellers.getJSONObject(j).getString("selId"));
                        operators.setName(jsonArraySellers.getJSONObject(j).getString("nick"));
                        // The loop keeps going after a match so every seller lands in
                        // operatorList; a room with sellers but none matching keeps no category
                        // set here.
                        if (operators.getId().equals(OperatorUtils.getOperator(context).getId())) {
                            chatRoom.setCategoryType(ChatRoom.CategoryType.MY);
                        }
                        operatorList.add(operators);
                    }
                    if (operatorList.size() == 0) {
                        // Checked after the loop, so NEW applies only when the sellers array is
                        // empty.
                        chatRoom.setCategoryType(ChatRoom.CategoryType.NEW);
                    }
                    chatRoom.setOperatorList(operatorList);
                    chatRoomList.add(chatRoom);
                }
            } else {
                ChatRoom chatRoom = new ChatRoom();
                chatRoom.setEnterpriseId(jsonObject.getString("entId"));
                chatRoomList.add(chatRoom);
            }
        } catch (JSONException e) {
            // A missing key in any room ends the whole loop, keeping only the rooms added before
            // it.
            e.printStackTrace();
        }
    }

    @Override
    public Object getMessage() {
        return null;
    }

    @Override
    public List<ChatRoom> getData() {
        return chatRoomList;
    }

    @Override
    public String getCommand() {
        return COMMAND;
    }
}
