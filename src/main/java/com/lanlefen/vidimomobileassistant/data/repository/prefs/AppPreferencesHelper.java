/*
 * Persists three most-recent-first history lists, for SRT peers, assistant peer devices and remote
 * directors, as JSON strings in one SharedPreferences file. It is a lazily built singleton: init
 * opens the preferences file, and getInstance() returns null until then. Each list is read by
 * deserializing its key with Gson and saved by serializing the whole list and committing. The add
 * methods read the list, drop an earlier matching entry, insert the new one at the front and save
 * the result. While the preferences are not open, the list getters return null and the setters do
 * nothing.
 */
package com.lanlefen.vidimomobileassistant.data.repository.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanlefen.vidimomobileassistant.data.model.discovery.AssistantPeerDeviceInfo;
import com.lanlefen.vidimomobileassistant.data.model.discovery.MobileCameraQuality;
import com.lanlefen.vidimomobileassistant.data.model.srt.SrtPeerInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppPreferencesHelper implements PreferencesHelper{
    public static final String TAG = AppPreferencesHelper.class.getSimpleName();
    /**
     * These strings name stored data; changing one leaves history already saved under the old key
     * unread.
     */
    private static final String PREF_KEY_HISTORY_SRT_PEER_LIST = "PREF_KEY_HISTORY_SRT_PEER_LIST";
    public static final String PREF_KEY_HISTORY_ASSISTANT_PEER_LIST = "assistant_peer_list";
    private static final String PREF_KEY_HISTORY_REMOTE_DIRECTOR_LIST = "PREF_KEY_HISTORY_REMOTE_DIRECTOR_LIST";


    private SharedPreferences mPrefs;

    /**
     * 0 before init, 1 after init, 2 after deInit; deInit does not release mPrefs, so the list
     * methods keep working after it.
     */
    private volatile int mInitialized = 0;

    private static class AppPreferencesHelperHolder {
        private static AppPreferencesHelper INSTANCE = new AppPreferencesHelper();
    }

    private AppPreferencesHelper() {
    }

    public static AppPreferencesHelper getInstance() {
        return getInstance(true);
    }

    /**
     * With check true this returns null unless init has succeeded; pass false to obtain the
     * instance in order to call init on it.
     */
    public static AppPreferencesHelper getInstance(boolean check) {
        AppPreferencesHelper instance = null;
        if (!check || AppPreferencesHelperHolder.INSTANCE.isInitialized()) {
            instance = AppPreferencesHelperHolder.INSTANCE;
        }

        return instance;
    }

    @Override
    public int init(Context context, String prefsName) {
        Log.d(TAG, "init: mInitialized:" + mInitialized + ",this:" + this);
        int ret = -1;
        if (this.isInitialized()) {
            return ret;
        }

        mInitialized = 1;

        // MODE_PRIVATE makes the preferences file accessible only to this app.
        mPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        ret = 0;

        return ret;
    }

    @Override
    public int deInit() {
        Log.d(TAG, "init: mInitialized:" + mInitialized + ",this:" + this);
        int ret = -1;
        if (this.isInitialized()) {
            ret = 0;

            mInitialized = 2;
        }

        return ret;
    }

    public boolean isInitialized() {
        return mInitialized == 1;
    }

    /**
     * Returns null if not initialized or nothing is stored. Entries saved without a camera quality
     * get a default MobileCameraQuality so callers need no null check; that default is stored only
     * on a later write.
     */
    @Override
    public List<SrtPeerInfo> getSrtPeerInfoList() {
        if (mPrefs == null) {
            return null;
        }

        List<SrtPeerInfo> srtPeerInfoList = getSrtPeerInfoListCache(PREF_KEY_HISTORY_SRT_PEER_LIST);
        if (srtPeerInfoList != null) {
            for (SrtPeerInfo srtPeerInfo : srtPeerInfoList) {
                if (srtPeerInfo.mobileCameraQuality == null) {
                    srtPeerInfo.mobileCameraQuality = new MobileCameraQuality();
                }
            }
        }
        return srtPeerInfoList;
    }

    /**
     * Moves srtPeerInfo to the front after removing the first entry equal to it by
     * SrtPeerInfo.equals: [A, B, C] plus B gives [B, A, C], plus D gives [D, A, B, C]. No size cap
     * is applied. A null argument returns the stored list unchanged.
     */
    public List<SrtPeerInfo> addSrtPeerInfo(SrtPeerInfo srtPeerInfo) {
        List<SrtPeerInfo> srtPeerInfoList = getSrtPeerInfoList();
        if (srtPeerInfo == null) {
            return srtPeerInfoList;
        }
        if (srtPeerInfoList == null) {
            srtPeerInfoList = new ArrayList<SrtPeerInfo>();
        }
        if (srtPeerInfoList != null) {
            Iterator<SrtPeerInfo> listIterator = srtPeerInfoList.iterator();
            while (listIterator.hasNext()) {
                SrtPeerInfo next = listIterator.next();
                if (next.equals(srtPeerInfo)) {
                    listIterator.remove();
                    break;
                }
            }
        }
        srtPeerInfoList.add(0, srtPeerInfo);

        // If the preferences are not open this save is skipped, and the returned list exists only
        // in memory.
        setSrtPeerInfoList(srtPeerInfoList);
        Log.d(TAG, "addSrtPeerInfo: " + ",end");
        return srtPeerInfoList;
    }

    public void setSrtPeerInfoList(List<SrtPeerInfo> srtPeerInfoList) {
        if (mPrefs == null) {
            return;
        }
        setSrtPeerInfoListCache(PREF_KEY_HISTORY_SRT_PEER_LIST, srtPeerInfoList);
    }

    public List<AssistantPeerDeviceInfo> getAssistantPeerDeviceInfoList() {
        if (mPrefs == null) {
            return null;
        }
        return getAssistantPeerDeviceInfoListCache(PREF_KEY_HISTORY_ASSISTANT_PEER_LIST);
    }

    /**
     * Same move-to-front as addSrtPeerInfo, but entries match by IP: TextUtils.equals treats two
     * null IPs as equal, so a device with no IP replaces an earlier one with no IP.
     */
    public List<AssistantPeerDeviceInfo> addAssistantPeerDeviceInfo(AssistantPeerDeviceInfo assistantPeerDeviceInfo) {
        List<AssistantPeerDeviceInfo> assistantPeerDeviceInfoList = getAssistantPeerDeviceInfoList();
        if (assistantPeerDeviceInfo == null) {
            return assistantPeerDeviceInfoList;
        }
        if (assistantPeerDeviceInfoList == null) {
            assistantPeerDeviceInfoList = new ArrayList<>();
        }
        if (assistantPeerDeviceInfoList != null) {
            Iterator<AssistantPeerDeviceInfo> listIterator = assistantPeerDeviceInfoList.iterator();
            while (listIterator.hasNext()) {
                AssistantPeerDeviceInfo next = listIterator.next();
                if (TextUtils.equals(assistantPeerDeviceInfo.getIp(), next.getIp())) {
                    listIterator.remove();
                    break;
                }
            }
        }
        assistantPeerDeviceInfoList.add(0, assistantPeerDeviceInfo);

        setAssistantPeerDeviceInfoList(assistantPeerDeviceInfoList);
        Log.d(TAG, "addSrtPeerInfo: " + ",end");
        return assistantPeerDeviceInfoList;
    }


    public void setAssistantPeerDeviceInfoList(List<AssistantPeerDeviceInfo> assistantPeerDeviceInfoList) {
        if (mPrefs == null) {
            return;
        }
        setAssistantPeerDeviceInfoList(PREF_KEY_HISTORY_ASSISTANT_PEER_LIST, assistantPeerDeviceInfoList);
    }

    /**
     * Relies on the public overload having checked mPrefs. Storing null through putString removes
     * the key, which the getter then reads as no list. commit writes synchronously on the calling
     * thread.
     */
    private void setAssistantPeerDeviceInfoList(String key, List<AssistantPeerDeviceInfo> assistantPeerDeviceInfoList) {
        if (assistantPeerDeviceInfoList != null) {
            Gson gson = new Gson();
            String srtPeerInfoListJson = gson.toJson(assistantPeerDeviceInfoList);
            mPrefs.edit().putString(key, srtPeerInfoListJson).commit();
        } else {
            mPrefs.edit().putString(key, null).commit();
        }
    }

    /**
     * Assumes mPrefs is non-null, which the public getter checks. Gson throws on stored text that
     * is not valid JSON, and that exception reaches the caller.
     */
    private List<AssistantPeerDeviceInfo> getAssistantPeerDeviceInfoListCache(String key) {
        List<AssistantPeerDeviceInfo> assistantPeerDeviceInfoList = null;
        String srtPeerInfoListJson = mPrefs.getString(key, "");
        if ("".equals(srtPeerInfoListJson)) {
            return null;
        }
        assistantPeerDeviceInfoList = (List<AssistantPeerDeviceInfo>) new Gson().fromJson(srtPeerInfoListJson,
                new TypeToken<List<AssistantPeerDeviceInfo>>() {
                }.getType());
        return assistantPeerDeviceInfoList;
    }

    private List<SrtPeerInfo> getSrtPeerInfoListCache(String key) {
        List<SrtPeerInfo> srtPeerInfoList = null;
        if (mPrefs == null) {
            return null;
        }
        String srtPeerInfoListJson = mPrefs.getString(key, "");
        if ("".equals(srtPeerInfoListJson)) {
            return null;
        }
        // The TypeToken carries the element type, so Gson builds SrtPeerInfo objects rather than
        // generic maps.
        srtPeerInfoList = (List<SrtPeerInfo>) new Gson().fromJson(srtPeerInfoListJson,
                new TypeToken<List<SrtPeerInfo>>() {
                }.getType());
        return srtPeerInfoList;
    }

    private void setSrtPeerInfoListCache(String key, List<SrtPeerInfo> srtPeerInfoList) {
        if (mPrefs == null) {
            return;
        }
        if (srtPeerInfoList != null) {
            Gson gson = new Gson();
            String srtPeerInfoListJson = gson.toJson(srtPeerInfoList);
            mPrefs.edit().putString(key, srtPeerInfoListJson).commit();
        } else {
            mPrefs.edit().putString(key, null).commit();
        }
    }

    /**
     * Same handling as the SRT peer history, but under its own key, so the two lists stay
     * separate.
     */
    @Override
    public List<SrtPeerInfo> getRemoteDirectorInfoHistoryList() {
        if (mPrefs == null) {
            return null;
        }

        List<SrtPeerInfo> srtPeerInfoList = getSrtPeerInfoListCache(PREF_KEY_HISTORY_REMOTE_DIRECTOR_LIST);
        if (srtPeerInfoList != null) {
            for (SrtPeerInfo srtPeerInfo : srtPeerInfoList) {
                if (srtPeerInfo.mobileCameraQuality == null) {
                    srtPeerInfo.mobileCameraQuality = new MobileCameraQuality();
                }
            }
        }
        return srtPeerInfoList;
    }

    /**
     * Same move-to-front by equals as addSrtPeerInfo; it saves through setSrtPeerInfoListCache,
     * which repeats the mPrefs check.
     */
    @Override
    public List<SrtPeerInfo> addRemoteDirectorInfo(SrtPeerInfo srtPeerInfo) {
        List<SrtPeerInfo> srtPeerInfoList = getRemoteDirectorInfoHistoryList();
        if (srtPeerInfo == null) {
            return srtPeerInfoList;
        }
        if (srtPeerInfoList == null) {
            srtPeerInfoList = new ArrayList<SrtPeerInfo>();
        }
        if (srtPeerInfoList != null) {
            Iterator<SrtPeerInfo> listIterator = srtPeerInfoList.iterator();
            while (listIterator.hasNext()) {
                SrtPeerInfo next = listIterator.next();
                if (next.equals(srtPeerInfo)) {
                    listIterator.remove();
                    break;
                }
            }
        }
        srtPeerInfoList.add(0, srtPeerInfo);

        setSrtPeerInfoListCache(PREF_KEY_HISTORY_REMOTE_DIRECTOR_LIST,srtPeerInfoList);
        Log.d(TAG, "addRemoteDirectorInfo: " + ",end");
        return srtPeerInfoList;
    }
}
