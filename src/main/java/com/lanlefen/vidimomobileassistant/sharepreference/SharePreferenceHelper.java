/*
 * Holds only string constants that name stored settings: display toggles, an identifier, the
 * orientation lock, preview audio and scene, a cast configuration and test connection inputs.
 * Stored entries are found by the string value, so changing a value, rather than a constant name,
 * makes data saved under the old key unreachable.
 */
package com.lanlefen.vidimomobileassistant.sharepreference;

public class SharePreferenceHelper {

    // 是否显示 PTZ
    public final static String KEY_SHOW_PTZ = "key_ptz";
    // 是否显示 分辨率质量
    public final static String KEY_SHOW_RESOLUTION_QUALITY = "key_resolution";
    // 是否显示 TALLY
    public final static String KEY_SHOW_TALLY = "key_tally";
    // 是否显示 性能
    public final static String KEY_SHOW_PERFORMANCE = "key_performance";
    // 是否显示 音频
    public final static String KEY_SHOW_VOLUME_METER = "key_audio";
    // 是否显示 原相机名称
    public final static String KEY_SHOW_CAMERA_NAME = "key_camera_name";
    // 是否显示 相机信息
    public final static String KEY_SHOW_CAMERA_INFO = "key_camera_info";

    public final static String KEY_UUID = "key_uuid";

    public final static String KEY_SCREEN_ORIENTATION_LOCKED = "screen_orientation_locked";

    public final static String KEY_PREVIEW_VOLUME_MUTE = "key_preview_volume_mute";
    public final static String KEY_PREVIEW_SCENE = "key_preview_scene";

    public final static String KEY_SCREEN_CAST_CONFIG = "screen_cast_config";

    //仿制测试 输入测试ip和port
    public final static String KEY_INPUT_TEST_IP="key_input_test_ip";
    /**
     * Kept apart from KEY_INPUT_TEST_IP so the preview address can be stored separately from the
     * main test address.
     */
    public final static String KEY_INPUT_TEST_PREVIEW_IP="key_input_test_preview_ip";
    public final static String KEY_INPUT_TEST_PORT="key_input_test_port";


}
