/*
 * Describes one UVC mode entry: its mode number, uuid, display name, parent group and source type,
 * along with constants for parents and source types. Two static helpers translate a source type.
 * castLayerSourceType gives a layer code, and getResourceId picks the menu icon drawable. For any
 * value outside 1 to 5, the first returns the input unchanged and the second returns the generic
 * stream icon.
 */
package com.lanlefen.vidimomobileassistant.data.model;

import com.lanlefen.director.assistant.R;

public class UVCModeInfo {
    public static final String PARENT_ROOT = "root";
    public static final String PARENT_STREAM = "stream";
    public static final String PARENT_HDMI = "hdmi";
    public static final String PARENT_WEBCAM = "webcam";
    /**
     * Source type codes held in sourceType; both static helpers branch on these values.
     */
    public static final int UVC_MODE_INFO_SOURCE_TYPE_NONE = 0;
    public static final int UVC_MODE_INFO_SOURCE_TYPE_RTMP = 1;
    public static final int UVC_MODE_INFO_SOURCE_TYPE_SRT = 2;
    public static final int UVC_MODE_INFO_SOURCE_TYPE_RTSP = 3;
    public static final int UVC_MODE_INFO_SOURCE_TYPE_MOBILE_CAMERA = 4;
    public static final int UVC_MODE_INFO_SOURCE_TYPE_NDI= 5;

    public int sourceType;
    public int mode;
    public String uuid;
    public String name;
    public String parent;

    /**
     * sourceType is the last argument although it is declared first. Swapping it with mode still
     * compiles, because both are ints.
     */
    public UVCModeInfo(int mode, String uuid, String name, String parent, int sourceType) {
        this.mode = mode;
        this.uuid = uuid;
        this.name = name;
        this.parent = parent;
        this.sourceType = sourceType;
    }

    @Override
    public String toString() {
        return "mode:" + mode + " uuid:" + uuid + " name:" + name + " parent:" + parent + " sourceType:" + sourceType;
    }

    // Maps a UVC source type to the layer source type value
    public static int castLayerSourceType(int sourceType) {
        // Each listed type is checked in turn. For example, SRT (2) becomes 10 and NDI (5) becomes
        // 42, while NONE (0) or an unlisted 7 come back as 0 and 7.
        if (sourceType == UVC_MODE_INFO_SOURCE_TYPE_RTMP) {
            return 20;
        } else if (sourceType == UVC_MODE_INFO_SOURCE_TYPE_SRT) {
            return 10;
        } else if (sourceType == UVC_MODE_INFO_SOURCE_TYPE_RTSP) {
            return 55;
        } else if (sourceType == UVC_MODE_INFO_SOURCE_TYPE_MOBILE_CAMERA) {
            return 30;
        } else if (sourceType == UVC_MODE_INFO_SOURCE_TYPE_NDI) {
            return 42;
        } else {
            return sourceType;
        }
    }

    /**
     * Picks a drawable selector for the source type. NONE and every unlisted value share the
     * generic stream icon, so a new source type gets a distinct icon only after a branch is added
     * here.
     */
    public static int getResourceId(int sourceType) {
        if (sourceType == UVCModeInfo.UVC_MODE_INFO_SOURCE_TYPE_RTMP) {
            return R.drawable.selector_menu_ic_rtmp;
        } else if (sourceType == UVCModeInfo.UVC_MODE_INFO_SOURCE_TYPE_SRT) {
            return R.drawable.selector_menu_ic_srt;
        } else if (sourceType == UVCModeInfo.UVC_MODE_INFO_SOURCE_TYPE_RTSP) {
            return R.drawable.selector_menu_ic_rtsp;
        } else if (sourceType == UVCModeInfo.UVC_MODE_INFO_SOURCE_TYPE_MOBILE_CAMERA) {
            return R.drawable.selector_menu_ic_phonecamea;
        } else if (sourceType == UVCModeInfo.UVC_MODE_INFO_SOURCE_TYPE_NDI) {
            return R.drawable.selector_menu_ic_ndi;
        } else {
            return R.drawable.selector_menu_ic_stream;
        }
    }

}
