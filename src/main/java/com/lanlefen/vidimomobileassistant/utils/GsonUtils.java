/*
 * Static pass-through to the library's shared Gson, so callers convert objects to and from JSON
 * without building a Gson of their own.
 */
package com.lanlefen.vidimomobileassistant.utils;

import com.google.gson.Gson;

/**
 * Delegates to blankj's GsonUtils: fromJson throws JsonSyntaxException on malformed input.
 */
public final class GsonUtils {

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private GsonUtils() {
    }

    public static Gson getGson() {
        return com.blankj.utilcode.util.GsonUtils.getGson();
    }

    public static String toJson(Object object) {
        return com.blankj.utilcode.util.GsonUtils.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return com.blankj.utilcode.util.GsonUtils.fromJson(json, type);
    }
}
