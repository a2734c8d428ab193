/*
 * Network checks with no state of their own: a blocking reachability ping, a scan of local
 * interfaces for an IPv4 address with a given prefix, and Wi-Fi and ethernet checks handed to
 * NetworkHelper.
 */
package com.lanlefen.vidimomobileassistant.utils;

import android.content.Context;
import android.util.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;

/**
 * Network checks; the connection-type checks are NetworkHelper's.
 */
public final class NetworkUtils {
    private static final String TAG = "NetworkUtils";

    private NetworkUtils() {
    }

    /**
     * Blocking: one ping with a 1 s deadline (blankj's NetworkUtils.isAvailableByPing).
     */
    public static boolean pingIPAddress(String ip) {
        return com.blankj.utilcode.util.NetworkUtils.isAvailableByPing(ip);
    }

    /**
     * True when an interface that is up has an IPv4 address starting with the prefix, e.g.
     * "192.168.42" for USB tethering.
     */
    public static boolean pickNetIP(String prefix) {
        try {
            // getNetworkInterfaces may return null when no interfaces are found, and that counts
            // as no match.
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces == null) {
                return false;
            }
            for (NetworkInterface networkInterface : Collections.list(interfaces)) {
                // An interface that is down is skipped even if it still holds a matching address.
                if (!networkInterface.isUp()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // The match is a plain text prefix: a prefix without a trailing dot also
                    // matches longer octets, e.g. "192.168.4" matches 192.168.42.7.
                    if (address instanceof Inet4Address && address.getHostAddress().startsWith(prefix)) {
                        Log.d(TAG, "pickNetIP: " + networkInterface.getName() + " " + address.getHostAddress());
                        return true;
                    }
                }
            }
        } catch (SocketException e) {
            // A SocketException from any interface ends the whole scan, which then counts as no
            // match.
            Log.e(TAG, "pickNetIP: " + e);
        }
        return false;
    }

    public static boolean isWifiConnected(Context context) {
        return NetworkHelper.isWifiConnected(context);
    }

    public static boolean isEthernetConnected(Context context) {
        return NetworkHelper.isEthernetConnected(context);
    }
}
