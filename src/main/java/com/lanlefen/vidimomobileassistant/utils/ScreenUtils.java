/*
 * Reads screen and window metrics from the WindowManager and from an Activity's decor view. It
 * provides the status bar height, the full display size, a log dump of display metrics and a guess
 * at whether the device is a tablet. The status bar height is cached in a static field after the
 * first nonzero measurement. The size and tablet checks query the default display on every call.
 */
package com.lanlefen.vidimomobileassistant.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.blankj.utilcode.util.DeviceUtils;

public class ScreenUtils {
    private static final String TAG = "ScreenUtils";
    /**
     * Zero means not yet measured. A measured zero is stored the same way, so a window that is not
     * yet laid out is measured again on the next call.
     */
    private static volatile int sStatusBarHeight=0;
    public static int getStatusBarHeight(Activity activity) {
        if (sStatusBarHeight != 0) return sStatusBarHeight;
        if (activity == null) return 0;
        View decorView = activity.getWindow().getDecorView();
        Log.d(TAG, "decorView ===================== " + decorView);
        Log.d(TAG, "decorView.height ===================== " + ",height:" + decorView.getHeight());

        Rect rect = new Rect();
        // The top edge of the visible frame is taken as the status bar height. It is only
        // meaningful once the window has been laid out with the status bar shown.
        decorView.getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        sStatusBarHeight = statusBarHeight;
        Log.d(TAG, "getStatusBarHeight: " + ",rect:" + rect + ",statusBarHeight:" + statusBarHeight);

        // The content view's bounds are read only for the log lines below and do not change the
        // returned value.
        View viewById = decorView.findViewById(android.R.id.content);
        int top = viewById.getTop();
        int bottom = viewById.getBottom();
        int height = bottom - top;

        Log.d(TAG, "content top ================== " + top);
        Log.d(TAG, "content bottom ================== " + bottom);
        Log.d(TAG, "content height ================== " + height);
        Log.d(TAG, "状态栏高度 ================== " + rect.top);
        Log.d(TAG, "标题栏高度 ================== " + top);
        Log.d(TAG, "内容高度 ================== " + height);
        return statusBarHeight;
    }


    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        if (wm == null) {
            // -1 signals that no WindowManager was available; getScreenHeight does the same.
            return -1;
        }

        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // getRealSize reports the whole display including system bars. getSize, used only
            // below API 17, leaves out areas such as the navigation bar.
            wm.getDefaultDisplay().getRealSize(point);
        } else {
            wm.getDefaultDisplay().getSize(point);
        }
        return point.x;
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        if (wm == null) {
            return -1;
        }

        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wm.getDefaultDisplay().getRealSize(point);
        } else {
            wm.getDefaultDisplay().getSize(point);
        }
        return point.y;
    }

    public static int[] getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        if (wm == null) {
            Log.d(TAG, "printScreenInfo wm==null");
            return null;
        }

        DisplayMetrics outMetrics = new DisplayMetrics();
        // Real metrics cover the full display; only the width and height are returned, as {width,
        // height}.
        wm.getDefaultDisplay().getRealMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;
        float density = outMetrics.density;
        int densityDpi = outMetrics.densityDpi; //就是mdpi、hdpi、等的
        float xdpi = outMetrics.xdpi; //真实的dpi ，每英寸像素数
        float ydpi = outMetrics.ydpi; //真实的dpi ，每英寸像素数
        return new int[]{width,height};
    }

    public static void printScreenInfo(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        if (wm == null) {
            Log.d(TAG, "printScreenInfo wm==null");
            return;
        }

        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;
        float density = outMetrics.density;
        int densityDpi = outMetrics.densityDpi; //就是mdpi、hdpi、等的
        float xdpi = outMetrics.xdpi; //真实的dpi ，每英寸像素数
        float ydpi = outMetrics.ydpi; //真实的dpi ，每英寸像素数

        Log.d("ScreenInfo", "width:" + width + ",height:" + height + ",density:" + density +
                ",densityDpi:" + densityDpi + ",xdpi:" + xdpi + ",ydpi:" + ydpi);
    }

    public static boolean isTablet(Context context) {
        // True when either the library's device check or the diagonal-size test in isPad says
        // tablet.
        return DeviceUtils.isTablet() || isPad(context);
    }

    /**
     * 判断是不是平板设备
     *
     * @param context
     * @return true:平板,false:手机
     */
    public static boolean isPad(Context context) {
        if (context == null) return false;
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) return false;
        Display display = wm.getDefaultDisplay();
        if (display == null)
            return false;
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Pixels divided by dots per inch gives each side in inches. Example: 1600 by 2560 pixels
        // at 320 dpi gives 5 and 8 inches, a diagonal of about 9.43, so the device counts as a
        // pad. 1080 by 1920 at 440 dpi gives about 2.45 and 4.36 inches, a diagonal of about 5.0,
        // so it does not.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        // 屏幕尺寸
        double screenInches = Math.sqrt(x + y);
        // 不小于7尺寸则为Pad
        return screenInches >= 7.0;
    }
}
