/*
 * Records MP4s from two sources: video samples pushed in by the live encoder through muxVideo and
 * onVideoOutputFormatChanged, and audio captured and encoded by a per-recording Session on a
 * dedicated HandlerThread. startRecord creates a Session and posts its start; stopRecord detaches
 * it and posts finish, so at most one Session is current while an older one may still be
 * finishing. The muxer starts only once the video track and, if audio is enabled, the audio track
 * are added, and samples are written only from the first video key frame on. Client settings are
 * copied when a Session is created.
 */
package com.lanlefen.vidimomobileassistant.record;

import android.app.Activity;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.StatFs;
import android.os.SystemClock;
import android.util.Log;

import com.lanlefen.vidimomobileassistant.audio.Recorder;
import com.lanlefen.vidimomobileassistant.codec.VideoCoder;
import com.lanlefen.vidimomobileassistant.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records the camera's already encoded video (buffers handed over by the live encoder) plus an AAC
 * track of its own into an MP4, then saves it to the gallery.
 * <p>
 * The audio is captured by a second AudioRecord built with the parameters of the live capture's
 * AudioRecord: reading the live one as well would split its samples between the two readers.
 * <p>
 * Stop codes: 0 saved, 1 file-size limit, 2 disk full, 3 shorter than 1 s, 4 no permission to
 * capture audio or to write the file, -1 any other error. Callbacks come from worker threads, and
 * onStop for a kept file only after the gallery save has finished.
 */
public class StreamRecordClient {
    private static final String TAG = "StreamRecordClient";

    private static final int RESULT_SAVED = 0;
    private static final int RESULT_FILE_SIZE_LIMIT = 1;
    private static final int RESULT_DISK_FULL = 2;
    private static final int RESULT_TOO_SHORT = 3;
    private static final int RESULT_PERMISSION = 4;
    private static final int RESULT_ERROR = -1;

    /**
     * One second in microseconds; a recording whose written timestamps span less is deleted.
     */
    private static final long MIN_DURATION_US = 1000_000L;
    /**
     * Kept below 4 GiB, the limit of 32-bit MP4 offsets and of FAT32 volumes.
     */
    private static final long MAX_FILE_BYTES = 4000L * 1024 * 1024;
    /**
     * 50 MiB of headroom, checked before starting and on every tick.
     */
    private static final long MIN_FREE_BYTES = 50L * 1024 * 1024;
    /**
     * Period of both the progress callback and the free-space check.
     */
    private static final long TICK_MS = 1000;
    /**
     * PCM frames asked for per encoder input buffer; with 16-bit stereo that is 1024 * 4 = 4096
     * bytes.
     */
    private static final int PCM_FRAMES_PER_READ = 1024;
    private static final int DEFAULT_AUDIO_BITRATE_KBPS = 96;
    /**
     * 5 s tolerance: a first key frame this close to the chosen clock is taken as on that clock,
     * with no offset.
     */
    private static final long CLOCK_MATCH_US = 5000_000L;

    public interface Callback {
        void onStop(Throwable throwable, int code);

        void onStart();

        /**
         * @param elapsedMs time since the recording started
         */
        void onRecording(long elapsedMs);
    }

    /**
     * Application context only; used for output folders and the gallery save.
     */
    private final Context mContext;
    private HandlerThread mWorkerThread;
    private Handler mWorkerHandler;

    /**
     * The volatile fields are written from caller threads and read on the worker and live encoder
     * threads without the client lock.
     */
    private volatile Callback mCallback;
    private volatile boolean mMute;
    private volatile VideoCoder mVideoCoder;
    private volatile MediaFormat mVideoFormat;
    /**
     * Cleared by stopRecord or by a session ending itself, while the detached Session finishes on
     * the worker.
     */
    private volatile Session mSession;

    /**
     * These audio settings are guarded by the client lock and copied into each Session at
     * startRecord.
     */
    private boolean mAudioEnabled = false;
    private String mAudioCodecName;
    private int mAudioBitrateKbps = DEFAULT_AUDIO_BITRATE_KBPS;
    private int mAudioSource = Recorder.DEFAULT_AUDIO_SOURCE;
    private int mSampleRate = Recorder.DEFAULT_AUDIO_SAMPLE_RATE;
    private int mChannelConfig = Recorder.DEFAULT_AUDIO_CHANNEL_CONFIG;
    private int mAudioEncoding = Recorder.DEFAULT_AUDIO_CAPTURE_FORMAT;

    /**
     * A null activity falls back to the context from Utils.getApp.
     */
    public StreamRecordClient(Activity activity) {
        mContext = (activity != null ? activity : Utils.getApp()).getApplicationContext();
    }

    /**
     * Enables the audio track, picking an AAC encoder for the current parameters. Without a
     * matching encoder, recordings have video only.
     */
    public synchronized void initAudioEncoder() {
        // The probe format is built from the current rate, channels and bit rate with no codec
        // name; findEncoderForFormat returns null when no regular encoder accepts it.
        MediaFormat format = newAudioConfig(null).toFormat();
        mAudioCodecName = new MediaCodecList(MediaCodecList.REGULAR_CODECS).findEncoderForFormat(format);
        // Audio is enabled purely by whether a codec was found; calling again after
        // setAudioRecorder re-checks with the new parameters.
        mAudioEnabled = mAudioCodecName != null;
        Log.d(TAG, "initAudioEncoder: codec " + mAudioCodecName + " for " + format);
    }

    public void setMute(boolean mute) {
        mMute = mute;
    }

    public void setRecordingCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Applies from the next recording on.
     */
    public synchronized void setAudioBitrateKbps(int kbps) {
        mAudioBitrateKbps = kbps;
    }

    public void setVideoCoder(VideoCoder videoCoder) {
        mVideoCoder = videoCoder;
    }

    /**
     * Only the parameters of the live capture are taken (source, rate, channels, encoding); the
     * record itself stays owned by the live capture.
     */
    public synchronized void setAudioRecorder(AudioRecord audioRecord) {
        if (audioRecord == null) {
            return;
        }
        // Taken as the record reports them; newAudioConfig later maps CHANNEL_IN_STEREO to 2
        // channels and any other configuration to 1.
        mAudioSource = audioRecord.getAudioSource();
        mSampleRate = audioRecord.getSampleRate();
        mChannelConfig = audioRecord.getChannelConfiguration();
        mAudioEncoding = audioRecord.getAudioFormat();
    }

    public boolean isRecording() {
        // Turns false as soon as a recording is detached, even while its finish is still pending.
        return mSession != null;
    }

    public synchronized void startRecord() {
        if (mSession != null) {
            Log.w(TAG, "startRecord: already recording");
            return;
        }
        // The worker thread is created lazily and reused across recordings until recycle.
        if (mWorkerThread == null) {
            mWorkerThread = new HandlerThread("StreamRecordClient");
            mWorkerThread.start();
            mWorkerHandler = new Handler(mWorkerThread.getLooper());
        }
        // The codec name found by initAudioEncoder is passed so that encoder is created; with
        // audio disabled the session gets no config and records video only.
        final Session session = new Session(mWorkerHandler, mAudioEnabled ? newAudioConfig(mAudioCodecName) : null,
                mAudioSource, mChannelConfig, mAudioEncoding);
        // Published before start runs, so video buffers reach the session at once; they are
        // dropped until its muxer has started.
        mSession = session;
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                session.start();
            }
        });
    }

    public synchronized void stopRecord() {
        final Session session = mSession;
        if (session == null) {
            return;
        }
        // Detached at once so new video samples stop reaching this session; finish runs later on
        // the worker, after any work already posted there.
        mSession = null;
        session.handler.post(new Runnable() {
            @Override
            public void run() {
                // Requests a saved result; finish turns it into too-short when under a second was
                // written.
                session.finish(RESULT_SAVED, null);
            }
        });
    }

    /**
     * Stops a running recording and ends the worker thread once it has finished; a later
     * startRecord starts a new one.
     */
    public synchronized void recycle() {
        stopRecord();
        if (mWorkerThread != null) {
            // quitSafely lets tasks already posted, such as the pending finish, run before the
            // looper ends.
            mWorkerThread.quitSafely();
            mWorkerThread = null;
            mWorkerHandler = null;
        }
    }

    /**
     * Called on the live encoder's thread with its output buffer, before the buffer goes back to
     * the codec.
     */
    public void muxVideo(int index, MediaCodec.BufferInfo info, ByteBuffer buffer) {
        Session session = mSession;
        if (session != null) {
            // No lock here: Session synchronizes internally, and with no session the buffer is
            // simply not recorded.
            session.writeVideo(info, buffer);
        }
    }

    public void onVideoOutputFormatChanged(MediaFormat format) {
        // Cached so a session started later can add its video track without waiting for another
        // format change.
        mVideoFormat = format;
        Session session = mSession;
        if (session != null) {
            session.addVideoTrack(format);
        }
    }

    private AudioEncodeConfig newAudioConfig(String codecName) {
        // Any configuration other than CHANNEL_IN_STEREO counts as mono; the bit rate goes from
        // kbps to bps, e.g. 96 becomes 96000.
        int channelCount = mChannelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
        return new AudioEncodeConfig(codecName, MediaFormat.MIMETYPE_AUDIO_AAC, mAudioBitrateKbps * 1000,
                mSampleRate, channelCount, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
    }

    private MediaFormat currentVideoFormat() {
        MediaFormat format = mVideoFormat;
        VideoCoder videoCoder = mVideoCoder;
        if (format == null && videoCoder != null) {
            // Falls back to the live encoder's own format when no format change has been reported
            // yet.
            format = videoCoder.getMediaFormat();
        }
        return format;
    }

    private void requestVideoSyncFrame() {
        VideoCoder videoCoder = mVideoCoder;
        MediaCodec codec = videoCoder != null ? videoCoder.getCoder() : null;
        if (codec == null) {
            return;
        }
        Bundle params = new Bundle();
        // Asks the running video encoder for a key frame soon, so the recording need not wait for
        // the next regular one.
        params.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
        try {
            codec.setParameters(params);
        } catch (IllegalStateException e) {
            Log.w(TAG, "requestVideoSyncFrame: " + e);
        }
    }

    /**
     * Before Q the file is written straight into the public Movies/<app name> folder and
     * registered in place. From Q on it is written to app storage and copied into MediaStore.
     */
    private File getOutputDir() {
        File dir;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            dir = mContext.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
            if (dir == null) {
                dir = new File(mContext.getFilesDir(), Environment.DIRECTORY_MOVIES);
            }
        } else {
            dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                    Utils.getAppName(mContext));
        }
        // Null when the folder neither exists nor can be created, which start reports with the
        // permission code.
        return (dir.isDirectory() || dir.mkdirs()) ? dir : null;
    }

    private static long availableBytes(File dir) {
        // Bytes available to the app on the volume holding dir.
        return new StatFs(dir.getAbsolutePath()).getAvailableBytes();
    }

    /**
     * One recording. Audio capture, the audio encoder callbacks, the timer and the finish all run
     * on the worker handler; video samples arrive on the live encoder's thread. Muxer state is
     * guarded by this object's lock.
     */
    private class Session extends BaseEncoder.EncoderCallback {
        final Handler handler;
        private final AudioEncodeConfig mAudioConfig;
        private final int mAudioSource;
        private final int mChannelConfig;
        private final int mAudioEncoding;

        private File mFile;
        private File mDir;
        private MediaMuxer mMuxer;
        private AudioRecord mAudioRecord;
        private AudioEncoder mAudioEncoder;
        /**
         * Track indices stay -1 until the muxer assigns them.
         */
        private int mVideoTrack = -1;
        private int mAudioTrack = -1;
        private boolean mMuxerStarted = false;
        /**
         * Set once, under this lock, by finish; callbacks check it so they leave released objects
         * alone.
         */
        private boolean mFinished = false;

        private boolean mVideoKeyWritten = false;
        /**
         * Camera timestamps use either the uptime or the elapsed-realtime clock; audio timestamps
         * follow whichever the first video key frame shows.
         */
        private volatile boolean mRealtimeClock = false;
        private volatile boolean mClockKnown = false;
        private volatile long mClockOffsetUs = 0;
        /**
         * Timestamp of the first written video key frame; duration and the audio cutoff are
         * measured from it.
         */
        private long mFirstPtsUs = 0;
        private long mLastPtsUs = 0;
        /**
         * Last audio timestamp written, so audio samples stay strictly increasing.
         */
        private long mLastAudioPtsUs = -1;
        private long mBytesWritten = 0;

        /**
         * Base of the audio timeline, -1 until the first read; reset once when the video clock
         * becomes known.
         */
        private long mAudioBasePtsUs = -1;
        private long mAudioFramesRead = 0;
        private boolean mAudioBaseOnKnownClock = false;
        /**
         * Bytes of one PCM frame across all channels, e.g. 2 channels * 2 bytes = 4.
         */
        private int mBytesPerFrame;

        private long mStartElapsedMs;

        private final Runnable mTick = new Runnable() {
            @Override
            public void run() {
                onTick();
            }
        };

        Session(Handler handler, AudioEncodeConfig audioConfig, int audioSource, int channelConfig, int audioEncoding) {
            this.handler = handler;
            mAudioConfig = audioConfig;
            mAudioSource = audioSource;
            mChannelConfig = channelConfig;
            mAudioEncoding = audioEncoding;
        }

        /**
         * If the session was finished before its start task ran, nothing is opened.
         */
        void start() {
            if (mFinished) {
                return;
            }
            mDir = getOutputDir();
            if (mDir == null) {
                // Each early failure goes through finishFromInside so the client's session
                // reference is cleared as well.
                finishFromInside(RESULT_PERMISSION, null);
                return;
            }
            if (availableBytes(mDir) < MIN_FREE_BYTES) {
                finishFromInside(RESULT_DISK_FULL, null);
                return;
            }
            // The name follows the VID_yyyyMMdd_HHmmss.mp4 pattern in local time with US-locale
            // digits.
            String name = "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4";
            mFile = new File(mDir, name);
            try {
                // Assigned under this lock because writeVideo on the live encoder thread reads the
                // muxer under the same lock.
                synchronized (this) {
                    mMuxer = new MediaMuxer(mFile.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                }
            } catch (IOException e) {
                Log.e(TAG, "start: cannot create " + mFile, e);
                // Cleared so finish finds no file to keep or delete.
                mFile = null;
                finishFromInside(RESULT_PERMISSION, e);
                return;
            }

            if (mAudioConfig != null) {
                // startAudio returns RESULT_SAVED on success, otherwise the stop code to report.
                int code = startAudio();
                if (code != RESULT_SAVED) {
                    finishFromInside(code, null);
                    return;
                }
            }

            // When the video format is not known yet, onVideoOutputFormatChanged adds the track
            // later.
            MediaFormat videoFormat = currentVideoFormat();
            if (videoFormat != null) {
                addVideoTrack(videoFormat);
            }
            mStartElapsedMs = SystemClock.elapsedRealtime();
            // The first tick comes one period after start, then each tick reposts itself.
            handler.postDelayed(mTick, TICK_MS);
            Log.i(TAG, "start: recording to " + mFile + ", audio " + mAudioConfig);
            Callback callback = mCallback;
            if (callback != null) {
                callback.onStart();
            }
        }

        private int startAudio() {
            int channelCount = mAudioConfig.channelCount;
            // 8-bit PCM is one byte per sample; every other encoding is counted as two.
            int bytesPerSample = mAudioEncoding == AudioFormat.ENCODING_PCM_8BIT ? 1 : 2;
            mBytesPerFrame = channelCount * bytesPerSample;
            // getMinBufferSize returns a negative error code for unsupported parameters, so
            // anything not positive is a general error.
            int minBufferSize = AudioRecord.getMinBufferSize(mAudioConfig.sampleRate, mChannelConfig, mAudioEncoding);
            if (minBufferSize <= 0) {
                return RESULT_ERROR;
            }
            try {
                // The buffer is the larger of twice the minimum and two reads' worth; for 16-bit
                // stereo that is at least 1024 * 4 * 2 = 8192 bytes.
                mAudioRecord = new AudioRecord(mAudioSource, mAudioConfig.sampleRate, mChannelConfig, mAudioEncoding,
                        Math.max(minBufferSize * 2, PCM_FRAMES_PER_READ * mBytesPerFrame * 2));
            } catch (SecurityException | IllegalArgumentException e) {
                Log.e(TAG, "startAudio: " + e);
                return RESULT_PERMISSION;
            }
            // A record that failed to initialize is reported with the permission code too.
            if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                return RESULT_PERMISSION;
            }
            mAudioRecord.startRecording();
            // startRecording does not throw on every failure, so the recording state is checked
            // afterwards.
            if (mAudioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                return RESULT_PERMISSION;
            }
            mAudioEncoder = new AudioEncoder(mAudioConfig);
            // The session itself is the callback, so input requests, format changes and output
            // buffers all come back here on the worker.
            mAudioEncoder.setCallback(this);
            try {
                // Runs on the worker thread, so the encoder callbacks are delivered here too.
                mAudioEncoder.prepare();
            } catch (IOException e) {
                Log.e(TAG, "startAudio: encoder", e);
                mAudioEncoder.release();
                mAudioEncoder = null;
                return RESULT_ERROR;
            }
            return RESULT_SAVED;
        }

        synchronized void addVideoTrack(MediaFormat format) {
            // The track is added at most once and never after the muxer started or the session
            // finished, since MediaMuxer refuses addTrack after start.
            if (mMuxer == null || mMuxerStarted || mVideoTrack >= 0 || mFinished) {
                return;
            }
            mVideoTrack = mMuxer.addTrack(format);
            maybeStartMuxer();
        }

        private void maybeStartMuxer() {
            // With audio configured it also waits for the audio encoder's format; the muxer starts
            // on whichever thread adds the last track.
            if (mMuxerStarted || mVideoTrack < 0 || (mAudioConfig != null && mAudioTrack < 0)) {
                return;
            }
            mMuxer.start();
            mMuxerStarted = true;
            // Samples are kept from the next key frame on.
            requestVideoSyncFrame();
        }

        void writeVideo(MediaCodec.BufferInfo info, ByteBuffer buffer) {
            // Codec-config buffers are skipped, as the muxer takes that data from the track
            // format.
            if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0 || info.size <= 0) {
                return;
            }
            synchronized (this) {
                // Samples before the muxer starts are dropped, not queued.
                if (!mMuxerStarted || mFinished) {
                    return;
                }
                if (!mVideoKeyWritten) {
                    // Frames before the first key frame are dropped so the file begins on a
                    // decodable frame.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) == 0) {
                        return;
                    }
                    long ptsUs = info.presentationTimeUs;
                    long uptimeUs = System.nanoTime() / 1000;
                    long realtimeUs = SystemClock.elapsedRealtimeNanos() / 1000;
                    // Picks the clock nearer the frame's timestamp; e.g. pts 10.0 s, nanoTime 10.2
                    // s, elapsedRealtime 50.0 s selects uptime. For the offset below, pts 100 s
                    // against a chosen clock at 10 s differs by more than 5 s, giving +90 s; a 2 s
                    // gap gives 0.
                    mRealtimeClock = Math.abs(realtimeUs - ptsUs) < Math.abs(uptimeUs - ptsUs);
                    long nowUs = mRealtimeClock ? realtimeUs : uptimeUs;
                    // A timestamp far from both clocks has a base of its own: audio is then
                    // shifted onto it, taking this frame as current.
                    mClockOffsetUs = Math.abs(nowUs - ptsUs) > CLOCK_MATCH_US ? ptsUs - nowUs : 0;
                    mClockKnown = true;
                    mVideoKeyWritten = true;
                    mFirstPtsUs = ptsUs;
                }
                writeSample(mVideoTrack, info, buffer);
            }
        }

        private void writeSample(int track, MediaCodec.BufferInfo info, ByteBuffer buffer) {
            // A duplicate, so changing position and limit leaves the buffer of the live encoder,
            // which still owns it, untouched.
            ByteBuffer data = buffer.duplicate();
            data.limit(info.offset + info.size);
            data.position(info.offset);
            try {
                mMuxer.writeSampleData(track, data, info);
            } catch (IllegalStateException | IllegalArgumentException e) {
                Log.w(TAG, "writeSample: track " + track + " " + e);
                return;
            }
            // Counts sample payload only, not container overhead, toward the 4000 MiB limit.
            mBytesWritten += info.size;
            mLastPtsUs = Math.max(mLastPtsUs, info.presentationTimeUs);
            if (mBytesWritten >= MAX_FILE_BYTES) {
                // Posted because this may run on the live encoder thread under this lock, while
                // finish belongs on the worker; writes past the limit post again, and finish
                // ignores repeats.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        finishFromInside(RESULT_FILE_SIZE_LIMIT, null);
                    }
                });
            }
        }

        @Override
        void onInputBufferAvailable(BaseEncoder encoder, int index) {
            if (mFinished) {
                return;
            }
            // clear() resets position and limit so the read fills the buffer from index 0.
            ByteBuffer input = encoder.getInputBuffer(index);
            input.clear();
            // Capped at one read's worth and rounded down to whole frames; e.g. 4095 bytes
            // remaining with 4-byte frames gives 4092.
            int size = Math.min(input.remaining(), PCM_FRAMES_PER_READ * mBytesPerFrame);
            size -= size % mBytesPerFrame;
            // A blocking read on the worker thread; it writes from index 0 and returns the byte
            // count or a negative error code.
            int read = mAudioRecord.read(input, size);
            if (read < 0) {
                Log.w(TAG, "onInputBufferAvailable: read " + read);
                // Treated as empty input so the buffer index still goes back to the codec.
                read = 0;
            }
            // Muting zeroes the captured bytes instead of stopping capture, so the audio timeline
            // keeps running.
            if (mMute) {
                for (int i = 0; i < read; i++) {
                    input.put(i, (byte) 0);
                }
            }
            long frames = read / mBytesPerFrame;
            // The buffer is queued even when empty, which returns the index to the codec.
            encoder.queueInputBuffer(index, 0, read, nextAudioPtsUs(frames), 0);
        }

        /**
         * Sample-count based, anchored to the clock the video uses at the first read after that
         * clock is known; the block just read ends now.
         */
        private long nextAudioPtsUs(long frames) {
            boolean clockKnown = mClockKnown;
            // The base is set on the first read and once more when the video clock becomes known,
            // moving audio from uptime onto that clock.
            if (mAudioBasePtsUs < 0 || (clockKnown && !mAudioBaseOnKnownClock)) {
                long nowUs = clockKnown
                        ? (mRealtimeClock ? SystemClock.elapsedRealtimeNanos() : System.nanoTime()) / 1000 + mClockOffsetUs
                        : System.nanoTime() / 1000;
                // The base is backdated by the block's length: 1024 frames at 48000 Hz span 21333
                // us, so base = now - 21333 and that block starts at the base.
                mAudioBasePtsUs = nowUs - frames * 1000_000L / mAudioConfig.sampleRate;
                mAudioFramesRead = 0;
                mAudioBaseOnKnownClock = clockKnown;
            }
            // Later blocks follow by sample count: after 1024 frames at 48000 Hz the next pts is
            // base + 21333.
            long ptsUs = mAudioBasePtsUs + mAudioFramesRead * 1000_000L / mAudioConfig.sampleRate;
            mAudioFramesRead += frames;
            return ptsUs;
        }

        @Override
        void onOutputFormatChanged(BaseEncoder encoder, MediaFormat format) {
            synchronized (this) {
                // A format arriving after the muxer started is ignored, since no track can be
                // added then.
                if (mFinished || mMuxerStarted) {
                    return;
                }
                mAudioTrack = mMuxer.addTrack(format);
                maybeStartMuxer();
            }
        }

        @Override
        void onOutputBufferAvailable(BaseEncoder encoder, int index, MediaCodec.BufferInfo info) {
            // After finish the encoder is being released, so its buffer is left alone.
            if (mFinished) {
                return;
            }
            synchronized (this) {
                // Audio is kept only from the first video key frame on, with rising timestamps.
                if (mMuxerStarted && mVideoKeyWritten && info.size > 0
                        && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0
                        && info.presentationTimeUs >= mFirstPtsUs && info.presentationTimeUs > mLastAudioPtsUs) {
                    writeSample(mAudioTrack, info, encoder.getOutputBuffer(index));
                    mLastAudioPtsUs = info.presentationTimeUs;
                }
            }
            // Every buffer is returned outside the lock, written or not, so the encoder's output
            // slots keep cycling.
            encoder.releaseOutputBuffer(index);
        }

        @Override
        public void onError(Encoder encoder, Exception exception) {
            Log.e(TAG, "audio encoder error", exception);
            // Runs on the worker, where the encoder delivers its events.
            finishFromInside(RESULT_ERROR, exception);
        }

        private void onTick() {
            if (mFinished) {
                return;
            }
            Callback callback = mCallback;
            if (callback != null) {
                // Measured with elapsedRealtime, which keeps counting in deep sleep.
                callback.onRecording(SystemClock.elapsedRealtime() - mStartElapsedMs);
            }
            // Before Q only the fixed headroom is required.
            long needed = MIN_FREE_BYTES;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The file is copied into MediaStore at the end, which needs its size again.
                synchronized (this) {
                    needed += mBytesWritten;
                }
            }
            if (availableBytes(mDir) < needed) {
                // A full disk still keeps what was written, since finish saves for this code.
                finishFromInside(RESULT_DISK_FULL, null);
                return;
            }
            handler.postDelayed(mTick, TICK_MS);
        }

        /**
         * Ends the session on its own initiative (error or limit), detaching it from the client.
         */
        private void finishFromInside(int code, Throwable throwable) {
            // Uses the client lock because mSession belongs to the client, and clears it only if
            // no newer session replaced this one.
            synchronized (StreamRecordClient.this) {
                if (mSession == this) {
                    mSession = null;
                }
            }
            finish(code, throwable);
        }

        /**
         * Runs on the worker thread. Releases capture, encoder and muxer, then keeps or deletes the
         * file and reports the result.
         */
        void finish(int code, Throwable throwable) {
            long durationUs;
            synchronized (this) {
                // The first call wins; a stopRecord finish and a self-finish may both be posted.
                if (mFinished) {
                    return;
                }
                mFinished = true;
            }
            // Stops the periodic tick before anything is released.
            handler.removeCallbacks(mTick);
            if (mAudioRecord != null) {
                // stop only while recording; release always follows.
                if (mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    mAudioRecord.stop();
                }
                mAudioRecord.release();
                mAudioRecord = null;
            }
            // Audio is torn down before the muxer; its callbacks already return once mFinished is
            // set.
            if (mAudioEncoder != null) {
                mAudioEncoder.stop();
                mAudioEncoder.release();
                mAudioEncoder = null;
            }
            synchronized (this) {
                // The span of written sample timestamps, audio included: first key frame at 5.0 s
                // and last sample at 7.5 s gives 2.5 s, enough to keep.
                durationUs = mVideoKeyWritten ? mLastPtsUs - mFirstPtsUs : 0;
                if (mMuxer != null) {
                    if (mMuxerStarted) {
                        try {
                            mMuxer.stop();
                        } catch (IllegalStateException e) {
                            Log.e(TAG, "finish: muxer stop", e);
                            // A failed muxer stop turns a keepable recording into an error, and
                            // zero duration forces deletion; a shorter one keeps its code and is
                            // reported as too short.
                            if (durationUs >= MIN_DURATION_US) {
                                code = RESULT_ERROR;
                                throwable = e;
                            }
                            durationUs = 0;
                        }
                    }
                    mMuxer.release();
                    mMuxer = null;
                }
            }
            Log.i(TAG, "finish: code " + code + ", duration " + durationUs + " us, " + mBytesWritten + " bytes");

            // The size-limit and disk-full codes keep what was recorded; any other code deletes
            // the file.
            boolean keep = code == RESULT_SAVED || code == RESULT_FILE_SIZE_LIMIT || code == RESULT_DISK_FULL;
            if (mFile != null && keep && durationUs >= MIN_DURATION_US) {
                // onStop is reported by the save task once it completes.
                saveToGallery(mFile, durationUs / 1000, code);
                return;
            }
            if (mFile != null) {
                if (!mFile.delete()) {
                    Log.w(TAG, "finish: cannot delete " + mFile);
                }
                // A requested stop with under a second of timestamps reports too short.
                if (code == RESULT_SAVED) {
                    code = RESULT_TOO_SHORT;
                }
            }
            notifyStop(throwable, code);
        }

        private void saveToGallery(final File file, long durationMs, final int code) {
            // Captured here so the check after the save uses the same API-level split as
            // getOutputDir.
            final boolean copied = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
            new SaveFileToGalleryTask(mContext, file.getAbsolutePath(), durationMs) {
                @Override
                protected void onPostExecute(Boolean result) {
                    super.onPostExecute(result);
                    // From Q on the gallery holds a copy, so the app-storage file is dropped.
                    if (result && copied && !file.delete()) {
                        Log.w(TAG, "saveToGallery: cannot delete " + file);
                    }
                    // A failed save reports -1 with no throwable and leaves the file where it was
                    // written.
                    notifyStop(null, result ? code : RESULT_ERROR);
                }
            }.execute();
        }

        private void notifyStop(Throwable throwable, int code) {
            Callback callback = mCallback;
            // Read once from the volatile field; with no callback set, the result is not reported.
            if (callback != null) {
                callback.onStop(throwable, code);
            }
        }
    }
}
