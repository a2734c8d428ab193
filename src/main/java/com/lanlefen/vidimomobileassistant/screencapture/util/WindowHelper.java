package com.lanlefen.vidimomobileassistant.screencapture.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.lanlefen.vidimomobileassistant.utils.Utils;

/**
 * Display metrics for the screen capture.
 */
public final class WindowHelper {

    private WindowHelper() {
    }

    /**
     * The full size of the default display in its current rotation, system bars included.
     */
    public static DisplayMetrics getRealMetrics() {
        WindowManager windowManager = (WindowManager) Utils.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }
}
