package com.lanlefen.vidimomobileassistant.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Access to the application without an explicit init: blankj's Utils finds it on first use.
 */
public final class Utils {

    private Utils() {
    }

    public static Application getApp() {
        return com.blankj.utilcode.util.Utils.getApp();
    }

    public static Application getApplication() {
        return getApp();
    }

    public static Context getApplicationContext() {
        return getApp().getApplicationContext();
    }

    /**
     * The app's label, used as the folder name in the shared Pictures and Movies collections.
     */
    public static String getAppName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        return applicationInfo.loadLabel(context.getPackageManager()).toString();
    }
}
