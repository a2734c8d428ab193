/*
 * Wraps GsonUtils conversions so that any exception during parsing or serialising becomes a null
 * return instead of reaching the caller.
 */
package com.lanlefen.vidimomobileassistant.utils;

public class MlwGsonUtil {
    public static <T> T safeParseJsonWithGson(String json, Class<T> classOfT) {
        try {
            return com.blankj.utilcode.util.GsonUtils.fromJson(json, classOfT);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> String safeToJsonWithGson(T value) {
        try {
            return com.blankj.utilcode.util.GsonUtils.toJson(value);
        } catch (Exception e) {
            return null;
        }
    }
}
