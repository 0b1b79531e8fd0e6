/*
 * Turns an incoming sellerGuests payload into Visitor objects for the seller's guest list.
 * setMessage keeps the raw JSON and walks its "guests" array, building one Visitor per entry. It
 * classifies each visitor by referrer and account, formats the location and maps the invitation
 * status. getData then returns the accumulated list.
 */
package com.ralneria.models.websocket.messages;

import com.ralneria.controllers.websocket.Message;
import com.ralneria.models.Visitor;
import com.ralneria.utils.RalneRiaUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SellerGuests extends Message {

    private static final String COMMAND = "sellerGuests";
    private JSONObject jsonObject;
    /**
     * Created once in the constructor and only appended to, so calling setMessage twice on one
     * instance adds the second batch after the first.
     */
    private List<Visitor> visitorList;

    public SellerGuests() {
        visitorList = new ArrayList<Visitor>();
    }

    @Override
    public void setMessage(Object ... args) {
        jsonObject = (JSONObject) args[0];
        try {
            // A JSONException anywhere, such as a missing key, stops the loop. Visitors already
            // added stay in the list, and the current one is dropped.
            JSONArray jsonArray = jsonObject.getJSONArray("guests");
            for (int i = 0; i < jsonArray.length(); i++) {
                Visitor visitor = new Visitor();
                visitor.setVisitorId(jsonArray.getJSONObject(i).getString("gid"));
                visitor.setId(jsonArray.getJSONObject(i).getString("accId"));
                // A non-empty referrer decides the category before the account is checked, so a
                // guest with a referrer and no account becomes SEARCH or RECOMMENDATION, never
                // GUEST.
                if (!jsonArray.getJSONObject(i).isNull("referrer") && !RalneRiaUtils.isNullOrEmpty(jsonArray.getJSONObject(i).getString("referrer"))) {
                    if(RalneRiaUtils.isSearchEngine(jsonArray.getJSONObject(i).getString("referrer"))) {
                        visitor.setCategoryType(Visitor.CategoryType.SEARCH);
                    }else {
                        visitor.setCategoryType(Visitor.CategoryType.RECOMMENDATION);
                    }
                }else if(jsonArray.getJSONObject(i).isNull("accId")) {
                    visitor.setCategoryType(Visitor.CategoryType.GUEST);
                }else {
                    visitor.setCategoryType(Visitor.CategoryType.CLIENT);
                }
                // The enterprise id comes from the top-level payload, so every visitor in one
                // batch shares it.
                visitor.setEnterpriseId(jsonObject.getString("entId"));
                visitor.setName(jsonArray.getJSONObject(i).getString("nick"));
                // For country "Spain", city "Madrid" and language "es" this gives "Spain, Madrid,
                // ES, " followed by the ip value.
                visitor.setLocation(jsonArray.getJSONObject(i).getString("country_name")
                        + ", " + jsonArray.getJSONObject(i).getString("city")
                        +  ", "+ jsonArray.getJSONObject(i).getString("language").toUpperCase()
                        + ", " + jsonArray.getJSONObject(i).getString("ip"));
                visitor.setSite(jsonArray.getJSONObject(i).getString("href"));
                visitor.setPage(jsonArray.getJSONObject(i).getString("title"));
                // Status values other than null, "invited" and "cancel" leave the status type
                // unset.
                if (jsonArray.getJSONObject(i).isNull("status")) {
                    visitor.setStatusType(Visitor.StatusType.NOT_CONFIRMED);
                } else if (jsonArray.getJSONObject(i).getString("status").equals("invited")) {
                    visitor.setStatusType(Visitor.StatusType.CONFIRMED);
                } else if (jsonArray.getJSONObject(i).getString("status").equals("cancel")) {
                    visitor.setStatusType(Visitor.StatusType.REJECTED);
                }
                visitorList.add(visitor);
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
    public List<Visitor> getData() {
        return visitorList;
    }

    @Override
    public String getCommand() {
        return COMMAND;
    }
}
