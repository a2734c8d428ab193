/*
 * Drives the camera preview page: it ties the CameraXManager camera, native SRT streaming through
 * MainWorkJNIBinder, audio capture and local recording by StreamRecordClient to a remote
 * controller. When init() gets mode 1 (cloud), SRT starts at once with the given peer; in any
 * other mode TCP and SSDP listeners are registered and SRT starts from the camera info that TCP
 * delivers. Camera, TCP and SRT callbacks come in on other threads and post into LiveData fields
 * that the UI observes, while remote settings notifications are applied straight to
 * CameraXManager. init() must run before camera callbacks arrive, because they read the loaded
 * CameraConfig. onPause releases streaming, audio and camera, and onResume logs in and restarts
 * SRT only after such a release.
 */
package com.lanlefen.vidimomobileassistant.ui.camera.page;

import android.content.Context;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.params.RggbChannelVector;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.text.TextUtils;
import android.util.Log;
import android.util.Range;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraState;
import androidx.camera.core.ZoomState;
import androidx.camera.view.PreviewView;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.blankj.utilcode.util.ActivityUtils;
import com.lanlefen.vidimomobileassistant.App;
import com.lanlefen.vidimomobileassistant.audio.AudioRecorderWrapper;
import com.lanlefen.vidimomobileassistant.audio.OnAudioFrameCapturedListener;
import com.lanlefen.vidimomobileassistant.codec.AudioCoder;
import com.lanlefen.vidimomobileassistant.codec.VideoCoder;
import com.lanlefen.vidimomobileassistant.controller.CameraXManager;
import com.lanlefen.vidimomobileassistant.controller.SSDPClientManger;
import com.lanlefen.vidimomobileassistant.controller.SrtPeerManager;
import com.lanlefen.vidimomobileassistant.controller.TcpClientManager;
import com.lanlefen.vidimomobileassistant.data.model.BatteryInfo;
import com.lanlefen.vidimomobileassistant.data.model.LowPowerNotify;
import com.lanlefen.vidimomobileassistant.data.model.UVCAngleChangedNotify;
import com.lanlefen.vidimomobileassistant.data.model.camera.CameraConfig;
import com.lanlefen.vidimomobileassistant.data.model.camera.Result;
import com.lanlefen.vidimomobileassistant.data.model.discovery.BaseMobileCameraInfo;
import com.lanlefen.vidimomobileassistant.data.model.discovery.BasePeerDeviceInfo;
import com.lanlefen.vidimomobileassistant.data.model.discovery.MobileCameraFocusControl;
import com.lanlefen.vidimomobileassistant.data.model.discovery.MobileCameraInfo;
import com.lanlefen.vidimomobileassistant.data.model.discovery.MobileCameraMicMute;
import com.lanlefen.vidimomobileassistant.data.model.discovery.MobileCameraQuality;
import com.lanlefen.vidimomobileassistant.data.model.discovery.MobileCameraStatus;
import com.lanlefen.vidimomobileassistant.data.model.discovery.MobileCameraZoomControl;
import com.lanlefen.vidimomobileassistant.data.model.discovery.NotifyCameraDeviceSettings;
import com.lanlefen.vidimomobileassistant.data.model.discovery.NotifyCameraDeviceWhiteBalance;
import com.lanlefen.vidimomobileassistant.data.model.discovery.NotifyCameraRecordBean;
import com.lanlefen.vidimomobileassistant.data.model.discovery.NotifyCameraZoom;
import com.lanlefen.vidimomobileassistant.data.model.discovery.NotifyNameChanged;
import com.lanlefen.vidimomobileassistant.data.model.discovery.NotifySwitchCameraDevice;
import com.lanlefen.vidimomobileassistant.data.model.discovery.NotifyVideoStabilization;
import com.lanlefen.vidimomobileassistant.data.model.discovery.PeerDeviceInfo;
import com.lanlefen.vidimomobileassistant.data.model.discovery.PhoneCameraSettingsBean;
import com.lanlefen.vidimomobileassistant.data.model.discovery.SSDPInfo;
import com.lanlefen.vidimomobileassistant.data.model.extendedScreen.CurrentShowChangedNotify;
import com.lanlefen.vidimomobileassistant.data.model.extendedScreen.ExternalScreenStatusResponse;
import com.lanlefen.vidimomobileassistant.data.model.extendedScreen.UVCModeChangedNotify;
import com.lanlefen.vidimomobileassistant.data.model.srt.SrtPeerInfo;
import com.lanlefen.vidimomobileassistant.data.repository.file.ConfigFileHelper;
import com.lanlefen.vidimomobileassistant.jniBinder.JNIBinderModuleType;
import com.lanlefen.vidimomobileassistant.jniBinder.MainWorkJNIBinder;
import com.lanlefen.vidimomobileassistant.record.StreamRecordClient;
import com.lanlefen.vidimomobileassistant.sharepreference.SharedPreferencesUtils;
import com.lanlefen.vidimomobileassistant.ui.base.SingleLiveEvent;
import com.lanlefen.vidimomobileassistant.utils.BatteryUtils;
import com.lanlefen.vidimomobileassistant.utils.Logger;
import com.lanlefen.vidimomobileassistant.utils.SafeCastUtils;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

/**
 * State goes to the UI through three kinds of holders: LiveData created lazily by its getter,
 * MutableLiveData created with the field, and SingleLiveEvent for one-shot events. Code reached
 * from network or camera threads uses postValue, and the UI-driven setters use setValue.
 */
public class CameraPreviewViewModel extends ViewModel {

    private static final String TAG = CameraPreviewViewModel.class.getSimpleName();

    //CameraPage
    private int mFromWho;
    /**
     * Posted 1 on peer connect, 0 on disconnect and -1 on reject. startAudioEncodePro refuses to
     * start unless the current value is 1. The field is created lazily, so read it through
     * getSrtPeerConnectLiveData, never directly.
     */
    private LiveData<Integer> mSrtPeerConnectLiveData;

    //是否发丢帧 & 强制关键字
    private int mDropNumber;

    /**
     * Built in initCamera and handed to CameraXManager. Its methods only post values or forward to
     * the recorder, so they can run on camera threads.
     */
    private CameraXManager.CameraCallback mCameraCallback;

    /**
     * Carries the lens selector decoded from a remote switch-camera request. The UI observes it
     * and does the switch itself, because selectCameraLensFacing needs a PreviewView and a
     * LifecycleOwner.
     */
    private MutableLiveData<Integer> mDMSelectorCameraLensLiveData = new MutableLiveData<>();

    //基础信息
    private LiveData<Result> mLoginResult;
    /**
     * Raw response to a camera info request, posted even when the result is null.
     */
    private LiveData<Result<MobileCameraInfo>> mRequestInfoResult;
    //DM -> Phone
    private LiveData<MobileCameraFocusControl> mMobileCameraFocusControlLiveData;
    /**
     * Last camera identity from TCP. Its id is what every request* method sends, so those requests
     * are skipped while it is null.
     */
    private LiveData<BaseMobileCameraInfo> mBaseMobileCameraInfoLiveData;
    /**
     * Quality as published to observers. It can lag behind mLatestMobileCameraQuality because
     * postValue is asynchronous.
     */
    private LiveData<MobileCameraQuality> mMobileCameraQualityLiveData;
    private LiveData<MobileCameraMicMute> mMobileCameraMicMuteLiveData;
    private LiveData<Integer> mCustomCameraStateLiveData;
    /**
     * Type of each CameraX state change, without the error details of CameraState.
     */
    private LiveData<CameraState.Type> mCameraStateLiveData;
    private LiveData<ZoomState> mCameraZoomStateLiveData;//相机变焦状态
    private LiveData<Integer> mTorchStateLiveData;
    /**
     * Quality passed to init(). It is the quality source only in cloud mode.
     */
    private MobileCameraQuality mMobileCameraQuality;
    /**
     * Built lazily once with the super-low preset. It is the fallback quality until the remote
     * side has reported a status.
     */
    private MobileCameraQuality mMobileCameraLowQuality;
    /**
     * Written synchronously on each TCP quality update so that readers see it before the posted
     * LiveData value lands. getAppropriateMobileCameraQuality prefers it over the LiveData copy.
     * It is volatile because TCP callbacks write it from their own thread.
     */
    private volatile MobileCameraQuality mLatestMobileCameraQuality;
    /**
     * A non-null value here marks that the remote side has reported status. That switches
     * getAppropriateMobileCameraQuality from the low-quality fallback to the remote quality.
     */
    private LiveData<MobileCameraStatus> mMobileCameraStatusLiveData;

    /**
     * Fed from the cloud decode URL, the TCP camera name and remote rename notifications,
     * whichever arrived last.
     */
    private LiveData<String> mCameraTitleLiveData;
    /**
     * Set to true when the remote side removes this camera. Nothing here ever sets it back to
     * false.
     */
    private LiveData<Boolean> mMobileCameraRemoveLiveData;
    private LiveData<List<Integer>> mCameraLensLiveData;
    private LiveData<Integer> mCameraLensFacingLiveData;
    //设置
    private final MutableLiveData<Boolean> mShowCameraNameLiveData = new MutableLiveData<>();
    /**
     * These display toggles are never written by this class; it only hands them out through
     * getters, and the UI sets them.
     */
    private final MutableLiveData<Boolean> mShowResolutionLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> mShowPerformanceLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> mShowAudioLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> mShowPtzLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> mShowTallyLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> mShowCameraInfoLiveData = new MutableLiveData<>();
    /**
     * Written from camera white-balance callbacks. It is true only when the AWB mode equals
     * CONTROL_AWB_MODE_AUTO.
     */
    private final MutableLiveData<Boolean> mAutoWbLiveData = new MutableLiveData<>();
    private final MutableLiveData<Integer> mWbModeLiveData = new MutableLiveData<>();
    /**
     * Colour temperature last requested remotely in manual mode. Capture-settings reports echo it,
     * and report 4000 while it is unset.
     */
    private final MutableLiveData<Integer> mWbValueLiveData = new MutableLiveData<>();
    /**
     * Exposure compensation as reported by the camera callback, in the same units that go into the
     * remote report.
     */
    private final MutableLiveData<Double> mExposureValueLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> mAutoIsoLiveData = new MutableLiveData<>();
    private final MutableLiveData<Integer> mIsoValueLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> mAutoFocusLiveData = new MutableLiveData<>();
    private final MutableLiveData<Float> mFocusValueLiveData = new MutableLiveData<>();
    /**
     * Stabilization state exactly as the camera callback reports it. It is not the boolean that
     * the remote report carries.
     */
    private final MutableLiveData<Integer> mStabilizationLiveData = new MutableLiveData<>();
    private final MutableLiveData<String> mToastContentLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> mShowToastLiveData = new MutableLiveData<>();

    /**
     * The lazy getter below re-creates this field only if it is null. Persistence goes through
     * SharedPreferences in setScreenOrientationLocked.
     */
    private SingleLiveEvent<Boolean> mScreenOrientationLockedLiveData = new SingleLiveEvent<>();
    /**
     * Low-power notifications from the remote side, delivered once to the UI.
     */
    private SingleLiveEvent<LowPowerNotify> mLowPowerNotifyLiveData = new SingleLiveEvent<>();
    /**
     * Read through isAFLocked, which treats an unset value as unlocked.
     */
    private final SingleLiveEvent<Boolean> mIsAFLocked = new SingleLiveEvent<>();

    //DM ->Phone
    private TcpClientManager.ResultListener mResultListener;
    /**
     * Listeners for the TCP control channel. They are kept as fields so the exact same instances
     * can be unregistered in deInitTcpClient.
     */
    private TcpClientManager.NotifyListener mNotifyListener;
    private TcpClientManager.TcpClientLoginListener mTcpClientLoginListener;
    private SSDPClientManger.SSDPClientListener mSSDPClientListener;
    /**
     * Set by onPause. onResume logs in again and restarts SRT only when it is true. Nothing in
     * this class sets it back to false.
     */
    private boolean mIsRelease = false;
    /**
     * While true, an audio-affecting quality change does not restart the native audio encoder.
     */
    public boolean mIsPause = false;
    /**
     * Armed on each onResume. It is consumed by the first custom camera state 4, which then
     * restores torch and zoom from the config.
     */
    private boolean mIsFirstOpenCamera = false;//首次打开相机

    /**
     * Set by loadCameraConfig inside init() and never null after that. The modify* methods and the
     * capture-settings callback dereference it, so they depend on init() having run.
     */
    private CameraConfig mCameraConfig = null;//配置文件

    //Audio
    private volatile boolean mIsAudioCaptureRunning;
    /**
     * Created fresh by each startAudioCapture call. It owns the AudioRecord that the recorder
     * shares.
     */
    private AudioRecorderWrapper mAudioRecorderWrapper;
    private OnAudioFrameCapturedListener mOnAudioFrameCapturedListener;
    /**
     * True only after the native encoder returned 0 on start. onAudioPCMFrameAvailable drops
     * frames while it is false. It is volatile because the capture thread reads it.
     */
    private volatile boolean mIsAudioEncodeRunning;
    private AudioCoder mAudioCoder;

    //SRT
    private SrtPeerInfo mSrtPeerInfo;
    /**
     * Registered in initSrt and unregistered in onCleared. It must stay the same instance for that
     * to match.
     */
    private SrtPeerManager.SrtPeerListener mSrtPeerListener;

    /**
     * Supplies the SRT peer IP in TCP mode. It is read from TcpClientManager in initTcpClientData
     * and renamed when SSDP announces a peer that lists this camera.
     */
    private BasePeerDeviceInfo mBasePeerDeviceInfo;//通过TcpClient获取

    /**
     * Created in init() with the top activity. It muxes encoder output and shares the capture
     * AudioRecord.
     */
    private StreamRecordClient mStreamRecordClient;

    /**
     * Carries remote record start and stop commands to the UI. The ViewModel does not start
     * recording itself.
     */
    private final SingleLiveEvent<Boolean> mRecordStateLiveData = new SingleLiveEvent<>();
    /**
     * External recording callback. The recorder's own callback reads this field at call time.
     */
    private StreamRecordClient.Callback mCallback;

    /**
     * Preview scaling choice kept for the UI. Nothing here reads it.
     */
    private boolean mIsFillCenter = false;

    public CameraPreviewViewModel() {
        Log.d(TAG, "this:" + this);
    }

    /**
     * In both modes this tears down the camera, audio, SRT and the SRT listener. In TCP mode it
     * also disconnects TCP and drops the SSDP listener. The final doSearch runs in both modes, so
     * discovery starts searching again after the page goes away.
     */
    @Override
    protected void onCleared() {
        Log.d(TAG, "onCleared: ");
        super.onCleared();
        deInitCamera();
        stopAudioCapture();
        stopSrt();
        SrtPeerManager srtPeerManager = SrtPeerManager.getInstance();
        if (srtPeerManager != null) {
            srtPeerManager.unregisterSrtPeerListener(mSrtPeerListener);
        }
        if (!isSrtCloud()) {
            deInitTcpClient();
            deInitSsdp();
        }
        SSDPClientManger ssdpClientManger = SSDPClientManger.getInstance();
        if (ssdpClientManger != null) {
            ssdpClientManger.doSearch();
        }
    }

    /**
     * Arms the one-shot torch and zoom restore on every resume. After an onPause release it
     * reconnects TCP, and login returns early in cloud mode. In cloud mode it also restarts SRT
     * with the last stored peer. In TCP mode SRT is started instead through
     * onReceiveMobileCameraInfoResponse.
     */
    public void onResume() {
        mIsFirstOpenCamera = true;
        mIsPause = false;
        if (isRelease()) {
            login();
            if (isSrtCloud()) {
                startSrt(mSrtPeerInfo);
            }
        }
    }

    /**
     * Marks the page paused and released first, so the next onResume knows to reconnect. Then it
     * logs out, stops SRT, stops audio capture (which also stops the native encoder), and finally
     * releases the camera.
     */
    public void onPause() {
        mIsPause = true;
        setRelease(true);
        logout();
        stopSrt();
        stopAudioCapture();
        deInitCamera();
    }

    /**
     * Expected once per ViewModel, before camera callbacks arrive. In TCP mode initTcpClient
     * replays the cached TCP state, which publishes info and starts SRT. The recorder does not
     * exist yet at that point, so the bitrate from that replay is skipped, and the bitrate of the
     * quality passed in here is applied further down.
     */
    public void init(int fromWho, SrtPeerInfo srtPeerInfo, MobileCameraQuality quality) {
        mFromWho = fromWho;
        mMobileCameraQuality = quality;
        initSrt();
        if (!isSrtCloud()) {
            initTcpClient();
            initSsdp();
        } else {
            // In cloud mode the decode URL of the peer serves as the page title.
            updateCameraTitle(srtPeerInfo.getDecodeUrl());
            startSrt(srtPeerInfo);
        }

        loadCameraConfig();

        // Uses the current top activity as its context.
        mStreamRecordClient = new StreamRecordClient(ActivityUtils.getTopActivity());

        applyRecordAudioBitrate(mMobileCameraQuality);
        mStreamRecordClient.initAudioEncoder();

        // Seeds the recorder's mute from mUserMicMute. In TCP mode the replay in initTcpClient has
        // already set that value from the remote side.
        mStreamRecordClient.setMute(getUserMicMute() == 1);

        // 将录制回调转发给外部注册的回调
        mStreamRecordClient.setRecordingCallback(new StreamRecordClient.Callback() {
            // Each method forwards to mCallback as it stands at call time. A callback set later
            // through setRecordingCallback still gets the events, and a null callback drops them.
            @Override
            public void onStop(Throwable throwable, int code) {
                if (mCallback != null) {
                    mCallback.onStop(throwable, code);
                }
            }

            @Override
            public void onStart() {
                if (mCallback != null) {
                    mCallback.onStart();
                }
            }

            @Override
            public void onRecording(long startTime) {
                if (mCallback != null) {
                    mCallback.onRecording(startTime);
                }
            }
        });
    }

    /**
     * Holds a single external callback. A new one replaces the previous one, and null silences
     * events.
     */
    public void setRecordingCallback(StreamRecordClient.Callback callback) {
        mCallback = callback;
    }

    public StreamRecordClient getStreamRecordClient() {
        return mStreamRecordClient;
    }

    /**
     * 应用录制音频编码器的目标码率（单位：kbps），码率不大于0时不应用。
     */
    private void applyRecordAudioBitrate(MobileCameraQuality quality) {
        // The recorder is null when initTcpClient replays the cached TCP state inside init(),
        // because the recorder has not been created yet.
        if (mStreamRecordClient == null || quality == null) {
            return;
        }
        int audioBitrate = quality.getAudioBitrate();
        Logger.i(TAG, "applyRecordAudioBitrate: audioBitrate:" + audioBitrate);
        if (audioBitrate > 0) {
            mStreamRecordClient.setAudioBitrateKbps(audioBitrate);
        }
    }

    //刷新录制编码器码率。
    public void refreshRecordAudioBitrate() {
        // Uses the same quality choice as the native audio encoder, so the local recording bitrate
        // follows the cloud, remote or fallback quality.
        MobileCameraQuality appropriate = getAppropriateMobileCameraQuality();
        applyRecordAudioBitrate(appropriate);
    }

    /**
     * 1 means muted, and every other value counts as unmuted. The capture thread reads it to zero
     * frames, and the remote mute handlers compare against it to skip updates that change nothing.
     */
    private int mUserMicMute;

    /**
     * Changes only local state and the recorder. Nothing is sent to the remote side;
     * requestSetMobileCameraMicMute does that.
     */
    public void setMicMute(int micMute) {
        Log.d(TAG, "setUserMicMute ,micMute:" + micMute);
        mUserMicMute = micMute;
        if (mStreamRecordClient != null) {
            boolean isMute = (micMute == 1);
            mStreamRecordClient.setMute(isMute);
        } else {
            Log.d(TAG, "setMicMute: mStreamRecordClient is null");
        }
    }

    public int getUserMicMute() {
        return mUserMicMute;
    }

    /**
     * Registered in both modes. onPeerConnect stores the peer info, so later restarts for latency
     * or codec changes reuse the most recently connected peer.
     */
    private void initSrt() {
        mSrtPeerListener = new SrtPeerManager.SrtPeerListener() {
            @Override
            public void onPeerConnect(SrtPeerInfo srtPeerInfo) {
                mSrtPeerInfo = srtPeerInfo;
                ((MutableLiveData) getSrtPeerConnectLiveData()).postValue(1);
            }

            @Override
            public void onPeerDisconnect(SrtPeerInfo srtPeerInfo) {
                ((MutableLiveData) getSrtPeerConnectLiveData()).postValue(0);
            }

            @Override
            public void onPeerConnectReject(SrtPeerInfo srtPeerInfo) {
                ((MutableLiveData) getSrtPeerConnectLiveData()).postValue(-1);
            }
        };
        SrtPeerManager srtPeerManager = SrtPeerManager.getInstance();
        if (srtPeerManager != null) {
            srtPeerManager.registerSrtPeerListener(mSrtPeerListener);
        }
    }

    //cameraCodec
    public boolean applyCameraEncoderParameter(int width, int height, int frameRate, int bitrate, int mIFrameinterval) {
        // Returns false when there is no CameraXManager instance or when the manager rejects the
        // parameters.
        boolean result = false;
        CameraXManager cameraXManager = CameraXManager.getInstance();
        if (cameraXManager != null) {
            result = cameraXManager.applyEncodeParameter(width, height, frameRate, bitrate, mIFrameinterval);
        }
        return result;
    }

    /**
     * True only means that a manager existed to receive the call. It does not confirm that
     * encoding started.
     */
    public boolean beginEncode() {
        boolean result = false;
        CameraXManager cameraXManager = CameraXManager.getInstance();
        if (cameraXManager != null) {
            cameraXManager.beginEncode();
            result = true;
        }
        return result;
    }

    /**
     * True only means that a manager received the end request.
     */
    public boolean stopEncode() {
        boolean result = false;
        CameraXManager cameraXManager = CameraXManager.getInstance();
        if (cameraXManager != null) {
            cameraXManager.endEncode();
            result = true;
        }
        return result;
    }

    /**
     * The callbacks only post LiveData or forward to the recorder, so they are usable from camera
     * threads. The capture-settings callback also reports to the remote side over TCP.
     */
    public void initCamera(AppCompatActivity appCompatActivity) {
        mCameraCallback = new CameraXManager.CameraCallback() {
            @Override
            public void onCameraLensNumberUpdate(List<Integer> cameraLens) {
                ((MutableLiveData) getCameraLensLiveData()).postValue(cameraLens);
            }

            @Override
            public void onCameraLensFacingUpdate(int lensFacing) {
                ((MutableLiveData) getCameraLensFacingLiveData()).postValue(lensFacing);
            }

            @Override
            public void onCameraStateChange(CameraState cameraState) {
                ((MutableLiveData) getCameraStateLiveData()).postValue(cameraState.getType());
            }

            @Override
            public void onCameraZoomStateChange(ZoomState zoomState) {
                ((MutableLiveData) getCameraZoomStateLiveData()).postValue(zoomState);
            }

            @Override
            public void onTorchStateChange(Integer torchState) {
                ((MutableLiveData) getTorchStateLiveData()).postValue(torchState);
            }

            @Override
            public void onCustomCameraStateChange(int state) {
                ((MutableLiveData) getCustomCameraStateLiveData()).postValue(state);

                // 首次打开相机后恢复配置中的手电筒与变焦
                if (state == 4 && mIsFirstOpenCamera) {
                    enableTorch(getCameraConfig().getEnableTorch() != 0);
                    setCameraZoomRatio(getCameraConfig().getZoomRatio());
                    // Cleared so that later reports of state 4 before the next onResume do not
                    // reapply the saved torch and zoom.
                    mIsFirstOpenCamera = false;
                }
            }

            @Override
            public void onCameraWbStateChange(int wbState, RggbChannelVector channelVector) {
                // Any mode other than AUTO, for example DAYLIGHT, posts false here while the exact
                // mode goes to mWbModeLiveData.
                mAutoWbLiveData.postValue(wbState == CameraMetadata.CONTROL_AWB_MODE_AUTO);
                mWbModeLiveData.postValue(wbState);
            }

            @Override
            public void onCameraISOValueChange(boolean auto, int isoValue) {
                getIsoValueLiveData().postValue(isoValue);
                getAutoIsoLiveData().postValue(auto);
            }

            @Override
            public void onCameraFocusStateChange(boolean auto, float currentValue) {
                mAutoFocusLiveData.postValue(auto);
                mFocusValueLiveData.postValue(currentValue);
            }

            @Override
            public void onCameraExposureStateChange(double exposureCompensation) {
                getExposureValueLiveData().postValue(exposureCompensation);
            }

            @Override
            public void onStabilizationStateChange(int stabilizationState) {
                getStabilizationLiveData().postValue(stabilizationState);
            }

            @Override
            public void onComposeCaptureSettingToDM(int awbMode, RggbChannelVector wbCtValue, boolean iso_auto,
                                                    int iso_val, boolean focus_auto, float focus_val,
                                                    double exposureCompensation, boolean isVideoStabilization) {
                // Does nothing when there is no TcpClientManager, and then
                // mLastCameraCaptureSettingsInfo is left untouched too.
                TcpClientManager tcpClientManager = TcpClientManager.getInstance();
                if (tcpClientManager != null) {
                    PhoneCameraSettingsBean.MobileCameraCaptureSettingsInfo cameraCaptureSettingsInfo = new PhoneCameraSettingsBean.MobileCameraCaptureSettingsInfo();
                    cameraCaptureSettingsInfo.id = tcpClientManager.getMobileCameraId();
                    cameraCaptureSettingsInfo.micMute = (mUserMicMute == 1);

                    //white balance
                    PhoneCameraSettingsBean.MobileCameraWhiteBalanceInfo mobileCameraWhiteBalanceInfo = new PhoneCameraSettingsBean.MobileCameraWhiteBalanceInfo();
                    mobileCameraWhiteBalanceInfo.support = CameraXManager.getInstance().isSupportManualWhiteBalance();
                    mobileCameraWhiteBalanceInfo.mode = awbMode;
                    // Uses the last remotely requested temperature, or 4000 when there is none.
                    // The fixed range of 2000 to 8000 in steps of 200 gives 30 steps.
                    mobileCameraWhiteBalanceInfo.currentValue = SafeCastUtils.unbox(getWbValueLiveData().getValue(), 4000);
                    mobileCameraWhiteBalanceInfo.minValue = 2000;
                    mobileCameraWhiteBalanceInfo.maxValue = 8000;
                    mobileCameraWhiteBalanceInfo.stepValue = 200;
                    mobileCameraWhiteBalanceInfo.stepPerSquare = 5;
                    cameraCaptureSettingsInfo.whiteBalance = mobileCameraWhiteBalanceInfo;
                    //torch
                    PhoneCameraSettingsBean.MobileCameraProperty1Info flashlightInfo = new PhoneCameraSettingsBean.MobileCameraProperty1Info();
                    // The torch state comes from the saved config, not from the live torch
                    // callback. An unknown lens facing unboxes to 0, which equals
                    // CameraSelector.LENS_FACING_FRONT, so the flash is reported unsupported until
                    // a facing has been posted.
                    boolean enable = mCameraConfig.getEnableTorch() == 1;
                    flashlightInfo.support = CameraXManager.getInstance().isSupportFlash()
                            && SafeCastUtils.unbox(getCameraLensFacingLiveData().getValue(), 0) != CameraSelector.LENS_FACING_FRONT;
                    flashlightInfo.enable = enable;
                    cameraCaptureSettingsInfo.flashlight = flashlightInfo;
                    //video stabilization
                    PhoneCameraSettingsBean.MobileCameraProperty1Info stabilization = new PhoneCameraSettingsBean.MobileCameraProperty1Info();
                    // When stabilization is unsupported, enable keeps its default and the callback
                    // argument is ignored.
                    stabilization.support = CameraXManager.getInstance().isSuppStabilizationFromCache();
                    if (stabilization.support) {
                        stabilization.enable = isVideoStabilization;
                    }
                    cameraCaptureSettingsInfo.videoStabilization = stabilization;
                    //iso
                    PhoneCameraSettingsBean.MobileCameraProperty2Info isoInfo = new PhoneCameraSettingsBean.MobileCameraProperty2Info();
                    isoInfo.support = CameraXManager.getInstance().isSupportManualExpose();
                    isoInfo.continuousAuto = iso_auto;
                    // The ISO range comes from CameraXManager's cache-first getter. Its bounds are
                    // sent as the slider limits.
                    Range<Integer> isoRange = CameraXManager.getInstance().getRangeISOCacheFirst();
                    isoInfo.minValue = isoRange.getLower();
                    isoInfo.maxValue = isoRange.getUpper();
                    isoInfo.currentValue = iso_val;
                    isoInfo.stepPerSquare = 3;
                    cameraCaptureSettingsInfo.iso = isoInfo;
                    //focus
                    PhoneCameraSettingsBean.MobileCameraProperty2Info focusInfo = new PhoneCameraSettingsBean.MobileCameraProperty2Info();
                    focusInfo.support = CameraXManager.getInstance().isSupportManualFocus();
                    focusInfo.continuousAuto = focus_auto;
                    Range<Float> focusRange = CameraXManager.getInstance().getFocusLengthRangeCacheFirst();
                    focusInfo.minValue = focusRange.getLower();
                    focusInfo.maxValue = focusRange.getUpper();
                    // The current focus is clamped up to the minimum. The step splits the range
                    // into 60 parts, so a range from 0 to 10 gives a step of about 0.1667.
                    focusInfo.currentValue = Math.max(focus_val, focusInfo.minValue);
                    focusInfo.stepValue = Math.abs(focusInfo.maxValue - focusInfo.minValue) / 60f;
                    cameraCaptureSettingsInfo.focusLens = focusInfo;
                    //expose compensation
                    PhoneCameraSettingsBean.MobileCameraProperty3Info exposureInfo = new PhoneCameraSettingsBean.MobileCameraProperty3Info();
                    exposureInfo.support = CameraXManager.getInstance().isSupportExposeCompensation();
                    Range<Float> exposureRange = CameraXManager.getInstance().getExposureRangeCacheFirst();
                    exposureInfo.minValue = exposureRange.getLower();
                    exposureInfo.maxValue = exposureRange.getUpper();
                    exposureInfo.stepValue = CameraXManager.getInstance().getExposeStep();
                    exposureInfo.currentValue = (float) exposureCompensation;
                    // 每格步数：1/step，无效时取6，大于等于10的偶数减半
                    int divisions = Math.round(1.0f / (exposureInfo.stepValue == 0 ? 0.1f : exposureInfo.stepValue));
                    if (divisions <= 0) {
                        divisions = 6;
                    } else if (divisions >= 10 && divisions % 2 == 0) {
                        divisions = divisions / 2;
                    }
                    exposureInfo.stepPerSquare = divisions;
                    cameraCaptureSettingsInfo.exposureTargetBias = exposureInfo;
                    //api:计算相机参数表现效果是否一致
                    if (isEqualCameraCaptureSettingsInfo(cameraCaptureSettingsInfo, mLastCameraCaptureSettingsInfo))
                        return;
                    //api:发生实际参数表现因子不一致时，才给DM回复
                    tcpClientManager.sendToDMCameraCaptureSetting(cameraCaptureSettingsInfo);
                    // Stored only after a send, so each comparison is made against what the remote
                    // side last received.
                    mLastCameraCaptureSettingsInfo = cameraCaptureSettingsInfo;
                }
            }

            @Override
            public void onVideoCoderInit(VideoCoder videoCoder) {
                // Gives the recorder the encoder so it can mux video. Nothing happens if init()
                // has not yet created the recorder.
                if (mStreamRecordClient != null) {
                    mStreamRecordClient.setVideoCoder(videoCoder);
                }
            }

            @Override
            public void onVideoError(MediaCodec codec, MediaCodec.CodecException e) {
            }

            @Override
            public void onVideoOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info, ByteBuffer outputBuffer) {
                // Encoded video goes to the recorder only while it is recording; otherwise nothing
                // is done with the buffer here.
                StreamRecordClient streamRecordClient = getStreamRecordClient();
                if (streamRecordClient != null && streamRecordClient.isRecording()) {
                    streamRecordClient.muxVideo(index, info, outputBuffer);
                }
            }

            @Override
            public void onVideoInputBufferAvailable(MediaCodec codec, int index) {

            }

            @Override
            public void onVideoOutputFormatChanged(MediaCodec codec, MediaFormat format) {
                // Format changes reach the recorder only during a recording, the same rule as for
                // buffers.
                StreamRecordClient streamRecordClient = getStreamRecordClient();
                if (streamRecordClient != null && streamRecordClient.isRecording()) {
                    streamRecordClient.onVideoOutputFormatChanged(format);
                }
            }
        };

        // The callback is built before this check, but it is only installed when a manager
        // instance exists.
        CameraXManager cameraXManager = CameraXManager.getInstance();
        if (cameraXManager != null) {
            cameraXManager.initCamera(appCompatActivity, mCameraCallback);
        }
    }

    /**
     * Null until the first send. Only the capture-settings callback writes it.
     */
    private PhoneCameraSettingsBean.MobileCameraCaptureSettingsInfo mLastCameraCaptureSettingsInfo;//上次发给DM的相机参数

    /**
     * info1 is always the snapshot just built, so the call never runs on a null receiver. Whether
     * info2 may be null is up to isEqual.
     */
    private boolean isEqualCameraCaptureSettingsInfo(PhoneCameraSettingsBean.MobileCameraCaptureSettingsInfo info1,
                                                     PhoneCameraSettingsBean.MobileCameraCaptureSettingsInfo info2) {
        return info1.isEqual(info2);
    }

    /**
     * Called from onPause, from onCleared, and possibly by the UI, so it can run more than once
     * per page.
     */
    public void deInitCamera() {
        CameraXManager cameraXManager = CameraXManager.getInstance();
        if (cameraXManager != null) {
            cameraXManager.deInitCamera();
        }
    }

    /**
     * 配置相机
     *
     * @param lensFacing 相机位置
     * @param viewWidth  相机预览的画布宽
     * @param viewHeight 相机预览的画布高
     */
    public boolean configureCamera(int lensFacing, int viewWidth, int viewHeight) {
        CameraXManager cameraXManager = CameraXManager.getInstance();
        if (cameraXManager != null) {
            // Returns false when there is no manager; otherwise it returns the manager's result.
            return cameraXManager.configureCamera(lensFacing, viewWidth, viewHeight);
        } else {
            return false;
        }
    }

    /**
     * 绑定相机
     *
     * @param previewView 传递一个相机预览控件
     * @param owner       绑定周期
     */
    public boolean bindCameraUseCases(PreviewView previewView, LifecycleOwner owner) {
        CameraXManager cameraXManager = CameraXManager.getInstance();
        if (cameraXManager != null) {
            // Returns false when there is no manager, and the use cases are then never bound.
            return cameraXManager.bindCameraUseCases(previewView, owner);
        } else {
            return false;
        }
    }

    /**
     * @param volumeForm 音量表来源
     * @return 音量
     */
    public float getAudioCaptureVolumeMeter(int volumeForm) {
        // Returns 0 until startAudioCapture has created a wrapper. After that it reads whichever
        // wrapper the field currently holds.
        if (mAudioRecorderWrapper != null) {
            return mAudioRecorderWrapper.getMaxAmplitude(volumeForm);
        } else {
            return 0;
        }
    }

    public boolean isAudioCaptureRunning() {
        return mIsAudioCaptureRunning;
    }

    /**
     * An unset value reads as false.
     */
    public boolean isAFLocked() {
        return SafeCastUtils.unbox(mIsAFLocked.getValue(), false);
    }

    /**
     * Uses setValue, so it must be called on the main thread.
     */
    public void setAFLocked(boolean isAFLocked) {
        mIsAFLocked.setValue(isAFLocked);
    }

    public SingleLiveEvent<Boolean> getAFLockedLiveData() {
        return mIsAFLocked;
    }

    /**
     * Creates a new wrapper on every call. On success the recorder shares the same AudioRecord and
     * the native encoder is started if it is not running yet. On failure the wrapper and listener
     * are dropped and false is returned.
     */
    public boolean startAudioCapture() {
        Log.d(TAG, "startAudioCapture ,mIsAudioCaptureRunning:" + mIsAudioCaptureRunning
                + ",mIsAudioEncodeRunning:" + mIsAudioEncodeRunning);
        mAudioRecorderWrapper = new AudioRecorderWrapper();
        mOnAudioFrameCapturedListener = new OnAudioFrameCapturedListener() {
            @Override
            public void onAudioFrameCaptured(byte[] audioFrame, int length, long timestamp) {
                // Muting zeroes the buffer in place before the native push, so a muted stream
                // still carries silent frames with their timestamps.
                if (getUserMicMute() == 1) {
                    Arrays.fill(audioFrame, (byte) 0);
                }
                onAudioPCMFrameAvailable(audioFrame, length, timestamp);
            }
        };
        mAudioRecorderWrapper.setOnAudioFrameCapturedListener(mOnAudioFrameCapturedListener);
        boolean ret = mAudioRecorderWrapper.init();
        if (ret) {
            ret = mAudioRecorderWrapper.startRecord();
            if (ret) {
                // Set before startAudioEncodePro below, because that method refuses to start while
                // capture is not marked running.
                mIsAudioCaptureRunning = true;
                // 录制使用同一个 AudioRecord
                Optional.ofNullable(mStreamRecordClient)
                        .ifPresent(it -> it.setAudioRecorder(mAudioRecorderWrapper.getAudioRecord()));

                if (!mIsAudioEncodeRunning) {
                    // Its result is ignored. If SRT is not connected it returns -2, and capture
                    // still counts as started.
                    startAudioEncodePro();
                }
                return true;
            }
        }

        // The failure path: a wrapper whose init or start failed is detached and dropped, so
        // getAudioCaptureVolumeMeter returns 0 afterwards.
        mAudioRecorderWrapper.setOnAudioFrameCapturedListener(null);
        mAudioRecorderWrapper = null;
        mOnAudioFrameCapturedListener = null;
        mIsAudioCaptureRunning = false;
        return false;
    }

    /**
     * Clears the running flag first, then stops the wrapper and waits up to 1000 ms for its
     * thread. An interrupt sets the interrupt flag again and shutdown continues. It always returns
     * true.
     */
    public boolean stopAudioCapture() {
        Log.d(TAG, "stopAudioCapture ,mIsAudioCaptureRunning:" + mIsAudioCaptureRunning
                + ",mIsAudioEncodeRunning:" + mIsAudioEncodeRunning);
        mIsAudioCaptureRunning = false;
        if (this.mAudioRecorderWrapper != null) {
            this.mAudioRecorderWrapper.stopRecord();
            try {
                this.mAudioRecorderWrapper.join(1000);
            } catch (InterruptedException e) {
                Log.e(TAG, "stopAudioCapture: join interrupted", e);
                Thread.currentThread().interrupt();
            }
        }
        stopAudioEncode();
        // Stops the native encoder even if the wrapper was never created. It is a no-op when the
        // encoder is already stopped.
        stopAudioEncodePro();
        return true;
    }

    private void stopAudioEncode() {
        if (mAudioCoder != null) {
            mAudioCoder.deInit();
            mAudioCoder = null;
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    public boolean isSrtCloud() {
        // Mode 1 from init() selects cloud SRT, with no TCP login, SSDP or remote notifications.
        // Any other value takes the TCP path.
        return mFromWho == 1;
    }

    public SrtPeerInfo getSrtPeerInfo() {
        return mSrtPeerInfo;
    }

    /**
     * Created lazily. Callers cast the result to MutableLiveData to post, so always get it through
     * this getter, never from the field.
     */
    public LiveData<Integer> getSrtPeerConnectLiveData() {
        if (mSrtPeerConnectLiveData == null) {
            mSrtPeerConnectLiveData = new MutableLiveData<>();
        }
        return mSrtPeerConnectLiveData;
    }

    /**
     * Carries the integer states from CameraXManager; state 4 on first open triggers the torch and
     * zoom restore.
     */
    public LiveData<Integer> getCustomCameraStateLiveData() {
        if (mCustomCameraStateLiveData == null) {
            mCustomCameraStateLiveData = new MutableLiveData<>();
        }
        return mCustomCameraStateLiveData;
    }

    /**
     * List of available lenses as CameraXManager reports them, posted whenever that list updates.
     */
    public LiveData<List<Integer>> getCameraLensLiveData() {
        if (mCameraLensLiveData == null) {
            mCameraLensLiveData = new MutableLiveData<>();
        }
        return mCameraLensLiveData;
    }

    /**
     * The capture-settings report reads this to decide whether the flash can be supported.
     */
    public LiveData<Integer> getCameraLensFacingLiveData() {
        if (mCameraLensFacingLiveData == null) {
            mCameraLensFacingLiveData = new MutableLiveData<>();
        }
        return mCameraLensFacingLiveData;
    }

    /**
     * The field is created eagerly, so the null check only matters if the field is ever cleared.
     */
    public SingleLiveEvent<Boolean> getScreenOrientationLockedState() {
        if (mScreenOrientationLockedLiveData == null) {
            mScreenOrientationLockedLiveData = new SingleLiveEvent<>();
        }
        return mScreenOrientationLockedLiveData;
    }

    public LiveData<CameraState.Type> getCameraStateLiveData() {
        if (mCameraStateLiveData == null) {
            mCameraStateLiveData = new MutableLiveData<>();
        }
        return mCameraStateLiveData;
    }

    public LiveData<ZoomState> getCameraZoomStateLiveData() {
        if (mCameraZoomStateLiveData == null) {
            mCameraZoomStateLiveData = new MutableLiveData<>();
        }
        return mCameraZoomStateLiveData;
    }

    public LiveData<Integer> getTorchStateLiveData() {
        if (mTorchStateLiveData == null) {
            mTorchStateLiveData = new MutableLiveData<>();
        }
        return mTorchStateLiveData;
    }

    /**
     * SRT云端时返回传入的质量配置；否则已收到DM状态时返回与DM同步的质量配置，未收到时返回低质量默认配置
     *
     * @return MobileCameraQuality 质量配置对象
     */
    public MobileCameraQuality getAppropriateMobileCameraQuality() {
        if (isSrtCloud()) {
            return mMobileCameraQuality;
        }
        if (getMobileCameraStatusLiveData().getValue() != null) {
            // Prefers the volatile field because the posted LiveData value can still be the old
            // one, for example right after a quality notification.
            return mLatestMobileCameraQuality != null ? mLatestMobileCameraQuality : getMobileCameraQualityLiveData().getValue();
        }
        return getMobileCameraLowQuality();
    }

    /**
     * Built once and reused, so callers share one instance and must not modify it.
     */
    public MobileCameraQuality getMobileCameraLowQuality() {
        if (mMobileCameraLowQuality == null) {
            mMobileCameraLowQuality = new MobileCameraQuality();
            mMobileCameraLowQuality.setSuperLowQuality();
        }
        return mMobileCameraLowQuality;
    }

    public void onDisplayRotationChange(int displayRotation) {
        CameraXManager cameraXManager = CameraXManager.getInstance();
        if (cameraXManager != null) {
            cameraXManager.onRotationChange(displayRotation);
        }
    }

    /**
     * Only after a successful switch does the config store the new facing and reset zoom to 1
     * without telling the remote side. A switch to the front lens also turns the saved torch flag
     * off; the camera torch itself is not touched here.
     */
    public boolean selectCameraLensFacing(PreviewView previewView, LifecycleOwner lifecycleOwner, int cameraSelector) {
        boolean result = false;
        CameraXManager cameraXManager = CameraXManager.getInstance();
        if (cameraXManager != null) {
            result = cameraXManager.selectCameraLensFacing(previewView, lifecycleOwner, cameraSelector);
        }
        if (result) {
            modifyCameraConfigLensFacing(cameraSelector);
            modifyCameraConfigZoomRatio(1.f, true);
            if (cameraSelector == CameraSelector.LENS_FACING_FRONT)
                modifyCameraConfigEnableTorch(0);
        }
        return result;
    }

    /**
     * The saved flag changes only when a manager exists; enable = true stores 1.
     */
    public void enableTorch(boolean enable) {
        CameraXManager cameraXManager = CameraXManager.getInstance();
        if (cameraXManager != null) {
            cameraXManager.enableTorch(enable);
            modifyCameraConfigEnableTorch(enable ? 1 : 0);
        }
    }

    /**
     * setValue requires the main thread. The flag is also persisted under the key
     * screen_orientation_locked.
     */
    public void setScreenOrientationLocked(Context context, boolean locked) {
        Optional.ofNullable(getScreenOrientationLockedState()).ifPresent(state -> state.setValue(locked));
        SharedPreferencesUtils.putBoolean(context, "screen_orientation_locked", locked);
    }

    public void rotateRotation(int rotation) {
        CameraXManager cameraXManager = CameraXManager.getInstance();
        if (cameraXManager != null) {
            cameraXManager.rotateRotation(rotation);
        }
    }

    /**
     * A tap therefore discards any manual ISO or focus that was set remotely.
     */
    public void startCameraFocus(PreviewView previewView, float x, float y, boolean isExposure) {
        CameraXManager instance = CameraXManager.getInstance();
        if (instance != null) {
            // 点击对焦前恢复自动对焦与自动曝光
            instance.toggleAutoFocus(true);
            instance.setContinuousAutoExpose();
            instance.startCameraFocus(previewView, x, y, isExposure);
        }
    }

    /**
     * Returns -2 when there is no manager. Otherwise the manager's resulting ratio is saved and,
     * unless ignoreRemoteCall is set, sent to the remote side.
     */
    public float startZoomCamera(float scale, boolean ignoreRemoteCall) {
        float ratio = -2;
        CameraXManager cameraXManager = CameraXManager.getInstance();
        if (cameraXManager != null) {
            ratio = cameraXManager.startZoomCamera(scale);
            modifyCameraConfigZoomRatio(ratio, ignoreRemoteCall);
        }
        return ratio;
    }

    /**
     * 设置相机变焦为指定值，不走线性变化，立即生效
     */
    public void setCameraZoomExactly(float zoomRatio, boolean ignoreRemoteCall) {
        CameraXManager cameraXManager = CameraXManager.getInstance();
        if (cameraXManager != null) {
            float ratio = cameraXManager.setCameraZoomExactly(zoomRatio);
            // 未实际处理时返回的标记值
            if (ratio == -2.1474836E09F) return;
            // Remote exact-zoom requests pass false, so the applied ratio is echoed back through
            // requestSetMobileCameraZoomRatio.
            modifyCameraConfigZoomRatio(ratio, ignoreRemoteCall);
        }
    }

    /**
     * Unlike the other zoom methods this does not update the saved config. That lets it restore
     * the saved ratio on first open without rewriting it.
     */
    public void setCameraZoomRatio(float zoomRatio) {
        CameraXManager cameraXManager = CameraXManager.getInstance();
        if (cameraXManager != null) {
            cameraXManager.setCameraZoomRatio(zoomRatio);
        }
    }

    /**
     * @param percent ratio to the base zoom ratio 0-1.0
     */
    public void startLinerZoomCamera(float percent) {
        CameraXManager cameraXManager = CameraXManager.getInstance();
        if (cameraXManager != null) {
            // Like setCameraZoomRatio, this leaves the saved zoom ratio and the remote side
            // unchanged.
            cameraXManager.startLinerZoomCamera(percent);
        }
    }

    /**
     * @param peerInfo srt peer info
     *                 startSrt
     */
    public void startSrt(SrtPeerInfo peerInfo) {
        // Every start first stops the current session, so a call replaces the running stream
        // instead of adding a second one.
        stopSrt();
        Log.d(TAG, "startSrt " + peerInfo);
        // Stored even when no native binder is available, so later restarts still have a peer.
        mSrtPeerInfo = peerInfo;
        MainWorkJNIBinder mainWorkJNIBinder = getMainJNIBinder();
        if (mainWorkJNIBinder != null) {
            mainWorkJNIBinder.startSrt(peerInfo);
        }
    }

    /**
     * Returns 0 when there is no binder; otherwise it returns the binder's result.
     */
    public int stopSrt() {
        int ret = 0;
        MainWorkJNIBinder mainWorkJNIBinder = getMainJNIBinder();
        if (mainWorkJNIBinder != null) {
            ret = mainWorkJNIBinder.stopSrt();
        }
        Log.d(TAG, "stopSrt exit " + ret);
        return ret;
    }

    /**
     * Returns 0 when there is no binder. The stored peer info is not touched.
     */
    public int reconnectSrt() {
        int ret = 0;
        MainWorkJNIBinder mainWorkJNIBinder = getMainJNIBinder();
        if (mainWorkJNIBinder != null) {
            ret = mainWorkJNIBinder.reconnectSrt();
        }
        return ret;
    }

    /**
     * Uses postValue, so it is callable from TCP and SRT callback threads.
     */
    private void updateCameraTitle(String cameraTitle) {
        ((MutableLiveData) getCameraTitleLiveData()).postValue(cameraTitle);
    }

    /**
     * Replays the cached TCP state first, which publishes info and starts SRT. Then it registers
     * the result, notify and login listeners.
     */
    private void initTcpClient() {
        initTcpClientData();
        mResultListener = new TcpClientManager.ResultListener() {
            @Override
            public void onGetMobileCameraInfoAndStatus(Result<MobileCameraInfo> result) {
                // The raw result is posted even when it is null. The null check below only guards
                // the info handling.
                MutableLiveData mutableLiveData = (MutableLiveData) getRequestInfoResult();
                mutableLiveData.postValue(result);
                if (result == null) return;
                MobileCameraInfo mobileCameraInfo = result.data;
                Logger.i(TAG, "onGetMobileCameraInfoAndStatus " + mobileCameraInfo);
                // Goes through the same handler as the cached replay, so a fresh response restarts
                // SRT with the new port, codec and latency.
                onReceiveMobileCameraInfoResponse(result.data, result.data.getMobileCameraQuality(), result.data.getMobileCameraMicMute(), result.data.getMobileCameraStatus());
            }

            @Override
            public void onSetMicMuteResult(Result<MobileCameraMicMute> result) {
                // Only a change from the local value updates the recorder and LiveData. For
                // example, local 0 and remote 1 mutes; a second remote 1 does nothing.
                int micMute = result.data.micMute;
                int micMuteTmp = mUserMicMute;
                if (micMute != micMuteTmp) {
                    setMicMute(micMute);
                    ((MutableLiveData) getMobileCameraMicMuteLiveData()).postValue(result.data);
                }
            }

            @Override
            public void onGetPeerDeviceInfo(Result<PeerDeviceInfo> result) {
            }

            @Override
            public void onExtendedScreenStatus(Result<ExternalScreenStatusResponse> result) {
            }

        };


        mNotifyListener = new TcpClientManager.NotifyListener() {
            // Created on the first remote zoom control and reused afterwards. It takes the
            // requested speed and calls back with zoom deltas.
            private CameraZoomRatioCalculation mCameraZoomRatioCalculation;

            @Override
            public void onNotifyBaseMobileCameraInfo(Result<BaseMobileCameraInfo> result) {
                ((MutableLiveData) getBaseMobileCameraInfoLiveData()).postValue(result.data);
                // A rename announced here also replaces any title that came from the decode URL or
                // an earlier name.
                String cameraName = result.data.getName();
                updateCameraTitle(cameraName);
            }

            @Override
            public void onNotifyMobileCameraStatus(Result<MobileCameraStatus> result) {
                ((MutableLiveData) getMobileCameraStatusLiveData()).postValue(result.data);
            }

            @Override
            public void onNotifyMobileCameraMicMute(Result<MobileCameraMicMute> result) {
                int micMute = result.data.micMute;
                int micMuteTmp = mUserMicMute;
                if (micMute != micMuteTmp) {
                    setMicMute(micMute);
                    ((MutableLiveData) getMobileCameraMicMuteLiveData()).postValue(result.data);
                }
            }

            @Override
            public void onNotifyMobileCameraQuality(Result<MobileCameraQuality> result) {
                MobileCameraQuality quality = result.data;
                // Holds the previous value for the comparisons below; the new value is only posted
                // afterwards.
                MobileCameraQuality qualityTmp = getMobileCameraQualityLiveData().getValue();
                applyRecordAudioBitrate(result.data);
                // Written before the encoder restart below, so that startAudioEncodePro reads the
                // new audio bitrate through getAppropriateMobileCameraQuality while the posted
                // LiveData value may still be the old one.
                mLatestMobileCameraQuality = result.data;
                ((MutableLiveData) getMobileCameraQualityLiveData()).postValue(result.data);
                if (!quality.areSameAudioContents(qualityTmp) && !mIsPause) {
                    //相关服务需要先次序关闭、开启
                    stopAudioEncodePro();
                    startAudioEncodePro();
                }
                // Any change to audio or video contents stops a running local recording, even
                // while paused.
                if (!quality.areSameVideoContents(qualityTmp) || !quality.areSameAudioContents(qualityTmp)) {
                    Logger.i(TAG, "onNotifyMobileCameraQuality stopStreamRecord");
                    stopStreamRecord();
                }

                // A new encode format is written into the stored peer info, and SRT restarts with
                // it.
                if (quality.isEncodeFormatChanged(qualityTmp)) {
                    mSrtPeerInfo.setCodecType(quality.getEncodeFormat());
                    startSrt(mSrtPeerInfo);
                }
            }

            @Override
            public void onNotifyMobileCameraRemove() {
                ((MutableLiveData) getMobileCameraRemoveLiveData()).postValue(true);
            }

            @Override
            public void onNotifyForceKeyFrame() {
                // Only counts requests. getDropNumber exposes the count to whoever polls it.
                mDropNumber++;
            }

            @Override
            public void onRemoteZoomControl(MobileCameraZoomControl mobileCameraZoomControl) {
                float zoomRatioChangeSpeed = mobileCameraZoomControl.zoomRatioChangeSpeed;
                if (mCameraZoomRatioCalculation == null) {
                    mCameraZoomRatioCalculation = new CameraZoomRatioCalculation();
                    CameraZoomRatioCalculation.Callback callBack = new CameraZoomRatioCalculation.Callback() {
                        @Override
                        public float onZoomRatioDeltaChange(float deltaZoomRatio) {
                            // Passes false, so each remote-driven zoom step is saved and also
                            // reported back through requestSetMobileCameraZoomRatio.
                            return startZoomCamera(deltaZoomRatio, false);
                        }
                    };
                    mCameraZoomRatioCalculation.setCallback(callBack);
                }
                if (mCameraZoomRatioCalculation != null) {
                    mCameraZoomRatioCalculation.changeZoomChangeSpeed(zoomRatioChangeSpeed);
                }
            }

            @Override
            public void onRemoteFocusControl(MobileCameraFocusControl mobileCameraFocusControl) {
                ((MutableLiveData) getMobileCameraFocusControlData()).postValue(mobileCameraFocusControl);
            }

            @Override
            public void onRemoteZoomExactControl(NotifyCameraZoom notifyCameraZoom) {
                if(notifyCameraZoom == null){
                    return;
                }
                // A null notification is ignored. Otherwise the exact value is applied without any
                // linear ramp.
                setCameraZoomExactly(notifyCameraZoom.zoomValue,false);

            }

            @Override
            public void onNotifyCameraRecordControl(NotifyCameraRecordBean notifyCameraRecordBean) {
                if (notifyCameraRecordBean == null) {
                    Log.e(TAG, "onNotifyCameraRecordControl bean is null");
                    return;
                }
                boolean record = notifyCameraRecordBean.isRecording;
                // Only posts the requested state. The UI observer starts or stops the recording.
                mRecordStateLiveData.postValue(record);
            }

            //cameraSwitchControl
            @Override
            public void onNotifySwitchCameraDevice(NotifySwitchCameraDevice notifySwitchCameraDevice) {
                if (notifySwitchCameraDevice == null || TextUtils.isEmpty(notifySwitchCameraDevice.uniqueId)) {
                    Logger.w(TAG, "onNotifySwitchCameraDevice uniqueId is empty");
                    return;
                }
                // A negative result means the id did not map to a lens, and the request is then
                // ignored.
                int selector = PhoneCameraSettingsBean.getCameraSelectorFromUniqueId(notifySwitchCameraDevice.uniqueId);
                if (selector < 0) return;
                mDMSelectorCameraLensLiveData.postValue(selector);
            }

            @Override
            public void onNotifySetWhiteBalance(NotifyCameraDeviceWhiteBalance whiteBalance) {
                Logger.d(TAG, "onNotifySetWhiteBalance: " + whiteBalance.mode + " " + whiteBalance.currentValue);
                // 预设模式直接设置模式，否则按色温设置
                int mode = whiteBalance.mode;
                if (mode == CameraMetadata.CONTROL_AWB_MODE_AUTO
                        || mode == CameraMetadata.CONTROL_AWB_MODE_INCANDESCENT
                        || mode == CameraMetadata.CONTROL_AWB_MODE_DAYLIGHT
                        || mode == CameraMetadata.CONTROL_AWB_MODE_CLOUDY_DAYLIGHT
                        || mode == CameraMetadata.CONTROL_AWB_MODE_FLUORESCENT) {
                    CameraXManager.getInstance().setWbMode(mode);
                } else {
                    // The float temperature is truncated, so 5600.9 becomes 5600. It is stored so
                    // that the next capture-settings report echoes it.
                    int currentValue = (int) whiteBalance.currentValue;
                    mWbValueLiveData.postValue(currentValue);
                    CameraXManager.getInstance().setWbTemperature(currentValue);
                }
            }

            @Override
            public void onNotifySetISO(NotifyCameraDeviceSettings notifyCameraDeviceSettings) {
                Logger.d(TAG, "onNotifySetISO: " + notifyCameraDeviceSettings.continuousAuto + " " + notifyCameraDeviceSettings.currentValue);
                // Auto returns to continuous auto exposure. Otherwise the ISO value is truncated
                // to an int and applied manually.
                if (notifyCameraDeviceSettings.continuousAuto) {
                    CameraXManager.getInstance().setContinuousAutoExpose();
                } else {
                    int currentValue = (int) notifyCameraDeviceSettings.currentValue;
                    CameraXManager.getInstance().setManualExposeISO(currentValue);
                }
            }

            @Override
            public void onNotifySetFocusLens(NotifyCameraDeviceSettings notifyCameraDeviceSettings) {
                Logger.d(TAG, "onNotifySetFocusLens: " + notifyCameraDeviceSettings.continuousAuto + " " + notifyCameraDeviceSettings.currentValue);
                // Auto turns autofocus back on. Otherwise the float focus value is applied as
                // manual focus.
                if (notifyCameraDeviceSettings.continuousAuto) {
                    CameraXManager.getInstance().toggleAutoFocus(true);
                } else {
                    float currentValue = notifyCameraDeviceSettings.currentValue;
                    CameraXManager.getInstance().setManualFocus(currentValue);
                }
            }

            @Override
            public void onNotifySetExposureTargetBias(NotifyCameraDeviceSettings notifyCameraDeviceSettings) {
                float currentValue = notifyCameraDeviceSettings.currentValue;
                Logger.d(TAG, "onNotifySetExposureTargetBias: " + currentValue);
                // Applied as exposure compensation regardless of whether ISO is currently manual.
                CameraXManager.getInstance().setAutoExposeCompensation(currentValue);
            }

            @Override
            public void onNotifySetStabilization(NotifyVideoStabilization notifyVideoStabilization) {
                // Turns stabilization on or off straight from the enable flag.
                if(notifyVideoStabilization.enable){
                    CameraXManager.getInstance().enableEis();
                }else {
                    CameraXManager.getInstance().disableEis();
                }
            }

            @Override
            public void onNotifySetFlashlight(NotifyVideoStabilization notifyVideoStabilization) {
                // Reads the enable flag of the stabilization notify type. It goes through
                // enableTorch so that the saved config follows.
                boolean enable = notifyVideoStabilization.enable;
                enableTorch(enable);
            }

            @Override
            public void onNotifyLowPower(LowPowerNotify notify) {
                // Delivered once to the UI as a SingleLiveEvent.
                mLowPowerNotifyLiveData.postValue(notify);
            }
            
            @Override
            public void onNotifyLatencyChanged(int newLatency) {
                // 当数值一样的时候，不要调用；
                if (mSrtPeerInfo.getLatency() == newLatency) return;
                // Changes the stored peer info in place, then restarts SRT, which stops the old
                // session first.
                mSrtPeerInfo.setLatency(newLatency);
                startSrt(mSrtPeerInfo);
            }

            @Override
            public void onNotifyNameChanged(NotifyNameChanged notifyNameChanged) {
                // A name that is blank after trimming leaves the title unchanged.
                if (notifyNameChanged == null) return;
                String name = notifyNameChanged.name.trim();
                if (TextUtils.isEmpty(name)) return;
                updateCameraTitle(name);
            }

            @Override
            public void onNotifyUVCModeChanged(UVCModeChangedNotify notify) {
                // 预览场景不需要
            }

            @Override
            public void onNotifyCurrentShowChanged(CurrentShowChangedNotify mCurrentShowChangedNotify) {
                // 预览场景不需要
            }

            @Override
            public void onNotifyPeerDeviceInfoChange(Result<PeerDeviceInfo> result) {
                // 预览场景不需要
            }

            @Override
            public void onNotifyUvcAngleChanged(UVCAngleChangedNotify notify) {
                // 预览场景不需要
            }
        };

        TcpClientManager tcpClientManager = TcpClientManager.getInstance();
        if (tcpClientManager != null) {
            // Both listeners are registered only when a manager exists. Otherwise remote commands
            // never reach this ViewModel.
            tcpClientManager.registerNotifyListener(mNotifyListener);
            tcpClientManager.registerResultListener(mResultListener);
        }
        //监听登录状态
        addTcpLoginListener();

    }

    /**
     * Count of remote force-key-frame requests since this ViewModel was created. Nothing here
     * resets it.
     */
    public int getDropNumber() {
        return mDropNumber;
    }

    private void addTcpLoginListener() {
        // Guarded so repeated calls register only one listener. A success carries the remote id in
        // message; a failure carries both code and message.
        if (mTcpClientLoginListener != null) return;

        mTcpClientLoginListener = new TcpClientManager.TcpClientLoginListener() {
            @Override
            public void onLoginSuccess(String remoteDeviceId) {
                Result result = new Result();
                result.message = remoteDeviceId;
                ((MutableLiveData) getLoginResult()).postValue(result);
            }

            @Override
            public void onLoginFailure(int code, String failMsg) {
                Result result = new Result();
                result.code = code;
                result.message = failMsg;
                ((MutableLiveData) getLoginResult()).postValue(result);
            }

        };

        TcpClientManager tcpClientManager = TcpClientManager.getInstance();
        if (tcpClientManager != null) {
            tcpClientManager.registerLoginListener(mTcpClientLoginListener);
        }
    }

    private void removeTcpLoginListener() {
        if (mTcpClientLoginListener != null) {
            TcpClientManager tcpClientManager = TcpClientManager.getInstance();
            if (tcpClientManager != null) {
                tcpClientManager.unregisterLoginListener(mTcpClientLoginListener);
                mTcpClientLoginListener = null;
            }
        }
    }

    /**
     * mBasePeerDeviceInfo must be set before the handler runs, because it supplies the SRT peer
     * IP.
     */
    private void initTcpClientData() {
        TcpClientManager tcpClientManager = TcpClientManager.getInstance();
        if (tcpClientManager != null) {
            mBasePeerDeviceInfo = tcpClientManager.getBasePeerDeviceInfo();
            onReceiveMobileCameraInfoResponse(tcpClientManager.getBaseMobileCameraInfo(), tcpClientManager.getMobileCameraQuality(), tcpClientManager.getMobileCameraMicMute(), tcpClientManager.getMobileCameraStatus());
        }
    }

    /**
     * Disconnects first, then drops all three listeners, so no callbacks arrive after teardown.
     */
    private void deInitTcpClient() {
        TcpClientManager tcpClientManager = TcpClientManager.getInstance();
        if (tcpClientManager != null) {
            tcpClientManager.disconnectTcpServer();
            tcpClientManager.unregisterNotifyListener(mNotifyListener);
            tcpClientManager.unregisterResultListener(mResultListener);
            tcpClientManager.unregisterLoginListener(mTcpClientLoginListener);
            mTcpClientLoginListener = null;
        }
    }

    /**
     * Shared by the cached replay and fresh responses. Every argument and mBasePeerDeviceInfo are
     * dereferenced, so all of them must be non-null.
     */
    private void onReceiveMobileCameraInfoResponse(BaseMobileCameraInfo baseMobileCameraInfo, MobileCameraQuality mobileCameraQuality, MobileCameraMicMute mobileCameraMicMute, MobileCameraStatus mobileCameraStatus) {
        // Sets local mute straight away, without the change check that the TCP mute handlers use.
        setMicMute(mobileCameraMicMute.micMute);
        // 应用一次mobileCameraQuality中的音频码率
        applyRecordAudioBitrate(mobileCameraQuality);
        ((MutableLiveData) getBaseMobileCameraInfoLiveData()).postValue(baseMobileCameraInfo);
        // Written directly before the post, the same ordering that onNotifyMobileCameraQuality
        // relies on.
        mLatestMobileCameraQuality = mobileCameraQuality;
        ((MutableLiveData) getMobileCameraQualityLiveData()).postValue(mobileCameraQuality);
        ((MutableLiveData) getMobileCameraMicMuteLiveData()).postValue(mobileCameraMicMute);
        ((MutableLiveData) getMobileCameraStatusLiveData()).postValue(mobileCameraStatus);
        updateCameraTitle(baseMobileCameraInfo.getName());
        // The SRT target combines the peer device IP with this camera's port, the quality's codec
        // and the camera's latency.
        SrtPeerInfo peerInfo = new SrtPeerInfo();
        peerInfo.ip = mBasePeerDeviceInfo.getIp();
        peerInfo.port = baseMobileCameraInfo.getPort();
        peerInfo.codecType = mobileCameraQuality.getEncodeFormat();
        peerInfo.latency = baseMobileCameraInfo.getLatency();
        Logger.d(TAG, "onReceiveMobileCameraInfoResponse latency: " + peerInfo.latency);
        startSrt(peerInfo);
    }

    public LiveData<BaseMobileCameraInfo> getBaseMobileCameraInfoLiveData() {
        if (mBaseMobileCameraInfoLiveData == null) {
            mBaseMobileCameraInfoLiveData = new MutableLiveData<>();
        }
        return mBaseMobileCameraInfoLiveData;
    }

    public LiveData<MobileCameraMicMute> getMobileCameraMicMuteLiveData() {
        if (mMobileCameraMicMuteLiveData == null) {
            mMobileCameraMicMuteLiveData = new MutableLiveData<>();
        }
        return mMobileCameraMicMuteLiveData;
    }

    public LiveData<MobileCameraStatus> getMobileCameraStatusLiveData() {
        if (mMobileCameraStatusLiveData == null) {
            mMobileCameraStatusLiveData = new MutableLiveData<>();
        }
        return mMobileCameraStatusLiveData;
    }

    public LiveData<MobileCameraQuality> getMobileCameraQualityLiveData() {
        if (mMobileCameraQualityLiveData == null) {
            mMobileCameraQualityLiveData = new MutableLiveData<>();
        }
        return mMobileCameraQualityLiveData;
    }

    public LiveData<Boolean> getMobileCameraRemoveLiveData() {
        if (mMobileCameraRemoveLiveData == null) {
            mMobileCameraRemoveLiveData = new MutableLiveData<>();
        }
        return mMobileCameraRemoveLiveData;
    }

    public LiveData<MobileCameraFocusControl> getMobileCameraFocusControlData() {
        if (mMobileCameraFocusControlLiveData == null) {
            mMobileCameraFocusControlLiveData = new MutableLiveData<>();
        }
        return mMobileCameraFocusControlLiveData;
    }


    public LiveData<String> getCameraTitleLiveData() {
        if (mCameraTitleLiveData == null) {
            mCameraTitleLiveData = new MutableLiveData<>();
        }
        return mCameraTitleLiveData;
    }

    public LiveData<Result> getLoginResult() {
        if (mLoginResult == null) {
            mLoginResult = new MutableLiveData<>();
        }
        return mLoginResult;
    }

    public LiveData<Result<MobileCameraInfo>> getRequestInfoResult() {
        if (mRequestInfoResult == null) {
            mRequestInfoResult = new MutableLiveData<>();
        }
        return mRequestInfoResult;
    }

    public boolean isRelease() {
        return mIsRelease;
    }

    public void setRelease(boolean release) {
        mIsRelease = release;
    }

    /**
     * Returns false in cloud mode or when there is no manager. True only means a connect was
     * requested, using the last published camera info.
     */
    public boolean login() {
        boolean result = false;
        if (isSrtCloud()) {
            return result;
        }

        TcpClientManager tcpClientManager = TcpClientManager.getInstance();
        if (tcpClientManager != null) {
            BaseMobileCameraInfo baseMobileCameraInfo = getBaseMobileCameraInfoLiveData().getValue();
            tcpClientManager.connectTcpServer(mBasePeerDeviceInfo, baseMobileCameraInfo, false);
            result = true;
        }
        return result;
    }

    /**
     * Does nothing in cloud mode, where no TCP connection is used.
     */
    public void logout() {
        if (isSrtCloud()) {
            return;
        }

        TcpClientManager tcpClientManager = TcpClientManager.getInstance();
        if (tcpClientManager != null) {
            tcpClientManager.disconnectTcpServer();
        }
    }

    /**
     * Needs camera info for the id. Local mute changes only when the remote side answers through
     * onSetMicMuteResult or a mute notification.
     */
    public boolean requestSetMobileCameraMicMute(int isMuteInt) {
        boolean result = false;
        if (getBaseMobileCameraInfoLiveData().getValue() == null) {
            Log.w(TAG, "requestSetMobileCameraMicMute: getBaseMobileCameraInfoLiveData().getValue() == null");
            return result;
        }
        String mobileCameraId = getBaseMobileCameraInfoLiveData().getValue().getId();
        TcpClientManager tcpClientManager = TcpClientManager.getInstance();
        if (tcpClientManager != null) {
            tcpClientManager.requestsSetMobileCameraMicMute(mobileCameraId, isMuteInt);
            result = true;
        }
        return result;
    }

    public boolean requestMobileCameraInfoAndStatus() {
        boolean result = false;
        TcpClientManager tcpClientManager = TcpClientManager.getInstance();
        if (tcpClientManager != null) {
            tcpClientManager.requestMobileCameraInfoAndStatus();
            result = true;
        }
        return result;
    }

    /**
     * Sends the saved ratio, or 1.0 before the config has loaded.
     */
    public boolean requestSetMobileCameraZoomRatio() {
        boolean result = false;
        if (getBaseMobileCameraInfoLiveData().getValue() == null) {
            Log.w(TAG, "requestSetMobileCameraZoomRatio: getBaseMobileCameraInfoLiveData().getValue() == null");
            return result;
        }
        String mobileCameraId = getBaseMobileCameraInfoLiveData().getValue().getId();
        TcpClientManager tcpClientManager = TcpClientManager.getInstance();
        if (tcpClientManager != null) {
            tcpClientManager.requestSetMobileCameraZoomRatio(mobileCameraId,
                    mCameraConfig != null ? mCameraConfig.getZoomRatio() : 1.f);
            result = true;
        }
        return result;
    }

    /**
     * An empty camera id also skips the request, so no battery report is sent before the remote
     * side has assigned one.
     */
    public boolean requestBatteryInfoAndStatus(Context context) {
        boolean result = false;
        if (getBaseMobileCameraInfoLiveData().getValue() == null) {
            Log.w(TAG, "requestSetMobileCameraZoomRatio: getBaseMobileCameraInfoLiveData().getValue() == null");
            return result;
        }
        String mobileCameraId = getBaseMobileCameraInfoLiveData().getValue().getId();
        if (TextUtils.isEmpty(mobileCameraId)) {
            return result;
        }
        BatteryInfo batteryInfo = BatteryUtils.getBatteryInfo(context, mobileCameraId);
        TcpClientManager tcpClientManager = TcpClientManager.getInstance();
        if (tcpClientManager != null) {
            tcpClientManager.requestBatteryInfoAndStatus(batteryInfo);
            result = true;
        }
        return result;
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private MainWorkJNIBinder getMainJNIBinder() {
        // May return null, so every caller checks before use.
        return (MainWorkJNIBinder) App.getInstance().getJniBinder(JNIBinderModuleType.Main.ordinal());
    }

    /**
     * Runs on the capture thread. Frames that arrive while the native encoder is stopped are
     * dropped, not buffered.
     */
    private void onAudioPCMFrameAvailable(byte[] data, int size, long timestamp) {
        if (!mIsAudioEncodeRunning) {
            return;
        }
        //jni call
        MainWorkJNIBinder mainJNIBinder = getMainJNIBinder();
        if (mainJNIBinder != null) {
            mainJNIBinder.JNIJTCPushAudioPCMFrame(data, size, timestamp);
        }
    }


    /**
     * Return codes: -2 when SRT is not connected (value null or not 1), -1 when capture is not
     * running or there is no binder, otherwise the native result. Only 0 marks the encoder as
     * running.
     */
    public int startAudioEncodePro() {
        Log.d(TAG, "startAudioEncodePro enter,mIsAudioCaptureRunning:" + mIsAudioCaptureRunning + ",mIsAudioEncodeRunning:" + mIsAudioEncodeRunning);
        Integer state = getSrtPeerConnectLiveData().getValue();
        if (state == null || state != 1) {
            Log.e(TAG, "startAudioEncodePro exit srt not connect ,mIsAudioCaptureRunning:" + mIsAudioCaptureRunning + ",mIsAudioEncodeRunning:" + mIsAudioEncodeRunning);
            return -2;
        }
        int ret = -1;
        if (!mIsAudioCaptureRunning || mAudioRecorderWrapper == null) {
            Log.e(TAG, "startAudioEncodePro exit mAudioRecorderWrapper==null ,mIsAudioCaptureRunning:" + mIsAudioCaptureRunning + ",mIsAudioEncodeRunning:" + mIsAudioEncodeRunning);
            return ret;
        }
        int sampleRate = mAudioRecorderWrapper.getSampleRateInHz();
        int channelCount = mAudioRecorderWrapper.getChannelCount();
        // The quality bitrate is in kbps, so 64 becomes 64000 for the native encoder.
        int bitrate = getAppropriateMobileCameraQuality().audioBitrate * 1000;
        Logger.i(TAG, "startAudioEncodePro sampleRate " + sampleRate + ",channelCount " + channelCount + ",bitrate " + bitrate);
        MainWorkJNIBinder mainJNIBinder = getMainJNIBinder();
        if (mainJNIBinder != null) {
            ret = mainJNIBinder.JNIJTCStartAudioEncode(sampleRate, channelCount, bitrate);
        }
        if (ret == 0) {
            mIsAudioEncodeRunning = true;
        }
        Log.d(TAG, "startAudioEncodePro exit ret:" + ret + ",mIsAudioCaptureRunning:" + mIsAudioCaptureRunning + ",mIsAudioEncodeRunning:" + mIsAudioEncodeRunning);
        return ret;

    }

    /**
     * Returns 0 without a native call when already stopped, so repeated stops are harmless. The
     * flag is cleared before the native stop so the capture thread stops pushing frames; it
     * returns -1 when there is no binder.
     */
    public int stopAudioEncodePro() {
        Log.d(TAG, "stopAudioEncodePro ,mIsAudioCaptureRunning:" + mIsAudioCaptureRunning
                + ",mIsAudioEncodeRunning:" + mIsAudioEncodeRunning);
        if (!mIsAudioEncodeRunning) {
            Log.d(TAG, "stopAudioEncodePro: already stopped, skip");
            return 0;
        }
        mIsAudioEncodeRunning = false;
        MainWorkJNIBinder mainJNIBinder = getMainJNIBinder();
        return mainJNIBinder != null ? mainJNIBinder.JNIJTCStopAudioEncode() : -1;
    }

    private void initSsdp() {
        mSSDPClientListener = new SSDPClientManger.SSDPClientListener() {
            @Override
            public void onServerOnline(SSDPInfo ssdpInfo) {
                // Only an announcement that lists the current camera id renames the stored peer
                // device. Without camera info the announcement is only logged.
                String peerDeviceName = ssdpInfo.getPeerDeviceInfo().getName();
                BaseMobileCameraInfo baseMobileCameraInfoTmp = getBaseMobileCameraInfoLiveData().getValue();
                if (baseMobileCameraInfoTmp != null) {
                    String id = baseMobileCameraInfoTmp.getId();
                    boolean found = false;
                    List<BaseMobileCameraInfo> baseMobileCameraInfoList = ssdpInfo.getPeerDeviceInfo().getMobileCameraList();
                    if (baseMobileCameraInfoList != null) {
                        for (BaseMobileCameraInfo baseMobileCameraInfo : baseMobileCameraInfoList) {
                            if (id.equals(baseMobileCameraInfo.getId())) {
                                found = true;
                                String cameraName = baseMobileCameraInfo.getName();
                                break;
                            }
                        }
                    }

                    if (found) {
                        mBasePeerDeviceInfo.setName(peerDeviceName);
                    }


                } else {
                    Log.e(TAG, "onServerOnline,baseMobileCameraInfoTmp==null");
                }

            }

            @Override
            public void onServerOffline(SSDPInfo ssdpInfo) {

            }

            @Override
            public void onServerAllOffline() {

            }

            @Override
            public void onServerUpdate(SSDPInfo ssdpInfo) {

            }

            @Override
            public void onServerListChange(List<SSDPInfo> list) {

            }

            @Override
            public void onServerListOffline(List<SSDPInfo> list) {

            }
        };
        SSDPClientManger ssdpClientManger = SSDPClientManger.getInstance();
        if (ssdpClientManger != null) {
            ssdpClientManger.registerSSDPClientListener(mSSDPClientListener);
        }
    }

    /**
     * Unregisters only if initSsdp created the listener, which happens only in TCP mode.
     */
    private void deInitSsdp() {
        if (this.mSSDPClientListener != null) {
            SSDPClientManger ssdpClientManger = SSDPClientManger.getInstance();
            if (ssdpClientManger != null) {
                ssdpClientManger.unregisterSSDPClientListener(mSSDPClientListener);
            }
        }
    }

    /////////////////////////////////////// 加载配置文件信息 //////////////////////////////////////////
    private void loadCameraConfig() {
        // Uses the shared config when a helper exists, otherwise a default CameraConfig, so
        // mCameraConfig is non-null afterwards.
        ConfigFileHelper configFileHelperInstance = ConfigFileHelper.getInstance();
        if (configFileHelperInstance != null) {
            CameraConfig cameraConfig = configFileHelperInstance.getCameraConfig();
            Log.d(TAG, "loadCameraConfig: ,cameraConfig:" + cameraConfig.hashCode() + "," + cameraConfig);
            mCameraConfig = cameraConfig;
        }
        // 使用预览界面默认配置
        if (mCameraConfig == null) mCameraConfig = new CameraConfig();
    }

    /**
     * Null before init(). Afterwards it is the same object that the modify* methods change in
     * place.
     */
    public CameraConfig getCameraConfig() {
        return mCameraConfig;
    }

    /**
     * Updates the in-memory config first, then persists it. Without a helper the change stays in
     * memory only.
     */
    public void modifyCameraConfigLensFacing(int lensFacing) {
        mCameraConfig.setLensFacing(lensFacing);
        ConfigFileHelper configFileHelperInstance = ConfigFileHelper.getInstance();
        if (configFileHelperInstance != null)
            configFileHelperInstance.modifyCameraConfig(mCameraConfig);
    }

    public void modifyCameraConfigEnableTorch(int enableTorch) {
        // Changes only the saved flag. Callers such as enableTorch switch the camera torch
        // themselves.
        mCameraConfig.setEnableTorch(enableTorch);
        ConfigFileHelper configFileHelperInstance = ConfigFileHelper.getInstance();
        if (configFileHelperInstance != null)
            configFileHelperInstance.modifyCameraConfig(mCameraConfig);
    }

    /**
     * The order is memory, then remote, then persist. The remote request reads the ratio just
     * written to mCameraConfig.
     */
    public void modifyCameraConfigZoomRatio(float ratio, boolean ignoreRemoteCall) {
        mCameraConfig.setZoomRatio(ratio);
        //调用修改对端，实现对端变焦变化
        if (!ignoreRemoteCall) requestSetMobileCameraZoomRatio();
        ConfigFileHelper configFileHelperInstance = ConfigFileHelper.getInstance();
        if (configFileHelperInstance != null)
            configFileHelperInstance.modifyCameraConfig(mCameraConfig);
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////

    ////////////////////////////////////// 录制 //////////////////////////////////////////////////

    public void stopStreamRecord() {
        // A no-op when there is no recorder or nothing is recording.
        StreamRecordClient streamRecordClient = getStreamRecordClient();
        if (streamRecordClient != null && streamRecordClient.isRecording()) {
            streamRecordClient.stopRecord();
        }
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public boolean isFillCenter() {
        return mIsFillCenter;
    }

    public void setFillCenter(boolean fillCenter) {
        mIsFillCenter = fillCenter;
    }

    /**
     * Handed out as MutableLiveData so the UI can write these toggles directly.
     */
    public MutableLiveData<Boolean> getShowCameraNameLiveData() {
        return mShowCameraNameLiveData;
    }

    public MutableLiveData<Boolean> getShowResolutionLiveData() {
        return mShowResolutionLiveData;
    }

    public MutableLiveData<Boolean> getShowPerformanceLiveData() {
        return mShowPerformanceLiveData;
    }

    public MutableLiveData<Boolean> getShowAudioLiveData() {
        return mShowAudioLiveData;
    }

    public MutableLiveData<Boolean> getShowPtzLiveData() {
        return mShowPtzLiveData;
    }

    public MutableLiveData<Boolean> getShowTallyLiveData() {
        return mShowTallyLiveData;
    }

    public MutableLiveData<Boolean> getShowCameraInfoLiveData() {
        return mShowCameraInfoLiveData;
    }

    public MutableLiveData<Integer> getStabilizationLiveData() {
        return mStabilizationLiveData;
    }

    public MutableLiveData<Boolean> getAutoWbLiveData() {
        return mAutoWbLiveData;
    }

    public MutableLiveData<Integer> getWbModeLiveData() {
        return mWbModeLiveData;
    }

    public MutableLiveData<Integer> getWbValueLiveData() {
        return mWbValueLiveData;
    }

    public MutableLiveData<Double> getExposureValueLiveData() {
        return mExposureValueLiveData;
    }

    public MutableLiveData<Boolean> getAutoIsoLiveData() {
        return mAutoIsoLiveData;
    }

    public MutableLiveData<Integer> getIsoValueLiveData() {
        return mIsoValueLiveData;
    }

    public MutableLiveData<Boolean> getAutoFocusLiveData() {
        return mAutoFocusLiveData;
    }

    public MutableLiveData<Float> getFocusValueLiveData() {
        return mFocusValueLiveData;
    }

    public MutableLiveData<Boolean> getShowToastLiveData() {
        return mShowToastLiveData;
    }

    public MutableLiveData<String> getToastContentLiveData() {
        return mToastContentLiveData;
    }

    /**
     * Posted from the TCP thread when the remote side picks a lens.
     */
    public MutableLiveData<Integer> getDMSelectorCameraLensLiveData(){
        return mDMSelectorCameraLensLiveData;
    }

    /**
     * Each remote record command is delivered once, as true to start or false to stop.
     */
    public SingleLiveEvent<Boolean> getRecordStateLiveData(){
        return mRecordStateLiveData;
    }

    /**
     * Shares the SingleLiveEvent with onNotifyLowPower, which posts each notification once.
     */
    public SingleLiveEvent<LowPowerNotify> getLowPowerNotifyLiveData() {
        return mLowPowerNotifyLiveData;
    }
}
