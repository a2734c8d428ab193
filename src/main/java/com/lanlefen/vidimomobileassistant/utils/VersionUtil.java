/*
 * Compares dot-separated numeric version strings. Each boolean helper tests the sign of
 * compareVersion, and v1CompatibleVminVmax combines two of them into a range check. getMajorMinor
 * trims or pads a version to three parts.
 */
package com.lanlefen.vidimomobileassistant.utils;

public class VersionUtil {
    // true if v1 > v2
    public static boolean v1HigherV2(String v1, String v2) {
        return compareVersion(v1, v2) > 0;
    }

    // true if v1 >= v2
    public static boolean v1HigherOrEqualV2(String v1, String v2) {
        return compareVersion(v1, v2) >= 0;
    }

    // true if v1 < v2
    public static boolean v1LowerV2(String v1, String v2) {
        return compareVersion(v1, v2) < 0;
    }

    // true if v1 <= v2
    public static boolean v1LowerOrEqualV2(String v1, String v2) {
        return compareVersion(v1, v2) <= 0;
    }
    // true if v1 < v2
    public static boolean v1LowerThanV2(String v1, String v2) {
        return compareVersion(v1, v2) < 0;
    }
    public static boolean v1CompatibleVminVmax(String v1, String vmin, String vmax) {
        // Both bounds are inclusive: "2.0" passes with vmin "2.0" and vmax "2.0.0".
        return v1HigherOrEqualV2(v1, vmin) && v1LowerOrEqualV2(v1, vmax);
    }


    /**
     * Parts are compared as numbers, not text, so "1.10" is higher than "1.9". The first unequal
     * part decides, and the result is only -1, 0 or 1. A part that is not a plain integer makes
     * Integer.parseInt throw NumberFormatException.
     */
    public static int compareVersion(String v1, String v2) {
        String[] strings1 = v1.split("\\.");
        String[] strings2 = v2.split("\\.");
        int i = 0;
        // v1 and v2 may have different numbers of parts; missing parts count as 0.
        while (i < strings1.length || i < strings2.length) {
            if (i < strings1.length && i < strings2.length) {
                if (Integer.parseInt(strings1[i]) < Integer.parseInt(strings2[i])) {
                    return -1;
                }
                else if (Integer.parseInt(strings1[i]) > Integer.parseInt(strings2[i])) {
                    return 1;
                }
            }
            else if (i < strings1.length) {
                // Extra trailing zero parts are ignored, so "1.2.0" equals "1.2", while "1.2.1" is
                // higher.
                if (Integer.parseInt(strings1[i]) != 0)return 1;
            }
            else if (i < strings2.length){
                if (Integer.parseInt(strings2[i]) != 0)return -1;
            }
            i++;
        }
        return 0;
    }

    //返回前三段版本号 major.minor.patch，例如 4.1.0，不足三段补 0；用点号分开的版本可能超过三个部分。
    public static String getMajorMinor(String version) {
        String []strings = version.split("\\.");
        if (strings.length <= 1)return strings[0] + ".0.0";
        else if (strings.length == 2)return strings[0] + "." + strings[1] + ".0";
        else return strings[0] + "." + strings[1] + "." + strings[2];
    }



}
