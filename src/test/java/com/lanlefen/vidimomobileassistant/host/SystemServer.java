/*
 * Stands in for the system server under Robolectric, driven by polling: each serve() call first
 * resets its static state if the application instance has changed, then settles a pending
 * screen-capture request from the given activity, then drains the started- and stopped-service
 * queues. Started services live in a map of controllers keyed by class name, so every poll acts on
 * the same instances. Tests reach the running services through service() and the granted
 * projections through projections.
 */
package com.lanlefen.vidimomobileassistant.host;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.media.projection.IMediaProjectionCallback;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.RemoteException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host's part: what Android's system server does and Robolectric does not. It runs the app's
 * started services (create, onStartCommand, and onDestroy after stopService or stopSelf), and it
 * is the screen-capture consent dialog, answered as the user does (refused when consent is false),
 * which hands the app a screen projection on consent. Call serve() whenever the main looper idles.
 */
public final class SystemServer {
    /** The user's answer to the screen-capture consent dialog. */
    public static boolean consent = true;
    /** Every projection granted so far, newest last. */
    public static final List<Projection> projections = new CopyOnWriteArrayList<>();

    /**
     * One controller per service class, in the order first started; a repeated start of a running
     * service reuses its controller and only runs onStartCommand again.
     */
    private static final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    /**
     * Shared by all services and never reset, so the first start of a run gets 1 and each later
     * start, of any service, gets the next number.
     */
    private static int startId;
    /**
     * The application seen by the last serve() call, used to notice when a new application has
     * been created.
     */
    private static Context application;

    private SystemServer() {
    }

    public static void serve(Activity activity) {
        // A different application means a new app process, so the services and projections kept
        // for the old one are forgotten.
        if (application != RuntimeEnvironment.getApplication()) {
            application = RuntimeEnvironment.getApplication();
            services.clear();
            projections.clear();
        }
        // With no activity there is no consent dialog to answer, and only the services are run.
        if (activity != null) {
            answerConsent(activity);
        }
        runServices();
    }

    /** The running instance of a started service, or null. */
    public static Service service(Class<? extends Service> type) {
        ServiceController<? extends Service> controller = services.get(type.getName());
        return controller == null ? null : controller.get();
    }

    private static void answerConsent(Activity activity) {
        ShadowActivity shadow = Shadows.shadowOf(activity);
        // Peeking leaves an unrelated activity request queued; only the request at the head of the
        // queue is checked, so a consent request behind another one waits for a later poll.
        ShadowActivity.IntentForResult asked = shadow.peekNextStartedActivityForResult();
        MediaProjectionManager manager = activity.getSystemService(MediaProjectionManager.class);
        if (asked == null || asked.intent.getComponent() == null
                || !asked.intent.getComponent().equals(manager.createScreenCaptureIntent().getComponent())) {
            return;
        }
        // The request is the consent dialog, so it is taken off the queue to be answered exactly
        // once.
        shadow.getNextStartedActivityForResult();
        if (!consent) {
            // A refusal returns RESULT_CANCELED with no data.
            shadow.receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
            return;
        }
        Projection projection = new Projection();
        projections.add(projection);
        Bundle extras = new Bundle();
        // The projection binder goes back in the result data under the extra key the projection
        // manager defines.
        extras.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, projection);
        shadow.receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtras(extras));
    }

    private static void runServices() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowApplication shadow = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        while ((intent = shadow.getNextStartedService()) != null) {
            ComponentName component = intent.getComponent();
            // Intents with no component, or for another package, are taken off the queue and
            // dropped.
            if (component == null || !component.getPackageName().equals(app.getPackageName())) {
                continue;
            }
            ServiceController<? extends Service> controller = services.get(component.getClassName());
            if (controller == null) {
                // create() runs onCreate before the first onStartCommand, and the controller is
                // stored so that later starts find it.
                controller = Robolectric.buildService(serviceClass(component), intent).create();
                services.put(component.getClassName(), controller);
            }
            // For example, two starts of one service in the same poll run onStartCommand on a
            // single instance with start ids n and n+1.
            controller.withIntent(intent).startCommand(0, ++startId);
        }
        // Stops are handled after starts, so a service started and stopped in the same poll ends
        // up destroyed.
        while ((intent = shadow.getNextStoppedService()) != null) {
            if (intent.getComponent() != null) {
                stop(intent.getComponent().getClassName());
            }
        }
        // The keys are copied because stop() removes entries while the loop runs; this catches
        // services that called stopSelf.
        for (String name : new ArrayList<>(services.keySet())) {
            if (Shadows.shadowOf(services.get(name).get()).isStoppedBySelf()) {
                stop(name);
            }
        }
    }

    private static void stop(String name) {
        // Stopping a service that is not running does nothing.
        ServiceController<? extends Service> controller = services.remove(name);
        if (controller != null) {
            controller.destroy();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Service> serviceClass(ComponentName component) {
        try {
            return (Class<? extends Service>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            // A component whose class cannot be loaded fails the poll instead of being skipped.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A granted screen projection as the system's projection service keeps it: stopping it tells
     * every registered callback, as Android does.
     */
    public static class Projection extends IMediaProjection.Stub {
        /**
         * Callbacks added through start and through registerCallback share this list, and each one
         * is told on stop.
         */
        private final List<IMediaProjectionCallback> callbacks = new CopyOnWriteArrayList<>();
        public volatile boolean stopped;

        @Override
        public void start(IMediaProjectionCallback callback) {
            callbacks.add(callback);
        }

        @Override
        public void stop() throws RemoteException {
            // The flag is set before the callbacks run, so isValid already reports false inside
            // them.
            stopped = true;
            for (IMediaProjectionCallback callback : callbacks) {
                callback.onStop();
            }
        }

        @Override
        public boolean canProjectAudio() {
            return true;
        }

        @Override
        public boolean canProjectVideo() {
            return true;
        }

        @Override
        public boolean canProjectSecureVideo() {
            // Audio and ordinary video may be captured; secure video may not.
            return false;
        }

        @Override
        public int applyVirtualDisplayFlags(int flags) {
            return flags;
        }

        @Override
        public void registerCallback(IMediaProjectionCallback callback) {
            callbacks.add(callback);
        }

        @Override
        public void unregisterCallback(IMediaProjectionCallback callback) {
            callbacks.remove(callback);
        }

        @Override
        public android.app.ActivityOptions.LaunchCookie getLaunchCookie() {
            return null;
        }

        @Override
        public int getTaskId() {
            return -1;
        }

        @Override
        public void setLaunchCookie(android.app.ActivityOptions.LaunchCookie cookie) {
        }

        @Override
        public void setTaskId(int taskId) {
        }

        @Override
        public boolean isValid() {
            return !stopped;
        }

        @Override
        public void notifyVirtualDisplayCreated(int displayId) {
        }
    }
}
