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
import android.hardware.camera2.CameraAccessException;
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
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlefen.vidimomobileassistant.host.Phone;
import com.lanlefen.vidimomobileassistant.host.SystemServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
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
import android.media.AudioManager;
import com.lanlefen.vidimomobileassistant.ui.view.BaseWebView;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Drives the app under Robolectric as a user would: starts it (App, then MainActivity), reads what the
 * screen shows, taps, types and goes back. Used by the start (Start) and by the tests.
 */
public class AppDriver {
    public ActivityController<MainActivity> controller;
    public MainActivity activity;
    private final Set<String> refused = new HashSet<>();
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

    /** Starts the app on the host's phone (its cameras, encoders, storage and battery: host.Phone). */
    public MainActivity launch() {
        try {
            Phone.devices();
        } catch (CameraAccessException e) {
            throw new IllegalStateException(e);
        }
        // The phone's shared storage, and its media volume, halfway up.
        ShadowEnvironment.addExternalDir("emulated/0");
        AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, 0);
        // Frames come as the clock reaches them (an endless animation would otherwise never let
        // the looper go idle).
        ShadowChoreographer.setPaused(true);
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
        if (pressable(v)) {
            v.performClick();   // false when the view has no click listener of its own (a switch, say)
        }
        idle(200);
        return true;
    }

    /** A user cannot press a disabled control: says so, and the caller leaves it. */
    private static boolean pressable(View v) {
        if (!v.isEnabled()) {
            System.out.println("? disabled: " + idName(v));
        }
        return v.isEnabled();
    }

    /** Touches the middle of the view count times in a row (2: a double tap), through its window. */
    public boolean tap(String id, int count) {
        View v = find(id);
        if (v == null) {
            return false;
        }
        float[] at = middle(v);
        for (int i = 0; i < count; i++) {
            long down = SystemClock.uptimeMillis();
            touch(v, down, MotionEvent.ACTION_DOWN, at[0], at[1]);
            idle(60);
            touch(v, down, MotionEvent.ACTION_UP, at[0], at[1]);
            idle(60);
        }
        idle(400);
        return true;
    }

    /** Drags the view by dy pixels, holds it there for holdMs, then lets go. */
    public boolean drag(String id, float dy, long holdMs) {
        View v = find(id);
        return v != null && move(v, v.getWidth() / 2f, v.getHeight() / 2f, 0, dy, holdMs);
    }

    /** Presses the view x,y pixels from its top left, slides it dx pixels sideways, then lets go. */
    public boolean slide(String id, float x, float y, float dx) {
        View v = find(id);
        return v != null && move(v, x, y, dx, 0, 0);
    }

    /** Presses the view at x,y of its own, moves by dx,dy in five steps, holds it for holdMs, lets go. */
    private boolean move(View v, float x, float y, float dx, float dy, long holdMs) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x0 = at[0] + x;
        float y0 = at[1] + y;
        long down = SystemClock.uptimeMillis();
        touch(v, down, MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= 5; i++) {
            idle(20);
            touch(v, down, MotionEvent.ACTION_MOVE, x0 + dx * i / 5, y0 + dy * i / 5);
        }
        idle(holdMs);
        touch(v, down, MotionEvent.ACTION_UP, x0 + dx, y0 + dy);
        idle(200);
        return true;
    }

    private static float[] middle(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new float[]{at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f};
    }

    private static void touch(View v, long downTime, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        v.getRootView().dispatchTouchEvent(e);
        e.recycle();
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
        if (target != null && pressable(target)) {
            target.performClick();
        }
        idle(200);
        return target != null;
    }

    /** Taps a row of a settings page, types the value in its editor and confirms it. */
    public void edit(String row, String value) {
        click(row);
        type("etParameter", value);
        click("tvConfirm");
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
            top().onBackPressed();
        } else {
            target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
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
            // A window that would leave the screen is moved inside it, as Android's window manager does.
            canvas.translate(Math.max(0, Math.min(at[0], w - root.getWidth())),
                    Math.max(0, Math.min(at[1], h - root.getHeight())));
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
