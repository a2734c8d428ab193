/*
 * Wraps android.util.Log with tag-subTag prefixes; debug output from d and dex is dropped unless
 * the app is a debug build, while i, w and e always log. dex splits long messages, printLogInfo
 * routes to XLogWrapper, and the trace methods log begin and end markers only when their flag is
 * set.
 */
package com.lanlefen.vidimomobileassistant.utils;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.jiangdg.utils.XLogWrapper;

public class Logger {
    private static final boolean PRINT_TO_FILE = true;
    /**
     * Read once at class load from the app's debuggable state.
     */
    private static final boolean IS_DEBUG = AppUtils.isAppDebug();

    public static final String MODULE_PROJECTION = "ModuleProjection";
    public static final String PROJECTION_OUTPUT = "ProjectionOutput";

    public static final String PROJECTION_PTS="ProjectionPts";

    public static void dex(String strtag, String str) {
        if(!IS_DEBUG) return;
        // Null or empty input logs an error via LogUtils instead of printing.
        if(TextUtils.isEmpty(str)){
            LogUtils.e("str is null.");
            return;
        }
        String tag = strtag;
        // 分段打印较长的日志
        String logStr = str.trim();
        int strLength = logStr.length();
        int num = 0;
        int indexMax = 3500; // 单次打印3500个字符
        // Chunks of 3500 characters are logged under tag-0, tag-1 and so on; e.g. an
        // 8000-character message prints 3500, 3500 and 1000 characters under three tags. Each
        // chunk is trimmed, so whitespace at chunk borders is lost.
        for (int i = 0; strLength > i; i += indexMax) {
            String currentDocString;
            // print last part
            if (strLength <= i + indexMax)
                currentDocString = logStr.substring(i);
            // print other parts
            else
                currentDocString = logStr.substring(i, i + indexMax);
            Log.d(tag + "-" + num, currentDocString.trim());
            num += 1;
        }
    }


    public static void d(String tag, String subTag, String str) {
        if(!IS_DEBUG) return;
        Log.d(tag + "-" + subTag, str);
    }

    /**
     * i:发布时打开
     */
    public static void i(String tag, String subTag, String str) {
        Log.i(tag + "-" + subTag, str);
    }

    public static void i(String tag, String str) {
        Log.i(tag, str);
    }

    public static void w(String tag, String subTag, String str) {
        Log.w(tag + "-" + subTag, str);
    }

    public static void w(String tag, String str) {
        Log.w(tag, str);
    }

    /**
     * d:发布时关闭
     */
    public static void d(String tag, String str) {
        if(!IS_DEBUG) return;
        Log.d(tag, str);
    }

    /**
     * e:发布时打开
     */
    public static void e(String tag, String subTag, String str) {
        Log.e(tag + "-" + subTag, str);
    }

    public static void e(String tag, String str) {
        Log.e(tag, str);
    }

    public static void printLogInfo(String tag,String info){
        XLogWrapper.i(tag,info);
    }

    public static void traceBegin(String tag , String name, boolean outputEnabled) {
        // Begin and end lines share the TraceBegin-/TraceEnd- prefix plus name, so matching pairs
        // can be found in logcat.
        if(outputEnabled){
            Log.i(tag, "TraceBegin-" + name);
        }
    }

    public static void traceEnd(String tag , String name, boolean outputEnabled) {
        if(outputEnabled){
            Log.i(tag, "TraceEnd-" + name);
        }
    }

    public static void traceModule(String tag , String module, String feature, boolean outputEnabled) {
        // Logs module-feature at info level only when outputEnabled is set.
        if(outputEnabled){
            Log.i(tag, module + "-" + feature);
        }
    }
}
