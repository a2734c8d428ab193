/*
 * Reads tethering and hotspot status from system services by looking up non-public methods through
 * reflection at runtime. Each query falls back to a fixed value instead of throwing when the
 * method is missing or the call fails: an empty array, false, or -1, with the error logged.
 * isUsbTetheringEnabled builds on the interface list, and logCurrentState runs every query once
 * and writes the results to the debug log.
 */
package com.lanlefen.vidimomobileassistant.controller;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * 通过反射调用系统未公开 API 检测共享网络状态。
 * <p>
 * 核心方案：ConnectivityManager.getTetheredIfaces()
 * <ul>
 *   <li>返回当前活跃的共享接口列表</li>
 *   <li>需反射调用</li>
 * </ul>
 */
public class TetheringHelper {

    private static final String TAG = "TetheringHelper";

    /**
     * 获取当前分享给外部设备的网络接口名称。
     * <p>
     * 返回值不为空即表示有 iface 正在被共享。
     *
     * @param cm ConnectivityManager 实例
     * @return 当前活跃的共享接口名列表，如果无共享或反射失败则返回空数组。
     */
    public static String[] getTetheredIfaces(ConnectivityManager cm) {
        try {
            // getMethod finds only public methods; a failed lookup lands in the
            // NoSuchMethodException branch and yields the empty array.
            Method method = cm.getClass().getMethod("getTetheredIfaces");
            Object result = method.invoke(cm);
            // A null or non-array result also falls through to the empty array, so callers can
            // iterate without a null check.
            if (result instanceof String[]) {
                return (String[]) result;
            }
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "getTetheredIfaces 方法不存在", e);
        } catch (Exception e) {
            Log.e(TAG, "getTetheredIfaces 调用失败", e);
        }
        return new String[0];
    }

    /**
     * 判断当前是否有 USB 共享正在运行（接口名以 usb / rndis / ncm 开头）。
     *
     * @param cm ConnectivityManager 实例
     * @return true 表示正在共享
     */
    public static boolean isUsbTetheringEnabled(ConnectivityManager cm) {
        String[] ifaces = getTetheredIfaces(cm);
        for (String iface : ifaces) {
            // Prefix match on interface names: "rndis0" or "usb0" counts as USB sharing, while a
            // name such as "wlan0" does not.
            if (iface.startsWith("usb")
                    || iface.startsWith("rndis")
                    || iface.startsWith("ncm")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断当前是否有热点正在运行。
     * <p>
     * 通过反射调用 WifiManager.isWifiApEnabled()。
     *
     * @param context Context
     * @return true 表示热点已开启
     */
    public static boolean isHotspotEnabled(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            Method method = wm.getClass().getMethod("isWifiApEnabled");
            Object result = method.invoke(wm);
            // Boolean.TRUE.equals treats a null or non-Boolean result as false instead of failing
            // on unboxing.
            return Boolean.TRUE.equals(result);
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "isWifiApEnabled 方法不存在", e);
        } catch (Exception e) {
            Log.e(TAG, "isWifiApEnabled 调用失败", e);
        }
        return false;
    }

    /**
     * 获取热点状态码。
     * <p>
     * 通过反射调用 WifiManager.getWifiApState()。
     * 返回值参考 TetheringReceiver.WlanApState 中的常量：
     * <ul>
     *   <li>10 — CLOSING</li>
     *   <li>11 — CLOSED</li>
     *   <li>12 — OPENING</li>
     *   <li>13 — OPENED</li>
     *   <li>-1 — 未知 / 反射失败</li>
     * </ul>
     *
     * @param context Context
     * @return 热点状态码
     */
    public static int getWifiApState(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            Method method = wm.getClass().getMethod("getWifiApState");
            Object result = method.invoke(wm);
            // Only an Integer result is returned; anything else, including a failed lookup, gives
            // -1, the same value as WlanApState.UNKNOWN.
            if (result instanceof Integer) {
                return (Integer) result;
            }
        } catch (Exception e) {
            Log.e(TAG, "getWifiApState 调用失败", e);
        }
        return -1;
    }

    /**
     * 检测所有共享状态，输出日志用于调试。
     *
     * @param context Context
     */
    public static void logCurrentState(Context context) {
        // The interface list is read here for the count and listing, and read again inside
        // isUsbTetheringEnabled.
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        String[] ifaces = getTetheredIfaces(cm);
        Log.d(TAG, "====== 共享网络状态 ======");
        Log.d(TAG, "活跃接口数: " + ifaces.length);
        for (String iface : ifaces) {
            Log.d(TAG, "  -> " + iface);
        }
        Log.d(TAG, "USB 共享: " + isUsbTetheringEnabled(cm));
        Log.d(TAG, "热点: " + isHotspotEnabled(context));
        Log.d(TAG, "WifiAp State: " + getWifiApState(context));
        Log.d(TAG, "==========================");
    }
}
