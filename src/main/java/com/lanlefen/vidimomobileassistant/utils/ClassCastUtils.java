/*
 * Casts obj to targetClass when it is a non-null instance of it, otherwise returns defaultValue,
 * so a mismatch never throws ClassCastException.
 */
package com.lanlefen.vidimomobileassistant.utils;

public class ClassCastUtils {
    public static <T> T cast(Object obj, Class<T> targetClass, T defaultValue) {
        if (obj == null) {
            return defaultValue;
        }
        if (targetClass.isInstance(obj)) {
            return targetClass.cast(obj);
        }
        return defaultValue;
    }
}
