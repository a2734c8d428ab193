/*
 * Application subclass that, on creation, publishes itself as a static singleton and initializes
 * the data manager with the Settings preference file. It then sets up NoHttp with a 30 second read
 * timeout and installs xCrash tagged with the app version name. It also keeps a lazily created map
 * from module id to BaseJNIBinder, filled by registerJNIBinder and read by getJniBinder.
 * printAppInfo and isDebug are diagnostic helpers that log process and storage details or read the
 * debuggable flag.
 */
package com.lanlefen.vidimomobileassistant;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.lanlefen.vidimomobileassistant.data.repository.AppDataManager;
import com.lanlefen.vidimomobileassistant.data.repository.DataManager;
import com.lanlefen.vidimomobileassistant.jniBinder.BaseJNIBinder;
import com.lanlefen.vidimomobileassistant.ui.base.AssistantBaseApplication;
import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.NoHttp;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import xcrash.ICrashCallback;
import xcrash.XCrash;

public class App extends AssistantBaseApplication {
    public static final String TAG = "App";
    private DataManager mDataManager;
    private String mPrefFileName = "Settings";
    /**
     * Set in onCreate after super.onCreate, so getInstance returns null until the application has
     * been created.
     */
    private static App sApp;

    public static App getInstance() {
        return sApp;
    }
    protected void attachBaseContext(Context paramContext) {
        Log.d(TAG,"attachBaseContext: base:"+paramContext);
        // getPackageName is only read after super has installed the base context, since a
        // ContextWrapper delegates that call to it.
        super.attachBaseContext(paramContext);
        Log.d(TAG,"attachBaseContext: package name is "+this.getPackageName());
    }
    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate begin: " + sApp);
        super.onCreate();
        sApp = this;
        mDataManager = AppDataManager.getInstance(false);
        // The return code of init is only logged, and onCreate goes on with NoHttp and xCrash
        // setup whatever it is.
        int ret = mDataManager.init(getApplicationContext(),mPrefFileName);
        Log.d(TAG, "onCreate end: " + sApp + ",this.getApplicationContext():" + getApplicationContext() +",AppDataManager.init-->ret:"+ret);
        // readTimeout takes milliseconds, so 30 * 1000 is a 30 second read timeout.
        InitializationConfig config = InitializationConfig.newBuilder(this)
       .readTimeout(30 * 1000).build();
        NoHttp.initialize(config);
        // 配置xCrash
        String appVersion = AppUtils.getAppVersionName();
        configureXCrash(appVersion);
    }
    private void configureXCrash(String appVersion){
        // One callback instance is shared by the Java, native and ANR handlers, and it only logs
        // the log path and emergency text.
        ICrashCallback iCrashCallback = new ICrashCallback() {
            @Override
            public void onCrash(String logPath, String emergency) {
                LogUtils.i(TAG,"xCrash call onCrash logPath:"+ logPath +", emergency:"+ emergency);
            }
        };
        // 必须调用：初始化xCrash
        LogUtils.i(TAG,"xCrash SDK init: start versionName:"+appVersion);
        File xcrashDir = getExternalFilesDir("xcrash");
        if (xcrashDir == null) {
            xcrashDir = new File(getFilesDir(), "xcrash");
        }
        // All three rethrow flags are true, so after xCrash writes its log the crash still reaches
        // the system. Java, native and ANR each keep the newest 10 logs and dump at most 10 extra
        // whitelisted threads. The reserve is 3 placeholders of 512 KB each, 1536 KB in all. Logs
        // go under the external files dir "xcrash", or the internal files dir "xcrash" when
        // external storage is unavailable.
        XCrash.init(this, new XCrash.InitParameters()
                // 设置App版本号，用于应用内区分不同版本
                .setAppVersion(appVersion)
                // 是否在Java崩溃发生后，让xcrash重新抛出这个异常
                .setJavaRethrow(true)
                // Java崩溃时，日志保留最新的10个日志，其余的删除
                .setJavaLogCountMax(10)
                // Java崩溃时，额外dump名称匹配白名单的线程堆栈
                .setJavaDumpAllThreadsWhiteList(new String[]{
                        "^main$",
                        "^Binder:.*",
                        ".*Finalizer.*"
                })
                // xcrash dump the Java thread amount until reach the Java thread max count.
                .setJavaDumpAllThreadsCountMax(10)
                // Java崩溃时的回调
                .setJavaCallback(iCrashCallback)
                // Native崩溃时，日志保留最新的10个日志，其余的删除
                .setNativeRethrow(true)
                .setNativeLogCountMax(10)
                // Native崩溃时，额外dump名称匹配白名单的线程堆栈
                .setNativeDumpAllThreadsWhiteList(new String[]{
                        "^xcrash\\.sample$",
                        "^Signal Catcher$",
                        "^Jit thread pool$",
                        ".*(R|r)ender.*",
                        ".*Chrome.*"
                })
                // xcrash dump the Native thread amount until reach the Native thread max count.
                .setNativeDumpAllThreadsCountMax(10)
                .setNativeCallback(iCrashCallback)
                // ANR发生时，日志保留最新的10个日志，其余的删除
                .setAnrRethrow(true)
                .setAnrLogCountMax(10)
                .setAnrCallback(iCrashCallback)
                // xcrash gets a placeholder count for reserve some disk space for log maintenance works.
                .setPlaceholderCountMax(3)
                // xcrash sets the placeholder size based on 512 KB per placeholder.
                .setPlaceholderSizeKb(512)
                // xCrash日志路径
                .setLogDir(xcrashDir.getAbsolutePath())
                // 日志文件维护工作延迟1000 ms执行
                .setLogFileMaintainDelayMs(1000)
        );
    }

    @Override
    public void onTerminate() {
        // The platform calls onTerminate only in emulated process environments, never on
        // production devices, so this log line is not a reliable shutdown hook.
        Log.d(TAG, "onTerminate begin: " + sApp);
        super.onTerminate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged: newConfig" + newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    public static void printAppInfo(ContextWrapper contextWrapper){
        Log.d(TAG, "Process.myUid() = "
                + Process.myUid());
        Log.d(TAG, "Process.myPid() = "
                + Process.myPid());
        Log.d(TAG, "Process.myTid() = "
                + Process.myTid());
        Log.d(TAG,"Thread.currentThread().getId() = "
                + Thread.currentThread().getId());
        Log
                .d(TAG,"getMainLooper().getThread().getId() = "
                        + contextWrapper.getMainLooper().getThread().getId());

        ApplicationInfo mAppInfo =	contextWrapper.getApplicationInfo();
        Log.d(TAG,"getApplicationInfo().uid = " + mAppInfo.uid);
        Log.d(TAG,"getApplicationInfo().processName = " + mAppInfo.processName);
        String info = contextWrapper.toString();
        Log.d(TAG, "Activity.toString:" + info);
        // getExternalFilesDirs exists from API level 19 on, and its array may hold null entries
        // for storage volumes that are unavailable, hence the null check per entry.
        if(Build.VERSION.SDK_INT >= 19) {
            // The string mounted is used as the type subdirectory name, so each logged path ends
            // in a folder called mounted.
            File[] Files = contextWrapper.getExternalFilesDirs("mounted");
            for (File eachFiles : Files) {
                if (eachFiles != null) {
                    Log.e(TAG,eachFiles.toString());
                }
            }
        }
    }
    public boolean isDebug() {
        ApplicationInfo info = this.getApplicationContext().getApplicationInfo();
        // Debuggable is read from the FLAG_DEBUGGABLE bit of the application flags; a null
        // ApplicationInfo yields false.
        return (info != null &&
                0 != (info.flags&ApplicationInfo.FLAG_DEBUGGABLE));
    }
    /**
     * Created on first registration and never cleared, so before any register call the getters see
     * null and return null or do nothing.
     */
    private Map<Integer, BaseJNIBinder> mJniBinderMap;
    public void registerJNIBinder(BaseJNIBinder cb){
        if(null != cb){
            // The key is the ordinal of the binder's module type, so a module type declared third
            // is stored under 2, and reordering the enum changes which id each binder is found
            // under.
            registerJNIBinder(cb.getModuleType().ordinal(), cb);
        }
    }
    public void registerJNIBinder(int moduleId, BaseJNIBinder cb){
        if(null == mJniBinderMap){
            // The map is created even when cb is null, though a null binder itself is never
            // stored.
            mJniBinderMap = new HashMap<>();
        }
        if(null != mJniBinderMap && null != cb){
            // Registering again under the same id replaces the earlier binder.
            mJniBinderMap.put(moduleId,cb);
        }
    }
    public void unregisterJNIBinder(int moduleId){
        if(null == mJniBinderMap){
            return;
        }
        if(null != mJniBinderMap){
            mJniBinderMap.remove(moduleId);
        }
    }
    public BaseJNIBinder getJniBinder(int moduleId){
        // Returns null both when nothing was ever registered and when the id has no binder.
        return null != mJniBinderMap?mJniBinderMap.get(moduleId):null;
    }
}
