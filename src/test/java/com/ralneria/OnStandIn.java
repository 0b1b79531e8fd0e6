package com.ralneria;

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

    protected String text(int id) {
        return host.screen().getString(id);
    }
}
