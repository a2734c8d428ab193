/*
 * Process-wide singleton that serves the app's stored data, handing each list read or write to the
 * preferences helper and holding a config file helper alongside it. getInstance() returns the
 * object only after init has run with a Context. getInstance(false) returns it in any state. Data
 * methods return null or do nothing while the preferences helper is unset.
 */
package com.lanlefen.vidimomobileassistant.data.repository;

import android.content.Context;
import android.util.Log;

import com.lanlefen.vidimomobileassistant.data.model.discovery.AssistantPeerDeviceInfo;
import com.lanlefen.vidimomobileassistant.data.model.srt.SrtPeerInfo;
import com.lanlefen.vidimomobileassistant.data.repository.file.ConfigFileHelper;
import com.lanlefen.vidimomobileassistant.data.repository.prefs.AppPreferencesHelper;
import com.lanlefen.vidimomobileassistant.data.repository.prefs.PreferencesHelper;

import java.util.List;

public class AppDataManager implements DataManager {
    private PreferencesHelper mPreferencesHelper;
    /**
     * 0 before init, 1 after init, 2 after deInit. Only 1 counts as initialized, so init may run
     * again after deInit. volatile makes each write visible to other threads.
     */
    private volatile int mInitialized = 0;

    private static final String TAG = "AppDataManager";
    private ConfigFileHelper mConfigFileHelper;

    /**
     * Holder idiom: the JVM creates INSTANCE on first access to this nested class, and class
     * loading makes that creation happen once.
     */
    private static class AppDataManagerHolder {
        private static AppDataManager INSTANCE = new AppDataManager();

    }

    private AppDataManager() {
    }

    public static AppDataManager getInstance() {
        return getInstance(true);
    }

    /**
     * With checkInitialized true, returns null before init and after deInit, so callers must check
     * for null.
     */
    public static AppDataManager getInstance(boolean checkInitialized) {
        if (checkInitialized && !AppDataManagerHolder.INSTANCE.isInitialized()) {
            return null;
        }
        return AppDataManagerHolder.INSTANCE;
    }

    /**
     * Returns -1 if already initialized, otherwise 0. The flag is set before the helpers are
     * created, so a second call made during this one is refused. Both helpers are fetched with the
     * unchecked getInstance(false) and then given the context.
     */
    @Override
    public int init(Context context, String preferName) {
        Log.d(TAG, "init: mInitialized:" + mInitialized + ",this:" + this);
        if (isInitialized()) {
            return -1;
        }
        mInitialized = 1;
        mPreferencesHelper = AppPreferencesHelper.getInstance(false);
        mPreferencesHelper.init(context, preferName);

        mConfigFileHelper = ConfigFileHelper.getInstance(false);
        mConfigFileHelper.init(context);

        return 0;
    }

    /**
     * Returns 0 only when the state was initialized, else -1. The helpers are de-initialized in
     * either case, and the fields keep them, so the data methods still forward to the preferences
     * helper afterwards.
     */
    @Override
    public int deInit() {
        Log.d(TAG, "init: mInitialized:" + mInitialized + ",this:" + this);
        int ret = -1;
        if (isInitialized()) {
            mInitialized = 2;
            ret = 0;
        }
        mPreferencesHelper.deInit();
        mConfigFileHelper.deInit();
        return ret;
    }

    public boolean isInitialized() {
        return mInitialized == 1;
    }

    /**
     * Each data method forwards to the preferences helper. Until init sets that helper, getters
     * and adders return null and setters do nothing.
     */
    @Override
    public List<SrtPeerInfo> getSrtPeerInfoHistoryList() {
        return mPreferencesHelper != null ? mPreferencesHelper.getSrtPeerInfoList() : null;
    }

    @Override
    public List<SrtPeerInfo> addSrtPeerInfo(SrtPeerInfo srtPeerInfo) {
        return mPreferencesHelper != null ? mPreferencesHelper.addSrtPeerInfo(srtPeerInfo) : null;
    }

    @Override
    public void setSrtPeerInfoHistoryList(List<SrtPeerInfo> srtPeerInfoList) {
        if (mPreferencesHelper != null) {
            mPreferencesHelper.setSrtPeerInfoList(srtPeerInfoList);
        }
    }

    @Override
    public List<AssistantPeerDeviceInfo> getAssistantPeerDeviceInfoList() {
        return mPreferencesHelper != null ? mPreferencesHelper.getAssistantPeerDeviceInfoList() : null;
    }

    @Override
    public List<AssistantPeerDeviceInfo> addAssistantPeerDeviceInfo(AssistantPeerDeviceInfo mobileAssistantPeerDeviceInfo) {
        return mPreferencesHelper != null ? mPreferencesHelper.addAssistantPeerDeviceInfo(mobileAssistantPeerDeviceInfo) : null;
    }

    @Override
    public void setAssistantPeerDeviceInfoList(List<AssistantPeerDeviceInfo> assistantPeerDeviceInfoList) {
        if (mPreferencesHelper != null) {
            mPreferencesHelper.setAssistantPeerDeviceInfoList(assistantPeerDeviceInfoList);
        }
    }

    @Override
    public List<SrtPeerInfo> getRemoteDirectorInfoHistoryList() {
        return mPreferencesHelper != null ? mPreferencesHelper.getRemoteDirectorInfoHistoryList() : null;
    }

    @Override
    public List<SrtPeerInfo> addRemoteDirectorInfo(SrtPeerInfo srtPeerInfo) {
        return mPreferencesHelper != null ? mPreferencesHelper.addRemoteDirectorInfo(srtPeerInfo) : null;
    }
}
