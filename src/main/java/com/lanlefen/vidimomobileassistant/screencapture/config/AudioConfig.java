/*
 * Holds one audio bitrate value. The factory starts it at 128, while a plain new AudioConfig
 * leaves it at 0 until setBitrate is called.
 */
package com.lanlefen.vidimomobileassistant.screencapture.config;

/**
 * Audio part of the screen cast settings; bitrate is in kbps.
 */
public class AudioConfig extends CaptureConfig {

    private int bitrate;

    public static AudioConfig initDefaultConfig() {
        AudioConfig config = new AudioConfig();
        config.bitrate = 128;
        return config;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    @Override
    public String toString() {
        return "AudioConfig{bitrate=" + bitrate + '}';
    }
}
