/*
 * Signs Anna into enterprise 7 with a chat open and checks that the add-operator list follows two
 * other operators, Boris and Dana, who are connected as Peer objects. A status change from Boris
 * updates his row, Dana's logout removes her rows, and tapping Boris sends him a room invitation
 * before the room is closed.
 */
package com.ralneria.views.activitys;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.ralneria.OnStandIn;
import com.ralneria.Peer;
import com.ralneria.adapters.operators.OperatorItem;
import com.ralneria.models.StatusOperator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddOperatorTest extends OnStandIn {

    @Test
    public void theOperatorInvitesAColleagueFromTheListByRole() throws Exception {
        Peer boris = new Peer("boris", "boris-pass");
        Peer dana = new Peer("dana", "dana-pass");
        openChat("anna", "anna-pass", "7");
        standIn.await("Anna accepted the chat");

        host.menu("addOperator");
        host.until(() -> host.screen() instanceof AddOperator && ((ListView) host.view("operatorList")).getCount() == 4);
        // The count is checked again after rotation to show the rows are there on the rotated
        // screen too.
        host.rotate();
        host.until(() -> ((ListView) host.view("operatorList")).getCount() == 4);
        ListView operators = (ListView) host.view("operatorList");
        // Four rows: a role heading and an operator row for each of the two peers, so position 3
        // is Boris's row under SALES.
        assertTrue(host.texts(), host.texts().contains("SUPPORT | Dana | 0 | SALES | Boris | 0"));

        boris.send("{\"cmd\":\"sellerStatus\",\"entId\":7,\"status\":\"away\"}");
        host.until(() -> ((OperatorItem) operators.getItemAtPosition(3)).getOperators().getStatusType() == StatusOperator.StatusType.AWAY);

        dana.send("{\"cmd\":\"logout\"}");
        host.until(() -> operators.getCount() == 2);

        // With Dana gone only the SALES heading and Boris remain, so position 1 is Boris; after
        // the invitation the list is expected to empty.
        operators.performItemClick(null, 1, 1);
        host.until(() -> operators.getCount() == 0);
        standIn.await("Anna invited Boris");
        assertTrue(boris.got("\"cmd\":\"sellerRoomInvite\""));

        standIn.type("close " + room);
        host.until(() -> host.screen() instanceof Main);
        boris.closeBlocking();
    }
}
