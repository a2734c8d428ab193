/*
 * Shows the live picture from an attached USB camera, through the base camera fragment, for an
 * external device that is also driven over TCP through TcpClientManager. From here the user can
 * take screenshots, record video, switch the device's UVC mode and disconnect. onViewCreated
 * installs the back handler and initListener, which registers a result listener and a notify
 * listener and then asks the device for its extended-screen status. The replies and notifications
 * update the shared fields loopMode, isDMLandscape and mDisplayMode and refresh the title and the
 * record controls on the UI thread. Camera state callbacks set isCameraOpened, and onDestroyView
 * removes the listeners and the USB monitor.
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
import androidx.navigation.NavController;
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
import com.lanlefen.vidimomobileassistant.data.model.UVCAngleChangedNotify;
import com.lanlefen.vidimomobileassistant.data.model.UVCModeInfo;
import com.lanlefen.vidimomobileassistant.data.model.camera.Result;
import com.lanlefen.vidimomobileassistant.data.model.extendedScreen.CurrentShowChangedNotify;
import com.lanlefen.vidimomobileassistant.data.model.extendedScreen.ExternalScreenStatusResponse;
import com.lanlefen.vidimomobileassistant.data.model.extendedScreen.SetUVCModeAction;
import com.lanlefen.vidimomobileassistant.data.model.extendedScreen.TouchScreenAction;
import com.lanlefen.vidimomobileassistant.data.model.extendedScreen.UVCModeChangedNotify;
import com.lanlefen.vidimomobileassistant.ui.dialog.DisconnectDialog;
import com.lanlefen.vidimomobileassistant.ui.dialog.LowBatteryNoticeDialog;
import com.lanlefen.vidimomobileassistant.ui.dialog.UvcLoopSelectorDialog;
import com.lanlefen.vidimomobileassistant.ui.dialog.WarnningDialog;
import com.lanlefen.vidimomobileassistant.utils.GsonUtils;
import com.lanlefen.vidimomobileassistant.utils.Logger;
import com.lanlefen.vidimomobileassistant.utils.ResourcesUtils;
import com.lanlefen.vidimomobileassistant.utils.SafeCastUtils;
import com.lanlefen.vidimomobileassistant.utils.ScreenUtils;
import com.lanlefen.vidimomobileassistant.utils.Triple;
import com.lanlefen.vidimomobileassistant.utils.UIHelper;

import java.util.Optional;

import org.greenrobot.eventbus.EventBus;

public class UVCCameraFragment extends CameraFragment {

    /**
     * Used both as the Logger tag and as the prefix of every LogEvent that addLog posts.
     */
    private static final String TAG = "UCF";
    private FragmentUvcCameraBinding mViewBinding;
    private TcpClientManager.ResultListener mTcpResultListener;
    private TcpClientManager.NotifyListener mSampleNotifyListener;
    private UvcLoopSelectorDialog mOptionSelectorDialog;
    private UVCCameraMoreMenuDialog mUvcCameraMoreMenuDialog;
    private CaptureMediaView.CaptureVideoState mCaptureVideoState;
    private USBMonitor.OnDeviceConnectListener mOnDeviceConnectListener;
    private USBMonitor mUSBMonitor;
    private TipView mTakePictureTipView;
    /**
     * Elapsed-realtime stamp of the last back press that was accepted; later presses within 500 ms
     * of it are ignored.
     */
    private long lastBackPressedTime;
    private boolean isPlayingMic = false;
    /**
     * Set true only in the video capture onBegin and false in onError and onComplete; it decides
     * whether the record button asks to stop, and it drives the record-time row and the record
     * button's selected state.
     */
    private boolean isCapturingVideoOrAudio = false;
    private LowBatteryNoticeDialog mLowBatteryNoticeDialog;
    /**
     * Last orientation seen, so the camera is reopened only when the orientation really changes.
     */
    private int mOrientation;
    private Handler mMainHandler;
    /**
     * Message code that the main handler re-posts to itself every 500 ms while a recording is
     * running.
     */
    private static final int WHAT_START_TIMER = 0;
    private AspectRatioTextureView mAspectRatioTextureView;
    private long mRecStartTime = 0;
    /**
     * Starts true, so preview sizes default to 1920x1080 until the device reports its orientation.
     */
    private boolean isDMLandscape = true;
    /**
     * Stays -1 until the first layout request; preview touches are forwarded only while it is 0.
     */
    private int mDisplayMode = -1;
    /**
     * Starts at -1, so the first reported mode always counts as a change.
     */
    private int loopMode = -1;
    private boolean isCameraOpened = false;
    /**
     * Starts at -1, so the first angle notification always applies a resolution.
     */
    private int mNewestAngle = -1;

    @Override
    protected void initView() {
        super.initView();
        // Each WHAT_START_TIMER message shows the rounded elapsed seconds and schedules the same
        // message again after 500 ms. The chain ends only when stopMediaTimer removes the pending
        // message.
        mMainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (msg.what == WHAT_START_TIMER) {
                    int duration = getRecTime();
                    mViewBinding.tvRecordTime.setText(UIHelper.formatAudioTime(duration));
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

        // With isCapturingVideoOrAudio still false, this hides the record-time row and deselects
        // the record button.
        setCaptureVideoState(CaptureMediaView.CaptureVideoState.UNDO);
    }

    /**
     * Callers are TCP listener callbacks, so the work is posted to the UI thread. A recording in
     * progress is stopped only when the mode truly changed, not when the same mode is reported
     * again. The screenshot and record buttons are always enabled or disabled together.
     */
    private void updateRecordControlsByDisplayMode(int displayMode, boolean actualModeChanged) {
        ThreadUtils.runOnUiThread(()->{
            boolean canRecord = isDisplayModeSupportsRecording(displayMode);
            if (actualModeChanged && this.isCapturingVideoOrAudio) {
                stopRecording();
            }
            mViewBinding.btnRecord.setEnabled(canRecord);
            mViewBinding.btnScreenshot.setEnabled(canRecord);
        });

    }

    /**
     * For example, mode 1 or 10 allows recording, while mode 0 or 4 does not.
     */
    private boolean isDisplayModeSupportsRecording(int displayMode) {
        return displayMode == 1
                || displayMode == 5
                || isLoopSourceMode(displayMode);
    }

    private void stopRecording() {
        captureVideoStop();
    }

    @Override
    protected View getRootView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        mViewBinding = FragmentUvcCameraBinding.inflate(inflater, container, false);
        return mViewBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The callback is bound to the view lifecycle owner, so it goes away with the view and is
        // added again when the view is recreated.
        addOnBackPressed(getViewLifecycleOwner());
        initListener();
    }

    @Override
    protected ViewGroup getCameraViewContainer() {
        return mViewBinding.cameraViewContainer;
    }

    private void initListener() {
        //register listener
        mTcpResultListener = new TcpClientManager.SampleResultListener(){

            @Override
            public void onExtendedScreenStatus(Result<ExternalScreenStatusResponse> response) {
                super.onExtendedScreenStatus(response);
                ExternalScreenStatusResponse result = response.data;
                if(result == null){
                    return;
                }
                addLog("get ExtendedScreenStatus:"+ GsonUtils.toJson(result));
                int mode = result.mode;
                // The change must be computed before loopMode is overwritten. For example, with
                // loopMode 1 and a reply of mode 5, the result is true and a running recording is
                // stopped.
                boolean actualModeChanged = loopMode != mode;
                loopMode = mode;
                mCurrentUvcModeInfo = result.current;
                isDMLandscape = result.landscape;
                TcpClientManager.getInstance().setUVCConnectDplus(DirectorUtils.isPlus(result.productId));
                updateRecordControlsByDisplayMode(loopMode, actualModeChanged);
                updateTitle(mode);
                // The layout fields are updated from a status reply only after the camera has
                // opened. The notification handlers below update them regardless.
                if (isCameraOpened) {
                    requestLayoutCameraTexture(result.landscape, mode, true);
                }
            }

        };
        mSampleNotifyListener = new TcpClientManager.SampleNotifyListener(){

            @Override
            public void onNotifyCurrentShowChanged(CurrentShowChangedNotify notify) {
                addLog("notify onNotifyCurrentShowChanged:"+GsonUtils.toJson(notify));
                // Only the orientation changes here; the current mDisplayMode is passed back
                // unchanged.
                requestLayoutCameraTexture(notify.landscape, mDisplayMode, false);
            }

            @Override
            public void onNotifyUVCModeChanged(UVCModeChangedNotify modeChangedNotify) {
                addLog("notify onNotifyUVCModeChanged:"+GsonUtils.toJson(modeChangedNotify));
                // Computed from the old loopMode before the assignment below, as in the status
                // handler.
                boolean actualModeChanged = loopMode != modeChangedNotify.mode;
                int mode = modeChangedNotify.mode;
                loopMode = modeChangedNotify.mode;
                updateRecordControlsByDisplayMode(loopMode, actualModeChanged);
                updateTitle(mode);

                // The notification carries no orientation, so the last known isDMLandscape is
                // kept, and mDisplayMode takes the new mode.
                requestLayoutCameraTexture(isDMLandscape, mode, false);
            }

            @Override
            public void onNotifyLowPower(LowPowerNotify notify) {
                if(notify == null){
                    return;
                }
                showLowBatteryNoticeDialog(notify);
            }

            @Override
            public void onNotifyUvcAngleChanged(UVCAngleChangedNotify notify) {
                if(notify == null){
                    return;
                }
                int angle = notify.angle;
                Logger.d(TAG, "onNotifyUvcAngleChanged: " + angle);
                reviseRotation(angle);
            }
        };
        // The status request is sent only after both listeners are registered, so that the reply
        // reaches mTcpResultListener. If there is no manager instance, nothing is registered and
        // no request is sent.
        TcpClientManager mgr = TcpClientManager.getInstance();
        if (mgr != null) {
            mgr.registerResultListener(mTcpResultListener);
            mgr.registerNotifyListener(mSampleNotifyListener);
            mgr.sendToDMGetExtendedScreenStatus();
        }
        // The USB monitor is registered even when there is no TCP manager.
        addUSBMonitorObserver();
    }

    /**
     * Each level counts as 25 percent, so level 3 is shown as 75. An open dialog is updated in
     * place. Otherwise the single cached dialog is created if needed, shown, and then given the
     * values.
     */
    protected void showLowBatteryNoticeDialog(LowPowerNotify notify) {
        if(notify == null){
            return;
        }
        ThreadUtils.runOnUiThread(()->{
            int level = notify.getLevel();
            int index = notify.getIndex();
            int percent = level * 25;
            if(mLowBatteryNoticeDialog != null && mLowBatteryNoticeDialog.isShowing()){
                mLowBatteryNoticeDialog.onLowBattery(index, percent);
                return;
            }
            if (mLowBatteryNoticeDialog == null) {
                mLowBatteryNoticeDialog = new LowBatteryNoticeDialog(requireContext());
            }
            mLowBatteryNoticeDialog.enableCanceledOnTouchOutside(false);
            mLowBatteryNoticeDialog.show();
            mLowBatteryNoticeDialog.onLowBattery(index, percent);
        });
    }
    private UVCModeInfo mCurrentUvcModeInfo;

    /**
     * Any mode not listed, including the initial -1, gets the generic external-screen title.
     */
    private void updateTitle(int mode) {
        ThreadUtils.runOnUiThread(()->{
            String title = "";
            switch (mode) {
                case 1:
                    title = requireContext().getString(R.string.show_live_stream);
                    break;
                case 5:
                    title = requireContext().getString(R.string.show_preview_stream);
                    break;
                case 4:
                    title = requireContext().getString(R.string.show_multiview);
                    break;
                case 0:
                    title = requireContext().getString(R.string.copy_main_screen);
                    break;
                case 10:
                    title = requireContext().getString(R.string.uvc_mode_loop_webcam_1);
                    break;
                case 11:
                    title = requireContext().getString(R.string.uvc_mode_loop_webcam_2);
                    break;
                case 2:
                    title = requireContext().getString(R.string.uvc_mode_loop_hdmi_1);
                    break;
                case 3:
                    title = requireContext().getString(R.string.uvc_mode_loop_hdmi_2);
                    break;
                case 6:
                    title = requireContext().getString(R.string.uvc_mode_loop_hdmi_3);
                    break;
                case 7:
                    title = requireContext().getString(R.string.uvc_mode_loop_hdmi_4);
                    break;
                case 9:
                    title = requireContext().getString(R.string.uvc_mode_loop_stream);
                    break;
                default:
                    title = requireContext().getString(R.string.external_screen);
                    break;
            }
            mViewBinding.tvTitle.setText(title);
        });
    }

    /**
     * Only a detach does anything beyond logging: it disconnects TCP and leaves this screen on the
     * UI thread.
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
        // Built with requireContext, so this must run while the fragment is attached.
        mUSBMonitor = new USBMonitor(requireContext(), mOnDeviceConnectListener);
        mUSBMonitor.register();
    }

    private void removeUSBMonitorObserver() {
        if (mUSBMonitor != null) {
            mUSBMonitor.unregister();
        }
    }

    /**
     * Sends every message both to the event bus, prefixed with TAG and a colon, and to Logger.
     */
    public void addLog(String log) {
        EventBus.getDefault().post(new LogEvent(TAG + ":" + log));
        Logger.d(TAG, log);
    }

    /**
     * Returns an empty string for a null device; otherwise it returns the product name as Android
     * reports it, which may be null.
     */
    private String getDeviceProductName(UsbDevice device) {
        if (device == null) {
            return "";
        }
        return device.getProductName();
    }

    /**
     * The callback is created enabled and always routes to onBackPressed, so a system back press
     * never pops this screen directly.
     */
    protected OnBackPressedCallback addOnBackPressed(LifecycleOwner owner) {
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBackPressed();
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(owner, callback);
        return callback;
    }

    @Override
    protected void initData() {
        super.initData();
        // Baseline for the orientation check in onConfigurationChanged.
        mOrientation = getResources().getConfiguration().orientation;
        com.jiangdg.ausbc.utils.bus.EventBus.INSTANCE.with("frame-rate").observe(this, (frameRate) -> {
            // Rounds to one decimal: 24.56 becomes round(245.6) / 10 = 24.6.
            String fps = String.valueOf(Math.round(SafeCastUtils.unbox(frameRate, 0F) * 10.0f) / 10.0f);//保留一位小数
            mViewBinding.tvFrameRate.setText(fps + " fps");
            float frame = SafeCastUtils.unbox(frameRate, 0.0F);
            // The count goes up for each reading below LOW_FRAME and down for each other reading,
            // but never below 0. So six low readings in a row push it past 5.
            if (frame < LOW_FRAME) {
                mLowFrameCount++;
            } else if (mLowFrameCount > 0) {
                mLowFrameCount--;
            }
            if (mLowFrameCount > 5) {
                //偏低次数超过5次，则调整分辨率适应
                resizeSuitableResolution();
            }
        });
    }

    private void resizeSuitableResolution() {
    }

    @Override
    protected IAspectRatio getCameraView() {
        // A new texture view is created on each call, and the field keeps the latest one.
        mAspectRatioTextureView = new AspectRatioTextureView(requireContext());
        mAspectRatioTextureView.setOnTouchListener((v, motionEvent) -> {
            // Every touch is consumed. It is forwarded to the device only in display mode 0,
            // together with the view's current width and height.
            if (mDisplayMode != 0) {
                return true;
            }
            int width = v.getWidth();
            int height = v.getHeight();
            Logger.i(TAG, "initView width:" + width + " height:" + height);
            Logger.i(TAG, "initView onTouchListener motionEvent:" + motionEvent);
            TcpClientManager mgr = TcpClientManager.getInstance();
            if (mgr != null) {
                mgr.sendToDMExtendedScreenTouchAction(TouchScreenAction.buildByMotionEvent(motionEvent, width, height));
            }
            return true;
        });
        return mAspectRatioTextureView;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes that keep the orientation do not reopen the camera.
        if (newConfig.orientation != mOrientation) {
            mOrientation = newConfig.orientation;
            mwScreenChanged();
        }
    }

    private static final int LOW_FRAME = 15;
    private int mLowFrameCount;

    private void mwScreenChanged() {
        addLog("-----mwScreenChanged orientation:" + mOrientation);
        reopenCamera();
    }

    /**
     * States other than OPENED, CLOSED and ERROR are only logged.
     */
    @Override
    public void onCameraState(MultiCameraClient.ICamera self, ICameraStateCallBack.State code, String msg) {
        Logger.i(TAG, "onCameraState code:" + code + " msg:" + msg);
        if (code == ICameraStateCallBack.State.OPENED) {
            handleCameraOpened();
        } else if (code == ICameraStateCallBack.State.CLOSED) {
            handleCameraClosed();
        } else if (code == ICameraStateCallBack.State.ERROR) {
            handleCameraError(msg);
        }
    }

    @Override
    protected int getPreviewWidth() {
        int width;
        // In landscape the preview is 1920 wide; otherwise it is 1080 wide. getPreviewHeight
        // mirrors this with the sizes swapped.
        if (isDMLandscape) {
            width = 1920;
        } else {
            width = 1080;
        }
        addLog("-----getPreviewWidth:" + width);
        return width;
    }

    @Override
    protected int getPreviewHeight() {
        int height;
        if (isDMLandscape) {
            height = 1080;
        } else {
            height = 1920;
        }
        addLog("-----getPreviewHeight:" + height);
        return height;
    }

    private void handleCameraOpened() {
        // Setting the flag here lets later status replies update the layout fields.
        isCameraOpened = true;
        playMic();
        CameraRequest request = getCameraRequest();
        // Writes the orientation-based size into the camera request and shows it in the resolution
        // label.
        if (isDMLandscape) {
            request.setPreviewWidth(1920);
            request.setPreviewHeight(1080);
        } else {
            request.setPreviewWidth(1080);
            request.setPreviewHeight(1920);
        }
        updateResolutionText(request.getPreviewWidth(), request.getPreviewHeight());
    }

    /**
     * 修订屏幕旋转矫正
     *
     */
    private void reviseRotation(int rotation) {
        ThreadUtils.runOnUiThread(() -> {
            RotateType rotateType;
            // Any non-zero angle, for example 90 or 270, maps to ANGLE_90.
            if (0 != rotation) {
                rotateType = RotateType.ANGLE_90;
            } else {
                rotateType = RotateType.ANGLE_0;
            }
            addLog("reviseRotation setRotateType " + rotateType);
            // The rotate type is applied on every notification, even when the angle has not
            // changed.
            setRotateType(rotateType);

            // Resolution changes only when the angle differs from the last one. A change from 90
            // to 270 applies 1080x1920 again, while a repeated 90 stops here.
            if (mNewestAngle == rotation) {
                return;
            }

            mNewestAngle = rotation;
            if (rotation == 0) {
                updateResolutionImpl(1920, 1080);
            } else {
                updateResolutionImpl(1080, 1920);
            }
        });
    }

    private void handleCameraClosed() {
        isCameraOpened = false;
        // Closing the camera also closes the more-menu popup.
        dismissWebMenuMoreDialog();
    }

    private void handleCameraError(String msg) {
        addLog("camera error:" + msg);
    }

    private void requestLayoutCameraTexture(boolean isLandscape, int displayMode, boolean force) {
        // Posted to the UI thread, so the fields change after this call returns when it is called
        // from a TCP callback.
        ThreadUtils.runOnUiThread(() -> {
            isDMLandscape = isLandscape;
            Logger.i(TAG, "requestLayoutCameraTexture isLandscape:" + isDMLandscape + " displayMode:" + displayMode);
            mDisplayMode = displayMode;
        });

    }

    private void updateResolutionImpl(int width, int height) {
        Logger.d(TAG, "updateResolutionImpl width=" + width + " height=" + height);
        // Changes the camera resolution through the base class and then updates the label to
        // match.
        updateResolution(width, height);
        updateResolutionText(width, height);
    }

    private void updateResolutionText(int width, int height) {
        // For example, 1920 and 1080 are shown as "1920x1080p".
        mViewBinding.tvResolution.setText(width + "x" + height + "p");
    }

    private boolean isNeedUpdateResolution(int oldDisplayMode, int newDisplayMode) {
        boolean oldIsLoopMode = isLoopSourceMode(oldDisplayMode);
        boolean newIsLoopMode = isLoopSourceMode(newDisplayMode);
        // True only when exactly one of the two modes is a loop-source mode. For example, 1 to 10
        // gives true, and 2 to 3 gives false.
        return oldIsLoopMode != newIsLoopMode;
    }

    private void playMic() {
        // All three mic playback callbacks only log.
        startPlayMic(new IPlayCallBack() {
            @Override
            public void onBegin() {
                Logger.i(TAG, "startPlayMic onBegin");
            }

            @Override
            public void onError(String error) {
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
        // Undoes what initListener registered, and closes the battery dialog so it does not stay
        // open without the view.
        super.onDestroyView();
        TcpClientManager mgr = TcpClientManager.getInstance();
        if (mgr != null) {
            mgr.unregisterResultListener(mTcpResultListener);
            mgr.unregisterNotifyListener(mSampleNotifyListener);
        }
        removeUSBMonitorObserver();
        if(mLowBatteryNoticeDialog != null && mLowBatteryNoticeDialog.isShowing()){
            mLowBatteryNoticeDialog.dismiss();
        }
    }

    private boolean onBackPressed() {
        long currentTime = SystemClock.elapsedRealtime();
        // Presses at 1000, 1300 and 1600 ms: the second is ignored, and the third is accepted
        // because the stamp changes only on accepted presses.
        if ((currentTime - this.lastBackPressedTime) < 500L) {
            return true;
        }
        this.lastBackPressedTime = currentTime;
        warningDisconnect();
        return true;
    }

    private void showStopRecordingWarning() {
        WarnningDialog dialog = new WarnningDialog();
        dialog.setDialogInterface((int which) -> {
            // Choice 1 is the confirm button and stops the recording.
            if (which == 1) {
                stopRecording();
            }
        });
        // showNow commits the dialog at once, and the title, content and button texts are set
        // after that.
        dialog.showNow(requireActivity().getSupportFragmentManager(), "UVCCameraStopRecordDialog");
        dialog
                .setDialogTitle(requireContext().getString(R.string.alert_stop_recording_title))
                .setDialogContent(requireContext().getString(R.string.alert_stop_recording))
                .setPositiveButtonText(R.string.confirm)
                .setNegateButtonText(R.string.cancel);
    }

    private void warningDisconnect() {
        DisconnectDialog dialog = new DisconnectDialog();
        dialog.setDialogInterface((int which) -> {
            // Choice 1 disconnects and leaves the screen; any other choice just closes the dialog.
            if (which == 1) {
                doBack(true);
            }
        });
        dialog.showNow(requireActivity().getSupportFragmentManager(), "UVCCameraDisconnectDialog");
    }

    private void doBack(boolean isDirectPopBack) {
        // The TCP connection is dropped whether or not the screen is popped.
        logout();
        if (isDirectPopBack) {
            FragmentActivity mActivity = getActivity();
            if (null != mActivity) {
                try {
                    // If the navigation lookup or the pop fails, the error is logged and not
                    // thrown.
                    NavController navController = Navigation.findNavController(mActivity, R.id.fragmentContainerView);
                    navController.popBackStack();
                } catch (Exception e) {
                    Logger.e("NavController", TAG, "doBack e:" + e);
                }
            }
        }
    }

    public void logout() {
        TcpClientManager mgr = TcpClientManager.getInstance();
        if (mgr != null) {
            mgr.disconnectTcpServer();
        }
    }

    private void showUVCCameraMenuMoreDialog(View view) {
        // Any earlier menu is closed first, so that the field tracks a single popup.
        dismissWebMenuMoreDialog();
        UVCCameraMoreMenuDialog dialog = new UVCCameraMoreMenuDialog(requireActivity());
        dialog.setOnDismissListener((dialogInterface) -> {
            if (mViewBinding != null) {
                mViewBinding.btnMoreMenu.setActivated(false);
            }
        });
        // A chosen item is acted on and then closes the menu, which runs the dismiss listener that
        // clears the button's activated state.
        dialog.setCallback((type, name) -> {
            onClickWebMenuItem(type);
            dialog.dismiss();
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // The status bar height is passed as the second argument to show.
        int x = ScreenUtils.getStatusBarHeight(requireActivity());
        dialog.show(view, x);
        mUvcCameraMoreMenuDialog = dialog;
        if (mViewBinding != null) {
            mViewBinding.btnMoreMenu.setActivated(true);
        }
    }

    private TipView inflateViewStub() {
        if (mTakePictureTipView == null) {
            // A ViewStub can be inflated only once, so the result is cached and inflation is
            // guarded against a second call.
            synchronized (this) {
                if (mTakePictureTipView == null) {
                    View takePictureOrPreviewView = mViewBinding.takePictureTipViewStub.inflate();
                    mTakePictureTipView = (TipView) takePictureOrPreviewView;
                }
            }
        }
        return mTakePictureTipView;
    }

    private void captureImage() {
        // The check uses the base class's camera state, not the isCameraOpened field.
        if (!isCameraOpened()) {
            UIHelper.showBottomToast("camera not worked!");
            return;
        }
        captureImage(new ICaptureCallBack() {
            @Override
            public void onBegin() {
                // Briefly shows the tip view when the capture starts.
                Optional.ofNullable(inflateViewStub())
                        .ifPresent(view -> view.show("", 100L));
            }

            @Override
            public void onError(String error) {
            }

            @Override
            public void onComplete(String path) {
                UIHelper.showBottomToast(requireContext().getString(R.string.album_save_success));
            }
        }, null);
    }

    private void captureVideo() {
        // A tap during recording asks for confirmation instead of stopping at once.
        if (isCapturingVideoOrAudio) {
            showStopRecordingWarning();
            return;
        }
        captureVideoStart(new ICaptureCallBack() {
            @Override
            public void onBegin() {
                // State changes only when the capture reports its start; the flag is set before
                // setCaptureVideoState, which reads it.
                isCapturingVideoOrAudio = true;
                setCaptureVideoState(CaptureMediaView.CaptureVideoState.DOING);
                startMediaTimer();
            }

            @Override
            public void onError(String error) {
                isCapturingVideoOrAudio = false;
                setCaptureVideoState(CaptureMediaView.CaptureVideoState.UNDO);
                stopMediaTimer();
            }

            @Override
            public void onComplete(String path) {
                isCapturingVideoOrAudio = false;
                setCaptureVideoState(CaptureMediaView.CaptureVideoState.UNDO);
                stopMediaTimer();
                // Uses the application context rather than requireContext, which throws if the
                // fragment has been detached by the time the recording completes.
                Optional.ofNullable(App.getInstance().getBaseContext())
                        .ifPresent(context -> UIHelper.showBottomToast(context.getString(R.string.album_save_success)));
            }
        }, null, 0);
    }

    private int getRecTime() {
        long timeCost =SystemClock.elapsedRealtime() - mRecStartTime;
        // For example, 2500 ms elapsed gives round(2.5), which is 3 seconds.
        return Math.round(timeCost / 1000f);
    }

    private void setCaptureVideoState(CaptureMediaView.CaptureVideoState state) {
        this.mCaptureVideoState = state;
        // Visibility and selection follow isCapturingVideoOrAudio, not the state passed in, so
        // callers must set the flag first.
        this.mViewBinding.llRecordContainer.setVisibility(isCapturingVideoOrAudio ? View.VISIBLE : View.GONE);
        mViewBinding.btnRecord.setSelected(isCapturingVideoOrAudio);
    }

    private void startMediaTimer() {
        // The start time is recorded before the first tick so that the first display reads 0
        // seconds.
        mRecStartTime = SystemClock.elapsedRealtime();
        if (mMainHandler != null)
            mMainHandler.sendEmptyMessage(WHAT_START_TIMER);
    }

    private void stopMediaTimer() {
        if (mMainHandler != null)
            mMainHandler.removeMessages(WHAT_START_TIMER);
    }

    private void onClickWebMenuItem(int uiMode) {
        Logger.d(TAG, "onClickWebMenuItem type:" + uiMode);
        // Menu type 7 disconnects, and types 4 to 6 open the loop-source picker. Any other type is
        // mapped to a device mode, and a negative result is dropped without sending anything.
        if (uiMode == 7) {
            warningDisconnect();
        } else if (uiMode == 4
                || uiMode == 5
                || uiMode == 6) {
            showSelectLoopOutDialog(uiMode);
        } else {
            int mode = UVCCameraMoreMenuDialog.getDMUvcMode(uiMode);
            Logger.d(TAG, "onClickWebMenuItem mode:" + mode);
            if (mode < 0) {
                Logger.w(TAG, "onClickWebMenuItem mode:" + mode);
                return;
            }
            TcpClientManager mgr = TcpClientManager.getInstance();
            if (mgr != null) {
                mgr.sendToDMChangedUVCMode(new SetUVCModeAction(mode));
            }
        }
    }

    private void showSelectLoopOutDialog(int loopMode) {
        // For type 6 the stream check can end the flow early: with no stream available a toast is
        // shown, and with a single stream ready the device is switched to mode 9 for that stream's
        // uuid without opening the picker.
        if(loopMode== 6){
            Triple<Boolean, Boolean, UVCModeInfo> streamTriple= TcpClientManager.getInstance().checkLoopStream();
            if(!streamTriple.first){
                UIHelper.showCenterToast(ResourcesUtils.getString(R.string.loop_no_available_stream));
                return;
            }else if(streamTriple.second&&streamTriple.third!=null){
                UVCModeInfo uvcModeInfo=streamTriple.third;
                TcpClientManager mgr = TcpClientManager.getInstance();
                if (mgr != null) {
                    mgr.sendToDMChangedUVCMode(new SetUVCModeAction(9, uvcModeInfo.uuid));
                }
                return;
            }
        }
        // The picker receives both the menu type and the current loopMode.
        mOptionSelectorDialog = UvcLoopSelectorDialog.newInstance(loopMode, this.loopMode);
        mOptionSelectorDialog.show(requireActivity().getSupportFragmentManager(), "UvcLoopSelectorDialog");
    }

    private void dismissWebMenuMoreDialog() {
        // The reference is cleared only when the dialog was still showing.
        if (mUvcCameraMoreMenuDialog != null && mUvcCameraMoreMenuDialog.isShowing()) {
            mUvcCameraMoreMenuDialog.dismiss();
            mUvcCameraMoreMenuDialog = null;
        }
    }

    private boolean isLoopSourceMode(int mode) {
        // Modes 2, 3, 6, 7, 10 and 11 are the loop-source modes; both the recording check and
        // isNeedUpdateResolution use this set.
        return mode == 2 || mode == 3 ||
                mode == 6 || mode == 7 ||
                mode == 10 || mode == 11;
    }
}
