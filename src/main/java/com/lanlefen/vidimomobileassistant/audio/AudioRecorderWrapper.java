/*
 * Records PCM audio from an AudioRecord on its own thread and hands each read buffer to the
 * listener from a second sender thread through a bounded queue. Callers run init to check and
 * store the format, then startRecord, which builds the AudioRecord, starts recording and starts
 * run. Each pass reads a fixed-size chunk, updates per-channel peaks for 16-bit data and queues a
 * timestamped frame, dropping the oldest when full. stopRecord sets the shared mIsLoopExit flag
 * and stops the AudioRecord; run then stops the sender and calls release. Since Thread.start
 * throws IllegalThreadStateException when repeated, an instance can be started only once.
 */
package com.lanlefen.vidimomobileassistant.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.SystemClock;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class AudioRecorderWrapper extends Thread implements Recorder {
    private String TAG = "AudioRecorderWrapper";

    private int mAudioSource , mSampleRateInHz , mChannelConfig ,  mAudioCaptureFormat;
    private AudioRecord mAudioRecord;
    public boolean mDebug = false;
    /**
     * One peak per channel from the most recent 16-bit read, written by the capture thread and
     * read by getMaxAmplitude on any thread; it is allocated in init, so getMaxAmplitude needs
     * init to have run first.
     */
    private int[] mMaxAmplitude;


    /**
     * True from startRecord until release; while it is true a second startRecord returns false.
     */
    private AtomicBoolean mIsCaptureStarted;
    /**
     * Shared stop signal: init sets it true, startRecord clears it just before starting the
     * thread, and stopRecord sets it again; the capture loop exits on true, and the sender exits
     * once it is true and the queue is empty.
     */
    private AtomicBoolean mIsLoopExit;
    private int mBufferSizeInBytes;//AudioRecord 的最小缓冲区字节数
    private long duration = 0;
    private int mNeedReadSamplesCount = READ_SAMPLES_COUNT_ONCE;
    private OnAudioFrameCapturedListener mAudioFrameCapturedListener;

    /**
     * With the defaults one frame is 512 samples at 44100 Hz, about 11.6 ms, so 128 frames buffer
     * about 1.49 s before the oldest is dropped.
     */
    private static final int SEND_QUEUE_CAPACITY = 128;
    private LinkedBlockingQueue<PcmFrame> mSendQueue;
    private Thread mSendThread;


    /**
     * Read by the sender thread for each frame; while it is null, frames are still taken off the
     * queue and discarded.
     */
    public void setOnAudioFrameCapturedListener(OnAudioFrameCapturedListener listener) {
        mAudioFrameCapturedListener = listener;
    }

    @Override
    public boolean init() {
        // Defaults are microphone, 44100 Hz, 16-bit PCM and stereo; the format argument comes
        // before the channel config.
        return init(DEFAULT_AUDIO_SOURCE, DEFAULT_AUDIO_SAMPLE_RATE, DEFAULT_AUDIO_CAPTURE_FORMAT, DEFAULT_AUDIO_CHANNEL_CONFIG);
    }

    /**
     * init audioRecord 音频采集器
     *
     * @param audioSource       音频采集来源：MediaRecorder.AudioSource.DEFAULT 等
     * @param sampleRateInHz    采样率：缺省 44100
     * @param audioCaptureFormat 等：ENCODING_PCM_16BIT
     * @param channelConfig      声道配置：单声道 CHANNEL_IN_MONO 双声道 CHANNEL_IN_STEREO
     * @return true:ok
     */
    @Override
    public boolean init(int audioSource, int sampleRateInHz, int audioCaptureFormat, int channelConfig) {
        mIsCaptureStarted = new AtomicBoolean(false);
        mIsLoopExit = new AtomicBoolean(true);
        mBufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioCaptureFormat);
        // ERROR_BAD_VALUE flags an unsupported combination; -1 is AudioRecord.ERROR, returned when
        // the hardware cannot be queried. In either case no config is stored.
        if( AudioRecord.ERROR_BAD_VALUE == mBufferSizeInBytes || -1 == mBufferSizeInBytes){
            Log.e(TAG, "init Invalid parameter !");
            return false;
        }
        Log.d(TAG, "init successful ,mBufferSizeInBytes:" + mBufferSizeInBytes);

        mAudioSource = audioSource;
        mSampleRateInHz = sampleRateInHz;
        mChannelConfig = channelConfig;
        mAudioCaptureFormat = audioCaptureFormat;
        // Must come after mChannelConfig is stored, because getChannelCount reads that field:
        // stereo gives two slots, anything else one.
        mMaxAmplitude = new int[getChannelCount()];
        return true;
    }

    public AudioRecord getAudioRecord() {
        return mAudioRecord;
    }

    @Override
    public boolean deInit() {
        stopRecord();
        return false;
    }

    /**
     * Returns the peak as a fraction of full scale for the channel, or -1 when it is past the last
     * channel.
     */
    public float getMaxAmplitude(int channel) {
        float ret = 0.0f;
        // Channels index from 0; with stereo, 0 and 1 are valid and 2 returns -1.
        if (channel >= mMaxAmplitude.length) {
            ret = -1;
            return ret;
        }

        float originAmplitude = 0.0f;
        int audioSamplingByteWidth = getAudioSamplingByteWidth();
        switch (audioSamplingByteWidth){
            case 1:
                originAmplitude = mMaxAmplitude[channel];
                // Subtraction binds before the shift and the comparison before ?:, so the test is
                // 64 < 0, which is false, and the divisor is 127. The peak stays 0 for 8-bit data
                // because processSamples scans only 16-bit samples.
                ret = originAmplitude / (1 << 7 - 1 < 0 ? 255 : 127);
                break;
            case 2:
                originAmplitude = mMaxAmplitude[channel];
                // Divides by 32767, the largest peak process16BitWidthSamples stores, so results
                // fall in 0..1; a peak of 16384 gives about 0.5.
                ret = originAmplitude / ((1 << 15) - 1);
                break;

        }
        if(mDebug){
            Log.d(TAG, "getMaxAmplitude: ,originAmplitude:"+mMaxAmplitude[channel]+",amplitudeRatio:"+ret);
        }

        return ret;
    }

    @Override
    public boolean isCaptureStarted() {
        return mIsCaptureStarted.get();
    }

    public int getBufferSizeInBytes() {
        return mBufferSizeInBytes;
    }


    public int getSampleRateInHz() {
        return mSampleRateInHz;
    }


    public int getChannelConfig() {
        return mChannelConfig;
    }


    public int getChannelCount() {
        int ret = 1;
        if (mChannelConfig == AudioFormat.CHANNEL_IN_STEREO) {
            ret = 2;
        }
        return ret;
    }

    public int getAudioCaptureFormat() {
        return mAudioCaptureFormat;
    }

    /**
     * 8-bit PCM is one byte; every other format, float included, is treated as two.
     */
    public int getAudioSamplingByteWidth(){
        int ret = 2 ;
        switch (mAudioCaptureFormat){
            case AudioFormat.ENCODING_PCM_16BIT:
            default:
                break;
            case AudioFormat.ENCODING_PCM_8BIT:
                ret = 1;
                break;
        }
        return ret;
    }

    @Override
    public long getDuration() {
        return duration;
    }


    /**
     * create a new AudioRecord 音频采集器
     */
    private boolean createAudioRecorder() {
        boolean ret = false;
        mBufferSizeInBytes = AudioRecord.getMinBufferSize(mSampleRateInHz, mChannelConfig, mAudioCaptureFormat);

        if (AudioRecord.ERROR_BAD_VALUE == mBufferSizeInBytes || -1 == mBufferSizeInBytes) {
            Log.e(TAG, "createAudioRecorder Invalid parameter !");
            return ret;
        }

        mAudioRecord = new AudioRecord(mAudioSource, mSampleRateInHz, mChannelConfig, mAudioCaptureFormat, mBufferSizeInBytes);
        if (mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
            Log.d(TAG, "createAudioRecorder: initialize success, mBufferSizeInBytes = " + mBufferSizeInBytes);
            ret = true;
        } else {
            Log.e(TAG, "createAudioRecorder initialize fail !");
            mAudioRecord.release();
            mAudioRecord = null;
            ret = false;
        }


        return ret;
    }

    @Override
    public boolean startRecord() {
        boolean ret = false;
        Log.d(TAG, "startRecord enter");
        boolean started = isCaptureStarted();
        if (started) {
            Log.e(TAG, "startRecord Capture already started !");
            return false;
        }

        // When creation fails, mAudioRecord is null, the block below is skipped and false is
        // returned.
        ret = createAudioRecorder();

        if (mAudioRecord != null) {
            int state = mAudioRecord.getState();
            int recordingState = mAudioRecord.getRecordingState();
            Log.d(TAG, "startRecord: ,state:" + state + ",recordingState:" + recordingState);
            if (state == AudioRecord.STATE_INITIALIZED) {
                if (recordingState == AudioRecord.RECORDSTATE_RECORDING) {
                    Log.e(TAG, "startRecord RECORDING!");
                } else {
                    // mIsLoopExit must be false before start(), or the first continueRecord in run
                    // would see true and exit at once.
                    mIsCaptureStarted.set(true);
                    mAudioRecord.startRecording();
                    mIsLoopExit.set(false);
                    start();//start thread
                    ret = true;
                }
            }
        }
        Log.d(TAG, "startRecord exit ret:" + ret);
        return ret;
    }

    @Override
    public boolean stopRecord() {
        boolean ret = false;
        Log.d(TAG, "stopRecord enter");
        //first exit the loop
        mIsLoopExit.set(true);
        // Wakes the capture thread from sleep(5); the resulting InterruptedException breaks the
        // loop even if the flag check has already passed.
        interrupt();

        // The field is read once because the capture thread's release() may null it between a
        // check and the calls. Any IllegalStateException from stop() is logged and swallowed.
        AudioRecord audioRecord = mAudioRecord;
        if (audioRecord != null) {
            try{
                int recordingState = audioRecord.getRecordingState();
                if(recordingState == AudioRecord.RECORDSTATE_RECORDING){
                    audioRecord.stop();
                    Log.d(TAG, "stopRecord: mAudioRecord.stop() called successfully");
                }
            }catch(IllegalStateException e){
            // stop() throws when the AudioRecord is not properly initialized
            Log.w(TAG, "stopRecord: mAudioRecord.stop() IllegalStateException: "+e.getMessage());
            }
        }
        
        Log.d(TAG, "stopRecord exit");
        ret = true;

        return ret;
    }

    @Override
    public boolean release() {
        boolean ret = false;
        Log.d(TAG, "release enter");
        if (mAudioRecord != null) {
            int state = mAudioRecord.getState();
            int recordingState = mAudioRecord.getRecordingState();
            Log.d(TAG, "release: ,state:" + state + ",recordingState:" + recordingState);
            if (recordingState == AudioRecord.RECORDSTATE_RECORDING) {
                mAudioRecord.stop();
                Log.d(TAG, "release: ->stop,state:" + mAudioRecord.getState() + ",recordingState:" + mAudioRecord.getRecordingState());
            }
            mAudioRecord.release();
            mAudioRecord = null;
        }
        // Clearing this lets isCaptureStarted report false; run calls release on the capture
        // thread when it ends.
        mIsCaptureStarted.set(false);
        Log.d(TAG, "release exit");
        ret = true;
        return ret;
    }


    @Override
    public void run() {
        Log.d(TAG, "run enter");

        mSendQueue = new LinkedBlockingQueue<>(SEND_QUEUE_CAPACITY);
        startSendThread();

        int channelCount = getChannelCount();
        int samplingByteWidth = getAudioSamplingByteWidth();
        // Bytes per read: 512 samples × 2 channels × 2 bytes = 2048 with the defaults.
        int needReadSize = mNeedReadSamplesCount * channelCount * samplingByteWidth;
        while (continueRecord()) {
            doCaptureTask(needReadSize);
            try {
                // AudioRecord.read blocks until data arrives, so this short pause only spaces the
                // reads; an interrupt here ends the loop.
                sleep(5);
            } catch (InterruptedException e) {
                Log.e(TAG, "run doCaptureTask InterruptedException e:" + e);
                break;
            }
        }

        // The sender is stopped before release, and the interrupt plus clear() in stopSendThread
        // drop any frames still queued.
        stopSendThread();
        release();
        Log.d(TAG, "run exit");
    }

    private void startSendThread(){
        mSendThread = new Thread("AudioSendThread") {
            @Override
            public void run() {
                // Keeps running until capture stops and the queue drains; the 200 ms poll timeout
                // lets it recheck the flag when no frames arrive.
                while (!mIsLoopExit.get() || !mSendQueue.isEmpty()) {
                    try {
                        PcmFrame frame = mSendQueue.poll(200, TimeUnit.MILLISECONDS);
                        if (frame != null && mAudioFrameCapturedListener != null) {
                            mAudioFrameCapturedListener.onAudioFrameCaptured(
                                    frame.data, frame.size, frame.timestampMs);
                        }
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        };
        mSendThread.start();
    }

    private void stopSendThread(){
        if (mSendThread != null) {
            mSendThread.interrupt();
            try {
                mSendThread.join(1000);
            } catch (InterruptedException ignored) {
            }
            mSendThread = null;
        }
        if (mSendQueue != null) {
            mSendQueue.clear();
            mSendQueue = null;
        }
    }

    private void doCaptureTask(int needReadSize) {
        // A new array per read, so each queued frame owns its buffer and the listener may keep it
        // after the next read.
        byte[] samples = new byte[needReadSize];
        // Returns the byte count actually read, which can be less than needReadSize; the two error
        // codes below skip the frame.
        int readSize = mAudioRecord.read(samples, 0, samples.length);
        if (AudioRecord.ERROR_INVALID_OPERATION == readSize) {
            Log.e(TAG, "doCaptureTask Error ERROR_INVALID_OPERATION");
        } else if (AudioRecord.ERROR_BAD_VALUE == readSize) {
            Log.e(TAG, "doCaptureTask Error ERROR_BAD_VALUE");
        } else {
            processSamples(samples, readSize);
            PcmFrame frame = new PcmFrame(samples, readSize, SystemClock.uptimeMillis());
            // offer does not block. Only this thread adds to the queue, so after poll removes the
            // head, the second offer finds room.
            if (!mSendQueue.offer(frame)) {
                // Queue full: drop oldest, keep capture running
                mSendQueue.poll();
                mSendQueue.offer(frame);
            }
            if (mDebug)
                Log.d(TAG, "doCaptureTask ,needReadSize:" + needReadSize + ",mBufferSizeInBytes:" + mBufferSizeInBytes + ", OK Captured " + readSize + " bytes !");
        }
    }

    /**
     * Immutable hand-off from capture to sender; data can be longer than size, so consumers should
     * use size.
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
     * Keeps looping only while no stop was requested, the AudioRecord exists and is initialized,
     * and it is in RECORDSTATE_RECORDING, which ends after stopRecord calls stop().
     */
    private boolean continueRecord() {
        boolean ret = false;
        boolean exitLoop = mIsLoopExit.get();
        if (exitLoop) {
            ret = false;
            Log.d(TAG, "continueRecord: mIsLoopExit==true");
            return ret;
        }

        if (null == mAudioRecord) {
            ret = false;
            Log.e(TAG, "continueRecord: mAudioRecord==null");
            return ret;
        }

        if (AudioRecord.STATE_UNINITIALIZED == mAudioRecord.getState()) {
            ret = false;
            Log.e(TAG, "continueRecord: getState: STATE_UNINITIALIZED");
        } else if (AudioRecord.RECORDSTATE_RECORDING == mAudioRecord.getRecordingState()) {
            ret = true;
        }


        return ret;
    }


    // Bytes of 20 ms of audio for the given sample rate, channel config and capture format
    private int getMinAudioCaptureFrameSize(int simpleRateInHz, int channelConfig, int captureFormat) {
        int ret = 0;
        int bitsPerSample = 0;
        int channels = 1;
        switch (captureFormat) {
            case AudioFormat.ENCODING_PCM_8BIT:
                bitsPerSample = 8;
                break;
            default:
                bitsPerSample = 16;
                break;
        }
        switch (channelConfig) {
            case AudioFormat.CHANNEL_IN_STEREO:
                channels = 2;
                break;
        }
        // bitsPerSample / 8 is exact for 8 and 16; for example, 44100 × 2 × 0.02 × 2 = 3528 bytes
        // for 16-bit stereo.
        ret = (int) (simpleRateInHz * (bitsPerSample / 8) * 0.02f * channels);

        return ret;
    }

    private void processSamples(byte[] samples, int readSize){
        int bitWidth = getAudioSamplingByteWidth(); //byte
        switch(bitWidth){
            case 1:
                break;
            case 2:
                process16BitWidthSamples(samples, readSize);
                break;
        }
    }

    private void process16BitWidthSamples(byte[] samples, int readSize){
        ByteBuffer wrap = ByteBuffer.wrap(samples);
        wrap.order(ByteOrder.LITTLE_ENDIAN);
        int len = mMaxAmplitude.length;
        int sampleCount = readSize / 2;
        int[] maxAmplitude = new int[len];
        short amplitudeInit;
        int amplitude;
        if(mDebug){
            Log.d(TAG, "process16BitWidthSamples: ,sampleCount:"+sampleCount);
        }
        if((short)(-32768 & 0xffff) == Short.MIN_VALUE){
            if(mDebug){
                Log.d(TAG, "process16BitWidthSamples((short)(-32768 & 0xffff)) == Short.MIN_VALUE");
            }

        }
        // i counts samples; each pass of the inner loop reads one sample per channel
        for (int i = 0; i <= sampleCount - len; ) {
            // The outer test runs only while a whole frame of len samples remains, and i rises by
            // len per pass: 2048 stereo bytes give 1024 samples and 512 passes, and a trailing
            // partial frame is skipped.
            for (int j = 0; j < len; j++) {
                amplitudeInit = wrap.getShort();
                // Takes the absolute value via the unsigned form: -5 is 0xFFFB, and -0xFFFB &
                // 0xFFFF is 5. -32768 has no positive short, so it is clamped to 32767.
                if(amplitudeInit < 0){
                    amplitude = amplitudeInit & 0xffff;
                    if((short)amplitude == Short.MIN_VALUE){
                        amplitude = Short.MAX_VALUE;
                    }else {
                        amplitude = -amplitude & 0xffff;
                    }

                }else{
                    amplitude = amplitudeInit;
                }
                if(mDebug){
                    Log.d(TAG, "process16BitWidthSamples: ,i:"+i +",j:"+j+",amplitudeInit:"+amplitudeInit+":"+Integer.toHexString(amplitudeInit)+",amplitude:"+amplitude+":"+Integer.toHexString(amplitude)+",maxAmplitude[j]:"+maxAmplitude[j]);
                }

                if (maxAmplitude[j] < amplitude) {
                    maxAmplitude[j] = amplitude;
                }
                i++;
            }
        }
        // Peaks are copied only after the whole buffer is scanned, so readers see the latest
        // read's peaks rather than a running maximum.
        for(int i=0; i< len; i++){
            mMaxAmplitude[i] = maxAmplitude[i];
        }

    }


}
