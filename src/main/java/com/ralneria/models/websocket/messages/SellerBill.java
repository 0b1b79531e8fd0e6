/*
 * Builds an outgoing sellerBill request. The constructor passes its arguments to setMessage, which
 * takes the ChatRoom in args[0] and the Invoice in args[1]. It writes the enterprise id, chat id,
 * short and long description, price, currency and payment type into a new JSON object that
 * getMessage returns.
 */
package com.ralneria.models.websocket.messages;

import com.ralneria.controllers.websocket.Message;
import com.ralneria.models.chat.ChatRoom;
import com.ralneria.models.chat.attach.Invoice;

import org.json.JSONException;
import org.json.JSONObject;

public class SellerBill extends Message {
    private static final String COMMAND = "sellerBill";

    private JSONObject jsonObject;

    public SellerBill(Object... args) {
        setMessage(args);
    }

    @Override
    public void setMessage(Object... args) {
        jsonObject = new JSONObject();
        try {
            jsonObject.put("cmd", getCommand());
            // Both ids and the amount are parsed from strings, so a non-numeric value throws
            // NumberFormatException instead of JSONException and escapes the catch.
            jsonObject.put("entId", Long.parseLong(((ChatRoom) args[0]).getEnterpriseId()));
            jsonObject.put("cliId", Long.parseLong(((ChatRoom) args[0]).getChatId()));
            jsonObject.put("shortdescr", ((Invoice) args[1]).getName());
            jsonObject.put("descr", ((Invoice) args[1]).getDescription());
            jsonObject.put("price", Double.parseDouble(((Invoice) args[1]).getAmount()));
            jsonObject.put("currency", ((Invoice) args[1]).getCurrency());
            jsonObject.put("paymentType", ((Invoice) args[1]).getPaymentMethod().toLowerCase());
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
