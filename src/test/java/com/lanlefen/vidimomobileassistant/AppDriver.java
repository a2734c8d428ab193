package com.lanlefen.vidimomobileassistant;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlefen.vidimomobileassistant.ui.view.BaseWebView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Drives the app under Robolectric as a user would: starts it (App, then MainActivity), reads what the
 * screen shows, taps, types and goes back. Used by the start (Start) and by the tests.
 */
public class AppDriver {
    public ActivityController<MainActivity> controller;
    public MainActivity activity;
    /** MainActivity, then the app's own activities started over it, top last. */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    /** Grants what MainActivity asks for, as a user answering the system dialog would. */
    public static void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadow = org.robolectric.Shadows.shadowOf(app);
        shadow.grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.POST_NOTIFICATIONS);
        // All-files access, which the user grants on its settings page.
        Shadows.shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    /** The host's part: the phone is on the Wi-Fi network ssid, as the system reports it (call before launch). */
    public static void joinWifi(String ssid) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        Shadows.shadowOf(cm).setActiveNetworkInfo(info);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        Shadows.shadowOf(app.getSystemService(WifiManager.class))
                .setConnectionInfo(new WifiInfo.Builder().setSsid(ssid.getBytes()).build());
        app.sendStickyBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
    }

    public MainActivity launch() {
        // The phone's shared storage, and its media volume, halfway up.
        ShadowEnvironment.addExternalDir("emulated/0");
        AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, 0);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        stack.add(controller);
        // As Android does, a network callback registered while a Wi-Fi network is up hears of it.
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        Network network = cm.getActiveNetwork();
        NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
        if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            for (ConnectivityManager.NetworkCallback callback : Shadows.shadowOf(cm).getNetworkCallbacks()) {
                callback.onAvailable(network);
            }
        }
        idle(300);
        return activity;
    }

    /** Runs the main looper for about the given time, so work posted from other threads lands. */
    public void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            // The app's timers (Handler delays) run on Robolectric's clock, so it moves on as time passes.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
        ShadowLooper.idleMainLooper();
        follow();
    }

    /** The activity on top: MainActivity or one of the app's own activities started over it. */
    public Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /**
     * As Android does: an activity of this app that the top one starts comes up over it, and when the
     * top one finishes, its result goes back to the one below, which comes back.
     */
    private void follow() {
        Activity top = top();
        Intent next = Shadows.shadowOf(top).peekNextStartedActivity();
        if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(top.getPackageName())) {
            Shadows.shadowOf(top).getNextStartedActivity();
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            below.pause();
            try {
                stack.add(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            below.stop();
            below.get().getWindow().getDecorView().setVisibility(View.INVISIBLE);
            ShadowLooper.idleMainLooper();
        } else if (top.isFinishing() && stack.size() > 1) {
            ActivityController<? extends Activity> finished = stack.remove(stack.size() - 1);
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            finished.pause();
            Shadows.shadowOf(below.get()).receiveResult(finished.getIntent(), Shadows.shadowOf(top).getResultCode(),
                    Shadows.shadowOf(top).getResultIntent());
            below.get().getWindow().getDecorView().setVisibility(View.VISIBLE);
            below.restart().resume();
            finished.stop().destroy();
            ShadowLooper.idleMainLooper();
        }
    }

    /** Idles until the condition holds, at most timeoutMs; returns whether it held. */
    public boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            idle(20);
        }
        return condition.getAsBoolean();
    }

    /** The root views of every window showing (the activity, dialogs, pop-ups), bottom first. */
    @SuppressWarnings("unchecked")
    public static List<View> windows() {
        try {
            Field f = WindowManagerGlobal.class.getDeclaredField("mViews");
            f.setAccessible(true);
            List<View> views = new ArrayList<>((List<View>) f.get(WindowManagerGlobal.getInstance()));
            views.removeIf(v -> !v.isShown());
            return views;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String idName(View v) {
        if (v.getId() == View.NO_ID) {
            return "";
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The visible texts of every window, one line each: "id: text". */
    public static List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View root : windows()) {
            collect(root, out);
        }
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                String state = v.isEnabled() ? "" : " (disabled)";
                out.add(idName(v) + ": " + t + state);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    public static String latestToast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        Toast toast = ShadowToast.getLatestToast();
        if (t == null && toast != null && toast.getView() != null) {
            // A toast with its own view (as the app's ToastUtils makes) shows its text in android:id/message.
            TextView message = toast.getView().findViewById(android.R.id.message);
            t = message == null ? null : message.getText();
        }
        return t == null ? null : t.toString();
    }

    /** The topmost shown view whose id name or text is the given word. */
    public static View find(String idOrText) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = find(roots.get(i), idOrText);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static View find(View v, String key) {
        if (!v.isShown()) {
            return null;
        }
        if (key.equals(idName(v))
                || (v instanceof TextView && key.contentEquals(((TextView) v).getText()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View found = find(g.getChildAt(i), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view; a text inside a clickable row taps the row. */
    public boolean click(String idOrText) {
        View v = find(idOrText);
        while (v != null && !v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        if (v == null) {
            return false;
        }
        boolean done = v.performClick();
        idle(200);
        return done;
    }

    /** Taps the child (or the whole row) of a list's item at the given position. */
    public boolean clickItem(String listId, int position, String childId) {
        View list = find(listId);
        if (!(list instanceof RecyclerView)) {
            return false;
        }
        RecyclerView.ViewHolder holder = ((RecyclerView) list).findViewHolderForAdapterPosition(position);
        if (holder == null) {
            return false;
        }
        View target = childId == null ? holder.itemView : find(holder.itemView, childId);
        boolean done = target != null && target.performClick();
        idle(200);
        return done;
    }

    public boolean type(String id, String text) {
        View v = find(id);
        if (!(v instanceof EditText)) {
            return false;
        }
        ((EditText) v).setText(text);
        idle(100);
        return true;
    }

    public void back() {
        Activity top = top();
        top.onBackPressed();
        idle(200);
    }

    /** MainActivity's web view, the director's page (it keeps running while another activity is on top). */
    public WebView webView() {
        return webView(activity.getWindow().getDecorView());
    }

    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView found = webView(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The page's part (its JavaScript does not run here): a message of the director's page,
     * window.android.jsCallAndroid(JSON.stringify(message)).
     */
    public void js(String json) {
        Object bridge = Shadows.shadowOf(webView()).getJavascriptInterface("android");
        ((BaseWebView.DefaultJsCallAndroidApi) bridge).jsCallAndroid(json);
        idle(200);
    }

    /**
     * A tap on a download link of the page: the web view hands the link to the download listener,
     * with the type and length the server reports for it (none when the server no longer has it).
     */
    public void download(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        boolean found = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        String type = found ? connection.getContentType() : null;
        long length = found ? connection.getContentLengthLong() : -1;
        connection.disconnect();
        Shadows.shadowOf(webView()).getDownloadListener().onDownloadStart(url, "", "", type, length);
        idle(200);
    }

    /** Draws every shown window into one PNG. */
    public static File screenshot(File file) throws Exception {
        List<View> roots = windows();
        View base = roots.get(0);
        int w = Math.max(1, base.getWidth());
        int h = Math.max(1, base.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : roots) {
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
