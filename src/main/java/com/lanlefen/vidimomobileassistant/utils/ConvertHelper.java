/*
 * Converts IPv4 addresses between dotted strings and ints holding the first octet in the lowest
 * byte.
 */
package com.lanlefen.vidimomobileassistant.utils;

public class ConvertHelper {

    public static String ipv4IntLEToStr(int ip) {
        // 从低字节到高字节依次取出各段（有符号），再转为无符号
        int n0 = byteToUByte(ip << 24 >> 24);
        // Left then arithmetic right shifts isolate one byte sign-extended, and byteToUByte maps
        // negatives back to 0..255; e.g. 0x0100A8C0 yields 192, 168, 0, 1, i.e. 192.168.0.1.
        int n1 = byteToUByte(ip << 16 >> 16 >> 8);
        int n2 = byteToUByte(ip << 8 >> 8 >> 16);
        int n3 = byteToUByte(ip >> 24);

        return new StringBuilder(7).append(n0).append('.').append(n1).append('.')
                .append(n2).append('.').append(n3).toString();
    }

    public static int ipv4StrToIntLE(String ip) {
        String[] segs = ip.split("\\.");
        int nIp = 0;
        int n = 3;
        for (String seg : segs) {
            int t = Integer.parseInt(seg);
            // The shift grows 0, 8, 16, 24 per segment, so the first segment lands in the lowest
            // byte, inverting ipv4IntLEToStr; non-numeric segments throw NumberFormatException.
            nIp += (t << ((3 - n) << 3));
            --n;
        }
        return nIp;
    }

    public static int byteToUByte(int n) {
        return n < 0 ? (256 + n) : n;
    }
}
