/*
 * Callback contract for receiving screen capture state changes and a reported long time value.
 */
package com.lanlefen.vidimomobileassistant.screencapture;

import com.lanlefen.vidimomobileassistant.screencapture.constant.ScreenCaptureState;

public interface ScreenCaptureObserver {
    void onStateChanged(ScreenCaptureState state);
    void reportTime(long time);
}
