// Stand-in for the USB camera library's com.jiangdg.usb.USBMonitor (not served by any registry).
// It lists the devices Android's UsbManager reports and reports attach and detach broadcasts.
// It asks no device permission, so onConnect, onDisconnect and onCancel are never called.
package com.jiangdg.usb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

public final class USBMonitor {
    private final Context mContext;
    private final OnDeviceConnectListener mListener;
    private boolean mRegistered;

    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction())) {
                mListener.onAttach(device);
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())) {
                mListener.onDetach(device);
            }
        }
    };

    public USBMonitor(Context context, OnDeviceConnectListener listener) {
        mContext = context.getApplicationContext();
        mListener = listener;
    }

    public synchronized void register() {
        if (mRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        // Only attach and detach broadcasts are registered here, unlike the library's monitor,
        // which also listens for its USB permission broadcast and reports opened devices through
        // onConnect.
        mContext.registerReceiver(mUsbReceiver, filter);
        mRegistered = true;
    }

    public synchronized void unregister() {
        if (!mRegistered) {
            return;
        }
        mContext.unregisterReceiver(mUsbReceiver);
        mRegistered = false;
    }

    public List<UsbDevice> getDeviceList() {
        List<UsbDevice> devices = new ArrayList<>();
        UsbManager manager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        if (manager != null) {
            devices.addAll(manager.getDeviceList().values());
        }
        return devices;
    }

    public interface OnDeviceConnectListener {
        void onAttach(UsbDevice device);

        void onDetach(UsbDevice device);

        void onConnect(UsbDevice device, UsbControlBlock ctrlBlock, boolean createNew);

        void onDisconnect(UsbDevice device, UsbControlBlock ctrlBlock);

        void onCancel(UsbDevice device);
    }

    /**
     * An opened device connection. Never created here, since no device is opened.
     */
    public static final class UsbControlBlock {
        private UsbControlBlock() {
        }
    }
}
