/*
 * Runs a foreground Android service that captures the screen through a MediaProjection, encodes it
 * as video, records internal audio, and hands both streams to a native binder for SRT delivery.
 * onCreate builds a worker HandlerThread, obtains the projection from the static result code and
 * data, registers receivers and an SRT peer listener, and prepares the encoder. ACTION_START opens
 * SRT and posts MSG_START_SCREEN_CAPTURE, which starts audio, the encoder with its frame queue and
 * push thread, and the virtual display. Encoded frames go from the codec callback into
 * VideoFrameQueue, and a dedicated thread drains them into the binder. SRT disconnects,
 * TCP-triggered restarts and orientation changes rebuild the encoder on the worker thread.
 */
package com.lanlefen.vidimomobileassistant.screencapture.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;

import com.jiangdg.utils.XLogWrapper;
import com.lanlefen.vidimomobileassistant.App;
import com.lanlefen.vidimomobileassistant.audio.OnAudioFrameCapturedListener;
import com.lanlefen.vidimomobileassistant.codec.MediaCoderCallback;
import com.lanlefen.vidimomobileassistant.codec.Monitor;
import com.lanlefen.vidimomobileassistant.codec.VideoCoder;
import com.lanlefen.vidimomobileassistant.controller.SrtPeerManager;
import com.lanlefen.vidimomobileassistant.controller.TcpClientManager;
import com.lanlefen.vidimomobileassistant.data.model.ConnectState;
import com.lanlefen.vidimomobileassistant.data.model.srt.SrtPeerInfo;
import com.lanlefen.vidimomobileassistant.executor.Dispatcher;
import com.lanlefen.vidimomobileassistant.jniBinder.JNIBinderModuleType;
import com.lanlefen.vidimomobileassistant.jniBinder.MainWorkJNIBinder;
import com.lanlefen.vidimomobileassistant.screencapture.config.ScreenCaptureConfig;
import com.lanlefen.vidimomobileassistant.screencapture.config.VideoConfig;
import com.lanlefen.vidimomobileassistant.screencapture.constant.ScreenCaptureState;
import com.lanlefen.vidimomobileassistant.screencapture.encoder.GLRenderBridge;
import com.lanlefen.vidimomobileassistant.screencapture.encoder.ScreenInternalAudioRecorder;
import com.lanlefen.vidimomobileassistant.screencapture.queue.VideoFrameQueue;
import com.lanlefen.vidimomobileassistant.screencapture.util.MediaProjectionHelper;
import com.lanlefen.vidimomobileassistant.screencapture.util.NotificationHelper;
import com.lanlefen.vidimomobileassistant.screencapture.util.WindowHelper;
import com.lanlefen.vidimomobileassistant.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements Dispatcher.Observer so that handleEvent receives event types 1 and 2, registered in
 * registerListeners; only type 2 triggers any action.
 */
public class MediaProjectionService extends Service implements Dispatcher.Observer {
    private static final String TAG = "MediaProjectionService";
    public static final String ACTION_START = "com.lanlefen.director.screencast.START";
    public static final String ACTION_STOP = "com.lanlefen.director.screencast.STOP";
    public static final String ACTION_CLICK_NOTIFICATION = "com.lanlefen.director.screencast.NOTIFICATION_CLICKED";

    /**
     * Delay between an SRT disconnect being handled and the reconnectSrt call on the worker
     * thread.
     */
    private static final int SRT_RECONNECT_DELAY_MS = 1000;

    /**
     * handleSrtDisconnect increments the retry count before comparing it, so calls 1 to 5 schedule
     * a reconnect and the sixth in a row without an onPeerConnect stops the cast.
     */
    private static final int MAX_SRT_RETRY = 5;

    /**
     * Static so that getMediaProjection can expose it without an instance; it is assigned in
     * initializeScreenCaptureService and set back to null in onDestroy.
     */
    private static MediaProjection mMediaProjection;

    /**
     * Both flags are fixed at false and are passed as the include-audio and include-video
     * arguments of the ScreenInternalAudioRecorder constructor.
     */
    private final boolean mIncludeVideoInMp4 = false;
    private final boolean mIncludeAudioInMp4 = false;

    private Surface mInputSurface;

    /**
     * Public and static so that the static stopSrtAndVideoEncoder can release it; prepareCapture
     * replaces it, and it may be replaced a second time when the resolution is downgraded.
     */
    public static VideoCoder mCaptureVideoCoder;
    private MediaCoderCallback mCoderCallback;
    private ScreenInternalAudioRecorder mScreenInternalAudioRecorder;
    /**
     * Every capture, timer, orientation and reconnect step is posted to this handler, so all
     * encoder rebuilds run one after another on a single thread.
     */
    private Handler mWorkerHandler;
    private HandlerThread mWorkerThread;

    /**
     * Base time for the elapsed-time display; zero means unset, and it is filled in by the first
     * MSG_UPDATE_TIME.
     */
    private long mStartCaptureTime;
    private static VirtualDisplay mVirtualDisplayProjection;

    private int mUserMicMute;

    /**
     * Static so that the static requestTcpReconnectSrtRestart can restart SRT to the same peer; it
     * is written by setSrtPeerInfo, startSrt and onPeerConnect.
     */
    private static SrtPeerInfo mSrtPeerInfo;

    private static boolean mIsSrtCloud;

    /**
     * The projection permission result must be set through setResultCode and setResultData before
     * the service is created, because onCreate reads it straight away.
     */
    private static int resultCode;
    private static Intent resultData;

    public static ScreenCaptureConfig mScreenCaptureConfig;

    private static int sAudioBitrate = 128000;


    /**
     * Raised by requestTcpReconnectSrtRestart and cleared by the next onPeerConnect, which then
     * rebuilds the encoder even though no SRT disconnect took place.
     */
    private static final AtomicBoolean sTcpReconnectRestartPending = new AtomicBoolean(false);

    /**
     * True while an SRT reconnect is pending; getAndSet(true) in handleSrtDisconnect blocks a
     * second schedule, and handleOrientationChange does nothing while it is set.
     */
    private final AtomicBoolean mIsSrtReconnecting = new AtomicBoolean(false);

    /**
     * Holds the pending delayed reconnect so that cancelSrtReconnect can remove it from the
     * handler.
     */
    private Runnable mReconnectRunnable;

    /**
     * Counts disconnects in a row; onPeerConnect resets it, and it is also reset when the limit is
     * passed.
     */
    private int mSrtRetryCount = 0;

    /**
     * Set at the start of onDestroy; callbacks and posted tasks arriving from other threads check
     * it and return early instead of touching resources being torn down.
     */
    private final AtomicBoolean isDestroying = new AtomicBoolean(false);

    /**
     * What codes handled by WorkerHandler; MSG_UPDATE_TIME reposts itself every 300 ms and
     * MSG_INJECT_SUBTLE_CHANGE every 500 ms.
     */
    public static final int MSG_START_SCREEN_CAPTURE = 1;
    public static final int MSG_UPDATE_TIME = 3;
    public static final int MSG_INJECT_SUBTLE_CHANGE = 6;
    public static final int MSG_RENDER_FRAME = 7;

    public static final int MSG_HANDLE_ORIENTATION_CHANGE = 8;

    /**
     * Non-null exactly while a push thread has been started; startVideoFrameQueue uses that to
     * refuse a second start, and the codec callback drops frames while it is null.
     */
    private VideoFrameQueue mVideoFrameQueue;

    private Thread mVideoPushThread;

    /**
     * Volatile because the worker thread writes it and the push thread reads it on every loop
     * pass.
     */
    private volatile boolean mVideoPushRunning = false;

    /**
     * With DRAW_INTERVAL_MS, limits injectSubtleChange to one bridge render per 500 ms.
     */
    private long mLastDrawTime = 0;
    private static final long DRAW_INTERVAL_MS = 500;

    /**
     * Sits between the virtual display and the encoder input surface; null means fallback mode,
     * where the virtual display writes straight into the encoder surface.
     */
    private GLRenderBridge mGLRenderBridge;

    private static final long FRAME_OUTPUT_TIMEOUT_MS = 1000;

    /**
     * Stores the projection permission result code read by initializeScreenCaptureService.
     */
    public static void setResultCode(int resultCode) {
        MediaProjectionService.resultCode = resultCode;
    }

    public static void setResultData(Intent resultData) {
        MediaProjectionService.resultData = resultData;
    }

    /**
     * Read by logout, which leaves the TCP connection alone when this is true.
     */
    public static void setIsSrtCloud(boolean isSrtCloud) {
        mIsSrtCloud = isSrtCloud;
    }

    /**
     * Must be set before onCreate, because prepareCapture reads the video config without a null
     * check.
     */
    public static void setScreenCaptureConfig(ScreenCaptureConfig config) {
        mScreenCaptureConfig = config;
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.traceModule(TAG, "ModuleProjection", "onCreate", true);
        isDestroying.set(false);
        initializeScreenCaptureService();
    }

    private void initializeScreenCaptureService() {
        XLogWrapper.i(TAG, "initializeScreenCaptureService: start");
        Logger.traceModule(TAG, "ModuleProjection", "initializeScreenCaptureService start", true);
        // The worker thread and handler are created first because the SRT listener, the start
        // command and the frame callbacks all post to mWorkerHandler.
        mWorkerThread = new HandlerThread(TAG);
        mWorkerThread.start();
        mWorkerHandler = new WorkerHandler(mWorkerThread.getLooper());

        // Foreground status is set before getMediaProjection, which recent Android versions
        // require for a media-projection service.
        NotificationHelper.startMediaProjectionForeground(this, "ScreenCasting");


        // A null projection is only logged; setup continues, and createProjectionVirtualDisplay
        // later does nothing.
        mMediaProjection = MediaProjectionHelper.getManager().getMediaProjection(resultCode, resultData);


        if (mMediaProjection == null) {
            XLogWrapper.e(TAG, "initializeScreenCaptureService: MediaProjection is null!");
            Logger.traceModule(TAG, "ModuleProjection", "initializeScreenCaptureService MediaProjection is null", true);
        } else {
            XLogWrapper.i(TAG, "initializeScreenCaptureService: MediaProjection is valid");
            Logger.traceModule(TAG, "ModuleProjection", "initializeScreenCaptureService MediaProjection is valid", true);
        }

        // prepareCapture runs last because it gives the already obtained projection to the audio
        // recorder.
        registerListeners();
        initSrt();
        prepareCapture();

        XLogWrapper.i(TAG, "initializeScreenCaptureService: end");
        Logger.traceModule(TAG, "ModuleProjection", "initializeScreenCaptureService end", true);
    }


    /**
     * Kept in a field so that onDestroy can unregister the same listener instance.
     */
    private SrtPeerManager.SrtPeerListener mSrtPeerListener;

    /**
     * Each callback only updates flags and posts its work to mWorkerHandler, so encoder teardown
     * and rebuild stay on the worker thread with the rest of the capture work.
     */
    private void initSrt() {

        mSrtPeerListener = new SrtPeerManager.SrtPeerListener() {
            @Override
            public void onPeerConnect(SrtPeerInfo srtPeerInfo) {
                mSrtPeerInfo = srtPeerInfo;
                mSrtRetryCount = 0;

                // Both flags are read and cleared together; the encoder is rebuilt only when this
                // connection follows a reconnect or a TCP restart, because on the first connect
                // MSG_START_SCREEN_CAPTURE starts it.
                boolean wasReconnecting = mIsSrtReconnecting.getAndSet(false);
                boolean wasTcpReconnectRestart = sTcpReconnectRestartPending.getAndSet(false);

                XLogWrapper.i(TAG, "SRT connected successfully, wasReconnecting=" + wasReconnecting + ", wasTcpReconnectRestart=" + wasTcpReconnectRestart);
                Logger.traceModule(TAG, "ModuleProjection", "SRT onPeerConnect, wasReconnecting=" + wasReconnecting, true);

                if ((wasReconnecting || wasTcpReconnectRestart) && mWorkerHandler != null && !isDestroying.get()) {
                    mWorkerHandler.post(() -> resumeEncodingAfterReconnect());
                }
            }

            @Override
            public void onPeerDisconnect(SrtPeerInfo srtPeerInfo) {
                // Clearing the flag here lets the posted handleSrtDisconnect get past its
                // getAndSet guard, so a failed reconnect attempt counts as the next retry.
                boolean wasReconnecting = mIsSrtReconnecting.getAndSet(false);
                XLogWrapper.i(TAG, "SRT disconnected wasReconnecting " + wasReconnecting);
                Logger.traceModule(TAG, "ModuleProjection", "SRT onPeerDisconnect", true);
                if (mWorkerHandler != null && !isDestroying.get()) {
                    mWorkerHandler.post(() -> handleSrtDisconnect());
                }
            }

            // A rejection goes through the same retry path, but it leaves mIsSrtReconnecting
            // untouched, so while a reconnect is pending handleSrtDisconnect skips it.
            @Override
            public void onPeerConnectReject(SrtPeerInfo srtPeerInfo) {
                XLogWrapper.i(TAG, "SRT connect rejected");
                Logger.traceModule(TAG, "ModuleProjection", "SRT onPeerConnectReject", true);
                if (mWorkerHandler != null && !isDestroying.get()) {
                    mWorkerHandler.post(() -> handleSrtDisconnect());
                }
            }
        };
        SrtPeerManager instance = SrtPeerManager.getInstance();
        if (instance != null) {
            instance.registerSrtPeerListener(mSrtPeerListener);
        }
    }


    /**
     * Runs on the worker thread. Each disconnect stops the frame queue and the encoder and
     * schedules a reconnect one second later; when the count reaches 6 the helper stops the cast
     * instead.
     */
    private void handleSrtDisconnect() {
        if (isDestroying.get()) {
            Log.d(TAG, "handleSrtDisconnect: service is destroying, skip");
            return;
        }

        // Marks a reconnect as in progress; the flag stays true until onPeerConnect or
        // onPeerDisconnect clears it.
        if (mIsSrtReconnecting.getAndSet(true)) {
            Log.d(TAG, "handleSrtDisconnect: already reconnecting, skip");
            return;
        }


        mSrtRetryCount++;
        XLogWrapper.i(TAG, "handleSrtDisconnect: retry " + mSrtRetryCount + "/" + MAX_SRT_RETRY);

        if (mSrtRetryCount > MAX_SRT_RETRY) {

            XLogWrapper.e(TAG, "SRT reconnect failed after " + MAX_SRT_RETRY + " attempts, stopping screen capture");
            // Both counters are reset before the cast stops, so a later session starts with a
            // clean retry state.
            mSrtRetryCount = 0;
            mIsSrtReconnecting.set(false);


            MediaProjectionHelper.getInstance().stopCastBecauseSrtDisconnect();
            return;
        }

        Log.d(TAG, "handleSrtDisconnect: stopping video pipeline and scheduling reconnect");


        // The push thread is stopped and joined before the codec is released, so no frame is
        // pushed while the encoder is torn down.
        stopVideoFrameQueue();


        stopVideoEncode();


        scheduleSrtReconnect();
    }


    /**
     * Also reached after a TCP restart, when the pipeline is still running, so the stop calls here
     * release the old queue and codec in either case.
     */
    private void resumeEncodingAfterReconnect() {
        if (isDestroying.get()) {
            Log.d(TAG, "resumeEncodingAfterReconnect: service is destroying, skip");
            return;
        }

        Log.d(TAG, "resumeEncodingAfterReconnect");


        stopVideoFrameQueue();
        stopVideoEncode();


        // The old encoder surface is detached before createCoder makes a new input surface, so the
        // bridge does not draw into a released one.
        if (mGLRenderBridge != null) {
            mGLRenderBridge.detachOutputSurface();
        }

        // Re-arms the one-time log of the first output pts for the new codec.
        isAlreadyPrintVideoPts = false;

        if (mCaptureVideoCoder != null) {
            mCaptureVideoCoder.createCoder(true);
            if (mCaptureVideoCoder.getCoder() == null) {
                Log.e(TAG, "resumeEncodingAfterReconnect: codec recreation failed");
                return;
            }
            mCaptureVideoCoder.start();
        }

        DisplayMetrics metrics = WindowHelper.getRealMetrics();
        // The coder's data size may be smaller than the display if prepareCapture downgraded it,
        // so the bridge scales from display size to this size.
        int encoderW = mCaptureVideoCoder != null ? mCaptureVideoCoder.getDataWidth() : metrics.widthPixels;
        int encoderH = mCaptureVideoCoder != null ? mCaptureVideoCoder.getDataHeight() : metrics.heightPixels;


        // In fallback mode the virtual display draws straight into the encoder, so it must be
        // pointed at the newly created input surface.
        if (mGLRenderBridge == null && mVirtualDisplayProjection != null && mCaptureVideoCoder != null) {
            mVirtualDisplayProjection.setSurface(mCaptureVideoCoder.getInputSurface());
            mVirtualDisplayProjection.resize(metrics.widthPixels, metrics.heightPixels, metrics.densityDpi);
            Log.i(TAG, "resumeEncodingAfterReconnect: fallback mode, VirtualDisplay surface updated");
        }


        if (mGLRenderBridge != null && mCaptureVideoCoder != null) {
            // Attaches the new encoder surface with the capture and encoder sizes, then draws once
            // through the bridge.
            mGLRenderBridge.attachOutputSurface(mCaptureVideoCoder.getInputSurface(),
                    metrics.widthPixels, metrics.heightPixels, encoderW, encoderH);
            mGLRenderBridge.renderFrame(false);
            Log.i(TAG, "resumeEncodingAfterReconnect: GLRenderBridge re-attached, encoder=" + encoderW + "x" + encoderH);
        }


        // stopVideoFrameQueue set the queue to null, so a fresh queue and push thread are created
        // here.
        startVideoFrameQueue();
    }


    /**
     * Removes any earlier pending runnable first, so only one reconnect is ever queued.
     */
    private void scheduleSrtReconnect() {
        cancelSrtReconnect();
        mReconnectRunnable = new Runnable() {
            @Override
            public void run() {
                MainWorkJNIBinder jniBinder = getMainJNIBinder();
                // isDestroying is checked again when the runnable runs, because the service can
                // start tearing down during the 1000 ms delay; the result comes back through the
                // SRT listener callbacks.
                if (jniBinder != null && !isDestroying.get()) {
                    Log.d(TAG, "scheduleSrtReconnect: executing reconnect");
                    XLogWrapper.i(TAG, "scheduleSrtReconnect: executing reconnect");
                    jniBinder.reconnectSrt();
                }
            }
        };
        mWorkerHandler.postDelayed(mReconnectRunnable, SRT_RECONNECT_DELAY_MS);
        Log.d(TAG, "scheduleSrtReconnect: posted with delay " + SRT_RECONNECT_DELAY_MS + "ms");
    }


    /**
     * Does nothing when no reconnect is pending or the handler is gone.
     */
    private void cancelSrtReconnect() {
        if (mReconnectRunnable != null && mWorkerHandler != null) {
            mWorkerHandler.removeCallbacks(mReconnectRunnable);
            mReconnectRunnable = null;
        }
    }

    /**
     * Sizes the encoder from the real display metrics, builds the VideoCoder and its output
     * callback, and creates the internal audio recorder.
     */
    private void prepareCapture() {
        Logger.traceModule(TAG, "ProjectionOutput", "prepareCapture start 1 ", true);
        final VideoConfig videoConfig = mScreenCaptureConfig.getVideoConfig();


        DisplayMetrics metrics = WindowHelper.getRealMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;


        // Bitrate scales with pixel count, using 4K and 1080p as reference points
        int baseBitrate;
        // Example: 2400x1080 is 2,592,000 pixels, above 1080p, giving 31,457,280 × 0.3125 =
        // 9,830,400; 1600x900 gives 12,582,912 × 0.694 ≈ 8,738,133; at or below 921,600 pixels it
        // is 4,194,304.
        long pixelCount = (long) width * height;
        if (pixelCount > 1920L * 1080) {

            baseBitrate = (int) (30 * 1024 * 1024 * (pixelCount / (3840.0 * 2160)));
        } else if (pixelCount <= 1280 * 720) {

            baseBitrate = 4 * 1024 * 1024;
        } else {

            baseBitrate = (int) (12 * 1024 * 1024 * (pixelCount / (1920.0 * 1080)));
        }
        // The configured fixed bitrate acts as a floor over the computed value.
        int calculatedBitrate = Math.max(baseBitrate, videoConfig.getFixedBitrate());
        int fps = videoConfig.getFps();

        mCaptureVideoCoder = new VideoCoder(true);
        mCaptureVideoCoder.setIsScreenCastCoder(true);
        mCaptureVideoCoder.initVideo(videoConfig.getEncodeFormat(), width, height, fps, calculatedBitrate);


        // The codec may not support the display size; when it returns a different [width, height],
        // a new coder is built at that size. The bitrate is recomputed only if the new size is
        // still above 1080p, otherwise it keeps the value from the original size.
        int[] supportedResolution = mCaptureVideoCoder.getCodecSupportedResolution(width, height);
        if (supportedResolution[0] != width || supportedResolution[1] != height) {
            Log.w(TAG, "prepareCapture: resolution downgraded from " + width + "x" + height + " to " + supportedResolution[0] + "x" + supportedResolution[1]);
            width = supportedResolution[0];
            height = supportedResolution[1];

            pixelCount = (long) width * height;
            if (pixelCount > 1920L * 1080) {
                calculatedBitrate = Math.max((int) (30 * 1024 * 1024 * (pixelCount / (3840.0 * 2160))), videoConfig.getFixedBitrate());
            }
            mCaptureVideoCoder = new VideoCoder(true);
            mCaptureVideoCoder.setIsScreenCastCoder(true);
            mCaptureVideoCoder.initVideo(videoConfig.getEncodeFormat(), width, height, fps, calculatedBitrate);
        }

        Log.i(TAG, "prepareCapture: encoder=" + width + "x" + height + ", fps=" + fps + ", bitrate=" + calculatedBitrate);

        // Created once and shared by whichever coder is current. Each encoded frame is queued for
        // the push thread, and the subtle-change timer is pushed back.
        if (mCoderCallback == null) {
            mCoderCallback = new MediaCoderCallback() {
                @Override
                public void onOutputBufferAvailable(byte[] data, int size, long pts, int flags) {
                    if (!isAlreadyPrintVideoPts) {
                        Logger.traceModule("Service_VideoCoder", "ProjectionPts", "Video onOutputBufferAvailable fist frame  pts:" + pts, true);
                        isAlreadyPrintVideoPts = true;
                    }

                    boolean isKeyFrame = (flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0;


                    // Only the wall-clock arrival time is recorded; the pts argument is not used.
                    updateLastFrameOutputTime(pts);


                    // Removing and reposting this message on every output frame means
                    // injectSubtleChange fires only after 500 ms with no encoder output.
                    mWorkerHandler.removeMessages(MSG_INJECT_SUBTLE_CHANGE);


                    boolean shouldRequestKeyFrame = false;
                    if (mVideoFrameQueue != null) {

                        // offerFrame returns false when the queue refuses the frame; a size of 8
                        // or more is only logged as near-full.
                        boolean frameAccepted = mVideoFrameQueue.offerFrame(data, size, pts, flags);
                        if (!frameAccepted) {
                            Log.w(TAG, "⚠️ Video frame DROPPED! Queue stats: " + mVideoFrameQueue.getStats());
                        } else if (mVideoFrameQueue.getQueueSize() >= 8) {

                            Log.w(TAG, "⚠️ Queue nearly full: " + mVideoFrameQueue.getStats());
                        }

                        // A dropped key frame leaves the receiver with only delta frames, so a new
                        // sync frame is requested below.
                        shouldRequestKeyFrame = mVideoFrameQueue.isLastDropWasKeyFrame();


                        // mUpdateCount is also incremented by injectSubtleChange, so this every-50
                        // log counts both kinds of update.
                        if (mUpdateCount % 50 == 0) {
                            Log.d(TAG, String.format("Frame stats: keyFrame=%b, queueSize=%d",
                                isKeyFrame, mVideoFrameQueue.getQueueSize()));
                        }
                    }


                    mWorkerHandler.sendEmptyMessageDelayed(MSG_INJECT_SUBTLE_CHANGE, 500);
                    mUpdateCount++;


                    if (shouldRequestKeyFrame && mCaptureVideoCoder != null && mCaptureVideoCoder.getCoder() != null) {
                        Log.w(TAG, "⚠️ Key frame was dropped due to queue full, requesting new key frame ASAP!");

                        Bundle params = new Bundle();
                        // The sync-frame request parameter asks MediaCodec to produce a key frame
                        // soon; the value itself is not used.
                        params.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
                        try {
                            mCaptureVideoCoder.getCoder().setParameters(params);
                        } catch (Exception e) {
                            Log.e(TAG, "Failed to request key frame after drop", e);
                        }
                    }
                }

                @Override
                public void onOutputFormatChanged(MediaFormat format) {
                    if (mScreenInternalAudioRecorder != null) {
                        mScreenInternalAudioRecorder.addVideoTrack(format);
                    }
                }
            };
        }

        mCaptureVideoCoder.setMediaCoderCallback(mCoderCallback);

        // Installs a monitor whose fps report does nothing.
        mCaptureVideoCoder.setMonitor(new Monitor() {
            @Override
            public void onReportFps(double fps) {
            }
        });

        Logger.traceModule(TAG, "ProjectionOutput", "prepareCapture start 6 ", true);
        try {
            long timeMillis = System.currentTimeMillis();
            String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date(timeMillis));
            File cacheDir = getExternalCacheDir();
            if (cacheDir == null) {
                cacheDir = getCacheDir();
            }
            String finalPath = cacheDir.getAbsolutePath() + "/screen_" + timestamp + ".mp4";

            // The constructor can throw IOException; the recorder is then left null and
            // startScreenInternalAudio skips audio.
            mScreenInternalAudioRecorder = new ScreenInternalAudioRecorder("", mMediaProjection, mIncludeAudioInMp4, mIncludeVideoInMp4);
        } catch (IOException e) {
            Log.e(TAG, "Failed to create ScreenInternalAudioRecorder: " + e.getMessage(), e);
            mScreenInternalAudioRecorder = null;
        }
        Logger.traceModule(TAG, "ProjectionOutput", "prepareCapture start 7 ", true);
    }


    /**
     * Static accessor for the current projection; null before onCreate succeeds and after
     * onDestroy.
     */
    public static MediaProjection getMediaProjection() {
        return mMediaProjection;
    }


    /**
     * Runs every worker message on the HandlerThread; the outer catch logs any exception instead
     * of letting it leave handleMessage.
     */
    public class WorkerHandler extends Handler {
        public WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {


            // Render and timer messages arrive too often to be logged one by one.
            if (msg.what != MSG_RENDER_FRAME && msg.what != MSG_UPDATE_TIME) {
                XLogWrapper.v(TAG, "WorkerHandler: handling msg.what=" + msg.what);
            }
            try {
                switch (msg.what) {
                    case MSG_START_SCREEN_CAPTURE:
                        XLogWrapper.i(TAG, "startCapture");
                        startCapture();
                        break;
                    case MSG_UPDATE_TIME:
                        // Example: capture started at 10,000 ms elapsed realtime and now is
                        // 12,750, so 2,750 ms gives 2 seconds to the helper.
                        long timeMillis = SystemClock.elapsedRealtime();
                        if (mStartCaptureTime <= 0) {
                            mStartCaptureTime = SystemClock.elapsedRealtime();
                        }
                        long millis = timeMillis - mStartCaptureTime;
                        long seconds = millis / 1000;
                        MediaProjectionHelper.getInstance().updateTime(seconds);

                        // Reposts itself every 300 ms, so the displayed seconds lag by at most
                        // that; the loop ends only when the thread quits.
                        mWorkerHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, 300);
                        break;
                    case MSG_INJECT_SUBTLE_CHANGE:


                        // Keeps the encoder producing frames while the screen content is static
                        if (mCaptureVideoCoder != null && isEncoderSurfaceValid()) {
                            injectSubtleChange();
                        }


                        // Reposts itself, but the codec callback and handleOrientationChange
                        // remove it; after an orientation change it restarts only with the next
                        // encoder output frame.
                        mWorkerHandler.sendEmptyMessageDelayed(MSG_INJECT_SUBTLE_CHANGE, 500);
                        break;


                    case MSG_HANDLE_ORIENTATION_CHANGE:
                        handleOrientationChange();
                        break;


                    case MSG_RENDER_FRAME:
                        // Renders only while the encoder surface is valid, so render requests
                        // queued during a rebuild are ignored.
                        if (mGLRenderBridge != null && isEncoderSurfaceValid()) {
                            try {
                                mGLRenderBridge.renderFrame(false);
                            } catch (Exception e) {
                                Log.w(TAG, "renderFrame on new frame failed: " + e.getMessage());
                            }
                        }
                        break;

                    default:
                        XLogWrapper.i(TAG, "WorkerHandler: unknown msg.what=" + msg.what);
                        break;
                }
            } catch (Exception e) {

                XLogWrapper.e(TAG, "!!! WorkerHandler CRASHED on msg.what=" + msg.what + ", HandlerThread may be DEAD !!!: " + e.getMessage());
                Log.e(TAG, "WorkerHandler exception on msg.what=" + msg.what, e);
            }
        }
    }

    /**
     * Audio starts first; the encoder must exist before the virtual display, which reads its input
     * surface and data size.
     */
    private void startCapture() {
        XLogWrapper.i(TAG, "startCapture: begin");

        startScreenInternalAudio();
        startScreenVideoEncoder();
        createProjectionVirtualDisplay();

        mWorkerHandler.sendEmptyMessage(MSG_UPDATE_TIME);
        XLogWrapper.i(TAG, "startCapture: completed");
    }

    /**
     * Skips audio entirely when the recorder could not be created; otherwise sets up the native
     * audio encoder before the recorder starts delivering PCM.
     */
    private void startScreenInternalAudio() {
        if (mScreenInternalAudioRecorder == null) {
            Log.w(TAG, "startScreenInternalAudio: audio recorder unavailable, skipping audio");
            return;
        }

        mScreenInternalAudioRecorder.setOnAudioFrameCapturedListener(new OnAudioFrameCapturedListener() {
            @Override
            public void onAudioFrameCaptured(byte[] audioData, int offset, long timestamp) {


                // Frames with a non-positive timestamp are dropped before reaching the native
                // encoder.
                if (timestamp <= 0) {
                    return;
                }

                onAudioPCMFrameAvailable(audioData, offset, timestamp);
            }
        });


        MainWorkJNIBinder jniBinder = getMainJNIBinder();
        if (jniBinder != null) {
            int sampleRate = mScreenInternalAudioRecorder.getSampleRate();
            int channelCount = mScreenInternalAudioRecorder.getChannelCount();


            // The configured audio bitrate is multiplied by 1000, so 128 becomes 128000.
            int audioBitrate = mScreenCaptureConfig.getAudioConfig().getBitrate() * 1000;
            Logger.d(TAG, "JNIJTCStartAudioEncode sampleRate " + sampleRate + " channelCount " + channelCount + " audio bitrate " + audioBitrate);

            jniBinder.JNIJTCStartAudioEncode(sampleRate, channelCount, audioBitrate);
        }


        mScreenInternalAudioRecorder.start();
        Logger.d(TAG, "startScreenInternalAudio end");
    }

    /**
     * Creates and starts the codec, then the frame queue; output produced before the queue exists
     * is dropped by the callback because mVideoFrameQueue is null.
     */
    private void startScreenVideoEncoder() {

        Logger.traceModule(TAG, "ModuleProjection", "startVideoEncoder", true);
        if (mCaptureVideoCoder == null) {
            Log.d(TAG, "startEncoder mCaptureVideoCoder is null. ");
            return;
        }
        isAlreadyPrintVideoPts = false;
        // A null codec after createCoder means creation failed; the queue is then not started and
        // capture continues without video.
        mCaptureVideoCoder.createCoder(true);
        if (mCaptureVideoCoder.getCoder() == null) {
            Log.e(TAG, "startScreenVideoEncoder: codec creation failed");
            return;
        }

        mCaptureVideoCoder.start();


        startVideoFrameQueue();

        Logger.traceModule(TAG, "ModuleProjection", "startVideoEncoder exit ", true);
    }


    /**
     * Used to guard rendering and injection, which must not draw into a missing or released
     * encoder surface.
     */
    private boolean isEncoderSurfaceValid() {
        if (mCaptureVideoCoder == null) {
            return false;
        }
        Surface encoderSurface = mCaptureVideoCoder.getInputSurface();
        return encoderSurface != null && encoderSurface.isValid();
    }

    /**
     * Does nothing when there is no projection; otherwise releases any previous display, registers
     * the stop callback and routes the display through the GL bridge when it can.
     */
    public void createProjectionVirtualDisplay() {
        Logger.traceModule(TAG, "ModuleProjection", "createProjectionVirtualDisplay start.", true);
        if (mMediaProjection != null) {
            DisplayMetrics metrics = WindowHelper.getRealMetrics();

            if (mVirtualDisplayProjection != null) {
                mVirtualDisplayProjection.release();
            }

            // Unregistering first prevents a double registration; the callback is registered
            // before createVirtualDisplay, which recent Android versions require.
            mMediaProjection.unregisterCallback(MEDIA_PROJECTION_CALLBACK);
            mMediaProjection.registerCallback(MEDIA_PROJECTION_CALLBACK, null);


            Surface virtualDisplaySurface;
            // initialize takes the encoder surface as its output and returns the surface the
            // virtual display should draw into, scaling from capture size to encoder size.
            mGLRenderBridge = new GLRenderBridge();
            try {
                int encoderW = mCaptureVideoCoder.getDataWidth();
                int encoderH = mCaptureVideoCoder.getDataHeight();
                virtualDisplaySurface = mGLRenderBridge.initialize(
                        mCaptureVideoCoder.getInputSurface(),
                        metrics.widthPixels, metrics.heightPixels,
                        encoderW, encoderH
                );
                Log.i(TAG, "GLRenderBridge pipeline initialized: capture=" + metrics.widthPixels + "x" + metrics.heightPixels + ", encoder=" + encoderW + "x" + encoderH);

                // Merges frame notifications: a render message is sent only if none is already
                // waiting, and the handler is read into a local in case the field changes.
                mGLRenderBridge.setOnFrameAvailableCallback(new Runnable() {
                    @Override
                    public void run() {

                        Handler handler = mWorkerHandler;
                        if (handler != null && !handler.hasMessages(MSG_RENDER_FRAME)) {
                            handler.sendEmptyMessage(MSG_RENDER_FRAME);
                        }
                    }
                });
            } catch (Exception e) {
                Log.w(TAG, "GLRenderBridge init failed: " + e.getMessage() + ", fallback to direct encoder surface");
                mGLRenderBridge = null;
                virtualDisplaySurface = mCaptureVideoCoder.getInputSurface();
            }

            // The virtual display matches the real display size and density; no display callback
            // or handler is given.
            mVirtualDisplayProjection = mMediaProjection.createVirtualDisplay(
                    "Projection-0",
                    metrics.widthPixels,
                    metrics.heightPixels,
                    metrics.densityDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC,
                    virtualDisplaySurface,
                    null,
                    null
            );


            String deviceInfo = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL +
                    " (Android " + android.os.Build.VERSION.RELEASE + ")";
            Log.i(TAG, "Device: " + deviceInfo);
            Log.i(TAG, "VirtualDisplay created: " + metrics.widthPixels + "x" + metrics.heightPixels + "@" + metrics.densityDpi);
            Log.i(TAG, "VirtualDisplay target: " + (mGLRenderBridge != null ? "GLRenderBridge pipeline" : "encoder surface (direct)"));

            Logger.traceModule(TAG, "ModuleProjection", "createProjectionVirtualDisplay end. widthPixels:" + metrics.widthPixels + " heightPixels:" + metrics.heightPixels, true);
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            XLogWrapper.w(TAG, "onStartCommand: intent is null, service may have been restarted by system");
            return Service.START_NOT_STICKY;
        }

        String action = intent.getAction();
        XLogWrapper.i(TAG, "onStartCommand: action=" + action + ", flags=" + flags + ", isDestroying=" + isDestroying.get());
        Logger.d(TAG, "onStartCommand action " + action);
        if (action == null) {
            return Service.START_NOT_STICKY;
        }
        switch (action) {
            case ACTION_START:
                // mSrtPeerInfo must be set beforehand, because startSrt reads its ip and port
                // directly.
                startSrt(mSrtPeerInfo);
                mWorkerHandler.sendEmptyMessage(MSG_START_SCREEN_CAPTURE);
                break;
            case ACTION_STOP:
                XLogWrapper.i(TAG, "onStartCommand: ACTION_STOP received");
                Logger.d(TAG, "TODO ACTION_STOP");
                break;
            default:
                XLogWrapper.w(TAG, "onStartCommand: unknown action=" + action);
                break;
        }
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        XLogWrapper.i(TAG, "onDestroy start ");
        isDestroying.set(true);


        cancelSrtReconnect();



        // The push thread is stopped before the bridge, display and codec are released.
        stopVideoFrameQueue();

        if (mGLRenderBridge != null) {
            mGLRenderBridge.release();
            mGLRenderBridge = null;
            Log.d(TAG, "GLRenderBridge released");
        }

        if (mVirtualDisplayProjection != null) {
            mVirtualDisplayProjection.release();
            mVirtualDisplayProjection = null;
        }

        stopVideoEncode();

        // stop may throw and is caught; any onStop it triggers is ignored because isDestroying is
        // already set.
        if (mMediaProjection != null) {
            try {
                mMediaProjection.stop();
            } catch (Exception e) {
                Log.w(TAG, "MediaProjection.stop() failed: " + e.getMessage());
            }
            mMediaProjection.unregisterCallback(MEDIA_PROJECTION_CALLBACK);
            mMediaProjection = null;
        }
        if (mWorkerThread != null) {
            // quitSafely lets messages already due run and discards delayed ones, such as the
            // timer and injection loops.
            mWorkerThread.quitSafely();
            mWorkerThread = null;
        }

        SrtPeerManager instance = SrtPeerManager.getInstance();
        if (instance != null) {
            instance.unregisterSrtPeerListener(mSrtPeerListener);
        }

        if (mScreenInternalAudioRecorder != null) {
            mScreenInternalAudioRecorder.end();
            mScreenInternalAudioRecorder = null;
        }


        // After the capture resources, SRT is stopped, the TCP link is closed unless in SRT-cloud
        // mode, and the receivers are removed.
        stopSrt();

        logout();

        unregisterListeners();




        Logger.i(TAG, "onDestroy complete, all resources released");

    }

    /**
     * On API 34 and above a context-registered receiver must declare an export flag, so
     * RECEIVER_EXPORTED is passed there.
     */
    public void registerListeners() {
        if (Build.VERSION.SDK_INT >= 34) {
            registerReceiver(mNotificationReceiver, new IntentFilter(ACTION_CLICK_NOTIFICATION), Context.RECEIVER_EXPORTED);
            registerReceiver(mOrientationReceiver, new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED), Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(mNotificationReceiver, new IntentFilter(ACTION_CLICK_NOTIFICATION));
            registerReceiver(mOrientationReceiver, new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED));
        }
        Dispatcher.getInstance().register(this, 1, 2);
    }

    /**
     * Must match registerListeners, since unregisterReceiver throws for a receiver that was never
     * registered.
     */
    public void unregisterListeners() {
        Dispatcher.getInstance().unregister(this, 1, 2);
        unregisterReceiver(mNotificationReceiver);
        unregisterReceiver(mOrientationReceiver);
    }


    @Override
    public void handleEvent(int type, Object data) {
        XLogWrapper.i(TAG, "handleEvent: event=" + type + ", isDestroying=" + isDestroying.get());
        Log.i(TAG, "handleEvent " + type);
        if (type == 2) {
            XLogWrapper.w(TAG, "handleEvent: received EVENT_SCREEN_CAST_STOP, stopping self");
            stopSelf();
        }
    }

    /**
     * Only traces a notification click; it takes no other action.
     */
    private class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            if (ACTION_CLICK_NOTIFICATION.equals(action)) {
                Logger.traceModule(TAG, "ModuleProjection", "Notification clicked", true);

            }
        }
    }

    private final BroadcastReceiver mNotificationReceiver = new NotificationReceiver();


    /**
     * Reacts to any configuration change; the orientation value is only logged, and removing
     * before sending leaves at most one pending orientation message when changes arrive in bursts.
     */
    private final BroadcastReceiver mOrientationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {


            if (intent == null) {
                Logger.w(TAG, "ModuleProjection", "OrientationReceiver intent is null");
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_CONFIGURATION_CHANGED.equals(action)) {
                Logger.traceModule(TAG, "ModuleProjection", "Orientation changed", true);
                Configuration configuration = context.getResources().getConfiguration();
                if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    Logger.d(TAG, "mOrientationReceiver recv Landscape mode");

                } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    Logger.d(TAG, "mOrientationReceiver recv Portrait mode");

                }

                if (mWorkerHandler != null) {
                    mWorkerHandler.removeMessages(MSG_HANDLE_ORIENTATION_CHANGE);
                    mWorkerHandler.sendEmptyMessage(MSG_HANDLE_ORIENTATION_CHANGE);
                }
            }
        }
    };


    /**
     * Runs when the system stops the projection. Outside teardown it stops this service through
     * the application context and reports the END state.
     */
    private final android.media.projection.MediaProjection.Callback MEDIA_PROJECTION_CALLBACK =
            new android.media.projection.MediaProjection.Callback() {
                @Override
                public void onStop() {

                    XLogWrapper.w(TAG, "!!! MediaProjection.onStop() called by system, screen capture permission revoked !!!");
                    Logger.traceModule(TAG, "ModuleProjection", "Stop mediaProjection.", true);


                    if (isDestroying.get()) {
                        XLogWrapper.w(TAG, "MediaProjection.onStop() ignored, service already destroying");
                        return;
                    }

                    super.onStop();
                    Context context = App.getInstance();
                    Intent intent = new Intent(context, MediaProjectionService.class);
                    context.stopService(intent);
                    MediaProjectionHelper.getInstance().updateState(ScreenCaptureState.END);
                }
            };


    /**
     * Rebuilds the encoder for the new display size. It skips during teardown, during an SRT
     * reconnect (whose resume step rebuilds anyway) and before capture has started.
     */
    private void handleOrientationChange() {
        if (isDestroying.get()) {
            Log.d(TAG, "handleOrientationChange: service is destroying, skip");
            return;
        }


        if (mIsSrtReconnecting.get()) {
            Log.d(TAG, "handleOrientationChange: SRT reconnecting, skip");
            return;
        }

        if (mCaptureVideoCoder == null || mVirtualDisplayProjection == null) {
            Log.d(TAG, "handleOrientationChange: not yet started, skip");
            return;
        }

        XLogWrapper.i(TAG, "handleOrientationChange start");
        Logger.traceModule(TAG, "ModuleProjection", "handleOrientationChange start", true);

        // Pending render and injection messages are removed so they do not touch the encoder
        // surface while it is replaced.
        if (mWorkerHandler != null) {
            mWorkerHandler.removeMessages(MSG_RENDER_FRAME);
            mWorkerHandler.removeMessages(MSG_INJECT_SUBTLE_CHANGE);
        }


        DisplayMetrics metrics = WindowHelper.getRealMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        Log.i(TAG, "handleOrientationChange: new dimensions " + width + "x" + height);


        final VideoConfig videoConfig = mScreenCaptureConfig.getVideoConfig();

        int baseBitrate;
        long pixelCount = (long) width * height;
        // Same bitrate rule as prepareCapture; rotating 1080x2400 to 2400x1080 keeps the pixel
        // count, so the bitrate stays at 9,830,400 unless the fixed floor is higher.
        if (pixelCount > 1920L * 1080) {
            baseBitrate = (int) (30 * 1024 * 1024 * (pixelCount / (3840.0 * 2160)));
        } else if (pixelCount <= 1280 * 720) {
            baseBitrate = 4 * 1024 * 1024;
        } else {
            baseBitrate = (int) (12 * 1024 * 1024 * (pixelCount / (1920.0 * 1080)));
        }
        int calculatedBitrate = Math.max(baseBitrate, videoConfig.getFixedBitrate());
        int fps = videoConfig.getFps();


        // Reconfigures the existing coder rather than building a new one as prepareCapture does.
        mCaptureVideoCoder.initVideo(videoConfig.getEncodeFormat(), width, height, fps, calculatedBitrate);


        int encoderW = width;
        int encoderH = height;
        int[] supportedResolution = mCaptureVideoCoder.getCodecSupportedResolution(width, height);
        // Only the encoder size is downgraded; capture stays at display size and the bridge scales
        // between them.
        if (supportedResolution[0] != width || supportedResolution[1] != height) {
            Log.w(TAG, "handleOrientationChange: resolution downgraded from " + width + "x" + height + " to " + supportedResolution[0] + "x" + supportedResolution[1]);
            encoderW = supportedResolution[0];
            encoderH = supportedResolution[1];

            long downgradedPixels = (long) encoderW * encoderH;
            int downgradedBitrate = calculatedBitrate;
            if (downgradedPixels > 1920L * 1080) {
                downgradedBitrate = Math.max((int) (30 * 1024 * 1024 * (downgradedPixels / (3840.0 * 2160))), videoConfig.getFixedBitrate());
            }
            mCaptureVideoCoder.initVideo(videoConfig.getEncodeFormat(), encoderW, encoderH, fps, downgradedBitrate);
        }


        // Tells the bridge the new capture size and resizes the virtual display; fallback mode
        // resizes only after the new encoder surface is set.
        if (mGLRenderBridge != null) {
            mGLRenderBridge.updateCaptureSize(metrics.widthPixels, metrics.heightPixels);

            mVirtualDisplayProjection.resize(metrics.widthPixels, metrics.heightPixels, metrics.densityDpi);
        }


        // Detaches the encoder surface before the codec is released and recreated.
        if (mGLRenderBridge != null) {
            mGLRenderBridge.detachOutputSurface();
        }

        stopVideoFrameQueue();
        stopVideoEncode();


        isAlreadyPrintVideoPts = false;
        mCaptureVideoCoder.createCoder(true);
        // If recreation fails the method returns with the queue stopped and no encoder, until
        // another rebuild succeeds.
        if (mCaptureVideoCoder.getCoder() == null) {
            Log.e(TAG, "handleOrientationChange: codec recreation failed");
            return;
        }

        mCaptureVideoCoder.start();

        // Fallback mode: the display must target the new encoder input surface directly.
        if (mGLRenderBridge == null) {

            mVirtualDisplayProjection.setSurface(mCaptureVideoCoder.getInputSurface());

            mVirtualDisplayProjection.resize(metrics.widthPixels, metrics.heightPixels, metrics.densityDpi);
            Log.i(TAG, "handleOrientationChange: fallback mode, VirtualDisplay surface updated + resized");
        }


        // Re-attaches the bridge with the possibly downgraded encoder size and draws once.
        if (mGLRenderBridge != null) {
            mGLRenderBridge.attachOutputSurface(mCaptureVideoCoder.getInputSurface(),
                    metrics.widthPixels, metrics.heightPixels, encoderW, encoderH);
            mGLRenderBridge.renderFrame(false);
        }


        startVideoFrameQueue();

        Logger.traceModule(TAG, "ModuleProjection", "handleOrientationChange done. capture=" + metrics.widthPixels + "x" + metrics.heightPixels + ", encoder=" + encoderW + "x" + encoderH, true);
    }

    /**
     * Releases the codec and re-arms the first-pts log; the callers restart the frame queue
     * themselves.
     */
    private void stopVideoEncode() {
        if (mCaptureVideoCoder != null) {
            mCaptureVideoCoder.stopAndRelease();
            isAlreadyPrintVideoPts = false;
        }
    }

    /**
     * Stops any current SRT session first, records the peer, then asks the native binder to
     * connect; connection results arrive through the SrtPeerListener.
     */
    public void startSrt(SrtPeerInfo srtPeerInfo) {
        stopSrt();
        Log.d(TAG, "startSrt " + srtPeerInfo);
        XLogWrapper.i(TAG, "SRT connecting to " + srtPeerInfo.ip + ":" + srtPeerInfo.port);
        mSrtPeerInfo = srtPeerInfo;
        MainWorkJNIBinder jniBinder = getMainJNIBinder();
        if (jniBinder != null) {
            jniBinder.startSrt(srtPeerInfo);
        }
    }

    /**
     * Returns the binder's result, or 0 when no binder is available.
     */
    public int stopSrt() {
        XLogWrapper.i(TAG, "SRT stopping");
        MainWorkJNIBinder jniBinder = getMainJNIBinder();
        int result = 0;
        if (jniBinder != null) {
            result = jniBinder.stopSrt();
        }
        Log.d(TAG, "stopSrt exit " + result);
        return result;
    }

    /**
     * Looks up the Main module binder from the application and casts it.
     */
    private MainWorkJNIBinder getMainJNIBinder() {
        return (MainWorkJNIBinder) App.getInstance().getJniBinder(JNIBinderModuleType.Main.ordinal());
    }

    /**
     * Must be called before ACTION_START, which passes this value to startSrt.
     */
    public static void setSrtPeerInfo(SrtPeerInfo srtPeerInfo) {
        mSrtPeerInfo = srtPeerInfo;
    }

    public static void setAudioBitrate(int bitrate) {
        sAudioBitrate = bitrate;
    }



    /**
     * Raises the flag before restarting, so the onPeerConnect that follows rebuilds the encoder;
     * with no known peer the flag stays raised until the next connect.
     */
    public static void requestTcpReconnectSrtRestart() {
        XLogWrapper.i(TAG, "requestTcpReconnectSrtRestart: restarting SRT for TCP reconnect");
        sTcpReconnectRestartPending.set(true);

        if (mSrtPeerInfo != null) {
            MainWorkJNIBinder jniBinder = (MainWorkJNIBinder) App.getInstance().getJniBinder(JNIBinderModuleType.Main.ordinal());
            if (jniBinder != null) {
                jniBinder.stopSrt();
                jniBinder.startSrt(mSrtPeerInfo);
            }
        }
    }



    /**
     * Static, so it works through the static fields only: SRT is stopped and the current coder
     * released, without touching the queue or the service itself.
     */
    public static void stopSrtAndVideoEncoder() {
        XLogWrapper.i(TAG, "stopSrtAndVideoEncoder: stopping pipeline after TCP reconnect exhausted");
        MainWorkJNIBinder jniBinder = (MainWorkJNIBinder) App.getInstance().getJniBinder(JNIBinderModuleType.Main.ordinal());
        if (jniBinder != null) {
            jniBinder.stopSrt();
        }
        if (mCaptureVideoCoder != null) {
            mCaptureVideoCoder.stopAndRelease();
        }
    }


    /**
     * Does nothing if a queue already exists or the binder is missing. The binder is captured once
     * by the thread, which polls with a 100 ms timeout so it rechecks mVideoPushRunning at least
     * that often.
     */
    private void startVideoFrameQueue() {
        if (mVideoFrameQueue != null) {
            Log.w(TAG, "Video frame queue already started");
            return;
        }

        MainWorkJNIBinder jniBinder = getMainJNIBinder();
        if (jniBinder == null) {
            Log.e(TAG, "Cannot start video frame queue: MainWorkJNIBinder is null");
            return;
        }


        mVideoFrameQueue = new VideoFrameQueue();
        mVideoPushRunning = true;

        mVideoPushThread = new Thread(() -> {
            XLogWrapper.i(TAG, "VideoPushThread started");
            int pushCount = 0;

            while (mVideoPushRunning) {
                try {

                    VideoFrameQueue.VideoFrame frame = mVideoFrameQueue.poll(100);

                    if (frame != null) {
                        try {

                            boolean isKeyFrame = (frame.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0;

                            // Each frame is handed to the native binder with its size,
                            // presentation time and codec flags; a failure drops only that frame.
                            jniBinder.onVideoFrameAvailable(
                                    frame.data,
                                    frame.size,
                                    frame.presentationTimeUs,
                                    frame.flags
                            );
                            pushCount++;


                            if (pushCount % 50 == 0) {
                                Log.d(TAG, String.format("SRT Push stats: pushed=%d, keyFrame=%b, size=%d",
                                    pushCount, isKeyFrame, frame.size));
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "Failed to push video frame", e);
                        }
                    } else {

                        if (pushCount > 0 && pushCount % 100 == 0) {
                            XLogWrapper.w(TAG, "VideoPushThread: queue empty, no frames to push (count=" + pushCount + ")");
                        }
                    }
                } catch (InterruptedException e) {
                    // Restores the interrupt status before leaving the loop.
                    XLogWrapper.i(TAG, "VideoPushThread interrupted, exiting loop");
                    Thread.currentThread().interrupt();
                    break;
                } catch (Exception e) {
                    XLogWrapper.e(TAG, "!!! VideoPushThread crashed: " + e.getMessage() + " !!!");
                    Log.e(TAG, "VideoPushThread fatal error, exiting", e);
                    break;
                }
            }


            // Clears any frames not yet delivered when the loop ends.
            if (mVideoFrameQueue != null) {
                int remaining = mVideoFrameQueue.getQueueSize();
                mVideoFrameQueue.clear();
                if (remaining > 0) {
                    Log.w(TAG, "VideoPushThread exiting, cleared " + remaining + " remaining frames");
                }
            }

            Log.d(TAG, "VideoPushThread exited, total pushed: " + pushCount);
            XLogWrapper.i(TAG, "VideoPushThread exited, total pushed=" + pushCount);
        }, "VideoPushThread");

        mVideoPushThread.start();
        Log.i(TAG, "Video frame queue and push thread started");
    }


    /**
     * Clears the running flag and interrupts the thread to break it out of poll, then waits up to
     * one second; afterwards the queue is dropped so the codec callback stops offering frames.
     */
    private void stopVideoFrameQueue() {

        if (mVideoPushThread != null) {
            mVideoPushRunning = false;
            mVideoPushThread.interrupt();
            try {
                mVideoPushThread.join(1000);
            } catch (InterruptedException e) {
                Log.e(TAG, "Failed to join video push thread", e);
            }
            mVideoPushThread = null;
        }


        if (mVideoFrameQueue != null) {
            Log.i(TAG, "Video frame queue stopped: " + mVideoFrameQueue.getStats());
            mVideoFrameQueue = null;
        }
    }

    /**
     * Forwards captured PCM to the native audio encoder, when a binder exists.
     */
    private void onAudioPCMFrameAvailable(byte[] audioData, int offset, long timestamp) {
        MainWorkJNIBinder jniBinder = getMainJNIBinder();
        if (jniBinder != null) {
            jniBinder.JNIJTCPushAudioPCMFrame(audioData, offset, timestamp);
        }
    }

    public int getUserMicMute() {
        return mUserMicMute;
    }

    /**
     * In SRT-cloud mode the TCP link is kept; otherwise it is closed only while connecting or
     * connected.
     */
    public void logout() {
        if (isSrtCloud()) {
            return;
        }
        TcpClientManager instance = TcpClientManager.getInstance();
        if (instance != null) {
            if (instance.getConnectState() == ConnectState.CONNECTING || instance.getConnectState() == ConnectState.CONNECTED) {
                instance.disconnectTcpServer();
            }
        }
    }


    public boolean isSrtCloud() {
        return mIsSrtCloud;
    }

    /**
     * Shared between the codec callback and injectSubtleChange, so both feed the same periodic
     * logs.
     */
    private int mUpdateCount = 0;
    private Paint mSubtlePaint = new Paint();
    private long mLastFrameOutputTime = 0;
    /**
     * Guards the one-time log of the first output pts; reset each time a codec is created or
     * released.
     */
    private boolean isAlreadyPrintVideoPts = false;

    /**
     * Example: last draw at 1,000 ms and now 1,400 returns early; at 1,500 it renders through the
     * bridge, records the time and requests a key frame. Without a bridge, or if rendering throws,
     * only the key frame is requested and the draw time stays unchanged.
     */
    private void injectSubtleChange() {
        if (mCaptureVideoCoder == null || mCaptureVideoCoder.getCoder() == null) {
            return;
        }

        long currentTime = System.currentTimeMillis();


        if (currentTime - mLastDrawTime < DRAW_INTERVAL_MS) {
            return;
        }


        boolean rendered = false;
        if (mGLRenderBridge != null) {
            try {
                mGLRenderBridge.renderFrame(true);
                rendered = true;
            } catch (Exception e) {
                Log.w(TAG, "GLRenderBridge renderFrame failed: " + e.getMessage());
            }
        }
        if (rendered) {
            mLastDrawTime = currentTime;

            Bundle params = new Bundle();
            params.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
            mCaptureVideoCoder.getCoder().setParameters(params);

            mUpdateCount++;
            if (mUpdateCount % 10 == 0) {
                // Reports -1 when no encoder output has been recorded yet.
                long timeSinceLastFrame = mLastFrameOutputTime > 0 ? (currentTime - mLastFrameOutputTime) : -1;
                Log.d(TAG, String.format("injectSubtleChange: subtle frame injected (EGL/Canvas), count=%d, timeSinceLastFrame=%dms",
                    mUpdateCount, timeSinceLastFrame));
            }
        } else {

            Bundle params = new Bundle();
            params.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
            mCaptureVideoCoder.getCoder().setParameters(params);
        }
    }


    /**
     * Stores the wall-clock time of the latest encoder output; pts is ignored.
     */
    private void updateLastFrameOutputTime(long pts) {
        mLastFrameOutputTime = System.currentTimeMillis();
    }
}
