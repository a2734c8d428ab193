/*
 * Static get and put wrappers over one private SharedPreferences file, opened through the
 * application context so any context can be passed. Getters return the caller's default when a key
 * is absent, and every setter commits with apply().
 */
package com.lanlefen.vidimomobileassistant.sharepreference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings in one preference file; the keys are those of SharePreferenceHelper. Writes are
 * applied asynchronously, but reads see them at once.
 */
public final class SharedPreferencesUtils {

    private static final String FILE_NAME = "app_settings";

    private SharedPreferencesUtils() {
    }

    private static SharedPreferences getPreferences(Context context) {
        // The application context keeps no activity alive, and the framework caches the instance
        // per file name, so fetching it on each call is cheap.
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static void saveString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }
}
