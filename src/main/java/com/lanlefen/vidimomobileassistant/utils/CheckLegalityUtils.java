package com.lanlefen.vidimomobileassistant.utils;

import java.util.regex.Pattern;

/**
 * Checks of user-entered addresses.
 */
public final class CheckLegalityUtils {

    /**
     * Four decimal octets 0-255 without leading zeros.
     */
    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    /**
     * RFC 1123 labels: letters, digits and inner hyphens, 1-63 characters each.
     */
    private static final Pattern HOST_LABEL = Pattern.compile("^[A-Za-z0-9]([A-Za-z0-9-]{0,61}[A-Za-z0-9])?$");

    private static final Pattern DIGITS_AND_DOTS = Pattern.compile("^[\\d.]+$");

    private CheckLegalityUtils() {
    }

    /**
     * A strict dotted IPv4 literal, e.g. "192.168.1.10".
     */
    public static boolean isIP(String address) {
        return address != null && IPV4.matcher(address).matches();
    }

    /**
     * An IPv4 literal or a host name (SRT targets may be domains). Text made only of digits and
     * dots must be a valid IPv4 literal.
     */
    public static boolean isSrtLegal(String address) {
        if (address == null || address.isEmpty()) {
            return false;
        }
        if (DIGITS_AND_DOTS.matcher(address).matches()) {
            return isIP(address);
        }
        return isHostName(address);
    }

    private static boolean isHostName(String host) {
        if (host.length() > 253 || host.startsWith(".") || host.endsWith(".")) {
            return false;
        }
        for (String label : host.split("\\.", -1)) {
            if (!HOST_LABEL.matcher(label).matches()) {
                return false;
            }
        }
        return true;
    }
}
