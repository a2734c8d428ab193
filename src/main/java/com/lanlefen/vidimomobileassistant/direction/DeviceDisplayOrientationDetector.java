/*
 * Turns the base detector's rotation changes into calls on an optional Consumer listener, and can
 * replay the last known rotation to that listener on demand.
 */
package com.lanlefen.vidimomobileassistant.direction;

import android.app.Activity;

import com.lanlefen.vidimomobileassistant.interfaces.Consumer;

public class DeviceDisplayOrientationDetector extends DisplayOrientationDetector {

    private static final String TAG = "DeviceDisplayOrientationDetector";


    private Consumer<Integer> mDeviceOrientationListener;

    public DeviceDisplayOrientationDetector(Activity activity) {
        super(activity);
    }

    @Override
    public void onDisplayOrientationChanged(int displayOrientation) {
        // With no listener set, a change is dropped rather than kept for a later listener.
        if (mDeviceOrientationListener != null) {
            mDeviceOrientationListener.accept(displayOrientation);
        }
    }

    /**
     * Replays the stored rotation (0 before any sensor reading) to the current listener.
     */
    public void updateDisplayOrientation() {
        onDisplayOrientationChanged(getLastKnownDisplayOrientation());
    }

    public void setDeviceOrientationListener(Consumer<Integer> deviceOrientationListener) {
        mDeviceOrientationListener = deviceOrientationListener;
    }
}
