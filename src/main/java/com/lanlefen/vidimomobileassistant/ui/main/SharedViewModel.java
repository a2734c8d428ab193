/*
 * Holds the live connection settings shared across the main screens: the current SRT peer, the
 * assistant device, the remote director and the camera config, plus history lists for the first
 * three. Construction runs init, which reads each history list from the AppDataManager singleton.
 * It posts each non-empty list and posts a clone of that list's first entry as the current
 * setting. The modify methods take the current value, or a blank default, change one field on it
 * and post that same object back; modifyConfigSrtPeer and modifyCameraConfig post clones instead.
 * The add*ToHistory methods pass an entry to the DataManager and post the list it returns.
 */
package com.lanlefen.vidimomobileassistant.ui.main;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lanlefen.vidimomobileassistant.data.model.camera.CameraConfig;
import com.lanlefen.vidimomobileassistant.data.model.discovery.AssistantPeerDeviceInfo;
import com.lanlefen.vidimomobileassistant.data.model.discovery.MobileCameraQuality;
import com.lanlefen.vidimomobileassistant.data.model.srt.SrtPeerInfo;
import com.lanlefen.vidimomobileassistant.data.repository.AppDataManager;
import com.lanlefen.vidimomobileassistant.data.repository.DataManager;

import java.util.List;

public class SharedViewModel extends ViewModel {
    private static String TAG = SharedViewModel.class.getSimpleName();
    private String mPrefFileName = "Settings";
    private MutableLiveData<AssistantPeerDeviceInfo> assistantPeerDeviceInfo;
    private MutableLiveData<List<AssistantPeerDeviceInfo>> assistantInfoHistoryList;
    private LiveData<SrtPeerInfo> configSrtPeerInfo ;
    /**
     * Cached in this field so that repeated SRT edits made before any value is stored keep working
     * on one object instead of a new blank each time.
     */
    private SrtPeerInfo mDefaultSrtPeerInfo;
    private LiveData<List<SrtPeerInfo>> srtPeerInfoHistoryList;
    /**
     * Every LiveData field stays null until its getter first runs; the getters create
     * MutableLiveData, which is what the casts to MutableLiveData in this class rely on.
     */
    private LiveData<CameraConfig> mCameraConfigLiveData;
    private LiveData<SrtPeerInfo> configRemoteDirectorInfo ;
    private LiveData<List<SrtPeerInfo>> remoteDirectorInfoHistoryList;

    /**
     * Runs init at creation, so stored history and current selections are requested before any
     * screen observes this model.
     */
    public SharedViewModel() {
        init();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        deInit();
    }

    /**
     * Loads the three histories in order (SRT peers, assistant devices, remote directors), then
     * posts the current selections at the end; the camera config is not loaded here.
     */
    private void init(){
        DataManager dataManager = AppDataManager.getInstance();
        List<SrtPeerInfo> srtPeerInfoHistoryList;
        List<SrtPeerInfo> remoteDirectorList;
        // These locals start null, and the final posts are guarded on them, so a missing or empty
        // list or a failed clone leaves that current LiveData unset.
        AssistantPeerDeviceInfo assistantPeerDeviceInfo = null;
        SrtPeerInfo firstSrtPeerInfo = null;
        SrtPeerInfo remoteDirectorInfo = null;
        if (dataManager != null){
            srtPeerInfoHistoryList = dataManager.getSrtPeerInfoHistoryList();
            // A null or empty list posts nothing, so observers get no history and
            // getConfigSrtPeerInfoValue falls back to its default.
            if (srtPeerInfoHistoryList != null && srtPeerInfoHistoryList.size() > 0){
                ((MutableLiveData<List<SrtPeerInfo>>) getSrtPeerInfoHistoryList()).postValue(srtPeerInfoHistoryList);
                try {
                    // The clone, not the list element, becomes the current config, because the
                    // modify methods later edit the posted object in place.
                    firstSrtPeerInfo =  (SrtPeerInfo) srtPeerInfoHistoryList.get(0).clone();
                } catch (CloneNotSupportedException e) {
                    Log.e(TAG, "init: , CloneNotSupportedException:" + e);
                }
            }
            Log.d(TAG, "init: "
                + ", list:" + srtPeerInfoHistoryList);

            List<AssistantPeerDeviceInfo> assistantPeerDeviceInfoList = dataManager.getAssistantPeerDeviceInfoList();
            if (assistantPeerDeviceInfoList != null && assistantPeerDeviceInfoList.size() > 0){
                getAssistantInfoHistoryList().postValue(assistantPeerDeviceInfoList);
                try {
                    assistantPeerDeviceInfo =  (AssistantPeerDeviceInfo) assistantPeerDeviceInfoList.get(0).clone();
                } catch (CloneNotSupportedException e) {
                    Log.e(TAG, "init: , CloneNotSupportedException:" + e);
                }
            }

            remoteDirectorList = dataManager.getRemoteDirectorInfoHistoryList();
            if (remoteDirectorList != null && remoteDirectorList.size() > 0){
                ((MutableLiveData<List<SrtPeerInfo>>) getRemoteDirectorInfoHistoryList()).postValue(remoteDirectorList);
                try {
                    remoteDirectorInfo = (SrtPeerInfo) remoteDirectorList.get(0).clone();
                } catch (CloneNotSupportedException e) {
                    Log.e(TAG, "init: , CloneNotSupportedException:" + e);
                }
            }
            Log.d(TAG, "init: "
                    + ", remoteDirectorList:" + remoteDirectorList);
        }
        Log.e(TAG, "init: ,firstSrtPeerInfo:" + firstSrtPeerInfo);
        // postValue applies the value later on the main thread, so a getValue call made right
        // after construction can still return null.
        if (firstSrtPeerInfo != null){
            ((MutableLiveData<SrtPeerInfo>) getConfigSrtPeerInfo()).postValue(firstSrtPeerInfo);
        }
        if (assistantPeerDeviceInfo != null){
            getAssistantDeviceInfo().postValue(assistantPeerDeviceInfo);
        }
        if (remoteDirectorInfo != null){
            ((MutableLiveData<SrtPeerInfo>) getConfigRemoteDirectorInfo()).postValue(remoteDirectorInfo);
        }
        
    }
        
    private void deInit(){

    }


    /**
     * With no value stored yet, getAssistantDeviceInfoValue hands out a new blank object on each
     * call, so an ip set here shows up in a later read only once this post has run.
     */
    public void modifyConfigAssistantPeerIp(String ip) {
        AssistantPeerDeviceInfo assistantDeviceInfoValue = getAssistantDeviceInfoValue();
        assistantDeviceInfoValue.setIp(ip);
        getAssistantDeviceInfo().postValue(assistantDeviceInfoValue);
    }

    /**
     * Same in-place pattern as the ip setter; the password set by an earlier call survives only if
     * that post has already landed.
     */
    public void modifyConfigAssistantPeerPassword(String password) {
        AssistantPeerDeviceInfo assistantDeviceInfoValue = getAssistantDeviceInfoValue();
        assistantDeviceInfoValue.setPassword(password);
        getAssistantDeviceInfo().postValue(assistantDeviceInfoValue);
    }

    /**
     * Edits the SrtPeerInfo held by the LiveData in place, so getValue() callers see the new ip
     * before the post reaches observers. With no value yet, the shared default is edited and becomes
     * the stored value only through this post.
     */
    public void modifyConfigSrtPeerIP(String ip){
        SrtPeerInfo srtPeerInfo = getConfigSrtPeerInfoValue();
        srtPeerInfo.ip = ip;
        ((MutableLiveData<SrtPeerInfo>) getConfigSrtPeerInfo()).postValue(srtPeerInfo);
    }

    /**
     * Changes the port on the object already held by the LiveData, so readers of getValue see it
     * at once, while observers are told only when the post runs.
     */
    public void modifyConfigSrtPeerPort(int port){
        SrtPeerInfo srtPeerInfo = getConfigSrtPeerInfoValue();
        srtPeerInfo.port = port;
        ((MutableLiveData<SrtPeerInfo>) getConfigSrtPeerInfo()).postValue(srtPeerInfo);
    }

    public void modifyConfigSrtPeerStreamId(String streamId){
        SrtPeerInfo srtPeerInfo = getConfigSrtPeerInfoValue();
        srtPeerInfo.streamId = streamId;
        ((MutableLiveData<SrtPeerInfo>) getConfigSrtPeerInfo()).postValue(srtPeerInfo);
    }

    public void modifyConfigSrtPeerLatency(int latency){
        SrtPeerInfo srtPeerInfo = getConfigSrtPeerInfoValue();
        srtPeerInfo.latency = latency;
        ((MutableLiveData<SrtPeerInfo>) getConfigSrtPeerInfo()).postValue(srtPeerInfo);
    }

    /**
     * Keeps the codec type in step with the quality's encode format; a null quality throws a
     * NullPointerException at the getEncodeFormat call.
     */
    public void modifyConfigSrtPeerEncodeParam(MobileCameraQuality mobileCameraQuality){
        SrtPeerInfo srtPeerInfo = getConfigSrtPeerInfoValue();
        srtPeerInfo.mobileCameraQuality = mobileCameraQuality;
        srtPeerInfo.setCodecType(mobileCameraQuality.getEncodeFormat());
        ((MutableLiveData<SrtPeerInfo>) getConfigSrtPeerInfo()).postValue(srtPeerInfo);
    }

    public void modifyConfigSrtPeerEncryptionType(int encryptionType){
        SrtPeerInfo srtPeerInfo = getConfigSrtPeerInfoValue();
        srtPeerInfo.encryptionType = encryptionType;
        ((MutableLiveData<SrtPeerInfo>) getConfigSrtPeerInfo()).postValue(srtPeerInfo);
    }


    public void modifyConfigSrtPeerPassphrase(String passphrase){
        SrtPeerInfo srtPeerInfo = getConfigSrtPeerInfoValue();
        srtPeerInfo.passphrase = passphrase;
        ((MutableLiveData<SrtPeerInfo>) getConfigSrtPeerInfo()).postValue(srtPeerInfo);
    }

    /**
     * Posts a clone, not the caller's object, so the later in-place edits of the other modify
     * methods change the clone. If cloning fails, nothing is posted and the error is only logged.
     */
    public void modifyConfigSrtPeer(SrtPeerInfo srtPeerInfo){
        try {
            SrtPeerInfo deepCopyPeerInfo = (SrtPeerInfo) srtPeerInfo.clone();
            ((MutableLiveData<SrtPeerInfo>) getConfigSrtPeerInfo()).postValue(deepCopyPeerInfo);
        } catch (CloneNotSupportedException e) {
            Log.e(TAG, "modifyConfigSrtPeer: "
                + ", CloneNotSupportedException:" + e);
        }
    }

    /**
     * Does not change the current config; the history LiveData takes whatever list addSrtPeerInfo
     * returns, and nothing is posted when there is no DataManager.
     */
    public void addSrtPeerInfoToHistory(SrtPeerInfo srtPeerInfo) {
        Log.d(TAG, "addSrtPeerInfoToHistory: "
            + ",srtPeerInfo:" + srtPeerInfo);
        DataManager dataManager = AppDataManager.getInstance();
        if (dataManager!= null){
            List<SrtPeerInfo> srtPeerInfoList = dataManager.addSrtPeerInfo(srtPeerInfo);
            ((MutableLiveData<List<SrtPeerInfo>>) getSrtPeerInfoHistoryList()).postValue(srtPeerInfoList);
        }
    }

    /**
     * With no value set, returns one shared default SrtPeerInfo with ip "" and latency 0; that
     * object is not stored until a modify method posts it.
     */
    public SrtPeerInfo getConfigSrtPeerInfoValue() {
        SrtPeerInfo srtPeerInfo = getConfigSrtPeerInfo().getValue();
        if (srtPeerInfo == null) {
            if (mDefaultSrtPeerInfo == null) {
                mDefaultSrtPeerInfo = new SrtPeerInfo();
                mDefaultSrtPeerInfo.ip = "";
                mDefaultSrtPeerInfo.latency = 0;
            }
            srtPeerInfo = mDefaultSrtPeerInfo;
        }
        return srtPeerInfo;
    }

    /**
     * Declared as LiveData so observers cannot post, but the object created here is a
     * MutableLiveData, which the casts in this class depend on.
     */
    public LiveData<SrtPeerInfo> getConfigSrtPeerInfo() {
        if (configSrtPeerInfo == null) {
            configSrtPeerInfo = new MutableLiveData<>();
        }
        return configSrtPeerInfo;
    }

    /**
     * Filled by init and by addSrtPeerInfoToHistory, each time with the list object that the
     * DataManager returned.
     */
    public LiveData<List<SrtPeerInfo>> getSrtPeerInfoHistoryList() {
        if (srtPeerInfoHistoryList == null) {
            srtPeerInfoHistoryList = new MutableLiveData<>();
        }
        return srtPeerInfoHistoryList;
    }

    /**
     * Unlike the SRT default, this blank object is neither cached nor stored; it exists only for
     * this call unless the caller posts it.
     */
    public AssistantPeerDeviceInfo getAssistantDeviceInfoValue() {
        AssistantPeerDeviceInfo assistantPeerDeviceInfo = getAssistantDeviceInfo().getValue();
        if (assistantPeerDeviceInfo == null) {
            assistantPeerDeviceInfo = new AssistantPeerDeviceInfo();
            assistantPeerDeviceInfo.setIp("");
            assistantPeerDeviceInfo.setPassword("");
        }
        return assistantPeerDeviceInfo;
    }

    public MutableLiveData<List<AssistantPeerDeviceInfo>> getAssistantInfoHistoryList() {
        if (assistantInfoHistoryList == null) {
            assistantInfoHistoryList = new MutableLiveData<>();
        }
        return assistantInfoHistoryList;
    }

    /**
     * Returned as MutableLiveData, so callers outside this class can post assistant device values
     * directly.
     */
    public MutableLiveData<AssistantPeerDeviceInfo> getAssistantDeviceInfo() {
        if (assistantPeerDeviceInfo == null) {
            assistantPeerDeviceInfo = new MutableLiveData<>();
        }
        return assistantPeerDeviceInfo;
    }

    /**
     * The history LiveData takes the list that addAssistantPeerDeviceInfo returns; the current
     * assistant device is left unchanged.
     */
    public void addAssistantPeerInfoToHistory(AssistantPeerDeviceInfo assistantPeerDeviceInfo) {
        Log.d(TAG, "addAssistantPeerInfoToHistory assistantPeerDeviceInfo:" + assistantPeerDeviceInfo);
        DataManager dataManager = AppDataManager.getInstance();
        if (dataManager!= null){
            List<AssistantPeerDeviceInfo> srtPeerInfoList = dataManager.addAssistantPeerDeviceInfo(assistantPeerDeviceInfo);
            getAssistantInfoHistoryList().postValue(srtPeerInfoList);
        }
    }
    /**
     * Only modifyCameraConfig fills this LiveData; until then its value is null.
     */
    public LiveData<CameraConfig> getCameraConfigLiveData() {
        if (mCameraConfigLiveData == null) {
            mCameraConfigLiveData = new MutableLiveData<>();
        }
        return mCameraConfigLiveData;
    }

    private MutableLiveData<CameraConfig> getCameraConfigMutableLiveData(){
        return (MutableLiveData<CameraConfig>) getCameraConfigLiveData();
    }
    /**
     * Posts a clone of the given config, so later changes the caller makes to its own object are
     * not the posted value itself.
     */
    public void modifyCameraConfig(CameraConfig cameraConfig) {
        try {
            CameraConfig deepCopyCameraConfig = (CameraConfig) cameraConfig.clone();
            getCameraConfigMutableLiveData().postValue(deepCopyCameraConfig);
        } catch (CloneNotSupportedException e) {
            Log.e(TAG, "modifyCameraConfig: "
                + ", CloneNotSupportedException:" + e);
        }
    }

    /**
     * Each call with no stored value builds a new default with ip "" and latency 0; it is not
     * cached, unlike getConfigSrtPeerInfoValue.
     */
    public SrtPeerInfo getConfigRemoteDirectorInfoValue() {
        SrtPeerInfo remoteDirectorPeerInfo = getConfigRemoteDirectorInfo().getValue();
        if (remoteDirectorPeerInfo == null) {
            remoteDirectorPeerInfo = new SrtPeerInfo();
            remoteDirectorPeerInfo.ip = "";
            remoteDirectorPeerInfo.latency = 0;
        }
        return remoteDirectorPeerInfo;
    }

    public LiveData<SrtPeerInfo> getConfigRemoteDirectorInfo() {
        if (configRemoteDirectorInfo == null) {
            configRemoteDirectorInfo = new MutableLiveData<>();
        }
        return configRemoteDirectorInfo;
    }
    public LiveData<List<SrtPeerInfo>> getRemoteDirectorInfoHistoryList() {
        if (remoteDirectorInfoHistoryList == null) {
            remoteDirectorInfoHistoryList = new MutableLiveData<>();
        }
        return remoteDirectorInfoHistoryList;
    }

    /**
     * Mirrors addSrtPeerInfoToHistory for the remote director history, posting the list that
     * addRemoteDirectorInfo returns.
     */
    public void addRemoteDirectorInfoToHistory(SrtPeerInfo srtPeerInfo) {
        Log.d(TAG, "addRemoteDirectorInfoToHistory: "
            + ",srtPeerInfo:" + srtPeerInfo);
        DataManager dataManager = AppDataManager.getInstance();
        if (dataManager!= null){
            List<SrtPeerInfo> srtPeerInfoList = dataManager.addRemoteDirectorInfo(srtPeerInfo);
            ((MutableLiveData<List<SrtPeerInfo>>) getRemoteDirectorInfoHistoryList()).postValue(srtPeerInfoList);
        }
    }

    /**
     * Edits the stored remote director object in place, or a new default when none is stored, then
     * posts it, so a passphrase set earlier is kept only if it has already been posted.
     */
    public void modifyConfigRemoteDirectorIP(String ip){
        SrtPeerInfo srtPeerInfo = getConfigRemoteDirectorInfoValue();
        srtPeerInfo.ip = ip;
        ((MutableLiveData<SrtPeerInfo>) getConfigRemoteDirectorInfo()).postValue(srtPeerInfo);
    }
    public void modifyConfigRemoteDirectorPeerPassphrase(String passphrase){
        SrtPeerInfo srtPeerInfo = getConfigRemoteDirectorInfoValue();
        srtPeerInfo.passphrase = passphrase;
        ((MutableLiveData<SrtPeerInfo>) getConfigRemoteDirectorInfo()).postValue(srtPeerInfo);
    }

}
