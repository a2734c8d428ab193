/*
 * Holds the state of one phone camera: capture settings, the camera list with the selected lens,
 * and recording status. Each part is updated from its own incoming message. Each update method
 * returns false on null or when the message id differs from this bean's id. On a match it copies
 * the fields and posts the message object itself, not this bean, on the default EventBus. The
 * nested types' isEqual methods compare float properties through floatEquals with a 0.0001
 * tolerance. Camera unique ids are built from a lens position, and parsed back into one, by the
 * two static helpers.
 */
package com.lanlefen.vidimomobileassistant.data.model.discovery;

import android.text.TextUtils;

import com.lanlefen.vidimomobileassistant.utils.SafeCastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 手机摄像机设置对象
 */
public class PhoneCameraSettingsBean {
    /**
     * No constant has the value 4, so a mode of 4 matches none of these names.
     */
    public static final int CONTROL_AWB_MODE_CUSTOME = 0;//手动模式
    public static final int CONTROL_AWB_MODE_AUTO = 1;//自动模式
    public static final int CONTROL_AWB_MODE_INCANDESCENT = 2;//炽热模式
    public static final int CONTROL_AWB_MODE_FLUORESCENT = 3;//荧光模式
    public static final int CONTROL_AWB_MODE_DAYLIGHT = 5;//日光模式
    public static final int CONTROL_AWB_MODE_CLOUDY_DAYLIGHT = 6;//多云模式

    /**
     * 开关类属性
     */
    public static class MobileCameraProperty1Info {
        public boolean support;//是否支持该属性
        public boolean enable;//开关状态

        /**
         * Returns false for null. Otherwise only support and enable are compared, with exact
         * boolean equality.
         */
        public boolean isEqual(MobileCameraProperty1Info other) {
            if (null == other) return false;

            if (support != other.support)
                return false;

            if (enable != other.enable)
                return false;

            return true;
        }
    }

    /**
     * 支持自动模式的数值属性
     * 浮点数比较，小于0.0001F 认为相等
     */
    public static class MobileCameraProperty2Info {
        public boolean support;//是否支持该属性
        public boolean continuousAuto;//是否自动模式
        public float minValue; //最小值
        public float maxValue; //最大值
        public float currentValue; //当前值
        public float stepValue; //步长
        public int stepPerSquare; //每格的步长数

        /**
         * Fields are compared in declaration order, with floats going through floatEquals. For
         * example, currentValue 1.00005 against 1.0 differs by 0.00005 and counts as equal, while
         * 1.0002 against 1.0 does not. continuousAuto and stepPerSquare must match exactly.
         */
        public boolean isEqual(MobileCameraProperty2Info other) {
            if (null == other) return false;

            if (support != other.support)
                return false;

            if (continuousAuto != other.continuousAuto)
                return false;

            if (!floatEquals(minValue, other.minValue))
                return false;

            if (!floatEquals(maxValue, other.maxValue))
                return false;

            if (!floatEquals(currentValue, other.currentValue))
                return false;

            if (!floatEquals(stepValue, other.stepValue))
                return false;

            if (stepPerSquare != other.stepPerSquare)
                return false;

            return true;
        }
    }

    /**
     * 只能手动调节的数值属性
     * 浮点数比较，小于0.0001F 认为相等
     */
    public static class MobileCameraProperty3Info {
        public boolean support;//是否支持该属性
        public float stepValue; //步长
        public float minValue; //最小值
        public float maxValue; //最大值
        public float currentValue; //当前值
        public int stepPerSquare; //每格的步长数

        /**
         * Same checks as MobileCameraProperty2Info without the continuous-auto flag. Floats use
         * the 0.0001 tolerance and stepPerSquare must match exactly.
         */
        public boolean isEqual(MobileCameraProperty3Info other) {
            if (null == other) return false;

            if (support != other.support)
                return false;

            if (!floatEquals(stepValue, other.stepValue))
                return false;

            if (!floatEquals(minValue, other.minValue))
                return false;

            if (!floatEquals(maxValue, other.maxValue))
                return false;

            if (!floatEquals(currentValue, other.currentValue))
                return false;

            if (stepPerSquare != other.stepPerSquare)
                return false;

            return true;
        }
    }

    /**
     * 白平衡信息
     * 浮点数比较，小于0.0001F 认为相等
     */
    public static class MobileCameraWhiteBalanceInfo {
        public boolean support;//是否支持该属性
        public int mode;//白平衡模式，取值见CONTROL_AWB_MODE_*
        public float minValue; //横轴最小值
        public float maxValue; //横轴最大值
        public float currentValue; //横轴当前值
        public float stepValue; //横轴步长
        public int stepPerSquare; //横轴每格步长数

        public boolean isEqual(MobileCameraWhiteBalanceInfo other) {
            if (null == other) return false;

            if (support != other.support)
                return false;

            // The mode is compared exactly, unlike the float range fields that follow.
            if (mode != other.mode)
                return false;

            if (!floatEquals(minValue, other.minValue))
                return false;

            if (!floatEquals(maxValue, other.maxValue))
                return false;

            if (!floatEquals(currentValue, other.currentValue))
                return false;

            if (!floatEquals(stepValue, other.stepValue))
                return false;

            if (stepPerSquare != other.stepPerSquare)
                return false;

            return true;
        }
    }

    /**
     * 手机摄像机捕捉设置信息
     */
    public static class MobileCameraCaptureSettingsInfo {
        public String id;
        public boolean micMute;
        public MobileCameraWhiteBalanceInfo whiteBalance;//白平衡
        public MobileCameraProperty1Info flashlight;//闪光灯
        public MobileCameraProperty1Info videoStabilization;//视频防抖
        public MobileCameraProperty2Info iso;//ISO
        public MobileCameraProperty2Info focusLens;//焦距
        public MobileCameraProperty3Info exposureTargetBias;//曝光补偿

        /**
         * Each nested isEqual is called on this object's field, so all six nested fields here must
         * be non-null or a NullPointerException is thrown. A null field on the other side just
         * yields false. TextUtils.equals treats two null ids as equal.
         */
        public boolean isEqual(MobileCameraCaptureSettingsInfo other) {
            if (null == other) return false;

            if (!TextUtils.equals(id, other.id))
                return false;

            if (micMute != other.micMute)
                return false;

            if (!whiteBalance.isEqual(other.whiteBalance))
                return false;

            if (!flashlight.isEqual(other.flashlight))
                return false;

            if (!videoStabilization.isEqual(other.videoStabilization))
                return false;

            if (!iso.isEqual(other.iso))
                return false;

            if (!focusLens.isEqual(other.focusLens))
                return false;

            if (!exposureTargetBias.isEqual(other.exposureTargetBias))
                return false;

            return true;
        }
    }

    /**
     * 相机设备信息
     */
    public static class CameraDeviceInfo {
        public String uniqueId;
        public String name;//摄像机名称
        public int position;//设备相对于屏幕的位置

        /**
         * Factory that fills all three fields in one call.
         */
        public static CameraDeviceInfo build(String uniqueId, String name, int position) {
            CameraDeviceInfo cameraDeviceInfo = new CameraDeviceInfo();
            cameraDeviceInfo.uniqueId = uniqueId;
            cameraDeviceInfo.name = name;
            cameraDeviceInfo.position = position;
            return cameraDeviceInfo;
        }

        @Override
        public String toString() {
            return "CameraDeviceInfo{" +
                    "uniqueId='" + uniqueId + '\'' +
                    ", name=" + name +
                    ", position=" + position +
                    '}';
        }
    }

    /**
     * 摄像机设备设置信息
     */
    public static class CameraDeviceConfig {
        public String id;
        /**
         * Unique id of the selected camera, in the same form as CameraDeviceInfo.uniqueId.
         */
        public String current;//唯一id
        public List<CameraDeviceInfo> cameraList;

        @Override
        public String toString() {
            return "CameraDeviceConfig{" +
                    "id='" + id + '\'' +
                    ", current=" + current +
                    ", cameraList=" + cameraList +
                    '}';
        }
    }

    /**
     * 摄像机设备录制状态信息
     */
    public static class RecordStatus {
        public String id;
        public boolean isRecording;
        public long duration;
        public int lastErrorCode;

        @Override
        public String toString() {
            return "RecordStatus{" +
                    "id='" + id + '\'' +
                    ", isRecording=" + isRecording +
                    ", duration=" + duration +
                    ", lastErrorCode=" + lastErrorCode +
                    '}';
        }

        /**
         * Only id and isRecording decide equality, so two statuses that differ only in duration or
         * lastErrorCode are equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            RecordStatus that = (RecordStatus) o;
            if (!TextUtils.equals(that.id, id)) return false;
            return that.isRecording == isRecording;
        }

        /**
         * Factory that fills all four fields in one call.
         */
        public static RecordStatus build(String id, boolean isRecording, long duration, int lastErrorCode) {
            RecordStatus recordStatus = new RecordStatus();
            recordStatus.id = id;
            recordStatus.isRecording = isRecording;
            recordStatus.duration = duration;
            recordStatus.lastErrorCode = lastErrorCode;
            return recordStatus;
        }
    }

    /**
     * Appends the position to a fixed prefix that ends in a colon. For example, position 1 gives
     * the prefix followed by "1". getCameraSelectorFromUniqueId reverses this.
     */
    public static String generalCameraUniqueId(int position) {
        return "com.lanlefen.director.assistant.camera-lens:" + position;
    }

    public static int getCameraSelectorFromUniqueId(String uniqueId) {
        // Removes every occurrence of the prefix, then parses what remains, passing -1 as the
        // default to SafeCastUtils.parseInt. A null uniqueId throws a NullPointerException at
        // replace.
        uniqueId = uniqueId.replace("com.lanlefen.director.assistant.camera-lens:", "");
        return SafeCastUtils.parseInt(uniqueId, -1);
    }

    /**
     * Tolerance shared by all isEqual float comparisons.
     */
    private static final float EPSILON = 0.0001F;

    private static boolean floatEquals(float value, float other) {
        // The comparison is strict, and NaN fails it, so NaN never equals anything, not even NaN.
        return Math.abs(value - other) < EPSILON;
    }

    /**
     * Key that every update method matches against the incoming message's id before applying it.
     */
    public String id;
    public boolean micMute;
    public MobileCameraWhiteBalanceInfo whiteBalance;//白平衡
    public MobileCameraProperty1Info flashlight;//闪光灯
    public MobileCameraProperty1Info videoStabilization;//视频防抖
    public MobileCameraProperty2Info iso;//ISO
    public MobileCameraProperty2Info focusLens;//焦距
    public MobileCameraProperty3Info exposureTargetBias;//曝光补偿
    public String currentDevice;//当前摄像机unique id
    public List<CameraDeviceInfo> cameraList;//摄像机list
    public boolean isRecording;//是否正在录制
    public long duration;//录制时长
    public int lastErrorCode;//录制失败的错误码

    /**
     * Stores the message's list object itself, so later changes to that list show up here too.
     * Every accepted config is posted, even when it repeats the stored values.
     */
    public boolean updateDeviceConfig(CameraDeviceConfig deviceConfig) {
        if (deviceConfig == null) {
            return false;
        }

        if (!TextUtils.equals(deviceConfig.id, id)) {
            return false;
        }

        currentDevice = deviceConfig.current;
        cameraList = deviceConfig.cameraList;

        EventBus.getDefault().post(deviceConfig);

        return true;
    }

    public boolean updateCaptureSettings(MobileCameraCaptureSettingsInfo captureSettingsInfo) {
        if (captureSettingsInfo == null) {
            return false;
        }

        if (!TextUtils.equals(captureSettingsInfo.id, id)) {
            return false;
        }

        // Copies the nested objects by reference. The id is not copied because it already matched.
        micMute = captureSettingsInfo.micMute;
        whiteBalance = captureSettingsInfo.whiteBalance;
        flashlight = captureSettingsInfo.flashlight;
        videoStabilization = captureSettingsInfo.videoStabilization;
        iso = captureSettingsInfo.iso;
        focusLens = captureSettingsInfo.focusLens;
        exposureTargetBias = captureSettingsInfo.exposureTargetBias;

        // Posted on every accepted message, whether or not any setting changed.
        EventBus.getDefault().post(captureSettingsInfo);

        return true;
    }


    public boolean updateRecordStatus(RecordStatus status) {
        if (status == null) {
            return false;
        }

        if (!TextUtils.equals(status.id, id)) {
            return false;
        }

        // The flag is computed before isRecording is overwritten, so only start and stop
        // transitions are posted. For example, with stored false and incoming true the status is
        // posted. A later incoming true with a longer duration updates duration silently.
        boolean notify = isRecording != status.isRecording;
        isRecording = status.isRecording;
        duration = status.duration;
        lastErrorCode = status.lastErrorCode;

        if (notify) {
            EventBus.getDefault().post(status);
        }

        return true;
    }
}
