/*
 * Decodes packets commands into ChatContent lines and checks how ChatList shows them. entry builds
 * one history entry for client 1 and seller 101. Its text is escaped with JSONObject.quote, so it
 * may hold quotes and backslashes, and extra is appended raw before the closing brace.
 */
package com.ralneria.models.websocket.messages;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralneria.R;
import com.ralneria.adapters.ChatList;
import com.ralneria.controllers.websocket.Message;
import com.ralneria.models.chat.ChatContent;
import com.ralneria.models.chat.ChatRoom;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PacketsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * extra must be empty or start with a comma.
     */
    private static String entry(String kind, String text, String extra) {
        return "{\"cliId\":\"1\",\"selId\":\"101\",\"nick\":\"Anna\",\"text\":" + JSONObject.quote(text) + ",\"event_kind\":\"" + kind
                + "\",\"time\":\"1500000000\"" + extra + "}";
    }

    @SuppressWarnings("unchecked")
    private List<ChatContent> packets(String... entries) throws Exception {
        return (List<ChatContent>) Message.decodeMessages(context,
                new JSONObject("{\"cmd\":\"packets\",\"data\":[" + String.join(",", entries) + "]}")).getData();
    }

    @Test
    public void eachEventKindBecomesItsLine() throws Exception {
        // Ten entries are expected to give 8 lines: the typing event and the client message whose
        // text is "null" produce none.
        List<ChatContent> lines = packets(
                entry("room_client_info", "Bob, https://shop.example/", ""),
                entry("room_message_sel", "secret", ",\"priv\":true"),
                entry("room_form_sel", "Contacts", ""),
                entry("room_subject_sel", "Delivery", ""),
                entry("room_form_data", "{\"title\":\"Contacts\",\"fields\":\"[{\\\"title\\\":\\\"Phone\\\",\\\"value\\\":\\\"123\\\"},{\\\"title\\\":\\\"City\\\",\\\"value\\\":\\\"Kyiv\\\"}]\"}", ""),
                entry("room_new_bill_sel", "Order", ",\"billId\":\"4\""),
                entry("bill_done_sentry", "", ",\"billId\":\"4\""),
                entry("bill_send_email", "bob@example.com", ",\"billId\":\"4\""),
                entry("room_typing", "ignored", ""),
                entry("room_message_cli", "null", ""));

        // The form data's text is itself JSON whose fields value is a JSON string. It is expected
        // to become the title and then one title:value line per field, each ending in a newline,
        // attributed to the client. The form, subject and invoice lines are expected to come from
        // string resources filled with the text or billId.
        assertEquals(8, lines.size());
        assertEquals(ChatContent.UserType.CLIENT, lines.get(0).getUserType());
        assertEquals(ChatContent.UserType.OPERATOR, lines.get(1).getUserType());
        assertEquals(true, lines.get(1).getPrivateTextMessage());
        assertEquals(context.getString(R.string.sendForm, "Contacts"), lines.get(2).getTextMessage());
        assertEquals(context.getString(R.string.sendSubject, "Delivery"), lines.get(3).getTextMessage());
        assertEquals("Contacts\nPhone:123\nCity:Kyiv\n", lines.get(4).getTextMessage());
        assertEquals(ChatContent.UserType.CLIENT, lines.get(4).getUserType());
        assertEquals(context.getString(R.string.sendInvoice, "4"), lines.get(5).getTextMessage());
        assertEquals(context.getString(R.string.invoicePaid, "4"), lines.get(6).getTextMessage());
        assertEquals(context.getString(R.string.invoiceEmail, "4", "bob@example.com"), lines.get(7).getTextMessage());
    }

    @Test
    public void aRoomShowsOnlyItsOwnLines() throws Exception {
        ChatRoom room = new ChatRoom();
        room.setChatId("2");
        // The adapter is bound to room 2, so an empty history, a history for client 1 and a live
        // message from client 1 must all leave it empty.
        ChatList chatList = new ChatList(context, room);

        chatList.setChatContentList(packets());
        chatList.setChatContentList(packets(entry("room_message_sel", "for room 1", "")));
        ChatContent other = (ChatContent) Message.decodeMessages(context, new JSONObject(
                "{\"cmd\":\"sellerClientMessage\",\"cliId\":\"1\",\"nick\":\"Bob\",\"text\":\"hi\",\"time\":\"1500000000\"}")).getData();
        chatList.setChatContent(other);
        assertEquals(0, chatList.getCount());

        ChatContent own = (ChatContent) Message.decodeMessages(context, new JSONObject(
                "{\"cmd\":\"sellerClientMessage\",\"cliId\":\"2\",\"nick\":\"Bob\",\"text\":\"hi\",\"time\":\"1500000000\"}")).getData();
        // A message whose cliId matches the room is the one expected to be added.
        chatList.setChatContent(own);
        assertEquals(1, chatList.getCount());
    }

    @Test
    public void aRecycledRowKeepsNoTextOfTheLineBefore() throws Exception {
        ChatRoom room = new ChatRoom();
        room.setChatId("1");
        ChatList chatList = new ChatList(context, room);
        chatList.setChatContentList(packets(entry("room_message_cli", "Hello", ""), entry("room_form_data", "{\"title\":\"Contacts\",\"fields\":\"[]\"}", "")));
        ListView list = new ListView(context);

        // The view built for row 0 is passed back as the convertView for row 1, as ListView does
        // when it recycles rows. The form-data row must then show an empty textMessage rather than
        // the earlier "Hello".
        View row = chatList.getView(1, chatList.getView(0, null, list), list);
        assertEquals("", ((TextView) row.findViewById(R.id.textMessage)).getText().toString());
    }
}
