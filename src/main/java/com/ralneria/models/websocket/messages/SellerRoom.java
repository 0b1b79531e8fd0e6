/*
 * Parses an incoming sellerRoom event into a ChatRoom with its ids, client, location, creation
 * time and the sellers already in it. It then sets the room's category from that seller list.
 * setMessage uses the Context from the constructor to look up the current operator for that
 * decision, and getData returns the room.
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

public class SellerRoom extends Message {

    private static final String COMMAND = "sellerRoom";
    private JSONObject jsonObject;
    private ChatRoom chatRoom;
    private Context context;

    public SellerRoom(Context context) {
        this.context = context;
    }

    @Override
    public void setMessage(Object ... args) {
        jsonObject = (JSONObject) args[0];
        try {
            chatRoom = new ChatRoom();
            chatRoom.setEnterpriseId(jsonObject.getString("entId"));
            chatRoom.setChatId(jsonObject.getString("cliId"));

            Client client = new Client();
            client.setId(jsonObject.getString("userId"));
            client.setName(jsonObject.getString("nick"));
            chatRoom.setUser(client);

            // For language "en" the location reads "EN, " followed by the ip value. Unlike visitor
            // locations, it has no country or city.
            chatRoom.setLocation(jsonObject.getString("language").toUpperCase() + ", " + jsonObject.getString("ip"));
            chatRoom.setUnixTime(jsonObject.getString("created_unixtime"));

            JSONArray jsonArray = jsonObject.getJSONArray("sellers");
            List<Operators> operatorList = new ArrayList<Operators>();
            for (int i = 0; i < jsonArray.length(); i++) {
                Operators operators = new Operators();
                operators.setId(jsonArray.getJSONObject(i).getString("selId"));
                operators.setName(jsonArray.getJSONObject(i).getString("nick"));
                // Any seller whose id equals the current operator's marks the room MY. The current
                // operator is looked up again for each seller.
                if (operators.getId().equals(OperatorUtils.getOperator(context).getId())) {
                    chatRoom.setCategoryType(ChatRoom.CategoryType.MY);
                }
                operatorList.add(operators);
            }
            // An empty seller list marks the room NEW, which can't clash with MY because MY needs
            // at least one seller. A room whose sellers don't include the current operator gets no
            // category here.
            if (operatorList.size() == 0) {
                chatRoom.setCategoryType(ChatRoom.CategoryType.NEW);
            }
            chatRoom.setOperatorList(operatorList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getMessage() {
        return jsonObject;
    }

    @Override
    public ChatRoom getData() {
        return chatRoom;
    }

    @Override
    public String getCommand() {
        return COMMAND;
    }
}
