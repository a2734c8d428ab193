/*
 * Holds constants shared with the mixer: display connection types and surface texture item ids
 * split into fixed ranges per source kind. The ranges are chained by arithmetic, so changing one
 * base value shifts every id derived from it. Traced through, the ids fill 0–124 without
 * overlapping, with a reuse block of 125–165 and a pool of 166–421 above.
 */
package com.lanlefen.vidimomobileassistant.ui.uvc;

public class OpenglMixer {

    private static final String TAG = "OpenglMixer";

    public static final int EXTRA_DISPLAY_CONN_TYPE_HDMI = 0;
    public static final int EXTRA_DISPLAY_CONN_TYPE_HDMI2 = 1;
    public static final int EXTRA_DISPLAY_CONN_TYPE_DP = 2;
    public static final int EXTRA_DISPLAY_CONN_TYPE_UVC = 3;
    /**
     * Equals the UVC type, 3, so valid connection types run from 0 through 3.
     */
    public static final int EXTRA_DISPLAY_CONN_ID_MAX = EXTRA_DISPLAY_CONN_TYPE_UVC;

    public static final int INVALID_SURFACE_TEXTURE_ITEM_ID = -1;

    public static final int SURFACE_TEXTURE_ITEM_ID_MIN = 0;

    /**
     * The four ids of this group are not contiguous: 4, 5, 0 and 1.
     */
    public static final int SURFACE_TEXTURE_ITEM_ID_ECO_0 = 4; //For ECO
    public static final int SURFACE_TEXTURE_ITEM_ID_ECO_1 = 5;
    public static final int SURFACE_TEXTURE_ITEM_ID_ECO_2 = 0;
    public static final int SURFACE_TEXTURE_ITEM_ID_ECO_3 = 1;

    public static final int SURFACE_TEXTURE_ITEM_ID_VIDEO = 2;//For video
    public static final int SURFACE_TEXTURE_ITEM_ID_USB_CAMERA = 6;
    public static final int SURFACE_TEXTURE_ITEM_ID_USB_CAMERA1 = 7;

    public static final int SURFACE_TEXTURE_ITEM_ID_STREAM_BEGIN = 10;
    public static final int SURFACE_TEXTURE_ITEM_ID_STREAM_MAX = 31;

    public static final int SURFACE_TEXTURE_ITEM_ID_REUSE_BEGIN = 125;
    public static final int SURFACE_TEXTURE_ITEM_ID_REUSE_MAX = 165;  // (125-165)

    public static final int SURFACE_TEXTURE_ITEM_ID_POOL_MIN = SURFACE_TEXTURE_ITEM_ID_REUSE_MAX + 1;  // (166-421, 256 ids)

    public static final int SURFACE_TEXTURE_ITEM_ID_INSTANT_REPLAY_0 = 32;//For video
    public static final int SURFACE_TEXTURE_ITEM_ID_INSTANT_REPLAY_1 = 33;

    public static final int SURFACE_TEXTURE_ITEM_ID_CEF_BEGIN = 34;
    /**
     * Evaluates to 40, giving seven ids, 34 through 40; the edit id below is 41.
     */
    public static final int SURFACE_TEXTURE_ITEM_ID_CEF_MAX = (SURFACE_TEXTURE_ITEM_ID_CEF_BEGIN + 6);//For CEF
    public static final int SURFACE_TEXTURE_EDIT_ITEM_ID_CEF = (SURFACE_TEXTURE_ITEM_ID_CEF_MAX + 1);//For CEF for edit

    /**
     * Evaluates to 43, skipping 42, which the transition video id below uses; the end value is 45.
     */
    public static final int SURFACE_TEXTURE_ITEM_ID_HTML_SOURCE_BEGIN = (SURFACE_TEXTURE_EDIT_ITEM_ID_CEF + 2);//For HTML source
    public static final int SURFACE_TEXTURE_ITEM_ID_HTML_SOURCE_END = (SURFACE_TEXTURE_ITEM_ID_HTML_SOURCE_BEGIN + 2);//For HTML source
    public static final int SURFACE_TEXTURE_ITEM_ID_TRANSITION_VIDEO = 42;
    public static final int SURFACE_TEXTURE_EDIT_ITEM_ID_HTML_SOURCE = 50;//For HTML source
    /**
     * Evaluates to 54.
     */
    public static final int SURFACE_TEXTURE_ITEM_ID_SCENE_SWITCH_STINGER_VIDEO = (SURFACE_TEXTURE_EDIT_ITEM_ID_HTML_SOURCE + 4);

    /* for GfxCanvas program  */
    public static final int SURFACE_TEXTURE_ITEM_ID_GFX_CANVAS_BEGIN = (SURFACE_TEXTURE_ITEM_ID_SCENE_SWITCH_STINGER_VIDEO + 4 + 2);
    /**
     * The begin value is 54 + 4 + 2 = 60, so the max is 124, one below the reuse block's start of
     * 125.
     */
    public static final int SURFACE_TEXTURE_ITEM_ID_GFX_CANVAS_MAX = ((SURFACE_TEXTURE_ITEM_ID_GFX_CANVAS_BEGIN) + 64);

    public static final int SURFACE_TEXTURE_ITEM_ID_CONFIG_MAX = 421;

    public static final int SURFACE_TEXTURE_ITEM_ID_POOL_COUNT = 256;
    /**
     * Computes 166 + 256 − 1 = 421, matching the config max above.
     */
    public static final int SURFACE_TEXTURE_ITEM_ID_POOL_MAX = (SURFACE_TEXTURE_ITEM_ID_POOL_MIN + SURFACE_TEXTURE_ITEM_ID_POOL_COUNT - 1);
}
