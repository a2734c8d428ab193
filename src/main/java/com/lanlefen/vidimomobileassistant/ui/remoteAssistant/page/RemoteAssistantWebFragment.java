/*
 * Bridges a WebView showing the director's control page and the native screen around it. Messages
 * from the page arrive on the bridge thread and move to the UI thread. There dispatchJsMessage
 * routes them by functionName to header updates, monitor start, reset and stop, replay dialogs and
 * downloads. Native actions go back through callJs and callJsWithJson. mMonitorUrl doubles as the
 * "monitor running" flag, and the two mute flags are merged in applyAudio. onViewCreated builds
 * the views, then registers listeners on the AudioController and VideoPreviewController
 * singletons; onDestroyView removes them and nulls mBinding, which every late callback checks.
 * onDestroy then closes the TCP session.
 */
package com.lanlefen.vidimomobileassistant.ui.remoteAssistant.page;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lanlefen.director.assistant.R;
import com.lanlefen.director.assistant.databinding.LayoutWebHeaderBinding;
import com.lanlefen.director.assistant.databinding.PopupTabListBinding;
import com.lanlefen.director.assistant.databinding.RemoteAssistantWebFragmentBinding;
import com.lanlefen.vidimomobileassistant.MainActivity;
import com.lanlefen.vidimomobileassistant.PreviewVideoLandActivity;
import com.lanlefen.vidimomobileassistant.controller.AudioController;
import com.lanlefen.vidimomobileassistant.controller.TcpClientManager;
import com.lanlefen.vidimomobileassistant.controller.VideoPreviewController;
import com.lanlefen.vidimomobileassistant.data.BusMessage;
import com.lanlefen.vidimomobileassistant.sharepreference.SharedPreferencesUtils;
import com.lanlefen.vidimomobileassistant.ui.base.BaseFragment;
import com.lanlefen.vidimomobileassistant.ui.dialog.EditReplayRangeDialog3;
import com.lanlefen.vidimomobileassistant.ui.dialog.ReplayHighlightMomentInfo;
import com.lanlefen.vidimomobileassistant.ui.dialog.SavingReplayDialog;
import com.lanlefen.vidimomobileassistant.ui.remoteAssistant.adapter.ShortcutTabVerticalListAdapter;
import com.lanlefen.vidimomobileassistant.ui.remoteAssistant.model.ReplayNavigationConfig;
import com.lanlefen.vidimomobileassistant.ui.remoteAssistant.state.RemoteAssistantWebViewModel;
import com.lanlefen.vidimomobileassistant.ui.view.BaseWebView;
import com.lanlefen.vidimomobileassistant.ui.view.WebViewHelper;
import com.lanlefen.vidimomobileassistant.utils.Logger;
import com.lanlefen.vidimomobileassistant.utils.UIHelper;
import com.lanlefen.vidimomobileassistant.utils.UrlUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 远程助手网页控制界面。加载播控的网页 http://ip:utilityPort，转发网页与 App 之间的消息，
 * 显示 PGM 监看、音量表，处理回放和下载对话框。
 */
public class RemoteAssistantWebFragment extends BaseFragment {

    /**
     * Name of the object the page calls: window.android.jsCallAndroid(JSON.stringify(message)).
     * Each message is a BaseWebView.JsMessage whose functionName is one of JsCallApp's METHOD_NAME.
     */
    private static final String JS_INTERFACE_NAME = "android";

    // App → page functions (names agreed with the director's page; only mwChangeShortcutKeyCode is
    // named in AppCallJsMethod). Each gets one JSON object argument, like
    // AppCallJsMethod.MwChangeShortcutKeyCodeEvent, except the two PGM controls, which pass the
    // plain value of VideoPreviewController.ControlListener.
    private static final String JS_SET_PLAYBACK_STATE = "setPlaybackStateNew";
    private static final String JS_SEEK_PGM_VIDEO = "seekPGMVideoNew";
    private static final String JS_MENU_MORE_CLICK = "mwOnMenuMoreClick";
    private static final String JS_HEADER_CLICK = "mwOnHeaderClick";
    private static final String JS_CHANGE_SHORTCUTS_FUNCTION_GROUP = "mwChangeShortcutsFunctionGroup";
    private static final String JS_CHANGE_REPLAY_EVENT_FILTER = "mwChangeReplayEventFilter";
    private static final String JS_SAVE_REPLAY_EVENT_RANGE = "mwSaveReplayEventRange";
    /**
     * Unlike the other functions, showExportProgress calls this one with no argument when the user
     * cancels the saving dialog.
     */
    private static final String JS_CANCEL_EXPORT_PROGRESS = "mwCancelExportProgress";

    /**
     * Non-null only between onCreateView and onDestroyView, so every callback that may arrive from
     * another thread or after a delay checks it before touching a view.
     */
    private RemoteAssistantWebFragmentBinding mBinding;

    private RemoteAssistantWebViewModel mViewModel;

    /**
     * Created in initWebView and destroyed and nulled in onDestroyView; callJs and onBackPressed
     * skip their work once it is null.
     */
    private WebViewHelper mWebViewHelper;

    /**
     * Read from the arguments in onCreate, defaulting to "" and 0 when a key is missing; with no
     * arguments bundle at all they stay null and 0.
     */
    private String mIp;
    private int mUtilityPort;
    /**
     * When non-empty, this replaces the host of the monitor URL and is the host given to the audio
     * monitor (see getPreviewUrl and getDirectorHost).
     */
    private String mPreviewIp;

    /**
     * Created lazily on the first tap on the more icon, then reused; dismissPopups drops it, so
     * the next tap builds a fresh one.
     */
    private WebMenuMoreDialog mMenuMoreDialog;
    /**
     * Last inReplayMode value the page reported; pushed into the menu each time it is shown, and
     * at once if the menu already exists.
     */
    private boolean mReplayEnable;

    /**
     * Last function-group message from the page; the tab popup reads its tabs and sends its config
     * back after the user picks a tab.
     */
    private JsCallApp.ReloadShortcutsFunctionGroupMsg mFunctionGroupMsg;
    /**
     * Holds only the most recently shown tab popup; it is dismissed when the page leaves the
     * shortcut pages or the view is destroyed.
     */
    private PopupWindow mTabListPopup;
    /**
     * Mirrors the page's key-code state; the key-code icon sends its negation, and the page's
     * ShowShortcutKeyCode reply updates it.
     */
    private boolean mShowKeyCode;

    /**
     * The replay configuration last sent by the page, possibly null; the filter dialog edits this
     * same object in place and sends it back.
     */
    private ReplayNavigationConfig mReplayNavigationConfig;

    /**
     * At most one saving dialog is tracked; further ShowExportProgress messages update it instead
     * of opening another.
     */
    private SavingReplayDialog mSavingReplayDialog;

    /**
     * The monitor's URL while it plays, null when stopped. The geometry last applied is kept so a
     * resetMonitor that changes nothing is ignored.
     */
    private String mMonitorUrl;
    private JsCallApp.ResetMonitorEvent mMonitorLayout;
    /**
     * The user's mute, persisted under key_preview_volume_mute and exchanged with the full-screen
     * activity; the temporary one below is set only by the page and never persisted. Either flag
     * silences the player.
     */
    private boolean mManualMute;
    private boolean mTemporaryMute;
    /**
     * Last PGMVideoStatus.exist; the bottom control bar shows only when this and the layout's
     * needToolbar are both true.
     */
    private boolean mExistVideoLayer;
    /**
     * True while a finger is on the seek bar, so incoming status updates do not move the thumb
     * under it.
     */
    private boolean mIsSeeking;

    /**
     * These three listeners are kept so onDestroyView can unregister exactly the instances added
     * in addObserver.
     */
    private AudioController.VuMeterChangeListener mVuMeterChangeListener;
    private VideoPreviewController.NotifyListener mNotifyListener;
    private VideoPreviewController.ControlListener mControlListener;

    /**
     * Registered in onCreate because registerForActivityResult has to be called before the
     * fragment reaches the started state.
     */
    private ActivityResultLauncher<Intent> mPreviewLauncher;

    /**
     * Download results of DownloadDialog, DownloadingDialog and BatchDownloadReplayDialog all end
     * here.
     */
    private final ShareDownLoadCallBack mShareDownLoadCallBack = new ShareDownLoadCallBack() {
        @Override
        public void onCancel(boolean istryResume) {
            Log.d(TAG, "download onCancel " + istryResume);
        }

        @Override
        public void onDownloadResult(int result, String path) {
            Log.d(TAG, "download onDownloadResult " + result + " path:" + path);
            // Any result code other than the three listed, including codes added later, falls to
            // the generic failure toast.
            switch (result) {
                case UtilityDownloadFileInfo.DOWNLOAD_SUCCESSFUL:
                    ToastUtils.showShort(R.string.album_save_success);
                    break;
                case UtilityDownloadFileInfo.DOWNLOAD_ERROR_NETWORK_EXCEPTION:
                    ToastUtils.showShort(R.string.download_failed_network);
                    break;
                case UtilityDownloadFileInfo.DOWNLOAD_ERROR_SOURCE_FILE_LOST:
                    ToastUtils.showShort(R.string.download_failed_source_file_lost);
                    break;
                default:
                    ToastUtils.showShort(R.string.download_failed_unknown);
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; the keys are the ones the navigating screen is expected to put
        // in.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mIp = bundle.getString("key_url_ip", "");
            mUtilityPort = bundle.getInt("key_url_utility_port", 0);
            mPreviewIp = bundle.getString("key_url_preview_ip", "");
        }
        Log.i(TAG, "onCreate ip:" + mIp + " utilityPort:" + mUtilityPort
                + " previewIp:" + mPreviewIp);
        mViewModel = getFragmentScopeViewModel(RemoteAssistantWebViewModel.class);
        // The full-screen monitor hands back the mute state the user left it with.
        mPreviewLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Intent data = result.getData();
            // Data is null when the activity finishes without setting a result intent; the mute
            // state then stays as it was.
            if (data != null) {
                // A missing extra keeps the current value; applyAudio then pushes the state to the
                // player and the volume button.
                mManualMute = data.getBooleanExtra("manualMute", mManualMute);
                applyAudio();
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = RemoteAssistantWebFragmentBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back presses first go to onBackPressed below, which hands them to the web view helper.
        addOnBackPressed(getViewLifecycleOwner());
        // Order matters: initView creates the monitor and the WebView, addUIEvent then wires
        // header views that exist by then, and addObserver registers listeners last so their
        // callbacks find everything in place.
        initView();
        addUIEvent();
        addObserver();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restores the sound that onStop switched off, for example on return from the full-screen
        // monitor, following the current mute flags.
        applyAudio();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The full-screen monitor plays the same stream, so this one stays silent meanwhile. The
        // page keeps running: it still relays PGM status and control to that activity.
        if (mBinding != null) {
            mBinding.nodePlayer.setAudioEnable(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs before mBinding is nulled so stopMonitor can still stop the player and hide its
        // views.
        dismissPopups();
        stopMonitor();
        AudioController.getInstance().removeListener(mVuMeterChangeListener);
        VideoPreviewController videoPreviewController = VideoPreviewController.getInstance();
        videoPreviewController.removeNotifyListener(mNotifyListener);
        // The control listener is cleared only if it is still this fragment's, so one installed by
        // another instance is left alone.
        if (videoPreviewController.mControlListener == mControlListener) {
            videoPreviewController.setControlListener(null);
        }
        if (mWebViewHelper != null) {
            // Destroying the helper ends the page; the JS bridge stops delivering messages after
            // this.
            mWebViewHelper.destroy();
            mWebViewHelper = null;
        }
        mBinding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving the control panel ends the assistant session with the director.
        TcpClientManager.getInstance().disconnectTcpServer();
    }

    @Override
    protected boolean onBackPressed() {
        // After onDestroyView there is no helper and the press is not handled here.
        if (mWebViewHelper != null) {
            return mWebViewHelper.onBackPressed();
        }
        return false;
    }

    private void initView() {
        // Loaded before initMonitor so the volume button starts in the stored state.
        mManualMute = SharedPreferencesUtils.getBoolean(requireContext(), "key_preview_volume_mute", false);
        initMonitor();
        initWebView();
    }

    private void initMonitor() {
        // The meter stays hidden until the first VU reading arrives while a monitor is running.
        mBinding.programVolumeMeter.setVisibility(View.GONE);
        mBinding.previewVolumeBtn.setSelected(mManualMute);

        // Once the stream is prepared the loading spinner goes away and the audio state is applied
        // to the new playback.
        mBinding.nodePlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                if (mBinding != null) {
                    mBinding.pbLoading.setVisibility(View.GONE);
                }
                applyAudio();
            }
        });
        // On any player error the same URL is reloaded and restarted, but only while the monitor
        // is still meant to run; returning true reports the error as handled.
        mBinding.nodePlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                Log.d(TAG, "monitor onError what:" + what + " extra:" + extra + ", reload " + mMonitorUrl);
                if (mBinding != null && mMonitorUrl != null) {
                    mBinding.nodePlayer.setVideoPath(mMonitorUrl);
                    mBinding.nodePlayer.start();
                }
                return true;
            }
        });
    }

    private void initWebView() {
        // Only handleJsCallAndroid is overridden; every page message goes through
        // dispatchJsMessage on the UI thread.
        mWebViewHelper = new WebViewHelper() {
            @Override
            public void handleJsCallAndroid(String result) {
                // Runs on the WebView's JavaBridge thread.
                ThreadUtils.runOnUiThread(() -> dispatchJsMessage(result));
            }
        };
        // The suffix tells this helper's log lines apart from other WebViewHelper instances.
        mWebViewHelper.TAG += "-RemoteAssistant";
        mWebViewHelper.create(requireActivity());
        mWebViewHelper.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (mBinding != null) {
                    mBinding.webParent.webHeader.tvTitle.setText(title);
                }
            }
        });
        mWebViewHelper.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.d(TAG, "WebViewClient onPageStarted ,url:" + url);
                if (mBinding != null) {
                    mBinding.webParent.webLoading.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mBinding != null) {
                    mBinding.webParent.webLoading.setVisibility(View.GONE);
                }
            }
        });
        // Registers the bridge under "android", the object name the page calls.
        mWebViewHelper.addJavascriptInterface(JS_INTERFACE_NAME);
        WebView webView = mWebViewHelper.getWebView();
        // A link to http://ip:port/file/<urlencoded path> on the page downloads that file.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) ->
                downloadFile(url, contentLength));

        // The WebView is created in code, so it is given match-parent size and added to the
        // webParent container here.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
        mBinding.webParent.getRoot().addView(webView);

        // The page lives at the root of the utility port on mIp; showEditReplayDialog builds its
        // file URLs from the same prefix.
        String url = "http://" + UrlUtils.getIpWithPort(mIp, mUtilityPort);
        Log.d(TAG, "initWebView: " + url);
        mWebViewHelper.loadUrl(url);
    }

    private void addUIEvent() {
        LayoutWebHeaderBinding header = mBinding.webParent.webHeader;
        // The header's back icon pops the navigation stack directly instead of going back in the
        // page's history.
        header.ivBack.setOnClickListener(this::back);
        header.ivMore.setOnClickListener(v -> showMenuMoreDialog());
        header.ivShortcutCode.setOnClickListener(v -> {
            // Asks the page to flip its key-code display; the icon's own state changes only when
            // the page answers with ShowShortcutKeyCode.
            AppCallJsMethod.MwChangeShortcutKeyCodeEvent event = new AppCallJsMethod.MwChangeShortcutKeyCodeEvent();
            event.enable = !mShowKeyCode;
            callJsWithJson(AppCallJsMethod.MwChangeShortcutKeyCodeEvent.METHOD_NAME, event);
        });
        header.btnTitle.setOnClickListener(v -> showShortcutTabPopup());
        // These header buttons all send mwOnHeaderClick with a JSON object whose only key is
        // "name", for example {"name":"shortcutsCancel"}.
        header.btnCancel.setOnClickListener(v -> callJsHeaderClick("shortcutsCancel"));
        header.btnSelect.setOnClickListener(v -> callJsHeaderClick("shortcutsDone"));
        header.tabListModeView.ivGridMode.setOnClickListener(v -> callJsHeaderClick("gridMode"));
        header.tabListModeView.ivListMode.setOnClickListener(v -> callJsHeaderClick("listMode"));
        header.toolbar1IvClose.setOnClickListener(v -> callJsHeaderClick("replayClose"));
        header.toolbar1BtnCancel.setOnClickListener(v -> callJsHeaderClick("replayCancel"));
        header.toolbar1BtnSelect.setOnClickListener(v -> callJsHeaderClick("replaySelectAll"));
        header.toolbar1LeftMenu.setOnClickListener(v -> showReplayFilterDialog());

        // The user's mute toggles, is saved for the next visit, and is applied at once.
        mBinding.previewVolumeBtn.setOnClickListener(v -> {
            mManualMute = !mManualMute;
            SharedPreferencesUtils.putBoolean(requireContext(), "key_preview_volume_mute", mManualMute);
            applyAudio();
        });
        mBinding.previewFullScreenBtn.setOnClickListener(v -> gotoPreviewVideoLand());

        mBinding.bottomVideoControlBar.btnPlayPause.setOnClickListener(v ->
                // Sends the opposite of the playing state, as PreviewVideoLandActivity does.
                VideoPreviewController.getInstance().setPlaybackStateNew(!v.isSelected()));
        mBinding.bottomVideoControlBar.seekProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Set before the finger moves so updateVideoControlBar stops overwriting the thumb
                // position.
                mIsSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mIsSeeking = false;
                // The bar runs on a scale of 1000, so a thumb at 250 is sent as position 0.25.
                VideoPreviewController.getInstance().seekPGMVideoNew(seekBar.getProgress() / 1000.f);
                // 600 ms after the seek, playback state false is sent through the controller,
                // which ends up as setPlaybackStateNew on the page.
                ThreadUtils.runOnUiThreadDelayed(() -> VideoPreviewController.getInstance().setPlaybackStateNew(false), 600);
            }
        });
    }

    private void addObserver() {
        // VU readings are ignored while no monitor runs and are shown as 0 while either mute flag
        // is set, so the meter follows what the user hears.
        mVuMeterChangeListener = new AudioController.VuMeterChangeListener() {
            @Override
            public void onVuMeterChanged(int progress) {
                ThreadUtils.runOnUiThread(() -> {
                    if (mBinding == null || mMonitorUrl == null) {
                        return;
                    }
                    mBinding.programVolumeMeter.setVisibility(View.VISIBLE);
                    mBinding.programVolumeMeter.setProgress(isAudioMuted() ? 0 : progress);
                });
            }

            @Override
            public void onHide() {
                ThreadUtils.runOnUiThread(() -> {
                    if (mBinding != null) {
                        mBinding.programVolumeMeter.setVisibility(View.GONE);
                    }
                });
            }
        };
        // The audio controller is prepared before this listener is added to it.
        AudioController.getInstance().prepare();
        AudioController.getInstance().addListener(mVuMeterChangeListener);

        // Receives PGM and device status from VideoPreviewController and moves the updates to the
        // UI thread; the control bar is disabled while the device reports ftb or freezed.
        mNotifyListener = new VideoPreviewController.NotifyListener() {
            @Override
            public void notifyPGMVideoStatus(JsCallApp.PGMVideoStatus status) {
                ThreadUtils.runOnUiThread(() -> updateVideoControlBar(status));
            }

            @Override
            public void notifyUpdateDeviceStatus(JsCallApp.UpdateDeviceStatus status) {
                ThreadUtils.runOnUiThread(() -> enableVideoControlBar(!(status.ftb || status.freezed)));
            }
        };
        VideoPreviewController.getInstance().addNotifyListener(mNotifyListener);
        // Play/seek from this page's bar and from PreviewVideoLandActivity go to the page.
        mControlListener = new VideoPreviewController.ControlListener() {
            @Override
            public void setPlaybackStateNew(boolean play) {
                // WebView calls have to run on the UI thread, so both controls are posted there
                // wherever they came from.
                ThreadUtils.runOnUiThread(() -> callJs(JS_SET_PLAYBACK_STATE, play));
            }

            @Override
            public void seekPGMVideoNew(float position) {
                ThreadUtils.runOnUiThread(() -> callJs(JS_SEEK_PGM_VIDEO, position));
            }
        };
        VideoPreviewController.getInstance().setControlListener(mControlListener);
    }

    //<editor-fold desc="JS → App">

    private void dispatchJsMessage(String json) {
        if (mBinding == null || TextUtils.isEmpty(json)) {
            return;
        }
        Log.d(TAG, "jsCallAndroid " + json);
        try {
            BaseWebView.JsMessage message = GsonUtils.fromJson(json, BaseWebView.JsMessage.class);
            // A message without functionName cannot be routed and is ignored silently.
            if (message == null || message.functionName == null) {
                return;
            }
            switch (message.functionName) {
                case JsCallApp.ReloadShortcutsNavigationBarMsg.METHOD_NAME:
                    onReloadShortcutsNavigationBar(GsonUtils.fromJson(json, JsCallApp.ReloadShortcutsNavigationBarMsg.class));
                    break;
                case JsCallApp.ReloadShortcutsFunctionGroupMsg.METHOD_NAME:
                    onReloadShortcutsFunctionGroup(GsonUtils.fromJson(json, JsCallApp.ReloadShortcutsFunctionGroupMsg.class));
                    break;
                case JsCallApp.ShowShortcutKeyCodeJsMessage.METHOD_NAME:
                    onShowShortcutKeyCode(GsonUtils.fromJson(json, JsCallApp.ShowShortcutKeyCodeJsMessage.class));
                    break;
                case JsCallApp.CommonShowTip.METHOD_NAME: {
                    JsCallApp.CommonShowTip tip = GsonUtils.fromJson(json, JsCallApp.CommonShowTip.class);
                    // An empty tip shows nothing; otherwise the toast is centred on the monitor,
                    // or on the page when no monitor shows.
                    if (!TextUtils.isEmpty(tip.msg)) {
                        int[] center = getMainScreenCenter();
                        UIHelper.showToastAssignLocation(tip.msg, center[0], center[1]);
                    }
                    break;
                }
                case JsCallApp.SceneFreezeTip.METHOD_NAME: {
                    JsCallApp.SceneFreezeTip freezeTip = GsonUtils.fromJson(json, JsCallApp.SceneFreezeTip.class);
                    // The freeze toast shows only when the scene is frozen; a message saying it is
                    // not frozen does nothing.
                    if (freezeTip.isSceneFreezed) {
                        int[] center = getMainScreenCenter();
                        UIHelper.showToastAssignLocation(getString(R.string.scene_freeze_tip), center[0], center[1]);
                    }
                    break;
                }
                case JsCallApp.AddReplayEvent.METHOD_NAME: {
                    JsCallApp.AddReplayEvent addReplayEvent = GsonUtils.fromJson(json, JsCallApp.AddReplayEvent.class);
                    int[] center = getMainScreenCenter();
                    UIHelper.showRelaySetToast(addReplayEvent.eventName, center[0], center[1]);
                    break;
                }
                case JsCallApp.EditReplayEvent.METHOD_NAME:
                    showEditReplayDialog(GsonUtils.fromJson(json, JsCallApp.EditReplayEvent.class));
                    break;
                case JsCallApp.StartMonitorEvent.METHOD_NAME:
                    startMonitor(GsonUtils.fromJson(json, JsCallApp.StartMonitorEvent.class));
                    break;
                case JsCallApp.StopMonitorEvent.METHOD_NAME:
                    stopMonitor();
                    break;
                case JsCallApp.ResetMonitorEvent.METHOD_NAME:
                    resetMonitor(GsonUtils.fromJson(json, JsCallApp.ResetMonitorEvent.class));
                    break;
                case JsCallApp.MuteAudioTemporary.METHOD_NAME:
                    // The page's temporary mute is combined with the user's own in isAudioMuted;
                    // it does not change the volume button.
                    mTemporaryMute = GsonUtils.fromJson(json, JsCallApp.MuteAudioTemporary.class).mute;
                    applyAudio();
                    break;
                case JsCallApp.ReplayByUtilityEvent.METHOD_NAME:
                    // If the menu has not been created yet, the value is applied the next time
                    // showMenuMoreDialog runs.
                    mReplayEnable = GsonUtils.fromJson(json, JsCallApp.ReplayByUtilityEvent.class).inReplayMode;
                    if (mMenuMoreDialog != null) {
                        mMenuMoreDialog.updateReplayItem(mReplayEnable);
                    }
                    break;
                case JsCallApp.PGMVideoStatus.METHOD_NAME:
                    // PGM and device status are handed to VideoPreviewController; this fragment's
                    // own bar gets them through the NotifyListener added in addObserver.
                    VideoPreviewController.getInstance().notifyPGMVideoStatus(GsonUtils.fromJson(json, JsCallApp.PGMVideoStatus.class));
                    break;
                case JsCallApp.UpdateDeviceStatus.METHOD_NAME:
                    VideoPreviewController.getInstance().notifyUpdateDeviceStatus(GsonUtils.fromJson(json, JsCallApp.UpdateDeviceStatus.class));
                    break;
                case JsCallApp.ShowExportProgress.METHOD_NAME:
                    showExportProgress(GsonUtils.fromJson(json, JsCallApp.ShowExportProgress.class));
                    break;
                case JsCallApp.DismissExportProgress.METHOD_NAME:
                    dismissExportProgress();
                    break;
                case JsCallApp.ReloadReplayEventNavigationBarMessage.METHOD_NAME:
                    onReloadReplayEventNavigationBar(GsonUtils.fromJson(json, JsCallApp.ReloadReplayEventNavigationBarMessage.class));
                    break;
                case JsCallApp.DownloadReplayEventListMsg.METHOD_NAME:
                    downloadReplayEventList(GsonUtils.fromJson(json, JsCallApp.DownloadReplayEventListMsg.class));
                    break;
                default:
                    Log.w(TAG, "unknown js message " + message.functionName);
                    break;
            }
        } catch (Exception e) {
            Logger.e(TAG, "dispatchJsMessage e:" + e + " json:" + json);
        }
    }

    /**
     * The header has three states. Outside the shortcut pages, editPage is false whatever pageMode
     * says, so back and more show and the shortcut controls hide. On the SHORTCUT_LIST page, back
     * and more show and the group title is tappable. On any other shortcut page, back and more
     * give way to Cancel and Done, and the title button is shown but disabled.
     */
    private void onReloadShortcutsNavigationBar(JsCallApp.ReloadShortcutsNavigationBarMsg msg) {
        LayoutWebHeaderBinding header = mBinding.webParent.webHeader;
        boolean listPage = msg.pageMode == JsCallApp.ShortcutNavigationPage.SHORTCUT_LIST;
        boolean editPage = msg.inShortcutsPage && !listPage;
        header.shortcutContainer.setVisibility(msg.inShortcutsPage ? View.VISIBLE : View.GONE);
        // The shortcut pages show the group title in place of the page title: the list with the
        // grid/list switch, the edit pages between Cancel and Done, in place of back and more.
        header.tvTitle.setVisibility(msg.inShortcutsPage ? View.GONE : View.VISIBLE);
        header.btnTitle.setVisibility(msg.inShortcutsPage ? View.VISIBLE : View.GONE);
        header.btnTitle.setEnabled(listPage);
        header.ivBack.setVisibility(editPage ? View.GONE : View.VISIBLE);
        header.ivMore.setVisibility(editPage ? View.GONE : View.VISIBLE);
        header.btnCancel.setVisibility(editPage ? View.VISIBLE : View.GONE);
        header.btnSelect.setVisibility(editPage ? View.VISIBLE : View.GONE);
        header.btnSelect.setEnabled(msg.doneEnable);
        // A negative listPageMenuMode hides the grid/list switch; 0 selects grid and 1 selects
        // list.
        boolean showListMode = msg.inShortcutsPage && listPage && msg.listPageMenuMode >= 0;
        header.tabListModeView.getRoot().setVisibility(showListMode ? View.VISIBLE : View.GONE);
        header.tabListModeView.ivGridMode.setSelected(msg.listPageMenuMode == 0);
        header.tabListModeView.ivListMode.setSelected(msg.listPageMenuMode == 1);
        // Leaving the shortcut pages closes a tab popup that is still open.
        if (!msg.inShortcutsPage && mTabListPopup != null) {
            mTabListPopup.dismiss();
        }
    }

    private void onReloadShortcutsFunctionGroup(JsCallApp.ReloadShortcutsFunctionGroupMsg msg) {
        mFunctionGroupMsg = msg;
        // The title button always shows the message's current tab name.
        mBinding.webParent.webHeader.btnTitle.setText(msg.getCurrentTabName());
    }

    private void onShowShortcutKeyCode(JsCallApp.ShowShortcutKeyCodeJsMessage msg) {
        LayoutWebHeaderBinding header = mBinding.webParent.webHeader;
        mShowKeyCode = msg.showKeyCode;
        // show controls the key-code container, disable greys out its icon, and showKeyCode sets
        // its selected look.
        header.shortcutCodeContainer.setVisibility(msg.show ? View.VISIBLE : View.GONE);
        header.ivShortcutCode.setEnabled(!msg.disable);
        header.ivShortcutCode.setSelected(msg.showKeyCode);
    }

    /**
     * The config is stored even when null; a null config or a page other than the replay list
     * hides the replay toolbar and stops there.
     */
    private void onReloadReplayEventNavigationBar(JsCallApp.ReloadReplayEventNavigationBarMessage msg) {
        mReplayNavigationConfig = msg.config;
        ReplayNavigationConfig config = msg.config;
        boolean listPage = config != null && config.isReplayEventListPage();
        showReplayToolbar(listPage);
        if (!listPage) {
            return;
        }
        LayoutWebHeaderBinding header = mBinding.webParent.webHeader;
        // A disabled config greys out the filter menu, and showReplayFilterDialog refuses to open
        // for it too.
        header.toolbar1LeftMenu.setEnabled(!config.isDisable());
        header.toolbar1LeftTitle.setText(getReplayFilterTitle(config));
        // These run after showReplayToolbar made all four controls visible, narrowing Cancel and
        // Select to edit mode.
        header.toolbar1BtnCancel.setVisibility(config.isEditMode() ? View.VISIBLE : View.GONE);
        header.toolbar1BtnSelect.setVisibility(config.isEditMode() ? View.VISIBLE : View.GONE);
        header.toolbar1BtnSelect.setSelected(config.isSelectAll());
    }

    /**
     * Called with false for every page but the replay list, which brings back and more and hides
     * the replay controls.
     */
    private void showReplayToolbar(boolean show) {
        LayoutWebHeaderBinding header = mBinding.webParent.webHeader;
        int visibility = show ? View.VISIBLE : View.GONE;
        // The replay list's menu and close take the places of back and more.
        header.ivBack.setVisibility(show ? View.GONE : View.VISIBLE);
        header.ivMore.setVisibility(show ? View.GONE : View.VISIBLE);
        header.toolbar1LeftMenu.setVisibility(visibility);
        header.toolbar1IvClose.setVisibility(visibility);
        header.toolbar1BtnCancel.setVisibility(visibility);
        header.toolbar1BtnSelect.setVisibility(visibility);
    }

    /**
     * A non-empty tag takes priority over the time filter; a filter that matches none of the time
     * constants, including FILTER_BY_NONE, shows as all events.
     */
    private String getReplayFilterTitle(ReplayNavigationConfig config) {
        if (!TextUtils.isEmpty(config.getTag())) {
            return config.getTag();
        }
        switch (config.getFilter()) {
            case ReplayNavigationConfig.FILTER_BY_TIME_LAST_ONE_HOUR:
                return getString(R.string.previous_one_hour);
            case ReplayNavigationConfig.FILTER_BY_TIME_TODAY:
                return getString(R.string.today);
            case ReplayNavigationConfig.FILTER_BY_TIME_TODAY_AND_YESTERDAY:
                return getString(R.string.today_and_yesterday);
            default:
                return getString(R.string.all_replay_event);
        }
    }
    //</editor-fold>

    //<editor-fold desc="App → JS">

    private void callJs(String methodName, Object... params) {
        if (mWebViewHelper != null) {
            mWebViewHelper.callJs(methodName, null, params);
        }
    }

    /**
     * The bean is serialised by Gson, and the JSON text is passed as the single argument.
     */
    private void callJsWithJson(String methodName, Object bean) {
        callJs(methodName, GsonUtils.toJson(bean));
    }

    /**
     * For example "gridMode" sends mwOnHeaderClick with the JSON text {"name":"gridMode"}.
     */
    private void callJsHeaderClick(String name) {
        callJsWithJson(JS_HEADER_CLICK, Collections.singletonMap("name", name));
    }
    //</editor-fold>

    //<editor-fold desc="Header popups">

    private void showMenuMoreDialog() {
        // The callback dismisses the menu first, then either leaves the screen for
        // BACK_DEVICE_LIST or forwards the item to the page as {"type": type}.
        if (mMenuMoreDialog == null) {
            mMenuMoreDialog = new WebMenuMoreDialog(requireContext());
            mMenuMoreDialog.setCallback((type, value) -> {
                mMenuMoreDialog.dismiss();
                if (type == WebMenuMoreDialog.BACK_DEVICE_LIST) {
                    back();
                } else {
                    callJsWithJson(JS_MENU_MORE_CLICK, Collections.singletonMap("type", type));
                }
            });
        }
        // The replay item is refreshed each time so it matches the page's latest replay mode.
        mMenuMoreDialog.updateReplayItem(mReplayEnable);
        mMenuMoreDialog.show(mBinding.webParent.webHeader.ivMore, 0);
    }

    private void showShortcutTabPopup() {
        // Without a function-group message, or with no tabs in it, the title tap does nothing.
        List<JsCallApp.TabDataItem> tabDataItems = mFunctionGroupMsg == null ? null : mFunctionGroupMsg.getTabDataItems();
        if (tabDataItems == null || tabDataItems.isEmpty()) {
            return;
        }
        List<String> names = new ArrayList<>();
        for (JsCallApp.TabDataItem item : tabDataItems) {
            names.add(item.name);
        }
        PopupTabListBinding popupBinding = PopupTabListBinding.inflate(getLayoutInflater());
        ShortcutTabVerticalListAdapter adapter = new ShortcutTabVerticalListAdapter(names);
        // When the current tab name is not in the list, indexOf gives -1 and Math.max turns it
        // into 0, so the first row is highlighted.
        adapter.setSelectedPosition(Math.max(0, names.indexOf(mFunctionGroupMsg.getCurrentTabName())));
        popupBinding.recyclerTabList.setLayoutManager(new LinearLayoutManager(requireContext()));
        popupBinding.recyclerTabList.setAdapter(adapter);
        // A focusable popup with a background that is outside-touchable closes when the user taps
        // outside it.
        PopupWindow popupWindow = new PopupWindow(popupBinding.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        adapter.setOnItemChildClickListener((quickAdapter, view, position) -> {
            adapter.setSelectedPosition(position);
            popupWindow.dismiss();
            String name = names.get(position);
            // The message's current tab name is set and the title updated before the message's
            // config is sent to the page.
            mFunctionGroupMsg.setCurrentTabName(name);
            if (mBinding != null) {
                mBinding.webParent.webHeader.btnTitle.setText(name);
            }
            callJsWithJson(JS_CHANGE_SHORTCUTS_FUNCTION_GROUP, mFunctionGroupMsg.config);
        });
        // Only the newest popup is kept for later dismissal.
        mTabListPopup = popupWindow;
        popupWindow.showAsDropDown(mBinding.webParent.webHeader.btnTitle);
    }

    /**
     * Builds the rows in order: "all", then a time header with its time rows, then a tag header
     * with its tag rows; headers appear only when their list is non-empty. The FILTER_BY_NONE
     * count fills the "all" row. A matching tag row is selected last and so wins; a time row wins
     * only when the tag is empty; otherwise "all" stays selected. Example: filter TODAY, empty
     * tag, counts NONE 12 and TODAY 5 give all(12), time header, today(5), with today selected.
     */
    private void showReplayFilterDialog() {
        ReplayNavigationConfig config = mReplayNavigationConfig;
        if (config == null || config.isDisable()) {
            return;
        }
        List<ReplayHighlightMomentFilterTagListDialog.FilterTagVO> list = new ArrayList<>();
        ReplayHighlightMomentFilterTagListDialog.FilterTagVO all =
                new ReplayHighlightMomentFilterTagListDialog.FilterTagVO(ReplayHighlightMomentFilterTagListDialog.FilterTagVO.FILTER_BY_NONE, false);
        list.add(all);
        ReplayHighlightMomentFilterTagListDialog.FilterTagVO selected = all;

        List<ReplayNavigationConfig.FilterCount> filterCounts = config.getFilterCount();
        if (filterCounts != null && !filterCounts.isEmpty()) {
            list.add(new ReplayHighlightMomentFilterTagListDialog.FilterTagVO(ReplayHighlightMomentFilterTagListDialog.FilterTagVO.FILTER_BY_TIME, true));
            for (ReplayNavigationConfig.FilterCount filterCount : filterCounts) {
                // The FILTER_BY_NONE entry counts all events and belongs to the first row.
                if (filterCount.getFilter() == ReplayNavigationConfig.FILTER_BY_NONE) {
                    all.count = filterCount.getCount();
                    continue;
                }
                ReplayHighlightMomentFilterTagListDialog.FilterTagVO vo =
                        new ReplayHighlightMomentFilterTagListDialog.FilterTagVO(ReplayHighlightMomentFilterTagListDialog.FilterTagVO.FILTER_BY_TIME, false);
                vo.filterByTimeType = filterCount.getFilter();
                vo.count = filterCount.getCount();
                list.add(vo);
                // A time row is selected only when no tag is set and its filter equals the
                // config's filter.
                if (TextUtils.isEmpty(config.getTag()) && config.getFilter() == filterCount.getFilter()) {
                    selected = vo;
                }
            }
        }
        List<ReplayNavigationConfig.TagCount> tagCounts = config.getTagCount();
        if (tagCounts != null && !tagCounts.isEmpty()) {
            list.add(new ReplayHighlightMomentFilterTagListDialog.FilterTagVO(ReplayHighlightMomentFilterTagListDialog.FilterTagVO.FILTER_BY_TAG, true));
            for (ReplayNavigationConfig.TagCount tagCount : tagCounts) {
                ReplayHighlightMomentFilterTagListDialog.FilterTagVO vo =
                        new ReplayHighlightMomentFilterTagListDialog.FilterTagVO(ReplayHighlightMomentFilterTagListDialog.FilterTagVO.FILTER_BY_TAG, false);
                vo.tag = tagCount.getTag();
                vo.count = tagCount.getCount();
                list.add(vo);
                // Runs after the time rows, so a tag match replaces any time row chosen above.
                if (TextUtils.equals(config.getTag(), tagCount.getTag())) {
                    selected = vo;
                }
            }
        }

        ReplayHighlightMomentFilterTagListDialog dialog = new ReplayHighlightMomentFilterTagListDialog(requireContext());
        dialog.setList(list, selected);
        // Edits the stored config object itself, so mReplayNavigationConfig holds the new choice
        // even before the page replies.
        dialog.setOnSelectListener((filterTagVO, position) -> {
            // The page gets its own configuration back with the new filter or tag.
            if (filterTagVO.category == ReplayHighlightMomentFilterTagListDialog.FilterTagVO.FILTER_BY_TAG) {
                // A tag choice resets the time filter to FILTER_BY_NONE, and a time choice clears
                // the tag, so only one of the two is set.
                config.filter = ReplayNavigationConfig.FILTER_BY_NONE;
                config.tag = filterTagVO.tag;
            } else {
                config.filter = filterTagVO.filterByTimeType;
                config.tag = "";
            }
            callJsWithJson(JS_CHANGE_REPLAY_EVENT_FILTER, config);
        });
        dialog.show(mBinding.webParent.webHeader.toolbar1LeftMenu, 0);
    }

    /**
     * Drops the references after dismissing, so the next tap builds a new menu or popup; the
     * saving dialog is not touched here.
     */
    private void dismissPopups() {
        if (mMenuMoreDialog != null) {
            mMenuMoreDialog.dismiss();
            mMenuMoreDialog = null;
        }
        if (mTabListPopup != null) {
            mTabListPopup.dismiss();
            mTabListPopup = null;
        }
    }
    //</editor-fold>

    //<editor-fold desc="PGM monitor">

    private void startMonitor(JsCallApp.StartMonitorEvent event) {
        // A null URL from the page leaves mMonitorUrl null, so the monitor counts as stopped and
        // later resetMonitor calls are ignored.
        mMonitorUrl = getPreviewUrl(event.url);
        Log.d(TAG, "startMonitor url:" + mMonitorUrl);
        JsCallApp.ResetMonitorEvent layout = new JsCallApp.ResetMonitorEvent();
        layout.x = event.x;
        layout.y = event.y;
        layout.width = event.width;
        layout.height = event.height;
        layout.cornerRadius = event.cornerRadius;
        layout.needToolbar = event.needToolbar;
        layout.screenOff = event.screenOff;
        layoutMonitor(layout);
        if (!TextUtils.isEmpty(mMonitorUrl)) {
            mBinding.pbLoading.setVisibility(View.VISIBLE);
            mBinding.nodePlayer.setVideoPath(mMonitorUrl);
            mBinding.nodePlayer.start();
        }
        AudioController.getInstance().startMonitor(getDirectorHost());
    }

    private void resetMonitor(JsCallApp.ResetMonitorEvent event) {
        // Ignored while no monitor runs, or when the new geometry is approximately equal to the
        // one last applied, so no relayout and no bus event is sent.
        if (mMonitorUrl == null || event.isApproximatelyEqual(mMonitorLayout)) {
            return;
        }
        layoutMonitor(event);
        // The full-screen monitor closes when the page moves its monitor.
        EventBus.getDefault().post(new BusMessage.ResetMonitorEvent());
    }

    /**
     * State is cleared first so late callbacks see the monitor as stopped; the bus event is posted
     * only if a monitor was running, so a call while idle, as from onDestroyView, posts nothing.
     */
    private void stopMonitor() {
        boolean running = mMonitorUrl != null;
        mMonitorUrl = null;
        mMonitorLayout = null;
        AudioController.getInstance().stopMonitor();
        if (mBinding != null) {
            mBinding.nodePlayer.stopPlayback();
            mBinding.videoPlayerContainer.setVisibility(View.GONE);
            mBinding.programVolumeMeter.setVisibility(View.GONE);
            mBinding.pbLoading.setVisibility(View.GONE);
        }
        if (running) {
            EventBus.getDefault().post(new BusMessage.ResetMonitorEvent());
        }
    }

    /**
     * x, y, width, height and cornerRadius are CSS pixels inside the web view.
     */
    private void layoutMonitor(JsCallApp.ResetMonitorEvent layout) {
        // Stored before the views change so resetMonitor always compares against the last geometry
        // applied.
        mMonitorLayout = layout;
        WebView webView = mWebViewHelper.getWebView();
        float density = getResources().getDisplayMetrics().density;
        int[] webLocation = new int[2];
        int[] rootLocation = new int[2];
        // Both locations are in window coordinates; their difference is the WebView's offset
        // inside the fragment root.
        webView.getLocationInWindow(webLocation);
        mBinding.getRoot().getLocationInWindow(rootLocation);

        View container = mBinding.videoPlayerContainer;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
        lp.leftMargin = webLocation[0] - rootLocation[0] + Math.round(layout.x * density);
        lp.topMargin = webLocation[1] - rootLocation[1] + Math.round(layout.y * density);
        lp.width = Math.round(layout.width * density);
        lp.height = Math.round(layout.height * density);
        container.setLayoutParams(lp);
        final float radius = layout.cornerRadius * density;
        container.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        container.setClipToOutline(radius > 0);
        container.setVisibility(View.VISIBLE);

        int toolbarVisibility = layout.needToolbar ? View.VISIBLE : View.GONE;
        mBinding.previewFullScreenBtn.setVisibility(toolbarVisibility);
        mBinding.previewVolumeBtn.setVisibility(toolbarVisibility);
        // The control bar needs both this layout's toolbar and a video layer reported by the last
        // PGM status.
        mBinding.bottomVideoControlBar.getRoot().setVisibility(layout.needToolbar && mExistVideoLayer ? View.VISIBLE : View.GONE);
        // A monitor whose frame is off shows black.
        mBinding.nodePlayer.setVisibility(layout.screenOff ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * The director's own address: the preview IP when one was given (the page may be served from
     * another host), otherwise the page's IP.
     */
    private String getDirectorHost() {
        return TextUtils.isEmpty(mPreviewIp) ? mIp : mPreviewIp;
    }

    private String getPreviewUrl(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(mPreviewIp)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        String authority = uri.getPort() == -1 ? mPreviewIp : mPreviewIp + ":" + uri.getPort();
        return uri.buildUpon().encodedAuthority(authority).build().toString();
    }

    private boolean isAudioMuted() {
        return mManualMute || mTemporaryMute;
    }

    /**
     * Mutes the player if either flag is set, while the volume button reflects only the user's own
     * flag.
     */
    private void applyAudio() {
        if (mBinding == null) {
            return;
        }
        mBinding.nodePlayer.setAudioEnable(!isAudioMuted());
        mBinding.previewVolumeBtn.setSelected(mManualMute);
    }

    /**
     * Does nothing without a running monitor; the activity gets the stream URL, the user's mute
     * and a sensor-landscape orientation, and hands the mute back through mPreviewLauncher.
     */
    private void gotoPreviewVideoLand() {
        if (TextUtils.isEmpty(mMonitorUrl)) {
            return;
        }
        Intent intent = new Intent(requireContext(), PreviewVideoLandActivity.class);
        intent.putExtra("rtmp_url", mMonitorUrl);
        intent.putExtra("manualMute", mManualMute);
        intent.putExtra("orientation", ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        mPreviewLauncher.launch(intent);
    }

    /**
     * Example: duration 90000 and progress 0.25 move the thumb to 250, show a play time of 22 (the
     * int of 22.5) and a duration of 90, both passed to formatAudioTime.
     */
    private void updateVideoControlBar(JsCallApp.PGMVideoStatus status) {
        if (mBinding == null) {
            return;
        }
        mExistVideoLayer = status.exist;
        boolean needToolbar = mMonitorLayout != null && mMonitorLayout.needToolbar;
        mBinding.bottomVideoControlBar.getRoot().setVisibility(needToolbar && mExistVideoLayer ? View.VISIBLE : View.GONE);
        mBinding.bottomVideoControlBar.btnPlayPause.setSelected(status.playing);
        if (!mIsSeeking) {
            // Progress is scaled by 1000 to match the seek bar; the thumb is left alone while the
            // user drags it.
            mBinding.bottomVideoControlBar.seekProgress.setProgress((int) (status.progress * 1000f));
        }
        int playTime = (int) (status.duration * status.progress / 1000.f);
        mBinding.bottomVideoControlBar.tvPlayTime.setText(String.format(Locale.getDefault(), "%s / ", UIHelper.formatAudioTime(playTime)));
        mBinding.bottomVideoControlBar.tvDuration.setText(UIHelper.formatAudioTime((int) (status.duration / 1000.f)));
    }

    /**
     * All four bar controls are enabled or disabled together.
     */
    private void enableVideoControlBar(boolean enable) {
        if (mBinding == null) {
            return;
        }
        mBinding.bottomVideoControlBar.tvDuration.setEnabled(enable);
        mBinding.bottomVideoControlBar.tvPlayTime.setEnabled(enable);
        mBinding.bottomVideoControlBar.btnPlayPause.setEnabled(enable);
        mBinding.bottomVideoControlBar.seekProgress.setEnabled(enable);
    }

    /**
     * Screen position of the monitor's centre ("main screen"), or of the page's centre when no
     * monitor shows. x is an offset from the screen's horizontal centre, as the toasts expect.
     */
    private int[] getMainScreenCenter() {
        View anchor = mBinding.videoPlayerContainer.getVisibility() == View.VISIBLE
                ? mBinding.videoPlayerContainer : mWebViewHelper.getWebView();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        return new int[]{location[0] + anchor.getWidth() / 2 - screenWidth / 2, location[1] + anchor.getHeight() / 2};
    }
    //</editor-fold>

    //<editor-fold desc="Replay">

    private void showEditReplayDialog(JsCallApp.EditReplayEvent event) {
        // The event field holds the event as its own JSON text and is parsed a second time; if
        // that yields null, no dialog opens.
        ReplayHighlightMomentInfo info = GsonUtils.fromJson(event.event, ReplayHighlightMomentInfo.class);
        if (info == null) {
            return;
        }
        // Lens paths start with "/" and are appended as they are.
        String urlStart = "http://" + UrlUtils.getIpWithPort(mIp, mUtilityPort) + "/file";
        EditReplayRangeDialog3 dialog = new EditReplayRangeDialog3(urlStart, info);
        // The LinkedHashMap keeps the four keys in the order they are put, so the JSON sent to the
        // page always lists them in that order.
        dialog.setOnSaveClickListener((replayRecordId, rangeStartMsec, rangeEndMsec, action) -> {
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("replayRecordId", replayRecordId);
            params.put("rangeStartMsec", rangeStartMsec);
            params.put("rangeEndMsec", rangeEndMsec);
            params.put("action", action);
            callJsWithJson(JS_SAVE_REPLAY_EVENT_RANGE, params);
        });
        dialog.show(requireActivity().getSupportFragmentManager(), EditReplayRangeDialog3.TAG);
    }

    private void showExportProgress(JsCallApp.ShowExportProgress progress) {
        // A dialog already showing only updates its title and progress.
        if (mSavingReplayDialog != null) {
            mSavingReplayDialog.updateContent(progress.title, progress.progress);
            return;
        }
        SavingReplayDialog dialog = new SavingReplayDialog(progress);
        dialog.setOnDialogListener(which -> callJs(JS_CANCEL_EXPORT_PROGRESS));
        // The field is cleared only if it still points at this dialog, so a newer dialog is not
        // forgotten when an older one's dismissal arrives.
        dialog.setOnDialogDismissListener(d -> {
            if (mSavingReplayDialog == dialog) {
                mSavingReplayDialog = null;
            }
        });
        mSavingReplayDialog = dialog;
        // showNow commits at once, so the dialog is added before the next ShowExportProgress
        // message can arrive.
        dialog.showNow(requireActivity().getSupportFragmentManager(), "SavingReplayDialog");
    }

    private void dismissExportProgress() {
        if (mSavingReplayDialog != null) {
            // Allowing state loss lets the dismissal go through even after the activity has saved
            // its state.
            mSavingReplayDialog.dismissAllowingStateLoss();
            mSavingReplayDialog = null;
        }
    }
    //</editor-fold>

    //<editor-fold desc="Download">

    /**
     * All-files access is needed from Android R on (MainActivity.Configuration), the write
     * permission before.
     */
    private boolean checkStoragePermission() {
        if (mActivity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) mActivity;
            if (!mainActivity.checkManageExternalStoragePermission()) {
                mainActivity.showGotoSettingGrantStoragePermissionDialog();
                return false;
            }
        }
        return true;
    }

    /**
     * url is http://ip:port/file/&lt;urlencoded original path&gt;: a video goes through
     * DownloadDialog, an image through DownloadingDialog.
     */
    private void downloadFile(String url, long contentLength) {
        // getPathSegments decodes each segment, so /file/DCIM%2Fclip.mp4 yields "file" and
        // "DCIM/clip.mp4", and originalPath becomes DCIM/clip.mp4; further segments are joined
        // with "/".
        Uri uri = Uri.parse(url);
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 2 || !"file".equals(segments.get(0))) {
            Log.w(TAG, "downloadFile unsupported url:" + url);
            return;
        }
        DownloadDialog.DownloadFileInfo fileInfo = new DownloadDialog.DownloadFileInfo();
        fileInfo.rootType = "";
        fileInfo.originalPath = TextUtils.join("/", segments.subList(1, segments.size()));
        fileInfo.fileName = UIHelper.getFileName(fileInfo.originalPath);
        fileInfo.length = contentLength;
        Log.d(TAG, "downloadFile " + fileInfo);
        boolean isVideo = UIHelper.supportVideo(fileInfo.fileName);
        // Files that are neither video nor image are dropped before the permission check, so no
        // permission prompt appears for them.
        if (!isVideo && !UIHelper.supportImage(fileInfo.fileName)) {
            Log.w(TAG, "downloadFile unsupported file:" + fileInfo.fileName);
            return;
        }
        if (!checkStoragePermission()) {
            return;
        }
        // Videos go to DownloadDialog and images to DownloadingDialog; both report through
        // mShareDownLoadCallBack.
        if (isVideo) {
            DownloadDialog dialog = new DownloadDialog(requireContext());
            dialog.setIp(mIp);
            dialog.setUtilityPort(mUtilityPort);
            dialog.setDownloadFileInfo(fileInfo);
            dialog.setCallback(new DownloadDialog.Callback() {
                @Override
                public void onCancel(boolean isFromUser) {
                    mShareDownLoadCallBack.onCancel(isFromUser);
                }

                @Override
                public void onDownloadResult(int result, String filePath) {
                    mShareDownLoadCallBack.onDownloadResult(result, filePath);
                }
            });
            dialog.show();
        } else {
            DownloadingDialog dialog = new DownloadingDialog(requireContext());
            dialog.setIp(mIp);
            dialog.setUtilityPort(mUtilityPort);
            dialog.setDownloadFileInfo(fileInfo);
            dialog.setCallback(new DownloadingDialog.Callback() {
                @Override
                public void onDownloadResult(int result, String path) {
                    mShareDownLoadCallBack.onDownloadResult(result, path);
                }

                @Override
                public void onCancel(boolean isByUser) {
                    mShareDownLoadCallBack.onCancel(isByUser);
                }
            });
            dialog.show();
        }
    }

    /**
     * Every lens video of every event is queued; durations are kept in microseconds like
     * DownloadDialog.DownloadFileInfo.
     */
    private void downloadReplayEventList(JsCallApp.DownloadReplayEventListMsg msg) {
        List<ReplayHighlightMomentInfo> eventList = msg.getEventList();
        if (eventList == null || eventList.isEmpty()) {
            return;
        }
        List<UtilityDownloadFileInfo> downloadQueue = new ArrayList<>();
        for (ReplayHighlightMomentInfo info : eventList) {
            List<ReplayHighlightMomentInfo.ReplayHighlightMomentLensInfo> lensInfoList = info.getReplayHighlightMomentLensInfoList();
            if (lensInfoList == null) {
                continue;
            }
            for (ReplayHighlightMomentInfo.ReplayHighlightMomentLensInfo lensInfo : lensInfoList) {
                UtilityDownloadFileInfo fileInfo = new UtilityDownloadFileInfo();
                fileInfo.rootType = "";
                fileInfo.originalPath = lensInfo.getPath();
                fileInfo.fileName = UIHelper.getFileName(lensInfo.getPath());
                fileInfo.length = lensInfo.getSize();
                // A lens duration of 12000 is stored as 12000000.
                fileInfo.duration = lensInfo.getDuration() * 1000L;
                downloadQueue.add(fileInfo);
            }
        }
        if (downloadQueue.isEmpty() || !checkStoragePermission()) {
            return;
        }
        BatchDownloadReplayDialog dialog = new BatchDownloadReplayDialog();
        dialog.setIp(mIp).setUtilityPort(mUtilityPort).setCallback(new BatchDownloadReplayDialog.Callback() {
            @Override
            public void onDownloadResult(int result, String message) {
                mShareDownLoadCallBack.onDownloadResult(result, message);
            }

            @Override
            public void onCancel(boolean userCancel) {
                mShareDownLoadCallBack.onCancel(userCancel);
            }
        });
        dialog.setDownloadQueue(downloadQueue);
        dialog.showFragmentDialog(requireActivity().getSupportFragmentManager(), "BatchDownloadReplayDialog");
    }
    //</editor-fold>

    private void back() {
        try {
            NavController navController = Navigation.findNavController(requireActivity(), R.id.fragmentContainerView);
            navController.popBackStack();
        } catch (Exception e) {
            Logger.e("NavController", TAG, "back e:" + e);
        }
    }

    /**
     * Used by the header's back icon; it finds the controller from the clicked view, with the same
     * logging on failure.
     */
    private void back(View view) {
        try {
            NavController navController = Navigation.findNavController(view);
            navController.popBackStack();
        } catch (Exception e) {
            Logger.e("NavController", TAG, "back(view) e:" + e);
        }
    }
}
