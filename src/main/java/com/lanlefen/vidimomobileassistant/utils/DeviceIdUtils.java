package com.lanlefen.vidimomobileassistant.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.DeviceUtils;

/**
 * Identity of this phone as shown to the peer.
 */
public final class DeviceIdUtils {
    private static final String TAG = "DeviceIdUtils";

    private DeviceIdUtils() {
    }

    /**
     * Stable across launches: blankj's unique device id (derived from ANDROID_ID and cached).
     */
    public static String getDeviceId(Context context) {
        return DeviceUtils.getUniqueDeviceId();
    }

    /**
     * The name the user gave the phone, or the model when there is none.
     */
    public static String getDeviceName(Context context) {
        String name = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            name = Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
        }
        return TextUtils.isEmpty(name) ? Build.MODEL : name;
    }

    /**
     * Logs whether this device counts as a tablet, with its brand and model.
     */
    public static void checkDeviceType(Context context) {
        Log.i(TAG, "device type: " + (ScreenUtils.isTablet(context) ? "tablet" : "phone")
                + ", " + Build.BRAND + " " + Build.MODEL);
    }
}
