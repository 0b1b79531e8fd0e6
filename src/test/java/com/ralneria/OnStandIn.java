package com.ralneria;

import android.widget.ListView;

import com.ralneria.utils.EnterpriseUtils;
import com.ralneria.views.activitys.Chat;
import com.ralneria.views.activitys.Main;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Tests that run the app against the chat server stand-in: one stand-in for the test class, one
 * host for each test.
 */
public abstract class OnStandIn {

    protected static StandIn standIn;
    protected final Host host = new Host();

    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = new StandIn();
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.close();
    }

    @After
    public void closeApp() {
        host.close();
    }

    /**
     * Starts the app from its launcher and signs in on Auth, as an operator does.
     */
    protected void signIn(String login, String password) {
        host.launch(Main.class);
        host.type("login", login);
        host.type("password", password);
        host.tap("logIn");
    }

    /** The room a visitor opened last. */
    protected static int room;

    /**
     * A visitor opens a chat, and the operator opens it from the room list.
     */
    protected ListView openChat(String login, String password, String enterprise) throws Exception {
        standIn.type("ent " + enterprise);
        standIn.type("arrive Bob https://shop.example/cart");
        standIn.type("chat " + standIn.answer(" is on ").split(" ")[1]);
        room = Integer.parseInt(standIn.answer(" opened by ").split(" ")[1]);
        signIn(login, password);
        host.until(() -> host.screen() instanceof Main && ((ListView) host.view("chatList")).getCount() > 0);
        ((ListView) host.view("chatList")).performItemClick(null, 0, 0);
        host.until(() -> host.screen() instanceof Chat && ((ListView) host.view("messageList")).getCount() > 0
                && EnterpriseUtils.getPayment(host.screen(), enterprise) != null);
        return (ListView) host.view("messageList");
    }

    protected String text(int id) {
        return host.screen().getString(id);
    }
}
