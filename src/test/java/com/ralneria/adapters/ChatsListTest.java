/*
 * Exercises ChatsList and ChatRoom categories on rooms decoded by Message.decodeMessages from JSON
 * built here. Before each test Anna, id 101 in enterprise 7, is stored as the signed-in operator,
 * and the expected categories depend on her: a room with no sellers is NEW, one with only other
 * sellers is ALL, and one that lists Anna is MY. The tests cover tab filtering, accept and leave
 * events, refreshing the list, and what survives a close.
 */
package com.ralneria.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ralneria.controllers.websocket.Message;
import com.ralneria.models.Operator;
import com.ralneria.models.chat.ChatRoom;
import com.ralneria.utils.OperatorUtils;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatsListTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ChatsList chatsList;

    /**
     * Runs before each test, so every list starts on the ALL tab with Anna as the current
     * operator.
     */
    @Before
    public void signedInAsAnna() {
        Operator anna = new Operator();
        anna.setId("101");
        anna.setEnterpriseId("7");
        anna.setName("Anna");
        OperatorUtils.setOperator(context, anna);
        chatsList = new ChatsList(context, ChatRoom.CategoryType.ALL);
    }

    /**
     * sellers is a comma-joined run of seller objects spliced into the array; an empty string
     * means a room with no sellers.
     */
    private static String room(String cliId, String sellers) {
        return "{\"cliId\":\"" + cliId + "\",\"userId\":\"null\",\"nick\":\"Bob\",\"language\":\"uk\",\"ip\":\"127.0.0.1\","
                + "\"created_unixtime\":\"1500000000\",\"sellers\":[" + sellers + "]}";
    }

    private static final String ANNA = "{\"selId\":\"101\",\"nick\":\"Anna\"}";
    private static final String BORIS = "{\"selId\":\"102\",\"nick\":\"Boris\"}";

    /**
     * Wraps the rooms in a sellerRooms command; for that command the decoded data is a list of
     * ChatRoom.
     */
    @SuppressWarnings("unchecked")
    private List<ChatRoom> rooms(String... rooms) throws Exception {
        return (List<ChatRoom>) Message.decodeMessages(context,
                new JSONObject("{\"cmd\":\"sellerRooms\",\"entId\":\"7\",\"rooms\":[" + String.join(",", rooms) + "]}")).getData();
    }

    @Test
    public void aRoomsCategoryFollowsItsSellers() throws Exception {
        List<ChatRoom> rooms = rooms(room("1", ""), room("2", BORIS), room("3", BORIS + "," + ANNA));

        assertEquals(ChatRoom.CategoryType.NEW, rooms.get(0).getCategoryType());
        assertEquals(ChatRoom.CategoryType.ALL, rooms.get(1).getCategoryType());
        assertEquals(ChatRoom.CategoryType.MY, rooms.get(2).getCategoryType());
        // Putting cmd and entId after the opening brace turns one room into a sellerRoom command.
        // This works only because the room has no sellers, so the object holds a single brace.
        ChatRoom opened = (ChatRoom) Message.decodeMessages(context, new JSONObject(room("4", "").replace("{", "{\"cmd\":\"sellerRoom\",\"entId\":\"7\","))).getData();
        assertEquals(ChatRoom.CategoryType.NEW, opened.getCategoryType());
    }

    @Test
    public void theTabsFilterByCategory() throws Exception {
        // Under ALL all three rooms show; switching to NEW keeps only room 1, and switching to MY
        // keeps only room 3, the one listing Anna.
        chatsList.setChatRoomList(rooms(room("1", ""), room("2", BORIS), room("3", ANNA)));

        assertEquals(3, chatsList.getCount());
        chatsList.updateChatRoomList(ChatRoom.CategoryType.NEW);
        assertEquals(1, chatsList.getCount());
        assertEquals("1", ((ChatRoom) chatsList.getItem(0)).getChatId());
        chatsList.updateChatRoomList(ChatRoom.CategoryType.MY);
        assertEquals("3", ((ChatRoom) chatsList.getItem(0)).getChatId());
    }

    @Test
    public void operatorEventsMoveARoomBetweenTabs() throws Exception {
        chatsList.setChatRoomList(rooms(room("1", "")));
        ChatRoom accepted = (ChatRoom) Message.decodeMessages(context,
                new JSONObject("{\"cmd\":\"sellerRoomPeerAccepted\",\"entId\":\"7\",\"cliId\":\"1\",\"selId\":\"101\",\"nick\":\"Anna\"}")).getData();

        // The same accept is applied twice; the assertions expect Anna to be listed once and the
        // room to move to MY.
        chatsList.setChatRoomOperator(accepted);
        chatsList.setChatRoomOperator(accepted);
        assertEquals(ChatRoom.CategoryType.MY, chatsList.getChatRoomList().get(0).getCategoryType());
        assertEquals(1, chatsList.getChatRoomList().get(0).getOperatorList().size());

        // After removal the room is expected back under ALL, not NEW, even though its operator
        // list is empty.
        chatsList.removeChatRoomOperator(accepted);
        assertEquals(ChatRoom.CategoryType.ALL, chatsList.getChatRoomList().get(0).getCategoryType());
        assertTrue(chatsList.getChatRoomList().get(0).getOperatorList().isEmpty());
    }

    @Test
    public void aKnownRoomIsRefreshedAndKeepsItsMarks() throws Exception {
        // The room at position 0 is marked chatting and with an event. The list kept after
        // removeChatRoomList is then refreshed from new data: the size is expected to stay 2, and
        // the room found by indexOf(known) should carry the new category MY along with both
        // earlier marks.
        chatsList.setChatRoomList(rooms(room("1", ""), room("2", "")));
        ChatRoom known = chatsList.getChatRoomList().get(0);
        known.setChatting(true);
        known.setEvent(true);
        chatsList.removeChatRoomList();

        chatsList.setChatRoomList(rooms(room("2", ANNA), room("5", "")));

        assertEquals(2, chatsList.getChatRoomList().size());
        ChatRoom refreshed = chatsList.getChatRoomList().get(chatsList.getChatRoomList().indexOf(known));
        assertEquals(ChatRoom.CategoryType.MY, refreshed.getCategoryType());
        assertTrue(refreshed.getChatting());
        assertTrue(refreshed.getEvent());
    }

    @Test
    public void afterCloseOnlyTheOpenRoomStaysUntilTheServerNoLongerHasIt() throws Exception {
        // Only the room marked chatting is expected to survive removeChatRoomList. A list holding
        // just an empty object keeps it, while an empty list drops it and leaves the adapter with
        // no rows.
        chatsList.setChatRoomList(rooms(room("1", ""), room("2", "")));
        chatsList.getChatRoomList().get(0).setChatting(true);

        chatsList.removeChatRoomList();
        assertEquals(1, chatsList.getChatRoomList().size());

        chatsList.setChatRoomList(rooms("{}"));
        assertEquals(1, chatsList.getChatRoomList().size());
        chatsList.setChatRoomList(rooms());
        assertTrue(chatsList.getChatRoomList().isEmpty());
        assertFalse(chatsList.getCount() > 0);
    }
}
