// Stand-in for the USB camera library's com.jiangdg.ausbc.widget.CaptureMediaView (not served by
// any registry). The app uses only its nested CaptureVideoState.
package com.jiangdg.ausbc.widget;

public final class CaptureMediaView {

    private CaptureMediaView() {
    }

    public enum CaptureVideoState {
        UNDO, DOING
    }
}
