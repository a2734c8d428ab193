/*
 * Reports whether the app may draw overlay windows, checked against the application from Utils.
 */
package com.lanlefen.vidimomobileassistant.utils;

import android.provider.Settings;

public class PermissionUtils {

    /**
     * 用於判断当前 APP 是否授予悬浮窗权限
     */
    public static boolean isGrantedDrawOverlays() {
        return Settings.canDrawOverlays(Utils.getApp());
    }
}
