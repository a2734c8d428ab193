/*
 * Request to switch the UVC mode. uuid stays null unless the two-argument constructor is used.
 */
package com.lanlefen.vidimomobileassistant.data.model.extendedScreen;

public class SetUVCModeAction {
    public int mode;
    public String uuid; // BT address,请求连接带该参数

    public SetUVCModeAction(int mode) {
        this.mode = mode;
    }

    public SetUVCModeAction(int mode, String uuid) {
        this.mode = mode;
        this.uuid = uuid;
    }
}
