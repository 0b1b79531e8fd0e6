/*
 * Parses an incoming visitor report into a Visitor: ids, nickname, enterprise, a one-line
 * location, current page and URL, plus a traffic category and an invite status derived from the
 * referrer, accId and status fields. Parsing runs in one try block, so the first missing or
 * mistyped field ends it and leaves the Visitor partly filled.
 */
package com.ralneria.models.websocket.messages;

import com.ralneria.controllers.websocket.Message;
import com.ralneria.models.Visitor;
import com.ralneria.utils.RalneRiaUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Входящие данные об визиторе
 */
public class GuestOnSite extends Message {

    private static final String COMMAND = "guestOnSite";
    private JSONObject jsonObject;
    private Visitor visitor;

    @Override
    public void setMessage(Object... objects) {
        jsonObject = (JSONObject) objects[0];
        try {
            visitor = new Visitor();
            visitor.setVisitorId(jsonObject.getString("gid"));
            visitor.setId(jsonObject.getString("accId"));
            // org.json isNull is true for an absent key or a JSON null, so a missing or empty
            // referrer counts as direct traffic, split by accId into CLIENT when it has a value
            // and GUEST when it is null.
            if (jsonObject.isNull("referrer") || RalneRiaUtils.isNullOrEmpty(jsonObject.getString("referrer"))) {
                if (jsonObject.isNull("accId")) {
                    visitor.setCategoryType(Visitor.CategoryType.GUEST);
                } else {
                    visitor.setCategoryType(Visitor.CategoryType.CLIENT);
                }
            } else {
                // With a non-empty referrer, RalneRiaUtils.isSearchEngine decides between SEARCH
                // and RECOMMENDATION.
                if (RalneRiaUtils.isSearchEngine(jsonObject.getString("referrer"))) {
                    visitor.setCategoryType(Visitor.CategoryType.SEARCH);
                } else {
                    visitor.setCategoryType(Visitor.CategoryType.RECOMMENDATION);
                }
            }
            visitor.setEnterpriseId(jsonObject.getString("entId"));
            visitor.setName(jsonObject.getString("nick"));
            // Joins country_name, city, language and ip with ", " and upper-cases the language, so
            // a language of "en" appears as "EN".
            visitor.setLocation(jsonObject.getString("country_name") + ", " + jsonObject.getString("city") + ", "
                    + jsonObject.getString("language").toUpperCase() + ", " + jsonObject.getString("ip"));
            visitor.setSite(jsonObject.getString("href"));
            visitor.setPage(jsonObject.getString("title"));
            // Absent or null status gives NOT_CONFIRMED, "invited" gives CONFIRMED and "cancel"
            // gives REJECTED; any other value keeps the Visitor default, which is also
            // NOT_CONFIRMED.
            if (jsonObject.isNull("status")) {
                visitor.setStatusType(Visitor.StatusType.NOT_CONFIRMED);
            } else {
                if (jsonObject.getString("status").equals("invited")) {
                    visitor.setStatusType(Visitor.StatusType.CONFIRMED);
                } else if (jsonObject.getString("status").equals("cancel")) {
                    visitor.setStatusType(Visitor.StatusType.REJECTED);
                }
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public Object getMessage() {
        return jsonObject;
    }

    @Override
    public Visitor getData() {
        return visitor;
    }

    @Override
    public String getCommand() {
        return COMMAND;
    }
}
