package com.lanlefen.vidimomobileassistant.ui.camera.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Turns touches on the preview into pinch zoom, tap, double tap and long press callbacks.
 * Coordinates are relative to the touched view.
 */
public class CameraXPreviewViewTouchListener implements View.OnTouchListener {
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleGestureDetector;
    private CustomTouchListener mCustomTouchListener;

    public CameraXPreviewViewTouchListener(Context context) {
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Confirmed only once the double-tap timeout has passed without a second tap.
                if (mCustomTouchListener != null) {
                    mCustomTouchListener.click(e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mCustomTouchListener != null) {
                    mCustomTouchListener.doubleClick(e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mCustomTouchListener != null) {
                    mCustomTouchListener.longClick(e.getX(), e.getY());
                }
            }
        });
        mScaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The receiver adds the value to the current zoom ratio, so the change since the
                // last event is passed: above 0 when the fingers spread, below 0 when they pinch.
                if (mCustomTouchListener != null) {
                    mCustomTouchListener.zoom(detector.getScaleFactor() - 1f);
                }
                return true;
            }
        });
    }

    public void setCustomTouchListener(CustomTouchListener customTouchListener) {
        this.mCustomTouchListener = customTouchListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A second finger cancels the pending tap and long press in the gesture detector.
        mScaleGestureDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    public interface CustomTouchListener {
        /**
         * @param delta change to add to the zoom ratio
         */
        void zoom(float delta);

        void click(float x, float y);

        void doubleClick(float x, float y);

        void longClick(float x, float y);
    }
}
