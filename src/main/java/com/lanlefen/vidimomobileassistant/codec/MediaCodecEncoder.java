/*
 * Wraps one H.264 MediaCodec, encoder or decoder, driven in asynchronous mode on a private
 * HandlerThread. init() starts that thread and picks a codec and an input color format.
 * createCoder() builds the format, installs the callback and configures the codec. start(),
 * stop(), release() and deInit() are posted to the work thread, so codec state changes run there
 * in call order. Each output buffer is copied into a new byte array for CoderCallback, and its
 * arrival time feeds RatioHelper for an fps figure sent to StatisticDataListener. mCoder is shared
 * between the caller's thread and the work thread.
 */
package com.lanlefen.vidimomobileassistant.codec;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import androidx.camera.core.Preview;

import com.lanlefen.vidimomobileassistant.ui.camera.view.CustomSurfaceProvider;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class MediaCodecEncoder {
    public static final String TAG = "MediaCodecEncoder";

    public static final String MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC;  // H.264 Advanced Video
    public static final int DEFAULT_DATA_WIDTH = 1920;
    public static final int DEFAULT_DATA_HEIGHT = 1080;
    public static final int FRAME_RATE = 30;               // 30fps
    /**
     * 4194304 is 4 × 1024 × 1024 bits per second.
     */
    public static final int BIT_RATE = 4194304;              // 4M
    /**
     * With FRAME_RATE 30, one second between key frames means roughly one I-frame every 30 frames.
     */
    public static final int IFRAME_INTERVAL = 1;          // 1 second between I-frames

    /**
     * Both fields are volatile because the thread is created on the caller's thread, while the
     * handler is assigned from onLooperPrepared on the work thread itself.
     */
    private volatile HandlerThread mWorkThread;
    private volatile Handler mWorkThreadHandler;
    private MediaCodecInfo mAppropriateCodecInfo;
    /**
     * -1 means no usable format was found; init() then replaces it with
     * COLOR_FormatYUV420Flexible.
     */
    private int mSupportColorFormat = -1;
    private boolean mIsEncoder;

    private int mDataWidth;
    private int mDataHeight;
    private Surface mSurface;

    private MediaCodec mCoder;
    private MediaFormat mMediaFormatInit;
    private MediaFormat mMediaFormatChange;

    private int mWidth;
    private int mHeight;
    private boolean mIsUseInputSurface;
    private Surface mInputSurface;
    private CustomSurfaceProvider mSurfaceProvider;
    private String mFileName = "test.h264";
    private BufferedOutputStream mBufferedOutputStream;

    private int mFrameRate = FRAME_RATE;
    private int mBitRate = BIT_RATE;
    private int mIFrameInterval = IFRAME_INTERVAL;
    private MediaCodec.Callback mMediaCodecCallback;
    private CoderCallback mCoderCallback;
    private StatisticDataListener mStatisticDataListener;

    private RatioHelper mRatioHelper;

    public MediaCodecEncoder(boolean isEncoder, int dataWidth, int dataHeight) {
        mDataWidth = dataWidth;
        mDataHeight = dataHeight;
        mAppropriateCodecInfo = null;
        mSupportColorFormat = -1;
        mIsEncoder = isEncoder;
        mIsUseInputSurface = true;
        mCoder = null;
    }

    public MediaCodecEncoder(boolean isEncoder) {
        this(isEncoder, DEFAULT_DATA_WIDTH, DEFAULT_DATA_HEIGHT);
    }

    /**
     * Must run before createCoder, since it provides the work thread the codec callback uses and
     * the codec info that createCoder prefers. If no codec matches, mAppropriateCodecInfo stays
     * null and createCoder creates a codec by type instead.
     */
    public void init() {
        startWorkThread();
        mAppropriateCodecInfo = selectCodec(MIME_TYPE, mIsEncoder);
        if (mAppropriateCodecInfo != null) {
            mSupportColorFormat = selectColorFormat(mAppropriateCodecInfo, MIME_TYPE);
        }
        if (mSupportColorFormat == -1) {
            mSupportColorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible;
        }
    }

    /**
     * Flushes and closes any output stream, stops and releases the codec, then quits the thread
     * from inside its own runnable. quit() lets this runnable finish and drops any messages still
     * queued behind it.
     */
    public void deInit() {
        getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mBufferedOutputStream != null) {
                    try {
                        mBufferedOutputStream.flush();
                        mBufferedOutputStream.close();
                        mBufferedOutputStream = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (mCoder != null) {
                    mCoder.stop();
                    mCoder.release();
                    mCoder = null;
                }

                stopWorkThread(false);
            }
        });
    }

    public void setCoderCallback(CoderCallback coderCallback) {
        mCoderCallback = coderCallback;
    }

    public void setStatisticDataListener(StatisticDataListener monitor) {
        mStatisticDataListener = monitor;
    }

    public int getDataWidth() {
        return mDataWidth;
    }

    public int getDataHeight() {
        return mDataHeight;
    }

    public void createCoder(boolean isUseInputSurface) {
        createCoder(isUseInputSurface, BIT_RATE, FRAME_RATE);
    }

    /**
     * Each call creates a new RatioHelper, which restarts the fps history. If creating the codec
     * throws IOException, the error is only logged and configure is skipped.
     */
    public void createCoder(final boolean isUseInputSurface, int bitRate, int frameRate) {
        mRatioHelper = new RatioHelper();
        mIsUseInputSurface = isUseInputSurface;
        mBitRate = bitRate;
        mFrameRate = frameRate;

        try {
            if(mAppropriateCodecInfo == null){
                if (mIsEncoder) {
                    mCoder = MediaCodec.createEncoderByType(MIME_TYPE);
                } else {
                    mCoder = MediaCodec.createDecoderByType(MIME_TYPE);
                }
            }else{
                mCoder = MediaCodec.createByCodecName(mAppropriateCodecInfo.getName());
            }
            mMediaFormatInit = MediaFormat.createVideoFormat(MIME_TYPE, mDataWidth, mDataHeight);
            // Set some properties.  Failing to specify some of these can cause the MediaCodec
            // configure() call to throw an unhelpful exception.
            if (mIsEncoder && isUseInputSurface) {
                mMediaFormatInit.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                        MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            } else {
                // 2135033992 == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible
                mMediaFormatInit.setInteger(MediaFormat.KEY_COLOR_FORMAT, mSupportColorFormat);
            }

            // Only an encoder is given bit rate, frame rate and key-frame interval.
            if (mIsEncoder) {
                mMediaFormatInit.setInteger(MediaFormat.KEY_BIT_RATE, mBitRate);
                mMediaFormatInit.setInteger(MediaFormat.KEY_FRAME_RATE, mFrameRate);
                mMediaFormatInit.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, mIFrameInterval);
            }

            mMediaCodecCallback = new MediaCodec.Callback() {
                @Override
                public void onInputBufferAvailable(MediaCodec codec, int inputBufferId) {
                    Log.d(TAG, "onInputBufferAvailable: inputBufferId:" + inputBufferId);
                    ByteBuffer inputBuffer = codec.getInputBuffer(inputBufferId);

                }

                @Override
                public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
                    // Buffers arriving after release() has nulled mCoder are ignored.
                    if(mCoder == null) return;

                    if (mRatioHelper != null) {
                        // fps comes from the uptime in milliseconds at which output buffers
                        // arrive, not from their presentation timestamps.
                        double fps = mRatioHelper.onAvailable();
                        if (mStatisticDataListener != null) {
                            mStatisticDataListener.onReportFps(fps);
                        }
                    }

                    ByteBuffer outputBuffer = codec.getOutputBuffer(index);
                    MediaFormat outputFormat = codec.getOutputFormat(index);

                    // Setting position and limit to offset..offset+size makes the copy hold
                    // exactly the valid bytes. Copying lets callers keep the data after the buffer
                    // goes back to the codec.
                    outputBuffer.position(info.offset);
                    outputBuffer.limit(info.offset + info.size);

                    byte[] data = new byte[outputBuffer.remaining()];

                    outputBuffer.get(data, 0, info.size);

                    if (mCoderCallback != null) {
                        mCoderCallback.onOutputBufferAvailable(data, info);
                    }

                    // Releasing without rendering returns the buffer to the codec. An
                    // IllegalStateException, which MediaCodec throws outside the executing state,
                    // is logged rather than propagated.
                    try{
                        if(mCoder != null)
                            codec.releaseOutputBuffer(index, false);
                    } catch (IllegalStateException e) {
                        Log.e(TAG, "onOutputBufferAvailable: IllegalStateException:" + e );
                    } catch (Exception e){
                        Log.e(TAG, "onOutputBufferAvailable: Exception:" + e );
                    }

                }

                @Override
                public void onError(MediaCodec codec, MediaCodec.CodecException e) {
                    Log.d(TAG, "onError: ,CodecException:" + e);
                }

                @Override
                public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
                    Log.d(TAG, "onOutputFormatChanged: ,mediaFormat:" + format);
                    // The whole format, including the csd-0/csd-1 parameter sets, is kept and
                    // forwarded to the callback.
                    mMediaFormatChange = format;
                    ByteBuffer sps = format.getByteBuffer("csd-0");
                    ByteBuffer pps = format.getByteBuffer("csd-1");
                    if (mCoderCallback != null) {
                        mCoderCallback.onOutputFormatChanged(format);
                    }
                }
            };

            // The setCallback overload that takes a Handler exists only from API 23, so there
            // callbacks run on the work thread. Older devices get them on the codec's default
            // looper.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mCoder.setCallback(mMediaCodecCallback, obtainWorkHandler());
            } else {
                mCoder.setCallback(mMediaCodecCallback);
            }

            configure(isUseInputSurface);
        } catch (IOException e) {
            Log.e(TAG, "createCoder: IOException：" + e);
        }


    }

    /**
     * createInputSurface is only legal after configure and before start, which is why it is called
     * here. Encoders get a null output surface, while decoders render to mSurface.
     */
    private void configure(boolean isUseInputSurface) {
        int flag = mIsEncoder ? MediaCodec.CONFIGURE_FLAG_ENCODE : 0;
        Surface surface = mIsEncoder ? null : mSurface;
        mCoder.configure(mMediaFormatInit, surface, null, flag);
        if (isUseInputSurface) {
            mInputSurface = mCoder.createInputSurface();
        }
    }

    /**
     * Posting keeps start on the same thread as the callbacks and the stop and release runnables.
     * If no handler exists yet, the call returns without starting.
     */
    public void start() {
        Handler handler = obtainWorkHandler();
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mCoder != null) {
                    mCoder.start();
                }
            }
        });

    }

    /**
     * After stop the codec is in the uninitialized state and must be configured again before
     * another start. It is not released here.
     */
    public void stop() {
        getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mBufferedOutputStream != null) {
                    try {
                        mBufferedOutputStream.flush();
                        mBufferedOutputStream.close();
                        mBufferedOutputStream = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (mCoder != null) {
                    mCoder.stop();
                }
            }
        });
    }

    /**
     * Posted behind any pending stop, so release runs after it.
     */
    public void release() {
        getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mCoder != null) {
                    mCoder.release();
                    mCoder = null;
                }
            }
        });
    }

    public Surface getInputSurface() {
        return mInputSurface;
    }

    public MediaCodec getCoder() {
        return mCoder;
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return mSurfaceProvider;
    }

    /**
     * Returns a color format that is supported by the codec and by this code.  If no
     * match is found, returns -1.
     */
    private static int selectColorFormat(MediaCodecInfo codecInfo, String mimeType) {
        if (codecInfo == null) {
            return -1;
        }
        MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(MIME_TYPE);
        int colorFormat;
        // Scans the codec's advertised formats in the codec's order and returns the first YUV
        // 4:2:0 variant listed below. Every other format is logged and skipped.
        for (int i = 0; i < capabilities.colorFormats.length; i++) {
            colorFormat = capabilities.colorFormats[i];
            switch (colorFormat) {
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible:    // 2135033992
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar:  //20
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar:  // 39
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:  // 19
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar: // 21
                case MediaCodecInfo.CodecCapabilities.COLOR_QCOM_FormatYUV420SemiPlanar:  // 2141391872
                case MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar:  // 0x7f000100
                    Log.e(TAG, "supported color format : " + Integer.toHexString(colorFormat));
                    return colorFormat;
                default:
                    Log.e(TAG, "unsupported color format " + Integer.toHexString(colorFormat));
                    break;
            }
        }
        Log.d(TAG, "couldn't find a good color format for " + codecInfo.getName() + " / " + mimeType);
        return -1;
    }

    /**
     * Returns the first codec in the REGULAR_CODECS list whose encoder flag equals isCoder and
     * which lists mimeType, so list order decides among several matches. Returns null if none
     * matches.
     */
    private static MediaCodecInfo selectCodec(String mimeType, boolean isCoder) {
        MediaCodecInfo ret = null;
        MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        MediaCodecInfo[] mediaCodecInfos = mediaCodecList.getCodecInfos();
        Log.d(TAG, "selectCodec MediaCodecList REGULAR_CODECS.length:" + mediaCodecInfos.length);
        MediaCodecInfo codecInfo;
        for (int i = 0; i < mediaCodecInfos.length; i++) {
            codecInfo = mediaCodecInfos[i];
            //判断是否为codecInfo是否为我们需要的编解码器.
            if (isCoder != codecInfo.isEncoder()) {
                continue;
            }

            String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                if (types[j].equals(mimeType)) {
                    Log.d(TAG, "selectCodec query: i=" + i + ",j=" + j + ", name=" + codecInfo.getName() + ",type=" + types[j]);
                    return codecInfo;
                }
            }
        }

        return ret;
    }

    /**
     * Any previous thread is stopped first, so only one work thread exists. The handler is set
     * only once the looper is ready, so getWorkHandler can return null right after this method
     * returns.
     */
    private void startWorkThread() {
        stopWorkThread(false);

        mWorkThread = new HandlerThread(TAG) {
            @Override
            protected void onLooperPrepared() {
                super.onLooperPrepared();
                mWorkThreadHandler = new Handler(mWorkThread.getLooper());
            }
        };

        mWorkThread.start();
    }

    /**
     * isNow true uses quitSafely, which still runs messages already due; false uses quit, which
     * drops all pending messages. A thread that is no longer alive leaves mWorkThread set, but the
     * handler field is always cleared.
     */
    private void stopWorkThread(boolean isNow) {
        if (mWorkThread != null) {
            if (mWorkThread.isAlive()) {
                if (isNow) {
                    mWorkThread.quitSafely();
                } else {
                    mWorkThread.quit();
                }
                mWorkThread = null;
            }
        }

        if (mWorkThreadHandler != null) {
            mWorkThreadHandler = null;
        }
    }


    public Handler getWorkHandler() {
        return mWorkThreadHandler;
    }

    /**
     * Builds a handler from the thread's looper when onLooperPrepared has not assigned one yet.
     * HandlerThread.getLooper waits until a started thread's looper exists.
     */
    private Handler obtainWorkHandler() {
        Handler handler = mWorkThreadHandler;
        HandlerThread thread = mWorkThread;
        if (handler == null && thread != null) {
            Looper looper = thread.getLooper();
            if (looper != null) {
                handler = new Handler(looper);
            }
        }
        return handler;
    }

    private void publishFrame(long presentationTimeUs) {

    }

    /**
     * data is a copy starting at index 0, while bufferInfo.offset still refers to the codec's
     * buffer, so read data using bufferInfo.size, not the offset.
     */
    public interface CoderCallback {
        void onOutputBufferAvailable(byte[] data, MediaCodec.BufferInfo bufferInfo);
        void onOutputFormatChanged(MediaFormat mediaFormat);
    }

    /**
     * Called on the callback thread once per output buffer with the rate from RatioHelper.
     */
    public interface StatisticDataListener {
        void onReportFps(double monitor);
    }

}
