/*
 * Shows the phone camera preview and the overlay controls for a session with a remote peer. That
 * session runs over an SRT link and a TCP login. The fragment-scoped CameraPreviewViewModel
 * (mState) does all camera, encoder, SRT, recording and session work: the fragment seeds it from
 * its arguments, observes its LiveData to drive the overlay, and forwards taps, drags and popup
 * choices back to it. The overlay is inflated in a block posted after the view is created. On an
 * orientation flip it is rebuilt, and configurationChangedUpdateUI then replays the current
 * LiveData values onto the new views. A main-thread Handler runs two self-rescheduling loops: a 3
 * s stats refresh while the camera is open and a 200 ms audio-meter poll while the mic is live.
 * Leaving stops SRT and logs out, either popping the nav back stack or, from onDestroy, without
 * navigating.
 */
package com.lanlefen.vidimomobileassistant.ui.camera.page;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.hardware.camera2.CaptureRequest;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.AspectRatio;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraState;
import androidx.camera.core.TorchState;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.navigation.Navigation;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.jiangdg.ausbc.R;
import com.lanlefen.director.assistant.databinding.CameraPreviewFloatPerformanceCameraInfoBinding;
import com.lanlefen.director.assistant.databinding.CameraPreviewFragmentBinding;
import com.lanlefen.director.assistant.databinding.CameraUiContainerBinding;
import com.lanlefen.director.assistant.databinding.LayoutCameraLensBinding;
import com.lanlefen.director.assistant.databinding.LayoutReconnectTcpServerBinding;
import com.lanlefen.vidimomobileassistant.controller.BatteryListener;
import com.lanlefen.vidimomobileassistant.controller.Camera2Proxy;
import com.lanlefen.vidimomobileassistant.controller.CameraXManager;
import com.lanlefen.vidimomobileassistant.controller.TcpClientManager;
import com.lanlefen.vidimomobileassistant.controller.ToastUtils;
import com.lanlefen.vidimomobileassistant.data.bean.TargetCaptureQuality;
import com.lanlefen.vidimomobileassistant.data.model.LowPowerNotify;
import com.lanlefen.vidimomobileassistant.data.model.camera.Result;
import com.lanlefen.vidimomobileassistant.data.model.discovery.MobileCameraFocusControl;
import com.lanlefen.vidimomobileassistant.data.model.discovery.MobileCameraInfo;
import com.lanlefen.vidimomobileassistant.data.model.discovery.MobileCameraMicMute;
import com.lanlefen.vidimomobileassistant.data.model.discovery.MobileCameraQuality;
import com.lanlefen.vidimomobileassistant.data.model.discovery.MobileCameraStatus;
import com.lanlefen.vidimomobileassistant.data.model.discovery.PhoneCameraSettingsBean;
import com.lanlefen.vidimomobileassistant.data.model.srt.SrtPeerInfo;
import com.lanlefen.vidimomobileassistant.record.StreamRecordClient;
import com.lanlefen.vidimomobileassistant.sharepreference.SharedPreferencesUtils;
import com.lanlefen.vidimomobileassistant.ui.base.BaseFragment;
import com.lanlefen.vidimomobileassistant.ui.base.BaseFragmentEx;
import com.lanlefen.vidimomobileassistant.ui.camera.view.CameraXPreviewViewTouchListener;
import com.lanlefen.vidimomobileassistant.ui.camera.view.MoveTouchListener;
import com.lanlefen.vidimomobileassistant.ui.dialog.DisconnectDialog;
import com.lanlefen.vidimomobileassistant.ui.dialog.WarnningDialog;
import com.lanlefen.vidimomobileassistant.ui.popup.CameraParameterSettingPopup;
import com.lanlefen.vidimomobileassistant.ui.popup.CameraSelectorPop;
import com.lanlefen.vidimomobileassistant.ui.popup.ScreenInfoSettingPopup;
import com.lanlefen.vidimomobileassistant.ui.view.volumeMeter.HeaderVolumeMeterBar;
import com.lanlefen.vidimomobileassistant.utils.AudioUtils;
import com.lanlefen.vidimomobileassistant.utils.Logger;
import com.lanlefen.vidimomobileassistant.utils.SafeCastUtils;
import com.lanlefen.vidimomobileassistant.utils.ScreenUtils;
import com.lanlefen.vidimomobileassistant.utils.SizeUtils;
import com.lanlefen.vidimomobileassistant.utils.UIHelper;
import com.lanlefen.vidimomobileassistant.utils.ViewUtils;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Timer;
import java.util.TimerTask;

/**
 * mActivity, TAG, addOnBackPressed, getFragmentScopeViewModel, isOrientationLandscape and
 * lastBackPressedTime are inherited rather than declared here.
 */
public class CameraPreviewFragment extends BaseFragmentEx{
    /**
     * Handler message ids. For MSG_AUDIO_CAPTURE_VOLUME_METER, arg1 1 means take a reading and
     * keep polling, and arg1 0 means stop. MSG_UPDATE_PHONE_INFO drives the 3 s stats refresh.
     */
    public static final int MSG_AUDIO_CAPTURE_VOLUME_METER = 1;
    /**
     * Wait before mState.reconnectSrt is retried after the SRT link reports anything other than
     * connected (1).
     */
    private final int SRT_RECONNECT_DELAY_MS = 1 * 1000;
    /**
     * Meter poll period; 200 ms gives about five meter updates a second while the mic is live.
     */
    private final int AUDIO_VOLUME_METER_PERIOD_MS = 200;
    public static final int MSG_UPDATE_PHONE_INFO = 2;
    /**
     * Default capture size, used when there are no arguments or they lack the width/height keys.
     */
    public static final int CAPTURE_DATA_WIDTH = 1920;
    public static final int CAPTURE_DATA_HEIGHT = 1080;
    public static final String KEY_CAPTURE_DATA_WIDTH  = "capture_data_width" ;
    public static final String KEY_CAPTURE_DATA_HEIGHT  = "capture_data_height" ;

    /**
     * Argument keys read in onCreate; the peer info and quality are Serializable extras cast
     * straight to their types.
     */
    public static final String KEY_FROM_WHO = "is_from_who" ;
    public static final String KEY_ENCODE_QUALITY  = "encode_quality" ;
    public static final String KEY_IS_SRT_CLOUD  = "is_srt_cloud" ;
    public static final String KEY_SRT_PEER_INFO  = "srt_peer_info" ;
    public static CameraPreviewFragment newInstance() {
        return new CameraPreviewFragment();
    }
    /**
     * Built once in onCameraOpened and kept across later camera openings; the listener that
     * actually handles overlay touches is a separate instance created in initCameraControlUiEvent.
     */
    private CameraXPreviewViewTouchListener mCameraXPreviewViewTouchListener;
    /**
     * Main-looper handler owning both polling loops and the delayed SRT reconnects; onDestroyView
     * clears every pending message and runnable on it.
     */
    private Handler mUIHandler;
    private CameraParameterSettingPopup mCameraParameterSettingPopup;
    private TextView mTvAE;
    private ImageView mIvWhiteBalance;
    private TextView mTvAwb;
    private TextView mTvIso;
    private TextView mTvFocus;
    private TextView mTvDrop;
    private TextView mTvCpuInfo;
    private TextView mTvMemoryInfo;
    private TextView mTvEncodeFps;
    /**
     * Format strings are reloaded on each configuration change and overlay rebuild so they follow
     * the current resources.
     */
    private String mFocusValueFormat;
    private String mFpsFormat;
    private String mStrMicOpenFailedTip;
    private ScreenInfoSettingPopup mScreenInfoSettingPopupWindow;
    /**
     * Last capture target found unsupported; compared against the next one so an identical target
     * does not toast the same warning twice.
     */
    private TargetCaptureQuality mLastTargetCaptureQuality;
    private OnBackPressedCallback mOnBackPressedCallback;
    /**
     * Fragment-scoped view model holding camera, encoder, SRT and session state; it outlives the
     * view, so its values survive overlay rebuilds.
     */
    private CameraPreviewViewModel mState;
    private LayoutCameraLensBinding mLayoutCameraLensBinding;
    private LayoutReconnectTcpServerBinding mLayoutReconnectTcpServerBinding;
    /**
     * Current overlay over the preview. updateCameraControlUi replaces it with a fresh inflation,
     * so view references and listeners taken from it must be redone after each rebuild.
     */
    private CameraUiContainerBinding cameraUiContainerBinding;
    /**
     * Lens chooser popup; a new instance is created every time it is shown.
     */
    private CameraSelectorPop mPopupWindow ;
    private ActivityManager mActivityManager;
    private Animator mFocusFrameAnimator;
    private Animator mBreathingAnimator;
    private CameraPreviewFragmentBinding mBinding;
    /**
     * Set true on view creation and cleared after the first post-rotation replay of state.
     */
    private boolean isFirstBindCamera;
    private String mSrtUrlFormat;
    /**
     * Capture size from the arguments, falling back to 1920x1080.
     */
    private int mCaptureWidth;
    private int mCaptureHeight;
    private WarnningDialog mRecordWarnningDialog;
    private WindowManager windowManager  ;
    private CameraPreviewFloatPerformanceCameraInfoBinding mCameraPreviewFloatPerformanceCameraInfoBinding;
    private HeaderVolumeMeterBar mHeaderVolumeMeterBar;
    private BatteryListener mBatteryListener;
    private BatteryListener.BatteryStateListener mBatteryStateListener;
    /**
     * Orientation the overlay was last laid out for; onConfigurationChanged compares it to decide
     * on a rebuild, and the popup placement code reads it.
     */
    private int mCurrentOrientation;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Seeded here so the first configuration change can be compared against the starting
        // orientation.
        mCurrentOrientation = getResources().getConfiguration().orientation;
        // Created on the main looper, so both polling loops and the runnables posted to it update
        // views on the UI thread.
        mUIHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Stats loop: drop any queued duplicate, refresh the float info and the
                    // parameter popup if it is open, then schedule the next run in 3000 ms, so
                    // repeated starts do not stack up.
                    case MSG_UPDATE_PHONE_INFO:
                        mUIHandler.removeMessages(MSG_UPDATE_PHONE_INFO);
                        updateFloatInfo();
                        if (mCameraParameterSettingPopup != null && mCameraParameterSettingPopup.isShowing()) {
                            mCameraParameterSettingPopup.notifyCurrentCameraParameterChanged();
                        }
                        mUIHandler.sendEmptyMessageDelayed(MSG_UPDATE_PHONE_INFO, 3000);
                        break;
                    case MSG_AUDIO_CAPTURE_VOLUME_METER:
                        // arg1 1 is a poll request; any other value is the stop request from
                        // stopGetVolumeMeter, which clears the queued polls.
                        if (msg.arg1 != 0) {
                            float volumeMeter = mState.getAudioCaptureVolumeMeter(0);
                            // A negative reading ends the loop here without rescheduling; polling
                            // only resumes on the next requestGetVolumeMeter call.
                            if (Float.compare(volumeMeter, 0) < 0) {
                                Log.e(TAG, "handleMessage volumeMeter : " + volumeMeter);
                                return;
                            }
                            // 将音频测量值限制在最小dB以上
                            double dB = AudioUtils.convertAmplitudeToDB(volumeMeter);
                            if (dB < AudioUtils.AUDIO_NORMAL_MIN_DB) {
                                dB = AudioUtils.AUDIO_NORMAL_MIN_DB;
                            }
                            // Max and baseline are both the normal max dB, so the scale factor
                            // inside refreshMeterProgressUI works out to 1.
                            refreshMeterProgressUI(0, (int) dB, AudioUtils.AUDIO_NORMAL_MAX_DB, AudioUtils.AUDIO_NORMAL_MIN_DB, AudioUtils.AUDIO_NORMAL_MAX_DB);
                            // Reposting after each reading keeps the poll going every 200 ms until
                            // a stop message or a negative reading arrives.
                            requestGetVolumeMeter(AUDIO_VOLUME_METER_PERIOD_MS);
                        } else {
                            mUIHandler.removeMessages(MSG_AUDIO_CAPTURE_VOLUME_METER);
                        }
                        break;
                }
            }
        };

        // Without arguments, fromWho is 0, there is no peer info or quality, and the capture size
        // stays 1920x1080.
        Bundle arguments = getArguments();
        int fromWho = 0;
        SrtPeerInfo srtPeerInfo = null;
        MobileCameraQuality mobileCameraQuality = null;
        this.mCaptureWidth = CAPTURE_DATA_WIDTH;
        this. mCaptureHeight = CAPTURE_DATA_HEIGHT;
        if (arguments != null) {
            fromWho = arguments.getInt(KEY_FROM_WHO, 0);
            srtPeerInfo = (SrtPeerInfo) arguments.getSerializable(KEY_SRT_PEER_INFO);
            mobileCameraQuality = (MobileCameraQuality) arguments.getSerializable(KEY_ENCODE_QUALITY);
            this.mCaptureWidth = arguments.getInt(KEY_CAPTURE_DATA_WIDTH, CAPTURE_DATA_WIDTH);
            this. mCaptureHeight = arguments.getInt(KEY_CAPTURE_DATA_HEIGHT, CAPTURE_DATA_HEIGHT);
        }
        // The view model is initialised here because onViewCreated and onStart use it straight
        // away.
        mState = getFragmentScopeViewModel(CameraPreviewViewModel.class);
        mState.init(fromWho,srtPeerInfo,mobileCameraQuality);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: ,this:" + this+", id:"+getResources().getResourceName(container.getId()));
        try {
            // Paints the activity's container black behind the preview; requireViewById throws
            // IllegalArgumentException when the id is missing, which is caught and only logged.
            View container1 = ActivityCompat.requireViewById(getActivity(), R.id.container);
            if (container1 != null) {
                container1.setBackgroundColor(Color.BLACK);
            }
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "onCreateView e:" + e);
        }

        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        mBinding = CameraPreviewFragmentBinding.inflate(inflater, container, false );
        Log.d(TAG, "onCreateView: ,previewView:" + mBinding.viewFinder+",getViewLifecycleOwner:"+getViewLifecycleOwner());
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }



    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isFirstBindCamera = true;
        // Fields needing the activity and resources are set before the posted block below, which
        // relies on them.
        windowManager = mActivity.getWindowManager();
        // The back callback follows the view lifecycle and is also removed explicitly in
        // onDestroyView.
        mOnBackPressedCallback = addOnBackPressed(getViewLifecycleOwner());
        mActivityManager = (ActivityManager) requireContext().getSystemService(Context.ACTIVITY_SERVICE);
        mFocusValueFormat = getString(com.lanlefen.director.assistant.R.string.focus_delta_value);
        mFpsFormat = getString(com.lanlefen.director.assistant.R.string.fps);
        mSrtUrlFormat = getString(com.lanlefen.director.assistant.R.string.srt_url);


        // Posting to the preview view defers setup until the view is attached, so its display and
        // sizes exist. The lens popup layout and the overlay are inflated first, because button
        // binding, info flags, margins and observers all reach into them. Observers are added last
        // so their first callbacks find the views ready.
        mBinding.viewFinder.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "onViewCreated run enter");
                updateCameraLensSelectPopupWindowLayout();
                updateCameraControlUi(false);
                bindControlButton();
                initShowPhoneInfo();
                int orientation = getResources().getConfiguration().orientation;
                resetLayoutParam(orientation);

                addObserver();
            }
        });

        // All three power events resend the battery info; the okay and low states are ignored
        // here.
        mBatteryStateListener = new BatteryListener.BatteryStateListener() {
            @Override
            public void onStateChanged() {
                sendBatteryInfo();
            }

            @Override
            public void onStatePowerConnected() {
                sendBatteryInfo();
            }

            @Override
            public void onStatePowerDisconnected() {
                sendBatteryInfo();
            }

            @Override
            public void onStateOkay() {
            }

            @Override
            public void onStateLow() {
            }
        };

        // Registered for the view's lifetime and unregistered in onDestroyView; one report goes
        // out immediately instead of waiting for the first change.
        mBatteryListener = new BatteryListener(requireContext());
        mBatteryListener.register(mBatteryStateListener);
        sendBatteryInfo();

    }

    /**
     * Builds the record status sent to the remote side. recordingTime is the elapsed time from the
     * recorder callback (0 on start and stop). errorCode is the stop result, or 0.
     */
    private PhoneCameraSettingsBean.RecordStatus compopseRecordStatus(String cameraId,boolean recording,long recordingTime,int errorCode){
       return PhoneCameraSettingsBean.RecordStatus.build(cameraId,
               recording,
                recordingTime,errorCode);
    }


    /**
     * Uses the application context, so the request does not keep a reference to this fragment's
     * activity.
     */
    private void sendBatteryInfo(){
        mState.requestBatteryInfoAndStatus(Utils.getApp().getApplicationContext());
    }

    @Override
    public void onStart() {
        super.onStart();

        // isRelease marks a start after the session state was released. In SRT cloud mode the
        // stored mic setting is reapplied. Otherwise the tally icon is cleared and the reconnect
        // overlay is shown until a camera info result arrives.
        if (mState.isRelease()){
            if(mState.isSrtCloud()){
                boolean micMute = mState.getUserMicMute() != 0;
                setMicMute(micMute);
            }else {
                updateStreamPeerStatus(false,false);
                addReconnectTcpLoadingUI();
            }

        }
        // Runs on every start, so the camera is reconfigured after each return from the
        // background.
        initCameraPreview();
    }

    /**
     * Configures the camera from the display rotation, the chosen lens and the aspect ratio of the
     * current quality, then resumes it. Returns without configuring while the preview view has no
     * display, for example before it is attached.
     */
    public void initCameraPreview() {

        PreviewView previewView = mBinding.viewFinder;
        if (previewView.getDisplay() == null) {
            Logger.e("camera_preview",TAG, "onStart run ,display is null");
            return;
        }
        int rotation = previewView.getDisplay().getRotation();
        int displayRotationInt = getDefaultDisplayRotationInt();
        Log.i(TAG, "onStart run exit,viewDisplayRotationInt:"+rotation+",transFormDefaultDisplayRotationInt:"+displayRotationInt );
        mState.initCamera(mActivity);

        int lensFacing = mState.getCameraConfig().getLensFacing();
        MobileCameraQuality mobileCameraQuality = mState.getAppropriateMobileCameraQuality();
        // 16:9 unless a quality is known; then CameraXManager.aspectRatio picks the ratio from the
        // quality's width and height.
        int aspectRatio = AspectRatio.RATIO_16_9;
        if(mobileCameraQuality!=null){
            int[] size = mobileCameraQuality.getResolutionSize();
            Logger.d(TAG,"onStart run ,mobileCameraQuality:"+mobileCameraQuality+",size[0]:"+size[0] +",size[1]:"+size[1]);
            aspectRatio = CameraXManager.aspectRatio(size[0], size[1]);
        }
        int lensFacingToUse ;
        // A lens already chosen this session, held in LiveData, wins over the configured default,
        // so a switched lens survives stop and start.
        if (mState.getCameraLensFacingLiveData().getValue() != null) {
            lensFacingToUse = mState.getCameraLensFacingLiveData().getValue();
        } else {
            lensFacingToUse = lensFacing;
        }
        mState.configureCamera(lensFacingToUse, displayRotationInt,aspectRatio);
        mState.onResume();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause stops the camera side, the meter poll, the tally breathing animation and any open
        // popup; onStart brings the camera back through initCameraPreview.
        mState.onPause();
        stopGetVolumeMeter();
        stopBreathingAnimator();
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        if (mCameraParameterSettingPopup != null) {
            mCameraParameterSettingPopup.dismiss();
        }
        if (mScreenInfoSettingPopupWindow != null) {
            mScreenInfoSettingPopupWindow.dismiss();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Any running recording is stopped whenever the fragment stops.
        stopStreamRecord();
    }

    /**
     * Does nothing when there is no recorder or it is not recording.
     */
    private void stopStreamRecord() {
        StreamRecordClient streamRecordClient = getStreamRecordClient();
        if (streamRecordClient == null){
            return;
        }
        if (streamRecordClient.isRecording()) {
            streamRecordClient.stopRecord();
        }
    }

    /**
     * Reads the system auto-rotate setting; 1 means on, and a missing value counts as off.
     */
    public static boolean isAutoRotateEnabled(Context context) {
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }


    @Override
    public void onDestroyView() {
        // Teardown order: unregister battery events, clear every pending handler message and
        // runnable (meter, stats, delayed SRT reconnects), drop the back callback and observers,
        // and reset orientation. Only then is the binding nulled.
        if (mBatteryListener != null){
            mBatteryListener.unregister();
            mBatteryListener = null;
        }

        mUIHandler.removeCallbacksAndMessages(null);
        mOnBackPressedCallback.remove();
        removeObserver();
        // Phones are put back to portrait on leaving; tablets are left with no fixed orientation.
        if(!ScreenUtils.isTablet(requireContext())){
            Optional.ofNullable(getActivity()).ifPresent(activity -> {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            });
        }

        else {
            Optional.ofNullable(getActivity()).ifPresent(activity -> {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            });
        }
        mBinding = null;

        // The recorder is recycled here, after onStop has already stopped any recording.
        StreamRecordClient streamRecordClient = getStreamRecordClient();
        if (streamRecordClient != null) {
            streamRecordClient.recycle();
        }
        super.onDestroyView();
    }

    /**
     * record true refreshes the audio bitrate in the view model and starts recording. For a stop,
     * isShowWarningDialog true asks the user first. false stops at once and closes any warning
     * dialog still open; that is the path taken when the record state LiveData changes.
     */
    private void doRecordingClick(boolean record, boolean isShowWarningDialog) {
        StreamRecordClient streamRecordClient = getStreamRecordClient();
        if (streamRecordClient == null){
            Logger.d(TAG,"doRecordingClick run ,mStreamRecordClient is null");
            return;
        }
        Logger.d(TAG,"doRecordingClick run ,record:"+record);

        if (record) {
            mState.refreshRecordAudioBitrate();
            streamRecordClient.startRecord();
        } else {
            if (isShowWarningDialog) {
                showStopRecordingWarning();
            } else {
                if (mRecordWarnningDialog != null && mRecordWarnningDialog.isShowing()) {
                    mRecordWarnningDialog.dismiss();
                }
                streamRecordClient.stopRecord();
            }
        }
    }

    private void showStopRecordingWarning() {

        // A new dialog per request; only the confirm choice (which == 1) stops the recorder, any
        // other choice leaves it running.
        mRecordWarnningDialog = new WarnningDialog();
        mRecordWarnningDialog.setDialogInterface(which -> {
            if (which == 1) {
                StreamRecordClient streamRecordClient = getStreamRecordClient();
                if (streamRecordClient  != null) {
                    streamRecordClient.stopRecord();
                }
            }
        });
        // showNow adds the dialog synchronously; title, text and button labels are then set on
        // that shown instance.
        mRecordWarnningDialog.showNow(requireActivity().getSupportFragmentManager(), "UVCCameraStopRecordDialog");
        mRecordWarnningDialog
                .setDialogTitle(requireContext().getString(com.lanlefen.director.assistant.R.string.alert_stop_recording_title))
                .setDialogContent(requireContext().getString(com.lanlefen.director.assistant.R.string.alert_stop_recording))
                .setPositiveButtonText(com.lanlefen.director.assistant.R.string.confirm)
                .setNegateButtonText(com.lanlefen.director.assistant.R.string.cancel);
    }

    public StreamRecordClient getStreamRecordClient(){
        return mState.getStreamRecordClient();
    }

    /**
     * The record button's selected state doubles as the recording flag that its click handler
     * reads.
     */
    public void updateRecordingUI(boolean recording) {
        cameraUiContainerBinding.btnCameraRecord.setSelected(recording);
        cameraUiContainerBinding.llRecordTime.setVisibility(recording ? View.VISIBLE : View.GONE);
    }
    public void updateRecordingTime(long recordTimeMs) {
        // Milliseconds become whole seconds with the fraction dropped by the int cast, e.g. 61999
        // ms is shown as 61 s.
        cameraUiContainerBinding.tvRecordTime.setText(UIHelper.formatAudioTime((int) (recordTimeMs / 1000f)));
    }

    @Override
    public void onDestroy() {
        // doBack(false) stops SRT and logs out without touching navigation, since the fragment is
        // already going away.
        doBack(false);
        super.onDestroy();
    }
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Format strings are reloaded because resources may differ after the change. The view
        // model gets the new display rotation on every change, even without an orientation flip.
        mFocusValueFormat = getString(com.lanlefen.director.assistant.R.string.focus_delta_value);
        mSrtUrlFormat = getString(com.lanlefen.director.assistant.R.string.srt_url);
        mFpsFormat = getString(com.lanlefen.director.assistant.R.string.fps);
        int displayRotationInt = getDefaultDisplayRotationInt();
        mState.onDisplayRotationChange(displayRotationInt);


        Logger.i(TAG,"onConfigurationChanged run newConfig orientation:"+newConfig.orientation+" last orientation:"+mCurrentOrientation);

        // Only a real orientation flip rebuilds the overlay. Popups close and recording stops
        // first. The rebuild runs 200 ms later, repeats the onViewCreated setup plus the
        // lens-switch listener, then replays state. mCurrentOrientation changes only inside that
        // block, so popups placed before it runs use the old orientation.
        if(mCurrentOrientation != newConfig.orientation){
            Log.i(TAG, "onConfigurationChanged rebind ui" );
            dismissPopupWindow();
            stopStreamRecord();
            ThreadUtils.runOnUiThreadDelayed(() -> {
                updateCameraLensSelectPopupWindowLayout();
                updateCameraControlUi(true);
                initSwitchCameraLensEvent();
                bindControlButton();
                initShowPhoneInfo();
                int orientation = newConfig.orientation;
                resetLayoutParam(orientation);
                configurationChangedUpdateUI();
                mCurrentOrientation = newConfig.orientation;

            }, 200);
        }

    }

    /**
     * Replays view-model state onto the freshly inflated overlay, because LiveData observers do
     * not redeliver values they already sent. Must run after the overlay is rebuilt.
     */
    private void configurationChangedUpdateUI() {
        if(!ScreenUtils.isTablet(requireContext()) && !isScreenUserLocked()){
            Optional.ofNullable(getActivity()).ifPresent(activity -> {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            });
        }
        // Same custom camera state codes as the observer in addObserver: 6 disables the controls,
        // 4 enables and binds them, 2 binds the use cases to the preview.
        int cameraState = mState.getCustomCameraStateLiveData().getValue();
        Log.d(TAG, "getCustomCameraLiveData onChanged:" + cameraState);
        switch (cameraState) {
            case 6:
                onCameraClosing();
                break;
            case 4:
                onCameraOpened();
                break;
            case 2:
                mState.bindCameraUseCases(mBinding.viewFinder,getViewLifecycleOwner());
                break;

            default:
                break;
        }

        String title = mState.getCameraTitleLiveData().getValue();

        updateCameraTitle(title);
        Logger.d(TAG, "configurationChangedUpdateUI title "+title);

        // Each display flag is unboxed with a false default, so an unset LiveData hides its
        // element.
        Boolean showName = mState.getShowCameraNameLiveData().getValue();
        boolean showCameraName = SafeCastUtils.unbox(showName, false);
        Logger.d(TAG, "configurationChangedUpdateUI showCameraName "+showCameraName);

        cameraUiContainerBinding.tvSrtUrl.setVisibility(SafeCastUtils.unbox(showName, false) ? View.VISIBLE : View.GONE);
        Boolean showResolution = mState.getShowResolutionLiveData().getValue();
        boolean showResolution1 = SafeCastUtils.unbox(showResolution, false);
        Logger.d(TAG, "configurationChangedUpdateUI showResolution "+showResolution1);
        cameraUiContainerBinding.captureResolution.setVisibility(showResolution1 ? View.VISIBLE : View.GONE);
        Boolean showTally = mState.getShowTallyLiveData().getValue();
        boolean showTally1 = SafeCastUtils.unbox(showTally, false);
        Logger.d(TAG, "configurationChangedUpdateUI showTallyLight "+showTally1);
        showTallyLight(showTally1);
        Boolean showPtz = mState.getShowPtzLiveData().getValue();
        boolean showPtz1 = SafeCastUtils.unbox(showPtz, false);
        Logger.d(TAG, "configurationChangedUpdateUI showFloatPtz "+showPtz1);
        showFloatPtz(showPtz1);
        Boolean showAudio = mState.getShowAudioLiveData().getValue();
        boolean showAudio1 = SafeCastUtils.unbox(showAudio, false);
        Logger.d(TAG, "configurationChangedUpdateUI showVolumeMeter "+showAudio1);
        showVolumeMeter(showAudio1);
        Boolean showPerformance = mState.getShowPerformanceLiveData().getValue();
        boolean showPerformance1 = SafeCastUtils.unbox(showPerformance, false);
        Boolean showCameraInfo = mState.getShowCameraInfoLiveData().getValue();
        boolean showCameraInfo1 = SafeCastUtils.unbox(showCameraInfo, false);
        Logger.d(TAG, "configurationChangedUpdateUI showPerformance "+showPerformance1+" showCameraInfo "+showCameraInfo1);
        showCameraInfoPerformance(showPerformance1, showCameraInfo1);

        Integer lens = mState.getDMSelectorCameraLensLiveData().getValue();
        int cameraLens = SafeCastUtils.unbox(lens, -1);
        Logger.d(TAG, "configurationChangedUpdateUI cameraLens "+cameraLens);

        // Camera, SRT and session replays come last because they use the overlay views set up
        // above.
        configurationChangedCameraState();
        configurationChangedSrt();
        configurationChangedUpdateTcpServer();
        isFirstBindCamera = false;
    }

    /**
     * Replays the lens list, the facing and the torch state; the torch button is hidden for the
     * front lens and shown for any other facing.
     */
    private void configurationChangedCameraState() {
        List<Integer> cameraLens = mState.getCameraLensLiveData().getValue();
        updateCameraLens(cameraLens);

        Integer cameraLensFacing = mState.getCameraLensFacingLiveData().getValue();
        Log.d(TAG, "configurationChangedCameraState onChanged lensFacing:" + cameraLensFacing);
        updateCameraLensFacing(cameraLensFacing);

        if(cameraLensFacing == CameraSelector.LENS_FACING_FRONT){
            updateCameraTorchStateVisibility(View.GONE);
        }else {
            updateCameraTorchStateVisibility(View.VISIBLE);
        }

        int torchState = mState.getTorchStateLiveData().getValue();

        Log.d(TAG, "getTorchState onChanged: ,TorchState:" + torchState);
        updateCameraTorchState(torchState);
    }

    /**
     * Feeds the current SRT state through the same handling the SRT observer applies.
     */
    private void configurationChangedSrt() {
        updateSrtPeerConnect(mState.getSrtPeerConnectLiveData().getValue());
    }
    /**
     * 1 means connected: audio and video encoding start and the encode parameters for the current
     * quality are applied. Any other value stops both encoders and schedules mState.reconnectSrt
     * after 1 s. Outside cloud mode with a non-zero last login code, no retry is scheduled.
     */
    private void updateSrtPeerConnect(int srtConnectivity) {
        Log.d(TAG, "onChanged: ,srtConnectivity:" + srtConnectivity);

        if (srtConnectivity != 1) {
            mState.stopAudioEncodePro();
            mState.stopEncode();
            // E.g. not in cloud mode with login code 2012: no retry; in cloud mode, or with no
            // login result yet, the retry always goes out.
            boolean bTrySrtReconnect = true;
            if (!mState.isSrtCloud()) {
                Result value = mState.getLoginResult().getValue();
                if (value != null) {
                    if (value.code != 0) {
                        bTrySrtReconnect = false;
                    }
                }
            }
            Log.d(TAG, "onChanged: ,srtConnectivity:" + srtConnectivity + ",bTrySrtReconnect:" + bTrySrtReconnect);
            if (!bTrySrtReconnect) {
                return;
            }
            mUIHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mState.reconnectSrt();
                }
            }, SRT_RECONNECT_DELAY_MS);
        } else if (srtConnectivity == 1) {
            mState.startAudioEncodePro();
            mState.beginEncode();
            MobileCameraQuality mobileCameraQuality = mState.getAppropriateMobileCameraQuality();
            applyVideoEncodeParameter(mobileCameraQuality);
        }
    }

    /**
     * Replays session results. Unlike the login observer, code 0 sends no new info request here,
     * so a rotation does not resend requests. 2012 and 2013 leave with a toast. Any other code
     * shows the overlay, stops SRT and logs in again.
     */
    private void configurationChangedUpdateTcpServer() {
        Result loginStatusResult = mState.getLoginResult().getValue();
        if (loginStatusResult != null) {
            Log.d(TAG, "getLoginResult onChanged: " + loginStatusResult);
            switch (loginStatusResult.code) {
                case 0:
                    break;
                case 2012:// 相机被占用
                case 2013:
                    // 产品不匹配
                    doBack();
                    if (loginStatusResult.code == 2012) {
                        ToastUtils.showShort(com.lanlefen.director.assistant.R.string.camera_occupied, 0);
                    } else {
                        ToastUtils.showShort(com.lanlefen.director.assistant.R.string.login_error_product_mismatch, 0);
                    }
                    break;
                default:
                    addReconnectTcpLoadingUI();
                    mState.stopSrt();
                    mState.login();
                    break;
            }
        }

        // Any stored info result means the login flow finished, so the reconnect overlay is
        // removed.
        Result<MobileCameraInfo> requestResult = mState.getRequestInfoResult().getValue();
        if (requestResult != null) {
            //请求请求摄像头信息成功(流程完成)
            removeReconnectTcpLoadingUI();
        }
        MobileCameraMicMute micMuteResult = mState.getMobileCameraMicMuteLiveData().getValue();
        if (micMuteResult != null) {
            Log.d(TAG, "getMobileCameraMicMuteLiveData onChanged:" + micMuteResult);
            boolean micMute = false;
            micMute = micMuteResult.micMute != 0;
            // If applying the requested mute fails, the view model is given the opposite value,
            // e.g. a requested 0 becomes 1.
            if (!setMicMute(micMute)) {
                // 设置失败，恢复原状态
                int m = micMuteResult.micMute != 0 ? 0 : 1;
                mState.setMicMute(m);
            }
        }
        MobileCameraQuality resolutionResult = mState.getMobileCameraQualityLiveData().getValue();
        if  (resolutionResult!= null) {
            Log.d(TAG, "getMobileCameraQualityLiveData onChanged:" + resolutionResult);
            setCameraResolutionQuality(resolutionResult);
            MobileCameraQuality mobileCameraQuality = mState.getAppropriateMobileCameraQuality();
            applyVideoEncodeParameter(mobileCameraQuality);
        }

        MobileCameraStatus mobileCameraStatusResult = mState.getMobileCameraStatusLiveData().getValue();
        if  (mobileCameraStatusResult!= null) {
            Log.d(TAG, "getMobileCameraStatusLiveData onChanged:" + mobileCameraStatusResult);
            updateStreamPeerStatus(mobileCameraStatusResult.isPreview(), mobileCameraStatusResult.isStreaming());
        }
    }

    /**
     * Each popup is closed only if it exists and is showing.
     */
    private void dismissPopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        if (mCameraParameterSettingPopup != null && mCameraParameterSettingPopup.isShowing()) {
            mCameraParameterSettingPopup.dismiss();
        }
        if (mScreenInfoSettingPopupWindow != null && mScreenInfoSettingPopupWindow.isShowing()) {
            mScreenInfoSettingPopupWindow.dismiss();
        }
    }

    /**
     * A null lock value counts as unlocked.
     */
    private boolean isScreenUserLocked(){
        return Boolean.TRUE.equals(mState.getScreenOrientationLockedState().getValue());
    }
    /**
     * Registers every observer on the view lifecycle. On a phone that is not locked, the activity
     * may follow the sensor in any direction; tablets keep their current setting.
     */
    private void addObserver() {
        Logger.d(TAG,"addObserver run start.");
        if(!ScreenUtils.isTablet(requireContext()) && !isScreenUserLocked()){
            Optional.ofNullable(getActivity()).ifPresent(activity -> {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            });
        }

        // 摄像头标题变化
        mState.getCameraTitleLiveData().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String title) {
                updateCameraTitle(title);
            }
        });

        // 自定义的cameraProvider绑定或完成解绑
        mState.getCustomCameraStateLiveData().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer cameraState) {
                Log.d(TAG, "getCustomCameraLiveData onChanged:" + cameraState);
                switch (cameraState) {
                    case 6:
                        onCameraClosing();
                        break;
                    case 4:
                        onCameraOpened();
                        break;
                    case 2:
                        mState.bindCameraUseCases(mBinding.viewFinder,getViewLifecycleOwner());
                        break;

                    default:
                        break;
                }
            }
        });
        // Each display-flag observer stores its value under the preference key initShowPhoneInfo
        // reads, then shows or hides its part of the overlay.
        mState.getShowCameraNameLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isShow) {
                Logger.d(TAG, "getShowCameraNameLiveData onChanged:" + isShow);
                SharedPreferencesUtils.putBoolean(requireContext(), "key_camera_name", isShow);
                cameraUiContainerBinding.tvSrtUrl.setVisibility(SafeCastUtils.unbox(isShow, false) ? View.VISIBLE : View.GONE);
            }
        });
        mState.getShowResolutionLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isShow) {
                SharedPreferencesUtils.putBoolean(requireContext(), "key_resolution", isShow);
                cameraUiContainerBinding.captureResolution.setVisibility(SafeCastUtils.unbox(isShow, false)? View.VISIBLE : View.GONE);
            }
        });
        // Performance and camera info share one panel, so each of the two observers also passes
        // the other flag's current value.
        mState.getShowPerformanceLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isShow) {
                SharedPreferencesUtils.putBoolean(requireContext(),"key_performance",isShow);
                showCameraInfoPerformance(isShow, SafeCastUtils.unbox(mState.getShowCameraInfoLiveData().getValue(), false));
            }
        });
        mState.getShowTallyLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isShow) {
                SharedPreferencesUtils.putBoolean(requireContext(),"key_tally",isShow);
                showTallyLight(SafeCastUtils.unbox(isShow, false));
            }
        });
        mState.getShowPtzLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isShow) {
                SharedPreferencesUtils.putBoolean(requireContext(),"key_ptz",isShow);
                showFloatPtz(SafeCastUtils.unbox(isShow, false));
            }
        });
        mState.getShowAudioLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isShow) {
                SharedPreferencesUtils.putBoolean(requireContext(),"key_audio",isShow);
                showVolumeMeter(SafeCastUtils.unbox(isShow, false));
            }
        });
        mState.getShowCameraInfoLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isShow) {
                SharedPreferencesUtils.putBoolean(requireContext(),"key_camera_info",isShow);
                showCameraInfoPerformance(SafeCastUtils.unbox(mState.getShowPerformanceLiveData().getValue(),false),isShow);
            }
        });

        // 切换摄像头
        mState.getDMSelectorCameraLensLiveData().observe(getViewLifecycleOwner(), cameraLens -> {
            // -1是无效lens
            int facing =SafeCastUtils.unbox(cameraLens, -1);
            // A remote lens request is dropped when it is invalid (-1 or null), when it matches
            // the lens in use, or when it is neither back nor front. Otherwise the lens is
            // switched and the capture format is checked for it, which may toast a warning.
            if(facing<0){
                return;
            }
            if(mState.getCameraConfig().getLensFacing() == facing){
                return;
            }
            if(!(facing ==CameraSelector.LENS_FACING_BACK||facing==CameraSelector.LENS_FACING_FRONT)){
                return;
            }
            mState.selectCameraLensFacing(mBinding.viewFinder,getViewLifecycleOwner(),facing);
            MobileCameraQuality mobileCameraQuality = mState.getAppropriateMobileCameraQuality();

            checkSupportCameraCaptureFormat(facing,mobileCameraQuality);
        });

        mState.getLowPowerNotifyLiveData().observe(getViewLifecycleOwner(), new Observer<LowPowerNotify>() {
            @Override
            public void onChanged(LowPowerNotify lowPowerNotify) {
                // Null notifications are ignored.
                if (lowPowerNotify == null) {
                    return;
                }
                showLowBatteryNoticeDialog(lowPowerNotify);
            }
        });

        // UI updates go through ThreadUtils.runOnUiThread so they run on the main thread whichever
        // thread the recorder calls from; the status is sent to the TCP client directly. onStop
        // hands its result both to toastError and to the status as the error code.
        mState.setRecordingCallback(new StreamRecordClient.Callback() {
            @Override
            public void onStop(Throwable t, int result) {
                ThreadUtils.runOnUiThread(() -> {
                    updateRecordingUI(false);
                    updateRecordingTime(0);
                    toastError(result);
                });
                TcpClientManager instance = TcpClientManager.getInstance();
                if (instance != null) {
                    String cameraId = instance.getMobileCameraId();
                    instance.sendToDMCameraRecordStatus(compopseRecordStatus(cameraId,false,0,result));
                }
            }

            @Override
            public void onStart() {
                ThreadUtils.runOnUiThread(() -> {
                    updateRecordingUI(true);
                });
                TcpClientManager instance = TcpClientManager.getInstance();
                if (instance != null) {
                    String cameraId = instance.getMobileCameraId();
                    instance.sendToDMCameraRecordStatus(compopseRecordStatus(cameraId, true, 0,0));
                }
            }

            @Override
            public void onRecording(long time) {
                ThreadUtils.runOnUiThread(() -> {
                    updateRecordingTime(time);
                });
                TcpClientManager instance = TcpClientManager.getInstance();
                if (instance != null) {
                    String cameraId = instance.getMobileCameraId();
                    instance.sendToDMCameraRecordStatus(compopseRecordStatus(cameraId, true, time, 0));
                }
            }
        });

        // A record state change from the view model starts or stops recording without the
        // confirmation dialog; null counts as false.
        mState.getRecordStateLiveData().observe(getViewLifecycleOwner(), recording -> {
            doRecordingClick(SafeCastUtils.unbox(recording,false),false);

        });
        // Locking pins the activity to the landscape or portrait orientation it is in now;
        // unlocking lets the sensor choose again. The button's activated state mirrors the lock,
        // and its click handler reads it.
        mState.getScreenOrientationLockedState().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean locked) {
                Boolean unbox = SafeCastUtils.unbox(locked,false);
                cameraUiContainerBinding.ivScreenLockedMode.setActivated(unbox);

                if(unbox){
                    Optional.ofNullable(getActivity()).ifPresent(activity -> {
                        if(BaseFragment.isOrientationLandscape(requireContext())){
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }else {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    });
                }else {
                    Optional.ofNullable(getActivity()).ifPresent(activity -> {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                    });
                }
             }
        });
        // Camera, SRT and session observers are registered after the display flags.
        addCameraStateObserver();
        addSrtObserver();
        addTcpServerObserver();
    }

    /**
     * Maps a recorder stop result to a toast: 0 is the saved message, 1 to 4 are the file, disk,
     * too-short and permission messages. Any other code leaves the message empty, so nothing is
     * shown.
     */
    private void toastError(int result) {
        String message = "";
        switch (result) {
            case 1:
                message = mActivity.getString(com.lanlefen.director.assistant.R.string.record_file_limit);
                break;
            case 2:
                message = mActivity.getString(com.lanlefen.director.assistant.R.string.record_disk_limit);
                break;
            case 3:
                message = mActivity.getString(com.lanlefen.director.assistant.R.string.toast_record_less_than_1s);
                break;
            case 4:
                message = mActivity.getString(com.lanlefen.director.assistant.R.string.record_permission_limit);
                break;
            case 0:
                message = mActivity.getString(com.lanlefen.director.assistant.R.string.album_save_success);
                break;
        }
        if (!TextUtils.isEmpty(message)) {
            UIHelper.showCenterToast( message);
        }
    }

    /**
     * Removes the session, camera and SRT observers; the others, such as the display flags, are
     * bound to the view lifecycle and end with it.
     */
    private void removeObserver() {
        mState.getSrtPeerConnectLiveData().removeObservers(getViewLifecycleOwner());
        mState.getCustomCameraStateLiveData().removeObservers(getViewLifecycleOwner());
        mState.getCameraLensLiveData().removeObservers(getViewLifecycleOwner());
        mState.getCameraLensFacingLiveData().removeObservers(getViewLifecycleOwner());
        mState.getCameraStateLiveData().removeObservers(getViewLifecycleOwner());
        mState.getTorchStateLiveData().removeObservers(getViewLifecycleOwner());

        mState.getCameraTitleLiveData().removeObservers(getViewLifecycleOwner());
        mState.getMobileCameraMicMuteLiveData().removeObservers(getViewLifecycleOwner());
        mState.getMobileCameraStatusLiveData().removeObservers(getViewLifecycleOwner());
        mState.getMobileCameraQualityLiveData().removeObservers(getViewLifecycleOwner());
        mState.getMobileCameraRemoveLiveData().removeObservers(getViewLifecycleOwner());
        mState.getLoginResult().removeObservers(getViewLifecycleOwner());
        mState.getRequestInfoResult().removeObservers(getViewLifecycleOwner());
        mState.getAFLockedLiveData().removeObservers(getViewLifecycleOwner());

    }

    private void addCameraStateObserver() {
        // 绑定摄像头数据变化
        mState.getCameraLensLiveData().observe(getViewLifecycleOwner(), new Observer<List<Integer>>() {
            @Override
            public void onChanged(List<Integer> cameraLens) {
                updateCameraLens(cameraLens);
            }
        });

        mState.getCameraLensFacingLiveData().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer lensFacing) {
                Log.d(TAG, "getCameraLensFacing onChanged: ,lensFacing:" + lensFacing+" "+System.identityHashCode(mState));
                updateCameraLensFacing(lensFacing);
                if(lensFacing == CameraSelector.LENS_FACING_FRONT){
                    updateCameraTorchStateVisibility(View.GONE);
                }else {
                    updateCameraTorchStateVisibility(View.VISIBLE);
                }

            }
        });

        // Whatever the locked value, both AF-lock indicators are hidden here; showFocusFrame is
        // what shows them.
        mState.getAFLockedLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean locked) {
                cameraUiContainerBinding.tvAFLockedText.setVisibility(View.GONE);
                cameraUiContainerBinding.ivFocusFrameLocked.setVisibility(View.GONE);
            }
        });

        mState.getTorchStateLiveData().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer torchState) {
                Log.d(TAG, "getTorchState onChanged: ,TorchState:" + torchState);
                updateCameraTorchState(torchState);
            }
        });
        // These two observers only log the camera state and the preview stream state.
        mState.getCameraStateLiveData().observe(getViewLifecycleOwner(), new Observer<CameraState.Type>() {
            @Override
            public void onChanged(CameraState.Type cameraState) {
                Log.d(TAG, "getCameraStateLiveData onChanged: " + cameraState);
                switch (cameraState) {
                    case OPEN:

                        break;
                    case OPENING:
                        break;
                }
            }
        });

        mBinding.viewFinder.getPreviewStreamState().observe(getViewLifecycleOwner(), new Observer<PreviewView.StreamState>() {
            @Override
            public void onChanged(PreviewView.StreamState streamState) {
                switch (streamState) {
                    case STREAMING:
                        break;
                    case IDLE:
                        break;
                }
                Log.d(TAG, "getPreviewStreamState onChanged streamState:" + streamState);
            }
        });
        // White balance, ISO and autofocus changes reach the settings popup only while it is
        // showing; otherwise the next stats refresh reads them.
        mState.getWbModeLiveData().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer mode) {
                if ( mCameraParameterSettingPopup != null && mCameraParameterSettingPopup.isShowing()) {
                    mCameraParameterSettingPopup.notifyWhiteBalanceModeChanged(mode);
                }
            }
        });

        mState.getShowToastLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                cameraUiContainerBinding.tvToast.setVisibility(show ?View.VISIBLE : View.GONE);
            }
        });
        mState.getToastContentLiveData().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String content) {
                cameraUiContainerBinding.tvToast.setText(content);
            }
        });
        mState.getAutoFocusLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean autoFocus) {
                if ( mCameraParameterSettingPopup != null && mCameraParameterSettingPopup.isShowing()) {
                    mCameraParameterSettingPopup.notifyAutoFocusChanged(autoFocus);
                }
            }
        });

        // Exposure needs no immediate handling; updateFloatInfo reads it on its 3 s cycle.
        mState.getExposureValueLiveData().observe(getViewLifecycleOwner(), new Observer<Double>() {
            @Override
            public void onChanged(Double ev) {
            }
        });
        mState.getIsoValueLiveData().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer iso) {
                if ( mCameraParameterSettingPopup != null && mCameraParameterSettingPopup.isShowing()) {
                    mCameraParameterSettingPopup.notifyISOProgressChanged(iso);
                }
            }
        });
        mState.getAutoIsoLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean autoIso) {
                if ( mCameraParameterSettingPopup != null && mCameraParameterSettingPopup.isShowing()) {
                    mCameraParameterSettingPopup.notifyAutoISOChanged(autoIso);
                }
            }
        });

    }

    /**
     * Installs the zoom slider drag handler. While the slider is held off centre, a 50 ms timer
     * applies zoom steps whose speed grows with the drag distance. The views snap back on release.
     */
    private void initCameraFocusControlEvent() {
        MoveTouchListener mIvSliderTouchListener = new MoveTouchListener(getContext(), new MoveTouchListener.Callback() {
            private float initY = 0;
            private int viewHeight = 0;
            private int parentHeight = 0;
            private float mNewTranslationY = 0;
            private float minSliderLastTranslationY;
            private float maxSliderLastTranslationY;
            private float mRate;
            private Timer mTimer;
            // 20 refreshes a second gives a 50 ms period; mMaxRate 3 is the rate reached at the
            // top bound.
            private int mRefreshCountInPerSecond = 20;
            private long mRefreshPeriodInMs = (long) (1 * 1000f / mRefreshCountInPerSecond);
            private double mMaxRate = 3;//最大倍速
            private TimerTask mTimerTask = null;

            @Override
            public boolean onDown(View v, MotionEvent e) {
                // Records the drag bounds as translations: min moves the slider to the top of its
                // parent, max to the bottom. E.g. parent 600 px, slider at y 250 and 100 high: min
                // -250, max 250. Any timer from an earlier drag is stopped.
                initY = v.getY();
                viewHeight = v.getHeight();
                parentHeight = cameraUiContainerBinding.sliderParent.getHeight();
                minSliderLastTranslationY = - initY;
                maxSliderLastTranslationY = parentHeight - initY - viewHeight;
                mNewTranslationY = 0;
                Log.d(TAG, "MoveTouchListener 1111 onDown" + ",initY:" + initY +",viewHeight:"+viewHeight+",parentHeight:"+parentHeight
                        +",minSliderLastTranslationY:"+minSliderLastTranslationY +",maxSliderLastTranslationY:"+maxSliderLastTranslationY);
                stopTimer();
                return true;
            }

            @Override
            public boolean onTranslate(View v, MotionEvent e, float translationX, float translationY) {
                // newLastTranslationY is where the slider would go; mNewTranslationY sums the raw
                // drag and only detects when the finger is past the bounds.
                float lastTranslationY = cameraUiContainerBinding.ivSlider.getTranslationY();
                float newLastTranslationY = lastTranslationY + translationY;
                //注意：计算出滑动后的新位置时，再判断是否超出最小值或最大值
                float lastNewTranslationY = mNewTranslationY;
                mNewTranslationY += translationY;


                // If the raw drag was already past a bound before this move and still is, the move
                // is ignored; the slider follows again only once the drag comes back inside. A
                // move that first crosses a bound is applied and clamped below.
                int overFlow = 0 ;//大于0，上面溢出，小于0下面溢出，等于0不溢出
                if (Float.compare(mNewTranslationY,minSliderLastTranslationY)<0){
                    if (Float.compare(lastNewTranslationY,minSliderLastTranslationY)<0){
                        overFlow = 1;
                    }else {
                        overFlow = 0;
                    }
                }else if (Float.compare(mNewTranslationY,maxSliderLastTranslationY)>0){
                    if (Float.compare(lastNewTranslationY,maxSliderLastTranslationY)>0){
                        overFlow = -1;
                    }else {
                        overFlow = 0;
                    }
                }
                if (overFlow!=0){
                    return true;
                }
                //计算出新位置后，判断是否超出最小值或最大值，若超出则将数值矫正到最小值或最大值
                if (Float.compare(newLastTranslationY,minSliderLastTranslationY)<0){
                    newLastTranslationY = minSliderLastTranslationY;
                    translationY = newLastTranslationY-lastTranslationY;
                }else if (Float.compare(newLastTranslationY,maxSliderLastTranslationY)>0){
                    newLastTranslationY = maxSliderLastTranslationY;
                    translationY = newLastTranslationY-lastTranslationY;
                }

                // Rate grows exponentially with distance: (3+1)^(|t|/initY) − 1, positive when
                // dragged up and negative when dragged down. With initY 250: t −125 gives 4^0.5 −
                // 1 = 1, t −250 gives 3, t 125 gives −1.
                mRate = (float) ((Math.pow(mMaxRate+1,(Math.abs(newLastTranslationY)/initY))-1))*(newLastTranslationY>0?-1:1);
             // startTimer creates the timer only once per drag, so further moves just change
             // mRate.
             startTimer();

                if (cameraUiContainerBinding.llFocusValueParent.getVisibility()!= View.VISIBLE){
                    cameraUiContainerBinding.llFocusValueParent.setVisibility(View.VISIBLE);
                }

                cameraUiContainerBinding.viewTop.setTranslationY(newLastTranslationY);
                cameraUiContainerBinding.viewBottom.setTranslationY(newLastTranslationY);
                cameraUiContainerBinding.ivSlider.setTranslationY(newLastTranslationY);

                float currentTranslationY = cameraUiContainerBinding.llFocusValueParent.getTranslationY();
                cameraUiContainerBinding.llFocusValueParent.setTranslationY(currentTranslationY+translationY);

                return true;
            }

            @Override
            public boolean onUp(View v, MotionEvent e) {
                Log.d(TAG, "MoveTouchListener 1111 onUp");
                // Release resets every translated view, hides the value label and stops the timer.
                cameraUiContainerBinding.viewTop.setTranslationY(0);
                cameraUiContainerBinding.viewBottom.setTranslationY(0);
                cameraUiContainerBinding.ivSlider.setTranslationY(0);
                cameraUiContainerBinding.llFocusValueParent.setTranslationY(0);
                cameraUiContainerBinding.llFocusValueParent.setVisibility(View.GONE);
                mNewTranslationY  =0;
                stopTimer();
                return true;
            }
            // The task runs on the Timer's own thread. It skips a zero rate and zooms by one
            // twentieth of the rate per tick, so mRate is change per second. The label update is
            // posted to the main-thread handler.
            private void startTimer() {
                if (mTimer == null) {
                    mTimerTask = new TimerTask() {
                        @Override
                        public void run() {
                            if (Float.compare(mRate , 0) == 0){
                                return;
                            }
                            float zoomStep = mRate/mRefreshCountInPerSecond;
                            float focusValue = mState.startZoomCamera(zoomStep,true);
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    updateCameraFocusState(mRate,focusValue);
                                }
                            });
                        }
                    };
                    mTimer = new Timer();
                    mTimer.schedule(mTimerTask, 0, mRefreshPeriodInMs);
                }
            }
            // Does nothing when no timer exists; both references are cleared so the next drag
            // starts a new timer.
            private void stopTimer() {
                if (mTimerTask != null) {
                    mTimerTask.cancel();
                    mTimerTask = null;
                }
                if (mTimer != null) {
                    mTimer.purge();
                    mTimer.cancel();
                    mTimer = null;
                }
            }

        });
        cameraUiContainerBinding.ivSlider.setOnTouchListener(mIvSliderTouchListener);
    }

    /**
     * Rebuilds the overlay, removing the old one before inflating a new one into the preview root.
     * On the first build (isRebind false), controls start disabled until the camera reports open;
     * after a rotation the replay sets their state. Only the back and mic listeners are bound
     * here.
     */
    private void updateCameraControlUi(boolean isRebind){
        Logger.i(TAG, "updateCameraControlUi: enter");
        mFpsFormat = getString(com.lanlefen.director.assistant.R.string.fps);
        mFocusValueFormat = getString(com.lanlefen.director.assistant.R.string.focus_delta_value);
        mSrtUrlFormat = getString(com.lanlefen.director.assistant.R.string.srt_url);
        mStrMicOpenFailedTip = getString(com.lanlefen.director.assistant.R.string.mic_open_failed);
        if(cameraUiContainerBinding!=null&&cameraUiContainerBinding.getRoot()!=null){
            mBinding.getRoot().removeView(cameraUiContainerBinding.getRoot());
        }

        cameraUiContainerBinding = CameraUiContainerBinding.inflate(LayoutInflater.from(getContext()), mBinding.getRoot(),true);
        cameraUiContainerBinding.tvSrtUrl.setStroke(Color.argb(51, 0, 0, 0), SizeUtils.dp2px(1));
       // The meter's max is the dB span from AudioUtils, matching the progress that
       // refreshMeterProgressUI computes.
       int max = AudioUtils.getDBDelta();
        cameraUiContainerBinding.pbVolumeMeter.setMax(max);

         mHeaderVolumeMeterBar = new HeaderVolumeMeterBar(cameraUiContainerBinding.vgAllAudioMixer);
        mHeaderVolumeMeterBar.onViewAttachedToWindow();

        if (!isRebind){
            enableCameraControlUI(false);
        }
        initBackEvent();
        initSwitchMicEvent();

        // In SRT cloud mode the mic always starts unmuted, both in the view model and on the
        // device.
        if(mState.isSrtCloud()){
            mState.setMicMute(0);
            setMicMute(false);
        }

        Logger.i(TAG, "updateCameraControlUi: exit");
    }

    /**
     * Sets the record button and time row from the recorder; with no recorder both show the
     * not-recording state.
     */
    private void initRecordTimeUI() {
        StreamRecordClient streamRecordClient = getStreamRecordClient();
        if (streamRecordClient != null) {
            cameraUiContainerBinding.btnCameraRecord.setSelected(streamRecordClient.isRecording());
            cameraUiContainerBinding.llRecordTime.setVisibility(streamRecordClient.isRecording() ? View.VISIBLE : View.GONE);
        } else {
            cameraUiContainerBinding.btnCameraRecord.setSelected(false);
            cameraUiContainerBinding.llRecordTime.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps at most one reconnect overlay by removing the previous one before inflating; its
     * cancel button leaves the page through doBack.
     */
    private void addReconnectTcpLoadingUI(){
        if(mLayoutReconnectTcpServerBinding!=null&&mLayoutReconnectTcpServerBinding.getRoot()!=null) {
            mBinding.getRoot().removeView(mLayoutReconnectTcpServerBinding.getRoot());
        }
        mLayoutReconnectTcpServerBinding = LayoutReconnectTcpServerBinding.inflate(LayoutInflater.from(getContext()), mBinding.getRoot(),true);
        mLayoutReconnectTcpServerBinding.tvCancel.setEnabled(true);
        mLayoutReconnectTcpServerBinding.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBack();
            }
        });

    }
    private void removeReconnectTcpLoadingUI(){
        if(mLayoutReconnectTcpServerBinding!=null&&mLayoutReconnectTcpServerBinding.getRoot()!=null){
            mBinding.getRoot().removeView(mLayoutReconnectTcpServerBinding.getRoot());
        }
    }


    /**
     * Inflates the lens chooser layout. Its items use the activated state as "already selected",
     * so tapping the active item only dismisses the popup. Choosing the front lens also clears the
     * AF lock.
     */
    private void updateCameraLensSelectPopupWindowLayout() {
        try {
            mLayoutCameraLensBinding = LayoutCameraLensBinding.inflate(getLayoutInflater());
            mLayoutCameraLensBinding.tvBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mPopupWindow!=null){
                        mPopupWindow.dismiss();
                    }
                    if(v.isActivated()){

                    }else {

                        v.setActivated(true);
                        mState.selectCameraLensFacing(mBinding.viewFinder,getViewLifecycleOwner(),CameraSelector.LENS_FACING_BACK);
                        MobileCameraQuality mobileCameraQuality = mState.getAppropriateMobileCameraQuality();
                        checkSupportCameraCaptureFormat(CameraSelector.LENS_FACING_BACK, mobileCameraQuality);
                    }

                }
            });
            mLayoutCameraLensBinding.tvFront.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mPopupWindow!=null){
                        mPopupWindow.dismiss();
                    }

                    if(v.isActivated()){

                    }else {
                        v.setActivated(true);
                        mState.setAFLocked(false);
                        mState.selectCameraLensFacing(mBinding.viewFinder,getViewLifecycleOwner(),CameraSelector.LENS_FACING_FRONT);

                        MobileCameraQuality mobileCameraQuality = mState.getAppropriateMobileCameraQuality();
                        checkSupportCameraCaptureFormat(CameraSelector.LENS_FACING_FRONT, mobileCameraQuality);
                    }

                }
            });
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void initBackEvent() {
        // The back icon asks for confirmation through the disconnect dialog, as the system back
        // does.
        cameraUiContainerBinding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: doBack");
                warningDisconnect();
            }
        });
    }
    private void initSwitchCameraLensEvent() {
        // The switch is marked active while the chooser is open; the popup's dismiss listener
        // clears it.
        cameraUiContainerBinding.ivCameraLensSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setActivated(true);
                showSelectCameraLensFacingPopupWindow( cameraUiContainerBinding.ivCameraLensSwitch);

            }
        });
    }
    private void initSwitchMicEvent() {
        // The mic button is activated while the mic is live (updateMicMute sets it to !micMute),
        // so activated means "mute now". On success the view model stores 1 or 0 and a toast
        // confirms; on failure it stores the opposite. The new value is sent to the remote side
        // only outside cloud mode and only on success.
        cameraUiContainerBinding.ivMicSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean micMute = v.isActivated();
                int setMicMute = micMute ? 1 : 0;
                boolean succeed = setMicMute(micMute);
                if (succeed) {
                    mState.setMicMute(setMicMute);
                    UIHelper.showCenterToast(requireContext().getString(setMicMute != 0 ? com.lanlefen.director.assistant.R.string.toast_mic_mute_off : com.lanlefen.director.assistant.R.string.toast_mic_mute_on));
                } else {

                    // 设置不成功还是需要将状态恢复
                    mState.setMicMute(micMute ? 0 : 1);
                }
                // srt 不需要同步
                if (!mState.isSrtCloud() && succeed) {
                    int m1 = micMute ? 1 : 0;
                    mState.requestSetMobileCameraMicMute(m1);
                }
            }
        });
    }

    private void initTorchEvent() {
        // Activated mirrors the torch (see updateCameraTorchState), so a click asks for the
        // opposite state.
        cameraUiContainerBinding.ivFlashMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.isActivated()) {
                    mState.enableTorch(false);
                } else {
                    mState.enableTorch(true);
                }
            }
        });
    }

    private void initScreenOrientationLock() {
        // Activated mirrors the lock flag; a click asks the view model for the opposite, and the
        // lock observer applies the orientation.
        cameraUiContainerBinding.ivScreenLockedMode.setOnClickListener(v -> {
            boolean activated = v.isActivated();

            if(activated){
                mState.setScreenOrientationLocked(requireContext(),false);
            }else {
                mState.setScreenOrientationLocked(requireContext(),true);
            }
        });
    }


    /**
     * Binds the controls that need an open camera; called from onCameraOpened and undone by
     * deInitCameraControlUiEvent.
     */
    private void initCameraControlUiEvent() {
        initCameraFocusControlEvent();

        initTorchEvent();
        initSwitchCameraLensEvent();
        initScreenOrientationLock();

        // This button only logs the preview size.
        cameraUiContainerBinding.ivCameraInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int width = mBinding.viewFinder.getWidth();
                int height = mBinding.viewFinder.getHeight();

                Log.d(TAG, "ivCameraInfo onClick: ,width:" + width + ",height:" + height);
            }
        });

        // Touch handling for the whole overlay. A tap focuses and a long press focuses and locks,
        // each only if the current lens supports focus. A double tap flips between FIT_CENTER and
        // FILL_CENTER, which also changes how remote focus points are mapped. Zoom gestures are
        // ignored.
        CameraXPreviewViewTouchListener previewViewTouchListener = new CameraXPreviewViewTouchListener(getContext());
        previewViewTouchListener.setCustomTouchListener(new CameraXPreviewViewTouchListener.CustomTouchListener() {
            @Override
            public void zoom(float delta) {

            }

            @Override
            public void click(float x, float y) {
                if(!checkSupportCameraFocus()){
                    return ;
                }
                showFocusFrame(x,y,false);
                mState.startCameraFocus(mBinding.viewFinder, x, y, false);
            }

            @Override
            public void doubleClick(float x, float y) {
                if(mState.isFillCenter()){
                    mState.setFillCenter(false);
                    mBinding.viewFinder.setScaleType(PreviewView.ScaleType.FIT_CENTER);
                }else {
                    mState.setFillCenter(true);
                    mBinding.viewFinder.setScaleType(PreviewView.ScaleType.FILL_CENTER);
                }

            }

            @Override
            public void longClick(float x, float y) {
                if(!checkSupportCameraFocus()){
                    return ;
                }
                showFocusFrame(x,y,true);
                mState.startCameraFocus(mBinding.viewFinder, x, y, true);
            }
        });
        cameraUiContainerBinding.getRoot().setOnTouchListener(previewViewTouchListener);
    }

    /**
     * Clears the listeners bound by initCameraControlUiEvent and closes the lens popup; the back
     * and mic listeners remain.
     */
    private void deInitCameraControlUiEvent() {
        if (cameraUiContainerBinding == null){
            return;
        }
        if (cameraUiContainerBinding.getRoot() != null){
            cameraUiContainerBinding.getRoot().setOnClickListener(null);
            cameraUiContainerBinding.getRoot().setOnTouchListener(null);
        }
        if(cameraUiContainerBinding.ivSlider!=null){
            cameraUiContainerBinding.ivSlider.setOnTouchListener(null);
        }
        if(cameraUiContainerBinding.ivFlashMode!=null){
            cameraUiContainerBinding.ivFlashMode.setOnClickListener(null);
        }
        if(cameraUiContainerBinding.ivCameraLensSwitch!=null){
            cameraUiContainerBinding.ivCameraLensSwitch.setOnClickListener(null);
        }
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * 使可用或不可用
     */
    private void enableCameraControlUI(boolean enabled) {
        // Disabling also clears the lens switch's activated state; enabling leaves it as it is.
        if (cameraUiContainerBinding == null) {
            Log.e(TAG, "enableCameraControlUI: cameraUiContainerBinding==null");
            return;
        }

        if (cameraUiContainerBinding.ivFlashMode != null) {
            cameraUiContainerBinding.ivFlashMode.setEnabled(enabled);
        }

        if (cameraUiContainerBinding.ivSlider != null) {
            cameraUiContainerBinding.ivSlider.setEnabled(enabled);
        }

        if (cameraUiContainerBinding.ivCameraLensSwitch != null) {
            cameraUiContainerBinding.ivCameraLensSwitch.setEnabled(enabled);
            if (!enabled) {
                cameraUiContainerBinding.ivCameraLensSwitch.setActivated(enabled);
            }
        }
    }
    /**
     * A null or empty list disables the switch and closes the chooser. Both lens items are then
     * hidden, and only facings present in the list are shown again, so unknown facings add
     * nothing.
     */
    private void updateCameraLens(List<Integer> cameraLens) {
        if (cameraLens == null || cameraLens.isEmpty()) {
            // 无法获取摄像头信息 关闭popwindow ,清空popwindow内容
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
            // 禁用camera_lens_switch按钮
            if (cameraUiContainerBinding != null) {
                cameraUiContainerBinding.ivCameraLensSwitch.setEnabled(false);
                cameraUiContainerBinding.ivCameraLensSwitch.setActivated(false);
            }
        } else {
            if (cameraUiContainerBinding != null) {
                cameraUiContainerBinding.ivCameraLensSwitch.setEnabled(true);
            }
        }
        if (mLayoutCameraLensBinding == null){
            Log.e(TAG, "updateCameraLens: mLayoutCameraLensBinding==null");
            return;
        }

        mLayoutCameraLensBinding.tvFront.setVisibility(View.GONE);
        mLayoutCameraLensBinding.tvBack.setVisibility(View.GONE);
        if (cameraLens == null) {
            return;
        }
        for (Integer lensFacing : cameraLens) {
            if (lensFacing == CameraSelector.LENS_FACING_FRONT) {
                mLayoutCameraLensBinding.tvFront.setVisibility(View.VISIBLE);
            } else if (lensFacing == CameraSelector.LENS_FACING_BACK) {
                mLayoutCameraLensBinding.tvBack.setVisibility(View.VISIBLE);
            }
        }
    }
    private void updateCameraLensFacing(Integer lensFacing) {
        if (mLayoutCameraLensBinding == null) {
            Log.e(TAG, "updateCameraLensFacing: mLayoutCameraLensBinding==null");
            return;
        }
        // Back or front activates exactly one of the two items; any other facing deactivates both.
        if (lensFacing == CameraSelector.LENS_FACING_BACK) {
            mLayoutCameraLensBinding.tvBack.setActivated(true);
        } else {
            mLayoutCameraLensBinding.tvBack.setActivated(false);
        }

        if (lensFacing == CameraSelector.LENS_FACING_FRONT) {
            mLayoutCameraLensBinding.tvFront.setActivated(true);
        } else {
            mLayoutCameraLensBinding.tvFront.setActivated(false);
        }
    }

    private void updateCameraTorchState(Integer torchState) {
        if (cameraUiContainerBinding == null) {
            Log.e(TAG, "updateCameraTorchState: cameraUiContainerBinding==null");
            return;
        }
        if (cameraUiContainerBinding.ivFlashMode == null) {
            Log.e(TAG, "updateCameraTorchState: cameraUiContainerBinding.ivFlashMode==null");
            return;
        }

        // Any state other than OFF shows the torch as on; null shows it as off.
        if (torchState != null && torchState != TorchState.OFF) {
            cameraUiContainerBinding.ivFlashMode.setActivated(true);
        } else {
            cameraUiContainerBinding.ivFlashMode.setActivated(false);
        }
    }
    private void updateCameraTorchStateVisibility(int visibility) {
        if (cameraUiContainerBinding == null) {
            Log.e(TAG, "updateCameraTorchStateVisibility: cameraUiContainerBinding==null");
            return;
        }
        if (cameraUiContainerBinding.ivFlashMode == null) {
            Log.e(TAG, "updateCameraTorchStateVisibility: cameraUiContainerBinding.ivFlashMode==null");
            return;
        }

        cameraUiContainerBinding.ivFlashMode.setVisibility(visibility);
    }
    private void updateCameraFocusState(float oldFocus,float newFocus) {
        if (cameraUiContainerBinding == null) {
            Log.e(TAG, "updateCameraFocusState: cameraUiContainerBinding==null");
            return;
        }
        if (cameraUiContainerBinding.tvFocusValue == null) {
            Log.e(TAG, "updateCameraFocusState: cameraUiContainerBinding.ivFlashMode==null");
            return;
        }

        // The label combines the current rate and the value the zoom call returned, using
        // mFocusValueFormat.
        String focusValueContent = String.format(mFocusValueFormat, oldFocus, newFocus);
        cameraUiContainerBinding.tvFocusValue.setText(focusValueContent);
    }

    private void updateMicMute(boolean micMute) {
        if (cameraUiContainerBinding == null) {
            Log.e(TAG, "updateMicMute: cameraUiContainerBinding==null");
            return;
        }
        if (cameraUiContainerBinding.ivMicSwitch == null) {
            Log.e(TAG, "updateMicMute: cameraUiContainerBinding.tvSrtUrl==null");
            return;
        }
        // Activated means a live mic, so the icon state is the inverse of the mute flag.
        cameraUiContainerBinding.ivMicSwitch.setActivated(!micMute);
    }

    private void updateCameraTitle(String title) {
        if (cameraUiContainerBinding == null) {
            Log.e(TAG, "updateCameraTitle: cameraUiContainerBinding==null");
            return;
        }
        if (cameraUiContainerBinding.tvSrtUrl == null) {
            Log.e(TAG, "updateCameraTitle: cameraUiContainerBinding.tvSrtUrl==null");
            return;
        }
        cameraUiContainerBinding.tvSrtUrl.setText(title);
    }
    /**
     * Streaming wins over preview; either sets its icon and starts the breathing animation, and
     * makes the icon visible only when the tally flag is on. Neither one hides the icon and stops
     * the animation.
     */
    private void updateStreamPeerStatus(boolean isPreview,boolean isStreaming) {
        if (cameraUiContainerBinding == null) {
            Log.e(TAG, "updateStreamPeerStatus: cameraUiContainerBinding==null");
            return;
        }
        if (cameraUiContainerBinding.ivStreamStatus == null) {
            Log.e(TAG, "updateStreamPeerStatus: cameraUiContainerBinding.ivStreamStatus==null");
            return;
        }
        boolean show = SafeCastUtils.unbox(mState.getShowTallyLiveData().getValue(), false);

        if(isStreaming){
            if(show){
                cameraUiContainerBinding.ivStreamStatus.setVisibility(View.VISIBLE);
            }
            cameraUiContainerBinding.ivStreamStatus.setImageResource(com.lanlefen.director.assistant.R.drawable.icon_streaming);
            startBreathingAnimator();
        }else if(isPreview){
            if(show){
                cameraUiContainerBinding.ivStreamStatus.setVisibility(View.VISIBLE);
            }
            cameraUiContainerBinding.ivStreamStatus.setImageResource(com.lanlefen.director.assistant.R.drawable.icon_preview);
            startBreathingAnimator();
        }else {
            cameraUiContainerBinding.ivStreamStatus.setVisibility(View.GONE);
            stopBreathingAnimator();
        }
    }

    /**
     * Entered when the custom camera state becomes 4: enables and binds the controls, then starts
     * the 3 s stats loop.
     */
    private void onCameraOpened() {
        enableCameraControlUI(true);
        initCameraControlUiEvent();

        if(mCameraXPreviewViewTouchListener == null){
            mCameraXPreviewViewTouchListener = new CameraXPreviewViewTouchListener(getContext());
            mCameraXPreviewViewTouchListener.setCustomTouchListener(new CameraXPreviewViewTouchListener.CustomTouchListener() {
                @Override
                public void zoom(float delta) {
                    mState.startZoomCamera(delta,true);
                }
                @Override
                public void click(float x, float y) {
                    mState.startCameraFocus(mBinding.viewFinder, x, y, false);
                }

                @Override
                public void doubleClick(float x, float y) {
                    float linerZoomScale = 0.5f;
                    mState.startLinerZoomCamera(linerZoomScale);
                }

                @Override
                public void longClick(float x, float y) {
                    mState.startCameraFocus(mBinding.viewFinder, x, y, true);
                }
            });
        }
        mUIHandler.sendEmptyMessage(MSG_UPDATE_PHONE_INFO);
    }
    /**
     * Entered on state 6: disables and unbinds the controls and stops the stats loop.
     */
    private void onCameraClosing() {
        enableCameraControlUI(false);
        deInitCameraControlUiEvent();
        mUIHandler.removeMessages(MSG_UPDATE_PHONE_INFO);
    }

    private void addSrtObserver() {
        // Same handling as updateSrtPeerConnect, applied on each SRT connectivity change.
        mState.getSrtPeerConnectLiveData().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer srtConnectivity) {
                Log.d(TAG, "onChanged: ,srtConnectivity:" + srtConnectivity);

                if (srtConnectivity != 1) {
                    mState.stopAudioEncodePro();
                    mState.stopEncode();
                    boolean bTrySrtReconnect = true;
                    if (!mState.isSrtCloud()) {
                        Result value = mState.getLoginResult().getValue();
                        if (value != null) {
                            if (value.code != 0) {
                                bTrySrtReconnect = false;
                            }
                        }
                    }
                    Log.d(TAG, "onChanged: ,srtConnectivity:" + srtConnectivity + ",bTrySrtReconnect:" + bTrySrtReconnect);
                    if (!bTrySrtReconnect) {
                        return;
                    }
                    mUIHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mState.reconnectSrt();
                        }
                    }, SRT_RECONNECT_DELAY_MS);
                } else if (srtConnectivity == 1) {

                    mState.startAudioEncodePro();

                    mState.beginEncode();
                    MobileCameraQuality mobileCameraQuality = mState.getAppropriateMobileCameraQuality();
                    applyVideoEncodeParameter(mobileCameraQuality);
                }
            }
        });
    }

    private void addTcpServerObserver() {
        mState.getLoginResult().observe(getViewLifecycleOwner(), new Observer<Result>() {
            @Override
            public void onChanged(Result loginStatusResult) {
                Log.d(TAG, "getLoginResult onChanged: " + loginStatusResult);
                // Code 0 requests camera info and status and sets the zoom ratio. 2012 and 2013
                // leave the page with a toast each. Any other code shows the reconnect overlay,
                // stops SRT and logs in again, which reports a new result here.
                switch (loginStatusResult.code) {
                    case 0:
                        mState.requestMobileCameraInfoAndStatus();
                        mState.requestSetMobileCameraZoomRatio();
                        break;
                    case 2012:// 相机被占用
                    case 2013:
                        // 产品不匹配
                        doBack();


                        if (loginStatusResult.code == 2012) {
                            ToastUtils.showShort(com.lanlefen.director.assistant.R.string.camera_occupied, 0);
                        } else {
                            ToastUtils.showShort(com.lanlefen.director.assistant.R.string.login_error_product_mismatch, 0);
                        }
                        break;
                    default:
                        addReconnectTcpLoadingUI();
                        mState.stopSrt();
                        mState.login();
                        break;
                }
            }
        });
        // Any info result, success or not, hides the reconnect overlay.
        mState.getRequestInfoResult().observe(getViewLifecycleOwner(), new Observer<Result<MobileCameraInfo>>() {
            @Override
            public void onChanged(Result<MobileCameraInfo> result) {
                //请求请求摄像头信息成功(流程完成)
                removeReconnectTcpLoadingUI();
            }
        });
        // Any value, true or false, toasts and leaves the page.
        mState.getMobileCameraRemoveLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                //相机被移除
                Log.d(TAG, "getMobileCameraRemoveLiveData onChanged:" + aBoolean);
                ToastUtils.showShort(getString(com.lanlefen.director.assistant.R.string.camera_removed));
                doBack();
            }
        });
        // A remote mute request is applied on the device; if that fails the view model is given
        // the opposite value.
        mState.getMobileCameraMicMuteLiveData().observe(getViewLifecycleOwner(), new Observer<MobileCameraMicMute>() {
            @Override
            public void onChanged(MobileCameraMicMute micMuteResult) {
                Log.d(TAG, "getMobileCameraMicMuteLiveData onChanged:" + micMuteResult);

                boolean micMute = false;
                micMute = micMuteResult.micMute != 0;
                if (!setMicMute(micMute)) {
                    // 设置失败，恢复原状态
                    int m = micMuteResult.micMute == 0 ? 1 : 0;
                    mState.setMicMute(m);
                }
            }
        });
        // A new quality updates the resolution label and reapplies encode settings, which only
        // takes effect while SRT is connected.
        mState.getMobileCameraQualityLiveData().observe(getViewLifecycleOwner(), new Observer<MobileCameraQuality>() {
            @Override
            public void onChanged(MobileCameraQuality mobileCameraQuality) {
                Log.d(TAG, "getMobileCameraQualityLiveData onChanged:" + mobileCameraQuality);
                setCameraResolutionQuality(mobileCameraQuality);
                MobileCameraQuality appropriateMobileCameraQuality = mState.getAppropriateMobileCameraQuality();
                applyVideoEncodeParameter(appropriateMobileCameraQuality);
            }
        });
        mState.getMobileCameraStatusLiveData().observe(getViewLifecycleOwner(), new Observer<MobileCameraStatus>() {
            @Override
            public void onChanged(MobileCameraStatus mobileCameraStatus) {
                Log.d(TAG, "getMobileCameraStatusLiveData onChanged:" + mobileCameraStatus);
                updateStreamPeerStatus(mobileCameraStatus.isPreview(), mobileCameraStatus.isStreaming());
            }
        });

        mState.getMobileCameraFocusControlData().observe(getViewLifecycleOwner(), new Observer<MobileCameraFocusControl>() {
            @Override
            public void onChanged(MobileCameraFocusControl mobileCameraFocusControl) {
                if (cameraUiContainerBinding == null ||cameraUiContainerBinding.getRoot()==null){
                    return;
                }
                if(!checkSupportCameraFocus()){
                    return ;
                }

                int width = cameraUiContainerBinding.getRoot().getWidth();
                int height = cameraUiContainerBinding.getRoot().getHeight();
                Log.d(TAG, "FocusControl  onChanged width: " + width +", height:"+height);
                float centerX = 0;
                float centerY = 0;
                // Maps the remote point (pointX, pointY as fractions) to overlay pixels. In
                // FIT_CENTER the 16:9 picture is letterboxed: in landscape it is height*16/9 wide
                // and centred, e.g. 2400x1080 gives 1920 wide with 240 px bars, so pointX 0.5 maps
                // to 240 + 960 = 1200. Portrait centres a width*16/9 height the same way.
                // FILL_CENTER scales across the whole overlay.
                if(!mState.isFillCenter()){
                    boolean isPad = width > height;
                    if(isPad){
                        int realFocusWidth = height * 16 / 9;
                        centerY = mobileCameraFocusControl.pointY * height;
                        centerX = (width-realFocusWidth)/2f + mobileCameraFocusControl.pointX * realFocusWidth;
                    }else {
                        int realFocusHeight = width * 16 / 9;
                        centerX = mobileCameraFocusControl.pointX * width ;
                        centerY = (height-realFocusHeight)/2f+mobileCameraFocusControl.pointY * realFocusHeight;
                    }
                }else {
                    centerX = mobileCameraFocusControl.pointX * width ;
                    centerY = mobileCameraFocusControl.pointY * height;
                }

               // The remote lock flag chooses between a locked focus and a one-shot focus with a
               // fading frame.
               boolean focusAutoLocked = mobileCameraFocusControl.locked;

                showFocusFrame(centerX,centerY,focusAutoLocked);
                mState.startCameraFocus(mBinding.viewFinder, centerX, centerY, focusAutoLocked);

            }
        });

    }
    /**
     * Leaving from the UI also pops the nav back stack.
     */
    private void doBack() {
        doBack(true);
    }
    /**
     * Stops SRT, then logs out, logging how long each took; a non-zero stopSrt result is only
     * logged. With isPopBack the nav back stack is popped, and any navigation exception is caught
     * and logged.
     */
    private void doBack(boolean isPopBack) {
        long timeStart = SystemClock.uptimeMillis();
        int ret = mState.stopSrt();
        long timeStopSrt = SystemClock.uptimeMillis();
        Logger.i(TAG,"doBack: ,stopSrt cost:"+(timeStopSrt-timeStart)+",ret:"+ret);

        if (ret != 0) {
            Log.e(TAG, "doBack , stopSrt ret:" + ret);
        }
        mState.logout();
        long timeLogout = SystemClock.uptimeMillis();
        Log.e(TAG, "doBack: ,logout cost:"+(timeLogout-timeStopSrt));
        if (isPopBack) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                try {
                    Navigation.findNavController(activity, com.lanlefen.director.assistant.R.id.fragmentContainerView).popBackStack();
                } catch (Exception e) {
                    Logger.e("NavController", TAG, "doBack e:" + e);
                }
            }
        }
    }

    /**
     * Starts audio capture first if it is not running; succeed stays true when it already was.
     * Muting always updates the icon and stops the meter, whatever the result. Unmuting on success
     * updates the icon and polls at once; on failure the icon stays muted, the meter stops and a
     * toast shows. Callers restore the view-model value on false.
     */
    private boolean setMicMute(boolean micMute) {
        boolean succeed = true;
        if (!mState.isAudioCaptureRunning()) {
            succeed = mState.startAudioCapture();
        }

        if (micMute) {
            updateMicMute(micMute);
            stopGetVolumeMeter();
            Log.d(TAG, "setMicMute close: " + succeed);
        } else {
            if (succeed) {
                updateMicMute(micMute);
                requestGetVolumeMeter(0);
            } else {
                // 麦克风不能恢复，不能静音和不静音
                updateMicMute(!micMute);
                stopGetVolumeMeter();
                ToastUtils.showShort(mStrMicOpenFailedTip);
            }
            Log.d(TAG, "setMicMute open: " + succeed);
        }
        return succeed;
    }

    /**
     * Applies encode settings only while SRT is connected (1). If the current lens cannot run the
     * requested fps, 30 is used instead. The bitrate is multiplied by 1024, e.g. 4096 becomes
     * 4194304. Use cases are rebound only when the view model reports that the parameters changed.
     */
    private void applyVideoEncodeParameter(MobileCameraQuality mobileCameraQuality) {
        Integer srtConnectivity = mState.getSrtPeerConnectLiveData().getValue();
        if (srtConnectivity == null || srtConnectivity != 1){
            return;
        }

        boolean supportCameraCaptureFormat = checkSupportCameraCaptureFormat(mobileCameraQuality);
        int fps = mobileCameraQuality.getFps();
        if (!supportCameraCaptureFormat){
            fps = 30;
        }
        int[] resolutionSize = mobileCameraQuality.getResolutionSize();
        boolean changed = mState.applyCameraEncoderParameter(resolutionSize[0], resolutionSize[1], mobileCameraQuality.videoBitrate * 1024, fps, mobileCameraQuality.getEncodeFormat());
        if (changed ){
            mState.bindCameraUseCases(mBinding.viewFinder,getViewLifecycleOwner());
        }
    }

    /**
     * Front maps to camera id 0 and back to 1; any other facing, or no Camera2Proxy instance,
     * means no focus support.
     */
    private boolean checkSupportCameraFocus() {
        int lensFacing = mState.getCameraConfig().getLensFacing();
        int cameraId = 0;
        switch (lensFacing){
            case CameraSelector.LENS_FACING_FRONT:
                cameraId = 0;
                break;
            case CameraSelector.LENS_FACING_BACK:
                cameraId = 1;
                break;
            default:
                return false;
        }
        Camera2Proxy instance = Camera2Proxy.getInstance();
        boolean supportFocus = instance!=null&&instance.isCameraSupportFocus(cameraId);
        return supportFocus;
    }

    /**
     * Checks the quality against the lens currently configured.
     */
    private boolean checkSupportCameraCaptureFormat(MobileCameraQuality mobileCameraQuality) {
        int lensFacing = mState.getCameraConfig().getLensFacing();
        return checkSupportCameraCaptureFormat(lensFacing, mobileCameraQuality);
    }
    /**
     * Packs lens, resolution, fps and bitrate into a target for the check below.
     */
    private boolean checkSupportCameraCaptureFormat(int facing,MobileCameraQuality mobileCameraQuality) {
        int[] mobileCameraQualitySize = mobileCameraQuality.getResolutionSize();
        TargetCaptureQuality targetCaptureQuality = new TargetCaptureQuality(facing, mobileCameraQualitySize[0], mobileCameraQualitySize[1], mobileCameraQuality.getFps(), mobileCameraQuality.videoBitrate);
        return checkSupportCameraCaptureFormat(targetCaptureQuality);
    }

    /**
     * 检查相机采集的帧率，不支持的话提示用户。适用于前后摄像头切换时
     */
    private boolean checkSupportCameraCaptureFormat(final TargetCaptureQuality targetCaptureQuality) {
            int lensFacing = targetCaptureQuality.getTargetLensFacing();
            int cameraId = 0;
            switch (lensFacing){
                case CameraSelector.LENS_FACING_FRONT:
                    cameraId = 0;
                    break;
                case CameraSelector.LENS_FACING_BACK:
                    cameraId = 1;
                    break;
                default:
                    return false;
            }
            int width = targetCaptureQuality.getWidth();
            int height = targetCaptureQuality.getHeight();
            int fps = targetCaptureQuality.getFps();
            int bitrate = targetCaptureQuality.getBitrateInKbps();
            Camera2Proxy instance = Camera2Proxy.getInstance();
            // With no Camera2Proxy instance the fps counts as supported, the opposite default to
            // the focus check.
            boolean supportFps = instance == null || instance.isCameraSupportFps(cameraId, fps);
            if (!supportFps) {
                // The warning shows min(width, height), 30 fps and the bitrate, in Mbps from 1024
                // Kbps up: 1920x1080 at 2560 Kbps shows 1080, 30 and 2.5Mbps; 800 Kbps shows
                // 800Kbps. The toast is skipped when the target equals the last unsupported one,
                // so repeated checks warn once.
                int minFps = 30;
                float bps = bitrate;
                String bpsUnit = "Kbps";
                if (bitrate >= 1024) {
                    bps = bitrate / 1024f;
                    bpsUnit = "Mbps";
                }
                DecimalFormat bpsParser = new DecimalFormat("#.####");
                int maxDriver = Math.min(width, height);
                String tips = getString(com.lanlefen.director.assistant.R.string.no_support_camera_capture_format_tip,maxDriver,minFps, bpsParser.format(bps) + bpsUnit);
                if (!targetCaptureQuality.isEquals(mLastTargetCaptureQuality)) {
                    ToastUtils.showShort(tips);
                }
                mLastTargetCaptureQuality = targetCaptureQuality;
            }
            return supportFps;
    }

    /**
     * Maps the default display rotation to the value passed to the view model: ROTATION_0 to 0, 90
     * to 3, 180 to 2, 270 to 1, anything else to 0.
     */
    private   int getDefaultDisplayRotationInt() {
        Display defaultDisplay = mActivity.getWindowManager().getDefaultDisplay();
        int defaultDisplayRotationInt = defaultDisplay.getRotation();
        // 显示的方向
        int transFormDefaultDisplayRotationInt = 0;
        switch (defaultDisplayRotationInt) {
            case Surface.ROTATION_0:
                transFormDefaultDisplayRotationInt = 0;
                break;
            case Surface.ROTATION_90:
                transFormDefaultDisplayRotationInt = 3;
                break;
            case Surface.ROTATION_180:
                transFormDefaultDisplayRotationInt = 2;
                break;
            case Surface.ROTATION_270:
                transFormDefaultDisplayRotationInt = 1;
                break;
            default:
                break;
        }
        Log.d(TAG, "getDefaultDisplayRotationInt: ,defaultDisplayRotationInt:" + defaultDisplayRotationInt + ",transFormDisplayRotationInt:" + transFormDefaultDisplayRotationInt);
        return transFormDefaultDisplayRotationInt;
    }

    /**
     * Creates a new chooser each time and measures its content to place it. Portrait: centred
     * above the anchor, e.g. an anchor at x 500, 100 wide, with a 300 wide popup gives x 400.
     * Landscape: left of the anchor, centred vertically on it. Always returns true.
     */
    private boolean showSelectCameraLensFacingPopupWindow(@NonNull View view) {
        int popupWidth = getResources().getDimensionPixelSize(com.lanlefen.director.assistant.R.dimen.camera_select_lens_pop_width);
        mPopupWindow = new CameraSelectorPop(mActivity, popupWidth);
        final int[] mPopupContentSize ;

        int[] sizes = new int[2];
        View contentView = mPopupWindow.getContentView();
        contentView.measure(0, 0);
        sizes[0] = getResources().getDimensionPixelSize(com.lanlefen.director.assistant.R.dimen.camera_select_lens_pop_width);
        sizes[1] = contentView.getMeasuredHeight();
        mPopupContentSize = sizes;

        Rect mViewLocation = new Rect();
        int[] rawLocation = new int[2];
        view.getLocationOnScreen(rawLocation);
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        mViewLocation.left = rawLocation[0];
        mViewLocation.top = rawLocation[1];
        mViewLocation.right = mViewLocation.left + viewWidth;
        mViewLocation.bottom = mViewLocation.top + viewHeight;

        int x;
        int y ;

        if (mCurrentOrientation  == Configuration.ORIENTATION_PORTRAIT){
            x = rawLocation[0] - mPopupContentSize[0]/2 + mViewLocation.width()/2;
            y = rawLocation[1] - mPopupContentSize[1];
        }else {

            x = mViewLocation.left - mPopupContentSize[0];
            y = mViewLocation.centerY() - mPopupContentSize[1]/2;

        }

        mPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x, y);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (cameraUiContainerBinding != null) {
                    cameraUiContainerBinding.ivCameraLensSwitch.setActivated(false);
                }
            }
        });
        // The facing at open time (0 if unknown) is captured; choosing that same facing again does
        // nothing.
        Integer lens = mState.getCameraLensFacingLiveData().getValue();
        int cameraLens = SafeCastUtils.unbox(lens, 0);
        mPopupWindow.updateCameraLensFacing(cameraLens);
        mPopupWindow.setOnCameraLensFacingChangeListener(new CameraSelectorPop.OnCameraLensFacingChangeListener() {
            @Override
            public void onCameraLensFacingChange(int lensFacing) {
                if(lensFacing==cameraLens){
                    return ;
                }
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                if(lensFacing == CameraSelector.LENS_FACING_FRONT){
                    mState.selectCameraLensFacing(mBinding.viewFinder,getViewLifecycleOwner(),CameraSelector.LENS_FACING_FRONT);
                }else if(lensFacing==CameraSelector.LENS_FACING_BACK){
                    mState.selectCameraLensFacing(mBinding.viewFinder,getViewLifecycleOwner(),CameraSelector.LENS_FACING_BACK);
                }
                MobileCameraQuality mobileCameraQuality = mState.getAppropriateMobileCameraQuality();

                checkSupportCameraCaptureFormat(lensFacing, mobileCameraQuality);
            }
        });
        return true;
    }
    /**
     * Builds a popup with a transparent background that closes on outside touches; the content is
     * measured before it is set.
     */
    private PopupWindow buildPopupWindow(View contentView, int popWidth) {
        PopupWindow popupWindow = new PopupWindow(popWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.measure(0, 0);
        popupWindow.setContentView(contentView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 设置背景透明
        popupWindow.setOutsideTouchable(true); // 设置点击外部可消失
        popupWindow.setTouchable(true);
        return popupWindow;
    }
    /**
     * Returns {0, 0} when no lens chooser exists.
     */
    public int[] getPopupWindowMeasuredWidthAndHeight() {
        int[] sizes = new int[2];
        if (mPopupWindow == null) {
            return sizes;
        }
        View contentView = mPopupWindow.getContentView();

        contentView.measure(0, 0);
        sizes[0] = contentView.getMeasuredWidth();
        sizes[1] = contentView.getMeasuredHeight();
        Log.d(TAG, "getPopMeasuredWidthAndHeight: ,paddingLeft:"+contentView.getPaddingLeft()+",top:"+contentView.getPaddingTop()+".right:"+contentView.getPaddingRight()
        +",bottom:"+contentView.getPaddingBottom());
        return sizes;
    }

    /**
     * Queues a poll with arg1 1 after the delay; from then on the handler reposts itself every 200
     * ms.
     */
    private void requestGetVolumeMeter(long delay) {
        Message message = Message.obtain(mUIHandler, MSG_AUDIO_CAPTURE_VOLUME_METER);
        message.arg1 = 1;
        mUIHandler.sendMessageDelayed(message, delay);
    }

    /**
     * Sends arg1 0 at once; the handler then removes every queued meter message, ending the loop.
     */
    private void stopGetVolumeMeter() {
        Log.d(TAG, "stopGetVolumeMeter: ");
        Message message = Message.obtain(mUIHandler, MSG_AUDIO_CAPTURE_VOLUME_METER);
        message.arg1 = 0;
        mUIHandler.sendMessage(message);
    }

    /**
     * Values below min are dropped. Progress is (value − min) × (max − min)/(baseLine − min); with
     * baseLine equal to max, as the handler passes it, the factor is 1, so a reading 25 dB above
     * min gives 25. The same value goes to both channels of the header meter.
     */
    private void refreshMeterProgressUI(int channel, int value, int max, int min, int baseLine) {
        if (value < min){
            return;
        }
        setAnimation(cameraUiContainerBinding.pbVolumeMeter,(int) ((value-min) * ( (double) (max-min)/(baseLine-min) )),0);
        double valueL = value ;
        double valueR =  value;
        double[] dB = new double[] {
                valueL,
                valueR
        };
        mHeaderVolumeMeterBar.onVolumeMeterChanged(dB,0,0);
    }

    /**
     * Only a rise restarts the animation: the previous animator is cancelled and a new one decays
     * from the new value. Lower readings are ignored, so the bar shows the latest peak falling
     * away.
     */
    private void setAnimation(ProgressBar progressBar,int newProgress,int oldProgress){
        if(newProgress>progressBar.getProgress()) {
            ValueAnimator animator = (ValueAnimator) progressBar.getTag(com.lanlefen.director.assistant.R.id.animatorId);
            if(animator!=null){
                cancelAnimator(animator);
            }
            animator = buildValueAnimator(progressBar, newProgress, oldProgress);
            progressBar.setTag(com.lanlefen.director.assistant.R.id.animatorId,animator);
            animator.start();
        }
    }
    private void cancelAnimator(ValueAnimator valueAnimator){
        if (valueAnimator!=null){
            valueAnimator.cancel();
            valueAnimator.removeAllListeners();
            valueAnimator.removeAllUpdateListeners();
        }
    }
    /**
     * Animates from newProgress down to oldProgress at 50 ms per step, e.g. 20 to 0 takes 1000 ms.
     * The caller keeps it in the view's tag so the next rise can cancel it.
     */
    private ValueAnimator buildValueAnimator(ProgressBar progressBar, int newProgress, int oldProgress) {
        ValueAnimator animator = ValueAnimator.ofInt(newProgress,oldProgress)
                .setDuration((newProgress-oldProgress)*50);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                int newProgress = (int) animation.getAnimatedValue();
                progressBar.setProgress(newProgress);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

            }
        });
        return animator;

    }
    /**
     * Cancels any decay in progress and empties the bar.
     */
    private void clearMeterProgress(ProgressBar meterProgress) {
        ValueAnimator animator = (ValueAnimator) meterProgress.getTag(com.lanlefen.director.assistant.R.id.animatorId);
        if(animator!=null){
            cancelAnimator(animator);
        }
        meterProgress.setProgress(0);
    }


    /**
     * Both orientations clear the preview margins. They differ in the tally icon's left margin and
     * in the slider and meter margins, read from the matching dimension resources.
     */
    private void resetLayoutParam(int ori) {

        if (ori == Configuration.ORIENTATION_PORTRAIT) {
                FrameLayout.LayoutParams mainLayoutParams = (FrameLayout.LayoutParams) mBinding.viewFinder.getLayoutParams();
                mainLayoutParams.topMargin = 0;
                mainLayoutParams.bottomMargin = 0;
                mainLayoutParams.leftMargin = 0;
                mainLayoutParams.rightMargin = 0;

                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) cameraUiContainerBinding.ivStreamStatus.getLayoutParams();
                params.leftMargin = getResources().getDimensionPixelSize(com.lanlefen.director.assistant.R.dimen.camera_peer_status_left_margin);
                params.topMargin = 0;

                ConstraintLayout.LayoutParams sliderParam = (ConstraintLayout.LayoutParams) cameraUiContainerBinding.sliderParent.getLayoutParams();
                sliderParam.leftMargin = getResources().getDimensionPixelSize(com.lanlefen.director.assistant.R.dimen.camera_slider_left_margin);

                ConstraintLayout.LayoutParams pbVolumnParam = (ConstraintLayout.LayoutParams) cameraUiContainerBinding.pbVolumeMeter.getLayoutParams();
                pbVolumnParam.rightMargin = getResources().getDimensionPixelSize(com.lanlefen.director.assistant.R.dimen.camera_pb_volume_right_margin);
        } else {
                FrameLayout.LayoutParams mainLayoutParamsLand = (FrameLayout.LayoutParams) mBinding.viewFinder.getLayoutParams();
                mainLayoutParamsLand.leftMargin = 0;
                mainLayoutParamsLand.rightMargin = 0;
                mainLayoutParamsLand.topMargin = 0;
                mainLayoutParamsLand.bottomMargin = 0;

                ConstraintLayout.LayoutParams paramsLand = (ConstraintLayout.LayoutParams) cameraUiContainerBinding.ivStreamStatus.getLayoutParams();
                paramsLand.leftMargin = 0;
                paramsLand.topMargin = 0;

                ConstraintLayout.LayoutParams sliderParamLand = (ConstraintLayout.LayoutParams) cameraUiContainerBinding.sliderParent.getLayoutParams();
                sliderParamLand.leftMargin = getResources().getDimensionPixelSize(com.lanlefen.director.assistant.R.dimen.camera_slider_land_left_margin);

                ConstraintLayout.LayoutParams pbVolumnParamLand = (ConstraintLayout.LayoutParams) cameraUiContainerBinding.pbVolumeMeter.getLayoutParams();
                pbVolumnParamLand.rightMargin = getResources().getDimensionPixelSize(com.lanlefen.director.assistant.R.dimen.camera_pb_volume_land_right_margin);
        }
    }

    /**
     * At most one breathing animation runs; a start while one exists is ignored.
     */
    private void startBreathingAnimator() {
        if(mBreathingAnimator!=null){
            return;
        }
        Animator animator = AnimatorInflater.loadAnimator(getContext(), com.lanlefen.director.assistant.R.animator.animator_breathing);
        animator.setTarget(cameraUiContainerBinding.ivStreamStatus);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Log.d(TAG, "ivStreamStatus onAnimationStart: ");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Log.d(TAG, "ivStreamStatus onAnimationEnd: ");
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                Log.d(TAG, "ivStreamStatus onAnimationCancel: ");

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                Log.d(TAG, "ivStreamStatus onAnimationRepeat: ");
            }
        });
        animator.start();
        mBreathingAnimator = animator;
    }

    /**
     * Cancels and ends it, drops its listeners and clears the field, so the next start creates a
     * new one.
     */
    private void stopBreathingAnimator() {
        if(mBreathingAnimator!=null) {
            mBreathingAnimator.cancel();
            mBreathingAnimator.end();
            mBreathingAnimator.removeAllListeners();
            mBreathingAnimator = null;
        }
    }

    /**
     * Stores the lock flag in the view model even when the overlay is missing. Any running fade is
     * stopped before the new frame is placed; its cancel handler hides the frame, so stopping
     * later would hide the new one. Locked shows the lock text and locked frame instead of the
     * fading frame.
     */
    private void showFocusFrame(float centerX, float centerY, boolean focusAutoLocked) {
        Log.d(TAG, "showFocusFrame: ,centerX:"+centerX+",centerY:"+centerY+",locked:"+focusAutoLocked);
        mState.setAFLocked(focusAutoLocked);
        if (cameraUiContainerBinding == null ||cameraUiContainerBinding.ivFocusFrame ==null){
            return;
        }

        stopFocusFrameAnimator();
        if(focusAutoLocked){
            cameraUiContainerBinding.ivFocusFrame.setVisibility(View.GONE);

            cameraUiContainerBinding.tvAFLockedText.setVisibility(View.VISIBLE);
            showRectFrame(centerX,centerY,cameraUiContainerBinding.ivFocusFrameLocked);
        }else {
            showRectFrame(centerX,centerY,cameraUiContainerBinding.ivFocusFrame);
            startFocusFrameAnimator(cameraUiContainerBinding.ivFocusFrame);
        }


    }

    /**
     * Positions the view through its top and left constraint margins so its centre lands on the
     * point, e.g. a 120 px wide frame at x 300 gets left margin 240. Without layout params only
     * the visibility changes.
     */
    private void showRectFrame(float centerX, float centerY, ImageView imageView) {
        int mIvFocusFrameWidth = getResources().getDimensionPixelSize(com.lanlefen.director.assistant.R.dimen.focus_frame_width);
        int mIvFocusFrameHeight = getResources().getDimensionPixelSize(com.lanlefen.director.assistant.R.dimen.focus_frame_height);
        int leftMargin = (int)(centerX-mIvFocusFrameWidth/2);
        int topMargin = (int)(centerY-mIvFocusFrameHeight/2);
        imageView.setVisibility(View.VISIBLE);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();

        if (params != null){
            params.topMargin = topMargin;
            params.leftMargin = leftMargin;
            imageView.setLayoutParams(params);
        }
    }

    /**
     * The fade hides its target when it ends or is cancelled, and is kept in mFocusFrameAnimator
     * so the next focus can stop it.
     */
    private void startFocusFrameAnimator(View target) {
        Animator animator = AnimatorInflater.loadAnimator(getContext(), com.lanlefen.director.assistant.R.animator.animator_fade_out);
        animator.setTarget(target);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Log.d(TAG, "focus onAnimationStart: ");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Log.d(TAG, "focus onAnimationEnd: ");
                target.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                Log.d(TAG, "focus onAnimationCancel: ");
                target.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                Log.d(TAG, "focus onAnimationRepeat: ");
            }
        });
        animator.start();
        mFocusFrameAnimator = animator;

    }

    private void stopFocusFrameAnimator() {
        if (mFocusFrameAnimator != null){
            mFocusFrameAnimator.cancel();
            mFocusFrameAnimator.end();
            mFocusFrameAnimator.removeAllListeners();
            mFocusFrameAnimator = null;
        }
    }

    private void bindControlButton() {

        cameraUiContainerBinding.ivScreenInfoShowSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showScreenInfoSettingPopupWindow(v);

            }
        });

        cameraUiContainerBinding.ivParameterSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(TAG, "ParameterSetting click");
                showCameraParameterSettingPopup(v);
            }
        });

        cameraUiContainerBinding.btnCameraRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected is the current recording flag, so a click asks for the opposite; a stop
                // started here always asks for confirmation first.
                boolean recording = !v.isSelected();
                doRecordingClick(recording,true);

            }
        });
    }

    /**
     * Loads the display flags from preferences into the view model and applies them directly to
     * the new overlay. All flags default to on and the orientation lock to off. The observers
     * added afterwards get these same values and write them back under the same keys.
     */
    private void initShowPhoneInfo(){
        boolean showCameraName = SharedPreferencesUtils.getBoolean(requireContext(), "key_camera_name", true);
        mState.getShowCameraNameLiveData().setValue(showCameraName);
        boolean showPerformance = SharedPreferencesUtils.getBoolean(requireContext(), "key_performance", true);
        mState.getShowPerformanceLiveData().setValue(showPerformance);
        boolean showAudio = SharedPreferencesUtils.getBoolean(requireContext(), "key_audio", true);
        mState.getShowAudioLiveData().setValue(showAudio);
        boolean showPtz = SharedPreferencesUtils.getBoolean(requireContext(), "key_ptz", true);
        mState.getShowPtzLiveData().setValue(showPtz);
        boolean showTally = SharedPreferencesUtils.getBoolean(requireContext(), "key_tally", true);
        mState.getShowTallyLiveData().setValue(showTally);
        boolean showCameraInfo = SharedPreferencesUtils.getBoolean(requireContext(), "key_camera_info", true);
        mState.getShowCameraInfoLiveData().setValue(showCameraInfo);
        boolean showResolution = SharedPreferencesUtils.getBoolean(requireContext(), "key_resolution",true);
        mState.getShowResolutionLiveData().setValue(showResolution);
        boolean isScreenOrientationLocked = SharedPreferencesUtils.getBoolean(requireContext(),"screen_orientation_locked",false);
        mState.getScreenOrientationLockedState().setValue(isScreenOrientationLocked);

        showCameraName(showCameraName);
        showCameraResolution(showResolution);
        initFloatInfo();
        showCameraInfoPerformance(showPerformance,showCameraInfo);
        showFloatPtz(showPtz);
        showTallyLight(showTally);
        showVolumeMeter(showAudio);

    }

    /**
     * Caches the float panel's views for updateFloatInfo; must run after every overlay inflation,
     * because the views are replaced.
     */
    private void initFloatInfo() {
        mTvCpuInfo = cameraUiContainerBinding.floatPerformanceCameraInfo.tvCpuValue;
        mTvMemoryInfo = cameraUiContainerBinding.floatPerformanceCameraInfo.tvMemoryValue;
        mTvEncodeFps = cameraUiContainerBinding.floatPerformanceCameraInfo.tvEncoderFpsValue;
        mTvDrop = cameraUiContainerBinding.floatPerformanceCameraInfo.tvDropValue;

        mIvWhiteBalance = cameraUiContainerBinding.floatPerformanceCameraInfo.ivWbValue;
        mTvAwb = cameraUiContainerBinding.floatPerformanceCameraInfo.tvAwbValue;
        mTvIso = cameraUiContainerBinding.floatPerformanceCameraInfo.tvIsoValue;
        mTvFocus = cameraUiContainerBinding.floatPerformanceCameraInfo.tvFocusValue;
        mTvAE = cameraUiContainerBinding.floatPerformanceCameraInfo.tvAeValue;
    }

    private void showCameraName(boolean showCameraName) {
        cameraUiContainerBinding.tvSrtUrl.setVisibility(showCameraName ? View.VISIBLE : View.GONE);
    }
    private void showCameraResolution(boolean show) {
        cameraUiContainerBinding.captureResolution.setVisibility(show? View.VISIBLE : View.GONE);

    }

    private void showTallyLight(boolean showTallyLight) {
        cameraUiContainerBinding.ivStreamStatus.setVisibility(showTallyLight ? View.VISIBLE : View.GONE);
    }
    private void showVolumeMeter(boolean isShow) {
        cameraUiContainerBinding.vgAllAudioMixer.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * The panel is hidden only when both parts are off; the divider shows only when both are on.
     */
    private void showCameraInfoPerformance(boolean showPerformance,boolean showCameraInfo) {
        if (!showPerformance && !showCameraInfo){
            cameraUiContainerBinding.floatPerformanceCameraInfo.cameraInfoPerformanceRoot.setVisibility(View.GONE);

        }else {
            cameraUiContainerBinding.floatPerformanceCameraInfo.cameraInfoPerformanceRoot.setVisibility(View.VISIBLE);

        }
        ViewUtils.setVisibility(cameraUiContainerBinding.floatPerformanceCameraInfo.cameraInfoPerformanceRoot.findViewById(com.lanlefen.director.assistant.R.id.p_info_divide),(showPerformance&&showCameraInfo)?View.VISIBLE:View.GONE);

        ViewUtils.setVisibility(cameraUiContainerBinding.floatPerformanceCameraInfo.cameraInfoPerformanceRoot.findViewById(com.lanlefen.director.assistant.R.id.float_performance_container),showPerformance?View.VISIBLE:View.GONE);

        ViewUtils.setVisibility(cameraUiContainerBinding.floatPerformanceCameraInfo.cameraInfoPerformanceRoot.findViewById(com.lanlefen.director.assistant.R.id.float_camera_params_container),showCameraInfo?View.VISIBLE:View.GONE);



    }

    private void showFloatPtz(boolean showPtz) {
        cameraUiContainerBinding.sliderParent.setVisibility(showPtz ? View.VISIBLE : View.GONE);
    }


    /**
     * Same placement rule as the lens chooser, using the measured popup width; the info button
     * stays selected while the popup is open.
     */
    private void showScreenInfoSettingPopupWindow(@NonNull View view) {

        mScreenInfoSettingPopupWindow = new ScreenInfoSettingPopup(mActivity, mState);
        int[] mPopupContentSize = {};
        View contentView = mScreenInfoSettingPopupWindow.getContentView();
        int[] sizes = new int[2];
        contentView.measure(0, 0);
        sizes[0] = contentView.getMeasuredWidth();
        sizes[1] = contentView.getMeasuredHeight();
        mPopupContentSize = sizes;
        int[] rawLocation = new int[2];
        Rect mViewLocation = new Rect();
        view.getLocationOnScreen(rawLocation);
        int[] rawLocation2 = new int[2];
        view.getLocationOnScreen(rawLocation2);
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        mViewLocation.left = rawLocation2[0];
        mViewLocation.top = rawLocation2[1];
        mViewLocation.right = mViewLocation.left + viewWidth;
        mViewLocation.bottom = mViewLocation.top + viewHeight;
        int x;
        int y ;
        if (mCurrentOrientation  == Configuration.ORIENTATION_PORTRAIT){
            x = rawLocation[0] - mPopupContentSize[0]/2 + mViewLocation.width()/2;
            y = rawLocation[1] - mPopupContentSize[1];
        }else {

            x = mViewLocation.left - mPopupContentSize[0];
            y = mViewLocation.centerY() - mPopupContentSize[1]/2;

        }



        mScreenInfoSettingPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY,x,y);

        cameraUiContainerBinding.ivScreenInfoShowSwitch.setSelected(true);
        mScreenInfoSettingPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (cameraUiContainerBinding != null) {
                    cameraUiContainerBinding.ivScreenInfoShowSwitch.setSelected(false);
                }
            }
        });

    }
    /**
     * Hides or shows the four bottom buttons together, which the parameter popup does while it
     * covers them.
     */
    private void setBottomControlBtnVisibility(int visibility){
        Logger.d(TAG, "setBottomControlBtnVisibility "+visibility);
        if (cameraUiContainerBinding != null){
            cameraUiContainerBinding.ivCameraLensSwitch.setVisibility(visibility);
            cameraUiContainerBinding.ivMicSwitch.setVisibility(visibility);
            cameraUiContainerBinding.ivScreenInfoShowSwitch.setVisibility(visibility);
            cameraUiContainerBinding.ivParameterSetting.setVisibility(visibility);
        }
    }
    /**
     * Portrait: full screen width, bottom edge 90 dp above the screen bottom, i.e. y =
     * screenHeight − (popupHeight + 90 dp). Landscape: x leaves the popup width plus 90 dp at the
     * right edge and y is the screen height. The bottom buttons are hidden while the popup is open
     * and restored on dismiss.
     */
    private void showCameraParameterSettingPopup(@NonNull View view) {
        Logger.d(TAG,"showCameraParameterSettingPopup");
        int screenWidth = ScreenUtils.getScreenWidth(mActivity);
        mCameraParameterSettingPopup = new CameraParameterSettingPopup(mActivity, mState);
        int[] mPopupContentSize ;
        View contentView = mCameraParameterSettingPopup.getContentView();
        int[] sizes = new int[2];
        contentView.measure(0, 0);
        sizes[0] = contentView.getMeasuredWidth();
        sizes[1] = contentView.getMeasuredHeight();
        mPopupContentSize = sizes;


        if (mCurrentOrientation  == Configuration.ORIENTATION_PORTRAIT){
            mCameraParameterSettingPopup.setWidth(screenWidth);
            mCameraParameterSettingPopup.showAtLocation(view, Gravity.NO_GRAVITY,0,
                    com.blankj.utilcode.util.ScreenUtils.getScreenHeight()-(mPopupContentSize[1]+SizeUtils.dp2px(90)));
        }else {
            mCameraParameterSettingPopup.showAtLocation(view, Gravity.NO_GRAVITY,com.blankj.utilcode.util.ScreenUtils.getScreenWidth()-mPopupContentSize[0]-SizeUtils.dp2px(90),
                    com.blankj.utilcode.util.ScreenUtils.getScreenHeight());
        }
        setBottomControlBtnVisibility(View.GONE);
        mCameraParameterSettingPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBottomControlBtnVisibility(View.VISIBLE);
            }
        });

    }
    /**
     * Right-aligns a popup to the screen, below the anchor when the space under it fits the popup,
     * otherwise above. E.g. screen 2000 high, anchor at y 1800 and 100 high, popup 200: only 100
     * px below, so it opens upward at y 1600.
     */
    private static int[] calculatePopWindowPos(final View anchorView, final View contentView) {
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        final int screenHeight = ScreenUtils.getScreenHeight(anchorView.getContext());
        final int screenWidth = ScreenUtils.getScreenWidth(anchorView.getContext());
        contentView.measure(0,0);
        // 计算contentView的高宽
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
        if (isNeedShowUp ) {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] - windowHeight;
        } else {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
    }

    /**
     * Null settings leave the label unchanged.
     */
    private void setCameraResolutionQuality(MobileCameraQuality settings){
        if (settings != null) {
            cameraUiContainerBinding.captureResolution.setText(settings.getResolutionQuality());
        }

    }

    /**
     * Runs every 3 s while the camera is open. Memory is PSS in MB with two decimals. fps is
     * written only below 100; otherwise the previous text stays. White balance, ISO and focus each
     * show n/a and are disabled without support; otherwise they show auto, or the manual icon or
     * value.
     */
    private void updateFloatInfo() {
        double memory = getMemoryUsage();
        String usedMemory = String.format(Locale.ROOT,"%.2f",memory)+"MB";
        mTvMemoryInfo.setText(usedMemory);

        double reportFPS = CameraXManager.getInstance().getReportFPS();
        if(reportFPS<100){
            String fpsContent = String.format(Locale.ROOT,"%.2f",reportFPS)+" FPS";
            mTvEncodeFps.setText(fpsContent);
        }

        int dropNumber = mState.getDropNumber();
        String dropContent = String.valueOf(dropNumber);
        mTvDrop.setText(dropContent);
        if (CameraXManager.getInstance().isSuppWbFromCache()) {
            mTvAwb.setEnabled(true);
            // A missing white-balance mode counts as auto, so the icon path is only taken for a
            // set manual mode.
            int wbMode = SafeCastUtils.unbox(mState.getWbModeLiveData().getValue(),CaptureRequest.CONTROL_AWB_MODE_AUTO);
            if (wbMode == CaptureRequest.CONTROL_AWB_MODE_AUTO) {
                mTvAwb.setText(com.lanlefen.director.assistant.R.string.auto_lower);
                mTvAwb.setVisibility(View.VISIBLE);
                mIvWhiteBalance.setVisibility(View.GONE);
            } else {
                mTvAwb.setVisibility(View.GONE);
                mIvWhiteBalance.setVisibility(View.VISIBLE);
                int resId = getWbResId(wbMode);
                mIvWhiteBalance.setImageResource(resId);

            }

        } else {
            mTvAwb.setEnabled(false);
            mTvAwb.setText(com.lanlefen.director.assistant.R.string.na_string);
            mIvWhiteBalance.setVisibility(View.GONE);
        }

        if (CameraXManager.getInstance().isSuppIsoFromCache()) {

            mTvIso.setEnabled(true);

            if (SafeCastUtils.unbox(mState.getAutoIsoLiveData().getValue(),false)) {
                mTvIso.setText(com.lanlefen.director.assistant.R.string.auto_lower);
            } else {
                int isoValue = SafeCastUtils.unbox(mState.getIsoValueLiveData().getValue(),0);
                mTvIso.setText(String.valueOf(isoValue));
            }
        } else {
            mTvIso.setEnabled(false);
            mTvIso.setText(com.lanlefen.director.assistant.R.string.na_string);
        }

        if (CameraXManager.getInstance().isSuppFocusFromCache()) {
            mTvFocus.setEnabled(true);

            if (SafeCastUtils.unbox(mState.getAutoFocusLiveData().getValue(),false)) {
                mTvFocus.setText(com.lanlefen.director.assistant.R.string.auto_lower);
            } else {
                mTvFocus.setText(com.lanlefen.director.assistant.R.string.manual_lower);
            }

        } else {
            mTvFocus.setEnabled(false);
            mTvFocus.setText(com.lanlefen.director.assistant.R.string.na_string);

        }

        // The exposure value, with one decimal, is shown only when the cached stabilization flag
        // is set; otherwise n/a.
        if (CameraXManager.getInstance().isSuppStabilizationFromCache()) {
            double exposureValue = SafeCastUtils.unbox(mState.getExposureValueLiveData().getValue(),0.0);
            mTvAE.setText(String.format(Locale.ROOT, "%.1f", exposureValue));

        } else {
            mTvAE.setEnabled(false);
            mTvAE.setText(com.lanlefen.director.assistant.R.string.na_string);

        }


    }
    /**
     * Returns this process's total PSS, which is reported in KB, as MB, e.g. 153600 KB gives
     * 150.0. Only the first entry is read; a negative value or any exception yields 0.
     */
    private double getMemoryUsage() {
        double memory = 0 ;

        try {
            Debug.MemoryInfo[] processMemoryInfo = mActivityManager
                    .getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
            for (Debug.MemoryInfo memoryInfo : processMemoryInfo) {
                int totalPss = memoryInfo.getTotalPss();
                memory = totalPss >= 0 ? (totalPss / 1024.0) : 0;
                break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return memory;
    }



    @Override
    @SuppressWarnings("deprecation")
    protected boolean onBackPressed() {
        // Presses within 500 ms of the last one are swallowed; otherwise the disconnect dialog
        // asks for confirmation. Always returns true, so back never leaves the page without that
        // dialog.
        long now = SystemClock.elapsedRealtime();
        if (now - lastBackPressedTime < 500) {
            return true;
        }
        lastBackPressedTime = now;
        warningDisconnect();
        return true;
    }

    private void warningDisconnect() {
        DisconnectDialog dialog = new DisconnectDialog();
        // Only the confirm choice (which == 1) leaves the page; any other choice keeps the
        // session.
        dialog.setDialogInterface(which -> {
            if (which == 1) {
                doBack();
            }
        });
        dialog.showNow(requireActivity().getSupportFragmentManager(), "PreviewDisconnectDialog");
    }
    /**
     * Cloudy, daylight, fluorescent and incandescent get their own small icon; every other mode,
     * auto included, gets the custom icon.
     */
    public int getWbResId(int mode) {
        int resId = com.lanlefen.director.assistant.R.drawable.ic_wb_custom_small;
        switch (mode) {
            case CaptureRequest.CONTROL_AWB_MODE_CLOUDY_DAYLIGHT:
                resId = com.lanlefen.director.assistant.R.drawable.ic_wb_cloudy_daylight_small;
                break;
            case CaptureRequest.CONTROL_AWB_MODE_DAYLIGHT:
                resId = com.lanlefen.director.assistant.R.drawable.ic_wb_daylight_small;
                break;
            case CaptureRequest.CONTROL_AWB_MODE_FLUORESCENT:
                resId = com.lanlefen.director.assistant.R.drawable.ic_wb_fluorescent_small;
                break;
            case CaptureRequest.CONTROL_AWB_MODE_INCANDESCENT:
                resId = com.lanlefen.director.assistant.R.drawable.ic_wb_incandescent_small;
                break;
            case CaptureRequest.CONTROL_AWB_MODE_AUTO:
            case CaptureRequest.CONTROL_AWB_MODE_TWILIGHT:
            case CaptureRequest.CONTROL_AWB_MODE_WARM_FLUORESCENT:
            case CaptureRequest.CONTROL_AWB_MODE_SHADE:
            case CaptureRequest.CONTROL_AWB_MODE_OFF:
            default:
                break;
        }
        return resId;
    }




}
