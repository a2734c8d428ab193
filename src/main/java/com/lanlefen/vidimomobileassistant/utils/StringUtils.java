package com.lanlefen.vidimomobileassistant.utils;

/**
 * Delegates to blankj's StringUtils.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isSpace(String s) {
        return com.blankj.utilcode.util.StringUtils.isSpace(s);
    }
}
