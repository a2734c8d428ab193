package com.lanlefen.vidimomobileassistant.controller;

/**
 * Camera error codes.
 */
interface CameraErrorCode {
    /**
     * The camera device is in use already.
     */

    int ERROR_CAMERA_IN_USE = 1;

    /**
     * The system has reached the maximum allowed number of open camera devices.
     */
    int ERROR_MAX_CAMERAS_IN_USE = 2;


    /**
     * The camera device is disabled.
     */
    int ERROR_CAMERA_DISABLED = 3;

    /**
     * The camera device has been disconnected.
     */
    int ERROR_CAMERA_DISCONNECTED = 4;


    /**
     * No permission to use the camera.
     */
    int ERROR_CAMERA_NO_PERMISSION = 0;

}
