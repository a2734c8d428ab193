package com.lanlefen.vidimomobileassistant.ui.camera.page;

import androidx.camera.core.CameraState;
import androidx.camera.view.PreviewView;

class CameraPreviewFragment$59 {
    /**
     * Maps each StreamState ordinal to a switch case number. States not listed stay 0 and fall to
     * the default branch.
     */
    static final int[] $SwitchMap$androidx$camera$view$PreviewView$StreamState = new int[PreviewView.StreamState.values().length];
    static final int[] $SwitchMap$androidx$camera$core$CameraState$Type;

    static {
        // A NoSuchFieldError leaves that slot at 0, so the class still initializes if an enum
        // constant is absent at runtime.
        try {
            $SwitchMap$androidx$camera$view$PreviewView$StreamState[PreviewView.StreamState.IDLE.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$androidx$camera$view$PreviewView$StreamState[PreviewView.StreamState.STREAMING.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        // Uses the same scheme for CameraState.Type: OPEN is 1, CLOSING is 2 and CLOSED is 3.
        $SwitchMap$androidx$camera$core$CameraState$Type = new int[CameraState.Type.values().length];
        try {
            $SwitchMap$androidx$camera$core$CameraState$Type[CameraState.Type.OPEN.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$androidx$camera$core$CameraState$Type[CameraState.Type.CLOSING.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$androidx$camera$core$CameraState$Type[CameraState.Type.CLOSED.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
    }
}
