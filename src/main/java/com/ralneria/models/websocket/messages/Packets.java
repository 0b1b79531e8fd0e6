/*
 * Turns an incoming packets reply into a list of chat entries. For each element of the data array,
 * setMessage builds a ChatContent with its chat room id, sender id and nick, text, event kind and
 * time, and getData returns the list. Event kinds are matched against a fixed set of strings, and
 * several of them rewrite the text through localized string resources, which is why the
 * constructor needs a Context. The raw reply stays available through getMessage.
 */
package com.ralneria.models.websocket.messages;

import android.content.Context;

import com.ralneria.R;
import com.ralneria.controllers.websocket.Message;
import com.ralneria.models.User;
import com.ralneria.models.chat.ChatContent;
import com.ralneria.models.chat.ChatRoom;
import com.ralneria.utils.RalneRiaUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Packets extends Message {
    private static final String COMMAND = "packets";
    private JSONObject jsonObject;
    private List<ChatContent> chatContentList;
    /**
     * Used only for the resource strings that rewrite form, subject and invoice texts.
     */
    private Context context;

    public Packets(Context context) {
        this.context = context;
    }

    @Override
    public void setMessage(Object... args) {
        jsonObject = (JSONObject) args[0];
        try {
            // The list is recreated on every call, so a reused instance drops entries from an
            // earlier reply. If a JSONException stops the loop, the entries added before it
            // remain.
            chatContentList = new ArrayList <>();
            JSONArray data = jsonObject.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                ChatContent chatContent = new ChatContent();
                ChatRoom chatRoom = new ChatRoom();
                chatRoom.setChatId(data.getJSONObject(i).getString("cliId"));
                chatContent.setChatRoom(chatRoom);

                User user = new User();
                user.setId(data.getJSONObject(i).getString("selId"));
                user.setName(data.getJSONObject(i).getString("nick"));
                chatContent.setUser(user);

                chatContent.setTextMessage(data.getJSONObject(i).getString("text"));
                // The text set above is the default: client info, client message, operator
                // connected, joined and message keep it, while the other branches replace it.
                if (data.getJSONObject(i).getString("event_kind").equals("room_client_info")) {
                    chatContent.setMessageEvent(ChatContent.MessageEvent.CLIENT_INFO);
                } else if (data.getJSONObject(i).getString("event_kind").equals("room_message_cli")) {
                    chatContent.setMessageEvent(ChatContent.MessageEvent.CLIENT_MESSAGE);
                } else if (data.getJSONObject(i).getString("event_kind").equals("room_accepted_sel")) {
                    chatContent.setMessageEvent(ChatContent.MessageEvent.OPERATOR_CONNECTED);
                } else if (data.getJSONObject(i).getString("event_kind").equals("room_joined_sel")) {
                    chatContent.setMessageEvent(ChatContent.MessageEvent.OPERATOR_JOINED);
                } else if (data.getJSONObject(i).getString("event_kind").equals("room_message_sel")) {
                    // A missing or JSON null priv field counts as a public message.
                    chatContent.setPrivateTextMessage(data.getJSONObject(i).isNull("priv") ? false : data.getJSONObject(i).getBoolean("priv"));
                    chatContent.setMessageEvent(ChatContent.MessageEvent.OPERATOR_MESSAGE);
                } else if (data.getJSONObject(i).getString("event_kind").equals("room_form_sel")) {
                    // The raw text becomes the argument of the sendForm resource string; the
                    // subject branch does the same with sendSubject.
                    chatContent.setTextMessage(context.getString(R.string.sendForm, chatContent.getTextMessage()));
                    chatContent.setMessageEvent(ChatContent.MessageEvent.OPERATOR_SET_FORM);
                } else if (data.getJSONObject(i).getString("event_kind").equals("room_subject_sel")) {
                    chatContent.setTextMessage(context.getString(R.string.sendSubject, chatContent.getTextMessage()));
                    chatContent.setMessageEvent(ChatContent.MessageEvent.OPERATOR_SET_SUBJECT);
                } else if (data.getJSONObject(i).getString("event_kind").equals("room_form_data")) {
                    // Here the text field itself holds JSON: an object with a title and a fields
                    // string, which in turn parses to an array of title/value pairs.
                    JSONObject jsonObject = new JSONObject(data.getJSONObject(i).getString("text"));
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("fields"));
                    // The text is the form title on its own line, then one title:value line per
                    // field. For example, title Order with fields Name/Ann and Qty/2 gives
                    // Order\nName:Ann\nQty:2\n. With no fields the text stays empty rather than
                    // "null", so the entry is still kept.
                    String text = "";
                    for (int t = 0; t < jsonArray.length(); t++) {
                        if (RalneRiaUtils.isNullOrEmpty(text))
                            text = (jsonObject.getString("title") + "\n" + jsonArray.getJSONObject(t).getString("title") + ":" + jsonArray.getJSONObject(t).getString("value") + "\n");
                        else
                            text += (jsonArray.getJSONObject(t).getString("title") + ":" + jsonArray.getJSONObject(t).getString("value") + "\n");
                    }
                    chatContent.setTextMessage(text);
                    chatContent.setMessageEvent(ChatContent.MessageEvent.CLIENT_SUBMITS_FORM);
                } else if (data.getJSONObject(i).getString("event_kind").equals("room_new_bill_sel")) {
                    // For invoice events the billId field fills the resource string instead of the
                    // text. The invoice email case also passes the text as a second argument.
                    chatContent.setTextMessage(context.getString(R.string.sendInvoice, data.getJSONObject(i).getString("billId")));
                    chatContent.setMessageEvent(ChatContent.MessageEvent.OPERATOR_SET_INVOICE);
                } else if (data.getJSONObject(i).getString("event_kind").equals("bill_done_sentry")) {
                    chatContent.setTextMessage(context.getString(R.string.invoicePaid, data.getJSONObject(i).getString("billId")));
                    chatContent.setMessageEvent(ChatContent.MessageEvent.CLIENT_PAID_INVOICE);
                } else if (data.getJSONObject(i).getString("event_kind").equals("bill_send_email")) {
                    chatContent.setTextMessage(context.getString(R.string.invoiceEmail, data.getJSONObject(i).getString("billId"), data.getJSONObject(i).getString("text")));
                    chatContent.setMessageEvent(ChatContent.MessageEvent.CLIENT_INVOICE_EMAIL);
                }
                // Like the reads above, this throws JSONException when the field is absent, which
                // ends the loop so that later elements are not added.
                chatContent.setUnixTimeMessage(data.getJSONObject(i).getString("time"));
                // skip unknown event kinds and entries whose text is a JSON null
                if (chatContent.getMessageEvent() != null && !chatContent.getTextMessage().equals("null"))
                    chatContentList.add(chatContent);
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
    public List <ChatContent> getData() {
        return chatContentList;
    }

    @Override
    public String getCommand() {
        return COMMAND;
    }
}
