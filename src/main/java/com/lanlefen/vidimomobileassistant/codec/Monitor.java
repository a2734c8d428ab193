/*
 * Single-method listener through which a frame-rate figure is reported.
 */
package com.lanlefen.vidimomobileassistant.codec;

public interface Monitor {
    void onReportFps(double fps);
}
