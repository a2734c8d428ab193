/*
 * Collects static helpers for reading local network state on Android: interface MAC and IPv4
 * addresses, dotted IPv4 mask arithmetic, the active connection's transport, and the name of the
 * connected Wi-Fi network. The connection checks branch on API level 23. From that level on they
 * read NetworkCapabilities of the active Network, and below it they fall back to NetworkInfo. The
 * small getters at the end fetch the system services and the active network for the rest of the
 * class, and a null parameter there means fetch it from the Context. The SSID lookup is a fallback
 * chain (WifiInfo, then NetworkInfo extra info, then saved WifiConfiguration entries matched by
 * network id) and stops at the first name that is neither empty nor the unknown placeholder. The
 * mutable shared state is the cached MAC in sMac and the public interface-name fields that getMac
 * reads.
 */
package com.lanlefen.vidimomobileassistant.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Parcel;
import android.util.Log;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class NetworkHelper {
    public static final String INVALID_IPV4 = "0.0.0.0";
    /**
     * The platform reports this placeholder as the SSID when the real name is withheld;
     * getConnectedWifiSSID treats it, in any letter case, like an empty name and moves on to the
     * next source.
     */
    public static final String WIFI_SSID_UNKNOWN = "<unknown ssid>";
    private static final String TAG = NetworkHelper.class.getSimpleName();
    /**
     * Cache for getMac; once it holds any non-null value, every later call returns it without
     * touching the interfaces again.
     */
    private static String sMac = null;

    /**
     * Reads the hardware address of the interface named by interfaceName_eth, falling back to
     * interfaceName_wifi, and formats it as upper-case hex pairs joined by colons, e.g. bytes
     * 0x0A,0x1B give "0A:1B". The result is cached in sMac, but when neither interface exists null
     * is returned without caching, so the next call tries again.
     */
    public static String getMac(Context context) {
        if (sMac == null) {
            try {
                NetworkInterface networkInterface = null;
                String interfaceName = null;
                interfaceName = interfaceName_eth;
                networkInterface = NetworkInterface.getByName(interfaceName);

                Log.d(TAG, "getMac: ,interfaceName:" + interfaceName + ",networkInterface:" + networkInterface);

                // Ethernet is tried first, so on a device with both interfaces the wired address
                // wins.
                if (networkInterface == null) {
                    interfaceName = interfaceName_wifi;
                    networkInterface = NetworkInterface.getByName(interfaceName);
                    Log.d(TAG, "getMac: ,interfaceName:" + interfaceName + ",networkInterface:" + networkInterface);
                }
                if (networkInterface == null) {
                    return null;
                }
                // getHardwareAddress may return null; the loop below then throws and control moves
                // to the catch fallback.
                byte[] address = networkInterface.getHardwareAddress();
                StringBuilder buf = new StringBuilder();
                for (byte b : address) {
                    // %02X prints a byte unsigned, so -1 becomes "FF" rather than a signed value.
                    buf.append(String.format("%02X:", b));
                }
                // Drops the trailing colon left by the last pair; an empty address yields an empty
                // string, which is still cached.
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                sMac = buf.toString();
            } catch (Exception e) {
                e.printStackTrace();
                WifiInfo wifiInfo = getWifiInfo(null, context);
                if (wifiInfo != null) {
                    sMac = wifiInfo.getMacAddress();
                } else {
                    sMac = "02:00:00:00:00:00";
                }
            }
        }
        return sMac;
    }

    /**
     * The first non-loopback IPv4 address of the interfaces in enumeration order, or null if none
     * has one.
     */
    public synchronized static Inet4Address getLocalInet4Address() {
        try {
            Enumeration<NetworkInterface> nets = NetworkInterface.getNetworkInterfaces();
            while (nets.hasMoreElements()) {
                Inet4Address address = getLocalInet4Address(nets.nextElement());
                if (address != null) {
                    return address;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Looks up the interface by name and returns its first non-loopback IPv4 address; a null name,
     * an unknown interface or a lookup failure gives null.
     */
    public synchronized static Inet4Address getLocalInet4Address(String name) {
        if (name == null) {
            return null;
        }

        try {
            return getLocalInet4Address(NetworkInterface.getByName(name));
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Scans this interface's addresses in enumeration order and returns the first IPv4 one that is
     * not loopback, skipping IPv6 entries; null input or no match gives null. Unlike the two
     * overloads above it takes no class lock.
     */
    public static Inet4Address getLocalInet4Address(NetworkInterface netInterface) {
        if (netInterface == null) {
            return null;
        }
        for (Enumeration<InetAddress> enumIpAddr = netInterface.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
            InetAddress inetAddress = enumIpAddr.nextElement();
            if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                return (Inet4Address) inetAddress;
            }
        }
        return null;
    }

    /**
     * Returns the MAC address of the interface owning the given address,
     * once colon-separated and once as plain hex.
     */
    public synchronized static String[] getMACAddress(InetAddress addr) throws Exception {
        // addr must belong to a local interface, otherwise getByInetAddress yields null and the
        // next line throws.
        NetworkInterface NIC = NetworkInterface.getByInetAddress(addr);
        byte[] mac = NIC.getHardwareAddress();
        // Index 0 gets the colon-separated form and index 1 the same digits without separators;
        // both are lower case.
        String[] str_array = new String[2];
        StringBuffer BufferStr1 = new StringBuffer();
        StringBuffer BufferStr2 = new StringBuffer();
        for (int i = 0; i < mac.length; i++) {
            if (i != 0) {
                BufferStr1.append(":");
            }
            // Masking with 0xFF turns the signed byte into 0..255, so toHexString never emits an
            // ffffff prefix; a single digit is padded, e.g. 0x0A gives "a" and then "0a".
            String s = Integer.toHexString(mac[i] & 0xFF);
            // 0 + s is int-plus-String concatenation, giving "0" followed by the digit.
            BufferStr1.append(s.length() == 1 ? 0 + s : s);
            if (s.length() == 1) {
                s = 0 + s;
            }
            BufferStr2.append(s);
        }
        str_array[0] = BufferStr1.toString();
        str_array[1] = BufferStr2.toString();
        Log.d(TAG, "str_array[0]:" + str_array[0]);
        Log.d(TAG, "str_array[1]:" + str_array[1]);
        return str_array;
    }

    /**
     * Looks up InetAddress.parseNumericAddress by reflection on every call; any lookup, access or
     * parse failure is swallowed and returns null, so callers cannot tell these cases apart.
     */
    public static InetAddress numericToInetAddress(String addrString) {
        try {
            Method parse = InetAddress.class.getMethod("parseNumericAddress", String.class);
            return (InetAddress) parse.invoke(null, addrString);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Writes only the raw address bytes (4 for IPv4, 16 for IPv6), or a null array for a null
     * address; unparcelInetAddress must read from the same parcel position to get it back.
     */
    public static void parcelInetAddress(Parcel parcel, InetAddress address,
                                         int flags) {
        byte[] addressArray = (address != null) ? address.getAddress() : null;
        parcel.writeByteArray(addressArray);
    }

    /**
     * Reverses parcelInetAddress: a null array comes back as null, and getByAddress rejects any
     * length other than 4 or 16 with UnknownHostException, which also maps to null.
     */
    public static InetAddress unparcelInetAddress(Parcel in) {
        byte[] addressArray = in.createByteArray();
        if (addressArray == null) {
            return null;
        }

        try {
            return InetAddress.getByAddress(addressArray);
        } catch (UnknownHostException e) {
            return null;
        }
    }

    /**
     * Clears every host bit in place and keeps the first prefixLength bits. Example: prefixLength
     * 20 on four bytes gives offset 2 and remainder 4, so byte 2 is ANDed with 0xF0 and byte 3 is
     * zeroed.
     */
    public static void maskRawAddress(byte[] array, int prefixLength) {
        // The allowed range is 0 through 8 bits per byte, i.e. 0..32 for IPv4 and 0..128 for IPv6.
        if (prefixLength < 0 || prefixLength > array.length * 8) {
            throw new RuntimeException("IP address with " + array.length
                    + " bytes has invalid prefix length " + prefixLength);
        }

        int offset = prefixLength / 8;
        int remainder = prefixLength % 8;
        // With remainder 0 the shift gives 0xFF00, whose low byte is 0, so the byte at offset is
        // cleared entirely because it lies wholly in the host part.
        byte mask = (byte) (0xFF << (8 - remainder));

        // When prefixLength covers the whole array (e.g. 32 on IPv4), offset equals the length and
        // nothing is masked.
        if (offset < array.length) array[offset] = (byte) (array[offset] & mask);

        offset++;

        for (; offset < array.length; offset++) {
            array[offset] = 0;
        }
    }

    public static InetAddress getNetworkPart(InetAddress address, int prefixLength) {
        byte[] array = address.getAddress();
        maskRawAddress(array, prefixLength);

        InetAddress netPart = null;
        try {
            netPart = InetAddress.getByAddress(array);
        } catch (UnknownHostException e) {
            throw new RuntimeException("getNetworkPart error - " + e.toString());
        }
        return netPart;
    }

    public static boolean isSameNetworkSegment(String ipAddress, String mask, String otherAddress) {
        boolean isSame = false;
        IPStruct ipStruct1 = judgeIp(ipAddress);
        IPStruct ipStruct2 = judgeIp(otherAddress);
        IPStruct subNetStruct = judgeIp(mask);
        if (ipStruct1 == null || ipStruct2 == null || subNetStruct == null) {
            isSame = false;
            return isSame;
        }

        // judgeIp builds fresh structs, so overwriting their octets in place changes no caller
        // data.
        ipStruct1.first = ipStruct1.first & subNetStruct.first;
        ipStruct1.second = ipStruct1.second & subNetStruct.second;
        ipStruct1.third = ipStruct1.third & subNetStruct.third;
        ipStruct1.forth = ipStruct1.forth & subNetStruct.forth;
        ipStruct2.first = ipStruct2.first & subNetStruct.first;
        ipStruct2.second = ipStruct2.second & subNetStruct.second;
        ipStruct2.third = ipStruct2.third & subNetStruct.third;
        ipStruct2.forth = ipStruct2.forth & subNetStruct.forth;
        if (ipStruct1.first == ipStruct2.first && ipStruct1.second == ipStruct2.second && ipStruct1.third == ipStruct2.third && ipStruct1.forth == ipStruct2.forth) {
            isSame = true;
        }
        return isSame;
    }

    /**
     * Splits on dots and parses the first four parts as ints; fewer than four parts, a non-number
     * or a null string is caught and returns null. Values are not range-checked and parts after
     * the fourth are ignored, so "300.1.2.3.9" parses.
     */
    public static IPStruct judgeIp(String ipAddress) {
        IPStruct struct = new IPStruct();
        try {
            String[] ipArray = ipAddress.split("\\.");
            struct.first = Integer.parseInt(ipArray[0]);
            struct.second = Integer.parseInt(ipArray[1]);
            struct.third = Integer.parseInt(ipArray[2]);
            struct.forth = Integer.parseInt(ipArray[3]);
        } catch (Exception e) {
            e.printStackTrace();
            struct = null;
        }
        return struct;
    }

    public static String getSubMaskByIpAddr(String ipAddr) {
        String subMask = null;
        Log.d(TAG, "ll1 ipaddr=" + ipAddr);
        String[] ipAddrArray = ipAddr.split("\\.");
        int firstOctet = Integer.parseInt(ipAddrArray[0]);
        if (firstOctet > 0 && firstOctet < 127) {
            subMask = "255.0.0.0";
        } else if (firstOctet >= 128 && firstOctet < 192) {
            subMask = "255.255.0.0";
        } else if (firstOctet >= 192 && firstOctet < 224) {
            subMask = "255.255.255.0";
        } else {
            subMask = "0";
        }
        return subMask;
    }

    /**
     * Converts a dotted mask to its prefix length, or -1 for null, malformed, over-255 or all-zero
     * input. The three common masks are matched as strings; any other mask is packed into a 32-bit
     * value and its leading one bits are counted, stopping at the first zero.
     */
    public static int getPrefixLengthBySubMask(String subMask) {
        if (subMask == null) {
            return -1;
        }
        if (subMask.equals("255.255.255.0")) {
            return 24;
        } else if (subMask.equals("255.255.0.0")) {
            return 16;
        } else if (subMask.equals("255.0.0.0")) {
            return 8;
        } else {
            int prefixLength = 0;
            String[] ipArray = subMask.split("\\.");
            if (ipArray == null || ipArray.length != 4) {
                return -1;
            }
            try {
                int first = Integer.parseInt(ipArray[0]);
                int second = Integer.parseInt(ipArray[1]);
                int third = Integer.parseInt(ipArray[2]);
                int forth = Integer.parseInt(ipArray[3]);
                if (first > 255 || second > 255 || third > 255 || forth > 255) {
                    return -1;
                }

                long ipData = ((long) first << 24) | ((long) second << 16) | ((long) third << 8) | (long) forth;
                for (int we = 31; we >= 0; we--) {
                    int te = (int) (ipData >> we) & 1;
                    if (te == 1) {
                        prefixLength++;
                    } else {
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (prefixLength == 0) {
                prefixLength = -1;
            }
            return prefixLength;
        }
    }

    /**
     * Builds the dotted mask for 1..32 leading one bits; any other value gives "0". Example: 20
     * sets bits 31..12, i.e. 0xFFFFF000, printed as 255.255.240.0.
     */
    public static String getSubMaskByPrefixLength(int prefixLength) {
        if (prefixLength <= 0 || prefixLength > 32) {
            return "0";
        }
        if (prefixLength == 8) {
            return "255.0.0.0";
        }
        if (prefixLength == 16) {
            return "255.255.0.0";
        }
        if (prefixLength == 24) {
            return "255.255.255.0";
        }
        int mask = 0;
        int powEx = 31;
        for (int i = prefixLength; i > 0; i--) {
            // For prefixLength 32 the sum ends as -1 with all bits set, and the shifts with & 0xFF
            // below still print 255.255.255.255.
            mask += (1 << powEx);
            powEx--;
        }
        return ((mask >> 24) & 0xFF) + "." + ((mask >> 16) & 0xFF) + "." + ((mask >> 8) & 0xFF) + "." + (mask & 0xFF);
    }

    public static boolean checkMask(String mask) {
        String regex = "^(254|252|248|240|224|192|128|0)\\.0\\.0\\.0"
                + "|255\\.(254|252|248|240|224|192|128|0)\\.0\\.0"
                + "|255\\.255\\.(254|252|248|240|224|192|128|0)\\.0"
                + "|255\\.255\\.255\\.(254|252|248|240|224|192|128|0)$";
        if (mask.matches(regex)) {// valid subnet mask
            return true;
        }
        return false;
    }

    public static int calcPrefixLengthByMask(String mask) {
        String[] maskStrArray = mask.split("\\.");
        int prefixLength = 0;
        for (int i = 0; i < maskStrArray.length; i++) {
            StringBuffer binaryMask = toBin(Integer.parseInt(maskStrArray[i]));
            // toBin builds digits least significant first; reversing puts them in the usual order,
            // though only the count of '1' characters matters.
            String maskStr = binaryMask.reverse().toString();
            int pos1, pos2;
            pos1 = -1;
            pos2 = 0;
            // indexOf searches forward from just past each '1' it finds and returns -1 once none
            // remain, which ends the loop.
            while (pos1 < maskStr.length()) {
                pos1 = maskStr.indexOf('1', pos2);

                if (pos1 == -1) break;
                prefixLength++;
                pos2 = pos1 + 1;
            }
        }
        return prefixLength;
    }

    /**
     * Returns the binary digits of a non-negative x with the least significant bit first, e.g. 6
     * gives "011"; 0 gives "0" because one digit is appended before the loop.
     */
    public static StringBuffer toBin(int x) {
        StringBuffer result = new StringBuffer();
        result.append(x % 2);
        x /= 2;
        while (x > 0) {
            result.append(x % 2);
            x /= 2;
        }
        return result;
    }

    /**
     * From API level 23 a connection counts only if the active network has Wi-Fi, cellular or
     * Ethernet transport; on older levels the active NetworkInfo must report isConnected. A
     * missing ConnectivityManager or active network gives false.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager connectivityManager = getConnectivityManager(context);
        boolean isConnected = false;
        if (connectivityManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//Android-6.0
                NetworkCapabilities networkCapabilities = getActiveNetworkCapabilities(connectivityManager, context);
                if (networkCapabilities != null) {
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                        isConnected = true;
                    }
                }
            } else {
                NetworkInfo networkInfo = getActiveNetworkInfo(connectivityManager, context);
                if (networkInfo != null && networkInfo.isConnected()) {
                    isConnected = true;
                }
            }
        }
        return isConnected;
    }

    /**
     * Works out an int type and maps it through NetType.getNetType; the type stays -1 when nothing
     * is active. Transports are checked Wi-Fi first, then cellular, then Ethernet, so a network
     * carrying several reports the first match. Below API level 23 the legacy NetworkInfo type
     * first passes through NetType.convertConnectivityManagerType.
     */
    public static NetType getConnectNetType(Context context) {
        ConnectivityManager connectivityManager = getConnectivityManager(context);
        int type = -1;
        if (connectivityManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//Android-6.0
                NetworkCapabilities networkCapabilities = getActiveNetworkCapabilities(connectivityManager, context);
                if (networkCapabilities != null) {
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        type = ConnectivityManager.TYPE_WIFI;
                    } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        type = ConnectivityManager.TYPE_MOBILE;
                    } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                        type = NetworkCapabilities.TRANSPORT_ETHERNET;
                    }
                }
            } else {
                NetworkInfo activeNetInfo = getActiveNetworkInfo(connectivityManager, context);
                if (activeNetInfo != null && activeNetInfo.isConnected()) {
                    type = activeNetInfo.getType();
                    type = NetType.convertConnectivityManagerType(type);
                }
            }
        }
        return NetType.getNetType(type);
    }

    /**
     * Same API-level split as isConnected, but true only for a Wi-Fi transport or a connected
     * TYPE_WIFI NetworkInfo.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = getConnectivityManager(context);
        boolean isWifiConnected = false;
        if (connectivityManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//Android-6.0
                NetworkCapabilities networkCapabilities = getActiveNetworkCapabilities(connectivityManager, context);
                if (networkCapabilities != null) {
                    isWifiConnected = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
                }
            } else {
                NetworkInfo networkInfo = getActiveNetworkInfo(connectivityManager, context);
                if (networkInfo != null && networkInfo.isConnected()) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        isWifiConnected = true;
                    }
                }
            }

        }
        return isWifiConnected;
    }

    /**
     * Same pattern, testing for a cellular transport or TYPE_MOBILE.
     */
    public static boolean isMobileConnected(Context context) {
        ConnectivityManager connectivityManager = getConnectivityManager(context);
        boolean isMobileConnected = false;
        if (connectivityManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//Android-6.0
                NetworkCapabilities networkCapabilities = getActiveNetworkCapabilities(connectivityManager, context);
                if (networkCapabilities != null) {
                    isMobileConnected = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
                }
            } else {
                NetworkInfo networkInfo = getActiveNetworkInfo(connectivityManager, context);
                if (networkInfo != null && networkInfo.isConnected()) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        isMobileConnected = true;
                    }
                }
            }

        }
        return isMobileConnected;
    }

    /**
     * Same pattern, testing for an Ethernet transport or TYPE_ETHERNET.
     */
    public static boolean isEthernetConnected(Context context) {
        ConnectivityManager connectivityManager = getConnectivityManager(context);
        boolean isEthernetConnected = false;
        if (connectivityManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//Android-6.0
                NetworkCapabilities networkCapabilities = getActiveNetworkCapabilities(connectivityManager, context);
                if (networkCapabilities != null) {
                    isEthernetConnected = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
                }
            } else {
                NetworkInfo networkInfo = getActiveNetworkInfo(connectivityManager, context);
                if (networkInfo != null && networkInfo.isConnected()) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                        isEthernetConnected = true;
                    }
                }
            }

        }
        return isEthernetConnected;
    }

    /**
     * On API level 27 the name comes only from the NetworkInfo extra info; on every other level
     * the full fallback chain in getConnectedWifiSSID runs.
     */
    public static String getWifiSSID(WifiInfo wifiInfo, NetworkInfo networkInfo, Network network, Context context) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {//Android-8.1
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1){
                return getConnectedWifiSSIDByNetworkInfo(networkInfo, context);
            } else {
                return null;
            }
        }else{
            return getConnectedWifiSSID(wifiInfo, networkInfo, network, context);
        }
    }

    /**
     * True as soon as any network, not only the active one, carries NET_CAPABILITY_VALIDATED,
     * which means the system confirmed it reaches the internet; a null or empty list gives false.
     */
    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager connMgr = getConnectivityManager(context);
        Network[] allNetworks = connMgr.getAllNetworks();
        Log.d(TAG, "isInternetAvailable: ,allNetworks:" + (allNetworks == null ? null : Arrays.toString(allNetworks)));
        if (allNetworks != null && allNetworks.length != 0) {
            for (Network network : allNetworks) {
                if (connMgr.getNetworkCapabilities(network).hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    Log.d(TAG, "isInternetAvailable: ,connMgr.getNetworkCapabilities(network):" + connMgr.getNetworkCapabilities(network));
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Tries each source in turn and stops at the first name that is non-empty and not
     * WIFI_SSID_UNKNOWN: the WifiInfo SSID, then the NetworkInfo extra info, then saved
     * configurations matched by network id. Returns "" when no WifiInfo can be obtained at all.
     */
    public static String getConnectedWifiSSID(WifiInfo wifiInfo, NetworkInfo networkInfo, Network network, Context context) {
        String ssid;
        if (wifiInfo == null) {
            wifiInfo = getWifiInfo(null, context);
        }
        if (wifiInfo == null) {
            return "";
        }
        ssid = wifiInfo.getSSID();
        if (ssid != null) {
            ssid = ssid.trim();
        }
        // Strips one pair of surrounding quotes, e.g. "\"Home\"" becomes Home; the length check
        // leaves a bare two-character "" as it is.
        if (ssid != null && ssid.length() > 2 && ssid.charAt(0) == '"' && ssid.charAt(ssid.length() - 1) == '"') {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        if (ssid != null) {
            ssid = ssid.trim();
        }
        if (ssid == null || ssid.isEmpty() || WIFI_SSID_UNKNOWN.equalsIgnoreCase(ssid)) {
            ssid = getConnectedWifiSSIDByNetworkInfo(networkInfo, context);
        }
        if (ssid == null || ssid.isEmpty() || WIFI_SSID_UNKNOWN.equalsIgnoreCase(ssid)) {
            // WifiInfo reports -1 when it has no network id, and the active Network's id is parsed
            // instead.
            int networkId = wifiInfo.getNetworkId();
            if (networkId == -1) {
                ssid = getSSIDByNetworkId(network, context);
            } else {
                ssid = getSSIDByNetworkId(networkId, context);
            }
        }
        // SSIDs taken from saved configurations can still carry quotes, so they are stripped again
        // here.
        if (ssid != null && ssid.length() > 2 && ssid.charAt(0) == '"' && ssid.charAt(ssid.length() - 1) == '"') {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * Reads the extra info of the given or active NetworkInfo, but only when it is connected and
     * of TYPE_WIFI, and removes every double quote, not just the outer pair. Every other case
     * yields "".
     */
    public static String getConnectedWifiSSIDByNetworkInfo(NetworkInfo networkInfo, Context context) {
        String ssid = "";
        Log.d(TAG, "getConnectedWifiSSIDByNetworkInfo enter ,networkInfo:" + networkInfo);
        if (networkInfo == null) {
            networkInfo = getActiveNetworkInfo(null, context);
        }
        if (networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            String extraInfo = networkInfo.getExtraInfo();
            if (extraInfo != null) {
                ssid = extraInfo.replace("\"", "");
            }
        } else {
            ssid = "";
        }
        if (ssid != null) {
            ssid = ssid.trim();
        }
        Log.d(TAG, "getConnectedWifiSSIDByNetworkInfo exit ,ssid:" + ssid + ",networkInfo:" + networkInfo);
        return ssid;
    }

    /**
     * Finds the saved WifiConfiguration whose networkId equals the WifiInfo's id and returns its
     * SSID as stored, quotes included, only trimmed; gives "" when there is no manager, no
     * WifiInfo or no match.
     */
    public static String getSSIDByWifiInfoNetworkId(WifiInfo wifiInfo, Context context) {
        String ssid = "";
        Log.d(TAG, "getSSIDByNetworkId enter ,wifiInfo:" + wifiInfo);
        WifiManager wifiManager = getWifiManager(context);
        if (wifiInfo == null) {
            wifiInfo = getWifiInfo(wifiManager, context);
        }
        if (wifiManager != null && wifiInfo != null) {
            int netId = wifiInfo.getNetworkId();
            Log.d(TAG, "getSSIDByNetworkId ,wifiInfo:" + wifiInfo + ",networkId:" + netId);
            List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
            if (configuredNetworks == null) {
                // Null while Wi-Fi is off on older versions.
                configuredNetworks = Collections.emptyList();
            }
            for (WifiConfiguration config : configuredNetworks) {
                if (config.networkId == netId) {
                    ssid = config.SSID;
                    break;
                }
            }
        }
        if (ssid != null) {
            ssid = ssid.trim();
        }
        Log.d(TAG, "getSSIDByNetworkId exit,ssid:" + ssid + ",wifiInfo:" + wifiInfo);
        return ssid;
    }

    /**
     * Relies on Network.toString() being the bare integer net id; other text is caught as
     * NumberFormatException and gives "", as does having no Network. A null network is replaced by
     * the active one, which is null below API level 23.
     */
    public static String getSSIDByNetworkId(Network network, Context context) {
        if (network == null) {
            network = getActiveNetwork(null, context);
        }
        if (network != null) {
            try {
                int netId = Integer.parseInt(network.toString());
                return getSSIDByNetworkId(netId, context);
            } catch (NumberFormatException e) {
                Log.e(TAG, "getSSIDByNetworkId: NumberFormatException:" + e);
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Searches the saved configurations in order for the first entry with this id and returns its
     * SSID trimmed but still quoted, or "" when nothing matches or no WifiManager exists.
     */
    public static String getSSIDByNetworkId(int netId, Context context) {
        String ssid = "";
        Log.d(TAG, "getSSIDByNetworkId enter ,netId:" + netId);
        WifiManager wifiManager = getWifiManager(context);
        if (wifiManager != null) {
            List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
            if (configuredNetworks == null) {
                // Null while Wi-Fi is off on older versions.
                configuredNetworks = Collections.emptyList();
            }
            for (WifiConfiguration wifiConfiguration : configuredNetworks) {
                Log.d(TAG, "getSSIDByNetworkId: ,wifiConfiguration.ssid:" + wifiConfiguration.toString());
                if (wifiConfiguration.networkId == netId) {
                    ssid = wifiConfiguration.SSID;
                    break;
                }
            }
        }
        if (ssid != null) {
            ssid = ssid.trim();
        }
        Log.d(TAG, "getSSIDByNetworkId exit,ssid:" + ssid + ",netId:" + netId);
        return ssid;
    }

    /**
     * Returns the last scan results as WifiManager holds them and starts no scan; when no manager
     * is passed, context must be able to supply one.
     */
    public static List<ScanResult> getWifiList(WifiManager wifiManager, Context context) {
        if (wifiManager == null) {
            wifiManager = getWifiManager(context);
        }
        return wifiManager.getScanResults();
    }

    /**
     * A null manager is fetched from context, and if that also fails null is returned instead of
     * throwing.
     */
    public static WifiInfo getWifiInfo(WifiManager wifiManager, Context context) {
        if (wifiManager == null) {
            wifiManager = getWifiManager(context);
        }
        return wifiManager == null ? null : wifiManager.getConnectionInfo();
    }

    public static WifiManager getWifiManager(Context context) {
        return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public static ConnectivityManager getConnectivityManager(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * getActiveNetwork is not called below API level 23, so null comes back there, and
     * getActiveNetworkCapabilities also sees null on those levels.
     */
    public static Network getActiveNetwork(ConnectivityManager connectivityManager, Context context) {
        if (connectivityManager == null)
            connectivityManager = getConnectivityManager(context);
        Network network = null;
        if (connectivityManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                network = connectivityManager.getActiveNetwork();
            }
        }
        Log.d(TAG, "getActiveNetwork: ,network:" + network);
        return network;
    }

    /**
     * A null manager is fetched from context; the result is null when nothing is active.
     */
    public static NetworkInfo getActiveNetworkInfo(ConnectivityManager connectivityManager, Context context) {
        if (connectivityManager == null) {
            connectivityManager = getConnectivityManager(context);
        }
        NetworkInfo networkInfo = null;
        if (connectivityManager != null) {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        }
        Log.d(TAG, "getActiveNetworkInfo: ,networkInfo:" + networkInfo);
        return networkInfo;
    }

    /**
     * Combines getActiveNetwork with getNetworkCapabilities; returns null when there is no active
     * network, including on every level below 23.
     */
    public static NetworkCapabilities getActiveNetworkCapabilities(ConnectivityManager connectivityManager, Context context) {
        if (connectivityManager == null) {
            connectivityManager = getConnectivityManager(context);
        }
        NetworkCapabilities networkCapabilities = null;
        if (connectivityManager != null) {
            Network network = getActiveNetwork(connectivityManager, context);
            if (network != null) {
                networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            }
        }
        Log.d(TAG, "getActiveNetworkCapabilities: ,networkCapabilities:" + networkCapabilities);
        return networkCapabilities;
    }

    /**
     * These names are public and non-final; getMac reads the eth and wifi entries until it caches
     * a value, so a change after that has no effect there.
     */
    public static String interfaceName_brlan = "br-lan";
    public static String interfaceName_brwan = "br-wan";
    public static String interfaceName_eth = "eth0";
    public static String interfaceName_wifi = "wlan0";

    /**
     * Holds four octets as parsed by judgeIp; isSameNetworkSegment overwrites them in place with
     * masked values.
     */
    public static class IPStruct{
        int first,second,third,forth;
    }
}
