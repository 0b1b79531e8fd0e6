/*
 * Decodes visitors through Message.decodeMessages and checks the category each one gets and the
 * order VisitorList keeps. guest builds one visitor object; accId and referrer are spliced in raw,
 * so callers pass either null or an already quoted string. The second test adds three visitors,
 * then sends the first again and watches the adapter through a DataSetObserver.
 */
package com.ralneria.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DataSetObserver;

import com.ralneria.controllers.websocket.Message;
import com.ralneria.models.Visitor;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VisitorListTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static String guest(String gid, String accId, String referrer) {
        return "{\"gid\":\"" + gid + "\",\"accId\":" + accId + ",\"referrer\":" + referrer + ",\"nick\":\"Bob\",\"country_name\":\"Ukraine\","
                + "\"city\":\"Kyiv\",\"language\":\"uk\",\"ip\":\"127.0.0.1\",\"href\":\"https://shop.example/\",\"title\":\"/\",\"status\":null}";
    }

    @Test
    public void theCategoryComesFromTheReferrerThenTheAccount() throws Exception {
        @SuppressWarnings("unchecked")
        List<Visitor> visitors = (List<Visitor>) Message.decodeMessages(context, new JSONObject("{\"cmd\":\"sellerGuests\",\"entId\":\"7\",\"guests\":["
                + guest("g1", "null", "null") + "," + guest("g2", "\"5\"", "\"\"") + "," + guest("g3", "\"5\"", "\"https://www.yandex.ru/\"") + ","
                + guest("g4", "null", "\"https://blog.example/google\"") + "]}")).getData();

        assertEquals(Visitor.CategoryType.GUEST, visitors.get(0).getCategoryType());
        assertEquals(Visitor.CategoryType.CLIENT, visitors.get(1).getCategoryType());
        assertEquals(Visitor.CategoryType.SEARCH, visitors.get(2).getCategoryType());
        assertEquals(Visitor.CategoryType.RECOMMENDATION, visitors.get(3).getCategoryType());
        // A single guestOnSite command decodes to one Visitor; with an account and a null referrer
        // it is expected to be CLIENT.
        Visitor arriving = (Visitor) Message.decodeMessages(context, new JSONObject(guest("g5", "\"5\"", "null").replace("{", "{\"cmd\":\"guestOnSite\",\"entId\":\"7\","))).getData();
        assertEquals(Visitor.CategoryType.CLIENT, arriving.getCategoryType());
    }

    @Test
    public void theNewestIsOnTopAndAVisitorSeenAgainMovesThere() throws Exception {
        VisitorList visitorList = new VisitorList(context);
        // Added in the order g1, g2, g3, so the last one added, g3, is expected on top.
        for (String gid : new String[] {"g1", "g2", "g3"}) {
            visitorList.setVisitor((Visitor) Message.decodeMessages(context, new JSONObject(guest(gid, "null", "null").replace("{", "{\"cmd\":\"guestOnSite\",\"entId\":\"7\","))).getData());
        }
        assertEquals("g3", visitorList.getVisitor(0).getVisitorId());

        // A one-element array lets the anonymous observer set a flag that the test method can
        // read.
        boolean[] shown = {false};
        visitorList.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                shown[0] = true;
            }
        });
        // Seeing g1 again must notify observers, keep the count at 3 with no duplicate, and move
        // g1 to the top.
        visitorList.setVisitor((Visitor) Message.decodeMessages(context, new JSONObject(guest("g1", "null", "null").replace("{", "{\"cmd\":\"guestOnSite\",\"entId\":\"7\","))).getData());
        assertTrue(shown[0]);
        assertEquals(3, visitorList.getCount());
        assertEquals("g1", visitorList.getVisitor(0).getVisitorId());
    }
}
