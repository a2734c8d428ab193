/*
 * Pairs one video and one audio settings object into a single Serializable value.
 * initDefaultConfig fills both parts from their own factories, but the no-argument constructor
 * leaves both null, so readers of getVideoConfig and getAudioConfig must handle null unless the
 * object came from the factory.
 */
package com.lanlefen.vidimomobileassistant.screencapture.config;

import java.io.Serializable;

/**
 * Screen cast settings, stored as JSON under the preference key "screen_cast_config". Either part
 * may be null after parsing an older entry.
 */
public class ScreenCaptureConfig implements Serializable {

    /**
     * The setters store the passed objects themselves, not copies, so later edits to a part show
     * through this object.
     */
    private VideoConfig videoConfig;
    private AudioConfig audioConfig;

    public static ScreenCaptureConfig initDefaultConfig() {
        ScreenCaptureConfig config = new ScreenCaptureConfig();
        config.videoConfig = VideoConfig.initDefaultConfig();
        config.audioConfig = AudioConfig.initDefaultConfig();
        return config;
    }

    public VideoConfig getVideoConfig() {
        return videoConfig;
    }

    public void setVideoConfig(VideoConfig videoConfig) {
        this.videoConfig = videoConfig;
    }

    public AudioConfig getAudioConfig() {
        return audioConfig;
    }

    public void setAudioConfig(AudioConfig audioConfig) {
        this.audioConfig = audioConfig;
    }

    @Override
    public String toString() {
        // A null part prints as the text null here, because string concatenation turns null into
        // that text.
        return "ScreenCaptureConfig{" +
                "videoConfig=" + videoConfig +
                ", audioConfig=" + audioConfig +
                '}';
    }
}
