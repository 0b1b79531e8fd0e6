/*
 * Builds an ItemList for room 1 of enterprise 7, where operator 101 already is, after storing the
 * roles Support (id 1) and Sales (id 2). It then checks the rows: each role gets a RoleItem header
 * followed by OperatorItem rows for its operators. row renders a header as its role name in
 * brackets and an operator as its id, so a whole list can be compared as one string.
 */
package com.ralneria.adapters.operators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ralneria.controllers.websocket.Message;
import com.ralneria.models.chat.ChatRoom;
import com.ralneria.models.chat.operators.Operators;
import com.ralneria.utils.EnterpriseUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ItemListTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static String seller(String id, String role) {
        return "{\"selId\":\"" + id + "\",\"nick\":\"N" + id + "\",\"role_id\":" + role + ",\"status\":\"ready\",\"count_rooms\":\"0\"}";
    }

    @SuppressWarnings("unchecked")
    private ItemList itemList(String... sellers) throws Exception {
        // The role names the assertions expect in the headers are the titles stored here under
        // enterprise 7.
        EnterpriseUtils.setRoles(context, new JSONObject("{\"entId\":\"7\",\"roles\":[{\"id\":\"1\",\"title\":\"Support\"},{\"id\":\"2\",\"title\":\"Sales\"}]}"));
        ChatRoom room = new ChatRoom();
        room.setEnterpriseId("7");
        room.setChatId("1");
        List<Operators> inRoom = new ArrayList<>();
        room.setOperatorList(inRoom);
        Operators anna = new Operators();
        anna.setId("101");
        inRoom.add(anna);
        ItemList itemList = new ItemList(context);
        itemList.setItemList(room, (List<Operators>) Message.decodeMessages(context,
                new JSONObject("{\"cmd\":\"sellerSellers\",\"entId\":\"7\",\"sellers\":[" + String.join(",", sellers) + "]}")).getData());
        return itemList;
    }

    private static String row(ItemList itemList, int position) {
        Object item = itemList.getItem(position);
        return item instanceof RoleItem ? "[" + ((RoleItem) item).getRoles().getNameRole() + "]" : ((OperatorItem) item).getOperators().getId();
    }

    @Test
    public void operatorsComeUnderTheirRolesLeavingOutThoseInTheRoom() throws Exception {
        // Operator 101 is left out because the room already has him, which leaves 6 rows: the
        // Support header, 103, the Sales header, 102, a header with an empty name for the null
        // role, and 104.
        ItemList itemList = itemList(seller("101", "\"1\""), seller("102", "\"2\""), seller("103", "\"1\""), seller("104", "null"));

        assertEquals(6, itemList.getCount());
        assertEquals("[Support] 103 [Sales] 102 [] 104", row(itemList, 0) + " " + row(itemList, 1) + " " + row(itemList, 2) + " "
                + row(itemList, 3) + " " + row(itemList, 4) + " " + row(itemList, 5));
    }

    @Test
    public void removingTheLastOperatorOfARoleDropsItsHeader() throws Exception {
        // Starts with 5 rows, Sales with 102 and Support with 103 and 105. Removing 102 also drops
        // the Sales header, leaving 3 rows. Removing 103 leaves the Support header and 105.
        // Removing 105 empties the list.
        ItemList itemList = itemList(seller("102", "\"2\""), seller("103", "\"1\""), seller("105", "\"1\""));
        Operators removed = new Operators();

        removed.setId("102");
        itemList.removeItem(removed);
        assertEquals(3, itemList.getCount());
        removed.setId("103");
        itemList.removeItem(removed);
        assertEquals(2, itemList.getCount());
        assertTrue(itemList.getItem(0) instanceof RoleItem);
        assertEquals("105", row(itemList, 1));
        removed.setId("105");
        itemList.removeItem(removed);
        assertEquals(0, itemList.getCount());
    }
}
