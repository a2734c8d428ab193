package com.lanlefen.vidimomobileassistant;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlefen.vidimomobileassistant.host.SystemServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Drives the app under Robolectric as a user would: starts it (App, then MainActivity), reads what the
 * screen shows, taps, types and goes back. Used by the start (Start) and by the tests.
 */
public class AppDriver {
    public ActivityController<MainActivity> controller;
    public MainActivity activity;
    private final Set<String> refused = new HashSet<>();

    /** Grants what MainActivity asks for, as a user answering the system dialog would. */
    public static void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadow = org.robolectric.Shadows.shadowOf(app);
        shadow.grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.POST_NOTIFICATIONS);
        // and "all files access", which Android 11 and later grant in Settings
        org.robolectric.Shadows.shadowOf(app.getSystemService(AppOpsManager.class)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid, app.getPackageName(),
                AppOpsManager.MODE_ALLOWED);
    }

    /**
     * The user refuses the system's permission dialog, if the app has one up. As on Android 11 and
     * later, a second refusal is final: the app may not ask again (no rationale to show).
     * Returns the permissions refused, or null when no request was waiting.
     */
    public String[] denyPermissions() {
        ShadowActivity shadow = org.robolectric.Shadows.shadowOf(activity);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        ShadowActivity.IntentForResult dialog = shadow.getNextStartedActivityForResult();
        while (dialog != null && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(dialog.intent.getAction())) {
            dialog = shadow.getNextStartedActivityForResult();
        }
        if (request == null || dialog == null) {
            return null;
        }
        ShadowPackageManager pm = org.robolectric.Shadows.shadowOf(activity.getPackageManager());
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = PackageManager.PERMISSION_DENIED;
            pm.setShouldShowRequestPermissionRationale(request.requestedPermissions[i],
                    refused.add(request.requestedPermissions[i]));
        }
        // the dialog's answer, as the system's permission controller returns it
        shadow.receiveResult(dialog.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        idle(200);
        return request.requestedPermissions;
    }

    /**
     * The phone joins the Wi-Fi the director is on: Wi-Fi becomes the active network and the
     * registered network callbacks hear of it, as Android tells them (Robolectric's active network is
     * mobile, and it calls no callback by itself).
     */
    public static void joinWifi() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        ShadowConnectivityManager shadow = org.robolectric.Shadows.shadowOf(cm);
        shadow.setActiveNetworkInfo(cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI));
        for (ConnectivityManager.NetworkCallback callback : shadow.getNetworkCallbacks()) {
            callback.onAvailable(cm.getActiveNetwork());
        }
    }

    public MainActivity launch() {
        ShadowEnvironment.addExternalDir("emulated");   // the phone's shared storage, which Robolectric lacks
        // Frames come as the clock reaches them (an endless animation would otherwise never let
        // the looper go idle).
        ShadowChoreographer.setPaused(true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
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

    /**
     * Leaves the app (pause, stop, destroy): its managers and the native library are released. The
     * app's singletons outlive a test in Robolectric's sandbox, so every test that launches calls
     * this at its end, or the next test finds them still bound to this test's Application.
     */
    public void finish() {
        controller.pause().stop().destroy();
        idle(50);
    }

    /**
     * Runs the main looper for about the given time, so work posted from other threads lands. The
     * app's clock moves with real time, so delayed work and animation frames come when they are due.
     */
    public void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        long last = System.currentTimeMillis();
        do {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            long now = System.currentTimeMillis();
            ShadowLooper.idleMainLooper(now - last, TimeUnit.MILLISECONDS);
            last = now;
            SystemServer.serve(activity);
        } while (last < end);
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

    /** The text of the latest toast, a plain one or one with a view of its own. */
    public static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        CharSequence t = ShadowToast.getTextOfLatestToast();
        if ((t == null || t.length() == 0) && toast != null && toast.getView() != null) {
            return viewText(toast.getView());
        }
        return t == null ? null : t.toString();
    }

    private static String viewText(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(viewText(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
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
        v.performClick();   // false when the view has no click listener of its own (a switch, say)
        idle(200);
        return true;
    }

    /** Touches the middle of the view with a finger (down, then up), as on the screen itself. */
    public boolean touch(String idOrText) {
        View v = find(idOrText);
        if (v == null) {
            return false;
        }
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, v.getWidth() / 2f, v.getHeight() / 2f, 0);
            v.dispatchTouchEvent(event);
            event.recycle();
        }
        idle(200);
        return true;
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

    /** The back key, to the topmost window that takes keys (a focusable pop-up, a dialog or the activity). */
    public void back() {
        List<View> roots = windows();
        View target = null;
        for (int i = roots.size() - 1; i >= 0 && target == null; i--) {
            ViewGroup.LayoutParams lp = roots.get(i).getLayoutParams();
            if (!(lp instanceof WindowManager.LayoutParams)
                    || (((WindowManager.LayoutParams) lp).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                target = roots.get(i);
            }
        }
        if (target == null) {
            activity.onBackPressed();
        } else {
            target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        idle(200);
    }

    /** The first WebView showing, or null. */
    private static WebView webView(View v) {
        if (v instanceof WebView && v.isShown()) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static WebView webView() {
        for (View root : windows()) {
            WebView found = webView(root);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The page in the app's WebView calls the app, as its script does with window.OBJECT.METHOD(arg):
     * Robolectric's WebView loads and runs no page, so the host makes the page's calls.
     */
    public boolean pageCalls(String objectDotMethod, String arg) throws Exception {
        WebView web = webView();
        String[] name = objectDotMethod.split("\\.", 2);
        Object bridge = web == null || name.length < 2 ? null
                : org.robolectric.Shadows.shadowOf(web).getJavascriptInterface(name[0]);
        if (bridge == null) {
            return false;
        }
        bridge.getClass().getMethod(name[1], String.class).invoke(bridge, arg);
        idle(200);
        return true;
    }

    /** The user taps a download link on the page in the app's WebView. */
    public boolean pageDownloads(String url) {
        WebView web = webView();
        DownloadListener listener = web == null ? null : org.robolectric.Shadows.shadowOf(web).getDownloadListener();
        if (listener == null) {
            return false;
        }
        listener.onDownloadStart(url, "", "", "", 0);
        idle(200);
        return true;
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
