/*
 * Holds fixed audio encoder settings and turns them into a MediaFormat through toFormat. The
 * fields are package-private, so encoders in the same package read them directly.
 */
package com.lanlefen.vidimomobileassistant.record;

import android.media.MediaFormat;

/**
 * Parameters of an audio encoder. A null codecName lets the encoder pick a codec by MIME type.
 */
public class AudioEncodeConfig {
    final String codecName;
    final String mimeType;
    final int bitRate;
    final int sampleRate;
    final int channelCount;
    final int profile;

    public AudioEncodeConfig(String codecName, String mimeType, int bitRate, int sampleRate,
                             int channelCount, int profile) {
        this.codecName = codecName;
        this.mimeType = mimeType;
        this.bitRate = bitRate;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.profile = profile;
    }

    /**
     * Builds the base format from MIME type, sample rate and channel count, then adds profile and
     * bit rate, which is in bits per second: 96 kbps from StreamRecordClient arrives as 96000.
     */
    MediaFormat toFormat() {
        MediaFormat format = MediaFormat.createAudioFormat(mimeType, sampleRate, channelCount);
        // The profile is written under the AAC profile key whatever the MIME type is.
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, profile);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        return format;
    }

    @Override
    public String toString() {
        return "AudioEncodeConfig{" +
                "codecName='" + codecName + '\'' +
                ", mimeType='" + mimeType + '\'' +
                ", bitRate=" + bitRate +
                ", sampleRate=" + sampleRate +
                ", channelCount=" + channelCount +
                ", profile=" + profile +
                '}';
    }
}
