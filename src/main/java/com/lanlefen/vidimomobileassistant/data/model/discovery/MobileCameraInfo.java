/*
 * Describes one mobile camera: on top of the inherited base fields it keeps the camera's current
 * status, mic-mute state and encoding quality as separate objects, and it gathers the integer
 * result and command codes of the camera protocol. Notify and response codes exist twice, as enums
 * whose getValue adds a fixed base to the ordinal and as plain int constants with the same
 * numbers. clone gives a copy that shares none of the three nested state objects with the
 * original.
 */
package com.lanlefen.vidimomobileassistant.data.model.discovery;

public class MobileCameraInfo extends BaseMobileCameraInfo implements Cloneable {

    protected int quality;
    protected MobileCameraStatus mobileCameraStatus;
    protected MobileCameraMicMute mobileCameraMicMute;
    protected MobileCameraQuality mobileCameraQuality;

    //与errno相同
    public static final int SUCCESS = 0;
    public static final int FAILURE = 1;
    public static final int ERRNO_TIMEOUT = 2;
    public static final int LOGIN_TIME_OUT = 2;
    public static final int LOGIN_SUCCESS = 2000;//登录成功
    public static final int LOGIN_FAILURE = 2012;//登录失败（认证失败）
    public static final int LOGIN_DEVICE_MISMATCH = 2013;

    /**
     * Display modes form the closed range DISPLAY_MODE_MIN to DISPLAY_MODE_MAX, 0 to 5; a mode
     * added after PREVIEW must also move DISPLAY_MODE_MAX so the range still covers it.
     */
    public static final int DISPLAY_MODE_MIN = 0;
    public static final int DISPLAY_MODE_COPY_MAIN_SCREEN = DISPLAY_MODE_MIN;
    public static final int DISPLAY_MODE_CLEAN_PROGRAM = 1;
    public static final int DISPLAY_MODE_LOOP_HDMI1 = 2;
    public static final int DISPLAY_MODE_LOOP_HDMI2 = 3;
    public static final int DISPLAY_MODE_MULTIVIEW = 4;
    public static final int DISPLAY_MODE_PREVIEW = 5;
    public static final int DISPLAY_MODE_MAX = DISPLAY_MODE_PREVIEW;

    /**
     * Ordinals line up with the int codes above, SUCCESS 0, FAILURE 1, ERRNO_TIMEOUT 2, so an
     * ordinal can stand for the code only while this order is kept.
     */
    public enum MobileCameraCodeType {
        SUCCESS,
        FAILURE,
        ERRNO_TIMEOUT,
    }

    /**
     * Wire value is ordinal plus 1000, so MOBILE_CAMERA_CMD_TYPE_FIRST takes 1000 and the rest run
     * 1001 to 1020, matching NotifyCmd one for one; inserting or reordering a constant shifts
     * every later value and breaks that match.
     */
    public enum MobileCameraNotifyCmdType {
        MOBILE_CAMERA_CMD_TYPE_FIRST,
        MOBILE_CAMERA_SERVER_UPDATE_STATUS,
        MOBILE_CAMERA_SERVER_UPDATE_QUALITY,
        MOBILE_CAMERA_SERVER_FORCE_KEY_FRAME,
        MOBILE_CAMERA_SERVER_UPDATE_INFO,
        MOBILE_CAMERA_SERVER_DISCONNECT,
        MOBILE_CAMERA_SERVER_MIC_MUTE,
        MOBILE_CAMERA_SERVER_ZOOM_CONTROL,
        MOBILE_CAMERA_SERVER_FOCUS_CONTROL,
        ASSISTANT_UTILITY_AUTH_CHANGED,
        MOBILE_CAMERA_SERVER_ZOOM_EXACT,
        MOBILE_CAMERA_SERVER_RECORD_CONTROL,
        MOBILE_CAMERA_SERVER_VIDEO_DEVICE_CONTROL,
        MOBILE_CAMERA_SERVER_VIDEO_DEVICE_CONTROL_WHITE_BALANCE,
        MOBILE_CAMERA_SERVER_VIDEO_DEVICE_CONTROL_ISO,
        MOBILE_CAMERA_SERVER_VIDEO_DEVICE_CONTROL_FOCUS_LENS,//镜头Focus
        MOBILE_CAMERA_SERVER_VIDEO_DEVICE_CONTROL_EXPOSURE_TARGET_BIAS,//曝光
        MOBILE_CAMERA_SERVER_VIDEO_DEVICE_CONTROL_VIDEO_STABILIZATION,//开启,关闭防抖
        MOBILE_CAMERA_SERVER_VIDEO_DEVICE_CONTROL_FLASHLIGHT,
        MOBILE_CAMERA_SERVER_UPDATE_LATENCY,
        MOBILE_CAMERA_SERVER_NAME_CHANGED;

        public static final int BASE_ORDINAL = 1000;

        public int getValue() {
            return this.ordinal() + BASE_ORDINAL;
        }
    }

    /**
     * These three ints equal getValue() of the same-named MobileCameraResponseCmdType constants,
     * ordinals 6 to 8 plus 1100.
     */
    public static final int MOBILE_CAMERA_CLIENT_REQUEST_SET_RECORD_STATUS_REQUEST = 1106;
    public static final int MOBILE_CAMERA_CLIENT_REQUEST_SET_VIDEO_DEVICE_CONFIG_REQUEST = 1107;
    public static final int MOBILE_CAMERA_CLIENT_REQUEST_SET_VIDEO_DEVICE_SETTINGS_REQUEST = 1108;
    public enum MobileCameraResponseCmdType {
        MOBILE_CAMERA_CMD_CLIENT_BEGIN,
        MOBILE_CAMERA_CLIENT_REQUEST_STATUS,
        MOBILE_CAMERA_CLIENT_REQUEST_SET_MIC_MUTE,
        MOBILE_CAMERA_CLIENT_REQUEST_SET_CAMERA_ZOOM_RATIO,
        MOBILE_CAMERA_CLIENT_REQUEST_SET_BATTERY_STATE,
        /**
         * Holds ordinal 5, value 1105, though not last; removing it would move the three constants
         * below from 1106-1108 to 1105-1107.
         */
        MOBILE_CAMERA_CMD_TYPE_LAST,
        MOBILE_CAMERA_CLIENT_REQUEST_SET_RECORD_STATUS,
        MOBILE_CAMERA_CLIENT_REQUEST_SET_VIDEO_DEVICE_CONFIG,
        MOBILE_CAMERA_CLIENT_REQUEST_SET_VIDEO_DEVICE_SETTINGS;
        public static final int BASE_ORDINAL = 1100;

        public int getValue() {
            return this.ordinal() + BASE_ORDINAL;
        }
    }

    /**
     * Codes in the 1200 block, apart from the enum-derived 1000 and 1100 ranges; the 1300 and 1400
     * blocks follow in the next two interfaces.
     */
    public interface ExtendedScreen {
        int U2D_MOBILE_CAMERA_CLIENT_REQUEST_TOUCH_SCREEN_ACTION = 1200;
        int U2D_MOBILE_CAMERA_CLIENT_REQUEST_SET_UVC_MODE = 1201;
        int U2D_MOBILE_CAMERA_CLIENT_REQUEST_EXTERNAL_SCREEN_STATUS = 1202;
        int U2D_MOBILE_CAMERA_CLIENT_REQUEST_PHONE_CAMERA_LIST = 1203;
    }

    public interface ExtendedScreenRecv {
        int JRC_MOBILE_CAMERA_SERVER_CURRENT_SHOW_CHANGED = 1300;
        int JRC_MOBILE_CAMERA_SERVER_UVC_MODE_CHANGED = 1301;
        int JRC_MOBILE_CAMERA_SERVER_PHONE_CAMERA_LIST_CHANGED = 1302;
        int JRC_MOBILE_CAMERA_SERVER_UVC_ANGLE_CHANGED = 1303;
    }

    public interface TcpClientRecv {
        int JRC_MOBILE_LOW_POWER = 1401;
    }

    /**
     * Same numbers as MobileCameraNotifyCmdType.getValue(), but as compile-time constants, which
     * switch case labels accept and a method result is not; a change on one side has to be made on
     * both.
     */
    public interface NotifyCmd {
        int MOBILE_CAMERA_SERVER_UPDATE_STATUS = 1001;
        int MOBILE_CAMERA_SERVER_UPDATE_QUALITY = 1002;
        int MOBILE_CAMERA_SERVER_FORCE_KEY_FRAME = 1003;
        int MOBILE_CAMERA_SERVER_UPDATE_INFO = 1004;
        int MOBILE_CAMERA_SERVER_DISCONNECT = 1005;
        int MOBILE_CAMERA_SERVER_MIC_MUTE = 1006;
        int MOBILE_CAMERA_SERVER_ZOOM_CONTROL = 1007;
        int MOBILE_CAMERA_SERVER_FOCUS_CONTROL = 1008;
        int ASSISTANT_UTILITY_AUTH_CHANGED = 1009;
        int MOBILE_CAMERA_SERVER_ZOOM_EXACT = 1010;
        int MOBILE_CAMERA_SERVER_RECORD_CONTROL = 1011;
        int MOBILE_CAMERA_SERVER_VIDEO_DEVICE_CONTROL = 1012;
        int MOBILE_CAMERA_SERVER_VIDEO_DEVICE_CONTROL_WHITE_BALANCE = 1013;
        int MOBILE_CAMERA_SERVER_VIDEO_DEVICE_CONTROL_ISO = 1014;
        int MOBILE_CAMERA_SERVER_VIDEO_DEVICE_CONTROL_FOCUS_LENS = 1015;//镜头Focus
        int MOBILE_CAMERA_SERVER_VIDEO_DEVICE_CONTROL_EXPOSURE_TARGET_BIAS = 1016;//曝光
        int MOBILE_CAMERA_SERVER_VIDEO_DEVICE_CONTROL_VIDEO_STABILIZATION = 1017;//开启,关闭防抖
        int MOBILE_CAMERA_SERVER_VIDEO_DEVICE_CONTROL_FLASHLIGHT = 1018;
        int MOBILE_CAMERA_SERVER_UPDATE_LATENCY=1019;
        int MOBILE_CAMERA_SERVER_NAME_CHANGED=1020;
    }

    public MobileCameraStatus getMobileCameraStatus() {
        return mobileCameraStatus;
    }

    /**
     * Stores the reference as given, so caller and this object share one status object; clone is
     * what produces separate copies.
     */
    public void setMobileCameraStatus(MobileCameraStatus status) {
        mobileCameraStatus = status;
    }

    public MobileCameraMicMute getMobileCameraMicMute() {
        return mobileCameraMicMute;
    }

    public void setMobileCameraMicMute(MobileCameraMicMute mute) {
        mobileCameraMicMute = mute;
    }

    public MobileCameraQuality getMobileCameraQuality() {
        return mobileCameraQuality;
    }

    public void setMobileCameraQuality(MobileCameraQuality quality) {
        this.mobileCameraQuality = quality;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies every field shallowly, inherited ones included; the next three lines
        // swap in clones of the nested state objects so changes on the copy do not reach the
        // original. All three must be non-null here, as clone is called on each.
        MobileCameraInfo newObj = (MobileCameraInfo) super.clone();
        newObj.mobileCameraStatus = (MobileCameraStatus) mobileCameraStatus.clone();
        newObj.mobileCameraMicMute = (MobileCameraMicMute) mobileCameraMicMute.clone();
        newObj.mobileCameraQuality = (MobileCameraQuality) mobileCameraQuality.clone();
        return newObj;
    }

    @Override
    public String toString() {
        // id, name and latency are inherited fields; the nested objects print through their own
        // toString.
        return "MobileCameraInfo{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", quality=" + quality +
                ", latency=" + latency +
                ", mobileCameraStatus=" + mobileCameraStatus +
                ", mobileCameraMicMute=" + mobileCameraMicMute +
                ", mobileCameraQuality=" + mobileCameraQuality +
                '}';
    }
}
