/*
 * Drives the app by hand from a console: a reader thread queues stdin lines, and the test thread
 * turns each into a Host call or a shadow change, steps the app, and prints the screen and the
 * device's output. Host owns the activities and services, so every command goes through it, and
 * step must follow each command for the app to react. The loop polls every 50 ms even without
 * input, so messages from the server keep being handled and printed.
 */
package com.ralneria;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.actionbarsherlock.internal.widget.IcsSpinner;
import com.ralneria.controllers.notify.sound.Sound;
import com.ralneria.views.activitys.Main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: runs the app under Robolectric, its host, from the launcher activity Main, and prints
 * what the screen shows whenever it changes. Commands on standard input: type ID TEXT, tap ID,
 * item LIST_ID POSITION, menu ITEM_ID, back, account NAME TOKEN [FRESH_TOKEN], push KEY=VALUE...,
 * network on|off, quit. Toasts, notifications, sounds and vibrations print as they come. Not part
 * of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SignInService.class)
public class Launcher {

    /**
     * A JUnit test only so that RobolectricTestRunner builds the app's environment; it returns on
     * quit, at the end of input, or once no screen is left.
     */
    @Test
    public void run() throws Exception {
        BlockingQueue<String> input = new LinkedBlockingQueue<>();
        // Reads stdin on its own thread because readLine blocks while the loop must keep stepping
        // the app; lines pass through a thread-safe queue to the test thread, which alone touches
        // the app.
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) {
                    input.add(line.trim());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // End of input or a read error still queues quit, so the loop ends instead of polling
            // forever.
            input.add("quit");
        });
        // A daemon, so a reader still blocked on stdin does not keep the JVM alive after run
        // returns.
        reader.setDaemon(true);
        reader.start();

        Host host = new Host();
        host.launch(Main.class);
        String shown = "";
        // poll gives null after 50 ms without input; that becomes the empty command, which does
        // nothing, but step still runs.
        for (String line = ""; !"quit".equals(line); line = input.poll(50, TimeUnit.MILLISECONDS)) {
            line = line == null ? "" : line;
            // At most three words, so type keeps the rest of the line, spaces included, as its
            // text: "type message hello there" gives word[2] "hello there".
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
                        int position = Integer.parseInt(word[2]);
                        View view = host.view(word[1]);
                        if (view instanceof IcsSpinner) {
                            // A tap on that row of the spinner's drop-down.
                            IcsSpinner spinner = (IcsSpinner) view;
                            spinner.setSelection(position);
                            spinner.performItemClick(null, position, spinner.getItemIdAtPosition(position));
                        } else {
                            AdapterView<?> list = (AdapterView<?>) view;
                            // Position counts from the adapter's start, while children are only
                            // the visible rows: position 12 with first visible position 10 is
                            // child 2.
                            list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
                        }
                        break;
                    case "menu":
                        host.menu(word[1]);
                        break;
                    case "back":
                        host.screen().onBackPressed();
                        break;
                    case "rotate":
                        host.rotate();
                        break;
                    case "account":
                        // The device gets a Google account, whose token its sign-in service hands out,
                        // and the fresh one once that token is invalidated.
                        Account account = new Account(word[1], "com.google");
                        // word[2] holds the rest of the line, so it is split again: the first
                        // token is the one handed out, a second one is the fresh token.
                        String[] tokens = word[2].split(" +");
                        AccountManager accountManager = AccountManager.get(host.screen());
                        Shadows.shadowOf(accountManager).addAccount(account);
                        accountManager.setAuthToken(account, "oauth2:https://www.googleapis.com/auth/userinfo.email", tokens[0]);
                        // Shadow.extract yields the SignInService shadow that @Config installs for
                        // AccountManager.
                        if (tokens.length > 1) {
                            ((SignInService) Shadow.extract(accountManager)).setFreshToken(account, tokens[1]);
                        }
                        break;
                    case "push":
                        // substring(5) drops "push" and its space; splitting on spaces and '='
                        // turns "cmd=sellerRoom selId=101" into alternating keys and values, the
                        // pairs Host.push expects.
                        host.push("com.google.android.c2dm.intent.RECEIVE", line.substring(5).trim().split("[ =]+"));
                        break;
                    case "network":
                        // Only the shadow's state changes, so a CONNECTIVITY_ACTION broadcast is
                        // sent for the app's receivers to learn of it.
                        Host.network(word[1].equals("on"));
                        host.screen().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
                        break;
                    case "":
                        break;
                    default:
                        System.out.println("? commands: type ID TEXT | tap ID | item LIST_ID POSITION | menu ITEM_ID | back | rotate"
                                + " | account NAME TOKEN [FRESH_TOKEN] | push KEY=VALUE... | network on|off | quit");
                }
            } catch (RuntimeException e) {
                // A bad command, such as a missing word or an unknown id, prints its exception and
                // the loop goes on.
                System.out.println("? " + e);
            }
            // Runs after every line, blank ones included, so started activities, services and
            // results are carried out before the screen is read.
            host.step();
            device();
            // No activity left means the app finished its last screen, so the run ends.
            if (host.screen() == null) {
                break;
            }
            String screen = host.screen().getClass().getSimpleName() + ": " + host.texts();
            // Prints only on change, so the 50 ms polling does not repeat an unchanged screen.
            if (!screen.equals(shown)) {
                System.out.println(screen);
                shown = screen;
            }
        }
        host.close();
    }

    /**
     * Compared by identity, not equals, so each posted notification object prints once however
     * many passes see it.
     */
    private final Set<Notification> posted = Collections.newSetFromMap(new IdentityHashMap<>());

    /**
     * How many toasts are already printed; each pass prints from this index on.
     */
    private int toastsShown;

    /**
     * Prints what the device shows or plays beside the screen: each toast shown, each notification
     * posted, and each sound and vibration played on its own.
     */
    private void device() {
        Application app = RuntimeEnvironment.getApplication();
        List<Toast> toasts = Shadows.shadowOf(app).getShownToasts();
        for (; toastsShown < toasts.size(); toastsShown++) {
            System.out.println("[toast] " + ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsShown)), "text"));
        }
        for (Notification notification : Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (posted.add(notification)) {
                System.out.println("[notification] " + notification.tickerText + " | " + Shadows.shadowOf(notification).getContentTitle()
                        + " | " + Shadows.shadowOf(notification).getContentText() + " | sound " + (notification.sound != null ? "on" : "off")
                        + " | vibration " + (notification.vibrate != null ? "on" : "off"));
            }
        }
        // Sound keeps its SoundPool in a private static field, read by reflection; it is null
        // until Sound has created it.
        SoundPool soundPool = ReflectionHelpers.getStaticField(Sound.class, "soundPool");
        if (soundPool != null) {
            ShadowSoundPool played = Shadows.shadowOf(soundPool);
            for (int raw : new int[] {R.raw.chat, R.raw.message}) {
                // One line per recorded playback of each raw resource; clearPlayed then empties
                // the record so the next pass prints only new ones.
                for (int i = played.getResourcePlaybacks(raw).size(); i > 0; i--) {
                    System.out.println("[sound] " + app.getResources().getResourceEntryName(raw));
                }
            }
            played.clearPlayed();
        }
        long[] pattern = Shadows.shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern();
        if (pattern != null) {
            System.out.println("[vibration] " + Arrays.toString(pattern));
            // Clears the recorded pattern so the same vibration is not printed again on the next
            // pass.
            ShadowVibrator.reset();
        }
    }
}
