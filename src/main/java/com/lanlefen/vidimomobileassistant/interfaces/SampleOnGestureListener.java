/*
 * GestureDetector listener that only logs each gesture callback under its tag, serving as a base
 * whose methods can be overridden one at a time.
 */
package com.lanlefen.vidimomobileassistant.interfaces;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.lanlefen.vidimomobileassistant.utils.Logger;

public class SampleOnGestureListener implements GestureDetector.OnGestureListener {

    private static final String TAG = "SampleOnGestureListener";

    /**
     * Returning true makes GestureDetector.onTouchEvent report the down event as handled, so a
     * view that returns that value keeps receiving the gesture's later events.
     */
    @Override
    public boolean onDown(MotionEvent motionEvent) {
        Logger.d(TAG,"onDown: ");
        return true;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
        Logger.d(TAG,"onShowPress: ");
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        Logger.d(TAG,"onSingleTapUp: ");
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        Logger.d(TAG,"onScroll: ");
        return true;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
        Logger.d(TAG,"onLongPress: ");
    }

    /**
     * v and v1 are the fling velocities along x and y; only the call itself is logged.
     */
    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        Logger.d(TAG,"onFling: ");
        return true;
    }
}
