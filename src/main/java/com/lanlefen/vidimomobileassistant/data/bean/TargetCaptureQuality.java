/*
 * Holds one fixed set of requested capture settings: lens facing, frame width and height, frame
 * rate and bitrate in kbps. Values are set once by the constructor and only read back through
 * getters. isEquals compares two settings field by field, and toString prints every field for
 * logging.
 */
package com.lanlefen.vidimomobileassistant.data.bean;

/**
 * description:封装设置的相机参数
 */
public class TargetCaptureQuality {
    /**
     * 设置摄像头方向
     */
    private int targetLensFacing;
    /**
     *    设置视频宽度
     */
    private int width;
    /**
     *     设置视频高度
     */
    private int height;
    /**
     *     设置帧率
     */
    private int fps;
    /**
     *     设置码率
     */
    private int bitrateInKbps;

    /**
     * No checks are made, so zero or negative sizes, rates and bitrates are stored as given.
     */
    public TargetCaptureQuality(int targetLensFacing, int width, int height, int fps, int bitrateInKbps){
        this.targetLensFacing = targetLensFacing;
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.bitrateInKbps = bitrateInKbps;
    }

    public int getTargetLensFacing(){
        return targetLensFacing;
    }

    public int getWidth(){
        return width;
    }

    public int getHeight(){
        return height;
    }

    public int getFps(){
        return fps;
    }

    public int getBitrateInKbps(){
        return bitrateInKbps;
    }

    /**
     * Compares all five fields by value, and a null argument yields false. Object.equals is not
     * overridden, so two instances that match here are still different keys in a HashMap or
     * HashSet.
     */
    public boolean isEquals(TargetCaptureQuality targetCaptureQuality){
        if (targetCaptureQuality == null) {
            return false;
        }
        return this.targetLensFacing == targetCaptureQuality.targetLensFacing
                && this.width == targetCaptureQuality.width
                && this.height == targetCaptureQuality.height
                && this.fps == targetCaptureQuality.fps
                && this.bitrateInKbps == targetCaptureQuality.bitrateInKbps;
    }


    @Override
    public String toString() {
        return "TargetCaptureQuality{" +
                "targetLensFacing=" + targetLensFacing +
                ", width=" + width +
                ", height=" + height +
                ", fps=" + fps +
                ", bitrateInKbps=" + bitrateInKbps +
                '}';
    }
}
