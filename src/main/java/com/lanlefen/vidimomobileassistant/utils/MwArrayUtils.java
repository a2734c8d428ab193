package com.lanlefen.vidimomobileassistant.utils;

import java.util.Collection;
import java.util.List;

/**
 * Null-safe collection helpers.
 */
public final class MwArrayUtils {

    private MwArrayUtils() {
    }

    /**
     * The element at index, or defaultValue for a null list or an index out of range.
     */
    public static <T> T get(List<T> list, int index, T defaultValue) {
        if (list == null || index < 0 || index >= list.size()) {
            return defaultValue;
        }
        return list.get(index);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }
}
