/*
 * Checks the chat list in Main. A room opened before sign-in is listed as NEW, and a second room
 * raises a new-chat notification and goes on top. The My, New and All filters change which rows
 * show, a visitor message marks its room and notifies, and tapping a room opens Chat with that
 * room in the intent.
 */
package com.ralneria.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.widget.ListView;

import com.ralneria.OnStandIn;
import com.ralneria.R;
import com.ralneria.models.chat.ChatRoom;
import com.ralneria.views.activitys.Chat;
import com.ralneria.views.activitys.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatsTest extends OnStandIn {

    @Test
    public void roomsAreListedFilteredMarkedAndOpened() throws Exception {
        standIn.type("arrive Bob https://shop.example/cart");
        standIn.type("chat g1");
        standIn.await("room 1 opened");
        signIn("anna", "anna-pass");
        host.until(() -> host.screen() instanceof Main && ((ListView) host.view("chatList")).getCount() == 1);
        ListView chatList = (ListView) host.view("chatList");
        assertEquals(ChatRoom.CategoryType.NEW, ((ChatRoom) chatList.getItemAtPosition(0)).getCategoryType());

        standIn.type("arrive Eve https://shop.example/");
        standIn.type("chat g2");
        host.until(() -> chatList.getCount() == 2);
        NotificationManager notifications = (NotificationManager) host.screen().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(text(R.string.newChat), shadowOf(notifications).getAllNotifications().get(0).tickerText.toString());
        assertEquals("Eve", ((ChatRoom) chatList.getItemAtPosition(0)).getUser().getName());

        // Anna has accepted neither room, so My shows none while New shows both.
        host.tap("contentMy");
        assertEquals(0, chatList.getCount());
        host.tap("contentNew");
        assertEquals(2, chatList.getCount());
        host.tap("contentAll");

        standIn.type("say 1 Where is my order?");
        // Room 1 is Bob's, now at position 1 below Eve's newer room.
        host.until(() -> ((ChatRoom) chatList.getItemAtPosition(1)).getEvent());
        assertEquals(text(R.string.newMessage), shadowOf(notifications).getAllNotifications().get(0).tickerText.toString());

        chatList.performItemClick(null, 1, 1);
        host.step();
        assertTrue(host.screen() instanceof Chat);
        // Chat receives the tapped room as the serializable extra "chatRoom".
        assertEquals("Bob", ((ChatRoom) host.screen().getIntent().getSerializableExtra("chatRoom")).getUser().getName());
    }
}
