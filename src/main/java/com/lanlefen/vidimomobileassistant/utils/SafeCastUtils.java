/*
 * Turns possibly null boxed values, camera capture results, text and deferred results into plain
 * values. Each path returns the caller's default or a fixed sentinel instead of throwing.
 */
package com.lanlefen.vidimomobileassistant.utils;

import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.util.Log;

import com.lanlefen.vidimomobileassistant.async.Deferred;

public class SafeCastUtils {

    public static int unbox(Integer integer, int defaultValue) {
        if (integer == null) {
            return defaultValue;
        } else {
            return integer.intValue();
        }
    }

    public static boolean unbox(Boolean integer, boolean defaultValue) {
        if (integer == null) {
            return defaultValue;
        } else {
            return integer.booleanValue();
        }
    }

    public static float unbox(Float integer, float defaultValue) {
        if (integer == null) {
            return defaultValue;
        } else {
            return integer.floatValue();
        }
    }

    public static double unbox(Double integer, double defaultValue) {
        if (integer == null) {
            return defaultValue;
        } else {
            return integer.doubleValue();
        }
    }

    public static int unboxInt(TotalCaptureResult totalCaptureResult, CaptureResult.Key<Integer> key) {
        // Integer.MIN_VALUE marks both a missing result and a key with no value, so callers cannot
        // tell those two cases apart.
        if (totalCaptureResult == null) return Integer.MIN_VALUE;
        return unbox(totalCaptureResult.get(key), Integer.MIN_VALUE);
    }

    public static float unboxFloat(TotalCaptureResult totalCaptureResult, CaptureResult.Key<Float> key) {
        // The fallback here is Float.MIN_VALUE, the smallest positive float. It is returned both
        // for a missing result and for a missing key.
        if (totalCaptureResult == null) return Float.MIN_VALUE;
        return unbox(totalCaptureResult.get(key), Float.MIN_VALUE);
    }


    public static int parseInt(String text, int defaultValue) {
        try {
            // Example: "42" returns 42. "4.2", "" or null make parseInt throw
            // NumberFormatException, which is logged, and the given default is returned.
            defaultValue = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            Log.e("SafeCastUtils", "valueOf: ,NumberFormatException:" + e);
        }
        return defaultValue;
    }

    public static <T> T getResult(Deferred.Result<T> result, T defaultVal) {
        // Only a code of 0 yields the stored result; a null result object or any other code gives
        // defaultVal.
        if (result != null && result.getCode() == 0) {
            return result.getResult();
        }
        return defaultVal;
    }
}
