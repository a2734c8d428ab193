/*
 * Holds phone camera settings: lens, torch, zoom, focus, exposure, white balance, stabilization
 * and ISO. Gson maps these to and from JSON under the @SerializedName keys, and Java serialization
 * can also store them. Because the class has an implicit no-argument constructor, fields missing
 * from the input keep their declared defaults, such as zoom 1.0 with every automatic mode off.
 * copy transfers only a subset of the settings onto an existing instance, while clone duplicates
 * them all.
 */
package com.lanlefen.vidimomobileassistant.data.model.camera;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CameraConfig implements Cloneable, Serializable {
    /**
     * Fixed, so that serialized instances can still be read after the class changes. Changing this
     * value makes previously serialized data unreadable.
     */
    private static final long serialVersionUID = -8530594678025371410L;

    /**
     * 摄像头方向
     */
    @SerializedName("lensFacing")
    private int lensFacing = 1;
    /**
     * 手电筒
     */
    @SerializedName("enableTorch")
    private int enableTorch = 0;
    /**
     * 数码变焦
     */
    @SerializedName("zoomRatio")
    private float zoomRatio = 1.0f;
    /**
     * 自动对焦
     */
    @SerializedName("isAutoFocus")
    private boolean isAutoFocus = false;
    /**
     * 手动对焦时，对焦距离
     */
    @SerializedName("focusDistance")
    private float focusDistance;
    /**
     * 自动曝光
     */
    @SerializedName("isAutoExpose")
    private boolean isAutoExpose = false;
    /**
     * 曝光补偿
     */
    @SerializedName("exposureCompensation")
    private float exposureCompensation = 0;
    /**
     * 自动白平衡
     */
    @SerializedName("isAutoWB")
    private boolean isAutoWB = false;
    /**
     * 白平衡模式
     */
    @SerializedName("wbMode")
    private int wbMode;
    /**
     * 白平衡值
     */
    @SerializedName("wbTemperature")
    private int wbTemperature;
    /**
     * 视频稳定模式
     */
    @SerializedName("isStabilization")
    private boolean isStabilization = false;
    /**
     * ISO自动
     */
    @SerializedName("isAutoISO")
    private boolean isAutoISO = false;
    /**
     * ISO值
     */
    @SerializedName("isoValue")
    private int isoValue;

    public int getLensFacing() {
        return lensFacing;
    }

    public void setLensFacing(int lensFacing) {
        this.lensFacing = lensFacing;
    }

    public int getEnableTorch() {
        return enableTorch;
    }

    public void setEnableTorch(int enableTorch) {
        this.enableTorch = enableTorch;
    }

    public float getZoomRatio() {
        return zoomRatio;
    }

    /**
     * Stored without any range check.
     */
    public void setZoomRatio(float zoomRatio) {
        this.zoomRatio = zoomRatio;
    }

    /**
     * Copies only lens facing, torch and zoom. Focus, exposure, white balance, stabilization and
     * ISO keep this object's current values. A null config returns false and changes nothing.
     */
    public boolean copy(CameraConfig config) {
        if (config == null) {
            return false;
        }

        setLensFacing(config.getLensFacing());
        setEnableTorch(config.getEnableTorch());
        setZoomRatio(config.getZoomRatio());
        return true;
    }

    public boolean isAutoFocus() {
        return isAutoFocus;
    }

    public void setAutoFocus(boolean autoFocus) {
        isAutoFocus = autoFocus;
    }

    public float getFocusDistance() {
        return focusDistance;
    }

    public void setFocusDistance(float focusDistance) {
        this.focusDistance = focusDistance;
    }

    public boolean isAutoExpose() {
        return isAutoExpose;
    }

    public void setAutoExpose(boolean autoExpose) {
        isAutoExpose = autoExpose;
    }

    public float getExposureCompensation() {
        return exposureCompensation;
    }

    public void setExposureCompensation(float exposureCompensation) {
        this.exposureCompensation = exposureCompensation;
    }

    public boolean isAutoWB() {
        return isAutoWB;
    }

    public void setAutoWB(boolean autoWB) {
        isAutoWB = autoWB;
    }

    public int getWbMode() {
        return wbMode;
    }

    public void setWbMode(int wbMode) {
        this.wbMode = wbMode;
    }

    public int getWbTemperature() {
        return wbTemperature;
    }

    public void setWbTemperature(int wbTemperature) {
        this.wbTemperature = wbTemperature;
    }

    public boolean isStabilization() {
        return isStabilization;
    }

    public void setStabilization(boolean stabilization) {
        isStabilization = stabilization;
    }

    public boolean isAutoISO() {
        return isAutoISO;
    }

    public void setAutoISO(boolean autoISO) {
        isAutoISO = autoISO;
    }

    public int getIsoValue() {
        return isoValue;
    }

    public void setIsoValue(int isoValue) {
        this.isoValue = isoValue;
    }

    /**
     * Relies on Object.clone's field-by-field copy. Every field is a primitive, so the copy shares
     * no state with the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Prints only lens facing, torch and zoom, the same three fields that copy transfers. Focus,
     * exposure, white balance, stabilization and ISO settings do not appear in logs.
     */
    @Override
    public String toString() {
        return "CameraConfig{" +
                "lensFacing=" + lensFacing +
                ", enableTorch=" + enableTorch +
                ", zoomRatio=" + zoomRatio +
                '}';
    }
}
