/*
 * Integer constants for camera facing, hardware level, flash mode, zoom and focus limits, and
 * white balance presets, shared across the controller package.
 */
package com.lanlefen.vidimomobileassistant.controller;

public interface CameraInfoConstants {
    int FACING_FRONT = 2;

    /**
     * Camera2Proxy compares LENS_FACING results against this value, and the platform reports back
     * cameras as 1. For front cameras Camera2Proxy uses the platform's value 0 directly.
     */
    int FACING_BACK = 1;

    // Hardware camera levels
    int HARDWARE_LEVEL_LEGACY= 0;
    int HARDWARE_LEVEL_LIMITED = 1;
    int HARDWARE_LEVEL_FULL = 2;
    int HARDWARE_LEVEL_3 = 3;

    //Flash method
    int FLASH_OFF = -1;
    int FLASH_TORCH = 1;
    int FLASH_ON = 0;
    int FLASH_AUTO = 2;

    //Min values
    float MINZOOMFACTOR = 1f;
    float MAXFOCUSDISTANCE = 0f;    //Infinity
    //Modes
    int MWB_INCANDESCENT = 0;
    int MWB_FLUORESCENT = 1;
    int MWB_WARM_FLUORESCENT = 2;
    int MWB_DAYLIGHT = 3;
    int MWB_CLOUDY_DAYLIGHT = 4;
    int MWB_TWILIGHT = 5;
    int MWB_SHADE = 6;
}
