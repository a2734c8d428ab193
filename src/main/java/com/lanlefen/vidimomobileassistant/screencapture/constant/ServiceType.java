/*
 * Integer codes distinguishing screenshot, projection and video service types.
 */
package com.lanlefen.vidimomobileassistant.screencapture.constant;

public interface ServiceType {
    int SCREENSHOT = 0;
    int PROJECTION = 1;
    int VIDEO = 2;
}
