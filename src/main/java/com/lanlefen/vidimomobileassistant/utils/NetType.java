package com.lanlefen.vidimomobileassistant.utils;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

/**
 * Kind of the active network. The int values are ConnectivityManager's TYPE_MOBILE (0) and
 * TYPE_WIFI (1), NetworkCapabilities.TRANSPORT_ETHERNET (3) for ethernet, and -1 for none.
 */
public enum NetType {
    NONE(-1),
    MOBILE(ConnectivityManager.TYPE_MOBILE),
    WIFI(ConnectivityManager.TYPE_WIFI),
    ETHERNET(NetworkCapabilities.TRANSPORT_ETHERNET);

    private final int type;

    NetType(int type) {
        this.type = type;
    }

    /**
     * Any other value, including -1, gives NONE.
     */
    public static NetType getNetType(int type) {
        for (NetType netType : values()) {
            if (netType.type == type) {
                return netType;
            }
        }
        return NONE;
    }

    /**
     * Maps ConnectivityManager.TYPE_ETHERNET (9) to the ethernet value used here (3); other
     * values are returned unchanged.
     */
    public static int convertConnectivityManagerType(int connectivityManagerType) {
        if (connectivityManagerType == ConnectivityManager.TYPE_ETHERNET) {
            return NetworkCapabilities.TRANSPORT_ETHERNET;
        }
        return connectivityManagerType;
    }
}
