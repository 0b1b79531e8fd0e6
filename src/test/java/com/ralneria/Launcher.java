package com.ralneria;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.AdapterView;

import com.ralneria.views.activitys.Main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The start: runs the app under Robolectric, its host, from the launcher activity Main, and prints
 * what the screen shows whenever it changes. Commands on standard input: type ID TEXT, tap ID,
 * item LIST_ID POSITION, menu ITEM_ID, back, account NAME TOKEN, push KEY=VALUE..., network on|off,
 * quit. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void run() throws Exception {
        BlockingQueue<String> input = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) {
                    input.add(line.trim());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            input.add("quit");
        });
        reader.setDaemon(true);
        reader.start();

        Host host = new Host();
        host.launch(Main.class);
        String shown = "";
        for (String line = ""; !"quit".equals(line); line = input.poll(50, TimeUnit.MILLISECONDS)) {
            line = line == null ? "" : line;
            String[] word = line.split(" +", 3);
            try {
                switch (word[0]) {
                    case "type":
                        host.type(word[1], word.length > 2 ? word[2] : "");
                        break;
                    case "tap":
                        host.tap(word[1]);
                        break;
                    case "item":
                        AdapterView<?> list = (AdapterView<?>) host.view(word[1]);
                        int position = Integer.parseInt(word[2]);
                        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
                        break;
                    case "menu":
                        host.menu(word[1]);
                        break;
                    case "back":
                        host.screen().onBackPressed();
                        break;
                    case "account":
                        // The device gets a Google account, whose token its sign-in service hands out.
                        Account account = new Account(word[1], "com.google");
                        AccountManager accountManager = AccountManager.get(host.screen());
                        Shadows.shadowOf(accountManager).addAccount(account);
                        accountManager.setAuthToken(account, "oauth2:https://www.googleapis.com/auth/userinfo.email", word[2]);
                        break;
                    case "push":
                        host.push("com.google.android.c2dm.intent.RECEIVE", line.substring(5).trim().split("[ =]+"));
                        break;
                    case "network":
                        Host.network(word[1].equals("on"));
                        host.screen().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
                        break;
                    case "":
                        break;
                    default:
                        System.out.println("? commands: type ID TEXT | tap ID | item LIST_ID POSITION | menu ITEM_ID | back"
                                + " | account NAME TOKEN | push KEY=VALUE... | network on|off | quit");
                }
            } catch (RuntimeException e) {
                System.out.println("? " + e);
            }
            host.step();
            if (host.screen() == null) {
                break;
            }
            String screen = host.screen().getClass().getSimpleName() + ": " + host.texts();
            if (!screen.equals(shown)) {
                System.out.println(screen);
                shown = screen;
            }
        }
        host.close();
    }
}
