// Stand-in for the USB camera library's com.jiangdg.ausbc.utils.CameraUtils (a Kotlin object, so
// callers go through INSTANCE; not served by any registry).
package com.jiangdg.ausbc.utils;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;

public final class CameraUtils {
    public static final CameraUtils INSTANCE = new CameraUtils();

    private CameraUtils() {
    }

    /**
     * A device is a USB (UVC) camera when its class is video, or when one of its interfaces is
     * (composite devices report the miscellaneous class 239 or 0 at device level).
     */
    public boolean isUsbCamera(UsbDevice device) {
        if (device == null) {
            return false;
        }
        if (device.getDeviceClass() == UsbConstants.USB_CLASS_VIDEO) {
            return true;
        }
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_VIDEO) {
                return true;
            }
        }
        return false;
    }
}
