/*
 * Keeps one process-wide client for a native TCP control channel to a director. Connect methods
 * build a login JSON and ask the native binder to connect, and request methods send Gson-encoded
 * bodies through the same binder. Every native callback arrives through JNICTJNativeNotify, which
 * decodes a JNIMessage, updates cached session, camera, quality, mic-mute, status and UVC-mode
 * state, and passes the result to three copy-on-write listener lists. init must run before
 * getInstance() returns the instance and before listeners can be registered. A mic-mute request is
 * remembered so that an error or a failed reply can roll the cached state back.
 */
package com.lanlefen.vidimomobileassistant.controller;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.jiangdg.utils.XLogWrapper;
import com.lanlefen.vidimomobileassistant.App;
import com.lanlefen.vidimomobileassistant.data.model.BatteryInfo;
import com.lanlefen.vidimomobileassistant.data.model.ConnectState;
import com.lanlefen.vidimomobileassistant.data.model.LowPowerNotify;
import com.lanlefen.vidimomobileassistant.data.model.UVCAngleChangedNotify;
import com.lanlefen.vidimomobileassistant.data.model.UVCModeInfo;
import com.lanlefen.vidimomobileassistant.data.model.camera.Result;
import com.lanlefen.vidimomobileassistant.data.model.discovery.AuthChangedBean;
import com.lanlefen.vidimomobileassistant.data.model.discovery.BaseMobileCameraInfo;
import com.lanlefen.vidimomobileassistant.data.model.discovery.BasePeerDeviceInfo;
import com.lanlefen.vidimomobileassistant.data.model.discovery.DirectorMobileCameraInfoList;
import com.lanlefen.vidimomobileassistant.data.model.discovery.LatencyData;
import com.lanlefen.vidimomobileassistant.data.model.discovery.MobileCameraFocusControl;
import com.lanlefen.vidimomobileassistant.data.model.discovery.MobileCameraInfo;
import com.lanlefen.vidimomobileassistant.data.model.discovery.MobileCameraInfo.MobileCameraResponseCmdType;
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
import com.lanlefen.vidimomobileassistant.data.model.discovery.RequestMobileCameraMicMute;
import com.lanlefen.vidimomobileassistant.data.model.discovery.RequestMobileCameraZoomRatio;
import com.lanlefen.vidimomobileassistant.data.model.discovery.ResponseMobileCameraMicMute;
import com.lanlefen.vidimomobileassistant.data.model.extendedScreen.CurrentShowChangedNotify;
import com.lanlefen.vidimomobileassistant.data.model.extendedScreen.ExternalScreenStatusResponse;
import com.lanlefen.vidimomobileassistant.data.model.extendedScreen.SetUVCModeAction;
import com.lanlefen.vidimomobileassistant.data.model.extendedScreen.TouchScreenAction;
import com.lanlefen.vidimomobileassistant.data.model.extendedScreen.UVCModeChangedNotify;
import com.lanlefen.vidimomobileassistant.jniBinder.JNIEventType;
import com.lanlefen.vidimomobileassistant.jniBinder.JNIMessage;
import com.lanlefen.vidimomobileassistant.jniBinder.MainWorkJNIBinder;
import com.lanlefen.vidimomobileassistant.sharepreference.SharedPreferencesUtils;
import com.lanlefen.vidimomobileassistant.utils.DeviceIdUtils;
import com.lanlefen.vidimomobileassistant.utils.GsonUtils;
import com.lanlefen.vidimomobileassistant.utils.Logger;
import com.lanlefen.vidimomobileassistant.utils.MlwGsonUtil;
import com.lanlefen.vidimomobileassistant.utils.MwArrayUtils;
import com.lanlefen.vidimomobileassistant.utils.Triple;
import com.lanlefen.vidimomobileassistant.utils.VersionUtil;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class TcpClientManager {
    public static final String TAG = "TcpClientManager";
    /**
     * Distributor codes sent as the "distributor" field of every login. All connect methods here
     * send DISTRIBUTOR_LANLEFEN.
     */
    public static final int DISTRIBUTOR_NONE=0;
    public static final int DISTRIBUTOR_LANLEFEN=1;
    public static final int DISTRIBUTOR_OBSBOT=2;
    /**
     * Id that connectTcpServer logged in with. parseMobileCameraInfo drops any info whose id
     * differs from it, and it becomes null again after a disconnect or a login failure.
     */
    private  String mMobileCameraId;
    private BasePeerDeviceInfo mBasePeerDeviceInfo;
    private BaseMobileCameraInfo mBaseMobileCameraInfo;
    private MobileCameraMicMute mMobileCameraMicMute;
    private MobileCameraQuality mMobileCameraQuality;
    private MobileCameraStatus mMobileCameraStatus;
    /**
     * Mic-mute value the user last requested, or -1 when no request is pending. Replies and errors
     * for the mic-mute command are ignored while it is -1, and an info or mic-mute notify from the
     * server resets it to -1.
     */
    private volatile int mUserMicMute = -1;
    private MainWorkJNIBinder mMainWorkJNIBinder;
    /**
     * It is written by the connect methods and by the login and disconnect handlers, and read
     * through getConnectState; volatile makes a write on one thread visible to reads on another.
     */
    private volatile ConnectState mConnectState;
    /**
     * Lifecycle flag: 0 before init, 1 after init, 2 after deInit. Only 1 counts as initialized,
     * so init can run again after a deInit.
     */
    private volatile int mInitialized = 0;
    /**
     * Single-thread executor that init creates and getExecutor hands out; none of the code in this
     * class submits work to it.
     */
    private ExecutorService mExecutor;
    /**
     * The three listener lists stay null until init, so register calls made before that are
     * dropped without notice. As CopyOnWriteArrayLists, they let the dispatch loops iterate a
     * snapshot while other code registers or unregisters.
     */
    private List<TcpClientLoginListener> mListeners;
    private List<ResultListener> mRequestListeners;
    private List<NotifyListener> mNotifyListeners;
    private static final String PLATFORM_ANDROID = "Android";
    /**
     * Last UVC mode notification. notifyUVCModeChanged stores it, and isFoundStreamData,
     * checkLoopStream and getLoopStreamName read it.
     */
    private UVCModeChangedNotify mUvcModeDisplayData;
    /**
     * Only the setter and getter below touch this flag.
     */
    private boolean isUVCConnectDplus;

    // The director's USB address: a setting (DIRECTOR_USB_IP), 192.168.42.129 when not set.
    public static final String UVC_IP = System.getenv().getOrDefault("DIRECTOR_USB_IP", "192.168.42.129");

    /**
     * Configured address with its last dot-separated part removed: for an address a.b.c.d it
     * yields a.b.c. If the configured value has no dot, lastIndexOf returns -1 and substring
     * throws while the class loads.
     */
    public static final String UVC_IP_START = UVC_IP.substring(0, UVC_IP.lastIndexOf('.'));
    /**
     * Port that connectUVCDeviceTcpServer pairs with UVC_IP.
     */
    public static final int UVC_PORT = 7654;

    // requests that need director software version 3.1.0 or later
    public static final List<Integer> V31_FUNCTION_IN_LIST = new ArrayList<Integer>(){
        {
            // sendRequest drops a type in this list while the director version is below 3.1.0.
            // With no peer info the version falls back to 1.0.0, so these types are dropped then
            // too.
            add(MobileCameraInfo.MOBILE_CAMERA_CLIENT_REQUEST_SET_RECORD_STATUS_REQUEST);
            add(MobileCameraInfo.MOBILE_CAMERA_CLIENT_REQUEST_SET_VIDEO_DEVICE_CONFIG_REQUEST);
            add(MobileCameraInfo.MOBILE_CAMERA_CLIENT_REQUEST_SET_VIDEO_DEVICE_SETTINGS_REQUEST);
        }
    };

    /**
     * Private, so the only instance is the one held by TcpClientManagerHolder.
     */
    private TcpClientManager() {
    }

    /**
     * Returns null before init and again after deInit, so callers must null-check the result.
     */
    public static TcpClientManager getInstance() {
        return getInstance(true);
    }

    public void setUVCConnectDplus(boolean isUVCConnectDplus) {
        this.isUVCConnectDplus = isUVCConnectDplus;
    }

    public boolean isUVCConnectDplus() {
        return isUVCConnectDplus;
    }

    /**
     * With checkInited false it returns the holder instance whatever the lifecycle state is. This
     * is the only way to reach the instance before init, for example to call init on it.
     */
    public static TcpClientManager getInstance(final boolean checkInited) {
        if (checkInited && (!TcpClientManagerHolder.INSTANCE.isInitialized())) {
            return null;
        }

        return TcpClientManagerHolder.INSTANCE;
    }

    public boolean isInitialized() {
        return mInitialized == 1;
    }

    /**
     * Returns 0 on success and -1 if already initialized. Each successful call makes a fresh
     * executor and three new empty listener lists, so listeners registered before a deInit and
     * init cycle are not carried over.
     */
    public int init() {
        Log.d(TAG, "init: mInitialized:" + mInitialized + ",this:" + this);
        if (isInitialized()) {
            return -1;
        }

        mExecutor = Executors.newSingleThreadExecutor();
        mListeners = new CopyOnWriteArrayList<>();
        mRequestListeners = new CopyOnWriteArrayList<>();
        mNotifyListeners = new CopyOnWriteArrayList<>();
        mInitialized = 1;
        return 0;
    }

    /**
     * Returns 0 only when the manager was initialized, but the cleanup below runs in every case.
     * The executor reference stays set after shutdown, so getExecutor returns the shut-down
     * executor until the next init. The lists are cleared but not nulled, so register calls still
     * succeed after deInit even though getInstance() returns null.
     */
    public int deInit() {
        Log.d(TAG, "deInit: mInitialized:" + mInitialized + ",this:" + this);
        int result = -1;
        if (isInitialized()) {
            result = 0;
            mInitialized = 2;
        }
        if (mExecutor != null) {
            mExecutor.shutdown();
        }
        if (mListeners != null) {
            mListeners.clear();
        }
        if (mRequestListeners != null) {
            mRequestListeners.clear();
        }
        if (mNotifyListeners != null) {
            mNotifyListeners.clear();
        }

        return result;
    }

    public MainWorkJNIBinder getMainWorkJNIBinder() {
        return mMainWorkJNIBinder;
    }

    /**
     * The binder must be set before any connect or request. Each call into native code below
     * checks it for null and does nothing when it is missing.
     */
    public void setMainWorkJNIBinder(MainWorkJNIBinder mainWorkJNIBinder) {
        mMainWorkJNIBinder = mainWorkJNIBinder;
    }

    public ExecutorService getExecutor() {
        return mExecutor;
    }

    /**
     * Duplicates are ignored, and nothing happens before init because the list is still null; the
     * other two register methods follow the same rule.
     */
    public void registerLoginListener(final TcpClientLoginListener listener) {
        if (mListeners != null && (!mListeners.contains(listener))) {
            mListeners.add(listener);
        }
    }

    /**
     * Removing a listener that was never added, or calling this before init, has no effect.
     */
    public void unregisterLoginListener(final TcpClientLoginListener listener) {
        if (mListeners != null) {
            mListeners.remove(listener);
        }
    }

    public void registerResultListener(final ResultListener resultListener) {
        if (mRequestListeners != null && (!mRequestListeners.contains(resultListener))) {
            mRequestListeners.add(resultListener);
        }
    }

    public void unregisterResultListener(final ResultListener resultListener) {
        if (mRequestListeners != null) {
            mRequestListeners.remove(resultListener);
        }
    }

    public void registerNotifyListener(final NotifyListener notifyListener) {
        if (mNotifyListeners != null && (!mNotifyListeners.contains(notifyListener))) {
            mNotifyListeners.add(notifyListener);
        }
    }

    public void unregisterNotifyListener(final NotifyListener notifyListener) {
        if (mNotifyListeners != null) {
            mNotifyListeners.remove(notifyListener);
        }
    }

    /**
     * Single entry point for native events. type is the ordinal of JNIEventType, so the enum's
     * constant order must match the native numbering. Example: type -1, or a type equal to
     * values().length, is logged as unknown and dropped. A valid event type with no case here
     * falls to default and is ignored.
     */
    public void JNICTJNativeNotify(final int type, final byte[] data) {
        if (type < 0 || type >= JNIEventType.values().length) {
            Log.e(TAG, "JNICTJNativeNotify: ,unknown type:" + type);
            return;
        }
        JNIEventType eventType = JNIEventType.values()[type];
        switch (eventType) {
            case EV_TCP_ASSISTANT_LOGIN_SUCCESS:
                onLoginSuccess(data);
                break;
            case EV_TCP_ASSISTANT_LOGIN_FAILURE:
                onLoginFailure(data);
                break;
            case EV_TCP_ASSISTANT_NOTIFY:
                onNotify(data);
                break;
            case EV_TCP_ASSISTANT_RESPONSE:
                onGetResponse(data);
                break;
            case EV_TCP_ASSISTANT_REQUEST_ERROR:
                onRequestError(data);
                break;
            default:
                break;
        }
    }

    public ConnectState getConnectState() {
        return mConnectState;
    }

    public void setConnectState(ConnectState connectState) {
        mConnectState = connectState;
    }

    /**
     * Login for the camera session. It returns early on null arguments and refuses while
     * CONNECTING or CONNECTED, so a second connect has to wait until disconnectTcpServer or a
     * login failure sets IDLE. The peer and camera info are cached before the native call, which
     * feeds the id filter in parseMobileCameraInfo and the version gate in sendRequest.
     */
    public void connectTcpServer(final BasePeerDeviceInfo basePeerDeviceInfo
            , final BaseMobileCameraInfo baseMobileCameraInfo, boolean isDirectConnectScreenCast) {
        if (baseMobileCameraInfo == null) {
            Logger.printLogInfo(TAG, "connectTcpServer: baseMobileCameraInfo is null");
            return;
        }

        if (basePeerDeviceInfo == null) {
            Logger.printLogInfo(TAG, "connectTcpServer: basePeerDeviceInfo is null");
            return;
        }

        if (mConnectState == ConnectState.CONNECTING || mConnectState == ConnectState.CONNECTED) {
            Logger.i(TAG, "connectTcpServer ignored, already " + mConnectState);
            return;
        }
        // onLoginSuccess later sets CONNECTED and onLoginFailure sets IDLE; the guard above uses
        // this state to refuse overlapping connects.
        setConnectState(ConnectState.CONNECTING);
        XLogWrapper.i(TAG, "TCP connecting to " + basePeerDeviceInfo.getIp() + ":" + basePeerDeviceInfo.getCtrlPort());
        mBasePeerDeviceInfo = basePeerDeviceInfo;
        mMobileCameraId = baseMobileCameraInfo.getId();
        mBaseMobileCameraInfo = baseMobileCameraInfo;
        final MainWorkJNIBinder mainWorkJNIBinder = getMainWorkJNIBinder();
        if (mainWorkJNIBinder != null) {
            JSONObject jsonObject = new JSONObject();
            String loginInfo;
            try {
                // The login carries the camera id, device name, app version, platform, the
                // screen-cast choice as 1 or 0, and the distributor code.
                jsonObject.put("id", mMobileCameraId);
                jsonObject.put("deviceName", DeviceIdUtils.getDeviceName(App.getInstance()));
                jsonObject.put("appVersion", AppUtils.getAppVersionName());
                jsonObject.put("platform", PLATFORM_ANDROID);
                jsonObject.put("screenCast", isDirectConnectScreenCast ? 1 : 0);
                jsonObject.put("distributor", DISTRIBUTOR_LANLEFEN);

                loginInfo = jsonObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
                // If building the JSON throws, this fallback login carries only id and deviceName,
                // with no version, platform, screen-cast or distributor field.
                loginInfo = String.format("{\"id\":\"%s\",\"deviceName\":\"%s\"}", mMobileCameraId,
                        DeviceIdUtils.getDeviceName(App.getInstance()));
            }
            Logger.d(TAG, "connectTcpServer: basePeerDeviceInfo.getIp:" + basePeerDeviceInfo.getIp() + ",basePeerDeviceInfo.getCtrlPort():" + basePeerDeviceInfo.getCtrlPort());
            mainWorkJNIBinder.JNIJTCConnectTCPClient(basePeerDeviceInfo.getIp(), basePeerDeviceInfo.getCtrlPort(), loginInfo);

        }
    }

    /**
     * Connects to the fixed UVC_IP and UVC_PORT with an id of TOUCH-SCREEN- plus the device id.
     * Unlike connectTcpServer, it has no guard against an ongoing connect, and it leaves the
     * cached peer and camera info unchanged.
     */
    public void connectUVCDeviceTcpServer(){
        setConnectState(ConnectState.CONNECTING);
        final MainWorkJNIBinder mainWorkJNIBinder = getMainWorkJNIBinder();
        if (mainWorkJNIBinder != null) {
            JSONObject jsonObject = new JSONObject();
            String loginInfo;
            try {
                // This id is built from the device id, not from mMobileCameraId, so
                // parseMobileCameraInfo will not match info notifies on this kind of connection.
                jsonObject.put("id", "TOUCH-SCREEN-" + DeviceIdUtils.getDeviceId(App.getInstance()));
                jsonObject.put("deviceName", DeviceIdUtils.getDeviceName(App.getInstance()));
                jsonObject.put("appVersion", AppUtils.getAppVersionName());
                jsonObject.put("platform", PLATFORM_ANDROID);
                jsonObject.put("distributor", DISTRIBUTOR_LANLEFEN);
                loginInfo = jsonObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
                loginInfo = String.format("{\"id\":\"%s\",\"deviceName\":\"%s\"}", mMobileCameraId,
                        DeviceIdUtils.getDeviceName(App.getInstance()));
            }
            mainWorkJNIBinder.JNIJTCConnectTCPClient(UVC_IP, UVC_PORT, loginInfo);

        }
    }

    /**
     * Assistant login. It caches the peer so getDirectSoftwareVersion can gate requests, and it
     * adds the auth string to the login. Like connectUVCDeviceTcpServer, it sets CONNECTING
     * without checking the current state.
     */
    public void assistantConnectTcpServer(final BasePeerDeviceInfo basePeerDeviceInfo
            , String auth) {
        setConnectState(ConnectState.CONNECTING);
        mBasePeerDeviceInfo = basePeerDeviceInfo;
        final MainWorkJNIBinder mainWorkJNIBinder = getMainWorkJNIBinder();
        if (mainWorkJNIBinder != null) {
            JSONObject jsonObject = new JSONObject();
            String loginInfo;
            try {

                // ID 应当为手机上预生成的唯一标识
                String localId = SharedPreferencesUtils.getString(App.getInstance(), "key_uuid", "");
                // A random UUID is generated on first use and saved under key_uuid, so every later
                // assistant login from the same app data sends the same ASSISTANT- id.
                if (TextUtils.isEmpty(localId)) {
                    localId = UUID.randomUUID().toString();
                    SharedPreferencesUtils.saveString(App.getInstance(), "key_uuid", localId);
                }
                jsonObject.put("id", "ASSISTANT-" + localId);
                jsonObject.put("deviceName", DeviceIdUtils.getDeviceName(App.getInstance()));
                jsonObject.put("appVersion", AppUtils.getAppVersionName());
                jsonObject.put("platform", PLATFORM_ANDROID);
                jsonObject.put("auth", auth);
                jsonObject.put("distributor", DISTRIBUTOR_LANLEFEN);
                loginInfo = jsonObject.toString();

            } catch (Exception e) {
                e.printStackTrace();
                loginInfo = String.format("{\"id\":\"%s\",\"deviceName\":\"%s\"}", mMobileCameraId,
                        DeviceIdUtils.getDeviceName(App.getInstance()));
            }
            Log.d(TAG, "assistantConnectTcpServer ,ip:" + basePeerDeviceInfo.getIp() + ",ctrlPort:" + basePeerDeviceInfo.getCtrlPort());
            mainWorkJNIBinder.JNIJTCConnectTCPClient(basePeerDeviceInfo.getIp(), basePeerDeviceInfo.getCtrlPort(), loginInfo);

        }
    }

    /**
     * State and cached session data are cleared before the native disconnect, so callbacks
     * arriving afterwards see IDLE and a null camera id. parseMobileCameraInfo then drops info
     * payloads, because no id equals null.
     */
    public void disconnectTcpServer() {
        XLogWrapper.i(TAG, "TCP disconnecting");
        setConnectState(ConnectState.IDLE);
        clearData();
        final MainWorkJNIBinder mainWorkJNIBinder = getMainWorkJNIBinder();
        if (mainWorkJNIBinder != null) {
            mainWorkJNIBinder.JNIJTCDisconnectTCPClient();
        }
    }

    /**
     * micMute is recorded in mUserMicMute before sending. A later error or non-zero status reply
     * can then set the cached state to the opposite value, and a success reply can copy it into
     * the cache.
     */
    public void requestsSetMobileCameraMicMute(final String id, final int micMute) {
        mUserMicMute = micMute;
        RequestMobileCameraMicMute requestBean = new RequestMobileCameraMicMute();
        requestBean.id = id;
        requestBean.micMute = micMute;
        sendRequest(MobileCameraResponseCmdType.MOBILE_CAMERA_CLIENT_REQUEST_SET_MIC_MUTE.getValue(), requestBean);
    }

    /**
     * Sent with no body. The reply is handled by the STATUS case of onGetResponse, which accepts
     * it only for the connected camera id.
     */
    public void requestMobileCameraInfoAndStatus() {
        sendRequest(MobileCameraResponseCmdType.MOBILE_CAMERA_CLIENT_REQUEST_STATUS.getValue(), null);
    }

    /**
     * The camera id and the float ratio go into the request body as they are; this method checks
     * neither.
     */
    public void requestSetMobileCameraZoomRatio(final String id, final float zoomRatio) {
        final RequestMobileCameraZoomRatio requestBean = new RequestMobileCameraZoomRatio();
        requestBean.id = id;
        requestBean.zoomRatio = zoomRatio;
        sendRequest(MobileCameraResponseCmdType.MOBILE_CAMERA_CLIENT_REQUEST_SET_CAMERA_ZOOM_RATIO.getValue(), requestBean);
    }

    /**
     * The request methods from here to sendToDMGetPeerDeviceInfo only choose a command type and a
     * body. Version gating, JSON encoding and the binder null check all happen in sendRequest.
     */
    public void requestBatteryInfoAndStatus(final BatteryInfo batteryInfo) {
        sendRequest(MobileCameraResponseCmdType.MOBILE_CAMERA_CLIENT_REQUEST_SET_BATTERY_STATE.getValue(), batteryInfo);
    }

    /**
     * Record status, lens facing and capture settings are passed through sendRequest, which
     * decides whether the director's version allows them.
     */
    public void sendToDMCameraRecordStatus(final PhoneCameraSettingsBean.RecordStatus recordStatus) {
        sendRequest(MobileCameraResponseCmdType.MOBILE_CAMERA_CLIENT_REQUEST_SET_RECORD_STATUS.getValue(), recordStatus);
    }

    public void sendToDMCameraLensFacing(final PhoneCameraSettingsBean.CameraDeviceConfig cameraDeviceConfig) {
        sendRequest(MobileCameraResponseCmdType.MOBILE_CAMERA_CLIENT_REQUEST_SET_VIDEO_DEVICE_CONFIG.getValue(), cameraDeviceConfig);
    }

    public void sendToDMCameraCaptureSetting(final PhoneCameraSettingsBean.MobileCameraCaptureSettingsInfo captureSettingsInfo) {
        sendRequest(MobileCameraResponseCmdType.MOBILE_CAMERA_CLIENT_REQUEST_SET_VIDEO_DEVICE_SETTINGS.getValue(), captureSettingsInfo);
    }
    /**
     * The extended-screen commands below use raw ints from MobileCameraInfo.ExtendedScreen, not
     * the enum. Replies to the status and camera-list requests are caught by isInterceptorResponse
     * before the enum lookup in onGetResponse.
     */
    public void sendToDMExtendedScreenTouchAction(TouchScreenAction touchScreenAction) {
        sendRequest(MobileCameraInfo.ExtendedScreen.U2D_MOBILE_CAMERA_CLIENT_REQUEST_TOUCH_SCREEN_ACTION, touchScreenAction);
    }
    public void sendToDMChangedUVCMode(SetUVCModeAction setUVCModeAction) {
        sendRequest(MobileCameraInfo.ExtendedScreen.U2D_MOBILE_CAMERA_CLIENT_REQUEST_SET_UVC_MODE, setUVCModeAction);
    }

    public void sendToDMGetExtendedScreenStatus() {
        sendRequest(MobileCameraInfo.ExtendedScreen.U2D_MOBILE_CAMERA_CLIENT_REQUEST_EXTERNAL_SCREEN_STATUS, null);
    }

    public void sendToDMGetPeerDeviceInfo() {
        sendRequest(MobileCameraInfo.ExtendedScreen.U2D_MOBILE_CAMERA_CLIENT_REQUEST_PHONE_CAMERA_LIST, null);
    }
    public String getMobileCameraId() {
        return mMobileCameraId;
    }

    public BasePeerDeviceInfo getBasePeerDeviceInfo() {
        return mBasePeerDeviceInfo;
    }

    public BaseMobileCameraInfo getBaseMobileCameraInfo() {
        return mBaseMobileCameraInfo;
    }

    public MobileCameraMicMute getMobileCameraMicMute() {
        return mMobileCameraMicMute;
    }

    public MobileCameraQuality getMobileCameraQuality() {
        return mMobileCameraQuality;
    }

    public MobileCameraStatus getMobileCameraStatus() {
        return mMobileCameraStatus;
    }

    /**
     * Version string used for feature gating. It falls back to 1.0.0 when there is no peer or the
     * peer's version is empty, so the check in sendRequest treats such a director as older than
     * 3.1.0.
     */
    public String getDirectSoftwareVersion() {
        String version = "1.0.0";
        BasePeerDeviceInfo basePeerDeviceInfo = getBasePeerDeviceInfo();
        if (basePeerDeviceInfo == null) {
            Logger.printLogInfo(TAG, "getDirectSoftwareVersion: basePeerDeviceInfo is null");
        } else {
            String softwareVersion = basePeerDeviceInfo.getSoftwareVersion();
            if (TextUtils.isEmpty(softwareVersion)) {
                Logger.printLogInfo(TAG, "getDirectSoftwareVersion: version is null");
            } else {
                version = softwareVersion;
            }
        }
        return version;
    }
    /**
     * Only the session identity and the pending mic-mute request are reset. Cached mic-mute,
     * quality, status and UVC mode keep their last values across reconnects.
     */
    private void clearData() {
        mUserMicMute = -1;
        mBasePeerDeviceInfo = null;
        mBaseMobileCameraInfo = null;
        mMobileCameraId = null;
    }

    /**
     * The body is Gson JSON encoded as UTF-8, and len counts bytes, not characters: a string of
     * two Chinese characters gives len 6. A null body, or a null result from GsonUtils.toJson,
     * sends null data with len 0. Without a binder, the request is dropped without any log.
     */
    private void sendRequest(final  int type, final Object object) {
        if (V31_FUNCTION_IN_LIST.contains(type) && VersionUtil.v1LowerThanV2(getDirectSoftwareVersion(), "3.1.0")) {
            Logger.w(TAG, "sendRequest: " + type + " is not supported in softwareVersion:" + getDirectSoftwareVersion());
            return;
        }
        final MainWorkJNIBinder mainWorkJNIBinder = getMainWorkJNIBinder();
        if (mainWorkJNIBinder != null) {
            byte[] data = null;
            int len = 0;
            if (object != null) {
                final String jsonData = GsonUtils.toJson(object);
                if (jsonData != null) {
                    data = jsonData.getBytes(StandardCharsets.UTF_8);
                    len = data.length;
                }
            }
            mainWorkJNIBinder.JNIJTCSendRequest(type, data, len, 10000);
        }
    }

    /**
     * Login events are decoded with read, while responses and notifies use readLongMsg, so each
     * decoder has to match the layout the native side sends for that event type. State becomes
     * CONNECTED before the listeners run, so they already see the connected state.
     */
    private void onLoginSuccess(final byte[] data) {
        JNIMessage.JNIMsg jniMsg = new JNIMessage.JNIMsg();
        jniMsg.read(ByteBuffer.wrap(data));
        Log.i(TAG, "onLoginSuccess: " + jniMsg.toString());
        XLogWrapper.i(TAG, "TCP connect success");
        setConnectState(ConnectState.CONNECTED);
        final List<TcpClientLoginListener> tcpClientLoginListeners = mListeners;
        for (TcpClientLoginListener listener : tcpClientLoginListeners) {
            listener.onLoginSuccess(jniMsg.data);
        }
    }

    /**
     * State and session data are reset before the listeners run, so a listener can call
     * connectTcpServer again at once. That call would be refused if the state were still
     * CONNECTING.
     */
    private void onLoginFailure(final byte[] data) {
        JNIMessage.JNIMsg jniMsg = new JNIMessage.JNIMsg();
        jniMsg.read(ByteBuffer.wrap(data));
        Log.i(TAG, "onLoginFailure: " + jniMsg.toString());
        XLogWrapper.i(TAG, "TCP connect failed, code=" + jniMsg.code + ", message=" + jniMsg.data);
        setConnectState(ConnectState.IDLE);
        clearData();
        final List<TcpClientLoginListener> tcpClientLoginListeners = mListeners;
        for (TcpClientLoginListener listener : tcpClientLoginListeners) {
            listener.onLoginFailure(jniMsg.code, jniMsg.data);
        }
    }

    /**
     * Only mic-mute failures are acted on; errors for every other command, or with an empty
     * payload, are logged and dropped.
     */
    private void onRequestError(final byte[] data) {
        JNIMessage.JNIMsg jniMsg = new JNIMessage.JNIMsg();
        jniMsg.read(ByteBuffer.wrap(data));
        Log.i(TAG, "onRequestError: " + jniMsg.toString());
        XLogWrapper.w(TAG, "TCP request error: cmd=" + jniMsg.cmd + ", code=" + jniMsg.code + ", data=" + jniMsg.data);
        if (jniMsg.len <= 0) {
            return;
        }
        // response cmd values start at 1100, in the order of MobileCameraResponseCmdType
        final int index = jniMsg.cmd - MobileCameraResponseCmdType.BASE_ORDINAL;
        // The index depends on enum order: a cmd equal to BASE_ORDINAL plus 2 selects the third
        // constant of MobileCameraResponseCmdType. Inserting a constant in the middle would shift
        // every later mapping.
        if (index < 0 || index >= MobileCameraResponseCmdType.values().length) {
            Log.e(TAG, "onRequestError: ,unknown cms:" + jniMsg.cmd);
            return;
        }
        final MobileCameraResponseCmdType type = MobileCameraResponseCmdType.values()[index];
        switch (type) {
            case MOBILE_CAMERA_CLIENT_REQUEST_SET_MIC_MUTE:
                // No pending user request, or no cached mic state, means there is nothing to roll back.
                if (mUserMicMute == -1 || mMobileCameraMicMute == null) {
                    return;
                }
                // Rollback to the opposite of the request: a failed request for 1 leaves 0, and a
                // failed request for 0 leaves 1. The native error code travels in the Result, and
                // mUserMicMute is left as it is.
                mMobileCameraMicMute.micMute = mUserMicMute != 0 ? 0 : 1;
                final Result<MobileCameraMicMute> errorResult = new Result<>();
                errorResult.type = jniMsg.cmd;
                errorResult.code = jniMsg.code;
                errorResult.data = mMobileCameraMicMute;
                final List<ResultListener> listeners = mRequestListeners;
                for (ResultListener listener : listeners) {
                    listener.onSetMicMuteResult(errorResult);
                }
                break;
        }
    }

    /**
     * Empty payloads are dropped first. Then the interceptor matches raw cmd values, so
     * extended-screen replies never reach the enum lookup below.
     */
    private void onGetResponse(final byte[] data) {
        final JNIMessage.JNIMsg jniMsg = new JNIMessage.JNIMsg();
        jniMsg.readLongMsg(ByteBuffer.wrap(data));
        if (jniMsg.len <= 0) {
            return;
        }
        if (isInterceptorResponse(jniMsg)) {
            return;
        }
        final int index = jniMsg.cmd - MobileCameraResponseCmdType.BASE_ORDINAL;
        if (index < 0 || index >= MobileCameraResponseCmdType.values().length) {
            Log.e(TAG, "onGetResponse: ,unknown cms:" + jniMsg.cmd);
            return;
        }
        final MobileCameraResponseCmdType type = MobileCameraResponseCmdType.values()[index];
        MobileCameraInfo mobileCameraInfo;
        switch (type) {
            case MOBILE_CAMERA_CLIENT_REQUEST_STATUS:
                Logger.i(TAG, "onGetResponse MOBILE_CAMERA_CLIENT_REQUEST_STATUS: " + jniMsg.toString());
                // Returns null for another camera's id, which drops the reply. It also replaces
                // the cached base info, quality and mic-mute from this same JSON.
                mobileCameraInfo = parseMobileCameraInfo(jniMsg.cmd, jniMsg.data);
                if (mobileCameraInfo == null) {
                    return;
                }
                // The same payload is parsed again as status, so one STATUS reply fills the info,
                // quality, mic-mute and status caches before listeners get the combined object.
                final MobileCameraStatus mobileCameraStatus = parseMobileCameraStatus(jniMsg.cmd, jniMsg.data);
                mobileCameraInfo.setMobileCameraStatus(mobileCameraStatus);
                final Result<MobileCameraInfo> infoAndStatusResult = new Result<>();
                infoAndStatusResult.type = jniMsg.cmd;
                infoAndStatusResult.data = mobileCameraInfo;
                for (ResultListener listener : mRequestListeners) {
                    listener.onGetMobileCameraInfoAndStatus(infoAndStatusResult);
                }
                break;
            case MOBILE_CAMERA_CLIENT_REQUEST_SET_MIC_MUTE:
                // With no pending user request, this reply has nothing to confirm or roll back.
                if (mUserMicMute == -1) {
                    return;
                }
                ResponseMobileCameraMicMute responseMobileCameraMicMute = GsonUtils.fromJson(jniMsg.data, ResponseMobileCameraMicMute.class);
                if (responseMobileCameraMicMute == null || mMobileCameraMicMute == null) {
                    return;
                }
                //如果设置失败 重置成最后一次
                if (responseMobileCameraMicMute.status != 0) {
                    //失败
                    mMobileCameraMicMute.micMute = mUserMicMute != 0 ? 0 : 1;
                    // This Result carries only the type and the rolled-back data, with no code,
                    // unlike the one built in onRequestError. A success reply only writes the
                    // requested value into the cache and calls no listener.
                    final Result<MobileCameraMicMute> micMuteResult = new Result<>();
                    micMuteResult.type = jniMsg.cmd;
                    micMuteResult.data = mMobileCameraMicMute;
                    for (ResultListener listener : mRequestListeners) {
                        listener.onSetMicMuteResult(micMuteResult);
                    }
                } else {
                    //成功了重置
                    mMobileCameraMicMute.micMute = mUserMicMute;
                }
                break;
        }
    }

    /**
     * Returns true for the two extended-screen reply commands even when parsing fails, so
     * onGetResponse stops processing those cmds in every case. Every other cmd returns false and
     * goes on to the enum lookup.
     */
    private boolean isInterceptorResponse(JNIMessage.JNIMsg jniMsg) {
        PeerDeviceInfo peerDeviceInfo;
        boolean isHandle;
        switch (jniMsg.cmd) {
            case MobileCameraInfo.ExtendedScreen.U2D_MOBILE_CAMERA_CLIENT_REQUEST_EXTERNAL_SCREEN_STATUS:
                Logger.dex(TAG,"prettyy_uvc U2D_MOBILE_CAMERA_CLIENT_REQUEST_EXTERNAL_SCREEN_STATUS "+ jniMsg.data);
                // A null parse result is logged, and no listener is called for that reply.
                ExternalScreenStatusResponse externalScreenStatusResponse =   MlwGsonUtil.safeParseJsonWithGson(jniMsg.data, ExternalScreenStatusResponse.class);
                if (externalScreenStatusResponse == null) {
                    Log.i(TAG,"prettyy_uvc U2D_MOBILE_CAMERA_CLIENT_REQUEST_EXTERNAL_SCREEN_STATUS externalScreenStatusResponse is null ");
                }
                if (externalScreenStatusResponse != null) {
                    Result<ExternalScreenStatusResponse> externalScreenStatusResponseResult = new Result<>();
                    externalScreenStatusResponseResult.type = jniMsg.cmd;
                    externalScreenStatusResponseResult.data = externalScreenStatusResponse;
                    for (ResultListener listener : mRequestListeners) {
                        listener.onExtendedScreenStatus(externalScreenStatusResponseResult);
                    }
                }
                isHandle = true;
                break;
            case MobileCameraInfo.ExtendedScreen.U2D_MOBILE_CAMERA_CLIENT_REQUEST_PHONE_CAMERA_LIST:
                peerDeviceInfo = parseDirectorMobileCameraInfoList(jniMsg.cmd, jniMsg.data);
                if (peerDeviceInfo != null) {
                    Result<PeerDeviceInfo> peerDeviceInfoResult = new Result<>();
                    peerDeviceInfoResult.type = jniMsg.cmd;
                    peerDeviceInfoResult.data = peerDeviceInfo;
                    for (ResultListener listener : mRequestListeners) {
                        listener.onGetPeerDeviceInfo(peerDeviceInfoResult);
                    }
                }
                isHandle = true;
                break;
            default:
                isHandle = false;
                break;
        }
        return isHandle;
    }

    /**
     * Notifies go through isInterceptorNotify first, then through a switch on the raw cmd. Most
     * cases drop an empty payload or a failed parse before calling listeners.
     */
    private void onNotify(final byte[] data) {
        final JNIMessage.JNIMsg jniMsg = new JNIMessage.JNIMsg();
        jniMsg.readLongMsg(ByteBuffer.wrap(data));
        XLogWrapper.v(TAG, "TCP onNotify: cmd=" + jniMsg.cmd + ", len=" + jniMsg.len);
        if (isInterceptorNotify(jniMsg)) return;
        MobileCameraInfo mobileCameraInfo;
        switch (jniMsg.cmd) {
            case MobileCameraInfo.NotifyCmd.MOBILE_CAMERA_SERVER_UPDATE_INFO:
                if (jniMsg.len <= 0) {
                    return;
                }
                mobileCameraInfo = parseMobileCameraInfo(jniMsg.cmd, jniMsg.data);
                if (mobileCameraInfo == null) {
                    return;
                }
                // Listeners are told in a fixed order: base info, then quality, then mic-mute, all
                // taken from the one parsed info object.
                notifyBaseMobileCameraInfo(jniMsg.cmd, mobileCameraInfo);
                notifyMobileCameraQuality(jniMsg.cmd, mobileCameraInfo.getMobileCameraQuality());
                // Server-sent info replaces any pending user mic-mute request. The pending value
                // is cleared before listeners see the server's mic state, so a late reply to that
                // request is ignored.
                mUserMicMute = -1;
                notifyMobileCameraMicMute(jniMsg.cmd, mobileCameraInfo.getMobileCameraMicMute());
                break;
            case MobileCameraInfo.NotifyCmd.MOBILE_CAMERA_SERVER_UPDATE_STATUS:
                if (jniMsg.len <= 0) {
                    return;
                }
                final MobileCameraStatus mobileCameraStatus = parseMobileCameraStatus(jniMsg.cmd, jniMsg.data);
                notifyMobileCameraStatus(jniMsg.cmd, mobileCameraStatus);
                break;
            case MobileCameraInfo.NotifyCmd.MOBILE_CAMERA_SERVER_DISCONNECT:
                // This case changes neither the connection state nor the cached session data; only
                // the listeners are told.
                XLogWrapper.i(TAG, "Phone camera is removed.");
                notifyMobileCameraRemove();
                break;
            case MobileCameraInfo.NotifyCmd.MOBILE_CAMERA_SERVER_UPDATE_QUALITY:
                if (jniMsg.len <= 0) {
                    return;
                }
                final MobileCameraQuality mobileCameraQuality = parseMobileCameraQuality(jniMsg.cmd, jniMsg.data);
                notifyMobileCameraQuality(jniMsg.cmd, mobileCameraQuality);
                break;
            case MobileCameraInfo.NotifyCmd.MOBILE_CAMERA_SERVER_MIC_MUTE:
                if (jniMsg.len <= 0) {
                    return;
                }
                // As with the info notify, a server mic-mute update cancels the pending user
                // request before the new state is cached and passed on.
                mUserMicMute = -1;
                final MobileCameraMicMute mobileCameraMicMute = parseMobileCameraMicMute(jniMsg.cmd, jniMsg.data);
                notifyMobileCameraMicMute(jniMsg.cmd, mobileCameraMicMute);
                break;
            // This notify carries no payload, so it needs no length check.
            case MobileCameraInfo.NotifyCmd.MOBILE_CAMERA_SERVER_FORCE_KEY_FRAME:
                notifyMobileCameraForceKeyFrame();
                break;
            case MobileCameraInfo.NotifyCmd.MOBILE_CAMERA_SERVER_ZOOM_CONTROL:
                if (jniMsg.len <= 0) {
                    return;
                }
                MobileCameraZoomControl mobileCameraZoomControl = parseMobileCameraZoomControl(jniMsg.cmd, jniMsg.data);
                if (mobileCameraZoomControl != null) {
                    notifyMobileCameraZoomControl(mobileCameraZoomControl);
                }
                break;
            case MobileCameraInfo.NotifyCmd.MOBILE_CAMERA_SERVER_FOCUS_CONTROL:
                if (jniMsg.len <= 0) {
                    return;
                }
                MobileCameraFocusControl mobileCameraFocusControl = parseMobileCameraFocusControl(jniMsg.cmd, jniMsg.data);
                if (mobileCameraFocusControl != null) {
                    notifyMobileCameraFocusControl(mobileCameraFocusControl);
                }
                break;
            case MobileCameraInfo.NotifyCmd.ASSISTANT_UTILITY_AUTH_CHANGED:
                if (jniMsg.len <= 0) {
                    return;
                }
                AuthChangedBean authChangedBean = null;
                try {
                    authChangedBean = GsonUtils.fromJson(jniMsg.data, AuthChangedBean.class);
                } catch (Exception e) {
                    Log.e(TAG, "onNotify AuthChangedBean exception: " + e);
                }
                // Goes to EventBus instead of the notify listeners, and only when the password
                // changed and auth is now needed. Any other combination is ignored.
                if (authChangedBean != null && authChangedBean.isPasswordChanged() && authChangedBean.isNeedAuth()) {
                    EventBus.getDefault().post(authChangedBean);
                }
                break;
            case MobileCameraInfo.NotifyCmd.MOBILE_CAMERA_SERVER_ZOOM_EXACT:
                if (jniMsg.len <= 0) {
                    return;
                }
                NotifyCameraZoom notifyCameraZoom = null;
                try {
                    notifyCameraZoom = GsonUtils.fromJson(jniMsg.data, NotifyCameraZoom.class);
                } catch (Exception e) {
                    Log.e(TAG, "onNotify NotifyCameraZoom exception: " + e);
                }
                if (notifyCameraZoom == null) {
                    return;
                }
                notifyMobileCameraZoomExactControl(notifyCameraZoom);
                break;
            case MobileCameraInfo.NotifyCmd.MOBILE_CAMERA_SERVER_RECORD_CONTROL:
                if (jniMsg.len <= 0) {
                    return;
                }
                NotifyCameraRecordBean notifyCameraRecordBean = null;
                try {
                    notifyCameraRecordBean = GsonUtils.fromJson(jniMsg.data, NotifyCameraRecordBean.class);
                } catch (Exception e) {
                    Log.e(TAG, "onNotify NotifyCameraRecordBean exception: " + e);
                }
                if (notifyCameraRecordBean == null) {
                    return;
                }
                notifyListenerCameraRecordControl(notifyCameraRecordBean);
                break;
            case MobileCameraInfo.NotifyCmd.MOBILE_CAMERA_SERVER_VIDEO_DEVICE_CONTROL:
                if (jniMsg.len <= 0) {
                    return;
                }
                NotifySwitchCameraDevice notifySwitchCameraDevice = null;
                try {
                    notifySwitchCameraDevice = GsonUtils.fromJson(jniMsg.data, NotifySwitchCameraDevice.class);
                } catch (Exception e) {
                    Log.e(TAG, "onNotify NotifySwitchCameraDevice exception: " + e);
                }
                if (notifySwitchCameraDevice == null) {
                    return;
                }
                notifyListenerSwitchCameraDevice(notifySwitchCameraDevice);
                break;
            case MobileCameraInfo.NotifyCmd.MOBILE_CAMERA_SERVER_VIDEO_DEVICE_CONTROL_WHITE_BALANCE:
                if (jniMsg.len <= 0) {
                    return;
                }
                NotifyCameraDeviceWhiteBalance notifyCameraDeviceWhiteBalance = null;
                try {
                    notifyCameraDeviceWhiteBalance = GsonUtils.fromJson(jniMsg.data, NotifyCameraDeviceWhiteBalance.class);
                } catch (Exception e) {
                    Log.e(TAG, "onNotify NotifyCameraDeviceWhiteBalance exception: " + e);
                }
                if (notifyCameraDeviceWhiteBalance == null) {
                    return;
                }
                notifyListenerSetWhiteBalance(notifyCameraDeviceWhiteBalance);
                break;
            case MobileCameraInfo.NotifyCmd.MOBILE_CAMERA_SERVER_VIDEO_DEVICE_CONTROL_ISO:
                if (jniMsg.len <= 0) {
                    return;
                }
                NotifyCameraDeviceSettings notifyCameraDeviceSettings = null;
                try {
                    notifyCameraDeviceSettings = GsonUtils.fromJson(jniMsg.data, NotifyCameraDeviceSettings.class);
                } catch (Exception e) {
                    Log.e(TAG, "onNotify NotifyCameraDeviceSettings exception: " + e);
                }
                if (notifyCameraDeviceSettings == null) {
                    return;
                }
                notifyListenerSetISO(notifyCameraDeviceSettings);
                break;
            case MobileCameraInfo.NotifyCmd.MOBILE_CAMERA_SERVER_VIDEO_DEVICE_CONTROL_FOCUS_LENS:
                if (jniMsg.len <= 0) {
                    return;
                }
                NotifyCameraDeviceSettings notifyCameraDeviceLensSettings = null;
                try {
                    notifyCameraDeviceLensSettings = GsonUtils.fromJson(jniMsg.data, NotifyCameraDeviceSettings.class);
                } catch (Exception e) {
                    Log.e(TAG, "onNotify NotifyCameraDeviceSettings exception: " + e);
                }
                if (notifyCameraDeviceLensSettings == null) {
                    return;
                }
                notifyListenerSetFocusLens(notifyCameraDeviceLensSettings);
                break;
            case MobileCameraInfo.NotifyCmd.MOBILE_CAMERA_SERVER_VIDEO_DEVICE_CONTROL_EXPOSURE_TARGET_BIAS:
                if (jniMsg.len <= 0) {
                    return;
                }
                NotifyCameraDeviceSettings notifyCameraDeviceETBSettings = null;
                try {
                    notifyCameraDeviceETBSettings = GsonUtils.fromJson(jniMsg.data, NotifyCameraDeviceSettings.class);
                } catch (Exception e) {
                    Log.e(TAG, "onNotify NotifyCameraDeviceSettings exception: " + e);
                }
                if (notifyCameraDeviceETBSettings == null) {
                    return;
                }
                notifyListenerSetExposureTargetBias(notifyCameraDeviceETBSettings);
                break;
            case MobileCameraInfo.NotifyCmd.MOBILE_CAMERA_SERVER_VIDEO_DEVICE_CONTROL_VIDEO_STABILIZATION:
                if (jniMsg.len <= 0) {
                    return;
                }
                NotifyVideoStabilization notifyVideoStabilization = null;
                try {
                    notifyVideoStabilization = GsonUtils.fromJson(jniMsg.data, NotifyVideoStabilization.class);
                } catch (Exception e) {
                    Log.e(TAG, "onNotify NotifyVideoStabilization exception: " + e);
                }
                if (notifyVideoStabilization == null) {
                    return;
                }
                notifyListenerSetStabilization(notifyVideoStabilization);
                break;
            case MobileCameraInfo.NotifyCmd.MOBILE_CAMERA_SERVER_VIDEO_DEVICE_CONTROL_FLASHLIGHT:
                if (jniMsg.len <= 0) {
                    return;
                }
                // The flashlight payload is parsed with the NotifyVideoStabilization class and
                // reuses the stabilization case's variable, but it goes to a different listener
                // callback.
                notifyVideoStabilization = null;
                try {
                    notifyVideoStabilization = GsonUtils.fromJson(jniMsg.data, NotifyVideoStabilization.class);
                } catch (Exception e) {
                    Log.e(TAG, "onNotify notifyListenerSetFlashlight exception: " + e);
                }
                if (notifyVideoStabilization == null) {
                    return;
                }
                notifyListenerSetFlashlight(notifyVideoStabilization);
                break;
            case MobileCameraInfo.NotifyCmd.MOBILE_CAMERA_SERVER_UPDATE_LATENCY:
                if (jniMsg.len <= 0) {
                    return;
                }
                Logger.i(TAG, "onNotify MOBILE_CAMERA_SERVER_UPDATE_LATENCY: " + jniMsg.toString());
                // Unlike most cases, this parse is not wrapped in try-catch.
                LatencyData latencyData = GsonUtils.fromJson(jniMsg.data, LatencyData.class);
                if (latencyData == null) {
                    return;
                }
                int latency = latencyData.latency;

                // Latencies below 20 are dropped: 19 is ignored, while 20 and above reach the
                // listeners.
                if (latency < 20) {
                    return;
                }
                notifyLatencyChanged(latency);
                break;
            case MobileCameraInfo.NotifyCmd.MOBILE_CAMERA_SERVER_NAME_CHANGED:
                if (jniMsg.len <= 0) {
                    return;
                }
                NotifyNameChanged notifyNameChanged = null;
                try {
                    notifyNameChanged = GsonUtils.fromJson(jniMsg.data, NotifyNameChanged.class);
                } catch (Exception e) {
                    Log.e(TAG, "onNotify NotifyNameChanged exception: " + e);
                }
                if (notifyNameChanged == null) {
                    return;
                }
                notifyListenerNameChanged(notifyNameChanged);
                break;
            default:
                // An unknown cmd at or above 1000 is logged. Unknown values below 1000 are ignored
                // without a log.
                if (jniMsg.cmd >= 1000) {
                    Log.w(TAG, "onNotify: unknown cmd=" + jniMsg.cmd);
                }
                break;
        }
    }

    /**
     * Catches extended-screen and low-power notifies by raw cmd. There is no length check here. A
     * failed parse skips the listener call, but the cmd still counts as handled, so onNotify
     * returns without reaching its switch.
     */
    private boolean isInterceptorNotify(JNIMessage.JNIMsg jniMsg) {
        boolean isHandle;
        switch (jniMsg.cmd) {
            case MobileCameraInfo.ExtendedScreenRecv.JRC_MOBILE_CAMERA_SERVER_CURRENT_SHOW_CHANGED:
                CurrentShowChangedNotify currentShowChangedNotify = MlwGsonUtil.safeParseJsonWithGson(jniMsg.data, CurrentShowChangedNotify.class);
                if (currentShowChangedNotify != null) {
                    notifyCurrentShowChanged(currentShowChangedNotify);
                }
                isHandle = true;
                break;
            case MobileCameraInfo.ExtendedScreenRecv.JRC_MOBILE_CAMERA_SERVER_UVC_MODE_CHANGED:
                UVCModeChangedNotify uvcModeDisplayData = MlwGsonUtil.safeParseJsonWithGson(jniMsg.data, UVCModeChangedNotify.class);
                if (uvcModeDisplayData != null) {
                    notifyUVCModeChanged(uvcModeDisplayData);
                }
                isHandle = true;
                break;
            case MobileCameraInfo.ExtendedScreenRecv.JRC_MOBILE_CAMERA_SERVER_PHONE_CAMERA_LIST_CHANGED:
                PeerDeviceInfo peerDeviceInfo = parseDirectorMobileCameraInfoList(jniMsg.cmd, jniMsg.data);
                if (peerDeviceInfo != null) {
                    notifyPeerDeviceInfoChange(jniMsg.cmd, peerDeviceInfo);
                }
                isHandle = true;
                break;
            case MobileCameraInfo.ExtendedScreenRecv.JRC_MOBILE_CAMERA_SERVER_UVC_ANGLE_CHANGED:
                UVCAngleChangedNotify uvcAngleChangedNotify = MlwGsonUtil.safeParseJsonWithGson(jniMsg.data, UVCAngleChangedNotify.class);
                if (uvcAngleChangedNotify != null) {
                    Logger.i(TAG, "onNotify MOBILE_CAMERA_SERVER_UVC_ANGLE_CHANGED: " + uvcAngleChangedNotify);
                    notifyListenerUvcAngleChanged(uvcAngleChangedNotify);
                }
                isHandle = true;
                break;
            case MobileCameraInfo.TcpClientRecv.JRC_MOBILE_LOW_POWER:
                LowPowerNotify lowPowerNotify = MlwGsonUtil.safeParseJsonWithGson(jniMsg.data, LowPowerNotify.class);
                if (lowPowerNotify != null) {
                    notifyLowPower(lowPowerNotify);
                }
                isHandle = true;
                break;
            default:
                isHandle = false;
                break;

        }
        return isHandle;
    }

    /**
     * The dispatch helpers from here on call mNotifyListeners in registration order on the
     * caller's thread. Nothing catches listener exceptions, so one that throws stops the later
     * listeners for that event.
     */
    private void notifyListenerSetFocusLens(final NotifyCameraDeviceSettings notifyCameraDeviceSettings) {
        for (NotifyListener listener : mNotifyListeners) {
            listener.onNotifySetFocusLens(notifyCameraDeviceSettings);
        }
    }

    private void notifyListenerSetExposureTargetBias(final NotifyCameraDeviceSettings notifyCameraDeviceSettings) {
        for (NotifyListener listener : mNotifyListeners) {
            listener.onNotifySetExposureTargetBias(notifyCameraDeviceSettings);
        }
    }

    private void notifyListenerSetISO(final NotifyCameraDeviceSettings notifyCameraDeviceSettings) {
        for (NotifyListener listener : mNotifyListeners) {
            listener.onNotifySetISO(notifyCameraDeviceSettings);
        }
    }

    private void notifyListenerSetWhiteBalance(final NotifyCameraDeviceWhiteBalance notifyCameraDeviceWhiteBalance) {
        for (NotifyListener listener : mNotifyListeners) {
            listener.onNotifySetWhiteBalance(notifyCameraDeviceWhiteBalance);
        }
    }

    private void notifyListenerSwitchCameraDevice(final NotifySwitchCameraDevice notifySwitchCameraDevice) {
        for (NotifyListener listener : mNotifyListeners) {
            listener.onNotifySwitchCameraDevice(notifySwitchCameraDevice);
        }
    }

    private void notifyListenerCameraRecordControl(final NotifyCameraRecordBean notifyCameraRecordBean) {
        for (NotifyListener listener : mNotifyListeners) {
            listener.onNotifyCameraRecordControl(notifyCameraRecordBean);
        }
    }

    private void notifyListenerSetFlashlight(final NotifyVideoStabilization notifyVideoStabilization) {
        for (NotifyListener listener : mNotifyListeners) {
            listener.onNotifySetFlashlight(notifyVideoStabilization);
        }
    }

    private void notifyListenerSetStabilization(final NotifyVideoStabilization notifyVideoStabilization) {
        for (NotifyListener listener : mNotifyListeners) {
            listener.onNotifySetStabilization(notifyVideoStabilization);
        }
    }

    private void notifyLatencyChanged(final int latency) {
        for (NotifyListener listener : mNotifyListeners) {
            listener.onNotifyLatencyChanged(latency);
        }
    }
    private void notifyListenerNameChanged(final NotifyNameChanged notifyNameChanged) {
        for (NotifyListener listener : mNotifyListeners) {
            listener.onNotifyNameChanged(notifyNameChanged);
        }
    }

    /**
     * These parse helpers store whatever GsonUtils.fromJson returns, so a null result replaces the
     * cached value with null. The cmd argument is not used.
     */
    private MobileCameraStatus parseMobileCameraStatus(final int cmd, final String data) {
        mMobileCameraStatus = GsonUtils.fromJson(data, MobileCameraStatus.class);
        return mMobileCameraStatus;
    }

    private MobileCameraQuality parseMobileCameraQuality(final int cmd, final String data) {
        mMobileCameraQuality = GsonUtils.fromJson(data, MobileCameraQuality.class);
        return mMobileCameraQuality;
    }

    private MobileCameraMicMute parseMobileCameraMicMute(final int cmd, final String data) {
        mMobileCameraMicMute = GsonUtils.fromJson(data, MobileCameraMicMute.class);
        return mMobileCameraMicMute;
    }

    /**
     * Info for a different camera id returns null and leaves every cache alone. Accepted info
     * becomes the new mBaseMobileCameraInfo and has the cached peer attached. Quality and mic-mute
     * are parsed from the same JSON, which also replaces those caches.
     */
    private MobileCameraInfo parseMobileCameraInfo(final int cmd, final String data) {
        MobileCameraInfo mobileCameraInfo = null;
        Logger.d(TAG, "parseMobileCameraInfo: " + data);
        mobileCameraInfo = GsonUtils.fromJson(data, MobileCameraInfo.class);
        if (!mobileCameraInfo.getId().equals(mMobileCameraId)) {
            return null;
        }
        mBaseMobileCameraInfo = mobileCameraInfo;
        mobileCameraInfo.setPeerDeviceInfo(mBasePeerDeviceInfo);
        mobileCameraInfo.setMobileCameraQuality(parseMobileCameraQuality(cmd, data));
        mobileCameraInfo.setMobileCameraMicMute(parseMobileCameraMicMute(cmd, data));
        return mobileCameraInfo;
    }
    /**
     * Shared by the camera-list reply and the list-changed notify. It turns the director's camera
     * list into a PeerDeviceInfo through convert2PeerDeviceInfo.
     */
    private PeerDeviceInfo parseDirectorMobileCameraInfoList(final int cmd, final String data) {
        PeerDeviceInfo peerDeviceInfo = null;
        Logger.d(TAG, "parseDirectorMobileCameraInfoList ,cmd:" + cmd + ",jsonData:" + data);
        DirectorMobileCameraInfoList directorMobileCameraInfoList = GsonUtils.fromJson(data, DirectorMobileCameraInfoList.class);
        Log.d(TAG, "parseDirectorMobileCameraInfoList ,cmd:" + cmd + "," + directorMobileCameraInfoList);
        peerDeviceInfo = directorMobileCameraInfoList.convert2PeerDeviceInfo();
        return peerDeviceInfo;
    }

    /**
     * Parse exceptions are caught and logged, and the method returns null. onNotify then skips the
     * listener call; the focus parser below works the same way.
     */
    private MobileCameraZoomControl parseMobileCameraZoomControl(final int cmd, final String data) {
        MobileCameraZoomControl mobileCameraZoomControl = null;
        try {
            mobileCameraZoomControl = GsonUtils.fromJson(data, MobileCameraZoomControl.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mobileCameraZoomControl;
    }

    private MobileCameraFocusControl parseMobileCameraFocusControl(final int cmd, final String data) {
        MobileCameraFocusControl mobileCameraFocusControl = null;
        try {
            mobileCameraFocusControl = GsonUtils.fromJson(data, MobileCameraFocusControl.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mobileCameraFocusControl;
    }

    /**
     * These Result wrappers set type to the originating cmd and leave code unset, unlike the error
     * Result built in onRequestError.
     */
    private void notifyBaseMobileCameraInfo(final int cmd, final BaseMobileCameraInfo baseMobileCameraInfo) {
        final Result<BaseMobileCameraInfo> result = new Result<>();
        result.type = cmd;
        result.data = baseMobileCameraInfo;
        for (NotifyListener listener : mNotifyListeners) {
            listener.onNotifyBaseMobileCameraInfo(result);
        }
    }

    private void notifyMobileCameraMicMute(final int cmd, final MobileCameraMicMute mobileCameraMicMute) {
        final Result<MobileCameraMicMute> result = new Result<>();
        result.type = cmd;
        result.data = mobileCameraMicMute;
        for (NotifyListener listener : mNotifyListeners) {
            listener.onNotifyMobileCameraMicMute(result);
        }
    }

    private void notifyMobileCameraQuality(final int cmd, final MobileCameraQuality mobileCameraQuality) {
        final Result<MobileCameraQuality> result = new Result<>();
        result.type = cmd;
        result.data = mobileCameraQuality;
        for (NotifyListener listener : mNotifyListeners) {
            listener.onNotifyMobileCameraQuality(result);
        }
    }

    private void notifyMobileCameraStatus(final int cmd, final MobileCameraStatus mobileCameraStatus) {
        final Result<MobileCameraStatus> result = new Result<>();
        result.type = cmd;
        result.data = mobileCameraStatus;
        for (NotifyListener listener : mNotifyListeners) {
            listener.onNotifyMobileCameraStatus(result);
        }
    }

    /**
     * Force-key-frame and camera-removed events carry no data, so the listeners get no arguments.
     */
    private void notifyMobileCameraForceKeyFrame() {
        for (NotifyListener listener : mNotifyListeners) {
            listener.onNotifyForceKeyFrame();
        }
    }

    private void notifyMobileCameraRemove() {
        for (NotifyListener listener : mNotifyListeners) {
            listener.onNotifyMobileCameraRemove();
        }
    }

    private void notifyMobileCameraZoomControl(MobileCameraZoomControl zoomControl) {
        for (NotifyListener listener : mNotifyListeners) {
            listener.onRemoteZoomControl(zoomControl);
        }
    }

    private void notifyMobileCameraFocusControl(MobileCameraFocusControl focusControl) {
        for (NotifyListener listener : mNotifyListeners) {
            listener.onRemoteFocusControl(focusControl);
        }
    }

    private void notifyMobileCameraZoomExactControl(NotifyCameraZoom notifyCameraZoom) {
        for (NotifyListener listener : mNotifyListeners) {
            listener.onRemoteZoomExactControl(notifyCameraZoom);
        }
    }


    private void notifyCurrentShowChanged(final CurrentShowChangedNotify notify) {
        for (NotifyListener listener : mNotifyListeners) {
            listener.onNotifyCurrentShowChanged(notify);
        }
    }


    /**
     * The notify is cached before the listeners run, so a listener can call isFoundStreamData,
     * checkLoopStream or getLoopStreamName and see the new mode list.
     */
    private void notifyUVCModeChanged(final UVCModeChangedNotify uvcModeChangedNotify) {
        mUvcModeDisplayData = uvcModeChangedNotify;
        for (NotifyListener listener : mNotifyListeners) {
            listener.onNotifyUVCModeChanged(uvcModeChangedNotify);
        }
    }

    public UVCModeChangedNotify getUvcModeDisplayData() {
        return mUvcModeDisplayData;
    }

    /**
     * Returns true as soon as any non-null entry has parent "stream". It returns false when no
     * notify is cached or its mode range is empty.
     */
    public boolean isFoundStreamData() {
        if (mUvcModeDisplayData == null) return false;
        if (MwArrayUtils.isEmpty(mUvcModeDisplayData.modeRange)) return false;
        boolean result = false;
        for (UVCModeInfo info : mUvcModeDisplayData.modeRange) {
            if (info == null) continue;
            if ("stream".equals(info.parent)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Returns a Triple of found-a-stream, exactly-one-stream and that entry. Zero stream entries
     * give (false, false, null), and one gives (true, true, entry). A second stream entry returns
     * (true, false, null) at once, dropping the entry found first.
     */
    public Triple<Boolean, Boolean, UVCModeInfo> checkLoopStream() {
        if (mUvcModeDisplayData == null) return Triple.create(false,false,null);
        if (MwArrayUtils.isEmpty(mUvcModeDisplayData.modeRange)) return Triple.create(false,false,null);
        boolean isFoundStream = false;
        boolean isOnlyFoundStream = false;
        int count = 0;
        UVCModeInfo result = null;
        for (UVCModeInfo info : mUvcModeDisplayData.modeRange) {
            if (info == null) continue;
            if ("stream".equals(info.parent)) {
                count++;
                result = info;
                isFoundStream = true;
            }
            // The count is checked after each entry, so the scan stops at the second stream entry
            // without reading the rest of the range.
            if (count > 1) {
                return Triple.create(true,false,null);
            }
        }

        // With count 0, isFoundStream is still false and result is null, which matches the
        // empty-range returns above.
        isOnlyFoundStream = count == 1 ? true : false;
        return Triple.create(isFoundStream, isOnlyFoundStream,result);
    }

    /**
     * Returns the name of the first entry whose uuid equals currentMode, and "" when nothing
     * matches or no data is cached. TextUtils.equals treats two nulls as equal, so a null
     * currentMode matches an entry with a null uuid.
     */
    public String getLoopStreamName(String currentMode) {
        if (mUvcModeDisplayData == null) return "";
        if (MwArrayUtils.isEmpty(mUvcModeDisplayData.modeRange)) return "";
        String loopStreamName = "";
        for (UVCModeInfo info : mUvcModeDisplayData.modeRange) {
            if (info == null) continue;
            if (TextUtils.equals(currentMode, info.uuid)) {
                loopStreamName = info.name;
                break;
            }
        }
        return loopStreamName;
    }

    private void notifyLowPower(LowPowerNotify lowPowerNotify) {
        for (NotifyListener listener : mNotifyListeners) {
            listener.onNotifyLowPower(lowPowerNotify);
        }
    }
    /**
     * The wrapper's type is the list-changed cmd, which lets listeners tell it apart from the
     * camera-list reply delivered through ResultListener.
     */
    private void notifyPeerDeviceInfoChange(int cmd, PeerDeviceInfo peerDeviceInfo) {
        final Result<PeerDeviceInfo> result = new Result<>();
        result.type = cmd;
        result.data = peerDeviceInfo;
        for (NotifyListener listener : mNotifyListeners) {
            listener.onNotifyPeerDeviceInfoChange(result);
        }
    }
    private void notifyListenerUvcAngleChanged(final UVCAngleChangedNotify uvcAngleChangedNotify) {
        for (NotifyListener listener : mNotifyListeners) {
            listener.onNotifyUvcAngleChanged(uvcAngleChangedNotify);
        }
    }

    /**
     * No-op ResultListener. Callers can extend it and override only the callbacks they need.
     */
    public static class SampleResultListener implements ResultListener {

        @Override
        public void onSetMicMuteResult(final Result<MobileCameraMicMute> result) {

        }

        @Override
        public void onGetMobileCameraInfoAndStatus(final Result<MobileCameraInfo> result) {

        }

        @Override
        public void onGetPeerDeviceInfo(Result<PeerDeviceInfo> result) {

        }

        @Override
        public void onExtendedScreenStatus(Result<ExternalScreenStatusResponse> result) {

        }
    }

    /**
     * No-op NotifyListener, so a subclass can override just the few notifications it handles.
     */
    public static class SampleNotifyListener implements NotifyListener {

        @Override
        public void onNotifyBaseMobileCameraInfo(final Result<BaseMobileCameraInfo> result) {

        }

        @Override
        public void onNotifyMobileCameraQuality(final Result<MobileCameraQuality> quality) {

        }

        @Override
        public void onNotifyForceKeyFrame() {

        }

        @Override
        public void onNotifyMobileCameraStatus(final Result<MobileCameraStatus> result) {

        }

        @Override
        public void onNotifyMobileCameraMicMute(final Result<MobileCameraMicMute> result) {

        }

        @Override
        public void onNotifyMobileCameraRemove() {

        }

        @Override
        public void onRemoteZoomControl(MobileCameraZoomControl zoomControl) {

        }

        @Override
        public void onRemoteFocusControl(MobileCameraFocusControl focusControl) {

        }
        @Override
        public void onNotifyPeerDeviceInfoChange(Result<PeerDeviceInfo> peerDeviceInfoResult) {

        }

        @Override
        public void onRemoteZoomExactControl(NotifyCameraZoom notifyCameraZoom) {

        }

        @Override
        public void onNotifySetISO(final NotifyCameraDeviceSettings notifyCameraDeviceSettings) {

        }

        @Override
        public void onNotifyNameChanged(final NotifyNameChanged notifyNameChanged) {

        }

        @Override
        public void onNotifySetWhiteBalance(final NotifyCameraDeviceWhiteBalance notifyWhiteBalance) {

        }

        @Override
        public void onNotifySwitchCameraDevice(final NotifySwitchCameraDevice notifySwitchCameraDevice) {

        }

        @Override
        public void onNotifyCameraRecordControl(final NotifyCameraRecordBean notifyCameraRecordBean) {

        }

        @Override
        public void onNotifySetExposureTargetBias(NotifyCameraDeviceSettings notifyCameraDeviceETBSettings) {

        }

        @Override
        public void onNotifySetFocusLens(NotifyCameraDeviceSettings notifyCameraDeviceLensSettings) {

        }

        @Override
        public void onNotifySetStabilization(NotifyVideoStabilization notifyVideoStabilization) {

        }

        @Override
        public void onNotifySetFlashlight(NotifyVideoStabilization notifyVideoStabilization) {

        }

        @Override
        public void onNotifyLatencyChanged(int latency) {

        }

        @Override
        public void onNotifyCurrentShowChanged(CurrentShowChangedNotify currentShowInfoDisplayData) {

        }

        @Override
        public void onNotifyUVCModeChanged(UVCModeChangedNotify uvcModeDisplayData) {

        }

        @Override
        public void onNotifyLowPower(LowPowerNotify lowPowerNotify) {

        }

        @Override
        public void onNotifyUvcAngleChanged(UVCAngleChangedNotify uvcAngleChangedNotify) {

        }
    }

    /**
     * Called from the native login events after the connection state has already been updated.
     * Success gets the decoded message data, and failure gets the native code with that data.
     */
    public interface TcpClientLoginListener {
        void onLoginSuccess(String data);

        void onLoginFailure(int code, String data);
    }

    /**
     * Receives the results of requests sent through sendRequest.
     */
    public interface ResultListener {
        /**
         * Called only for mic-mute failures, either from a request error or from a reply with a
         * non-zero status. The data is the cached mic state after the rollback.
         */
        void onSetMicMuteResult(Result<MobileCameraMicMute> micMuteResult);

        /**
         * Called after a STATUS reply for the connected camera, with info, quality, mic-mute and
         * status filled in from one payload.
         */
        void onGetMobileCameraInfoAndStatus(Result<MobileCameraInfo> infoAndStatusResult);

        /**
         * Called for the camera-list reply once the director's list has been converted to a
         * PeerDeviceInfo.
         */
        void onGetPeerDeviceInfo(Result<PeerDeviceInfo> peerDeviceInfoResult);

        /**
         * Called for the extended-screen status reply, only when its JSON parsed.
         */
        void onExtendedScreenStatus(Result<ExternalScreenStatusResponse> extendedScreenStatusResult);

    }

    /**
     * Receives server-pushed notifications, dispatched from onNotify and isInterceptorNotify.
     */
    public interface NotifyListener {
        /**
         * Sent from an info notify that passed the camera-id filter; quality and mic-mute follow
         * in separate calls.
         */
        void onNotifyBaseMobileCameraInfo(Result<BaseMobileCameraInfo> infoResult);

        void onNotifyMobileCameraQuality(Result<MobileCameraQuality> qualityResult);

        void onNotifyForceKeyFrame();

        /**
         * The status data is whatever the parser returned, which may be null.
         */
        void onNotifyMobileCameraStatus(Result<MobileCameraStatus> statusResult);

        /**
         * Sent both for mic-mute notifies and as the last step of an info notify, after any
         * pending user request is cleared.
         */
        void onNotifyMobileCameraMicMute(Result<MobileCameraMicMute> muteResult);

        void onNotifyMobileCameraRemove();

        void onRemoteZoomControl(MobileCameraZoomControl zoomControl);

        void onRemoteFocusControl(MobileCameraFocusControl focusControl);

        void onRemoteZoomExactControl(NotifyCameraZoom notifyCameraZoom);

        void onNotifySetISO(final NotifyCameraDeviceSettings notifyCameraDeviceSettings);

        void onNotifyNameChanged(final NotifyNameChanged notifyNameChanged);

        void onNotifySetWhiteBalance(final NotifyCameraDeviceWhiteBalance notifyWhiteBalance);

        void onNotifySwitchCameraDevice(final NotifySwitchCameraDevice notifySwitchCameraDevice);

        void onNotifyCameraRecordControl(final NotifyCameraRecordBean notifyCameraRecordBean);

        void onNotifySetExposureTargetBias(NotifyCameraDeviceSettings notifyCameraDeviceETBSettings);

        void onNotifySetFocusLens(NotifyCameraDeviceSettings notifyCameraDeviceLensSettings);

        void onNotifySetStabilization(NotifyVideoStabilization notifyVideoStabilization);

        void onNotifySetFlashlight(NotifyVideoStabilization notifyVideoStabilization);

        /**
         * Only values of 20 or more arrive here.
         */
        void onNotifyLatencyChanged(int latency);

        void onNotifyCurrentShowChanged(CurrentShowChangedNotify currentShowInfoDisplayData);

        /**
         * The notify is already cached when this runs, so the stream lookup helpers reflect it.
         */
        void onNotifyUVCModeChanged(UVCModeChangedNotify uvcModeDisplayData);

        /**
         * Fires for the camera-list-changed notify, separate from the reply to
         * sendToDMGetPeerDeviceInfo.
         */
        void onNotifyPeerDeviceInfoChange(Result<PeerDeviceInfo> peerDeviceInfoResult);

        void onNotifyLowPower(LowPowerNotify lowPowerNotify);

        void onNotifyUvcAngleChanged(UVCAngleChangedNotify uvcAngleChangedNotify);
    }

    /**
     * Holder idiom: the JVM initializes this nested class once, on first access from getInstance,
     * which creates the instance lazily and without explicit locking.
     */
    private static class TcpClientManagerHolder {
        private static TcpClientManager INSTANCE = new TcpClientManager();
    }
}
