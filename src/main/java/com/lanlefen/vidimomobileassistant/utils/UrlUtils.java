/*
 * Helpers for URL strings: reading one query parameter while logging every parameter name,
 * form-encoding text as UTF-8, and joining a host with an optional port. They share only the log
 * tag and do not call each other.
 */
package com.lanlefen.vidimomobileassistant.utils;

import android.net.Uri;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Set;

public class UrlUtils {
    final private static String TAG = "UrlUtils";

    public static String getQueryParameter(String url, String keyParameter) {
        // Null or empty input returns null before any parsing.
        if (url==null || url.isEmpty()) {
            return null;
        }

        Uri uri = Uri.parse(url);
        String ParameterData = "";
        if (uri != null) {
            Set<String> params = uri.getQueryParameterNames();
            if (params != null) {
                Iterator iterator = params.iterator();
                while (iterator.hasNext()) {
                    String currentParameter = iterator.next()+"";
                    Logger.d(TAG, "=====params=====" + currentParameter);                }
            }
            else {
                Logger.d(TAG, "=====params=====" + null);
            }
            ParameterData = uri.getQueryParameter(keyParameter);
            Logger.d(TAG, "======参数===keyParameter:"+keyParameter+" ==" + ParameterData);
            return ParameterData;
        }
        Logger.d(TAG, "=====url=====" +null);
        return null;
    }

    public static String getUrlEncodeString(String str) {

        String encodeUrl = null;
        try {
            // URLEncoder produces form encoding, so a space becomes "+" and "/" becomes "%2F". The
            // result stays null only if the charset name is rejected.
            encodeUrl = URLEncoder.encode(str, "utf8");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "UnsupportedEncodingException "+e);

        }
        return encodeUrl;
    }


    public  static String getIpWithPort(String ip, int port) {
        String ipWithPort = ip;
        if (port != 0) {
            ipWithPort = ip + ":" + port;
        }
        return ipWithPort;
    }
}
