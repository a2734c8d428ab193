/*
 * Plays the stream URL given in the launching Intent full-screen in an IjkVideoView, and mirrors a
 * remotely controlled program video in a bottom control bar. Mute state comes from the Intent, the
 * mute button, the system music volume and volume events. It is applied to the player's audio and
 * handed back to the caller as the activity result. Playback status and VU levels arrive through
 * listeners registered with VideoPreviewController and AudioController in onCreate and removed in
 * onDestroy. Play/pause and seek actions go out through VideoPreviewController, not to the local
 * player, and a main-thread Handler auto-hides the toolbar.
 */
package com.lanlefen.vidimomobileassistant;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.blankj.utilcode.util.ThreadUtils;
import com.lanlefen.director.assistant.R;
import com.lanlefen.vidimomobileassistant.broadcastReceiver.VolumeChangeReceiver;
import com.lanlefen.vidimomobileassistant.controller.AudioController;
import com.lanlefen.vidimomobileassistant.controller.VideoPreviewController;
import com.lanlefen.vidimomobileassistant.data.BusMessage;
import com.lanlefen.vidimomobileassistant.data.model.discovery.VolumeChangedEvent;
import com.lanlefen.vidimomobileassistant.interfaces.SampleOnGestureListener;
import com.lanlefen.vidimomobileassistant.sharepreference.SharedPreferencesUtils;
import com.lanlefen.vidimomobileassistant.ui.base.BaseActivity;
import com.lanlefen.vidimomobileassistant.ui.remoteAssistant.page.JsCallApp;
import com.lanlefen.vidimomobileassistant.ui.view.VerticalProgressBar;
import com.lanlefen.vidimomobileassistant.utils.Logger;
import com.lanlefen.vidimomobileassistant.utils.ScreenUtils;
import com.lanlefen.vidimomobileassistant.utils.UIHelper;
import com.lanlefen.vidimomobileassistant.utils.ViewUtils;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tcking.github.com.giraffeplayer.IjkVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PreviewVideoLandActivity extends BaseActivity {
    private static final String TAG = "PreviewVideoLandActivity";
    private static final int MSG_UPDATE_VOLUME_METER = 1;
    private IjkVideoView mIjkVideoView;
    private String mInputUrl;
    private View mHeaderContainer;
    /**
     * True while preview audio is muted; set from the Intent, flipped by the button, forced on by
     * zero music volume, set by volume events, and returned in the back result.
     */
    private boolean mManualMute;
    private ImageView mMuteBtn;
    private VerticalProgressBar mVolumeMeterBar;
    /**
     * Set by parseBundle and cleared by the first onPrepared that applies the mute, so that
     * prepared-time mute happens at most once.
     */
    private boolean mIsInitialized;
    private VolumeChangeReceiver mVolumeChangeReceiver;
    private Handler mMainHandler;
    private View mVideoPlayControlBar;
    private TextView mTvVideoPosition;
    private TextView mTvVideoDuration;
    private ImageView mBtnPlayPause;
    private SeekBar mVideoSeekBar;
    /**
     * True between the user's touch start and release on the seek bar, so incoming status updates
     * don't move the thumb under the finger.
     */
    private final AtomicBoolean isSeeking = new AtomicBoolean(false);
    /**
     * elapsedRealtime of the last drag-driven seek, used to send at most one seek per second while
     * dragging.
     */
    private long lastSeekTimeStamp = 0;
    private AudioController.VuMeterChangeListener mVuMeterChangeListener;
    private VideoPreviewController.NotifyListener mNotifyListener;
    /**
     * Last reported exist flag from the program status; showPreviewToolbar reads it to decide
     * whether the control bar may appear.
     */
    private boolean isExistVideoLayer = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first so mInputUrl and mManualMute are filled before initView reads them, and the
        // orientation is requested before the layout is inflated.
        parseBundle();

        // Window features must be requested before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_preview_video_land_layout);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        registerVolumeChangeReceiver();
        initView();
        // Created after initView, so until this point the null checks in hide/show skip the
        // auto-hide timer; only HIDE_VIDEO_LAYER messages are acted on.
        mMainHandler = new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == HIDE_VIDEO_LAYER) {
                hidePreviewToolbar();
            }
            return true;
        });
        mVuMeterChangeListener = new AudioController.VuMeterChangeListener() {
            @Override
            public void onVuMeterChanged(int volume) {
                if (mVolumeMeterBar == null) {
                    return;
                }
                // Posted to the main Handler so the meter view is only touched on the UI thread
                // whatever thread reports the level; while muted the meter still shows, but at 0.
                mMainHandler.post(()->{
                    mVolumeMeterBar.setVisibility(View.VISIBLE);
                    if (!mManualMute) {
                        mVolumeMeterBar.setProgress(volume);
                    } else {
                        mVolumeMeterBar.setProgress(0);
                    }
                });

            }

            @Override
            public void onHide() {
                ViewUtils.setVisibility(mVolumeMeterBar,View.GONE);
            }
        };
        AudioController.getInstance().addListener(mVuMeterChangeListener);
        mNotifyListener = new VideoPreviewController.NotifyListener() {
            @Override
            public void notifyPGMVideoStatus(JsCallApp.PGMVideoStatus pgmVideoStatus) {
                // Status callbacks are moved to the UI thread because updateVideoControlBar
                // changes views directly.
                ThreadUtils.runOnUiThread(()->

                        updateVideoControlBar(pgmVideoStatus)
                );
            }

            @Override
            public void notifyUpdateDeviceStatus(JsCallApp.UpdateDeviceStatus deviceStatus) {
                ThreadUtils.runOnUiThread(
                        ()-> {
                            updateDeviceStatus(deviceStatus);
                        }
                );
            }
        };
        VideoPreviewController.getInstance().addNotifyListener(mNotifyListener);
        // The first show also starts the five-second auto-hide countdown.
        showPreviewToolbar();
    }

    private void initView() {
        findViewById(R.id.preview_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mVolumeMeterBar = findViewById(R.id.program_volume_meter);

        mMuteBtn = findViewById(R.id.preview_mute_btn);
        mMuteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the mute, applies it to the player's audio at once and persists it in
                // shared preferences.
                mManualMute = !mManualMute;
                Logger.d(TAG, "previewVolumeBtn onClick new manualMute: " + mManualMute);
                mMuteBtn.setSelected(mManualMute);
                mIjkVideoView.setAudioEnable(!mManualMute);
                SharedPreferencesUtils.putBoolean(PreviewVideoLandActivity.this, "key_preview_volume_mute", mManualMute);
            }
        });
        // Reflects the mute state taken from the Intent before any click.
        mMuteBtn.setSelected(mManualMute);

        mHeaderContainer = findViewById(R.id.preview_header_container);
        mIjkVideoView = findViewById(R.id.node_player_view);
        final GestureDetector gesture = new GestureDetector(this, new SampleOnGestureListener());
        gesture.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                Logger.d(TAG, "onSingleTapConfirmed: ");
                // A confirmed single tap (one not followed by a second tap) toggles both the
                // header and the control bar.
                boolean visible = mHeaderContainer.getVisibility() == View.VISIBLE;
                if (visible) {
                    hidePreviewToolbar();
                } else {
                    showPreviewToolbar();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent motionEvent) {
                Logger.d(TAG, "onDoubleTap: ");
                // Double tap only changes the aspect ratio, leaving the toolbar as it was.
                mIjkVideoView.toggleAspectRatio();
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent motionEvent) {
                Logger.d(TAG, "onDoubleTapEvent: ");
                return true;
            }
        });
        mIjkVideoView.setOnTouchListener((v, event) -> {
            Logger.d(TAG, "onTouch: " + event);
            // Every touch on the video is fed to the detector, and its result decides whether the
            // touch is consumed.
            return gesture.onTouchEvent(event);
        });

        mIjkVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Applies the initial mute once, on the first preparation; later preparations,
                // such as after an error reload, are not muted here.
                if (mManualMute && mIsInitialized) {
                    mIjkVideoView.setAudioEnable(false);
                    mIsInitialized = false;
                }
            }
        });
        mIjkVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                //reload it
                if (mIjkVideoView != null) {
                    // Any player error re-sets the same URL and restarts; returning true reports
                    // the error as handled, and a persistent failure repeats this on each error.
                    mIjkVideoView.setVideoPath(mInputUrl);
                    Log.d(TAG, "onError, reload url player start");
                    mIjkVideoView.start();
                }
                return true;
            }
        });
        mIjkVideoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
                Log.d(TAG, "onInfo what: " + i + " extra: " + i1);
                // Returning false leaves info events unconsumed; they are only logged.
                return false;
            }
        });
        // With no URL in the Intent nothing is played, though the controls are still set up.
        if (mInputUrl != null) {
            mIjkVideoView.setVideoPath(mInputUrl);
            mIjkVideoView.start();
        }
        mVideoPlayControlBar = findViewById(R.id.bottom_video_control_bar);
        mBtnPlayPause = mVideoPlayControlBar.findViewById(R.id.btn_play_pause);
        mBtnPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean selected = mBtnPlayPause.isSelected();
                // The selected state mirrors the last reported playing flag, so its opposite is
                // sent: pause while playing, play while stopped.
                setPlaybackState(!selected);
            }
        });
        mVideoSeekBar = mVideoPlayControlBar.findViewById(R.id.seek_progress);
        mVideoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic setProgress calls from status updates come through here with
                // fromUser false and are ignored, so only drags send seeks.
                if (!fromUser) {
                    return;
                }
                // Throttles drag seeks: a seek sent at 5000 ms drops moves at 5400 and 5900 ms,
                // and the next is sent at 6001 ms.
                if (SystemClock.elapsedRealtime() - lastSeekTimeStamp < 1000) {
                    return;
                }
                // The bar position is divided by 1000 to give the fraction sent out, so a position
                // of 250 sends 0.25.
                seekPGMVideo(progress / 1000.f);
                lastSeekTimeStamp = SystemClock.elapsedRealtime();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeeking.set(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isSeeking.set(false);
                // Release always sends the final position, even if the last drag move was
                // throttled away.
                int progress = seekBar.getProgress();
                seekPGMVideo(progress / 1000.f);
                // 600 ms after release this sends false, the same value a button click sends while
                // the status reports playing.
                ThreadUtils.runOnUiThreadDelayed(() -> {
                    setPlaybackState(false);
                }, 600);
            }
        });
        mTvVideoDuration = mVideoPlayControlBar.findViewById(R.id.tv_duration);
        mTvVideoPosition = mVideoPlayControlBar.findViewById(R.id.tv_play_time);
    }


    private void setPlaybackState(boolean play) {
        // true asks the controller to play the program video, false to pause it.
        VideoPreviewController.getInstance().setPlaybackStateNew(play);
    }

    private void seekPGMVideo(float progress) {
        VideoPreviewController.getInstance().seekPGMVideoNew(progress);
    }


    private void updateVideoControlBar(JsCallApp.PGMVideoStatus pgmVideoStatus) {
        boolean existVideoLayer = pgmVideoStatus.exist;
        // Stored so a later showPreviewToolbar knows whether the bar may be shown.
        isExistVideoLayer = existVideoLayer;
        if (mVideoPlayControlBar != null) {
            // The bar is shown only when the toolbar is currently visible and a video layer
            // exists, so status updates don't bring it back while the toolbar is hidden.
            boolean visible = mHeaderContainer.getVisibility() == View.VISIBLE;
            if ( visible && existVideoLayer) {
                mVideoPlayControlBar.setVisibility(View.VISIBLE);
            } else {
                mVideoPlayControlBar.setVisibility(View.GONE);
            }
        }
        boolean playing = pgmVideoStatus.playing;
        // The button's selected state holds the last reported playing flag, which the play/pause
        // click reads.
        if (playing) {
            mBtnPlayPause.setSelected(true);
        } else {
            mBtnPlayPause.setSelected(false);
        }

        // Skipped while the user holds the thumb, so the drag isn't overwritten.
        if (!isSeeking.get()) {
            // The reported fraction is scaled by 1000 and truncated, so 0.25 becomes 250, the
            // inverse of the seek conversion.
            int progress = (int) (pgmVideoStatus.progress * 1000f);
            mVideoSeekBar.setProgress(progress);
        }

        // Elapsed value is duration times fraction over 1000; with duration 120000 and progress
        // 0.25 this gives 30000 / 1000 = 30, and the duration text is formatted from 120000 / 1000
        // = 120.
        int playTime = (int) (pgmVideoStatus.duration * pgmVideoStatus.progress / 1000.f);
        String playTimeString = UIHelper.formatAudioTime(playTime);
        String playTimeText = String.format(Locale.getDefault(), "%s / ", playTimeString);
        mTvVideoPosition.setText(playTimeText);
        String durationText = UIHelper.formatAudioTime((int) (pgmVideoStatus.duration / 1000.f));
        mTvVideoDuration.setText(durationText);
    }

    /**
     * Fade-to-black or freeze disables the controls through the boolean overload, and the absence
     * of both enables them; visibility is left unchanged.
     */
    public void updateDeviceStatus(JsCallApp.UpdateDeviceStatus deviceStatus) {
        boolean ftb = deviceStatus.ftb;
        boolean freezed = deviceStatus.freezed;
        if (ftb || freezed) {
            // Playback controls are disabled while fade-to-black or freeze is active
            updateVideoControlBar(false);
        } else {
            updateVideoControlBar(true);
        }
    }
    /**
     * Only changes enabled state, never visibility; each view is null-checked before use.
     */
    private void updateVideoControlBar(boolean enable) {
        if (mTvVideoDuration != null) {
            mTvVideoDuration.setEnabled(enable);
        }
        if (mTvVideoPosition != null) {
            mTvVideoPosition.setEnabled(enable);
        }
        if (mBtnPlayPause != null) {
            mBtnPlayPause.setEnabled(enable);
        }
        if (mVideoSeekBar != null) {
            mVideoSeekBar.setEnabled(enable);
        }
    }

    private void parseBundle() {
        Intent intent = getIntent();
        // Without an Intent the fields keep their defaults and mIsInitialized stays false, so
        // onPrepared never applies the initial mute.
        if (intent == null) {
            return;
        }
        mInputUrl = intent.getStringExtra("rtmp_url");
        mManualMute = intent.getBooleanExtra("manualMute", false);
        // Defaults to 0, which is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE.
        int orientation = intent.getIntExtra("orientation", 0);
        mIsInitialized = true;
        Log.d(TAG, "parseBundle url:" + mInputUrl + " manualMute:" + mManualMute + " orientation:" + orientation);
        // Phones take the requested orientation; tablets keep their own, and onDestroy resets
        // tablets to unspecified.
        if (!ScreenUtils.isTablet(this)) {
            setRequestedOrientation(orientation);
        }
    }

    private void registerVolumeChangeReceiver() {
        mVolumeChangeReceiver = new VolumeChangeReceiver();
        IntentFilter intentFilter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
        // Registered here in onCreate and unregistered in onDestroy, so it listens for the whole
        // life of the activity.
        registerReceiver(mVolumeChangeReceiver, intentFilter);
    }

    private void unregisterVolumeChangeReceiver() {
        if (mVolumeChangeReceiver != null) {
            unregisterReceiver(mVolumeChangeReceiver);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On every start a music volume of zero forces mute, while a non-zero volume keeps the
        // existing choice.
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        int volumeStream = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (volumeStream == 0) {
            mManualMute = true;
        }
        // Re-applies the audio state that onStop turned off, and syncs the mute button.
        toggleManualMute(mManualMute);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mIjkVideoView != null) {
            // Audio is cut while the activity is not visible; onStart restores it according to
            // mManualMute.
            mIjkVideoView.setAudioEnable(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.i(TAG, "onDestroy: ");
        if (mIjkVideoView != null) {
            // Stops playback and drops the reference so late callbacks, such as the error reload
            // or toggleManualMute, find null and skip the player.
            mIjkVideoView.stopPlayback();
            mIjkVideoView = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        unregisterVolumeChangeReceiver();
        // Removes the listeners so the controller singletons stop calling into this destroyed
        // activity.
        AudioController.getInstance().removeListener(mVuMeterChangeListener);
        VideoPreviewController.getInstance().removeNotifyListener(mNotifyListener);
        // Releases any orientation lock on tablets.
        if (ScreenUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleResetMonitor(BusMessage.ResetMonitorEvent event) {
        Logger.i(TAG, "handleResetMonitor: ");
        // Closes through onBackPressed so the caller still receives the mute result.
        onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleVolumeChanged(VolumeChangedEvent event) {
        // A volume of 0 mutes and any other value unmutes, replacing a manual choice made with the
        // button.
        mManualMute = event.volumeValue == 0;
        toggleManualMute(mManualMute);
    }

    private void toggleManualMute(boolean manualMute) {
        if (mIjkVideoView != null) {
            mIjkVideoView.setAudioEnable(!manualMute);
        }
        if (mMuteBtn != null) {
            mMuteBtn.setSelected(mManualMute);
        }
    }

    @Override
    public void onBackPressed() {
        Logger.d(TAG,"onBackPressed: ");
        Intent intent = new Intent();
        // The caller receives the final mute state under the same key it passed in.
        intent.putExtra("manualMute", mManualMute);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Handler message code whose arrival hides the toolbar.
     */
    private static final int HIDE_VIDEO_LAYER  = 2;
    private void  hidePreviewToolbar() {
        Logger.d(TAG, "hidePreviewToolbar show");
        if (mMainHandler != null) {
            // Drops any pending auto-hide so it cannot fire after a manual hide.
            mMainHandler.removeMessages(HIDE_VIDEO_LAYER);
        }
        if (mHeaderContainer != null) {
            mHeaderContainer.setVisibility(View.GONE);
        }
        if (mVideoPlayControlBar != null) {
            mVideoPlayControlBar.setVisibility(View.GONE);
        }
    }

    private void showPreviewToolbar() {
        Logger.d(TAG, "MediaController show");
        if (mMainHandler != null) {
            mMainHandler.removeMessages(HIDE_VIDEO_LAYER);
        }

        if (mHeaderContainer != null) {
            mHeaderContainer.setVisibility(View.VISIBLE);
        }
        // The control bar appears only when the last status reported a video layer.
        if (mVideoPlayControlBar != null && isExistVideoLayer) {
            mVideoPlayControlBar.setVisibility(View.VISIBLE);
        }
        if (mMainHandler != null) {
            // Restarts the five-second auto-hide; because pending messages were removed above,
            // each show gives a full five seconds.
            mMainHandler.sendEmptyMessageDelayed(HIDE_VIDEO_LAYER, 5000);
        }

    }
}
