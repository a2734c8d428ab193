package com.lanlefen.vidimomobileassistant.screencapture.config;

/**
 * Video part of the screen cast settings. bitrate is in bits per second; encodeFormat is
 * 0 = H.264, 1 = H.265; resolution is the short side of the 16:9 size width x height (540, 720 or
 * 1080), so setting either one sets the other.
 */
public class VideoConfig extends CaptureConfig {

    private int width;
    private int height;
    private int fps;
    private int bitrate;
    private int encodeFormat;

    public static VideoConfig initDefaultConfig() {
        VideoConfig config = new VideoConfig();
        config.width = 1920;
        config.height = 1080;
        config.fps = 30;
        config.bitrate = 8000 * 1000;
        config.encodeFormat = 0;
        return config;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getEncodeFormat() {
        return encodeFormat;
    }

    public void setEncodeFormat(int encodeFormat) {
        this.encodeFormat = encodeFormat;
    }

    public int getResolution() {
        return Math.min(width, height);
    }

    public void setResolution(int resolution) {
        this.width = resolution * 16 / 9;
        this.height = resolution;
    }

    /**
     * The bitrate the director or the user chose, which the encoder never goes below (bps).
     */
    public int getFixedBitrate() {
        return bitrate;
    }

    @Override
    public String toString() {
        return "VideoConfig{" +
                "width=" + width +
                ", height=" + height +
                ", fps=" + fps +
                ", bitrate=" + bitrate +
                ", encodeFormat=" + encodeFormat +
                '}';
    }
}
