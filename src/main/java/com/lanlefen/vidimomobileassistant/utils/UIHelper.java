/*
 * Static helpers used across the app's screens: window setup for fullscreen and orientation, real
 * display size queries, clock-style duration formatting, file-type checks by extension,
 * solid-colour and blurred bitmaps, colour channel reordering, and toasts built from inflated
 * layouts. The methods are independent apart from a few internal calls. fullscreen ends by calling
 * immersiveView, roundFormatDuration delegates to formatTime, and the text toasts get their view
 * from the private layout builders. The only shared state is the blur downscale factor and a
 * shadow padding converted from dp when the class loads.
 */
package com.lanlefen.vidimomobileassistant.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;
import com.lanlefen.director.assistant.R;
import com.lanlefen.vidimomobileassistant.controller.ToastUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.Map;

public class UIHelper {
    /**
     * Fraction of the source size that blurBitmap works on: a 1000x500 bitmap is blurred at
     * 400x200, and that smaller bitmap is what it returns.
     */
    private static final float BITMAP_SCALE = 0.4F;

    /**
     * Five dp in pixels for the current density, computed once at class initialisation. It is
     * public and not final, so a change by any caller affects every later calShadowLayerY call.
     */
    public static int SHADOW_CARDVIEW_DEFAULT_PADDING = SizeUtils.dp2px(5);
    //全屏（隐藏状态栏和导航栏）
    public static void fullscreen(Activity activity) {
        // A window feature can only be requested before the activity's content is set, so this
        // method must run before setContentView.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // On Android 9 and later the window may lay out into the display cutout on the short
        // edges, so fullscreen content is not letterboxed around a notch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lay = activity.getWindow().getAttributes();
            lay.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lay);
        }
        // Only an AppCompatActivity gets its support action bar hidden and the immersive flags
        // applied. A plain Activity ends up with just the fullscreen window flag.
        if (activity instanceof AppCompatActivity) {
            if (((AppCompatActivity) activity).getSupportActionBar() != null)
                ((AppCompatActivity) activity).getSupportActionBar().hide();
            if (activity.getWindow() != null) {
                immersiveView(activity.getWindow().getDecorView());
            }
        }

    }
    /**
     * 沉浸式全屏（隐藏状态栏和导航栏）
     *
     * @param view View
     */
    public static void immersiveView(View view) {
        if (view != null) {
            // Hides the status and navigation bars and lays content out behind them. With
            // IMMERSIVE_STICKY, an edge swipe shows the bars only briefly, without clearing these
            // flags. A null view is ignored.
            view.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        }
    }
    /**
     * Returns the text after the last slash: "/sdcard/DCIM/a.mp4" gives "a.mp4" and "dir/" gives
     * "". A path without a slash comes back unchanged, and null stays null.
     */
    public static String getFileName(String filePath) {
        if (filePath == null) {
            return null;
        }
        int l = filePath.lastIndexOf("/");
        int len = filePath.length();
        if (l != -1) {
            if (len != 0) {
                return filePath.substring(l + 1, len);
            }
        }
        return filePath;
    }
    /**
     * Usable bytes on primary external storage, computed as block size times available blocks.
     * Both are long, so large volumes do not overflow.
     */
    public static long getSDAvailableSize() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong(); // 每个数据块的大小
        long availableBlocks = stat.getAvailableBlocksLong();
        return blockSize * availableBlocks;
    }

    /**
     * Picks element 0 of the string array when qty is 1 or less (including 0 and negatives),
     * otherwise element 1, and formats it with qty. The array needs two entries once qty exceeds
     * 1.
     */
    public static String getString(Context context, int id, int qty) {
        String[] str_array = context.getResources().getStringArray(id);
        if (qty <= 1)
            return String.format(str_array[0], qty);
        return String.format(str_array[1], qty);
    }

    /**
     * getRealSize reports the whole display in its current orientation, including areas used by
     * system bars, so this can exceed the app window's height. getScreenWidth and getScreenPoint
     * read the same size.
     */
    public static int getScreenHeight(Activity context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point sizePoint = new Point();

        Display dis = wm.getDefaultDisplay();
        dis.getRealSize(sizePoint);
        LogUtils.d("getScreenHeight Height="+sizePoint.y + " Width="+ sizePoint.x);
        return sizePoint.y;
    }

    public static int getScreenWidth(Activity context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point sizePoint = new Point();
        Display dis = wm.getDefaultDisplay();
        dis.getRealSize(sizePoint);
        return sizePoint.x;
    }
    public static Point getScreenPoint(Activity context)
    {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point sizePoint = new Point();
        Display dis = wm.getDefaultDisplay();
        dis.getRealSize(sizePoint);
        return sizePoint;
    }
    public static boolean isVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
    /**
     * Downloads and decodes synchronously, blocking the calling thread. An IOException or an
     * undecodable body yields null. "image.jpg" is only the source name given to createFromStream.
     */
    public static  Drawable loadImageFromNetwork(String imageUrl)
    {

        Drawable drawable = null;
        try (InputStream imageStream = new URL( imageUrl ).openStream()) {
            drawable = Drawable.createFromStream(imageStream,  "image.jpg");
        }catch(IOException e){

            LogUtils.d( "loadImageFromNetwork", e.getMessage());

        }
        if (drawable == null) {
            LogUtils.d( "loadImageFromNetwork", "null drawable");
        } else {
            LogUtils.d( "loadImageFromNetwork" , "not null drawable");
        }

        return drawable ;
    }

    /**
     * The tolerance is inclusive: 1.0 and 1.5 match with f_unit 0.5, but not with 0.4.
     */
    public static boolean contains_f_unit(float f1, float f2, float f_unit) {
        if (Math.abs(f1 - f2) <= f_unit) {
            return true;
        }
        return false;
    }

    /**
     * Reads the channels of an ARGB int and repacks them with alpha in the lowest byte, so
     * 0x80FF0000 becomes 0xFF000080.
     */
    public static int argb2rgba(int color) {
        int a, r, g, b;
        a = Color.alpha(color);
        r = Color.red(color);
        g = Color.green(color);
        b = Color.blue(color);

        return a | r << 24 | g << 16 | b << 8;
    }

    /**
     * Color.alpha/red/green/blue read bytes 3 down to 0, which in an RGBA int hold red, green,
     * blue and alpha. The shifts put them back in ARGB order, so 0xFF000080 returns to 0x80FF0000.
     */
    public static int rgba2argb(int color) {
        int a, r, g, b;
        a = Color.alpha(color) << 16;
        r = Color.red(color) << 8;
        g = Color.green(color) << 0;
        b = Color.blue(color) << 24;

        return a | r | g | b;
    }

    /**
     * There is no hours field, and minutes widen past two digits: 125 gives "02:05" and 6000 gives
     * "100:00".
     */
    public static String formatTime(long seconds) {
        String min_s;
        String sec_s = new DecimalFormat("00").format(seconds % 60);
        long min = seconds / 60;
        if (min <= 99) {
            min_s = new DecimalFormat("00").format(min);
        } else {
            if (min >= 1000)
                min_s = new DecimalFormat("0000").format(min);
            else
                min_s = new DecimalFormat("000").format(min);
        }
        return new String(min_s + ":" + sec_s);
    }

    public static String formatRecordTime(long seconds) {
        // Hours are not capped at 24: 3725 gives "01:02:05" and 90000 gives "25:00:00".
        String hour_s = new DecimalFormat("00").format(seconds / 3600);
        String min_s = new DecimalFormat("00").format(seconds % 3600 / 60);
        String sec_s = new DecimalFormat("00").format(seconds % 60);
        return new String(hour_s + ":" + min_s + ":" + sec_s);
    }

    /**
     * 90061 seconds gives "01d 01:01:01". hour_s is reassigned below to the hours within the day.
     */
    public static String formatRemainTime(long seconds) {
        String days_s;
        String hour_s = new DecimalFormat("00").format(seconds / 3600);
        String min_s = new DecimalFormat("00").format(seconds % 3600 / 60);
        String sec_s = new DecimalFormat("00").format(seconds % 60);
        days_s = new DecimalFormat("00").format(seconds / 3600 / 24);
        hour_s = new DecimalFormat("00").format(seconds / 3600 % 24);
        return new String(days_s + "d " + hour_s + ":" + min_s + ":" + sec_s);
    }

    @SuppressLint("NewApi")
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float radius) {
        // Downscaling by BITMAP_SCALE means the blur runs on fewer pixels. The returned bitmap
        // keeps the reduced size.
        Bitmap out = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * BITMAP_SCALE),
                Math.round(bitmap.getHeight() * BITMAP_SCALE), false);

        Bitmap outputBitmap = Bitmap.createBitmap(out);
        final RenderScript rs = RenderScript.create(context);
        final ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        final Allocation tmpIn = Allocation.createFromBitmap(rs, out);
        final Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        // ScriptIntrinsicBlur accepts a radius above 0 and up to 25, and setRadius throws for
        // other values.
        theIntrinsic.setRadius(radius);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        // The result must be copied into the Bitmap before the allocations and the RenderScript
        // context are destroyed below.
        tmpOut.copyTo(outputBitmap);
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        rs.destroy();
        return outputBitmap;
    }

    /**
     * A new int array is all zeros, so every pixel ends as 0x00000000, fully transparent black.
     */
    public static Bitmap getTransparentBitmap(int w, int h) {
        int color = 0x00000000;
        int count = w * h;
        int[] c = new int[count];

        for (int i = 0; i < count; i++)
            c[i] = c[i] & 0x00ffffff | color;

        return Bitmap.createBitmap(c, w, h, Bitmap.Config.ARGB_8888);
    }

    public static Bitmap getWhiteBitmap(int w, int h) {
        int color = 0xffffffff;
        int count = w * h;
        int[] c = new int[count];

        // ORing with 0xffffffff sets every bit, making each pixel opaque white.
        for (int i = 0; i < count; i++)
            c[i] = c[i] & 0xffffffff | color;

        return Bitmap.createBitmap(c, w, h, Bitmap.Config.ARGB_8888);
    }

    public static Bitmap getBitmap(int w, int h, int color) {
        int count = w * h;
        int[] c = new int[count];

        for (int i = 0; i < count; i++)
            c[i] = color;

        return Bitmap.createBitmap(c, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * The duration is MediaMetadataRetriever's METADATA_KEY_DURATION, which is in milliseconds.
     * Any failure gives 0, including a missing entry (parseInt of null throws). The retriever is
     * released in finally either way.
     */
    public static int getLocalVideoDuration(String videoPath){
        int duration = 0;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(videoPath);
            String METADATA_KEY_DURATION = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = Integer.parseInt(METADATA_KEY_DURATION);
        } catch (Exception e) {
            duration = 0;
            e.printStackTrace();
        } finally {
            try {
                mediaMetadataRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return duration;
    }
    
    /**
     * 判断是否是视频格式
     * @param fileName 文件名称
     * @return true：是视频格式；false：不是视频格式
     */
    public static boolean supportVideo(String fileName) {

        if(fileName == null)
            return false;

        // Only all-lowercase or all-uppercase extensions match, so "clip.Mp4" is not treated as
        // video.
        if(fileName.endsWith(".mp4") || fileName.endsWith(".MP4")){
            return true;
        }

        if(fileName.endsWith(".mov") || fileName.endsWith(".MOV")){
            return true;
        }

        if(fileName.endsWith(".mkv") || fileName.endsWith(".MKV")){
            return true;
        }
        return false;

    }

    /**
     * 判断是否是照片格式
     * @param fileName 文件名称
     * @return true：是图片格式；false：不是图片格式
     */
    public static boolean supportImage(String fileName) {

        if(fileName == null)
            return false;

        // Same case rule as supportVideo: ".png" and ".PNG" match, but ".Png" does not.
        if(fileName.endsWith(".png") || fileName.endsWith(".PNG")){
            return true;
        }

        if(fileName.endsWith(".jpg") || fileName.endsWith(".JPG")){
            return true;
        }

        if(fileName.endsWith(".jpeg") || fileName.endsWith(".JPEG")){
            return true;
        }

        if(fileName.endsWith(".bmp") || fileName.endsWith(".BMP")){
            return true;
        }
        return false;

    }

    /**
     * 判断是否是pdf格式
     * @param fileName 文件路径
     * @return true：是pdf格式；false：不是pdf格式
     */
    public static boolean supportPdf(String fileName) {

        if(fileName == null)
            return false;

        if(fileName.endsWith(".pdf") || fileName.endsWith(".PDF")){
            return true;
        }
        return false;

    }

    /**
     * 判断是否是音频格式
     * @param fileName 文件路径
     * @return true：是音频格式；false：不是音频格式
     */
    public static boolean supportAudio(String fileName) {

        if(fileName == null)
            return false;

        if(fileName.endsWith(".mp3") || fileName.endsWith(".MP3")){
            return true;
        }

        if(fileName.endsWith(".m4a") || fileName.endsWith(".M4A")){
            return true;
        }

        if(fileName.endsWith(".wav") || fileName.endsWith(".WAV")){
            return true;
        }
        return false;

    }

    /**
     * to log, to get a sense of where it happen.
     */
    public static void dumpStackTrace()
    {
        // Thread.getAllStackTraces snapshots every live thread, but only the current thread's
        // frames are logged, one error-level line each. The overload below lets the caller choose
        // the tag.
        Map<Thread, StackTraceElement[]> ts = Thread.getAllStackTraces();
        StackTraceElement[] ste = ts.get(Thread.currentThread());
        if (ste != null) {
            for (StackTraceElement st : ste) {
                Log.e("SS     ", st.toString());
            }
        }
    }

    public static void dumpStackTrace(String TAG)
    {
        Map<Thread, StackTraceElement[]> ts = Thread.getAllStackTraces();
        StackTraceElement[] ste = ts.get(Thread.currentThread());
        if (ste != null) {
            for (StackTraceElement st : ste) {
                Log.e(TAG, st.toString());
            }
        }
    }

    public static int calShadowLayerY(int height){
        // With the padding at 10 px (density 2), a height of 100 gives 90.
        return height - SHADOW_CARDVIEW_DEFAULT_PADDING;
    }

    /**
     * @param isUp 是否上移
     * @param beginRect   开始矩形
     * @param targetRect  目标矩形
     * @return Animation 动画
     */
    public static Animation scaleAnim(boolean isUp, Rect beginRect, Rect targetRect) {
        // Scale factors from the begin size to the target size: 100 px wide to 200 px gives scaleX
        // 2.
        float scaleX = 1.0f * targetRect.width() / beginRect.width();
        float scaleY = 1.0f * targetRect.height() / beginRect.height();
        ScaleAnimation anim;
        if (isUp) {
            // The pivot p, measured from the view's left, solves left + p + (width - p) * scaleX =
            // target.right. The scaled view's right and bottom edges therefore end on
            // targetRect's. Equal sizes make the divisor 0, giving an infinite or NaN pivot.
            float pivotX = 1.0f * (targetRect.right - beginRect.left - beginRect.width() * scaleX) / (1.0f - scaleX);
            float pivotY = 1.0f * (targetRect.bottom - beginRect.top - beginRect.height() * scaleY) / (1.0f - scaleY);
            anim = new ScaleAnimation(1.0f, scaleX, 1.0f, scaleY, pivotX, pivotY);
        } else {
            // The view starts at the inverse scale and grows to 1. If the view is laid out at
            // targetRect, target.left + p * (1 - 1/scaleX) equals begin.left. Its first frame then
            // has beginRect's size and left/top.
            float scaleXReverse = 1f / scaleX;
            float scaleYReverse = 1f / scaleY;
            float pivotX = 1.0f * (beginRect.left - targetRect.left) / (1.0f - scaleXReverse);
            float pivotY = 1.0f * (beginRect.top - targetRect.top) / (1.0f - scaleYReverse);
            anim = new ScaleAnimation(scaleXReverse, 1.0f, scaleYReverse, 1.0f, pivotX, pivotY);
        }
        return anim;
    }

    public static String getSelectJson(Context context,int assetJsonId){
        StringBuilder builder = new StringBuilder();

        // Lines are concatenated without line breaks, which JSON tolerates. On IOException,
        // whatever was read so far is returned, possibly an empty string.
        try (DataInputStream in = new DataInputStream(context.getResources().openRawResource(assetJsonId))) {
            String tempStr;
            while((tempStr=in.readLine())!=null){
                builder.append(tempStr);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return builder.toString();
    }

    @SuppressLint("ResourceAsColor")
    public static StateListDrawable newSelectorDrawable(Context cxt,Drawable normal,Drawable pressed,Drawable focused){
        // StateListDrawable uses the first entry whose states all match, so order matters. Pressed
        // and enabled shows pressed, any other enabled state shows normal, and focused applies
        // only to a disabled view in a focused window. The empty set is the fallback.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new  int[] { android.R.attr.state_pressed,
                android.R.attr.state_enabled }, pressed);
        drawable.addState(new int[] { android.R.attr.state_enabled }, normal);
        drawable.addState(new int[] { android.R.attr.state_window_focused },focused);
        drawable.addState(new int[] {}, normal);
        return drawable;
    }


    public static  String roundFormatDuration(long startTime, long endTime) {
        // Math.round()方法的作用是四舍五入
        long startTimeTotalSeconds = Math.round(startTime / 1000.0);
        long endTimeTotalSeconds = Math.round(endTime / 1000.0);
        long secondsDiff = endTimeTotalSeconds - startTimeTotalSeconds;

        String formattedDuration = UIHelper.formatTime(secondsDiff);
        return formattedDuration;
    }
    //自定义底部Toast布局
    private static View getCustomToastView(String msg){
        // Inflated with the application context, so no activity is needed. The null parent means
        // the root's layout_ attributes are not applied.
        View view = LayoutInflater.from(Utils.getApp()).inflate(R.layout.toast_text_layout, null);
        //  获取布局中的TextView控件id
        TextView mTextContent = view.findViewById(com.jiangdg.ausbc.R.id.message);
        //  给TextView控件设置内容
        mTextContent.setText(msg);
        //  返回自定义好的view
        return view;
    }
    private static View get3d4CustomToastView(String msg){
        View view = LayoutInflater.from(Utils.getApp()).inflate(R.layout.toast_text_layout_3d4, null);
        //  获取布局中的TextView控件id
        TextView mTextContent = view.findViewById(com.jiangdg.ausbc.R.id.message);
        //  给TextView控件设置内容
        mTextContent.setText(msg);
        //  返回自定义好的view
        return view;
    }
    // 屏幕居中显示Toast
    public static void showCenterToast(View view){
        ToastUtils toast = new ToastUtils();
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show(view);
    }

    //底部弹出Toast
    public static void showBottomToast(String msg){
        ToastUtils toast = new ToastUtils();
        toast.setGravity(Gravity.BOTTOM, 0, 64 );
        toast.show(getCustomToastView(msg));
    }
    // 屏幕居中显示文字Toast
    public static void showCenterToast(String msg){
        ToastUtils toast = new ToastUtils();
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show(getCustomToastView(msg));
    }
    /**
     * The 0.7 scale affects only drawing, and measure(0, 0) uses unspecified specs, so the
     * measured height is the unscaled natural height. Subtracting half of it makes y mark roughly
     * the toast's middle: height 200 and y 500 give offset 400.
     */
    public static void showRelaySetToast(String msg,int x,int y){
        View view = LayoutInflater.from(Utils.getApp()).inflate(R.layout.dialog_save_highlight_moment_notice,null);
        view.setScaleX(0.7f);
        view.setScaleY(0.7f);
        TextView tvContent = view.findViewById(R.id.tvTitle);
        tvContent.setText(msg);
        view.measure(0,0);

        ToastUtils toast = new ToastUtils();
        toast.setGravity(Gravity.TOP,x,y - view.getMeasuredHeight() / 2);
        toast.show(view);
    }
    public static void showToastAssignLocation(String msg,int x,int y){
        ToastUtils toast = new ToastUtils();

        View view = get3d4CustomToastView(msg);
        toast.setGravity(Gravity.TOP,x,y - view.getMeasuredHeight() / 2);
        toast.show(view);
    }



    /**
     * 格式化时间为 ：00:00
     * @param time 单位为秒
     * @return 返回的是 “0:00” 是分与秒
     */
    public static String formatAudioTime(long time){
        // Hours appear only from 3600 seconds: 45 gives "00:45", 125 gives "02:05" and 3725 gives
        // "01:02:05". Zero and negative values give "00:00".
        String retTime = "";
        if(time <= 0){
            retTime = "00:00";
        }else if(time < 60){
            retTime = String.format(Locale.getDefault(),"00:%02d",time % 60);
        }else if(time < 3600){
            retTime =String.format(Locale.getDefault(),"%02d:%02d",time / 60,time % 60);
        }else{
            retTime =String.format(Locale.getDefault(),"%02d:%02d:%02d",time / 3600,time % 3600 / 60,time % 60);
        }
        return retTime;
    }

    //设置横屏
    public static void setHorizontalScreen(Activity mActivity){
        // A null activity is ignored. Otherwise the requested orientation is fixed to landscape,
        // and setVerticalScreen does the same for portrait.
        if (mActivity == null)return;
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
    //设置竖屏
    public static void setVerticalScreen(Activity mActivity){
        if (mActivity == null)return;
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

}
