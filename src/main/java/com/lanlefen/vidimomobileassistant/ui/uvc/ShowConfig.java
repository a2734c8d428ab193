/*
 * Integer codes and limits shared by the show configuration: layer source types, transitions,
 * encoding, audio routing IDs, display modes and playback policies. The static checks test
 * inclusive ranges of layer-source codes. findResourceBySourceType uses them to pick a menu
 * drawable. The layer-source ranges are laid out back to back, so any code 0..66 falls into at
 * most one of them. Only static members appear, so every helper can be called without an instance.
 */
package com.lanlefen.vidimomobileassistant.ui.uvc;

import com.lanlefen.director.assistant.R;

public class ShowConfig implements Cloneable {

    // Max dynamic source count in scene for single type(Replay/NDI/RTSP/RTMP/SRT, phone camera, private gfx)
    public static final int MAX_REPLAY_SOURCE_COUNT_IN_SCENE = 2;
    public static final int MAX_PRIVATE_GFX_COUNT_IN_SCENE = 4;
    public static final int MAX_DYNAMIC_SOURCE_CATEGORY_IN_SCENE = 4;
    public static final int MAX_DYNAMIC_APP_SOURCE_CATEGORY_IN_SCENE = 1;
    public static final int MAX_DYNAMIC_HTML_SOURCE_CATEGORY_IN_SCENE = 1;
    public static final int MAX_RUNNING_APP_COUNT = 3;
    public static final int RUNNING_APP_VIRTUAL_DISPLAY_COUNT = 3;

    /**
     * Both sentinels are -1, below LAYER_SOURCE_TYPE_MIN (0), so they never collide with a real
     * scene index or layer-source code.
     */
    public static final int INVALID_SCENE_INDEX = -1;
    public static final int INVALID_LAYER_SOURCE_TYPE = -1;
    public static final int LAYER_SOURCE_TYPE_MIN = 0;
    /**
     * Each stream protocol owns a block of ten inclusive codes: SRT 10..19, RTMP 20..29, then
     * mobile cameras 30..39. They start right after the basic layer types, which use 0..9.
     */
    public static final int LAYER_SOURCE_TYPE_STREAM_SRT_BEGIN = 10;
    public static final int LAYER_SOURCE_TYPE_STREAM_SRT_MAX = 19;
    public static final int LAYER_SOURCE_TYPE_STREAM_RTMP_BEGIN = 20;
    public static final int LAYER_SOURCE_TYPE_STREAM_RTMP_MAX = 29;

    public static final int LAYER_SOURCE_TYPE_MOBILE_CAMERA_MIN = 30;
    public static final int LAYER_SOURCE_TYPE_MOBILE_CAMERA_MAX = 39;

    /**
     * Both limits are 10, the width of the mobile-camera range 30..39 and of the NDI range 42..51,
     * so each allowed source can have its own code.
     */
    public static final int MAX_MOBILE_CAMERA_SOURCE_COUNT_IN_SHOW = 10;
    public static final int MAX_NDI_SOURCE_COUNT_IN_SHOW = 10;

    /**
     * NDI 42..51 starts after GFX_CANVAS (40) and COLOR (41). REPLAY is 52 and CEF is 54, and RTSP
     * 55..64 follows.
     */
    public static final int LAYER_SOURCE_TYPE_STREAM_NDI_MIN = 42;
    public static final int LAYER_SOURCE_TYPE_STREAM_NDI_MAX = 51;
    public static final int LAYER_SOURCE_TYPE_REPLAY = 52;
    public static final int LAYER_SOURCE_TYPE_CEF = 54;
    public static final int LAYER_SOURCE_TYPE_STREAM_RTSP_MIN = 55;
    public static final int LAYER_SOURCE_TYPE_STREAM_RTSP_MAX = 64;

    /**
     * Both bounds are inclusive: 10 and 19 return true, while 20 returns false because it is the
     * first RTMP code.
     */
    public static boolean isSrtSourceLayer(int sourceLayer) {
        return sourceLayer >= ShowConfig.LAYER_SOURCE_TYPE_STREAM_SRT_BEGIN
                && sourceLayer <= ShowConfig.LAYER_SOURCE_TYPE_STREAM_SRT_MAX;
    }

    public static boolean isRtmpSourceLayer(int sourceLayer) {
        return sourceLayer >= ShowConfig.LAYER_SOURCE_TYPE_STREAM_RTMP_BEGIN
                && sourceLayer <= ShowConfig.LAYER_SOURCE_TYPE_STREAM_RTMP_MAX;
    }

    public static boolean isRtspSourceLayer(int sourceLayer) {
        return sourceLayer >= ShowConfig.LAYER_SOURCE_TYPE_STREAM_RTSP_MIN
                && sourceLayer <= ShowConfig.LAYER_SOURCE_TYPE_STREAM_RTSP_MAX;
    }

    public static boolean isNDISourceLayer(int sourceLayer) {
        return sourceLayer >= ShowConfig.LAYER_SOURCE_TYPE_STREAM_NDI_MIN
                && sourceLayer <= ShowConfig.LAYER_SOURCE_TYPE_STREAM_NDI_MAX;
    }

    /**
     * The operands are written in the opposite order to the other checks, but the test is the same
     * inclusive range: 30 and 39 are accepted, 40 (GFX_CANVAS) is not.
     */
    public static boolean isMobileSourceCameraLayer(int sourceLayer) {
        return ShowConfig.LAYER_SOURCE_TYPE_MOBILE_CAMERA_MIN <= sourceLayer
                && sourceLayer <= ShowConfig.LAYER_SOURCE_TYPE_MOBILE_CAMERA_MAX;
    }

    /**
     * Compares against display-mode codes, not layer-source codes: only 2, 3, 6 and 7 (the four
     * DISPLAY_MODE_LOOP_HDMI values) return true.
     */
    public static boolean isLoopEco(int sourceType) {
        return sourceType == ShowConfig.DISPLAY_MODE_LOOP_HDMI1
                || sourceType == ShowConfig.DISPLAY_MODE_LOOP_HDMI2
                || sourceType == ShowConfig.DISPLAY_MODE_LOOP_HDMI3
                || sourceType == ShowConfig.DISPLAY_MODE_LOOP_HDMI4;
    }

    /**
     * True only for 9, the LAYER_SOURCE_TYPE_USB_1 code.
     */
    public static boolean isLoopStream(int sourceType) {
        return sourceType == ShowConfig.LAYER_SOURCE_TYPE_USB_1;
    }

    /**
     * True only for the display-mode codes 0x0A and 0x0B.
     */
    public static boolean isLoopWebcam(int sourceType) {
        return sourceType == ShowConfig.DISPLAY_MODE_LOOP_USB_CAMERA1
                || sourceType == ShowConfig.DISPLAY_MODE_LOOP_USB_CAMERA2;
    }

    /**
     * The branches test the disjoint ranges one after another, so their order does not change the
     * result. For example, 45 matches only the NDI range and gets the NDI icon. Codes outside
     * every range, such as 52 (REPLAY), 54 (CEF) or 8 (USB), fall through to the generic stream
     * icon.
     */
    public static int findResourceBySourceType(int sourceType) {
        if (ShowConfig.isMobileSourceCameraLayer(sourceType)) {
            return R.drawable.selector_menu_ic_phonecamea;
        } else if (ShowConfig.isNDISourceLayer(sourceType)) {
            return R.drawable.selector_menu_ic_ndi;
        } else if (ShowConfig.isRtmpSourceLayer(sourceType)) {
            return R.drawable.selector_menu_ic_rtmp;
        } else if (ShowConfig.isSrtSourceLayer(sourceType)) {
            return R.drawable.selector_menu_ic_srt;
        } else if (ShowConfig.isRtspSourceLayer(sourceType)) {
            return R.drawable.selector_menu_ic_rtsp;
        } else {
            return R.drawable.selector_menu_ic_stream;
        }
    }
    /*  Transition   */
    public static final int TRANSITION_FOLLOW_SETTING = -1;
    public static final int TRANSITION_UNKNOWN = -2;

    /**
     * MIN shares 0 with HARD and MAX shares 6 with 3D, so a MIN..MAX check admits exactly the
     * seven styles 0..6.
     */
    public static final int TRANSITION_MIN                = 0;
    public static final int TRANSITION_HARD               = 0;
    public static final int TRANSITION_SOFT               = 1;
    public static final int TRANSITION_DIP                = 2;
    public static final int TRANSITION_Wipe               = 3;
    public static final int TRANSITION_DVE                = 4;
    public static final int TRANSITION_STINGER            = 5;
    public static final int TRANSITION_3D                 = 6;
    public static final int TRANSITION_MAX                = 6;
    /* end */

    public static final int LAYER_SOURCE_TYPE_VIDEO       = 0x04;
    public static final int LAYER_SOURCE_TYPE_PICTURE     = 0x03;

    public static final int LAYER_SOURCE_TYPE_WEBVIEW     = 0x05;
    public static final int LAYER_SOURCE_TYPE_USB         = 0x08;
    public static final int LAYER_SOURCE_TYPE_USB_1       = 0x09;
    public static final int LAYER_SOURCE_TYPE_TEXT        = 0x02;

    public static final int LAYER_SOURCE_TYPE_ECO_2                    = 0x00;
    public static final int LAYER_SOURCE_TYPE_ECO_3                    = 0x01;
    public static final int LAYER_SOURCE_TYPE_ECO_0                    = 0x06;
    public static final int LAYER_SOURCE_TYPE_ECO_1                    = 0x07;

    /**
     * 0x28 (40) and 0x29 (41) sit in the gap between the mobile-camera maximum 39 and the NDI
     * minimum 42.
     */
    public static final int LAYER_SOURCE_TYPE_GFX_CANVAS               = 0x28;
    public static final int LAYER_SOURCE_TYPE_COLOR                    = 0x29;

    /**
     * 0x41 (65) and 0x42 (66) come right after the RTSP maximum 64. LAYER_SOURCE_TYPE_MAX equals
     * APP, so MIN..MAX (0..66) spans every layer-source code above.
     */
    public static final int LAYER_SOURCE_TYPE_AE_PAG      = 0x41;
    public static final int LAYER_SOURCE_TYPE_APP         = 0x42;

    public static final int LAYER_SOURCE_TYPE_MAX         = 0x42;

    /**
     * The profile values are not consecutive (1, 2, 8), so they are matched one by one rather than
     * by a MIN..MAX range.
     */
    public static final int ENCODE_PARAMS_PROFILE_BASELINE = 0x01;
    public static final int ENCODE_PARAMS_PROFILE_MAIN    = 0x02;
    public static final int ENCODE_PARAMS_PROFILE_HIGH    = 0x08;

    public static final int ENCODE_PARAMS_BITRATE_MODE_VBR = 0;
    public static final int ENCODE_PARAMS_BITRATE_MODE_CBR = 1;

    /**
     * The five field modes take the consecutive values 0..4.
     */
    public static final int MW_UMTP_VIDEO_FIELD_TOP = 0x00000000;
    public static final int MW_UMTP_VIDEO_FIELD_BOTTOM = 0x00000001;
    public static final int MW_UMTP_VIDEO_FIELD_BOB = 0x00000002;
    public static final int MW_UMTP_VIDEO_FIELD_RAW = 0x00000003;
    public static final int MW_UMTP_VIDEO_FIELD_BLEND = 0x00000004;

    /**
     * MIN shares 0 with PROGRAM and MAX shares 7 with MULTIVIEW. Video sources therefore form the
     * inclusive range 0..7: program, four HDMI inputs, two USB cameras and multiview.
     */
    public static final int ENCODE_DATA_SOURCE_MIN = 0;
    public static final int ENCODE_DATA_SOURCE_PROGRAM = 0;
    public static final int ENCODE_DATA_SOURCE_HDMI_1 = 1;
    public static final int ENCODE_DATA_SOURCE_HDMI_2 = 2;
    public static final int ENCODE_DATA_SOURCE_HDMI_3 = 3;
    public static final int ENCODE_DATA_SOURCE_HDMI_4 = 4;

    public static final int ENCODE_DATA_SOURCE_USB_CAMERA_1 = 5;
    public static final int ENCODE_DATA_SOURCE_USB_CAMERA_2 = 6;
    public static final int ENCODE_DATA_SOURCE_MULTIVIEW = 7;
    public static final int ENCODE_DATA_SOURCE_MAX = 7;

    /**
     * The audio sources run 0..8, but NONE (5) sits in the middle. LINEIN_MIC2, HDMI_3 and HDMI_4
     * come after it, so a MIN..MAX check also accepts NONE.
     */
    public static final int ENCODE_DATA_AUDIO_SOURCE_MIN = 0;
    public static final int ENCODE_DATA_AUDIO_SOURCE_PROGRAM = 0;
    public static final int ENCODE_DATA_AUDIO_SOURCE_HDMI_1 = 1;
    public static final int ENCODE_DATA_AUDIO_SOURCE_HDMI_2 = 2;

    public static final int ENCODE_DATA_AUDIO_SOURCE_LINEIN_MIC = 3;
    public static final int ENCODE_DATA_AUDIO_SOURCE_USB_MIC = 4;
    public static final int ENCODE_DATA_AUDIO_SOURCE_NONE = 5;
    
    public static final int ENCODE_DATA_AUDIO_SOURCE_LINEIN_MIC2 = 6;
    public static final int ENCODE_DATA_AUDIO_SOURCE_HDMI_3 = 7;
    public static final int ENCODE_DATA_AUDIO_SOURCE_HDMI_4 = 8;
    public static final int ENCODE_DATA_AUDIO_SOURCE_MAX = 8;

    /**
     * The accepted bitrate range is 256..120000 inclusive.
     */
    public static final int ENCODE_PARAMS_VIDEO_BITRATE_MIN = 256;
    public static final int ENCODE_PARAMS_VIDEO_BITRATE_MAX = 120000;

    // Remote control type
    public static final int REMOTE_CONTROL_NONE                = 0;
    public static final int REMOTE_CONTROL_STREAMING           = 1;
    public static final int REMOTE_CONTROL_RECORD              = 2;
    public static final int REMOTE_CONTROL_FTB                 = 3;
    public static final int REMOTE_CONTROL_FIRST_SCENE         = 4;
    public static final int REMOTE_CONTROL_LAST_SCENE          = 5;
    public static final int REMOTE_CONTROL_NEXT_SCENE          = 6;
    public static final int REMOTE_CONTROL_PREVIOUS_SCENE      = 7;
    public static final int REMOTE_CONTROL_FIRST_GFX           = 8;
    public static final int REMOTE_CONTROL_LAST_GFX            = 9;
    public static final int REMOTE_CONTROL_NEXT_GFX            = 10;
    public static final int REMOTE_CONTROL_PREVIOUS_GFX        = 11;

    // Mobile camera quality
    public static final int MOBILE_CAMERA_QUALITY_LOW                = 0;
    public static final int MOBILE_CAMERA_QUALITY_NORMAL             = 1;
    public static final int MOBILE_CAMERA_QUALITY_HIGH               = 2;

    /**
     * The fade-to-black duration runs 200..2000, and the default 1000 lies inside that range.
     */
    public static final int FTB_TRANSITION_DURATION_MIN               = 200;
    public static final int FTB_TRANSITION_DURATION_DEFAULT           = 1000;
    public static final int FTB_TRANSITION_DURATION_MAX               = 2000;

    public static final int MIX_AUDIO_ALWAYS_ON = 0;
    public static final int MIX_AUDIO_ALWAYS_OFF = 1;
    public static final int MIX_AUDIO_FOLLOW_VIDEO = 2;

    /**
     * MIN and MAX coincide with SRT (0) and RTSP (3), giving four stream types.
     */
    public static final int STREAM_TYPE_MIN = 0;
    public static final int STREAM_TYPE_SRT = 0;
    public static final int STREAM_TYPE_RTMP = 1;
    public static final int STREAM_TYPE_NDI = 2;
    public static final int STREAM_TYPE_RTSP = 3;
    public static final int STREAM_TYPE_MAX = 3;

    // Custom No-signal picture
    public static final int CUSTOM_NO_SIGNAL_PICTURE_MIN                = 0;
    public static final int CUSTOM_NO_SIGNAL_PICTURE_HDMI_1             = 0;
    public static final int CUSTOM_NO_SIGNAL_PICTURE_HDMI_2             = 1;
    public static final int CUSTOM_NO_SIGNAL_PICTURE_WEBCAM_1           = 2;
    public static final int CUSTOM_NO_SIGNAL_PICTURE_WEBCAM_2           = 3;
    public static final int CUSTOM_NO_SIGNAL_PICTURE_RTMP               = 4;
    public static final int CUSTOM_NO_SIGNAL_PICTURE_SRT                = 5;
    public static final int CUSTOM_NO_SIGNAL_PICTURE_NDI                = 6;
    public static final int CUSTOM_NO_SIGNAL_PICTURE_PHONE_CAMERA       = 7;
    public static final int CUSTOM_NO_SIGNAL_PICTURE_FTB                = 8;
    public static final int CUSTOM_NO_SIGNAL_PICTURE_RTSP               = 9;
    public static final int CUSTOM_NO_SIGNAL_PICTURE_WEBPAGE            = 10;
    public static final int CUSTOM_NO_SIGNAL_PICTURE_APP                = 11;
    public static final int CUSTOM_NO_SIGNAL_PICTURE_MAX                = 11;

    // Stream signal interruption policy
    public static final int STREAM_SIGNAL_INTERRUPTION_POLICY_SHOW_CUSTOM_NO_SIGNAL             = 0;
    public static final int STREAM_SIGNAL_INTERRUPTION_POLICY_SHOW_LAST_FRAME                   = 1;

    public static final int LAYOUT_DIRECTION_LAND = 0;
    public static final int LAYOUT_DIRECTION_PORT = 1;

    public static final int USB_CAMERA_SOURCE_COUNT = 2;
    public static final int LINE_IN_DEVICE_COUNT = 2;

    /**
     * Each duration triple keeps MIN <= DEFAULT <= MAX: scene 50/200/1000 and, below, layer
     * 100/400/1000.
     */
    public static final int SCENE_TRANSITION_DURATION_MIN               = 50;
    public static final int SCENE_TRANSITION_DURATION_DEFAULT           = 200;
    public static final int SCENE_TRANSITION_DURATION_MAX               = 1000;

    public static final int LAYER_TRANSITION_DURATION_MIN               = 100;
    public static final int LAYER_TRANSITION_DURATION_DEFAULT           = 400;
    public static final int LAYER_TRANSITION_DURATION_MAX               = 1000;

    /**
     * Matches the four LAYER_SOURCE_TYPE_ECO codes and the four DISPLAY_MODE_LOOP_HDMI values.
     */
    public static final int ECO_SOURCE_COUNT = 4;

    public static final int POLICY_START_AUTO = 0;
    public static final int POLICY_START_MANUAAL = 1;
    
    /**
     * Values 0..4 are fixed end actions. Values 5..10 switch to scenes 1 through 6, so scene n
     * maps to n + 4.
     */
    public static final int POLICY_END_GOTO_BLACK = 0;
    public static final int POLICY_END_REPEAT = 1;
    public static final int POLICY_END_SHOW_LAST_FRAME = 2;
    public static final int POLICY_END_SHOW_FIRST_FRAME = 3;
    public static final int POLICY_END_HIDEEN = 4;
    public static final int POLICY_END_SWITCH_SCENE_1 = 5;
    public static final int POLICY_END_SWITCH_SCENE_2 = 6;
    public static final int POLICY_END_SWITCH_SCENE_3 = 7;
    public static final int POLICY_END_SWITCH_SCENE_4 = 8;
    public static final int POLICY_END_SWITCH_SCENE_5 = 9;
    public static final int POLICY_END_SWITCH_SCENE_6 = 10;

    /**
     * These small groups each start at 0, so a field stored with them needs the right group to be
     * read correctly.
     */
    public static final int POLICY_SWITCH_REWIND = 0;
    public static final int POLICY_SWITCH_REMEMBER = 1;

    public static final int POLICY_NORMAL_LOOP = 0;
    public static final int POLICY_SINGLE_LOOP = 1;
    public static final int POLICY_RANDOM_LOOP = 2;

    public static final int SCENE_SWITCH_MODE_AUTO = 0;
    public static final int SCENE_SWITCH_MODE_MANUAL = 1;

    /**
     * MIN shares 0 with COPY_MAIN_SCREEN and MAX shares 0x0C with OSD_NO_CONTENT. The values fill
     * 0..12 without gaps, and INVALID (-1) lies outside that range.
     */
    public static final int DISPLAY_MODE_MIN = 0;
    public static final int DISPLAY_MODE_COPY_MAIN_SCREEN = 0x00;
    public static final int DISPLAY_MODE_CLEAN_PROGRAM    = 0x01;
    public static final int DISPLAY_MODE_LOOP_HDMI1       = 0x02;
    public static final int DISPLAY_MODE_LOOP_HDMI2       = 0x03;
    public static final int DISPLAY_MODE_MULTIVIEW        = 0x04;
    public static final int DISPLAY_MODE_PREVIEW          = 0x05;
    public static final int DISPLAY_MODE_LOOP_HDMI3       = 0x06;
    public static final int DISPLAY_MODE_LOOP_HDMI4       = 0x07;
    public static final int DISPLAY_MODE_RUNNING_APP      = 0x08;
    public static final int DISPLAY_MODE_CUSTOM           = 0x09;
    public static final int DISPLAY_MODE_LOOP_USB_CAMERA1 = 0x0A;
    public static final int DISPLAY_MODE_LOOP_USB_CAMERA2 = 0x0B;
    public static final int DISPLAY_MODE_OSD_NO_CONTENT   = 0x0C;
    public static final int DISPLAY_MODE_MAX              = 0x0C;
    public static final int DISPLAY_MODE_INVALID          = -1;

    /**
     * Colour space, storage policy and encode format are each two-value ranges, MIN = 0 and MAX =
     * 1.
     */
    public static final int ENCODE_PARAMS_COLOR_SPACE_MIN  = 0;
    public static final int ENCODE_PARAMS_COLOR_SPACE_BT709   = 0;
    public static final int ENCODE_PARAMS_COLOR_SPACE_BT601   = 1;
    public static final int ENCODE_PARAMS_COLOR_SPACE_MAX  = 1;
    // storage policy
    public static final int STORAGE_POLICY_MIN = 0;
    public static final int STORAGE_POLICY_EXTERNAL_FIRST = 0;
    public static final int STORAGE_POLICY_SDCARD_FIRST = 1;
    public static final int STORAGE_POLICY_MAX = 1;

    public static final int ENCODE_FORMAT_MIN           = 0;
    public static final int ENCODE_FORMAT_H264           = 0;
    public static final int ENCODE_FORMAT_H265           = 1;
    public static final int ENCODE_FORMAT_MAX           = 1;

    public static final int SLIDE_ORDER_RANDOM         = 0;
    public static final int SLIDE_ORDER_ORDER          = 1;

    /**
     * Stream audio IDs start at 0x100 and take MAX_STREAM_SOURCE_COUNT_IN_SHOW (10) slots,
     * 0x100..0x109. Mobile-camera IDs start at 0x10A = 0x100 + 10 and take ten more, 0x10A..0x113.
     * HTML-source IDs begin at 0x114 = 0x10A + 10, so the three blocks are contiguous.
     */
    public static final int MAX_STREAM_SOURCE_COUNT_IN_SHOW = 10;
    public static final int AUDIO_TYPE_INPUT_STREAM_BEGIN = 0x100;
    public static final int AUDIO_TYPE_INPUT_STREAM_COUNT = MAX_STREAM_SOURCE_COUNT_IN_SHOW;
    public static final int AUDIO_TYPE_INPUT_MOBILE_CAMERA_BEGIN = 0x10A;
    public static final int AUDIO_TYPE_INPUT_MOBILE_CAMERA_COUNT = 10;
    public static final int AUDIO_TYPE_INPUT_HTML_SOURCE_BEGIN = 0x114;
    /**
     * The pool spans 0x301..0x400 inclusive. Its count is 0x400 - 0x301 + 1 = 256, and it starts
     * just above PHONE_MIC (0x300).
     */
    public static final int AUDIO_TYPE_INPUT_POOL_MIN = 0x301;
    public static final int AUDIO_TYPE_INPUT_LINEIN = 0x200;
    public static final int AUDIO_TYPE_INPUT_PHONE_MIC = 0x300;
    
    /**
     * The masks split an audio ID into its high byte and its low byte. For example, 0x10A & 0xFF00
     * gives 0x100 (the stream/camera block) and 0x10A & 0xFF gives 0x0A.
     */
    public static final int AUDIO_TYPE_INPUT_MASK = 0xFF00;
    public static final int AUDIO_TYPE_OUTPUT_MASK = 0xFF;
    
    public static final int AUDIO_TYPE_INPUT_POOL_MAX = 0x400;
    public static final int AUDIO_TYPE_INPUT_POOL_COUNT = AUDIO_TYPE_INPUT_POOL_MAX - AUDIO_TYPE_INPUT_POOL_MIN + 1;
    
    /**
     * The music-player IDs use 0x600, 0x601 and 0x603. App audio IDs start at 0x604, above all of
     * them.
     */
    public static final int AUDIO_TYPE_INPUT_MUSIC_PLAYER                       = 0x600;
    public static final int AUDIO_TYPE_INPUT_GLOBAL_PGM_MUSIC_PLAYER            = 0x603;
    
    public static final int AUDIO_TYPE_INPUT_PGM_MUSIC_PLAYER                   = 0x601;
    public static final int AUDIO_TYPE_INPUT_APP_MIN                            = 0x604;
  
    /**
     * With a count of 10, the HTML graphics IDs occupy 0xC00..0xC09.
     */
    public static final int AUDIO_TYPE_INPUT_HTML_GFX_BEGIN = 0xC00;
    public static final int AUDIO_TYPE_INPUT_HTML_COUNT = 10;

    /**
     * ECO_0 is in the 0x07 high-byte group, while ECO_1..3 share the 0x08 group (0x800, 0x802,
     * 0x803). Masking with AUDIO_TYPE_INPUT_MASK therefore does not put all four in one group.
     */
    public static final int AUDIO_TYPE_INPUT_ECO_0 = 0x700;
    public static final int AUDIO_TYPE_INPUT_ECO_1 = 0x800;
    public static final int AUDIO_TYPE_INPUT_ECO_2 = 0x802;
    public static final int AUDIO_TYPE_INPUT_ECO_3 = 0x803;

    public static final int AUDIO_TYPE_INPUT_CANVAS_GFX_EFFECT_BEGIN = 0x900;

    /**
     * The output types 0x01, 0x03 and 0x04 fit entirely within AUDIO_TYPE_OUTPUT_MASK (0xFF).
     */
    public static final int AUDIO_TYPE_OUTPUT_MONITOR = 0x01;
    public static final int AUDIO_TYPE_OUTPUT_STREAM = 0x03;
    public static final int AUDIO_TYPE_OUTPUT_STREAM_PREVIEW = 0x04;

    public static final int AUDIO_MONITOR_DEVICE_ID_WIRED_HEADPHONE = 0x00;
    public static final int AUDIO_MONITOR_DEVICE_ID_BT = 0x01;
    /**
     * USB monitor devices are the inclusive range 0x02..0x03, after the wired (0) and Bluetooth
     * (1) IDs.
     */
    public static final int AUDIO_MONITOR_DEVICE_ID_USB_BEGIN = 0x02;
    public static final int AUDIO_MONITOR_DEVICE_ID_USB_END = 0x03;

    /**
     * The headphone-jack mic IDs 0x201 and 0x202 share the 0x200 high byte with
     * AUDIO_TYPE_INPUT_LINEIN. The range 0x205..0x206 (USB_BEGIN..USB_END) is separate from the
     * block that starts at USB_START: that block has USB_COUNT (10) entries, 0x210..0x219.
     */
    public static final int AUDIO_MIC_DEVICE_ID_HEADPHONE_JACK  = 0x201;
    public static final int AUDIO_MIC_DEVICE_ID_HEADPHONE_JACK_1  = 0x202;
    public static final int AUDIO_MIC_DEVICE_ID_USB_BEGIN = 0x205;
    public static final int AUDIO_MIC_DEVICE_ID_USB_END = 0x206;
    public static final int AUDIO_MIC_DEVICE_ID_USB_COUNT = 10;
    public static final int AUDIO_MIC_DEVICE_ID_USB_START = 0x210;

    /**
     * Sample rate in hertz.
     */
    public static final int DEFAULT_AUDIO_SAMPLE_RATE = 48000;

    /**
     * Both sentinels are -1, outside every audio ID and index range defined above.
     */
    public static final int INVALID_AUDIO_ID = -1;

    public static final int INVALID_BGM_INDEX = -1;
    ///////////////////////////////////////////////////////////////
    // Audio
    ///////////////////////////////////////////////////////////////
    public static final int AUDIO_PREPROCESS_POLICY_MIN                   = 0x00;
    public static final int AUDIO_PREPROCESS_POLICY_NONE                  = 0x00;
    public static final int AUDIO_PREPROCESS_POLICY_COPY_LEFT_TO_RIGHT	 = 0x01;
    public static final int AUDIO_PREPROCESS_POLICY_COPY_RIGHT_TO_LEFT	 = 0x02;
    public static final int AUDIO_PREPROCESS_POLICY_MIX_LEFT_AND_RIGHT	 = 0x03;
    public static final int AUDIO_PREPROCESS_POLICY_SWAP_LEFT_RIGHT		 = 0x04;
    public static final int AUDIO_PREPROCESS_POLICY_MAX					 = 0x04;


    /**
     * Codec selectors take the consecutive values 0..2.
     */
    public static final int AUDIO_CODEC_ADTS						= 0x00;
    public static final int AUDIO_CODEC_RAW_AAC					= 0x01;
    public static final int AUDIO_CODEC_OPUS						= 0x02;

    /**
     * MIN equals MODERN (0) and MAX equals TYPEWRITER (5), giving six effect types.
     */
    public static final int AUDIO_EFFECT_TYPE_MIN                   = 0x00;
    public static final int AUDIO_EFFECT_TYPE_MODERN                = 0x00;
    public static final int AUDIO_EFFECT_TYPE_OLD					 = 0x01;
    public static final int AUDIO_EFFECT_TYPE_CRISP                 = 0x02;
    public static final int AUDIO_EFFECT_TYPE_TICKTOCK              = 0x03;
    public static final int AUDIO_EFFECT_TYPE_TRADITION             = 0x04;
    public static final int AUDIO_EFFECT_TYPE_TYPEWRITER            = 0x05;
    public static final int AUDIO_EFFECT_TYPE_MAX				      = 0x05;

    /**
     * 0 marks audio settings shared across scenes and 1 marks settings private to one scene.
     */
    public static final int AUDIO_CONFIG_SCENE_SHARE			  = 0x00;
    public static final int AUDIO_CONFIG_SCENE_PRIVATE            = 0x01;
}
