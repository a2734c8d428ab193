/*
 * Receives hotspot state broadcasts and turns the four known state codes into an on or off
 * callback, remembering the last raw code it saw. Connectivity broadcasts, when delivered, are
 * only checked for a USB transport on the active network and logged. createFilter supplies the
 * filter to register the receiver with.
 */
package com.lanlefen.vidimomobileassistant.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import androidx.annotation.IntDef;

import com.lanlefen.vidimomobileassistant.utils.Logger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 共享网络状态监测：监听热点状态变化广播和网络连接变化广播，
 * 通过 TetheringCallback 回调通知。
 */
public class TetheringReceiver extends BroadcastReceiver {
    private static final String TAG = "TetheringReceiver";

    /**
     * 系统广播：热点状态变化
     * Intent extra: int "wifi_state" → WlanApState 值
     */
    public static final String WIFI_AP_STATE_CHANGED_ACTION = "android.net.wifi.WIFI_AP_STATE_CHANGED";

    /**
     * 热点状态：
     *   CLOSING = 10
     *   CLOSED  = 11
     *   OPENING = 12
     *   OPENED  = 13
     *   UNKNOWN = -1
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            WlanApState.CLOSING,
            WlanApState.CLOSED,
            WlanApState.OPENING,
            WlanApState.OPENED,
            WlanApState.UNKNOWN
    })
    public @interface WlanApState {
        int CLOSING = 10;
        int CLOSED = 11;
        int OPENING = 12;
        int OPENED = 13;
        int UNKNOWN = -1;
    }

    public interface TetheringCallback {
        void onHotspotChanged(boolean enabled);

        void onUsbTetheringChanged(boolean enabled);
    }

    /**
     * Last raw "wifi_state" value received, stored even when it is not one of the WlanApState
     * constants.
     */
    private @WlanApState
    int currentState = WlanApState.UNKNOWN;
    private TetheringCallback callback;

    /**
     * A null callback is allowed; each notification checks it first.
     */
    public TetheringReceiver(TetheringCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or action is logged and ignored.
        if (intent == null || intent.getAction() == null) {
            Logger.e(TAG, "onReceive action is null.");
            return;
        }

        String action = intent.getAction();

        // 1. 监听热点状态变化（WIFI_AP_STATE_CHANGED_ACTION）
        if (WIFI_AP_STATE_CHANGED_ACTION.equals(action)) {
            // A missing extra reads as 0, which matches no case, so no callback fires but
            // currentState becomes 0.
            int state = intent.getIntExtra("wifi_state", 0);
            // Literal cases correspond to WlanApState CLOSING 10 through OPENED 13; any other
            // value skips the callback.
            switch (state) {
                case 10:
                    Logger.d(TAG, "Closing");
                    if (callback != null) {
                        callback.onHotspotChanged(false);
                    }
                    break;
                case 11:
                    Logger.d(TAG, "Closed");
                    if (callback != null) {
                        callback.onHotspotChanged(false);
                    }
                    break;
                // Both OPENING and OPENED report true; CLOSING and CLOSED report false.
                case 12:
                    Logger.d(TAG, "Opening");
                    if (callback != null) {
                        callback.onHotspotChanged(true);
                    }
                    break;
                case 13:
                    Logger.d(TAG, "Opened");
                    if (callback != null) {
                        callback.onHotspotChanged(true);
                    }
                    break;
            }
            currentState = state;
        }

        // 2. 监听网络连接变化，检测 USB 共享
        else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            ConnectivityManager cm = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network activeNetwork = cm.getActiveNetwork();
            // Only a non-null capabilities object is checked, and a USB transport is just logged,
            // with no callback.
            NetworkCapabilities caps = cm.getNetworkCapabilities(activeNetwork);

            if (caps != null) {
                if (caps.hasTransport(NetworkCapabilities.TRANSPORT_USB)) {
                    Logger.i(TAG, "USB Tethering is enabled.");
                }
            }
        }
    }

    /**
     * The filter holds only the hotspot state action.
     */
    public static IntentFilter createFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WIFI_AP_STATE_CHANGED_ACTION);
        return filter;
    }
}
