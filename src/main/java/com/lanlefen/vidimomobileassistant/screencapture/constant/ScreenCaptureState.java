package com.lanlefen.vidimomobileassistant.screencapture.constant;

/**
 * An enumeration class representing the state of a screen capture module.
 */
public enum ScreenCaptureState {
    /**
     * The initial state of the screen capture module, indicating that it is currently preparing to start capturing the screen.
     */
    PREPARE,

    /**
     * The state of the module when it is in the process of starting the screen capture.
     */
    START,

    /**
     * The state of the module when it is actively capturing the screen.
     */
    CAPTURING,

    /**
     * The state of the module when it is currently stopping the screen capture process.
     */
    STOPPING,

    /**
     * The final state of the module after the screen capture has stopped.
     */
    END,
}
