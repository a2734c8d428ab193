/*
 * Turns a continuous zoom speed into repeated zoom steps. A nonzero speed starts a java.util.Timer
 * that, 20 times per second, passes speed / 20 to the callback; the callback applies that delta
 * and returns the resulting ratio. The timer stops when the speed is set to zero, or when the
 * returned ratio equals the last one seen. Speed and ratio are volatile because the timer task
 * reads and writes them on the timer's own thread while callers set the speed from theirs.
 */
package com.lanlefen.vidimomobileassistant.ui.camera.page;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class CameraZoomRatioCalculation {
    private static final String TAG = CameraZoomRatioCalculation.class.getSimpleName();
    private Callback mCallback;
    private volatile float mZoomChangeSpeed;
    private volatile float mZoomRatio;
    private Timer mZoomTimer;
    private TimerTask mZoomTimerTask = null;
    private int mRefreshCountInPerSecond = 20;
    /**
     * Derived once from the refresh count: 1000 / 20 = 50 ms between ticks.
     */
    private long mRefreshPeriodInMs = (long) (1000.0f / this.mRefreshCountInPerSecond);
    private double mMaxRate = 3.0d;

    public interface Callback {
        float onZoomRatioDeltaChange(float deltaZoomRatio);
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public void changeZoomChangeSpeed(float speed) {
        this.mZoomChangeSpeed = speed;
        if (Float.compare(speed, 0.0f) == 0) {
            stopTimer();
            Log.d(TAG, "changeZoomChangeSpeed to " + speed + ", stopTimer");
            return;
        }
        // A second nonzero speed leaves the running timer in place, and the task picks up the new
        // speed on its next tick.
        startTimer();
    }

    private void startTimer() {
        if (this.mZoomTimer != null) {
            return;
        }
        this.mZoomTimerTask = new TimerTask() {

            @Override
            public void run() {
                if (Float.compare(CameraZoomRatioCalculation.this.mZoomChangeSpeed, 0.0f) == 0) {
                    CameraZoomRatioCalculation.this.stopTimer();
                    return;
                }
                // Speed is per second, so each tick gets a share of it: a speed of 2.0 gives 2.0 /
                // 20 = 0.1 per tick.
                float deltaPerTick = CameraZoomRatioCalculation.this.mZoomChangeSpeed / ((float) CameraZoomRatioCalculation.this.mRefreshCountInPerSecond);
                if (CameraZoomRatioCalculation.this.mCallback != null) {
                    float newZoomRatio = CameraZoomRatioCalculation.this.mCallback.onZoomRatioDeltaChange(deltaPerTick);
                    // An unchanged ratio means the zoom hit its limit
                    if (Float.compare(CameraZoomRatioCalculation.this.mZoomRatio, newZoomRatio) == 0) {
                        CameraZoomRatioCalculation.this.stopTimer();
                        Log.d(CameraZoomRatioCalculation.TAG, "zoomRatio:" + newZoomRatio + " to max or min, stopTimer");
                        return;
                    }
                    CameraZoomRatioCalculation.this.mZoomRatio = newZoomRatio;
                }
            }
        };
        this.mZoomTimer = new Timer();
        // A delay of 0 runs the first step at once rather than after one period.
        this.mZoomTimer.schedule(this.mZoomTimerTask, 0, this.mRefreshPeriodInMs);
    }

    private void stopTimer() {
        TimerTask timerTask = this.mZoomTimerTask;
        if (timerTask != null) {
            timerTask.cancel();
            this.mZoomTimerTask = null;
        }
        Timer timer = this.mZoomTimer;
        if (timer != null) {
            timer.purge();
            timer.cancel();
            this.mZoomTimer = null;
        }
    }
}
