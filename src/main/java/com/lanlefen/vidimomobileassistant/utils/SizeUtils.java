/*
 * Converts density-independent pixels to whole pixels by delegating to the library's conversion.
 */
package com.lanlefen.vidimomobileassistant.utils;

/**
 * Delegates to blankj's SizeUtils.
 */
public final class SizeUtils {

    private SizeUtils() {
    }

    public static int dp2px(float dpValue) {
        return com.blankj.utilcode.util.SizeUtils.dp2px(dpValue);
    }
}
