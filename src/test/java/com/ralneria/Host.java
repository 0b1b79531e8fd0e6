package com.ralneria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.Window;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import com.ralneria.controllers.App;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part, as Android does it for the app: the device's networks, starting each activity
 * and service the app starts, finishing and stopping them, handing results back, and delivering
 * the main thread's messages. Also reads what the current screen shows.
 */
public final class Host {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    public Host() {
        network(true);
        // A phone's screen starts in touch mode.
        ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(true);
    }

    public static void network(boolean connected) {
        ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivityManager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, networkInfo(ConnectivityManager.TYPE_MOBILE, "MOBILE", false));
        shadowOf(connectivityManager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, networkInfo(ConnectivityManager.TYPE_WIFI, "WIFI", connected));
    }

    private static NetworkInfo networkInfo(int type, String typeName, boolean connected) {
        NetworkInfo networkInfo = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0,
                connected, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        ReflectionHelpers.setField(networkInfo, "mTypeName", typeName);
        return networkInfo;
    }

    /**
     * Starts an activity as the launcher does, then runs until the app is idle.
     */
    public Activity launch(Class<? extends Activity> activity) {
        app.startActivity(new Intent(app, activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        step();
        return screen();
    }

    public Activity screen() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
    }

    public <T extends Service> T service(Class<T> service) {
        ServiceController<? extends Service> controller = services.get(service.getName());
        return controller == null ? null : service.cast(controller.get());
    }

    /**
     * Delivers the main thread's messages and does what the app asked of the host, until nothing
     * is left.
     */
    @SuppressWarnings("unchecked")
    public void step() {
        for (boolean busy = true; busy; ) {
            busy = false;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            draw();
            for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; busy = true) {
                Intent intent = delivered(started);
                String name = intent.getComponent().getClassName();
                if (!services.containsKey(name)) {
                    services.put(name, Robolectric.buildService((Class<? extends Service>) load(name), intent).create());
                }
                services.get(name).withIntent(intent).startCommand(0, 1);
            }
            for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; busy = true) {
                ServiceController<? extends Service> controller = services.remove(intent.getComponent().getClassName());
                if (controller != null) {
                    controller.destroy();
                }
            }
            for (String name : new ArrayList<>(services.keySet())) {
                if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
                    services.remove(name).destroy();
                }
            }
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; busy = true) {
                activities.add(Robolectric.buildActivity((Class<? extends Activity>) load(intent.getComponent().getClassName()), delivered(intent)).setup());
            }
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity activity = activities.get(i).get();
                if (activity.isFinishing()) {
                    activities.remove(i).pause().stop().destroy();
                    if (i == activities.size() && i > 0 && shadowOf(activity).getResultIntent() != null) {
                        shadowOf(screen()).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(), delivered(shadowOf(activity).getResultIntent()));
                    }
                    busy = true;
                }
            }
        }
    }

    /**
     * An intent as Android hands it from one component to another: through a parcel, so the
     * receiver gets copies of its extras.
     */
    private Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            copy.setExtrasClassLoader(app.getClassLoader());
            return copy;
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Draws a frame of the screen, which moves what animates on it.
     */
    private void draw() {
        View decorView = screen() == null ? null : screen().getWindow().getDecorView();
        if (decorView != null && decorView.getWidth() > 0 && decorView.getHeight() > 0) {
            decorView.draw(new Canvas(Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    /**
     * Runs the app until the condition holds, as messages from the server come in.
     */
    public void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        for (step(); !condition.getAsBoolean(); step()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; the screen shows: " + texts());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public View view(String id) {
        int resource = app.getResources().getIdentifier(id, "id", app.getPackageName());
        if (resource == 0) {
            resource = app.getResources().getIdentifier(id, "id", "android");
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(resource) : null;
        return view != null ? view : screen().findViewById(resource);
    }

    public void type(String id, String text) {
        ((EditText) view(id)).setText(text);
    }

    /**
     * Taps a view as a finger does: the tap reaches the view, or the nearest clickable view that
     * holds it.
     */
    public void tap(String id) {
        View view = view(id);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        step();
    }

    /**
     * Hands an intent from Google's push service to the app's GCMIntentService, as Android does,
     * and waits until the service has handled it.
     */
    public void push(String action, String... extras) {
        Intent intent = new Intent(action).setClassName(app, app.getPackageName() + ".GCMIntentService");
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        app.startService(intent);
        until(() -> !services.containsKey(intent.getComponent().getClassName()));
    }

    /**
     * Rebuilds the screen from its saved state, as Android does on a rotation.
     */
    public void rotate() {
        activities.get(activities.size() - 1).recreate();
        step();
    }

    /**
     * Picks an item of the screen's options menu, as a tap on it in the action bar does.
     */
    public void menu(String id) {
        int resource = app.getResources().getIdentifier(id, "id", app.getPackageName());
        screen().getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, resource, 0);
        step();
    }

    /**
     * The texts the screen and a dialog over it show.
     */
    public String texts() {
        StringBuilder texts = new StringBuilder();
        texts(screen().getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.append("\n[dialog]");
            texts(dialog.getWindow().getDecorView(), texts);
        }
        return texts.toString();
    }

    private static void texts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText().length() > 0 || !(view instanceof EditText) ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                texts.append(texts.length() > 0 ? " | " : "").append(text);
            }
        } else if (view.getContentDescription() != null && !(view instanceof ViewGroup)) {
            texts.append(texts.length() > 0 ? " | " : "").append('[').append(view.getContentDescription()).append(']');
        }
        if (view instanceof Checkable) {
            texts.append(texts.length() > 0 ? " | " : "").append(((Checkable) view).isChecked() ? "[x]" : "[ ]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Ends the run: closes the app's socket, as the system does when it stops the app.
     */
    public void close() {
        if (App.getWebSocket() != null) {
            App.getWebSocket().disconnect();
        }
        for (ServiceController<? extends Service> controller : services.values()) {
            controller.destroy();
        }
    }

    private static Class<?> load(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
