/*
 * Turns system battery and power broadcasts into calls on a single listener object. The first
 * register call installs one receiver for five actions; later calls only swap the listener. The
 * receiver reads the current listener on each delivery, so clearing it in unregister stops
 * callbacks even before the receiver is removed. The mRegistered flag keeps registerReceiver and
 * unregisterReceiver from running twice for the same receiver.
 */
package com.lanlefen.vidimomobileassistant.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Forwards battery broadcasts to one BatteryStateListener, one callback per action. The receiver
 * is registered on the application context, so register/unregister must stay paired.
 */
public class BatteryListener {
    private final Context mContext;
    private final BatteryBroadcastReceiver mReceiver = new BatteryBroadcastReceiver();
    private BatteryStateListener mListener;
    private boolean mRegistered = false;

    public BatteryListener(Context context) {
        // The application context outlives any activity, so the caller's activity is not held by
        // this object.
        mContext = context.getApplicationContext();
    }

    /**
     * ACTION_BATTERY_CHANGED is sticky, so onStateChanged also fires once right after this call.
     */
    public void register(BatteryStateListener listener) {
        // Replaced even when already registered, so a second register call redirects callbacks
        // without adding the receiver twice.
        mListener = listener;
        if (mRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filter.addAction(Intent.ACTION_BATTERY_OKAY);
        filter.addAction(Intent.ACTION_BATTERY_LOW);
        mContext.registerReceiver(mReceiver, filter);
        mRegistered = true;
    }

    public void unregister() {
        // Cleared first, so a broadcast still being delivered finds no listener and is dropped.
        mListener = null;
        if (!mRegistered) {
            return;
        }
        mRegistered = false;
        mContext.unregisterReceiver(mReceiver);
    }

    private class BatteryBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Read once into a local so the null check and the call below use the same reference.
            BatteryStateListener listener = mListener;
            if (listener == null || intent == null || intent.getAction() == null) {
                return;
            }
            // Switch on a String compares with equals; each of the five registered actions maps to
            // one callback, and anything else falls to default and is ignored.
            switch (intent.getAction()) {
                case Intent.ACTION_BATTERY_CHANGED:
                    listener.onStateChanged();
                    break;
                case Intent.ACTION_POWER_CONNECTED:
                    listener.onStatePowerConnected();
                    break;
                case Intent.ACTION_POWER_DISCONNECTED:
                    listener.onStatePowerDisconnected();
                    break;
                case Intent.ACTION_BATTERY_OKAY:
                    listener.onStateOkay();
                    break;
                case Intent.ACTION_BATTERY_LOW:
                    listener.onStateLow();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Callbacks run on the thread that delivers broadcasts to the receiver, which for
     * registerReceiver without a handler is the main thread.
     */
    public interface BatteryStateListener {
        void onStateChanged();

        void onStatePowerConnected();

        void onStatePowerDisconnected();

        void onStateOkay();

        void onStateLow();
    }
}
