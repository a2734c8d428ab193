package com.lanlefen.vidimomobileassistant.screencapture.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.lanlefen.vidimomobileassistant.screencapture.ScreenCaptureObserver;
import com.lanlefen.vidimomobileassistant.screencapture.config.ScreenCaptureConfig;
import com.lanlefen.vidimomobileassistant.screencapture.constant.RequestCode;
import com.lanlefen.vidimomobileassistant.screencapture.constant.ScreenCaptureState;
import com.lanlefen.vidimomobileassistant.screencapture.service.MediaProjectionService;
import com.lanlefen.vidimomobileassistant.utils.Utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Starts and stops the screen capture service and tracks its state. START and CAPTURING count as
 * started. Observers are called on the thread that reports a change.
 */
public final class MediaProjectionHelper {
    private static final String TAG = "MediaProjectionHelper";

    private static final MediaProjectionHelper INSTANCE = new MediaProjectionHelper();

    private final List<ScreenCaptureObserver> mObservers = new CopyOnWriteArrayList<>();
    private volatile ScreenCaptureState mState = ScreenCaptureState.END;
    private ScreenCaptureConfig mConfig;

    private MediaProjectionHelper() {
    }

    public static MediaProjectionHelper getInstance() {
        return INSTANCE;
    }

    public static MediaProjectionManager getManager() {
        return (MediaProjectionManager) Utils.getApplicationContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
    }

    public boolean isStarted() {
        ScreenCaptureState state = mState;
        return state == ScreenCaptureState.START || state == ScreenCaptureState.CAPTURING;
    }

    /**
     * Asks the user for screen capture permission; the answer comes back through the activity's
     * onActivityResult into onStartResult.
     */
    public void start(Activity activity, ScreenCaptureConfig config) {
        if (isStarted()) {
            Log.w(TAG, "start: already started");
            return;
        }
        mConfig = config;
        updateState(ScreenCaptureState.PREPARE);
        activity.startActivityForResult(getManager().createScreenCaptureIntent(), RequestCode.START_MEDIA_PROJECTION);
    }

    /**
     * Results of other requests are ignored. On consent the capture service is started as a
     * foreground service with ACTION_START; a refusal ends in END.
     */
    public void onStartResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RequestCode.START_MEDIA_PROJECTION) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            Log.w(TAG, "onStartResult: screen capture refused, resultCode " + resultCode);
            updateState(ScreenCaptureState.END);
            return;
        }
        MediaProjectionService.setResultCode(resultCode);
        MediaProjectionService.setResultData(data);
        MediaProjectionService.setScreenCaptureConfig(mConfig);
        Context context = Utils.getApplicationContext();
        Intent intent = new Intent(context, MediaProjectionService.class);
        intent.setAction(MediaProjectionService.ACTION_START);
        ContextCompat.startForegroundService(context, intent);
        updateState(ScreenCaptureState.START);
    }

    public void stop() {
        stopService();
    }

    /**
     * Called by the service once SRT could not be reconnected.
     */
    public void stopCastBecauseSrtDisconnect() {
        Log.w(TAG, "stopCastBecauseSrtDisconnect");
        stopService();
    }

    private void stopService() {
        Context context = Utils.getApplicationContext();
        context.stopService(new Intent(context, MediaProjectionService.class));
        updateState(ScreenCaptureState.END);
    }

    /**
     * Elapsed capture time in seconds; the first report moves START to CAPTURING.
     */
    public void updateTime(long seconds) {
        if (mState == ScreenCaptureState.START) {
            updateState(ScreenCaptureState.CAPTURING);
        }
        for (ScreenCaptureObserver observer : mObservers) {
            observer.reportTime(seconds);
        }
    }

    public void updateState(ScreenCaptureState state) {
        mState = state;
        for (ScreenCaptureObserver observer : mObservers) {
            observer.onStateChanged(state);
        }
    }

    public void addScreenCaptureObserver(ScreenCaptureObserver observer) {
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void removeScreenCaptureObserver(ScreenCaptureObserver observer) {
        mObservers.remove(observer);
    }
}
