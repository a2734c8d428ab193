/*
 * Notice that the UVC mode changed, carrying the new mode value, the supported video formats and
 * the Bluetooth device id.
 */
package com.lanlefen.vidimomobileassistant.data.model.extendedScreen;

import com.lanlefen.vidimomobileassistant.data.model.UVCModeInfo;

import java.util.List;

public class UVCModeChangedNotify {
        public int mode; // int  最新的PID
        public List<UVCModeInfo> modeRange; // 当前手机支持的视频参数信息
        public String uuid; // 支持连接的BT设备   string
}
