/*
 * Wraps an Android MediaCodec encoder or decoder in asynchronous mode; subclasses supply the
 * MediaFormat and an optional packet header. The usual order is an init call, which starts a
 * HandlerThread and picks a codec, color format and profile/level, then createCoder, then start;
 * stop, release, deInit or stopAndRelease tear it down. Without an input surface, callers push
 * byte frames with pushFrame into a concurrent queue that onInputBufferAvailable drains, with a
 * minimum interval between input buffers. Each output buffer is copied into a fresh array behind
 * the subclass header and handed to the registered callbacks, an optional debug file and an FPS
 * monitor. The mIsLoopExit flag gates both sides, and codec callbacks, start and teardown run on
 * the work thread's handler once it exists.
 */
package com.lanlefen.vidimomobileassistant.codec;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.Log;
import android.util.Pair;
import android.util.Range;
import android.view.Surface;

import com.lanlefen.vidimomobileassistant.App;
import com.lanlefen.vidimomobileassistant.record.AndroidMediaCodecCallback;
import com.lanlefen.vidimomobileassistant.utils.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public abstract class MediaCodecBase {
    public static final String VIDEO_FORMAT_H265 = "video/hevc";
    /**
     * Number of attempts createCoder makes; the loop sleeps between attempts only when another
     * attempt remains.
     */
    private static final int CREATE_CODER_MAX_RETRIES = 1;
    /**
     * The retry delay doubles per attempt: 200 ms after the first failure, 400 ms after the
     * second, and so on.
     */
    private static final long CREATE_CODER_RETRY_BASE_DELAY_MS = 200;

    // debug mode
    public  String  TAG = getClass().getSimpleName();

    /**
     * Enables per-buffer Log.d tracing in the codec callbacks and in the queue methods.
     */
    public  boolean mDebug = false;// for release,should modify as false
    public static final int DEFAULT_DATA_WIDTH         = 1920;
    public static final int DEFAULT_DATA_HEIGHT        = 1080;
    public static final int DEFAULT_FRAME_RATE         = 30;
    public static final int DEFAULT_IFRAME_INTERVAL    = 1;
    /**
     * 4 * 1024 * 1024 = 4194304 bits per second.
     */
    public static final int DEFAULT_VIDEO_BIT_RATE     = 4 * 1024 * 1024;
    public static final int DEFAULT_INPUT_FRAME_RATE_LIMIT     = 30;
    public static final String DEFAULT_VIDEO_MIME_TYPE = "video/avc";
    public static final String DEFAULT_AUDIO_MIME_TYPE = "audio/mp4a-latm";

    public static final int    DEFAULT_AUDIO_CHANNEL_COUNT           = 1;//1:MONO, 2:STEREO
    public static final int    DEFAULT_AUDIO_SAMPLE_RATE_IN_HZ       = 44100;// 44100 or 48000
    public static final int    DEFAULT_AUDIO_BIT_RATE                = 96000;

    /**
     * -1 means not chosen yet; for video, init replaces it with the codec's first listed YUV420
     * format or with COLOR_FormatYUV420Flexible.
     */
    protected int mSupportColorFormat = -1;
    /**
     * Set by init to the highest profile and level the chosen codec lists, or -1 when there is no
     * codec or no list.
     */
    protected int mSupportMaxProfile  = -1;
    protected int mSupportMaxLevel = -1;

    // H.264 Advanced Video
    protected int     mProfile;
    protected int     mLevel;
    protected int     mMaxInputSize;
    protected int     mBitRate;



    protected MediaCodec mCoder;
    protected boolean    mIsEncoder;
    protected boolean    mIsVideo;

    /**
     * Created once by configure when no input surface is used; holds frames from pushFrame until
     * onInputBufferAvailable takes them.
     */
    protected ConcurrentLinkedQueue<InnerBuffer> mQueue;

    /**
     * Set by configure when video surface input is enabled; cleared whenever the codec instance is
     * released internally.
     */
    protected Surface  mInputSurface;
    /**
     * Passed to configure for decoders, and decides whether output buffers are rendered when
     * released.
     */
    protected Surface  mOutputSurface;
    /**
     * True means the loop is stopped: no queued data is fed to the codec and no output is
     * delivered. startLoop sets it false, exitLoop true.
     */
    protected AtomicBoolean  mIsLoopExit;
    protected BufferedOutputStream mBufferedOutputStream;
    protected String   mFileName;
    /**
     * Holds the codec start action when start() runs before the work thread's handler exists;
     * onLooperPrepared runs it once. Written on the caller's thread and read on the work thread.
     */
    protected volatile Runnable     mCoderStartRunnable;
    /**
     * default is false
     */
    protected boolean mIsWriteFile;

    protected MediaCoderCallback mMediaCoderCallback;
    protected Monitor            mMonitor;
    protected RatioHelper        mRatioHelper;
    protected AndroidMediaCodecCallback mAndroidMediaCodecCallback;//Android Standard MediaCodec.Callback capbility
    protected MediaFormat mMediaFormatChange;// for onOutputFormatChanged,such as get sps、pps,esds
    protected MediaFormat mMediaFormatInit;// for init,such as , mime type,  width and height


    protected MediaCodecInfo mAppropriateCodecInfo;
    protected String         mMimeType;
    /**
     * The handler below is created asynchronously in onLooperPrepared, so it can still be null
     * shortly after init returns.
     */
    protected volatile HandlerThread mWorkThread;
    protected volatile Handler mWorkThreadHandler;

    //Android Standard MediaCodec.Callback capbility
    protected MediaCodec.Callback mInternalAsyncMediaCodecCallback;


    // BEGIN make sure that the output FPS (Frame Per Second) is correct
    // make sure the enter input frame rate (NOT Frame Per Second) is NOT higher than 60 by default
    private int mInputFrameRateLimit;// default is 60 Frame / Second,
    /**
     * Number of input buffers queued with data or as empty; 0 marks the first one, whose time
     * becomes mInputBaseTimestampInMs.
     */
    private int mInputFrameCount;
    private long mInputBaseTimestampInMs = 0;
    /**
     * Uptime of the last queued input; it starts at 0, so the first measured interval is large and
     * never throttled.
     */
    private long mInputLastTimestampInMs = 0;
    /**
     * Computed in setInputFrameRateLimit as 1000 / limit with integer division.
     */
    private long mInputFrameMinIntervalInMs;
    // END make sure that the output FPS (Frame Per Second) is correct

    // last output presentation time, used to count output frames once per PTS
    private long lastPtsUs = -1;

    /**
     * Initialize the codec state
     *
     * @param isVideo is video or not
     * @param isEncoder is encoder or not
     */
    public MediaCodecBase(boolean isVideo, boolean isEncoder) {
        // Only the role flags are stored here; codec selection waits for an init call.
        this.mIsEncoder = isEncoder;
        this.mIsVideo = isVideo;
        mCoder = null;
        mSupportColorFormat = -1;
        mSupportMaxProfile = -1;
        mSupportMaxLevel = -1;
        mAppropriateCodecInfo = null;
        mOutputSurface = null;
        mInputSurface = null;
        // make sure the enter input frame rate (NOT Frame Per Second) is NOT higher than 60 by default
        // both encoder and decoder all have this capability
        setInputFrameRateLimit(60);// default is 60

        // The loop starts exited, so callbacks feed and deliver nothing until start() runs.
        mIsLoopExit=new AtomicBoolean(true);
        mIsWriteFile=false;

    }

    /**
     * make sure the enter input frame rate (NOT Frame Per Second) is NOT higher than inputFrameRateLimit
     * both encoder and decoder all have this capability
     *
     * @param inputFrameRateLimit, such as may be 25/FPS(PAL) or 30/FPS(NTSC)
     */
    public void setInputFrameRateLimit(int inputFrameRateLimit) {
        // Zero or negative limits fall back to DEFAULT_INPUT_FRAME_RATE_LIMIT (30).
        if (inputFrameRateLimit > 0) {
            mInputFrameRateLimit = inputFrameRateLimit;
        } else {
            mInputFrameRateLimit = DEFAULT_INPUT_FRAME_RATE_LIMIT;// fall back to 30 Frame / Second
        }

        // Integer division: a limit of 60 gives 16 ms, 30 gives 33 ms, and any limit above 1000
        // gives 0, which disables throttling.
        mInputFrameMinIntervalInMs = 1000 / mInputFrameRateLimit;// min
    }

    /**
     * init video player
     * @param dataWidth,use MediaExtractor to get video width
     * @param dataHeight,use MediaExtractor to get video height
     */
    public void initVideo(int videoMimeType, int dataWidth, int dataHeight, int frameRate, int bitRatePix) {
        String mimeType;
        // 0 selects AVC; every other value selects HEVC.
        if (videoMimeType == 0) {
            mimeType = DEFAULT_VIDEO_MIME_TYPE;
        } else {
            mimeType = VIDEO_FORMAT_H265;
        }
        Logger.d(TAG, "initVideo mimetype:"+mimeType + " dateWidth:"+dataWidth +  " dataHeight:" + dataHeight+ " frameRate:" + frameRate + " bitRate:" + bitRatePix);
        initVideo(mimeType, dataWidth,  dataHeight,  frameRate,bitRatePix,DEFAULT_IFRAME_INTERVAL);

        // If no HEVC codec was found, init runs again for AVC, which restarts the work thread and
        // overwrites the codec info and MIME type.
        if (mAppropriateCodecInfo == null && videoMimeType != 0) {
            Log.w(TAG, "initVideo: H.265/HEVC encoder not available on this device, falling back to H.264");
            initVideo(DEFAULT_VIDEO_MIME_TYPE, dataWidth, dataHeight, frameRate, bitRatePix, DEFAULT_IFRAME_INTERVAL);
        }
    }

    public void initVideo(String mimeType, int dataWidth, int dataHeight, int frameRate,  int bitRatePix, int iFrameInterval) {
        // Only mimeType is passed on; init starts the work thread and selects the codec for it.
        init(mimeType);
    }

    /**
     * init audio , the default value is default mimeType、sampleRate、channelCount and bitRate
     */
    public void initAudio(int level) {
        // Chains to mono at 44100 Hz, then to the AAC MIME type at 96000 bits per second.
        initAudio(DEFAULT_AUDIO_SAMPLE_RATE_IN_HZ, DEFAULT_AUDIO_CHANNEL_COUNT,level);
    }

    /**
     * init audio , the default value is default mimeType and bitRate
     * @param sampleRate
     * @param channelCount
     */
    public void initAudio(int sampleRate, int channelCount,int level) {
        initAudio(DEFAULT_AUDIO_MIME_TYPE, sampleRate,  channelCount, level,DEFAULT_AUDIO_BIT_RATE);
    }
    public void initAudio(int sampleRate, int channelCount,int level,int bitRate) {
        initAudio(DEFAULT_AUDIO_MIME_TYPE, sampleRate,  channelCount,level,bitRate);
    }

    public void initAudio(String mimeType, int sampleRate, int channelCount, int level,int bitRate) {
        // Only mimeType is passed on to init, as for video.
        init(mimeType);
    }

    /**
     * Start the work thread and select the codec info, color format and profile/level
     */
    private void init(String mimeType) {
        // The work thread starts first so its handler can be ready by the time createCoder and
        // start ask for it.
        startWorkThread();
        // Null when no codec matches; createCoder then creates one by MIME type instead of by
        // name.
        MediaCodecInfo codecInfo=selectCodec(mimeType,mIsEncoder);
        mAppropriateCodecInfo = codecInfo ;
        mMimeType = mimeType;
        if (mIsVideo) {
            if (codecInfo != null) {
                mSupportColorFormat =selectColorFormat(codecInfo, mimeType);
            }
            // Covers both a missing codec and a codec that lists none of the accepted YUV420
            // formats.
            if (mSupportColorFormat==-1) {
                mSupportColorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible;
            }
            // Returns (-1, -1) when the codec is null or lists no profile levels.
            Pair<Integer, Integer> profileLevel=pickCodecProfileLevels(mAppropriateCodecInfo, mimeType);
            mSupportMaxProfile=profileLevel.first;
            mSupportMaxLevel=profileLevel.second;
        }

    }

    private Pair<Integer, Integer> pickCodecProfileLevels(MediaCodecInfo codecInfo, String mimeType) {
        if (codecInfo == null)
            return Pair.create(-1, -1);
        MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(mimeType);
        if (capabilities == null || capabilities.profileLevels == null) {
            return Pair.create(-1, -1);
        }
        int maxProfile = -1;
        int maxLevel = -1;
        // Profile and level are maximized independently, so the returned pair need not appear
        // together in one entry; null entries are skipped.
        for (MediaCodecInfo.CodecProfileLevel codecProfileLevel : capabilities.profileLevels) {
            if (null == codecProfileLevel) {
                continue;
            }
            maxProfile = Math.max(maxProfile, codecProfileLevel.profile);
            maxLevel = Math.max(maxLevel, codecProfileLevel.level);
        }
        return Pair.create(maxProfile, maxLevel);
    }

    /**
     * Get the resolution supported by the hardware codec. If the input resolution exceeds
     * the codec's maximum supported resolution, it will
     * be uniformly scaled down to the maximum supported resolution.
     *
     * @param inputWidth  the width of the input resolution
     * @param inputHeight the height of the input resolution
     * @return int[] {width, height} — the actual supported resolution (even values, aspect ratio preserved)
     */
    public int[] getCodecSupportedResolution(int inputWidth, int inputHeight) {
        // Without a chosen codec there are no limits to check, so the input size is returned
        // unchanged.
        if (mAppropriateCodecInfo == null || mMimeType == null) {
            Log.w(TAG, "getCodecSupportedResolution: codec not initialized, keep original");
            return new int[]{inputWidth, inputHeight};
        }

        try {
            MediaCodecInfo.CodecCapabilities codecCaps =
                    mAppropriateCodecInfo.getCapabilitiesForType(mMimeType);
            if (codecCaps == null) {
                return new int[]{inputWidth, inputHeight};
            }

            // VideoCapabilities needs API 21; older devices keep the input size.
            if (Build.VERSION.SDK_INT < 21) {
                return new int[]{inputWidth, inputHeight};
            }

            MediaCodecInfo.VideoCapabilities videoCaps = codecCaps.getVideoCapabilities();
            if (videoCaps == null) {
                return new int[]{inputWidth, inputHeight};
            }

            Range<Integer> widthRange = videoCaps.getSupportedWidths();
            Range<Integer> heightRange = videoCaps.getSupportedHeights();
            int maxWidth = widthRange.getUpper();
            int maxHeight = heightRange.getUpper();

            int outWidth;
            int outHeight;

            // Inside both limits, the size passes through unchanged, even if odd.
            if (inputWidth <= maxWidth && inputHeight <= maxHeight) {
                outWidth = inputWidth;
                outHeight = inputHeight;
            } else {
                // Uniformly scale down to fit within codec limits, preserving aspect ratio.
                // If one dimension is below the limit, choose the smaller scale factor
                // to ensure both dimensions fit.
                double scaleW = (double) maxWidth / inputWidth;
                double scaleH = (double) maxHeight / inputHeight;
                // The smaller factor makes both sides fit. Example: 3840x2160 against limits
                // 1920x1088 gives scaleW 0.5 and scaleH about 0.504, so 0.5 is used.
                double scale = Math.min(scaleW, scaleH);

                // & ~1 clears the lowest bit, rounding down to an even value; with scale 0.5,
                // 3840x2160 becomes 1920x1080, and a scaled 1001 would become 1000.
                outWidth  = (int) (inputWidth * scale) & ~1;
                outHeight = (int) (inputHeight * scale) & ~1;

                Log.w(TAG, "getCodecSupportedResolution: resolution " + inputWidth + "x" + inputHeight
                        + " exceeds codec limit " + maxWidth + "x" + maxHeight
                        + ", downgrading to " + outWidth + "x" + outHeight);
            }

            return new int[]{outWidth, outHeight};
        } catch (Exception e) {
            // Any exception from the capability queries leaves the input size unchanged.
            Log.w(TAG, "getCodecSupportedResolution: exception=" + e.getMessage() + ", keep original");
            return new int[]{inputWidth, inputHeight};
        }
    }

    /**
     * Static method for use before an encoder instance is created.
     * Queries the max supported resolution for the given MIME type.
     */
    public static int[] getEncoderMaxResolution(String mimeType, boolean isEncoder) {
        // Every failure path returns Integer.MAX_VALUE for both sides, meaning no limit could be
        // determined.
        try {
            MediaCodecInfo info = selectCodec(mimeType, isEncoder);
            if (info == null) {
                Log.w("MediaCodecBase", "getEncoderMaxResolution: no codec found for " + mimeType);
                return new int[]{Integer.MAX_VALUE, Integer.MAX_VALUE};
            }

            MediaCodecInfo.CodecCapabilities caps = info.getCapabilitiesForType(mimeType);
            if (caps == null) {
                return new int[]{Integer.MAX_VALUE, Integer.MAX_VALUE};
            }

            if (Build.VERSION.SDK_INT < 21) {
                return new int[]{Integer.MAX_VALUE, Integer.MAX_VALUE};
            }

            MediaCodecInfo.VideoCapabilities videoCaps = caps.getVideoCapabilities();
            if (videoCaps == null) {
                return new int[]{Integer.MAX_VALUE, Integer.MAX_VALUE};
            }

            int maxWidth = videoCaps.getSupportedWidths().getUpper();
            int maxHeight = videoCaps.getSupportedHeights().getUpper();
            return new int[]{maxWidth, maxHeight};
        } catch (Exception e) {
            Log.w("MediaCodecBase", "getEncoderMaxResolution: exception=" + e.getMessage());
            return new int[]{Integer.MAX_VALUE, Integer.MAX_VALUE};
        }
    }

    /**
     * de-init video player
     */
    public void  deInit() {
        Log.d(TAG,"deInit: enter");
        // The loop is closed and a pending start is dropped first, so the callbacks stop
        // delivering and a looper that becomes ready later does not start a codec that is being
        // torn down.
        exitLoop();
        mCoderStartRunnable = null;

        Handler handler = getWorkHandler();
        if (handler != null) {
            // Teardown runs on the work thread after any callbacks already queued there;
            // stopWorkThread(false) is called from inside the thread's own message and uses
            // quit(), which drops messages still pending.
            handler.post(() -> {
                if (mCoder != null) {
                    mCoder.stop();
                    mCoder.release();
                    mCoder = null;
                }
                stopWorkThread(false);
            });
        } else {
            // The handler is null when init never ran or its looper is not ready yet, so cleanup
            // runs on the caller's thread.
            Log.w(TAG, "deInit: handler is null, cleaning directly");
            if (mCoder != null) {
                mCoder.stop();
                mCoder.release();
                mCoder = null;
            }
        }
        Log.d(TAG,"deInit: exit");
    }

    /**
     * @param callback
     */
    public  void  setMediaCoderCallback(MediaCoderCallback callback) {
        mMediaCoderCallback = callback;
    }

    /**
     * Android Standard MediaCodec.Callback capbility
     *
     * @param callback
     */
    public  void  setAndroidMediaCodecCallback(AndroidMediaCodecCallback callback){
        mAndroidMediaCodecCallback = callback;
    }
    public void setMonitor(Monitor monitor) {
        mMonitor = monitor;
    }

    private void releaseCodecInternal() {
        if (mCoder == null) return;
        Log.w(TAG, "releaseCodecInternal: releasing codec instance");
        // Stop and release are in separate try blocks so a codec that fails to stop is still
        // released.
        try {
            mCoder.stop();
        } catch (Exception e) {
            Log.w(TAG, "releaseCodecInternal: error stopping codec", e);
        }
        try {
            mCoder.release();
        } catch (Exception e) {
            Log.w(TAG, "releaseCodecInternal: error releasing codec", e);
        }
        mCoder = null;
        // The input surface belonged to the released codec, so its reference is dropped too.
        mInputSurface = null;
    }

    /**
     * Unlike release() and deInit(), this tears down on the caller's thread without posting to the
     * work thread.
     */
    public void stopAndRelease() {
        exitLoop();
        mCoderStartRunnable = null;
        releaseCodecInternal();
    }

    public void createCoder(boolean enableSurface) {
        // A previous instance is released first, so calling this twice does not leave the old
        // codec running.
        releaseCodecInternal();

        Exception lastException = null;
        for (int attempt = 0; attempt < CREATE_CODER_MAX_RETRIES; attempt++) {
            try {
                // Creating by type needs mMimeType, so an init call must come first.
                if (mAppropriateCodecInfo == null) {
                    if (mIsEncoder) {
                        mCoder = MediaCodec.createEncoderByType(mMimeType);
                    } else {
                        mCoder = MediaCodec.createDecoderByType(mMimeType);
                    }
                } else {
                    mCoder = MediaCodec.createByCodecName(mAppropriateCodecInfo.getName());
                }
                // The subclass format is built before configure, which reads mMediaFormatInit.
                mMediaFormatInit = buildMediaFormat(enableSurface);
                mInternalAsyncMediaCodecCallback = buildInternalAsyncMediaCodecCallback();
                // On API 23 and above the callbacks are bound to the work thread's handler, so
                // they run on that thread.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mCoder.setCallback(mInternalAsyncMediaCodecCallback, getWorkHandler());
                } else {
                    mCoder.setCallback(mInternalAsyncMediaCodecCallback);
                }
                // MediaCodec requires the callback to be set before configure for asynchronous
                // mode, which is why configure comes last.
                configure(enableSurface);
                return;
            } catch (Exception e) {
                lastException = e;
                Log.e(TAG, "createCoder: attempt " + (attempt + 1) + "/" + CREATE_CODER_MAX_RETRIES + " failed: " + e.getMessage());
                // A partly created codec is released so the next attempt, or the caller, sees
                // mCoder as null.
                if (mCoder != null) {
                    try {
                        mCoder.release();
                    } catch (Exception ignored) {
                        Log.w(TAG, "createCoder: error releasing failed codec", ignored);
                    }
                    mCoder = null;
                    mInputSurface = null;
                }
                if (attempt < CREATE_CODER_MAX_RETRIES - 1) {
                    // Shifting by attempt doubles the base delay: attempt 0 waits 200 ms, attempt
                    // 1 waits 400 ms.
                    long delay = CREATE_CODER_RETRY_BASE_DELAY_MS * (1L << attempt);
                    Log.w(TAG, "createCoder: retrying in " + delay + "ms...");
                    try {
                        Thread.sleep(delay);
                    } catch (InterruptedException ie) {
                        // The interrupt flag is restored, and no further attempts are made.
                        Thread.currentThread().interrupt();
                        Log.w(TAG, "createCoder: interrupted during retry delay");
                        break;
                    }
                }
            }
        }
        // The method does not throw; after a failure mCoder is null, so callers can check
        // getCoder().
        if (lastException != null) {
            Log.e(TAG, "createCoder: all " + CREATE_CODER_MAX_RETRIES + " attempts failed, last error: " + lastException.getMessage());
        }
    }

    /**
     * Number of bytes reserved at the front of every output array handed to callbacks and the
     * debug file.
     */
    protected abstract int getExtraPacketHeadSize();

    /**
     * Called with the whole output array before the payload is copied in; the payload then
     * overwrites everything from the header size onward.
     */
    protected abstract void fillExtraPacketHeadData(byte[] data, int size);

    protected  MediaCodec.Callback buildInternalAsyncMediaCodecCallback(){
        MediaCodec.Callback callback = new MediaCodec.Callback() {
            @Override
            public void onInputBufferAvailable(MediaCodec codec, int inputBufferId) {

                if (mDebug) {
                    Log.d(TAG, "onInputBufferAvailable enter inputBufferId:"+inputBufferId+",mCoder:"+mCoder);
                }
                // Ignores callbacks that arrive after the codec was released.
                if (mCoder ==null) {
                    return ;
                }
                try{
                    // BEGIN
                    // make sure that the enter input frame rate (NOT Frame Per Second) is NOT higher than inputFrameRateLimit
                    // both encoder and decoder all have this capability
                    /**
                     * Returns milliseconds since boot, not counting time spent in deep sleep.
                     */
                    long currentMs  = SystemClock.uptimeMillis();

                    // Example with a limit of 60 (16 ms): a buffer offered 10 ms after the last
                    // queued input is returned empty; one offered 20 ms after it is filled.
                    long intervalMs = currentMs - mInputLastTimestampInMs;
                    if (mDebug) {
                        Log.d(TAG, "onInputBufferAvailable----------------IntervalMs= " + intervalMs+",currentMs:,"+SystemClock.elapsedRealtime());
                    }
                    // An interval of 0 (same millisecond) is not throttled. The buffer is queued
                    // empty rather than dropped, so the codec gets its index back.
                    if (intervalMs>0 && intervalMs < mInputFrameMinIntervalInMs) {
                        // discard this input stream if it is too frequently
                        mCoder.queueInputBuffer(inputBufferId, 0, 0, 0, 0);
                        return;
                    }


                    ByteBuffer inputBuffer = mCoder.getInputBuffer(inputBufferId);
                    int numDatas = 0;
                    if (inputBuffer != null) {
                        if (mDebug) {
                            Log.d(TAG, "onInputBufferAvailable index=" + inputBufferId + ",remaining="
                                    + inputBuffer.remaining() + ",capacity=" + inputBuffer.capacity());
                        }
                        // clear() resets position to 0 and limit to capacity before the copy.
                        inputBuffer.clear();
                    }
                    InnerBuffer innerBuffer = null;
                    // Once the loop has exited, nothing is dequeued and the buffer below is queued
                    // empty.
                    if (!isLoopExit()) {
                        // Runs on the callback thread and can block it for up to 100 ms when the
                        // queue is empty.
                        innerBuffer = dequeueBuffer();
                    }
                    byte[] tmpData = (innerBuffer == null)?null:innerBuffer.data;
                    numDatas = (innerBuffer ==null)?0:innerBuffer.size;
                    if (tmpData != null) {
                        // The whole array is copied and the limit is then set to the recorded
                        // size; queueInputBuffer uses numDatas as the length.
                        inputBuffer.put(tmpData);
                        inputBuffer.limit(numDatas);
                    }else{
                        Log.e(TAG, "onInputBufferAvailable----------------tmpData==null");
                    }

                    // BEGIN make sure that the output FPS (Frame Per Second) is correct
                    // both encoder and decoder all have this capability
                    long queueMs = SystemClock.uptimeMillis();
                    // Uptime in milliseconds times 1000 gives the microsecond timestamp, e.g.
                    // 12345 ms becomes 12345000 us.
                    long timestamp = queueMs * 1000;
                    if (mInputFrameCount == 0) {
                        mInputBaseTimestampInMs  = queueMs;
                    }
                    mInputFrameCount++;
                    // Also updated for empty buffers, so the next throttle interval is measured
                    // from this call.
                    mInputLastTimestampInMs = queueMs;
                    // END make sure that the output FPS (Frame Per Second) is correct
                    mCoder.queueInputBuffer(inputBufferId, 0, numDatas, timestamp, 0);
                    if (mDebug) {
                        Log.d(TAG, "onInputBufferAvailable exit inputBufferId:"+inputBufferId);
                    }
                } catch (Exception  ex) {
                    Log.e(TAG, "onInputBufferAvailable exit ----------------Exception="+ex );
                }

            }

            @Override
            public void onOutputBufferAvailable(MediaCodec codec, int outputBufferId, MediaCodec.BufferInfo bufferInfo) {
                if (mDebug) {
                    Log.d(TAG, "onOutputBufferAvailable enter outputBufferId:"+outputBufferId+",bufferInfo.size:"+bufferInfo.size+",bufferInfo.offset:"+bufferInfo.offset+",flags:"+bufferInfo.flags);
                }
                if (mCoder == null) {
                    return  ;
                }
                if (mMonitor != null) {
                    if (mRatioHelper == null) {
                        mRatioHelper = new RatioHelper();
                    }

                    // Output buffers that share one presentation time are counted as a single
                    // frame for the FPS report.
                    final boolean isPtsKeyFrameChanged = bufferInfo.presentationTimeUs != lastPtsUs;
                    if (isPtsKeyFrameChanged) {
                        lastPtsUs = bufferInfo.presentationTimeUs;
                    }
                    // Flags are compared by equality, so only buffers whose flags are exactly
                    // codec-config or exactly end-of-stream are left out of the count.
                    if (isPtsKeyFrameChanged && (bufferInfo.flags != MediaCodec.BUFFER_FLAG_CODEC_CONFIG && bufferInfo.flags != MediaCodec.BUFFER_FLAG_END_OF_STREAM)) {
                        double fps = mRatioHelper.onAvailable();
                        if (mMonitor != null) {
                            mMonitor.onReportFps(fps);
                        }
                    }

                }

                try{
                    ByteBuffer outputBuffer = mCoder.getOutputBuffer(outputBufferId);// for mediacoder API 21
                    MediaFormat outputFormat = mCoder.getOutputFormat(outputBufferId);
                    // Position and limit are narrowed to the valid bytes that bufferInfo
                    // describes.
                    outputBuffer.position(bufferInfo.offset);
                    outputBuffer.limit(bufferInfo.offset + bufferInfo.size);

                    int dataLength = outputBuffer.remaining();
                    int extraHeadSize = getExtraPacketHeadSize();
                    int totalDataSize = dataLength + extraHeadSize;
                    // Example: a 4-byte header and a 1000-byte payload give a 1004-byte array,
                    // with the payload at indices 4 to 1003.
                    byte[] tmpBuffer = new byte[totalDataSize];
                    fillExtraPacketHeadData(tmpBuffer, totalDataSize);
                    // Copying into a separate array lets the codec buffer be released right below
                    // while receivers keep the data.
                    outputBuffer.get(tmpBuffer, extraHeadSize, dataLength);// data processing is decoupled from the outputBuffer

                    // Each delivery checks the loop flag, so nothing is handed out after the loop
                    // exits.
                    if (!isLoopExit()&&mIsWriteFile) {
                        writeDataToFile(tmpBuffer, totalDataSize);// for debug
                    }
                   if (!isLoopExit()&&mMediaCoderCallback != null) {
                       mMediaCoderCallback.onOutputBufferAvailable(tmpBuffer, totalDataSize,bufferInfo.presentationTimeUs,bufferInfo.flags);
                    }
                    if (!isLoopExit()&&mAndroidMediaCodecCallback != null) {
                        // This receiver gets the codec buffer itself before it is released below;
                        // the get above has already moved its position to the limit.
                        mAndroidMediaCodecCallback.onOutputBufferAvailable(codec, outputBufferId, bufferInfo, outputBuffer);
                    }

                    if (mCoder!=null) {
                        // The buffer is rendered only when an output surface was set; otherwise it
                        // is just returned to the codec.
                        if (mOutputSurface == null) {
                            mCoder.releaseOutputBuffer(outputBufferId, false);
                        } else {
                            mCoder.releaseOutputBuffer(outputBufferId, true);
                        }
                    }
                    if (mDebug) {
                        Log.d(TAG, "onOutputBufferAvailable exit outputBufferId:"+outputBufferId+",bufferInfo.size:"+bufferInfo.size+",bufferInfo.offset:"+bufferInfo.offset+",flags:"+bufferInfo.flags);
                    }
                }catch (IllegalStateException e) {
                    Log.e(TAG, "onOutputBufferAvailable exit IllegalStateException:" + e);
                } catch (Exception e) {
                    Log.e(TAG, "onOutputBufferAvailable exit Exception:" + e);
                }
            }


            @Override
            public void onError(MediaCodec codec, MediaCodec.CodecException e) {

                Log.d(TAG, "onError: ,CodecException:" + e);
            }

            /**
             * notify that the csd-0,csd-1 has changed
             * @param codec
             * @param mediaFormat
             */
            @Override
            public void onOutputFormatChanged(MediaCodec codec, MediaFormat mediaFormat) {
                Log.d(TAG, "onOutputFormatChanged: ,mediaFormat:" + mediaFormat);
                // Stored for getMediaFormat; the csd-0 and csd-1 entries of this format carry the
                // codec-specific data.
                mMediaFormatChange = mediaFormat;
                mediaFormat.getByteBuffer("csd-0");
                mediaFormat.getByteBuffer("csd-1");
                if (mMediaCoderCallback != null) {
                    mMediaCoderCallback.onOutputFormatChanged(mediaFormat);
                }
            }
        };

        Log.d(TAG, "buildInternalAsyncMediaCodecCallback: ");
        return callback;
    }

    public MediaFormat getMediaFormat() {
        return mMediaFormatChange;
    }

    /**
     * used by both async mode and sync mode
     *
     * @param index
     * @return
     */
    public ByteBuffer getOutputBuffer(int index) {
        // Needs a created codec; with mCoder null this throws NullPointerException.
        return mCoder.getOutputBuffer(index);
    }



    public MediaCodec getCoder() {
        return mCoder;
    }

    protected abstract MediaFormat buildMediaFormat(boolean enableSurface);


    protected  void configure(boolean enableSurface){
        // An input surface is created only for video with enableSurface set.
        boolean videoFlag = (mIsVideo && enableSurface) ? true : false;
        int flags = mIsEncoder ? MediaCodec.CONFIGURE_FLAG_ENCODE : 0;
        // Encoders are configured without an output surface; decoders render to mOutputSurface,
        // which may be null.
        Surface surface = flags == MediaCodec.CONFIGURE_FLAG_ENCODE ? null : mOutputSurface;
        mCoder.configure(mMediaFormatInit, surface, null, flags);
        if (videoFlag) {
            mInputSurface = mCoder.createInputSurface();// call this function after configure and before start
        } else {
            // The queue is created once and reused across createCoder calls; startLoop clears it
            // on each start.
            if (mQueue == null) {
                // BEGIN
                // use ConcurrentLinkedQueue for both encoder and decoder
                mQueue = new ConcurrentLinkedQueue<InnerBuffer>();
            }
        }
    }
    public void start() {
        // The loop is opened before the codec starts so the first callbacks already find it open.
        startLoop();
        Runnable  runnable = new Runnable() {
            @Override
            public void run() {
                if (mCoder != null) {
                    mCoder.start();
                }
            }
        };
        Handler workThreadHandler=getWorkHandler();
        // With a handler the start is posted to the work thread; without one it waits in
        // mCoderStartRunnable for onLooperPrepared.
        if (workThreadHandler != null) {
            workThreadHandler.post(runnable);
        } else {
            Log.w(TAG, "start: handler == null");
            mCoderStartRunnable = runnable;
        }
    }


    public void stop() {
        // Clearing the pending start means a stop issued before the looper was ready keeps the
        // codec from starting later.
        exitLoop();
        mCoderStartRunnable = null;
        Handler workThreadHandler=getWorkHandler();
        if (workThreadHandler != null) {
            workThreadHandler.post(() -> {
                if (mCoder != null) mCoder.stop();
            });
        } else {
            Log.w(TAG, "stop: handler is null, stopping directly");
            if (mCoder != null) mCoder.stop();
        }
    }

    public void release(){
        // Releases without calling stop; the release is posted to the work thread like the codec's
        // other calls.
        exitLoop();
        mCoderStartRunnable = null;
        Handler handler = getWorkHandler();
        if (handler != null) {
            handler.post(() -> {
                if (mCoder != null) {
                    mCoder.release();
                    mCoder = null;
                }
            });
        } else {
            Log.w(TAG, "release: handler is null, releasing directly");
            if (mCoder != null) {
                mCoder.release();
                mCoder = null;
            }
        }
    }

    private void startLoop(){
        mIsLoopExit.set(false);
        // for both encoder and decoder
        if (mQueue != null) {
            // Frames left from a previous session are discarded.
            mQueue.clear();
        }
        // The debug file is reopened, and so truncated, on each start.
        if (mIsWriteFile) {
            openFile();
        }
    }

    public boolean isLoopExit() {
        return mIsLoopExit.get();
    }

    private void exitLoop(){
        mIsLoopExit.set(true);
        // The interrupt can wake a dequeueBuffer call waiting on the work thread.
        if (mWorkThread != null)
            mWorkThread.interrupt();
        // The debug file is closed here, so every stop, release and teardown path closes it.
        closeFile();
    }

    public Surface getInputSurface() {
        return mInputSurface;
    }

    public void setOutputSurface(Surface surface) {
        mOutputSurface = surface;
    }

    /**
     * select a supported color format of the codec
     */
    public static int selectColorFormat(MediaCodecInfo codecInfo, String mimeType) {
        if (codecInfo == null) {
            return -1;
        }
        Log.d("MediaCodecBase", "selectColorFormat codec " + mimeType);
        MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(mimeType);
        // Returns the first format in the codec's listed order that is in the accepted YUV420 set,
        // or -1 if none is.
        for (int i = 0; i < capabilities.colorFormats.length; ++i) {
            int colorFormat =  capabilities.colorFormats[i];
            switch (colorFormat) {
                // Used when all planes un-interleaved and half-size chroma
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar:
                    // Used when U and V planes are interleaved
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar:
                case MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar:
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible:
                case MediaCodecInfo.CodecCapabilities.COLOR_QCOM_FormatYUV420SemiPlanar:
                    Log.e("MediaCodecBase", "supported color format : " + Integer.toHexString(colorFormat));
                    return colorFormat;
                default:
                    Log.e("MediaCodecBase", "unsupported color format " + Integer.toHexString(colorFormat));
                    break;
            }
        }
        Log.d("MediaCodecBase", "couldn't find a good color format for " + codecInfo.getName() + " / " + mimeType);
        return -1;
    }
    public static MediaCodecInfo selectCodec(String mimeType, boolean isEncoder) {
        // Returns the first codec in REGULAR_CODECS order whose role matches and whose supported
        // types include mimeType by exact, case-sensitive match; null if none does.
        MediaCodecInfo[] codecInfos = new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos();
        Log.d("MediaCodecBase", "selectCodec MediaCodecList REGULAR_CODECS.length:" + codecInfos.length );
        for (int i = 0; i < codecInfos.length; i++) {
            MediaCodecInfo codecInfo = codecInfos[i];
            if (isEncoder != codecInfo.isEncoder()) {
                continue;
            }
            String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                if (types[j].equals(mimeType)) {
                    Log.d("MediaCodecBase", "selectCodec query: i=" + i + ",j=" + j + ", name=" + codecInfo.getName() + ",type=" + types[j]);
                    return codecInfo;
                }
            }
        }
        return null;
    }

    private void startWorkThread() {
        // Any previous thread is quit first, so a repeated init does not leave an old looper
        // running.
        stopWorkThread(false);
        mWorkThread = new HandlerThread(TAG) {
            @Override
            protected void onLooperPrepared() {
                super.onLooperPrepared();
                // A thread that was replaced before its looper got ready leaves the handler alone.
                if (mWorkThread != this) {
                    return;
                }
                mWorkThreadHandler = new Handler(getLooper());// for MediaCodec.Callback
                Log.w(TAG, "startWorkThread: onLooperPrepared mCoderStartRunnable:"+mCoderStartRunnable);
                // A start requested before the handler existed runs here, on the work thread.
                if (mCoderStartRunnable != null) {
                    mCoderStartRunnable.run();
                    mCoderStartRunnable = null;
                }
            }
        };
        mWorkThread.start();
    }
    private void stopWorkThread(boolean rapid) {
        if (mWorkThread != null && mWorkThread.isAlive()) {
            // true uses quitSafely, which still delivers messages already due; false uses quit,
            // which drops all pending messages.
            if (rapid) {
                mWorkThread.quitSafely();
            } else {
                mWorkThread.quit();
            }
            // The thread field is cleared only when the thread was alive; the handler reference is
            // cleared in either case.
            mWorkThread = null;
        }
        if (mWorkThreadHandler != null) {
            mWorkThreadHandler = null;
        }
    }

    public Handler getWorkHandler() {

        return mWorkThreadHandler;
    }

    // data processing is decoupled from the outputBuffer
    public void pushFrame(byte[] data,int size) {
        // Frames go to the input queue only in buffer mode; with a surface input the queue was
        // never created, so the frame is dropped with a log.
        queueBuffer(data,size);
    }
    // decoupling the CPU processing of the received signal from the thread in onOutputBufferAvailable,
    // reducing operations in onOutputBufferAvailable
    private void queueBuffer(byte[] data,int size) {
        if (mDebug) {
            Log.d(TAG, "queueBuffer enter ,size:"+size+",data:"+data);
        }
        if (mQueue == null) {
            Log.e(TAG, "queueBuffer abnormal exit size:"+size+",mQueue==null");
            return;
        }
        long startMs  = SystemClock.elapsedRealtime();
        // The array is stored by reference, so the caller must not change it until
        // onInputBufferAvailable has copied it.
        InnerBuffer innerBuffer = new InnerBuffer();
        innerBuffer.data=data;
        innerBuffer.size=size;
        // data processing is decoupled from the outputBuffer
        mQueue.offer(innerBuffer);

        // The signal is sent under the lock and wakes at most one dequeueBuffer waiting in await.
        mQueueLock.lock();
        try {
            mQueueNotEmpty.signal();
        } finally {
            mQueueLock.unlock();
        }

        long spentMs  = SystemClock.elapsedRealtime() - startMs;
        if (mDebug) {
            Log.d(TAG, "queueBuffer exit ,waitMs:"+spentMs+",size:"+size+",data:"+data);
        }
    }

    // both encoder and decoder all have this capability
    private final ReentrantLock mQueueLock = new ReentrantLock();
    private final Condition mQueueNotEmpty = mQueueLock.newCondition();
    /**
     * Returns null when the queue is absent or still empty after waiting.
     */
    public InnerBuffer dequeueBuffer( ){
        if (mDebug) {
            Log.d(TAG, "dequeueBuffer enter,mQueue.size:"+ (mQueue ==null ?  -1 :  mQueue.size()) );
        }
        long startMs  = SystemClock.elapsedRealtime();
        InnerBuffer innerBuffer=null;
        if (mQueue != null) {
            // Fast path: a frame already in the queue is taken without taking the lock.
            innerBuffer = mQueue.poll();
            if (innerBuffer == null) {
                // mQueue  is empty, wait up to 100 ms
                mQueueLock.lock();
                try {
                    // Waits up to 100 ms and returns early on a signal or an interrupt; the
                    // interrupt from exitLoop is swallowed here.
                    mQueueNotEmpty.await(100, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    // do nothing
                } finally {
                    mQueueLock.unlock();
                }
                // The second poll can still return null after a timeout or an interrupt.
                innerBuffer = mQueue.poll();
            }
        }

        long spentMs  = SystemClock.elapsedRealtime() - startMs;
        if (mDebug) {
            Log.d(TAG, "dequeueBuffer exit ,waitMs:"+spentMs+",innerBuffer:"+innerBuffer);
        }
        return innerBuffer;
    }


    protected void openFile() {
        // Without a file name nothing is opened, and writeDataToFile then does nothing.
        if (mFileName ==null || mFileName.isEmpty()) {
            Log.e(TAG, "openFile: ,mFileName:"+mFileName);
        } else {

            // The name is resolved under the app's external cache directory, and missing parent
            // folders are created.
            String fullName = App.getInstance().getExternalCacheDir() + File.separator + mFileName;
            File file = new File(fullName);
            File dir = file.getParentFile();
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    Log.e(TAG, "openFile createNewFile,IOException:" + e);
                    file = null;
                }
            }
            if (file != null) {
                try {
                    // Opened without append, so each start overwrites the previous dump.
                    final FileOutputStream stream = new FileOutputStream(file);
                    mBufferedOutputStream = new BufferedOutputStream(stream);
                } catch (FileNotFoundException e) {
                    Log.e(TAG, "openFile: ,FileNotFoundException:" + e);
                }
            }
        }
    }
    protected void writeDataToFile(byte[] tmpBuffer, int bufferLength) {
        if (mBufferedOutputStream != null) {
            try {
                // The whole array, header included, is written and flushed after each packet.
                mBufferedOutputStream.write(tmpBuffer);
                mBufferedOutputStream.flush();
            } catch (IOException e) {
                Log.e(TAG, "writeDataToFile: ,IOException:"+e);
            } catch (Exception e) {
                Log.e(TAG, "writeDataToFile: ,Exception:"+e);
            }
        }
    }

    private void closeFile() {
        if (mBufferedOutputStream != null) {
            try {
                // The stream reference is cleared only after a successful close.
                mBufferedOutputStream.flush();
                mBufferedOutputStream.close();
                mBufferedOutputStream = null;
            } catch (IOException e) {
                Log.e(TAG, "closeFile: ,IOException:"+e);
            }
        }
    }

}
