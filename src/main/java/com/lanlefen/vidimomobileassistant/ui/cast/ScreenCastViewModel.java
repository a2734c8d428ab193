/*
 * Holds the screen-cast state for one screen and routes the SRT target to MediaProjectionService.
 * In SRT cloud mode the caller's SrtPeerInfo is used as given. In local mode the peer address and
 * camera settings come from the TcpClientManager singleton and its callbacks, and they are turned
 * into an SrtPeerInfo. Camera info, camera removal and login results are exposed as LiveData. init
 * must run first because it picks the mode and registers the listeners, and deInit removes them.
 * login, logout and the battery request go through TcpClientManager, while stopSrt goes through
 * the native binder held by App.
 */
package com.lanlefen.vidimomobileassistant.ui.cast;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.jiangdg.utils.XLogWrapper;
import com.lanlefen.vidimomobileassistant.App;
import com.lanlefen.vidimomobileassistant.controller.SSDPClientManger;
import com.lanlefen.vidimomobileassistant.controller.TcpClientManager;
import com.lanlefen.vidimomobileassistant.data.model.BatteryInfo;
import com.lanlefen.vidimomobileassistant.data.model.camera.Result;
import com.lanlefen.vidimomobileassistant.data.model.discovery.BaseMobileCameraInfo;
import com.lanlefen.vidimomobileassistant.data.model.discovery.BasePeerDeviceInfo;
import com.lanlefen.vidimomobileassistant.data.model.discovery.MobileCameraInfo;
import com.lanlefen.vidimomobileassistant.data.model.discovery.MobileCameraMicMute;
import com.lanlefen.vidimomobileassistant.data.model.discovery.MobileCameraQuality;
import com.lanlefen.vidimomobileassistant.data.model.discovery.MobileCameraStatus;
import com.lanlefen.vidimomobileassistant.data.model.discovery.PeerDeviceInfo;
import com.lanlefen.vidimomobileassistant.data.model.discovery.SSDPInfo;
import com.lanlefen.vidimomobileassistant.data.model.extendedScreen.ExternalScreenStatusResponse;
import com.lanlefen.vidimomobileassistant.data.model.srt.SrtPeerInfo;
import com.lanlefen.vidimomobileassistant.jniBinder.JNIBinderModuleType;
import com.lanlefen.vidimomobileassistant.jniBinder.MainWorkJNIBinder;
import com.lanlefen.vidimomobileassistant.screencapture.service.MediaProjectionService;
import com.lanlefen.vidimomobileassistant.ui.base.SingleLiveEvent;
import com.lanlefen.vidimomobileassistant.utils.BatteryUtils;
import com.lanlefen.vidimomobileassistant.utils.Logger;

import java.util.List;

public class ScreenCastViewModel extends ViewModel {

    public static final String TAG = "ScreenCastViewModel";

    public static final boolean mockData = false;
    private MutableLiveData<Result> mLoginResult;
    private SSDPClientManger.SSDPClientListener mSSDPClientListener;
    /**
     * Peer device taken from TcpClientManager in initTcpClientData; its IP becomes the SRT target
     * address and it is the peer passed to connectTcpServer in login.
     */
    private BasePeerDeviceInfo mBasePeerDeviceInfo;
    private TcpClientManager.ResultListener mResultListener;
    private TcpClientManager.SampleNotifyListener mSampleNotifyListener;

    private SrtPeerInfo mSrtPeerInfo;

    private MobileCameraQuality mMobileCameraQuality;

    /**
     * Receives the camera quality each time camera info is processed, whether from the cached TCP
     * data or from a later result callback.
     */
    private final SingleLiveEvent<MobileCameraQuality> mMobileCameraInfoSingleLiveEvent = new SingleLiveEvent<>();

    /**
     * Declared as LiveData but always created as MutableLiveData by its getter, which the casts to
     * MutableLiveData elsewhere in the class rely on.
     */
    private LiveData<Boolean> mMobileCameraRemoveLiveData;
    private LiveData<BaseMobileCameraInfo> mBaseMobileCameraInfoLiveData;

    private boolean mIsSrtCloud;

    /**
     * The srtPeerInfo argument is used only in SRT cloud mode; in local mode it is ignored and the
     * target is built from TCP data.
     */
    public void init(boolean isSrtCloud, SrtPeerInfo srtPeerInfo, MobileCameraQuality mobileCameraQuality) {
        mIsSrtCloud = isSrtCloud;
        mMobileCameraQuality = mobileCameraQuality;
        Logger.i(TAG, "init" + " mobileCameraQuality:" + mMobileCameraQuality);

        // audio
        int audioBitrate = mMobileCameraQuality != null ? mMobileCameraQuality.audioBitrate * 1000 : 128000;
        // The quality's audioBitrate is multiplied by 1000, so 64 becomes 64000; with no quality
        // the default of 128000 is used.
        MediaProjectionService.setAudioBitrate(audioBitrate);

        if (mIsSrtCloud) {
            mSrtPeerInfo = srtPeerInfo;
            MediaProjectionService.setSrtPeerInfo(mSrtPeerInfo);
        } else {
            initTcpClient();
            initSsdp();
        }
    }

    public LiveData<Boolean> getMobileCameraRemoveLiveData() {
        if (mMobileCameraRemoveLiveData == null) {
            mMobileCameraRemoveLiveData = new MutableLiveData<>();
        }

        return mMobileCameraRemoveLiveData;
    }

    public LiveData<BaseMobileCameraInfo> getBaseMobileCameraInfoLiveData() {
        if (mBaseMobileCameraInfoLiveData == null) {
            mBaseMobileCameraInfoLiveData = new MutableLiveData<>();
        }

        return mBaseMobileCameraInfoLiveData;
    }

    /**
     * Reads what TcpClientManager already holds, so the SRT target is set up at once rather than
     * only after the next result callback. mBasePeerDeviceInfo is assigned first because
     * onReceiveMobileCameraInfoResponse reads its IP.
     */
    private void initTcpClientData() {
        TcpClientManager tcpClientManager = TcpClientManager.getInstance();
        if (tcpClientManager != null) {
            mBasePeerDeviceInfo = tcpClientManager.getBasePeerDeviceInfo();

            onReceiveMobileCameraInfoResponse(tcpClientManager.getBaseMobileCameraInfo(),
                    tcpClientManager.getMobileCameraQuality(), tcpClientManager.getMobileCameraMicMute(),
                    tcpClientManager.getMobileCameraStatus());
        }
    }

    /**
     * Builds the SRT target from the peer device IP, the camera's port and latency, and the
     * quality's encode format. It passes the target to MediaProjectionService, stores it and posts
     * both the camera info and the quality. A null peer, camera info or quality throws
     * NullPointerException here. The mic-mute and status arguments are not read.
     */
    private void onReceiveMobileCameraInfoResponse(BaseMobileCameraInfo baseMobileCameraInfo,
                                                   MobileCameraQuality mobileCameraQuality,
                                                   MobileCameraMicMute mobileCameraMicMute,
                                                   MobileCameraStatus mobileCameraStatus) {

        SrtPeerInfo srtPeerInfo = new SrtPeerInfo();
        srtPeerInfo.ip = mBasePeerDeviceInfo.getIp();
        srtPeerInfo.port = baseMobileCameraInfo.getPort();

        ((MutableLiveData<BaseMobileCameraInfo>) getBaseMobileCameraInfoLiveData()).postValue(baseMobileCameraInfo);
        // The camera info is posted with postValue, which lets result callbacks arriving off the
        // main thread update it; getValue may still return the older value until the main thread
        // applies it.
        srtPeerInfo.codecType = mobileCameraQuality.getEncodeFormat();
        srtPeerInfo.latency = baseMobileCameraInfo.getLatency();

        Logger.d(TAG, "onReceiveMobileCameraInfoResponse" + " baseMobileCameraInfo: " + baseMobileCameraInfo);

        MediaProjectionService.setSrtPeerInfo(srtPeerInfo);
        this.mSrtPeerInfo = srtPeerInfo;
        mMobileCameraInfoSingleLiveEvent.postValue(mobileCameraQuality);
    }

    public SingleLiveEvent<MobileCameraQuality> getMobileCameraInfoSingleLiveEvent() {
        return mMobileCameraInfoSingleLiveEvent;
    }

    /**
     * Set to null in deInitTcpClient, so that a later initTcpClient registers a new login listener
     * instead of being stopped by the guard in addTcpLoginListener.
     */
    private TcpClientManager.TcpClientLoginListener mTcpClientLoginListener;

    /**
     * Cached data is loaded before the listeners are registered, so a later result callback
     * overwrites the cached values and not the other way round.
     */
    private void initTcpClient() {
        initTcpClientData();
        mResultListener = new TcpClientManager.ResultListener() {
            @Override
            public void onGetPeerDeviceInfo(Result<PeerDeviceInfo> peerDeviceInfoResult) {
            }

            @Override
            public void onGetMobileCameraInfoAndStatus(Result<MobileCameraInfo> mobileCameraInfoResult) {
                MobileCameraInfo mobileCameraInfo = mobileCameraInfoResult.data;
                // MobileCameraInfo is passed as the BaseMobileCameraInfo argument and also
                // supplies the quality, mute and status objects nested inside it.
                onReceiveMobileCameraInfoResponse(mobileCameraInfo, mobileCameraInfo.getMobileCameraQuality(),
                        mobileCameraInfo.getMobileCameraMicMute(), mobileCameraInfo.getMobileCameraStatus());
            }

            @Override
            public void onSetMicMuteResult(Result<MobileCameraMicMute> mobileCameraMicMuteResult) {
            }

            @Override
            public void onExtendedScreenStatus(Result<ExternalScreenStatusResponse> statusResponseResult) {
            }
        };

        mSampleNotifyListener = new TcpClientManager.SampleNotifyListener() {
            @Override
            public void onNotifyMobileCameraRemove() {
                // Observers of getMobileCameraRemoveLiveData receive true when the peer reports
                // that the camera was removed.
                Logger.d(TAG, "onNotifyMobileCameraRemove");
                ((MutableLiveData<Boolean>) getMobileCameraRemoveLiveData()).postValue(true);
            }
        };

        TcpClientManager tcpClientManager = TcpClientManager.getInstance();
        if (tcpClientManager != null) {
            tcpClientManager.registerNotifyListener(mSampleNotifyListener);
            tcpClientManager.registerResultListener(mResultListener);
        }

        addTcpLoginListener();
    }

    /**
     * Returns early when a listener already exists, so that repeated init calls do not register a
     * second login listener.
     */
    private void addTcpLoginListener() {
        if (mTcpClientLoginListener != null) {
            return;
        }
        mTcpClientLoginListener = new TcpClientManager.TcpClientLoginListener() {
            @Override
            public void onLoginSuccess(String success) {
                Result result = new Result();
                // A code of 0 marks success; on failure the result carries the peer's error code
                // and message instead.
                result.code = 0;
                ((MutableLiveData<Result>) getLoginResult()).postValue(result);
            }

            @Override
            public void onLoginFailure(int errCode, String errMsg) {
                Result result = new Result();
                result.code = errCode;
                result.message = errMsg;
                ((MutableLiveData<Result>) getLoginResult()).postValue(result);
            }
        };

        TcpClientManager tcpClientManager = TcpClientManager.getInstance();
        if (tcpClientManager != null) {
            tcpClientManager.registerLoginListener(mTcpClientLoginListener);
        }
    }

    private void initSsdp() {
        mSSDPClientListener = new SSDPClientManger.SSDPClientListener() {
            @Override
            public void onServerListChange(List<SSDPInfo> list) {
            }

            @Override
            public void onServerUpdate(SSDPInfo SSDPInfo) {
            }

            @Override
            public void onServerListOffline(List<SSDPInfo> list) {
            }

            @Override
            public void onServerAllOffline() {
            }

            @Override
            public void onServerOnline(SSDPInfo SSDPInfo) {
            }

            @Override
            public void onServerOffline(SSDPInfo SSDPInfo) {
            }
        };

        // Registered only in local mode; deInitSsdp removes the same listener instance.
        SSDPClientManger ssdpClientManger = SSDPClientManger.getInstance();
        if (ssdpClientManger != null) {
            ssdpClientManger.registerSSDPClientListener(mSSDPClientListener);
        }
    }

    /**
     * Looks up the native binder that App stores under the Main module ordinal and casts it to
     * MainWorkJNIBinder.
     */
    private MainWorkJNIBinder getMainJNIBinder() {
        return (MainWorkJNIBinder) App.getInstance().getJniBinder(JNIBinderModuleType.Main.ordinal());
    }

    /**
     * stop SRT transmission
     */
    public int stopSrt() {
        // Stays 0 when no binder is available, so callers cannot tell that case from a binder call
        // that returned 0.
        int ret = 0;
        MainWorkJNIBinder mainWorkJNIBinder = getMainJNIBinder();
        if (mainWorkJNIBinder != null) {
            ret = mainWorkJNIBinder.stopSrt();
        }

        XLogWrapper.i(TAG, "SRT stopSrt, ret=" + ret);
        Log.d(TAG, "stopSrt exit " + ret);
        return ret;
    }

    public boolean isSrtCloud() {
        return mIsSrtCloud;
    }

    /**
     * Returns true only when a connect call was issued in local mode; the login outcome arrives
     * later through getLoginResult. The camera info used is whatever getValue returns at this
     * moment, which is null if none has been applied yet.
     */
    public boolean login() {
        boolean success = false;
        if (!isSrtCloud()) {
            TcpClientManager tcpClientManager = TcpClientManager.getInstance();
            if (tcpClientManager != null) {
                XLogWrapper.i(TAG, "TCP login start");
                tcpClientManager.connectTcpServer(mBasePeerDeviceInfo,
                        getBaseMobileCameraInfoLiveData().getValue(), true);
                success = true;
            }
        }

        return success;
    }

    /**
     * Does not check the mode and disconnects whenever a TcpClientManager instance exists.
     */
    public void logout() {
        XLogWrapper.i(TAG, "TCP logout");
        TcpClientManager tcpClientManager = TcpClientManager.getInstance();
        if (tcpClientManager != null) {
            tcpClientManager.disconnectTcpServer();
        }
    }

    /**
     * Needs camera info with a non-empty id, because BatteryUtils builds the battery report for
     * that camera id. Returns true once the request is handed to TcpClientManager, not when the
     * peer replies.
     */
    public boolean requestBatteryInfoAndStatus(Context context) {
        if (getBaseMobileCameraInfoLiveData().getValue() == null) {
            Log.w(TAG, "requestBatteryInfoAndStatus: getBaseMobileCameraInfoLiveData().getValue() == null");
            return false;
        }

        String cameraId = getBaseMobileCameraInfoLiveData().getValue().getId();
        if (TextUtils.isEmpty(cameraId)) {
            return false;
        }

        BatteryInfo batteryInfo = BatteryUtils.getBatteryInfo(context, cameraId);
        boolean success = false;
        TcpClientManager tcpClientManager = TcpClientManager.getInstance();
        if (tcpClientManager != null) {
            tcpClientManager.requestBatteryInfoAndStatus(batteryInfo);
            success = true;
        }

        return success;
    }

    /**
     * The listener is null in SRT cloud mode because initSsdp never ran, so nothing is
     * unregistered.
     */
    private void deInitSsdp() {
        if (mSSDPClientListener != null) {
            SSDPClientManger ssdpClientManger = SSDPClientManger.getInstance();
            if (ssdpClientManger != null) {
                ssdpClientManger.unregisterSSDPClientListener(mSSDPClientListener);
            }
        }
    }

    /**
     * TCP listeners are removed before the SSDP listener; both steps run whichever mode init
     * selected.
     */
    public void deInit() {
        deInitTcpClient();
        deInitSsdp();
    }

    public LiveData<Result> getLoginResult() {
        if (mLoginResult == null) {
            mLoginResult = new MutableLiveData<>();
        }
        return mLoginResult;
    }

    /**
     * Only the login listener field is cleared; the notify and result listeners are replaced with
     * new objects the next time initTcpClient runs.
     */
    private void deInitTcpClient() {
        TcpClientManager tcpClientManager = TcpClientManager.getInstance();
        if (tcpClientManager != null) {
            tcpClientManager.unregisterNotifyListener(mSampleNotifyListener);
            tcpClientManager.unregisterResultListener(mResultListener);
            tcpClientManager.unregisterLoginListener(mTcpClientLoginListener);
            mTcpClientLoginListener = null;
        }
    }
}
