/*
 * Builds lookup tables that turn PreviewView stream states and CameraX camera state types into
 * small case numbers, indexed by enum ordinal, for use in switch statements. Each try block guards
 * one constant: if the enum lacks that constant at run time, the NoSuchFieldError is swallowed and
 * that slot stays 0, as does every constant not listed here.
 */
package com.lanlefen.vidimomobileassistant.ui.camera.page;

import androidx.camera.core.CameraState;
import androidx.camera.view.PreviewView;

class CameraPreviewSwitchMaps {
    static final int[] STREAM_STATE_CASES = new int[PreviewView.StreamState.values().length];
    static final int[] CAMERA_STATE_TYPE_CASES;

    static {
        try {
            STREAM_STATE_CASES[PreviewView.StreamState.IDLE.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            STREAM_STATE_CASES[PreviewView.StreamState.STREAMING.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        CAMERA_STATE_TYPE_CASES = new int[CameraState.Type.values().length];
        try {
            CAMERA_STATE_TYPE_CASES[CameraState.Type.OPEN.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            CAMERA_STATE_TYPE_CASES[CameraState.Type.CLOSING.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            CAMERA_STATE_TYPE_CASES[CameraState.Type.CLOSED.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
    }
}
