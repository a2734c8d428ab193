/*
 * Captures device playback audio through a MediaProjection on Android Q and later, optionally
 * mixing in a stereo microphone stream, and sends the PCM down two paths. The read thread built in
 * setupSimple reads PCM and pushes copies into a bounded queue, which a sender thread drains into
 * the listener. It also feeds the same bytes to an AAC MediaCodec, whose output is copied into a
 * second bounded queue that a muxer thread writes into an MP4 MediaMuxer. The muxer is shared with
 * an outside video producer through addVideoTrack and writeVideoSampleData under mMuxerLock, and
 * it starts only once the audio track, and the video track when video is included, are both added.
 * Callers construct the recorder, call start once and then end; both queues drop frames when full
 * instead of blocking.
 */
package com.lanlefen.vidimomobileassistant.screencapture.encoder;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import com.lanlefen.vidimomobileassistant.App;
import com.lanlefen.vidimomobileassistant.audio.OnAudioFrameCapturedListener;
import com.lanlefen.vidimomobileassistant.jniBinder.JNIBinderModuleType;
import com.lanlefen.vidimomobileassistant.jniBinder.MainWorkJNIBinder;
import com.lanlefen.vidimomobileassistant.screencapture.util.MathUtils;
import com.lanlefen.vidimomobileassistant.utils.Logger;
import com.lanlefen.vidimomobileassistant.utils.UIHelper;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

public class ScreenInternalAudioRecorder {

    /**
     * When non-null, the read thread queues a PCM copy on every pass, and start() launches the
     * sender thread that delivers those copies.
     */
    public OnAudioFrameCapturedListener mAudioFrameCapturedListener;

    private static final String TAG = "ScreenInternalAudioRecorder";
    /**
     * Used as the MediaCodec dequeue timeout in endStream, which MediaCodec measures in
     * microseconds.
     */
    private static final int TIMEOUT = 500;
    /**
     * A zero timeout makes dequeue calls return at once, so the audio read thread never waits on
     * the encoder.
     */
    private static final int NONBLOCK_TIMEOUT = 0;
    private final Config mConfig = new Config();
    /**
     * Volatile because the read and sender threads poll it while start() and end() write it from
     * the caller's thread.
     */
    private volatile boolean mStarted;
    private Thread mAudioReadThread;
    private final MediaProjection mMediaProjection;
    private MediaCodec mCodec;
    private AudioRecord mAudioRecord;
    private AudioRecord mAudioRecordMic;
    private boolean mMic;
    private final boolean mIncludeVideo;
    /**
     * Stays null when the path is empty; encodeForMuxer then returns at once and the muxer thread
     * is never started.
     */
    private MediaMuxer mMuxer = null;
    /**
     * -1 until the encoder's output format is added as a track. It is read and written only under
     * mMuxerLock.
     */
    private int mAudioTrackId = -1;
    private int mVideoTrackId = -1;
    /**
     * Guards the muxer, both track ids, mMuxerStarted and mBaseVideoPts across the read thread,
     * the muxer thread and the video caller's thread.
     */
    private final Object mMuxerLock = new Object();
    private boolean mMuxerStarted = false;
    private long mBaseAudioPts = -1;
    private long mBaseVideoPts = -1;
    /**
     * Set to elapsedRealtime on the first loop pass and reset to 0 by end().
     */
    private long mStartCaptionTime;
    /**
     * Gain on mic samples before mixing: 1000 becomes 1400, while 30000 becomes 42000 and is
     * clamped to 32767.
     */
    private static final float MIC_VOLUME_SCALE = 1.4f;
    /**
     * This constant and BYTES_PER_SAMPLE only turn the byte count into a frame count for the
     * presentation time: 4 bytes per stereo frame.
     */
    private static final int CHANNEL_COUNT = 2;
    private static final int BYTES_PER_SAMPLE = 2;
    private long mFrameIndex;
    /**
     * Microsecond timestamp given to the next encoder input chunk, recomputed from mTotalBytes
     * after each chunk.
     */
    private long mPresentationTime;
    private long mTotalBytes;
    /**
     * Capacities for the two queues; offer() fails once one is full and the frame is dropped with
     * a warning.
     */
    private static final int PCM_QUEUE_CAPACITY = 512;
    private static final int AAC_OUTPUT_QUEUE_CAPACITY = 64;
    private final LinkedBlockingQueue<PcmFrame> mPcmQueue =
            new LinkedBlockingQueue<>(PCM_QUEUE_CAPACITY);
    private final LinkedBlockingQueue<AacOutputFrame> mAacOutputQueue =
            new LinkedBlockingQueue<>(AAC_OUTPUT_QUEUE_CAPACITY);
    private Thread mSenderThread;
    private Thread mMuxerThread;
    private boolean audioFirstPtsPrinted = false;
    /**
     * elapsedRealtime in ms taken after each read; it becomes the timestamp of the queued PCM
     * frame.
     */
    private long lastTimeStamp = 0;
    /**
     * Start time of the previous single-source pass, used to log gaps longer than 1000 ms.
     */
    private long osberverTimeStamp = 0;

    /**
     * Defaults to stereo, 16-bit, 44.1 kHz. channelOutMask shapes the playback-capture format and
     * the AAC channel count, while channelInMask sizes the buffer and configures the mic record.
     */
    public static class Config {
        public int channelOutMask = (AudioFormat.CHANNEL_OUT_FRONT_LEFT | AudioFormat.CHANNEL_OUT_FRONT_RIGHT);
        public int channelInMask = (AudioFormat.CHANNEL_IN_LEFT | AudioFormat.CHANNEL_IN_RIGHT);
        public int encoding = AudioFormat.ENCODING_PCM_16BIT;
        public int sampleRate = 44100;
        public int bitRate = 196000;
        public int bufferSizeBytes = 128 * 1024;
        public boolean privileged = true;
        public boolean legacy_app_looback = false;

        @NonNull
        @Override
        public String toString() {
            return "channelMask=" + channelOutMask + "\n"
                    + "   encoding=" + encoding + "\n"
                    + " sampleRate=" + sampleRate + "\n"
                    + " bufferSize=" + bufferSizeBytes + "\n"
                    + " privileged=" + privileged + "\n"
                    + " legacy app looback=" + legacy_app_looback;
        }
    }

    /**
     * A PCM chunk in its own array, so the reused read buffer can be overwritten while the frame
     * waits in the queue; timestampMs is elapsedRealtime.
     */
    private static class PcmFrame {
        final byte[] data;
        final int size;
        final long timestampMs;
        PcmFrame(byte[] data, int size, long timestampMs) {
            this.data = data;
            this.size = size;
            this.timestampMs = timestampMs;
        }
    }

    /**
     * Encoded bytes plus their own BufferInfo. Both are copied because the codec reuses its output
     * buffer once it is released.
     */
    private static class AacOutputFrame {
        final byte[] data;
        final MediaCodec.BufferInfo bufferInfo;
        AacOutputFrame(byte[] data, MediaCodec.BufferInfo bufferInfo) {
            this.data = data;
            this.bufferInfo = bufferInfo;
        }
    }

    /**
     * The MP4 muxer is created only for a non-empty path. The records and encoder are set up only
     * on Q and later, since playback capture needs that API level.
     */
    public ScreenInternalAudioRecorder(String path, MediaProjection mp, boolean mic, boolean includeVideo) throws IOException {
        mMic = mic;
        mIncludeVideo = includeVideo;
        if (!TextUtils.isEmpty(path)) {
            mMuxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        }
        mMediaProjection = mp;
        Log.d(TAG, "creating audio file " + path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setupSimple();
        }
    }

    public void setOnAudioFrameCapturedListener(OnAudioFrameCapturedListener listener) {
        this.mAudioFrameCapturedListener = listener;
    }

    public int getSampleRate() {
        return mConfig.sampleRate;
    }

    /**
     * Counts the left, right and center bits of channelOutMask; the default left|right mask gives
     * 2, which becomes the AAC channel count.
     */
    public int getChannelCount() {
        int channelCount = 0;

        if ((mConfig.channelOutMask & AudioFormat.CHANNEL_OUT_FRONT_LEFT) != 0) channelCount++;
        if ((mConfig.channelOutMask & AudioFormat.CHANNEL_OUT_FRONT_RIGHT) != 0) channelCount++;
        if ((mConfig.channelOutMask & AudioFormat.CHANNEL_OUT_FRONT_CENTER) != 0) channelCount++;

        Log.i(TAG, "getChannelCount channelCount=" + channelCount);

        return channelCount;
    }

    /**
     * Builds the playback-capture record, the optional mic record and the AAC encoder, and creates
     * the read thread without starting it; start() starts everything.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    private void setupSimple() throws IOException {

        // The minimum is computed with the input mask, which matches the stereo layout of the
        // output mask.
        int minBufSize = AudioRecord.getMinBufferSize(mConfig.sampleRate,
                mConfig.channelInMask,
                mConfig.encoding);

        AudioFormat audioFormat = new AudioFormat.Builder()
                .setEncoding(mConfig.encoding)
                .setSampleRate(mConfig.sampleRate)
                .setChannelMask(mConfig.channelOutMask)
                .build();

        // If the minimum were 3584 bytes, the record buffer is 14336 bytes and each read asks for
        // 7168 bytes, half of it.
        int bufferSizeInBytes = minBufSize * 4;

        Log.d(TAG, "capture audio buffer bufferSizeInBytes: " + bufferSizeInBytes + " minBufSize:" + minBufSize);
        // Only playback tagged with these three usages is captured.
        AudioPlaybackCaptureConfiguration config =
                new AudioPlaybackCaptureConfiguration.Builder(mMediaProjection)
                        .addMatchingUsage(AudioAttributes.USAGE_MEDIA)
                        .addMatchingUsage(AudioAttributes.USAGE_UNKNOWN)
                        .addMatchingUsage(AudioAttributes.USAGE_GAME)
                        .build();

        // Without RECORD_AUDIO this shows a toast and returns before any record or the encoder is
        // created.
        if (ActivityCompat.checkSelfPermission(App.getInstance(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            UIHelper.showCenterToast("No audio permission");
            return;
        }
        else {
            mAudioRecord = new AudioRecord.Builder()
                    .setAudioFormat(audioFormat)
                    .setAudioPlaybackCaptureConfig(config)
                    .setBufferSizeInBytes(bufferSizeInBytes)
                    .build();

            if(mAudioRecord == null) {
                throw new RuntimeException("Failed to create AudioRecord instance.");
            }

            Log.d(TAG, "AudioRecord state=" + mAudioRecord.getState() + ", recordingState=" + mAudioRecord.getRecordingState()
                    + ", channelCount=" + mAudioRecord.getChannelCount() + ", format=" + mAudioRecord.getFormat()
                    + ", manufacturer=" + Build.MANUFACTURER + ", model=" + Build.MODEL + ", sdk=" + Build.VERSION.SDK_INT);

            if (mMic) {
                // The mic record is stereo like the internal record, so the interleaved samples line up.
                mAudioRecordMic = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, mConfig.sampleRate,
                        mConfig.channelInMask, mConfig.encoding, bufferSizeInBytes);
            }
        }

        // AAC LC encoder at the configured rate and bit rate; KEY_PCM_ENCODING tells it that input
        // is 16-bit PCM.
        mCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        MediaFormat format = MediaFormat.createAudioFormat(
                MediaFormat.MIMETYPE_AUDIO_AAC, mConfig.sampleRate, getChannelCount());
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, mConfig.bitRate);
        format.setInteger(MediaFormat.KEY_PCM_ENCODING, mConfig.encoding);

        // Only configured here; mCodec.start() runs in start() before the read thread begins
        // feeding it.
        mCodec.configure(format, null, null,
                MediaCodec.CONFIGURE_FLAG_ENCODE);

        Logger.d(TAG, "mCodec configure .");

        // Each pass reads half the record buffer. In mic mode the short arrays hold b.length/2
        // shorts, so a fully mixed pass of size shorts fills exactly size*2 bytes of b.
        final int buffer_size = bufferSizeInBytes / 2;
        mAudioReadThread = new Thread(
                () -> {
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
                    byte[] b = new byte[buffer_size];
                    // The short arrays exist only in mic mode; single-source mode reads bytes
                    // straight into b.
                    short[] buffer = null;
                    short[] bufferMic = null;
                    if (mMic) {
                        buffer = new short[b.length / 2];
                        bufferMic = new short[b.length / 2];
                    }
                    // shorts left unmixed from the previous pass, kept at the start of each buffer
                    int readShortsInternal = 0;
                    int readShortsMic = 0;
                    // Runs until end() clears mStarted or a read fails, then finishes the encoder
                    // stream.
                    while (mStarted) {
                        long curTimeStamp = SystemClock.elapsedRealtime();
                        if (mStartCaptionTime <= 0) {
                            mStartCaptionTime = curTimeStamp;
                        }
                        long realPast;

                        if (mMic) {
                            // Each read appends after the shorts left over from the last pass and
                            // only fills the space that remains.
                            int readInternal = mAudioRecord.read(buffer, readShortsInternal,
                                    buffer.length - readShortsInternal);
                            int readMic = mAudioRecordMic.read(bufferMic, readShortsMic,
                                    bufferMic.length - readShortsMic);
                            if (readInternal < 0 && readMic < 0)
                                break;
                            // a failed source is treated as silence of the other source's length
                            if (readInternal < 0) {
                                // The failed buffer is zeroed and takes the other source's counts,
                                // so the minimum below equals that source's total and it is mixed
                                // with silence.
                                Arrays.fill(buffer, (short) 0);
                                readShortsInternal = readShortsMic;
                                readInternal = readMic;
                            }
                            if (readMic < 0) {
                                Arrays.fill(bufferMic, (short) 0);
                                readShortsMic = readShortsInternal;
                                readMic = readInternal;
                            }
                            int totalInternal = readInternal + readShortsInternal;
                            int totalMic = readMic + readShortsMic;

                            // Only shorts both sources have are mixed. With 1000 internal and 800
                            // mic shorts, size is 800, 1600 bytes go out, and 200 internal shorts
                            // are kept for the next pass.
                            int size = Math.min(totalInternal, totalMic);
                            int frameStep = size * 2;

                            scaleValues(bufferMic, size, MIC_VOLUME_SCALE);
                            addAndConvertBuffers(buffer, bufferMic, b, size);
                            // Moves the unmixed tail to index 0, and the counts below record how
                            // many shorts are waiting there.
                            shiftToStart(buffer, size, totalInternal);
                            shiftToStart(bufferMic, size, totalMic);

                            readShortsInternal = totalInternal - size;
                            readShortsMic = totalMic - size;

                            lastTimeStamp = SystemClock.elapsedRealtime();
                            // Copied so the queued frame survives the next pass writing into b.
                            byte[] pcmData = new byte[frameStep];
                            System.arraycopy(b, 0, pcmData, 0, frameStep);
                            if (mAudioFrameCapturedListener != null) {
                                // 非阻塞入队，队列满时丢帧避免阻塞音频线程
                                if (!mPcmQueue.offer(new PcmFrame(pcmData, frameStep, lastTimeStamp))) {
                                    Log.w(TAG, "PCM queue full, dropping frame, queueSize:" + mPcmQueue.size());
                                }
                            }

                            // The encoder receives the same mixed bytes that were queued for the
                            // listener.
                            encodeForMuxer(b, frameStep);
                        } else {
                            byte[] buffer1 = b;
                            int sampleBytes = mAudioRecord.read(buffer1, 0, buffer1.length);
                            // A zero or negative result ends the loop, which then finishes the
                            // stream.
                            if (sampleBytes <= 0) {
                                break;
                            }
                            lastTimeStamp = SystemClock.elapsedRealtime();
                            if (mAudioFrameCapturedListener != null) {
                                // On the first pass osberverTimeStamp is 0, so realPast is the
                                // whole elapsedRealtime value and the gap line is logged.
                                realPast = curTimeStamp - osberverTimeStamp;
                                byte[] pcmData = new byte[sampleBytes];
                                System.arraycopy(buffer1, 0, pcmData, 0, sampleBytes);
                                // 非阻塞入队，队列满时丢帧避免阻塞音频线程
                                if (!mPcmQueue.offer(new PcmFrame(pcmData, sampleBytes, lastTimeStamp))) {
                                    Log.w(TAG, "PCM queue full (single source), dropping frame, queueSize:" + mPcmQueue.size());
                                }
                                if (realPast > 1000) {
                                    Logger.i(TAG, "onAudioPCMFrameAvailable realPast:" + realPast +
                                            " timestampInMs:" + lastTimeStamp +
                                            " frameIndex:" + mFrameIndex);
                                }
                            }
                            if (!audioFirstPtsPrinted) {
                                Logger.traceModule("Service_VideoCoder", "ProjectionPts", "Audio read buffer first frame pts:" + lastTimeStamp, true);
                                audioFirstPtsPrinted = true;
                            }
                            osberverTimeStamp = curTimeStamp;
                            encodeForMuxer(b, sampleBytes);
                        }
                        // Counts loop passes; end() resets it to 0.
                        ++mFrameIndex;
                    }
                    // Runs on the read thread after the loop. end() joins this thread before
                    // stopping the codec, so the codec is still usable here.
                    endStream();

                }
        );
        Logger.d(TAG, "setupSimple end .");
    }

    /**
     * Copies the end-start elements from start down to index 0. A forward copy works because each
     * source index is ahead of its destination; start 800 and end 1000 moves 200 shorts.
     */
    private void shiftToStart(short[] target, int start, int end) {
        for (int i = 0; i < end - start; i++) {
            target[i] = target[start + i];
        }
    }

    /**
     * Each sample is multiplied and clamped to the short range instead of wrapping.
     */
    private void scaleValues(short[] buff, int len, float scale) {
        for (int i = 0; i < len; i++) {
            int actual = (int) (buff[i] * scale);
            buff[i] = (short) MathUtils.constrain(actual, Short.MIN_VALUE, Short.MAX_VALUE);
        }
    }

    /**
     * Sums each pair, clamps it and writes it little-endian: 20000+20000=40000 clamps to 32767,
     * which is written as 0xFF then 0x7F.
     */
    private void addAndConvertBuffers(short[] src1, short[] src2, byte[] dst, int sizeShorts) {
        for (int i = 0; i < sizeShorts; i++) {
            final short sum = (short) MathUtils.constrain(src1[i] + src2[i], Short.MIN_VALUE,
                    Short.MAX_VALUE);
            int byteIndex = i * 2;
            dst[byteIndex] = (byte) (sum & 0xFF);
            dst[byteIndex + 1] = (byte) ((sum >> 8) & 0xFF);
        }
    }

    /**
     * Splits the bytes across encoder input buffers without waiting. If no input buffer is free,
     * the rest of the chunk is dropped and this call does not drain output.
     */
    private void encodeForMuxer(byte[] b, int size) {
        if (mMuxer == null) return;
        int offset = 0;
        while (size > 0) {
            int idx = mCodec.dequeueInputBuffer(NONBLOCK_TIMEOUT);
            if (idx < 0) {
                Log.w(TAG, "MediaCodec input buffer not available, skipping chunk");
                return;
            }
            final ByteBuffer inputBuffer = mCodec.getInputBuffer(idx);
            if (inputBuffer != null) {
                inputBuffer.clear();
                int len = Math.min(size, inputBuffer.capacity());
                inputBuffer.put(b, offset, len);
                offset += len;
                size -= len;
                mCodec.queueInputBuffer(idx, 0, len, mPresentationTime, 0);
                mTotalBytes += len;
                // After 7056 bytes in total: 7056/2/2 = 1764 frames, and 1000000*1764/44100 =
                // 40000 µs. The integer division happens before the multiply.
                mPresentationTime = 1000000L * (mTotalBytes / BYTES_PER_SAMPLE / CHANNEL_COUNT) / mConfig.sampleRate;
            }
        }

        drainEncoderOutput(NONBLOCK_TIMEOUT);
    }

    /**
     * Loops until the encoder reports INFO_TRY_AGAIN_LATER; any other negative status just loops
     * again. The first format change adds the audio track and may start the muxer.
     */
    private void drainEncoderOutput(long timeout) {
        while (true) {
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int status = mCodec.dequeueOutputBuffer(info, timeout);
            if (status == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                synchronized (mMuxerLock) {
                    if (mMuxer != null && mAudioTrackId < 0) {
                        mAudioTrackId = mMuxer.addTrack(mCodec.getOutputFormat());
                        Log.d(TAG, "audio track added, id=" + mAudioTrackId);
                        tryStartMuxer();
                    }
                }
            } else if (status == MediaCodec.INFO_TRY_AGAIN_LATER) {
                break;
            } else if (status >= 0) {
                ByteBuffer buffer = mCodec.getOutputBuffer(status);

                // Codec-config buffers are not queued, since that data already travels in the
                // output format passed to addTrack.
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                    if (info.size > 0) {
                        // 复制数据入队，避免缓冲区被覆用后数据损坏
                        byte[] frameData = new byte[info.size];
                        buffer.get(frameData);
                        MediaCodec.BufferInfo frameInfo = new MediaCodec.BufferInfo();
                        frameInfo.set(info.offset, info.size, info.presentationTimeUs, info.flags);
                        if (!mAacOutputQueue.offer(new AacOutputFrame(frameData, frameInfo))) {
                            Log.w(TAG, "AAC output queue full, dropping frame");
                        }
                    }
                }
                // Returns the buffer to the encoder on every path; otherwise the encoder runs out
                // of output buffers.
                mCodec.releaseOutputBuffer(status, false);
            }
        }
    }

    /**
     * Drains what is pending, then queues an empty buffer flagged end-of-stream at the last
     * presentation time and drains again, waiting up to 500 µs per dequeue. Errors are only
     * logged.
     */
    private void endStream() {
        try {
            drainEncoderOutput(TIMEOUT);
            //指示结束
            int index = mCodec.dequeueInputBuffer(TIMEOUT);
            if (index >= 0) {
                mCodec.queueInputBuffer(index, 0, 0, mPresentationTime, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                drainEncoderOutput(TIMEOUT);
            }
        } catch (Exception e) {
            Log.e(TAG, "endStream error: " + e.getMessage());
        }
    }

    /**
     * Ignored when video is excluded or a video track already exists; adding it may start the
     * muxer if the audio track is ready.
     */
    public void addVideoTrack(MediaFormat format) {
        if (!mIncludeVideo) return;
        synchronized (mMuxerLock) {
            if (mMuxer != null && mVideoTrackId < 0) {
                mVideoTrackId = mMuxer.addTrack(format);
                Log.d(TAG, "video track added, id=" + mVideoTrackId);
                tryStartMuxer();
            }
        }
    }

    /**
     * Samples arriving before the muxer starts are dropped. The first written sample sets the
     * base, so a base of 5000000 turns 5033333 into 33333. The caller's timestamp is restored
     * afterwards.
     */
    public void writeVideoSampleData(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        if (!mIncludeVideo) return;
        synchronized (mMuxerLock) {
            if (mMuxer != null && mMuxerStarted && mVideoTrackId >= 0) {
                if (mBaseVideoPts < 0) {
                    mBaseVideoPts = info.presentationTimeUs;
                    Log.d(TAG, "video base PTS set to " + mBaseVideoPts);
                }
                long originalPts = info.presentationTimeUs;
                info.presentationTimeUs -= mBaseVideoPts;
                try {
                    mMuxer.writeSampleData(mVideoTrackId, buffer, info);
                } catch (Exception e) {
                    Log.e(TAG, "writeVideoSampleData error: " + e.getMessage());
                } finally {
                    info.presentationTimeUs = originalPts;
                }
            }
        }
    }

    /**
     * Callers hold mMuxerLock. The muxer starts once, when the audio track exists and either video
     * is excluded or its track exists too.
     */
    private void tryStartMuxer() {
        if (mMuxer == null || mMuxerStarted) return;
        if (mAudioTrackId >= 0 && (!mIncludeVideo || mVideoTrackId >= 0)) {
            mMuxer.start();
            mMuxerStarted = true;
            Log.d(TAG, "muxer started, audioTrack=" + mAudioTrackId
                    + " videoTrack=" + mVideoTrackId
                    + " includeVideo=" + mIncludeVideo);
        }
    }

    /**
     * While started, the thread blocks in take(); after mStarted clears, it polls until the queue
     * is empty. If the interrupt from stopSenderThread hits a blocked take(), the loop exits and
     * leaves any queued frames.
     */
    private void startSenderThread() {
        if (mAudioFrameCapturedListener == null) return;
        mSenderThread = new Thread(() -> {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
            while (mStarted || !mPcmQueue.isEmpty()) {
                try {
                    PcmFrame frame = mStarted ? mPcmQueue.take() : mPcmQueue.poll();
                    if (frame != null) {
                        mAudioFrameCapturedListener.onAudioFrameCaptured(frame.data, frame.size, frame.timestampMs);
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }, "PcmSenderThread");
        mSenderThread.start();
    }

    /**
     * The interrupt flag is the stop signal. The thread blocks in take() until interrupted, then
     * polls out what remains. A take() interrupted while blocked clears the flag and throws, so
     * the catch sets it again and exits.
     */
    private void startMuxerThread() {
        if (mMuxer == null) return;
        mMuxerThread = new Thread(() -> {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
            while (!Thread.currentThread().isInterrupted() || !mAacOutputQueue.isEmpty()) {
                try {
                    AacOutputFrame frame = Thread.currentThread().isInterrupted() ? mAacOutputQueue.poll() : mAacOutputQueue.take();
                    if (frame != null) {
                        synchronized (mMuxerLock) {
                            // AAC frames taken before the muxer has started are discarded rather
                            // than requeued.
                            if (mMuxerStarted && mAudioTrackId >= 0) {
                                try {
                                    mMuxer.writeSampleData(mAudioTrackId, ByteBuffer.wrap(frame.data), frame.bufferInfo);
                                } catch (Exception e) {
                                    Log.e(TAG, "Muxer thread write error: " + e.getMessage());
                                }
                            }
                        }
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }, "MuxerThread");
        mMuxerThread.start();
    }

    /**
     * Interrupts the thread, waits at most one second for it to exit, then drops the reference.
     */
    private void stopSenderThread() {
        if (mSenderThread != null) {
            mSenderThread.interrupt();
            try {
                mSenderThread.join(1000);
            } catch (InterruptedException ignored) {}
            mSenderThread = null;
        }
    }

    private void stopMuxerThread() {
        if (mMuxerThread != null) {
            mMuxerThread.interrupt();
            try {
                mMuxerThread.join(1000);
            } catch (InterruptedException ignored) {}
            mMuxerThread = null;
        }
    }

    /**
     * mStarted is set before the records start so the read loop runs; the codec starts before the
     * read thread feeds it. If the capture record is not recording, this throws after mStarted has
     * already been set.
     */
    public synchronized void start() throws IllegalStateException {
        if (mStarted) {
            if (mAudioReadThread == null)
                throw new IllegalStateException("Recording stopped and can't restart (single use)");
            throw new IllegalStateException("Recording already started");
        }
        mStarted = true;
        mAudioRecord.startRecording();
        if (mMic) {
            mAudioRecordMic.startRecording();
        }

        Log.d(TAG, "channel count " + mAudioRecord.getChannelCount());

        mCodec.start();

        final int audioRecordState = mAudioRecord.getRecordingState();
        if (audioRecordState != AudioRecord.RECORDSTATE_RECORDING) {
            throw new IllegalStateException("Audio recording failed to start");
        }
        mAudioReadThread.start();
        startSenderThread();
        startMuxerThread();
    }

    /**
     * Order matters. The sender thread is stopped first. The records are stopped so the read
     * loop can leave its blocking read. The read thread is joined before mCodec.stop() because its
     * endStream() still uses the codec, and the muxer thread is stopped after that join so the
     * final frames are written. The muxer is stopped last.
     */
    public void end() {
        // Clearing the flag ends the read loop after its current pass and switches the sender
        // thread to draining.
        mStarted = false;

        stopSenderThread();

        mStartCaptionTime = 0;
        mFrameIndex = 0;

        // Stopping the records lets a blocked read return so the read thread can reach endStream.
        mAudioRecord.stop();
        if (mMic) {
            mAudioRecordMic.stop();
        }
        mAudioRecord.release();
        if (mMic) {
            mAudioRecordMic.release();
        }

        //释放音频录制资源
        try {
            // Waits without a timeout for the read thread to finish endStream.
            mAudioReadThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        stopMuxerThread();
        // Safe to stop now because the read thread has finished and the muxer thread has exited or
        // timed out.
        mCodec.stop();
        mCodec.release();
        if (mMuxer != null) {
            if (mMuxerStarted) {
                mMuxer.stop();
            }
            mMuxer.release();
        }
        mAudioReadThread = null;
    }

    /**
     * Looks up the main JNI binder from the application by the Main module ordinal and casts it.
     */
    private MainWorkJNIBinder getMainJNIBinder() {
        return (MainWorkJNIBinder) App.getInstance().getJniBinder(JNIBinderModuleType.Main.ordinal());
    }
}
