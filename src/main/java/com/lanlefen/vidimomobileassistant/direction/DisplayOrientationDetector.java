/*
 * Turns raw device tilt angles from an OrientationEventListener into one of four rotations, 0, 90,
 * 180 or 270 degrees, and reports only changes. enable and disable switch both the sensor listener
 * and a flag checked in each callback. A new rotation is first stored as the last known value and
 * then passed to the abstract onDisplayOrientationChanged that subclasses implement.
 */
package com.lanlefen.vidimomobileassistant.direction;

import android.app.Activity;
import android.util.SparseIntArray;
import android.view.OrientationEventListener;
import android.view.Surface;

import com.blankj.utilcode.util.LogUtils;

public  abstract class DisplayOrientationDetector {

    private int mLastKnownDisplayOrientation = 0;
    private final OrientationEventListener mOrientationEventListener;
    private boolean mEnable;
    /**
     * Maps the Surface rotation constants to their degree values.
     */
    static final SparseIntArray DISPLAY_ORIENTATIONS = new SparseIntArray();
    static {
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_0, 0);
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_90, 90);
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_180, 180);
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_270, 270);
    }

    public DisplayOrientationDetector(Activity activity) {
        mOrientationEventListener = new OrientationEventListener(activity) {
            // Starts at -1, outside the four rotations, so the first valid reading always
            // dispatches; disable does not reset it, so after re-enabling, an unchanged rotation
            // is not reported again.
            private int mLastKnownRotation = -1;

            @Override
            public void onOrientationChanged(int orientation) {
                if (!mEnable) {
                    return;
                }

                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                final int rotation;
                // Buckets: 0 below 45 or above 315, 270 for 226 to 315, 180 for 136 to 225, 90 for
                // 45 to 135; for example 300 gives 270 and 45 gives 90.
                if (orientation < 45 || orientation > 315) {
                    rotation = 0;
                }else {
                    if(orientation > 225) {
                        rotation = 270;
                    }else {
                        if( orientation > 135) {
                            rotation = 180;
                        }else {
                            rotation = 90;
                        }
                    }

                }

                if (mLastKnownRotation != rotation) {
                    mLastKnownRotation = rotation;
                    LogUtils.d("DisplayOrientationDetector " +rotation );
                    dispatchOnDisplayOrientationChanged(rotation);
                }
            }
        };
    }

    public void enable() {
        mEnable = true;
        mOrientationEventListener.enable();
    }

    public void disable() {
        mEnable = false;
        mOrientationEventListener.disable();
    }

    public abstract void onDisplayOrientationChanged(int displayOrientation);

    public int getLastKnownDisplayOrientation() {
        return mLastKnownDisplayOrientation;
    }

    void dispatchOnDisplayOrientationChanged(int displayOrientation) {
        mLastKnownDisplayOrientation = displayOrientation;
        onDisplayOrientationChanged(displayOrientation);
    }
}
