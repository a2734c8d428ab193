/*
 * Declares the recorder lifecycle (init, start, stop, release, deInit) and the default capture
 * settings: microphone, 44100 Hz, stereo, 16-bit PCM.
 */
package com.lanlefen.vidimomobileassistant.audio;

import android.media.AudioFormat;
import android.media.MediaRecorder;

public interface Recorder {

    public final static int DEFAULT_AUDIO_SOURCE = MediaRecorder.AudioSource.MIC;//定义音频采样来源
    public final static int DEFAULT_AUDIO_SAMPLE_RATE = 44100; //定义采样率
    public final static int DEFAULT_AUDIO_CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_STEREO;//定义声道，双声道
    public final static int DEFAULT_AUDIO_CAPTURE_FORMAT = AudioFormat.ENCODING_PCM_16BIT;//量化位数16bit
    /**
     * Counts samples per channel: the wrapper multiplies by channels and byte width, so the
     * defaults read 512 × 2 × 2 = 2048 bytes per call.
     */
    final static int READ_SAMPLES_COUNT_ONCE = 512; //每次read获取512个Samples数据

    final static String outputFormat = null;



    boolean init();

    boolean init(int audioSource, int sampleRateInHz, int audioCaptureFormat, int channelConfig);

    boolean isCaptureStarted();



    boolean startRecord();

    boolean stopRecord();

    boolean release();

    boolean deInit();

    long getDuration();




}
