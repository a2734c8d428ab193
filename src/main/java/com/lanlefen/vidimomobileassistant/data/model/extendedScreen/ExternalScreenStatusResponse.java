/*
 * Carries the extended screen's status back to a caller. The response code goes to the
 * ResponseHeader constructor. The other fields hold orientation, mode, frame rate, the supported
 * UVC formats, the format in use and the USB product id.
 */
package com.lanlefen.vidimomobileassistant.data.model.extendedScreen;

import com.lanlefen.vidimomobileassistant.data.model.ResponseHeader;
import com.lanlefen.vidimomobileassistant.data.model.UVCModeInfo;

import java.util.List;

public class ExternalScreenStatusResponse extends ResponseHeader {
    public boolean landscape;
    public int mode;//  模式枚举 start~end: StartupHigherResolution, HighResolution, StartupHigherFPS,	HighFPS, StartupLowLatency,	LowLatency, Custom
    public int frameRate;// 扩展屏幕帧率  int
    public List<UVCModeInfo> modeRange; //当前手机,扩展屏幕所支持的UVC 视频格式
    public UVCModeInfo current;
    public int productId; // int,扩展屏幕USB设备PID (同SetUVCModeAction一致)

    /**
     * Every field is set here at once. modeRange is stored by reference, so later changes the
     * caller makes to that list show through this object.
     */
    public ExternalScreenStatusResponse(int code, boolean landscape, int mode, int frameRate, List<UVCModeInfo> modeRange, UVCModeInfo current, int productId) {
        super(code);
        this.landscape = landscape;
        this.mode = mode;
        this.frameRate = frameRate;
        this.modeRange = modeRange;
        this.current = current;
        this.productId = productId;
    }
}
