/*
 * Controls how the status and navigation bars are shown, hidden, coloured or drawn over by setting
 * system UI visibility flags and window flags. The public setters combine option sets from the
 * private status and navigation helpers with the light-status-bar option. They hand the result to
 * the decor view, which replaces any flags set before. The colour methods choose window flags by
 * API level.
 */
package com.lanlefen.vidimomobileassistant.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * 操作系统状态栏和虚拟按键的帮助类
 * 
 */
public class SystemBarUtils {

    /**
     * 进入沉浸式Layout，状态栏和虚拟按键都不盖住界面，布局在键盘的区域上层
     */
    public static void setImmersiveLayout(Activity activity) {
        // Layout flags only: content is laid out behind both bars but neither bar is hidden; from
        // API 23 the status bar icons are also drawn dark.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | getLightStatusBarUIOption();

        activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    public static void setFullscreen(Activity activity, boolean showStatusBar, boolean showNavigationBar) {
        // The two option sets are ORed, so hiding one bar and showing the other still keeps
        // LAYOUT_STABLE and IMMERSIVE_STICKY.
        int uiOptions = getStatusBarUIOption(showStatusBar)
                | getNavigationBarUIOption(showNavigationBar);

        activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    public static void hideSystemBar(AppCompatActivity activity, boolean showStatusBar) {
    }

    public static void setNavigationStatusColor(Activity activity, int color) {
        // From API 21 the translucent status flag is cleared and DRAWS_SYSTEM_BAR_BACKGROUNDS
        // added, which the window needs before bar colours take effect. On API 19 and 20 only
        // translucency is set and the colour is ignored; below that nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setNavigationBarColor(color);
            activity.getWindow().setStatusBarColor(color);
        }else if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.KITKAT){
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(color);
        }else {
            // Below API 21 the colour argument is not applied; only translucency is requested.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void showStatusBar(Activity activity, boolean showStatusBar) {
            int uiOptions = getStatusBarUIOption(showStatusBar);
            // setSystemUiVisibility replaces the whole flag set, so this drops any navigation bar
            // options set before; showNavigationBar likewise drops status bar options.
            activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    public static void showNavigationBar(Activity activity, boolean showNavigationBar) {
        int uiOptions = getNavigationBarUIOption(showNavigationBar);
        activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    private static int getStatusBarUIOption(boolean showStatusBar){
        if (showStatusBar){
            return View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | getLightStatusBarUIOption();
        }else {
            // Hiding uses FULLSCREEN and lays content out under the bar, and the light-status-bar
            // flag is kept out of the result.
            return (View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
                    & ~getLightStatusBarUIOption();
        }
    }

    /**
     * 获取状态栏黑色字体图标的UI选项
     *
     * @return 6.0以上版本返回SYSTEM_UI_FLAG_LIGHT_STATUS_BAR，否则返回0
     */
    public static int getLightStatusBarUIOption() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//android6.0以后可以对状态栏文字颜色和图标进行修改
            return View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        return 0;
    }

    private static int getNavigationBarUIOption(boolean showNavigationBar){
        if (showNavigationBar){
            return View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }else {
            // HIDE_NAVIGATION hides the bar; IMMERSIVE_STICKY lets a swipe reveal it briefly
            // without clearing these flags.
            return View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
    }


    /**
     * 隐藏ActionBar并将状态栏和导航栏设为透明
     * @param activity
     */
    public static void hideActionBar(AppCompatActivity activity){

        ActionBar ab = activity.getSupportActionBar();
        ab.hide();

        // Both bar colours become transparent through the API-level branches of
        // setNavigationStatusColor.
        SystemBarUtils.setNavigationStatusColor(activity, Color.TRANSPARENT);
    }

}
