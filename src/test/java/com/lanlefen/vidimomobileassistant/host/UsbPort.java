package com.lanlefen.vidimomobileassistant.host;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The host's part: the tablet's USB port. Plugging the director in attaches a USB video device
 * (its output as a UVC camera) and brings up the tethered link, on which the director stand-in of
 * this machine answers (the app finds it there when DIRECTOR_USB_IP is 127.0.0.1); unplugging
 * takes both away. Attach and detach are broadcast as the phone would.
 */
public final class UsbPort {
    private static final String STAND_IN = "127.0.0.1";
    private static final UsbDevice DIRECTOR = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0001, 1321,
            UsbConstants.USB_CLASS_VIDEO, 0, 0, "Director", "Director USB output", "1.00",
            new UsbConfiguration[0], "SN0000000001", true, true, false, false, true).build(new IUsbSerialReader.Stub() {
                @Override
                public String getSerial(String packageName) {
                    return "SN0000000001";
                }
            });

    private UsbPort() {
    }

    public static void plugIn() {
        Shadows.shadowOf(usbManager()).addOrUpdateUsbDevice(DIRECTOR, true);
        ShadowShellUtils.pingAnswers.add(STAND_IN);
        broadcast(UsbManager.ACTION_USB_DEVICE_ATTACHED);
    }

    public static void unplug() {
        Shadows.shadowOf(usbManager()).removeUsbDevice(DIRECTOR);
        ShadowShellUtils.pingAnswers.remove(STAND_IN);
        broadcast(UsbManager.ACTION_USB_DEVICE_DETACHED);
    }

    private static UsbManager usbManager() {
        return (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
    }

    private static void broadcast(String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action).putExtra(UsbManager.EXTRA_DEVICE, DIRECTOR));
    }
}
