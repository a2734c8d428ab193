/*
 * Reads the latest battery status broadcast to report charging state and charge level, either as a
 * BatteryInfo tagged with the given id or as separate values.
 */
package com.lanlefen.vidimomobileassistant.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.lanlefen.vidimomobileassistant.data.model.BatteryInfo;

public class BatteryUtils {

    public static BatteryInfo getBatteryInfo(Context context,String id){
        BatteryInfo batteryInfo = new BatteryInfo();
        batteryInfo.setId(id);
        // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED returns its latest
        // Intent without subscribing; if none is available the BatteryInfo comes back with only
        // its id set.
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryStatus == null)
            return batteryInfo;
        int chargePlug = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        boolean isCharging = chargePlug == BatteryManager.BATTERY_PLUGGED_AC
                || chargePlug == BatteryManager.BATTERY_PLUGGED_USB
                || chargePlug == BatteryManager.BATTERY_PLUGGED_WIRELESS;
        // State 2 marks AC, USB or wireless power and 1 anything else, including the -1 default
        // when the plug extra is absent.
        if(isCharging){
            batteryInfo.setState(2);
        }
        else{
            batteryInfo.setState(1);
        }
        // Level is a fraction of scale, e.g. level 45 of scale 100 gives 0.45, whereas
        // getBatteryPct multiplies by 100 and gives 45.0.
        int batteryPct = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 1;
        batteryInfo.setLevel(batteryPct / (float) batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1));
        return batteryInfo;
    }
    @SuppressWarnings("deprecation")
    public static boolean isBatteryCharging(final Context context) {
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryStatus == null)
            return false;

        // How are we charging?
        int chargePlug = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        boolean isUsbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
        boolean isAcCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;
        boolean isWirelessCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_WIRELESS;

        return isUsbCharge || isAcCharge || isWirelessCharge;
    }

    public static float getBatteryPct(final Context context) {
        // 获取手机电池电量
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Returns -1 when no battery status is available, which callers can tell apart from a real
        // 0 to 100 percentage.
        if (batteryStatus == null)
            return -1;
        int batteryPct = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100;
        return (batteryPct / (float) batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1));
    }
}
