/*
 * Shows a live USB video-class camera preview of an extended screen, lets the user take stills and
 * record video, and forwards touches back over TCP. In onViewCreated it registers TCP result and
 * notify listeners and a USB monitor, then requests the extended screen status. Each status reply
 * or notification sets the title, enables or disables the capture buttons, switches the preview
 * between 1920x1080 and 1080x1920, and corrects the render rotation. These paths share
 * isDMLandscape and mDisplayMode, which are updated inside UI-thread runnables. A back press, a
 * USB detach and the disconnect menu item can each end in dropping the TCP connection and popping
 * the navigation back stack.
 */
package com.lanlefen.vidimomobileassistant.ui.uvc;

import android.content.res.Configuration;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.navigation.Navigation;

import com.blankj.utilcode.util.ThreadUtils;
import com.jiangdg.ausbc.MultiCameraClient;
import com.jiangdg.ausbc.base.CameraFragment;
import com.jiangdg.ausbc.callback.ICameraStateCallBack;
import com.jiangdg.ausbc.callback.ICaptureCallBack;
import com.jiangdg.ausbc.callback.IPlayCallBack;
import com.jiangdg.ausbc.camera.bean.CameraRequest;
import com.jiangdg.ausbc.log.LogEvent;
import com.jiangdg.ausbc.render.env.RotateType;
import com.jiangdg.ausbc.widget.AspectRatioTextureView;
import com.jiangdg.ausbc.widget.CaptureMediaView;
import com.jiangdg.ausbc.widget.IAspectRatio;
import com.jiangdg.ausbc.widget.TipView;
import com.jiangdg.usb.USBMonitor;
import com.lanlefen.director.assistant.R;
import com.lanlefen.director.assistant.databinding.FragmentUvcCameraBinding;
import com.lanlefen.vidimomobileassistant.App;
import com.lanlefen.vidimomobileassistant.controller.TcpClientManager;
import com.lanlefen.vidimomobileassistant.data.model.LowPowerNotify;
import com.lanlefen.vidimomobileassistant.data.model.camera.Result;
import com.lanlefen.vidimomobileassistant.data.model.extendedScreen.CurrentShowChangedNotify;
import com.lanlefen.vidimomobileassistant.data.model.extendedScreen.ExternalScreenStatusResponse;
import com.lanlefen.vidimomobileassistant.data.model.extendedScreen.SetUVCModeAction;
import com.lanlefen.vidimomobileassistant.data.model.extendedScreen.TouchScreenAction;
import com.lanlefen.vidimomobileassistant.data.model.extendedScreen.UVCModeChangedNotify;
import com.lanlefen.vidimomobileassistant.ui.dialog.DisconnectDialog;
import com.lanlefen.vidimomobileassistant.ui.dialog.LowBatteryNoticeDialog;
import com.lanlefen.vidimomobileassistant.ui.dialog.WarnningDialog;
import com.lanlefen.vidimomobileassistant.utils.GsonUtils;
import com.lanlefen.vidimomobileassistant.utils.Logger;
import com.lanlefen.vidimomobileassistant.utils.SafeCastUtils;
import com.lanlefen.vidimomobileassistant.utils.ScreenUtils;
import com.lanlefen.vidimomobileassistant.utils.UIHelper;

import java.util.Optional;

import org.greenrobot.eventbus.EventBus;

/**
 * Overrides CameraFragment hooks to supply the layout, the texture view, its container, the
 * preview size and the camera state handling.
 */
public class UVCCameraV0Fragment extends CameraFragment {

    /**
     * Also appears as the "UCF:" prefix on every addLog message.
     */
    private static final String TAG = "UCF";
    /**
     * Message id of the recording-time tick, which the main handler posts to itself again and
     * again.
     */
    private static final int WHAT_START_TIMER = 0;

    private FragmentUvcCameraBinding mViewBinding;
    private AspectRatioTextureView mAspectRatioTextureView;
    private TcpClientManager.ResultListener mTcpResultListener;
    private TcpClientManager.NotifyListener mSampleNotifyListener;
    private UVCCameraMoreMenuDialog mUvcCameraMoreMenuDialog;
    private TipView mTakePictureTipView;
    private USBMonitor mUSBMonitor;
    private USBMonitor.OnDeviceConnectListener mOnDeviceConnectListener;

    private boolean isPlayingMic = false;
    /**
     * SystemClock.elapsedRealtime of the last back press that was acted on; starts at 0, so the
     * first press always passes the 500 ms debounce.
     */
    private long lastBackPressedTime;
    private Handler mMainHandler;
    private CaptureMediaView.CaptureVideoState mCaptureVideoState;
    /**
     * Last seen Configuration.orientation; the baseline is set in initData and compared in
     * onConfigurationChanged.
     */
    private int mOrientation;


    /**
     * Orientation of the extended screen as reported over TCP; it starts true, so the preview
     * defaults to 1920x1080.
     */
    private boolean isDMLandscape = true;
    /**
     * Last known UVC mode, -1 until the first status or notification arrives; -1 counts as neither
     * mode 0 nor loop HDMI, so touches are swallowed until then.
     */
    private int mDisplayMode = -1;
    /**
     * Frames per second below this count as a low reading in the frame-rate observer.
     */
    private static final int LOW_FRAME = 15;
    /**
     * Counter that rises by one per low frame-rate reading and falls by one per normal reading,
     * never below 0.
     */
    private int mLowFrameCount;
    private LowBatteryNoticeDialog mLowBatteryNoticeDialog;

    @Override
    protected void initView() {
        super.initView();
        // Each WHAT_START_TIMER message shows the rounded elapsed seconds and posts the next tick
        // 500 ms later, so the label lags by at most about half a second; the loop runs until
        // stopMediaTimer removes the pending message.
        mMainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == WHAT_START_TIMER) {
                    int recTime = getRecTime();
                    mViewBinding.tvRecordTime.setText(UIHelper.formatAudioTime(recTime));
                    mMainHandler.sendEmptyMessageDelayed(WHAT_START_TIMER, 500);
                }
            }
        };
        mViewBinding.btnMoreMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUVCCameraMenuMoreDialog(v);
            }
        });
        mViewBinding.btnScreenshot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captureImage();
            }
        });
        mViewBinding.btnRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captureVideo();
            }
        });

        // isCapturingVideoOrAudio is still false here, so this hides the record-time container and
        // unselects the record button.
        setCaptureVideoState(CaptureMediaView.CaptureVideoState.UNDO);
    }

    /**
     * Modes 1, 2, 3 and 5 enable capture, while 0, 4 and any other value disable it; for example,
     * mode 4 arriving mid-recording stops the recording first and then greys out both buttons.
     */
    private void refreshBtnByUvcMode(int mode) {
        ThreadUtils.runOnUiThread(() -> {
            boolean enable = mode == 1
                    || mode == 5
                    || mode == 2
                    || mode == 3;

            if (!enable && isCapturingVideoOrAudio) {
                stopRecording();
            }
            mViewBinding.btnRecord.setEnabled(enable);
            mViewBinding.btnScreenshot.setEnabled(enable);
        });
    }

    private void stopRecording() {
        captureVideoStop();
    }

    @Override
    protected View getRootView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // attachToRoot is false because the root is returned to the caller; the binding is kept
        // for every later view access.
        mViewBinding = FragmentUvcCameraBinding.inflate(inflater, container, false);
        return mViewBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tied to the view lifecycle owner, so the callback goes away when the view is destroyed
        // and is added again if the view is recreated.
        addOnBackPressed(getViewLifecycleOwner());
        initListener();
    }

    private void initListener() {
        // Handles the reply to sendToDMGetExtendedScreenStatus, which carries both the mode and
        // the orientation at once.
        mTcpResultListener = new TcpClientManager.SampleResultListener() {
            @Override
            public void onExtendedScreenStatus(@NonNull Result<ExternalScreenStatusResponse> result) {
                super.onExtendedScreenStatus(result);
                ExternalScreenStatusResponse externalScreenStatusResponse = result.data;
                if (externalScreenStatusResponse == null) {
                    return;
                }
                addLog("get ExtendedScreenStatus:" + GsonUtils.toJson(externalScreenStatusResponse));
                //响应扩展屏状态,与 UVC 模式
                int displayMode = externalScreenStatusResponse.mode;
                // Buttons and title follow the reported mode, then the layout step compares the
                // reported orientation and mode with the stored ones.
                refreshBtnByUvcMode(displayMode);
                updateTitle(displayMode);
                requestLayoutCameraTexture(externalScreenStatusResponse.landscape, displayMode);
            }
        };

        mSampleNotifyListener = new TcpClientManager.SampleNotifyListener() {
            @Override
            public void onNotifyCurrentShowChanged(@NonNull CurrentShowChangedNotify notification) {
                addLog("notify onNotifyCurrentShowChanged:" + GsonUtils.toJson(notification));
                //响应扩展屏横竖屏变化通知事件
                boolean landscape = notification.landscape;
                // Passes the stored mode unchanged, so only an orientation flip can trigger a
                // resolution change from this notification.
                requestLayoutCameraTexture(landscape, mDisplayMode);
            }

            @Override
            public void onNotifyUVCModeChanged(@NonNull UVCModeChangedNotify notification) {
                //UVC模式变化通知事件
                addLog("notify onNotifyUVCModeChanged:" + GsonUtils.toJson(notification));
                int displayMode = notification.mode;
                refreshBtnByUvcMode(displayMode);
                updateTitle(displayMode);
                // Keeps the current orientation; reviseRotation is queued after the layout
                // runnable through the same runOnUiThread, so it reads the mDisplayMode just
                // stored.
                requestLayoutCameraTexture(isDMLandscape, displayMode);
                reviseRotation();
            }

            @Override
            public void onNotifyLowPower(LowPowerNotify message) {
                if (message == null) {
                    return;
                }
                showLowBatteryNoticeDialog(message);
            }
        };
        // The listeners are registered before the status request is sent, so the reply cannot
        // arrive unheard; with no manager, nothing is registered or requested.
        TcpClientManager tcpClientManager = TcpClientManager.getInstance();
        if (tcpClientManager != null) {
            tcpClientManager.registerResultListener(mTcpResultListener);
            tcpClientManager.registerNotifyListener(mSampleNotifyListener);
            tcpClientManager.sendToDMGetExtendedScreenStatus();// 获取扩展屏状态
        }

        // The USB monitor is registered whether or not a TCP manager exists.
        addUSBMonitorObserver();
    }


    /**
     * 显示扩展屏低电量警告对话框
     *
     * @param data 数据
     */
    protected void showLowBatteryNoticeDialog(LowPowerNotify data) {
        // Shows the dialog or updates it, always on the UI thread; a null notice is ignored.
        if (data == null) {
            return;
        }
        ThreadUtils.runOnUiThread(() -> {
            int level = data.getLevel();
            int lastBlinkCount = data.getIndex();
            // Level is scaled by 25 into a percentage, so level 1 gives 25 and level 3 gives 75.
            int currentPower = level * 25;
            // An already showing dialog is only updated, which avoids calling show a second time
            // on it.
            if (mLowBatteryNoticeDialog != null && mLowBatteryNoticeDialog.isShowing()) {
                mLowBatteryNoticeDialog.onLowBattery(lastBlinkCount, currentPower);
                return;
            }
            if (mLowBatteryNoticeDialog == null) {
                // Created lazily once and reused for later notices.
                mLowBatteryNoticeDialog = new LowBatteryNoticeDialog(requireContext());
            }
            mLowBatteryNoticeDialog.enableCanceledOnTouchOutside(false);
            mLowBatteryNoticeDialog.show();
            mLowBatteryNoticeDialog.onLowBattery(lastBlinkCount, currentPower);

        });
    }

    /**
     * Maps modes 0 to 5 to their string resources; -1 and any other value get the generic
     * external-screen title.
     */
    private void updateTitle(int displayMode) {
        ThreadUtils.runOnUiThread(() -> {
            String name;
            switch (displayMode) {
                case 0:
                    name = requireContext().getString(R.string.copy_main_screen);
                    break;
                case 1:
                    name = requireContext().getString(R.string.show_live_stream);
                    break;
                case 2:
                    name = requireContext().getString(R.string.loop_out_hdmi_1);
                    break;
                case 3:
                    name = requireContext().getString(R.string.loop_out_hdmi_2);
                    break;
                case 4:
                    name = requireContext().getString(R.string.show_multiview);
                    break;
                case 5:
                    name = requireContext().getString(R.string.show_preview_stream);
                    break;
                default:
                    name = requireContext().getString(R.string.external_screen);
                    break;
            }
            mViewBinding.tvTitle.setText(name);
        });
    }

    /**
     * Only onDetach acts, calling doBack(true) on the UI thread, which disconnects TCP and leaves
     * the screen; the other callbacks just log.
     */
    private void addUSBMonitorObserver() {
        mOnDeviceConnectListener = new USBMonitor.OnDeviceConnectListener() {
            @Override
            public void onAttach(UsbDevice device) {
                addLog("onAttach device:" + getDeviceProductName(device));
            }

            @Override
            public void onDetach(UsbDevice device) {
                Logger.d("USBMonitor", TAG, "onDetach");
                addLog("onDetach device:" + getDeviceProductName(device));
                ThreadUtils.runOnUiThread(() -> {
                    doBack(true);
                });
            }

            @Override
            public void onConnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock, boolean createNew) {
                Logger.d("USBMonitor", TAG, "onConnect");
                addLog("onConnect device:" + getDeviceProductName(device));
            }

            @Override
            public void onDisconnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock) {
                Logger.d("USBMonitor", TAG, "onDisconnect");
                addLog("onDisconnect device:" + getDeviceProductName(device));
            }

            @Override
            public void onCancel(UsbDevice device) {
                Logger.d("USBMonitor", TAG, "onCancel");
                addLog("onCancel device:" + getDeviceProductName(device));
            }
        };
        // Needs an attached context via requireContext; it stays registered until onDestroyView
        // unregisters it.
        mUSBMonitor = new USBMonitor(requireContext(), mOnDeviceConnectListener);
        mUSBMonitor.register();
    }

    private void removeUSBMonitorObserver() {
        if (mUSBMonitor != null) {
            mUSBMonitor.unregister();
        }
    }


    /**
     * Posts a LogEvent with the "UCF:" prefix on the greenrobot default bus, so any subscriber to
     * LogEvent receives it.
     */
    public void addLog(String message) {
        EventBus.getDefault().post(new LogEvent("UCF:" + message));
    }

    /**
     * A null device yields an empty name, so the log strings never dereference null.
     */
    private String getDeviceProductName(UsbDevice device) {
        if (device == null) {
            return "";
        }
        return device.getProductName();
    }

    @NonNull
    protected OnBackPressedCallback addOnBackPressed(@NonNull LifecycleOwner owner) {
        // Created enabled, so it takes every back press while registered and never falls through
        // to the default back behaviour.
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                UVCCameraV0Fragment.this.onBackPressed();
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(owner, onBackPressedCallback);
        return onBackPressedCallback;
    }

    @Override
    protected void initData() {
        super.initData();
        // Baseline for onConfigurationChanged, which reopens the camera only when this value
        // differs.
        mOrientation = getResources().getConfiguration().orientation;
        // Observes the "frame-rate" channel with this fragment as lifecycle owner; a value that
        // cannot be unboxed counts as 0.0 fps.
        com.jiangdg.ausbc.utils.bus.EventBus.INSTANCE.with("frame-rate").observe(this, value -> {
            float fps = SafeCastUtils.unbox(value, 0.0f);
            // Rounds to one decimal, for example 29.97 gives Math.round(299.7) = 300, then 300 /
            // 10f = 30.0.
            String roundFPS = String.valueOf(Math.round(fps * 10) / 10f);
            mViewBinding.tvFrameRate.setText(roundFPS + " fps");

            // 统计低帧率次数，超过 5 次时尝试调整分辨率
            if (fps < LOW_FRAME) {
                mLowFrameCount++;
            } else if (mLowFrameCount > 0) {
                mLowFrameCount--;
            }
            if (mLowFrameCount > 5) {
                resizeSuitableResolution();
            }
        });
    }

    private void resizeSuitableResolution() {
        // 暂未实现
    }

    @Override
    protected IAspectRatio getCameraView() {
        // The listener consumes every touch; only in mode 0 is the event scaled to the view size
        // and sent over TCP, and in all other modes it is dropped.
        mAspectRatioTextureView = new AspectRatioTextureView(requireContext());
        mAspectRatioTextureView.setOnTouchListener((view, motionEvent) -> {
            if (mDisplayMode != 0) {
                return true;
            }
            int screenWidth = view.getWidth();
            int screenHeight = view.getHeight();
            Logger.i(TAG, "initView width:" + screenWidth + " height:" + screenHeight);
            Logger.i(TAG, "initView onTouchListener motionEvent:" + motionEvent);
            TcpClientManager tcpClientManager = TcpClientManager.getInstance();
            if (tcpClientManager != null) {
                tcpClientManager.sendToDMExtendedScreenTouchAction(
                        TouchScreenAction.buildByMotionEvent(motionEvent, screenWidth, screenHeight));
            }

            return true;
        });
        return mAspectRatioTextureView;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Other configuration changes are ignored; only an orientation change reopens the camera.
        if (newConfig.orientation != mOrientation) {
            mOrientation = newConfig.orientation;
            mwScreenChanged();
        }
    }

    private void mwScreenChanged() {
        addLog("-----mwScreenChanged orientation:" + mOrientation);
        reopenCamera();
    }

    @Override
    protected ViewGroup getCameraViewContainer() {
        return mViewBinding.cameraViewContainer;
    }

    @Override
    public void onCameraState(@NonNull MultiCameraClient.ICamera self, @NonNull ICameraStateCallBack.State code, @Nullable String msg) {
        Logger.i(TAG, "onCameraState code:" + code + " msg:" + msg);
        if (code == ICameraStateCallBack.State.OPENED) {
            handleCameraOpened();
        } else if (code == ICameraStateCallBack.State.CLOSED) {
            handleCameraClosed();
        } else if (code == ICameraStateCallBack.State.ERROR) {
            handleCameraError(msg);
        }
    }

    /**
     * The width depends on isDMLandscape alone, unlike requestLayoutCameraTexture, which also
     * forces 1920x1080 for loop-HDMI modes in portrait.
     */
    @Override
    protected int getPreviewWidth() {
        int previewWidth;
        if (isDMLandscape) {
            previewWidth = 1920;
        } else {
            previewWidth = 1080;
        }
        addLog("-----getPreviewWidth:" + previewWidth);
        return previewWidth;
    }

    @Override
    protected int getPreviewHeight() {
        int previewHeight;
        if (isDMLandscape) {
            previewHeight = 1080;
        } else {
            previewHeight = 1920;
        }

        addLog("-----getPreviewWidth:" + previewHeight);
        return previewHeight;
    }

    /**
     * Starts microphone playback, sets the rotation, and labels the resolution from the camera
     * request actually in use, if one exists.
     */
    private void handleCameraOpened() {
        playMic();
        reviseRotation();
        CameraRequest request = getCameraRequest();
        if (request != null) {
            updateResolutionText(request.getPreviewWidth(), request.getPreviewHeight());
        }
    }

    /**
     * Landscape always renders at ANGLE_0; in portrait, loop-HDMI modes 2 and 3 keep ANGLE_0
     * because they use 1920x1080, and other modes rotate by 90. For example, portrait with mode 1
     * gives ANGLE_90, and portrait with mode 2 gives ANGLE_0.
     */
    private void reviseRotation() {
        ThreadUtils.runOnUiThread(() -> {
            if (isDMLandscape) {
                addLog("handleCameraOpened setRotateType ANGLE_0");
                setRotateType(RotateType.ANGLE_0);
            } else {
                boolean notLoopHDMI = !isLoopHDMI(mDisplayMode);
                RotateType displayRotate = notLoopHDMI ? RotateType.ANGLE_90 : RotateType.ANGLE_0;
                addLog("handleCameraOpened setRotateType " + displayRotate);
                setRotateType(displayRotate);
            }
        });
    }

    /**
     * Closes the more-menu so it does not outlive the camera.
     */
    private void handleCameraClosed() {
        dismissWebMenuMoreDialog();
    }

    private void handleCameraError(String message) {
        addLog("camera error:" + message);
    }


    /**
     * Re-sizes only when the orientation flips or the mode moves into or out of loop HDMI, and it
     * stores the new mode in both branches. For example, going from mode 1 to mode 4 in landscape
     * changes nothing, while going from mode 1 to mode 2 in portrait switches to 1920x1080.
     */
    private void requestLayoutCameraTexture(boolean isLandscape, int displayMode) {

        ThreadUtils.runOnUiThread(() -> {
            // Compared before isDMLandscape is overwritten below.
            boolean isDMLandscapeChanged = this.isDMLandscape != isLandscape;
            boolean needUpdateResolution = isNeedUpdateResolution(displayMode, mDisplayMode);
            if (isDMLandscapeChanged || needUpdateResolution) {
                this.isDMLandscape = isLandscape;
                Logger.i(TAG, "requestLayoutCameraTexture isLandscape:" + isDMLandscape);
                boolean isLoopOutHDMI = isLoopHDMI(displayMode);
                addLog("requestLayoutCameraTexture isLandscape:" + isDMLandscape + " displayMode:" + displayMode + " mDisplayMode:" + mDisplayMode);
                // Loop-HDMI modes force 1920x1080 even when the screen reports portrait.
                if (isDMLandscape || isLoopOutHDMI) {
                    addLog("1920*1080");
                    updateResolutionImpl(1920, 1080);
                } else {
                    addLog("1080*1920");
                    updateResolutionImpl(1080, 1920);
                }
                mDisplayMode = displayMode;
            } else {
                addLog("requestLayoutCameraTexture ignore :" + isDMLandscape + " displayMode:" + displayMode + " mDisplayMode:" + mDisplayMode);
                mDisplayMode = displayMode;
            }
        });
    }

    /**
     * Asks the base class for the new size, then updates the label to match it.
     */
    private void updateResolutionImpl(int width, int height) {
        updateResolution(width, height);
        updateResolutionText(width, height);
    }

    private void updateResolutionText(int width, int height) {
        // Produces text such as "1920x1080p".
        mViewBinding.tvResolution.setText(width + "x" + height + "p");
    }

    /**
     * True when exactly one of the two modes is 2 or 3; for example, -1 against 2 gives true and 1
     * against 4 gives false.
     */
    private boolean isNeedUpdateResolution(int displayMode, int mode) {
        return isLoopHDMI(displayMode) != isLoopHDMI(mode);
    }

    private boolean isLoopHDMI(int mode) {
        return mode == 2 || mode == 3;
    }

    /**
     * Every playback callback only logs; a failure leaves the preview running without sound.
     */
    private void playMic() {
        startPlayMic(new IPlayCallBack() {
            @Override
            public void onBegin() {
                Logger.i(TAG, "startPlayMic onBegin");
            }

            @Override
            public void onError(@NonNull String error) {
                Logger.i(TAG, "startPlayMic onError error:" + error);
            }

            @Override
            public void onComplete() {
                Logger.i(TAG, "startPlayMic onComplete");
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Reverses what initListener registered for this view, and dismisses a showing low-battery
        // dialog so it does not outlive the view.
        super.onDestroyView();
        TcpClientManager tcpClientManager = TcpClientManager.getInstance();
        if (tcpClientManager != null) {
            tcpClientManager.unregisterResultListener(mTcpResultListener);
            tcpClientManager.unregisterNotifyListener(mSampleNotifyListener);
        }
        removeUSBMonitorObserver();
        if (mLowBatteryNoticeDialog != null && mLowBatteryNoticeDialog.isShowing()) {
            mLowBatteryNoticeDialog.dismiss();
        }
    }

    /**
     * Presses within 500 ms of the last accepted one are ignored and do not move the timestamp.
     * For example, presses at 10000, 10300 and 10600 ms show the dialog at 10000 and 10600 only.
     */
    private boolean onBackPressed() {
        long currentTimeMillis = SystemClock.elapsedRealtime();
        if ((currentTimeMillis - lastBackPressedTime) < 500) {
            return true;
        }
        lastBackPressedTime = currentTimeMillis;
        warningDisconnect();
        return true;
    }

    private boolean isCapturingVideoOrAudio = false;

    /**
     * Only a confirm (which == 1) stops the recording; showNow adds the dialog synchronously
     * before its title, content and button texts are set.
     */
    private void showStopRecordingWarning() {
        WarnningDialog builder = new WarnningDialog();
        builder.setDialogInterface(which -> {
            if (which == 1) {
                stopRecording();
            }
        });
        builder.showNow(requireActivity().getSupportFragmentManager(), "UVCCameraStopRecordDialog");
        builder.setDialogTitle(requireContext().getString(R.string.alert_stop_recording_title))
                .setDialogContent(requireContext().getString(R.string.alert_stop_recording))
                .setPositiveButtonText(R.string.confirm)
                .setNegateButtonText(R.string.cancel);
    }

    /**
     * Confirming (which == 1) disconnects TCP and leaves the screen; any other choice keeps the
     * session.
     */
    private void warningDisconnect() {
        DisconnectDialog builder = new DisconnectDialog();
        builder.setDialogInterface(which -> {
            if (which == 1) {
                doBack(true);
            }
        });
        builder.showNow(requireActivity().getSupportFragmentManager(), "UVCCameraDisconnectDialog");
    }

    /**
     * logout runs even when remove is false; the pop is wrapped in a catch because
     * findNavController throws when the activity has no such navigation host.
     */
    private void doBack(boolean remove) {
        logout();
        if (remove) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                try {
                    Navigation.findNavController(activity, R.id.fragmentContainerView)
                            .popBackStack();
                } catch (Exception e) {
                    Logger.e("NavController", TAG, "doBack e:" + e);
                }
            }
        }
    }

    public void logout() {
        TcpClientManager tcpClientManager = TcpClientManager.getInstance();
        if (tcpClientManager != null) {
            tcpClientManager.disconnectTcpServer();
        }
    }

    /**
     * Dismisses any previous menu first, so at most one menu is open at a time; the button stays
     * activated while the menu shows.
     */
    private void showUVCCameraMenuMoreDialog(View anchor) {
        // stop show web menu more dialog
        dismissWebMenuMoreDialog();
        // start show web menu more dialog
        UVCCameraMoreMenuDialog uvcCameraMenuMoreDialog = new UVCCameraMoreMenuDialog(requireActivity());
        uvcCameraMenuMoreDialog.setOnDismissListener(dialog -> {
            if (mViewBinding != null) {
                mViewBinding.btnMoreMenu.setActivated(false);
            }
        });
        // Each item click is handled first and then closes the menu, which fires the dismiss
        // listener and deactivates the button.
        uvcCameraMenuMoreDialog.setCallback((menuType, data) -> {
            onClickWebMenuItem(menuType);
            uvcCameraMenuMoreDialog.dismiss();
        });
        uvcCameraMenuMoreDialog.setCancelable(true);
        uvcCameraMenuMoreDialog.setCanceledOnTouchOutside(true);
        // The status bar height is passed along with the anchor to show.
        int statusBarHeight = ScreenUtils.getStatusBarHeight(requireActivity());
        uvcCameraMenuMoreDialog.show(anchor, statusBarHeight);
        // Kept so that dismissWebMenuMoreDialog and handleCameraClosed can close this menu later.
        mUvcCameraMoreMenuDialog = uvcCameraMenuMoreDialog;
        if (mViewBinding != null) {
            mViewBinding.btnMoreMenu.setActivated(true);
        }
    }

    /**
     * A ViewStub can be inflated only once, so the TipView is cached after the first inflate, with
     * a double-checked lock around it.
     */
    private TipView inflateViewStub() {
        if (mTakePictureTipView == null) {
            synchronized (this) {
                if (mTakePictureTipView == null) {
                    mTakePictureTipView = (TipView) mViewBinding.takePictureTipViewStub.inflate();
                }
            }
        }
        return mTakePictureTipView;
    }

    private void captureImage() {
        // A toast replaces the capture attempt when the camera is not open.
        if (!isCameraOpened()) {
            UIHelper.showBottomToast("camera not worked!");
            return;
        }
        captureImage(new ICaptureCallBack() {
            @Override
            public void onBegin() {
                // Shows the tip as feedback when the capture begins.
                Optional.ofNullable(inflateViewStub()).ifPresent(it -> {
                    it.show("", 100L);
                });
            }

            @Override
            public void onError(@Nullable String error) {

            }

            @Override
            public void onComplete(@Nullable String path) {
                UIHelper.showBottomToast(requireContext().getString(R.string.album_save_success));
            }
        }, null);
    }

    /**
     * While recording, a second tap asks for confirmation instead of stopping right away; the flag
     * is set only when the capture's onBegin fires.
     */
    private void captureVideo() {
        if (isCapturingVideoOrAudio) {
            showStopRecordingWarning();
            return;
        }

        captureVideoStart(new ICaptureCallBack() {
            @Override
            public void onBegin() {
                isCapturingVideoOrAudio = true;
                setCaptureVideoState(CaptureMediaView.CaptureVideoState.DOING);
                startMediaTimer();
            }

            @Override
            public void onError(@Nullable String error) {
                isCapturingVideoOrAudio = false;
                setCaptureVideoState(CaptureMediaView.CaptureVideoState.UNDO);
                stopMediaTimer();
            }

            @Override
            public void onComplete(@Nullable String path) {
                isCapturingVideoOrAudio = false;
                setCaptureVideoState(CaptureMediaView.CaptureVideoState.UNDO);
                stopMediaTimer();
                // Uses the application context rather than requireContext, which throws if the
                // completion arrives after the fragment has detached.
                Optional.ofNullable(App.getInstance().getBaseContext())
                        .ifPresent(it -> {
                            UIHelper.showBottomToast(it.getString(R.string.album_save_success));
                        });
            }
        }, null, 0);

    }

    /**
     * elapsedRealtime when the current recording started, reset by startMediaTimer.
     */
    private long mRecStartTime = 0;

    /**
     * Rounds the elapsed time to the nearest second, so 1499 ms gives 1 and 1500 ms gives 2.
     */
    private int getRecTime() {
        long diff = SystemClock.elapsedRealtime() - mRecStartTime;
        float ret = diff / 1000.0f;
        ret = Math.round(ret);
        return (int) ret;
    }

    /**
     * The views follow isCapturingVideoOrAudio rather than the state argument, so callers must set
     * the flag before calling this.
     */
    private void setCaptureVideoState(CaptureMediaView.CaptureVideoState state) {
        mCaptureVideoState = state;
        mViewBinding.llRecordContainer.setVisibility(isCapturingVideoOrAudio ? View.VISIBLE : View.GONE);
        mViewBinding.btnRecord.setSelected(isCapturingVideoOrAudio);
    }

    /**
     * Resets the start time and sends the first tick at once, so the label starts from 0.
     */
    private void startMediaTimer() {
        mRecStartTime = SystemClock.elapsedRealtime();
        if (mMainHandler != null) {
            mMainHandler.sendEmptyMessage(WHAT_START_TIMER);
        }
    }

    /**
     * Removes the pending tick; the label keeps its last value.
     */
    private void stopMediaTimer() {
        if (mMainHandler != null) {
            mMainHandler.removeMessages(WHAT_START_TIMER);
        }
    }

    /**
     * Type 7 opens the disconnect dialog; other types are mapped to a UVC mode and sent, and a
     * negative mode means the item has no mode. The buttons, title and layout change only when a
     * later status reply or mode notification arrives.
     */
    private void onClickWebMenuItem(int menuType) {
        Logger.d(TAG, "onClickWebMenuItem type:" + menuType);
        // 7: 断开连接
        if (menuType == 7) {
            warningDisconnect();
            return;
        }
        int mode = UVCCameraMoreMenuDialog.getDMUvcMode(menuType);
        Logger.d(TAG, "onClickWebMenuItem mode:" + mode);
        if (mode < 0) {
            Logger.w(TAG, "onClickWebMenuItem mode:" + mode);
            return;
        }
        TcpClientManager tcpClientManager = TcpClientManager.getInstance();
        if (tcpClientManager != null) {
            tcpClientManager.sendToDMChangedUVCMode(new SetUVCModeAction(mode));
        }
    }

    /**
     * The reference is cleared only when the menu was showing; a menu that is not showing keeps
     * its reference.
     */
    private void dismissWebMenuMoreDialog() {
        if (mUvcCameraMoreMenuDialog != null && mUvcCameraMoreMenuDialog.isShowing()) {
            mUvcCameraMoreMenuDialog.dismiss();
            mUvcCameraMoreMenuDialog = null;
        }
    }
}
