/*
 * Looks up resources through the application context from Utils and returns an empty or neutral
 * value instead of failing when that context is null. Also holds a typed-array reader that takes
 * an explicit context, and a way to load resources for another locale without changing the app's
 * own configuration.
 */
package com.lanlefen.vidimomobileassistant.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import java.util.Locale;

public class ResourcesUtils {

    /**
     * @desc 获取 array id
     */
    public static Integer[] getResArray(Context context, int resArray) {
        // Each entry yields its resource id, or 0 when the item is not a resource reference. The
        // array is recycled after reading so it goes back to the pool.
        TypedArray ta = context.getResources().obtainTypedArray(resArray);
        int length = ta.length();
        Integer[] resIds = new Integer[ta.length()];
        for (int i = 0; i < length; i++) {
            resIds[i] = ta.getResourceId(i, 0);
        }
        ta.recycle();
        return resIds;
    }

    /**
     * ======================================================== ↓ <<获取当前语言对应的字符串>>  ↓ ========================================================
     */
    public static String getString(@StringRes int resId) {
        Context context = Utils.getApplicationContext();
        // Returns "" rather than null when no application context is available; the formatting
        // overload below does the same.
        return context == null ? "" : context.getString(resId);
    }

    public static String getString(@StringRes int resId, @NonNull Object... formatArgs) {
        Context context = Utils.getApplicationContext();
        return context == null ? "" : context.getString(resId, formatArgs);
    }




    public static int getColor(@ColorRes int res) {
        Context context = Utils.getApplicationContext();
        // Returns 0 when there is no context; as a color int, 0 is fully transparent.
        return context == null ? 0 : ContextCompat.getColor(context, res);
    }

    public static Drawable getDrawable(@DrawableRes int res) {
        Context context = Utils.getApplicationContext();
        return context == null ? null : ContextCompat.getDrawable(context, res);
    }

    /**
     * ========================================================↓<<根据 Locale 获取对应Resources>>> ↓ ========================================================
     */
    public static Resources getResourcesForLocale(Locale desiredLocale) {
        Context sourceContext = Utils.getApplicationContext();
        if (sourceContext == null) {
            return null;
        } else {
            // Copying the current configuration and changing only the locale leaves the app's own
            // Resources as they are. The new context's Resources then resolve strings for
            // desiredLocale.
            Configuration conf = new Configuration(sourceContext.getResources().getConfiguration());
            conf.setLocale(desiredLocale);
            Context localizedContext = sourceContext.createConfigurationContext(conf);
            return localizedContext.getResources();
        }
    }

}
