/*
 * Runs the screen-cast screen: it starts and stops screen capture, shows the encode settings and
 * cast duration, and leaves the screen when the camera link ends. Launch arguments and the stored
 * JSON capture config are read in onCreate and handed to ScreenCastViewModel.
 * MediaProjectionHelper does the capture and reports state and elapsed time to
 * mScreenCaptureObserver. LiveData from the view model drives config updates, camera removal and a
 * TCP login retry loop run on mHandler. Every exit path goes through
 * stopProjectionAndNavigateBack, which stops capture if it is running and then pops the navigation
 * stack.
 */
package com.lanlefen.vidimomobileassistant.ui.cast;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.jiangdg.utils.XLogWrapper;
import com.lanlefen.director.assistant.R;
import com.lanlefen.director.assistant.databinding.FragmentScreenCastLayoutBinding;
import com.lanlefen.vidimomobileassistant.base.OnSingleClickListener;
import com.lanlefen.vidimomobileassistant.controller.BatteryListener;
import com.lanlefen.vidimomobileassistant.controller.SrtPeerManager;
import com.lanlefen.vidimomobileassistant.controller.ToastUtils;
import com.lanlefen.vidimomobileassistant.data.model.discovery.MobileCameraQuality;
import com.lanlefen.vidimomobileassistant.data.model.srt.SrtPeerInfo;
import com.lanlefen.vidimomobileassistant.screencapture.ScreenCaptureObserver;
import com.lanlefen.vidimomobileassistant.screencapture.config.AudioConfig;
import com.lanlefen.vidimomobileassistant.screencapture.config.ScreenCaptureConfig;
import com.lanlefen.vidimomobileassistant.screencapture.config.VideoConfig;
import com.lanlefen.vidimomobileassistant.screencapture.constant.ScreenCaptureState;
import com.lanlefen.vidimomobileassistant.screencapture.service.MediaProjectionService;
import com.lanlefen.vidimomobileassistant.screencapture.util.MediaProjectionHelper;
import com.lanlefen.vidimomobileassistant.sharepreference.SharedPreferencesUtils;
import com.lanlefen.vidimomobileassistant.ui.base.BaseFragmentEx;
import com.lanlefen.vidimomobileassistant.ui.dialog.DisconnectDialog;
import com.lanlefen.vidimomobileassistant.ui.dialog.WarnningDialog;
import com.lanlefen.vidimomobileassistant.utils.Logger;
import com.lanlefen.vidimomobileassistant.utils.MlwGsonUtil;
import com.lanlefen.vidimomobileassistant.utils.SafeCastUtils;

public class ScreenCastFragment extends BaseFragmentEx {
    /**
     * The identity hash is added so log lines from two instances of this fragment can be told
     * apart.
     */
    public String TAG = "ScreenCastFragment-" + System.identityHashCode(this);
    private FragmentScreenCastLayoutBinding mBinding;

    private OnBackPressedCallback mOnBackPressedCallback;
    private ScreenCastViewModel viewModel;
    private boolean mIsSrtCloud = false;
    private BatteryListener mBatteryListener;
    private BatteryListener.BatteryStateListener mBatteryStateListener;
    private ScreenCaptureConfig mScreenCaptureConfig;

    /**
     * Delayed login retries are posted here; removeCallbacksAndMessages(null) cancels them after a
     * reconnect, a permanent failure or onDestroyView.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private static final int MAX_TCP_RETRY = 5;
    /**
     * Counts login attempts in the current reconnect run. Zero means no reconnect is in progress,
     * which is how the login observer tells a first disconnect from a failed retry.
     */
    private int mTcpRetryCount = 0;

    public static final String KEY_SRT_PEER_INFO = "srt_peer_info";
    public static final String KEY_ENCODE_QUALITY = "encode_quality";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        SrtPeerInfo srtPeerInfo = null;
        MobileCameraQuality quality = null;
        // Without arguments the fragment is not in cloud mode and the view model gets null peer
        // info and quality.
        if (arguments != null) {
            // 1 means the SRT cloud
            int isFromWho = arguments.getInt("is_from_who", 0);
            mIsSrtCloud = isFromWho == 1;

            srtPeerInfo = (SrtPeerInfo) arguments.getSerializable(KEY_SRT_PEER_INFO);
            quality = (MobileCameraQuality) arguments.getSerializable(KEY_ENCODE_QUALITY);
        }

        // The config is stored as JSON under "screen_cast_config". When parsing yields null, the
        // default config is built and written back, so later reads find a value.
        String screenCastConfig = SharedPreferencesUtils.getString(requireActivity(), "screen_cast_config", null);
        mScreenCaptureConfig = MlwGsonUtil.safeParseJsonWithGson(screenCastConfig, ScreenCaptureConfig.class);
        if (mScreenCaptureConfig == null){
            mScreenCaptureConfig = ScreenCaptureConfig.initDefaultConfig();
            SharedPreferencesUtils.saveString(requireActivity(), "screen_cast_config", MlwGsonUtil.safeToJsonWithGson(mScreenCaptureConfig));
        }

        viewModel = getFragmentScopeViewModel(ScreenCastViewModel.class);
        // Must run after mIsSrtCloud and the arguments are resolved, because the view model
        // receives them only here.
        viewModel.init(mIsSrtCloud, srtPeerInfo, quality);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            // requireViewById throws IllegalArgumentException when the activity has no such view.
            // That case is only logged, so the fragment view is still inflated.
            View containerView = ActivityCompat.requireViewById(getActivity(), com.jiangdg.ausbc.R.id.container);
            containerView.setBackgroundResource(R.drawable.bg_home);
        }catch (IllegalArgumentException e){
            Log.e(TAG, "onCreateView e:" + e);
        }
        mBinding = FragmentScreenCastLayoutBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindView(view);
        initListener();

        initBatteryListener();
    }

    private void bindView(@NonNull View view) {
        MediaProjectionHelper helper = MediaProjectionHelper.getInstance();
        // The button's selected state mirrors whether capture is running. The click handler reads
        // it to choose between asking to stop and starting.
        boolean isCasting = helper.isStarted();
        mBinding.btnScreenCast.setSelected(isCasting);
        mBinding.btnScreenCast.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (v.isSelected()) {
                    // 停止屏幕采集
                    showStopScreenCastWarning();
                } else {
                    // 开始屏幕采集
                    MediaProjectionService.setIsSrtCloud(mIsSrtCloud);
                    MediaProjectionHelper.getInstance().start(requireActivity(), mScreenCaptureConfig);
                }
            }
        });
        mBinding.ivClosed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mBinding.statusScreenCast.setText(isCasting ? R.string.screen_cast_stop : R.string.screen_cast_start);
        mBinding.btnFormatSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaProjectionHelper helper = MediaProjectionHelper.getInstance();
                boolean isCasting = helper.isStarted();
                // The capture config can't be changed during a cast. The click is ignored and only
                // logged.
                if (isCasting){
                    Logger.i(TAG, "FormatSetting click, but isStarted cant modify capture config.");
                    return;
                }
                ScreenCastEncodeQualityDialog dialog = new ScreenCastEncodeQualityDialog(requireActivity());
                dialog.setScreenCaptureConfig(mScreenCaptureConfig);
                dialog.setCallback(new ScreenCastEncodeQualityDialog.Callback() {
                    @Override
                    public boolean update(ScreenCaptureConfig config, boolean bRefresh) {
                        // The dialog's config replaces the fragment's copy and is saved. When
                        // bRefresh is set, capture is started again with it.
                        mScreenCaptureConfig = config;
                        // 保存配置信息
                        saveScreenCastConfig(mScreenCaptureConfig);

                        if (bRefresh){
                            // 开始屏幕采集
                            MediaProjectionHelper.getInstance().start(requireActivity(), mScreenCaptureConfig);
                        }

                        VideoConfig vc = config.getVideoConfig();
                        // VideoConfig holds bits per second while the label takes kbps, so for
                        // example 4000000 becomes 4000. This mirrors the multiply by 1000 in
                        // updateMobileCameraInfo.
                        updateScreenQualityUI(vc.getWidth(), vc.getHeight(), vc.getFps(), vc.getBitrate() / 1000);
                        return false;
                    }
                });
                dialog.show();
            }
        });
    }

    private void initListener() {
        // The capture observer is added here and removed in releaseListener from onDestroyView, so
        // its callbacks stop touching mBinding once the view is gone.
        MediaProjectionHelper.getInstance().addScreenCaptureObserver(mScreenCaptureObserver);
        mOnBackPressedCallback = addOnBackPressed(getViewLifecycleOwner());
        addLiveDataObserver();
    }

    private void addLiveDataObserver() {
        viewModel.getMobileCameraInfoSingleLiveEvent().observe(getViewLifecycleOwner(), new Observer<MobileCameraQuality>() {
            @Override
            public void onChanged(MobileCameraQuality quality) {
                // A null quality is logged and ignored, leaving the current config and label
                // unchanged.
                if (quality == null) {
                    XLogWrapper.w(TAG, "getMobileCameraInfoSingleLiveEvent: null");
                    Logger.e(TAG, "getMobileCameraInfoSingleLiveEvent onChanged: null");
                    return; 
                }

                updateMobileCameraInfo(quality);
            }
        });
        viewModel.getMobileCameraRemoveLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isRemove) {
                // A null value counts as not removed. Only true shows the toast and leaves the
                // screen.
                boolean removed = SafeCastUtils.unbox(isRemove, false);
                XLogWrapper.i(TAG, "getMobileCameraRemoveLiveData: isRemove=" + removed);
                if (removed) {
                    ToastUtils.showShort(getString(R.string.camera_removed));
                    stopProjectionAndNavigateBack();
                }
            }
        });
        // TCP 登录结果监听（断链重连通知）
        viewModel.getLoginResult().observe(getViewLifecycleOwner(), result -> {
            XLogWrapper.d(TAG, "getLoginResult: code=" + result.code
                    + ", mTcpRetryCount=" + mTcpRetryCount);
            Log.d(TAG, "getLoginResult onChanged: " + result);
            // Code 0 matters only during a reconnect run. It then resets the counter, cancels any
            // pending retry and, if capture is running, asks the service to restart SRT. Code 0
            // with a zero counter does nothing. Codes 2012 and 2013 stop without retrying. Any
            // other code starts a run when the counter is 0, or counts one more failed attempt
            // when it is not.
            switch (result.code) {
                case 0:
                    // 重连成功
                    if (mTcpRetryCount > 0) {
                        XLogWrapper.i(TAG, "TCP reconnect SUCCESS after " + mTcpRetryCount + " retries");
                        Logger.i(TAG, "TCP reconnect success after " + mTcpRetryCount + " retries");
                        mTcpRetryCount = 0;
                        mHandler.removeCallbacksAndMessages(null);
                        // 如果正在推流，通知 SRT 重启
                        if (MediaProjectionHelper.getInstance().isStarted()) {
                            MediaProjectionService.requestTcpReconnectSrtRestart();
                        }
                    }
                    break;
                default:
                    // The counter is reset and pending retries are cancelled before leaving, so no
                    // queued login runs after this failure.
                    if (result.code == 2012 || result.code == 2013) {
                        // 登录永久性失败：不重试，停止并退出
                        XLogWrapper.w(TAG, "TCP login permanent failure: code=" + result.code
                                + ", msg=" + result.message);
                        mTcpRetryCount = 0;
                        mHandler.removeCallbacksAndMessages(null);
                        // 主动停止推流
                        stopProjectionAndNavigateBack();
                        if (result.code == 2013) { // 手机型号与相机型号不一致
                            ToastUtils.showShort(R.string.login_error_product_mismatch, 0);
                        } else if (result.code == 2012) { // 相机被占用，占用登录
                            ToastUtils.showShort(R.string.camera_occupied, 0);
                        }
                        break;
                    }
                    // 其他断链原因：重试
                    if (mTcpRetryCount == 0) {
                        handleTcpDisconnect();
                    } else {
                        doTcpRetry();
                    }
                    break;
            }
        });
    }

    /**
     * TCP 断链处理：最多重连 5 次，成功则继续 SRT，失败则停止并退出
     */
    private void handleTcpDisconnect() {
        boolean isSrtConnected = SrtPeerManager.getInstance().isSrtConnected();
        XLogWrapper.i(TAG, "TCP disconnected, starting reconnect retry..., isSrtConnected:" + isSrtConnected);
        mTcpRetryCount = 0;
        doTcpRetry();
    }

    /**
     * 执行 TCP 重连尝试
     */
    private void doTcpRetry() {
        boolean isSrtConnected = SrtPeerManager.getInstance().isSrtConnected();
        boolean isCasting = MediaProjectionHelper.getInstance().isStarted();
        if (mTcpRetryCount >= MAX_TCP_RETRY) {
            // 重连失败，停止并退出
            XLogWrapper.e(TAG, "TCP reconnect failed after " + MAX_TCP_RETRY + " attempts, isSrtConnected:" + isSrtConnected
                    + ", isCasting:" + isCasting);
            mTcpRetryCount = 0;
            viewModel.logout();
            stopProjectionAndNavigateBack();
            return;
        }
        mTcpRetryCount++;
        XLogWrapper.i(TAG, "TCP retry " + mTcpRetryCount + "/" + MAX_TCP_RETRY + ", isSrtConnected:" + isSrtConnected
                + ", isCasting:" + isCasting);
        // The one-second delay spaces the attempts. The posted runnable lives on mHandler, so
        // cancelling it there drops a pending login.
        mHandler.postDelayed(() -> {
            viewModel.login();
        }, 1 * 1000L);
    }

    /**
     * Copies the camera's requested quality into the capture config, refreshes the label and saves
     * the config. A missing audio or video section is first replaced by its default, so the
     * setters below always have a target.
     */
    private void updateMobileCameraInfo(MobileCameraQuality quality) {
        Logger.d(TAG, "updateMobileCameraInfo: " + quality);
        AudioConfig ac = mScreenCaptureConfig.getAudioConfig();
        if (ac == null){
            ac = AudioConfig.initDefaultConfig();
            mScreenCaptureConfig.setAudioConfig(ac);
        }
        ac.setBitrate(quality.getAudioBitrate());

        VideoConfig vc = mScreenCaptureConfig.getVideoConfig();
        if (vc == null){
            vc = VideoConfig.initDefaultConfig();
            mScreenCaptureConfig.setVideoConfig(vc);
        }

        int width = 0, height = 0;
        // Index 0 is taken as width and index 1 as height.
        int[] size = quality.getResolutionSize();
        width = size[0];
        height = size[1];
        vc.setWidth(width);
        vc.setHeight(height);

        int fps = quality.getFps();
        vc.setFps(fps);
        vc.setEncodeFormat(quality.getEncodeFormat());
        int bitrate = quality.getVideoBitrate();
        // The quality gives video bitrate in kbps and the config stores bps, so 8000 becomes
        // 8000000. The label still receives the kbps value.
        vc.setBitrate(bitrate * 1000); // 设置为具体的 bps
        updateScreenQualityUI(width, height, fps, bitrate);
        // 保存配置信息
        saveScreenCastConfig(mScreenCaptureConfig);
    }

    private void saveScreenCastConfig(ScreenCaptureConfig config){
        SharedPreferencesUtils.saveString(requireActivity(), "screen_cast_config", MlwGsonUtil.safeToJsonWithGson(config));
    }

    /**
     * Builds text such as "1080P/<bitrate>/30fps" and sets it through ThreadUtils.runOnUiThread,
     * so the TextView is only touched on the main thread.
     */
    private void updateScreenQualityUI(int width, int height, int fps, int bitrate){
        String ecategory = getResolutionCategory(width, height);
        StringBuilder sb = new StringBuilder();
        sb.append(ecategory).append("/").append(MobileCameraQuality.bitrateToString(bitrate)).append("/").append(fps).append("fps");

        String text = sb.toString();
        ThreadUtils.runOnUiThread(() -> mBinding.tvFormat.setText(text));
    }

    /**
     * Only the shorter side is compared, so orientation doesn't matter. For example, 1080x2400
     * gives 1080, which is "1080P". 1440x3040 gives 1440, which is "1440P". 720x1280 gives "720P",
     * and 480x854 falls to "Below 540P".
     */
    public String getResolutionCategory(int width, int height) {
        // 取宽高较小值作为屏幕短边
        int shortSide = Math.min(width, height);
        if (shortSide >= 2160) return "4K";
        if (shortSide >= 1440) return "1440P"; // 容差处理 1440p 的 1440*3040
        if (shortSide >= 1080) return "1080P";
        if (shortSide >= 720) return "720P";
        if (shortSide >= 540) return "540P";
        return "Below 540P";
    }

    @Override
    protected boolean onBackPressed() {
        boolean isCasting = MediaProjectionHelper.getInstance().isStarted();
        Logger.d(TAG, "onBackPressed isCasting " + isCasting);

        if (isCasting){
            Logger.d(TAG, "onBackPressed intercept ");
            showStopScreenCastWarning();
            return true;
        }

        // lastBackPressedTime is kept by the base class. A second press within 500 ms of the last
        // one is swallowed, so two quick presses don't open two disconnect dialogs.
        final long now = SystemClock.elapsedRealtime();
        if ((now - lastBackPressedTime) < 500) return true;
        lastBackPressedTime = now;

        warningDisconnect();
        return true;
    }

    /**
     * 停止投屏（如果正在投屏）并退出
     */
    private void stopProjectionAndNavigateBack() {
        boolean isCasting = MediaProjectionHelper.getInstance().isStarted();
        XLogWrapper.i(TAG, "stopProjectionAndNavigateBack: wasCasting=" + isCasting);
        if (isCasting) {
            MediaProjectionHelper.getInstance().stop();
        }
        navigateBack(true, isCasting);
    }

    /**
     * 显示停止投屏警告对话框
     */
    private void showStopScreenCastWarning() {
        WarnningDialog dialog = new WarnningDialog();
        dialog.setDialogInterface(button -> {
            if (button == 1){
                // 停止投屏
                stopProjectionAndNavigateBack();
            }
        });
        // showNow attaches the dialog at once, before its title, content and button texts are set
        // on it.
        dialog.showNow(requireActivity().getSupportFragmentManager(), "ScreenCastWarningDialog");
        dialog.setDialogTitle(requireContext().getString(R.string.screen_cast_stop))
                .setDialogContent(requireContext().getString(R.string.alert_stop_screen_cast))
                .setPositiveButtonText(R.string.confirm)
                .setNegateButtonText(R.string.cancel);
    }

    /**
     * Shown when back is pressed with no cast running. Button value 1 leads to the same
     * stop-and-leave path.
     */
    private void warningDisconnect() {
        DisconnectDialog dialog = new DisconnectDialog();
        dialog.setDialogInterface(button -> {
            if (button == 1){
                // 停止投屏
                stopProjectionAndNavigateBack();
            }
        });
        dialog.showNow(requireActivity().getSupportFragmentManager(), getClass().getSimpleName());
    }

    /**
     * When no cast was running, SRT is stopped and timed. A nonzero result is only logged and
     * doesn't block the logout or the pop.
     */
    private void navigateBack(boolean isPop, boolean isCasting) {
        if (!isCasting) {
            long beginTime = SystemClock.uptimeMillis();
            int ret = viewModel.stopSrt();
            long costTime = SystemClock.uptimeMillis() - beginTime;
            Logger.i(TAG, "navigateBack: stopSrt cost:" + costTime + ",ret:" + ret);
            if (ret != 0) {
                Logger.w(TAG, "navigateBack, stopSrt ret:" + ret);
            }
            viewModel.logout();
        }
        if (isPop){
            FragmentActivity activity = getActivity();
            // The pop is skipped once the fragment is detached. Any failure to find or pop the
            // NavController is caught and logged.
            if (activity != null) {
                try {
                    NavController navController = Navigation.findNavController(activity, R.id.fragmentContainerView);
                    navController.popBackStack();
                } catch (Exception e) {
                    Logger.e("NavController", TAG, "navigateBack e:" + e);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending retries are cancelled first, so no delayed login fires after the view is gone.
        mHandler.removeCallbacksAndMessages(null);
        // The observers are removed by hand with the view lifecycle owner, the same owner they
        // were added with in addLiveDataObserver.
        removeLiveDataObserver();
        releaseListener();
        if (mBatteryListener != null) {
            // Unregisters the receiver added in initBatteryListener. The field is nulled so a
            // second onDestroyView won't unregister again.
            mBatteryListener.unregister();
            mBatteryListener = null;
        }
        XLogWrapper.i(TAG, "onDestroyView.");
    }

    private void removeLiveDataObserver() {
        viewModel.getMobileCameraInfoSingleLiveEvent().removeObservers(getViewLifecycleOwner());
        viewModel.getMobileCameraRemoveLiveData().removeObservers(getViewLifecycleOwner());
        viewModel.getLoginResult().removeObservers(getViewLifecycleOwner());
    }

    /**
     * Callbacks may arrive on any thread, so each one moves its UI work to the main thread.
     * onStateChanged ignores the passed state and asks MediaProjectionHelper whether capture is
     * running.
     */
    private final ScreenCaptureObserver mScreenCaptureObserver = new ScreenCaptureObserver() {
        @Override
        public void onStateChanged(ScreenCaptureState state) {
            ThreadUtils.runOnUiThread(() -> {
                Logger.d(TAG, "onStateChanged: " + state);
                MediaProjectionHelper helper = MediaProjectionHelper.getInstance();
                boolean isCasting = helper.isStarted();
                mBinding.btnScreenCast.setSelected(isCasting);
                mBinding.statusScreenCast.setText(isCasting ? R.string.screen_cast_stop : R.string.screen_cast_start);
                // INVISIBLE keeps the duration view's space in the layout while hidden.
                mBinding.tvCastDuration.setVisibility(isCasting ? View.VISIBLE : View.INVISIBLE);
            });

        }

        @Override
        public void reportTime(long time) {
            // DateUtils.formatElapsedTime takes seconds, so 125 shows as "02:05" and 3725 as
            // "1:02:05".
            ThreadUtils.runOnUiThread(() -> mBinding.tvCastDuration.setText(DateUtils.formatElapsedTime(time)));
        }
    };

    private void releaseListener() {
        MediaProjectionHelper.getInstance().removeScreenCaptureObserver(mScreenCaptureObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view model is released in onDestroy, after the view and its observers have already
        // been cleaned up in onDestroyView.
        viewModel.deInit();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Low and okay battery events are ignored. Level and charger changes are reported. The direct
     * call at the end reports the current state at once, without waiting for the first change
     * event.
     */
    private void initBatteryListener() {
        mBatteryStateListener = new BatteryListener.BatteryStateListener() {
            @Override
            public void onStateLow() {
            }

            @Override
            public void onStateOkay() {
            }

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
        };
        mBatteryListener = new BatteryListener(requireContext());
        mBatteryListener.register(mBatteryStateListener);

        sendBatteryInfo();
    }

    /**
     * 请求并上报手机电量与充电状态
     */
    @UiThread
    private void sendBatteryInfo() {
        // The application context is passed rather than the fragment's, so the request keeps no
        // reference to this screen.
        viewModel.requestBatteryInfoAndStatus(Utils.getApp().getApplicationContext());
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
