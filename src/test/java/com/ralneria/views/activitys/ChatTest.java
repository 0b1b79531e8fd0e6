/*
 * Checks a chat room from the operator's side after openChat has Anna take a room in enterprise 7,
 * or Carol one in enterprise 8. It covers messages in both directions and private notes that must
 * not reach the visitor. It also covers visitor form, payment and e-mail events, leaving the room,
 * and the snippets, subjects, forms and invoice tools.
 */
package com.ralneria.views.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.ralneria.OnStandIn;
import com.ralneria.R;
import com.ralneria.models.chat.ChatContent;
import com.ralneria.models.chat.ChatRoom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatTest extends OnStandIn {

    /**
     * Reads the text of the ChatContent at a list position; callers pass getCount() - 1 to read
     * the newest entry.
     */
    private static String line(ListView messages, int position) {
        return ((ChatContent) messages.getItemAtPosition(position)).getTextMessage();
    }

    @Test
    public void theOperatorTalksWithTheVisitorUntilHeCloses() throws Exception {
        ListView messages = openChat("anna", "anna-pass", "7");
        standIn.await("Anna accepted the chat");
        // Entry 0 is the room's opening client info: the visitor's nick and page joined by ", ".
        assertEquals("Bob, https://shop.example/cart", line(messages, 0));

        host.type("writeTextMessage", "Hello, Bob");
        host.tap("sendMessage");
        assertTrue(host.texts().contains("Hello, Bob"));
        // The input is expected to be emptied after a send.
        assertEquals("", ((EditText) host.view("writeTextMessage")).getText().toString());
        standIn.await("room " + room + " <- Anna: Hello, Bob");

        host.menu("privateMessages");
        // privateMessages switches the input to private mode, which the hint shows. The next sent
        // line is flagged private, and the last check of this test shows the visitor side never
        // saw it.
        assertEquals(text(R.string.writePrivateMessage), ((EditText) host.view("writeTextMessage")).getHint().toString());
        host.type("writeTextMessage", "for operators only");
        host.tap("sendMessage");
        assertTrue(((ChatContent) messages.getItemAtPosition(messages.getCount() - 1)).getPrivateTextMessage());

        // Each new line shows on the screen, also once the list is full.
        standIn.type("say " + room + " Where is my order?");
        host.until(() -> host.texts().contains("Where is my order?"));
        standIn.type("form " + room + " Contacts Phone=123");
        // Form data is shown as the title followed by one "name:value" line per field, each ending
        // in a newline.
        host.until(() -> host.texts().contains("Contacts\nPhone:123\n"));
        standIn.type("pay " + room + " 9");
        // The invoice strings are format resources, so %1$s and %2$s are replaced by hand to build
        // the text expected on screen.
        host.until(() -> host.texts().contains(text(R.string.invoicePaid).replace("%1$s", "9")));
        standIn.type("email " + room + " 9 bob@example.com");
        host.until(() -> host.texts().contains(text(R.string.invoiceEmail).replace("%1$s", "9").replace("%2$s", "bob@example.com")));
        standIn.type("say " + room + " One more question");
        host.until(() -> host.texts().contains("One more question"));
        host.type("writeTextMessage", "It ships tomorrow.");
        host.tap("sendMessage");
        assertTrue(host.texts().contains("It ships tomorrow."));
        assertFalse(standIn.saw("for operators only"));

        standIn.type("close " + room);
        host.until(() -> host.screen() instanceof Main);
    }

    @Test
    public void finishingTheDialogLeavesTheRoomAndReturnsIt() throws Exception {
        openChat("anna", "anna-pass", "7");
        host.rotate();
        // The message list has to be filled again after the rotation before finishDialog is used.
        host.until(() -> ((ListView) host.view("messageList")).getCount() > 0);

        host.menu("finishDialog");

        assertTrue(host.screen() instanceof Main);
        standIn.await("Anna left the chat");
        // The room stays in Main's list but is no longer chatting, and its operator list empties
        // once the leave has gone through.
        ChatRoom room = (ChatRoom) ((ListView) host.view("chatList")).getItemAtPosition(0);
        assertFalse(room.getChatting());
        host.until(() -> room.getOperatorList().isEmpty());
    }

    @Test
    public void theToolsSendSnippetsSubjectsFormsAndInvoices() throws Exception {
        ListView messages = openChat("anna", "anna-pass", "7");

        host.tap("snippets");
        ((ListView) host.view("snippetList")).performItemClick(null, 0, 0);
        host.step();
        // Picking the first snippet only fills the input; nothing is sent.
        assertEquals("Hello! How can I help you?", ((EditText) host.view("writeTextMessage")).getText().toString());

        host.menu("subjects");
        ((ListView) host.view("subjectList")).performItemClick(null, 1, 1);
        standIn.await("Anna sets the subject: Payment");
        host.until(() -> text(R.string.sendSubject).replace("%1$s", "Payment").equals(line(messages, messages.getCount() - 1)));

        host.menu("form");
        ((ListView) host.view("formList")).performItemClick(null, 0, 0);
        host.until(() -> text(R.string.sendForm).replace("%1$s", "Contact details").equals(line(messages, messages.getCount() - 1)));

        host.menu("invoice");
        host.tap("exhibitInvoice");
        // Tapping exhibitInvoice with empty fields only shows the emptyFields toast.
        assertEquals(text(R.string.emptyFields), ShadowToast.getTextOfLatestToast());
        host.type("nameInvoice", "Order 15");
        host.type("amountInvoice", "12.505");
        // The amount field keeps two decimals and cuts the rest, so 12.505 becomes 12.50 rather
        // than 12.51; the server line then shows the price as 12.5.
        assertEquals("12.50", ((EditText) host.view("amountInvoice")).getText().toString());
        host.type("descriptionInvoice", "Two mugs");
        host.tap("exhibitInvoice");
        // The currency and payment type in this line are not typed into the form, and #1 is the
        // first bill of the run.
        standIn.await("Anna bills #1: Order 15, 12.5 UAH by liqpay, Two mugs");
        host.until(() -> text(R.string.sendInvoice).replace("%1$s", "1").equals(line(messages, messages.getCount() - 1)));
    }

    @Test
    public void anEnterpriseWithoutItemsOrPaymentsOffersNone() throws Exception {
        // Carol's enterprise 8 is expected to have no snippets and no payments, so snippets shows
        // the empty toast and the invoice screen has no exhibit button.
        openChat("carol", "carol&pass", "8");

        host.tap("snippets");
        assertEquals(text(R.string.empty), ShadowToast.getTextOfLatestToast());
        host.menu("invoice");
        assertEquals(null, host.view("exhibitInvoice"));
    }
}
