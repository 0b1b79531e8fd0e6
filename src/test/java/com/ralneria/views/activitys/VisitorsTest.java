/*
 * Checks the Visitors screen after two guests arrive before sign-in. The list shows each guest's
 * location, page and referrer and sorts guests into categories by where they came from. It follows
 * later arrivals and departures, and a tap on a row invites that visitor.
 */
package com.ralneria.views.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;
import android.widget.ListView;

import com.ralneria.OnStandIn;
import com.ralneria.R;
import com.ralneria.models.Visitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VisitorsTest extends OnStandIn {

    @Test
    public void theVisitorsOnTheSiteAreListedAndInvited() throws Exception {
        standIn.type("arrive - https://shop.example/");
        // Bob comes with a search-engine referrer and is expected as SEARCH. The guest with no
        // referrer is GUEST, and Eve, arriving later from another site, is RECOMMENDATION.
        standIn.type("arrive Bob https://shop.example/cart https://www.google.com/search");
        signIn("anna", "anna-pass");
        host.until(() -> host.screen() instanceof Main && host.texts().contains("Visitors | 2"));
        ((AdapterView<?>) host.view("sectionList")).performItemClick(null, 2, 2);
        host.until(() -> host.screen() instanceof Visitors && ((ListView) host.view("visitorList")).getCount() == 2);
        ListView visitors = (ListView) host.view("visitorList");
        assertTrue(host.texts(), host.texts().contains("Bob | Ukraine, Kyiv, UK, 127.0.0.2 | https://shop.example/cart /cart | "
                + text(R.string.guest) + " | Ukraine, Kyiv, UK, 127.0.0.1"));
        assertEquals(Visitor.CategoryType.SEARCH, ((Visitor) visitors.getItemAtPosition(0)).getCategoryType());
        assertEquals(Visitor.CategoryType.GUEST, ((Visitor) visitors.getItemAtPosition(1)).getCategoryType());

        standIn.type("arrive Eve https://shop.example/ https://blog.example/");
        host.until(() -> visitors.getCount() == 3);
        assertEquals(Visitor.CategoryType.RECOMMENDATION, ((Visitor) visitors.getItemAtPosition(0)).getCategoryType());
        // g1 is the anonymous guest, so Eve and Bob remain, with Bob (g2) at position 1.
        standIn.type("leave g1");
        host.until(() -> visitors.getCount() == 2);

        visitors.performItemClick(null, 1, 1);
        standIn.await("guest g2 <- Anna invites: " + text(R.string.inviteMessage));
        host.until(() -> text(R.string.invitationTransmit).equals(ShadowToast.getTextOfLatestToast()));
        // A second tap on the already invited visitor is expected to leave the row CONFIRMED.
        visitors.performItemClick(null, 1, 1);
        host.step();
        assertEquals(Visitor.StatusType.CONFIRMED, ((Visitor) visitors.getItemAtPosition(1)).getStatusType());
    }
}
