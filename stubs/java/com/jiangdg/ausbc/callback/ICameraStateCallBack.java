// Stand-in for the USB camera library's com.jiangdg.ausbc.callback.ICameraStateCallBack (not
// served by any registry).
package com.jiangdg.ausbc.callback;

import com.jiangdg.ausbc.MultiCameraClient;

public interface ICameraStateCallBack {

    void onCameraState(MultiCameraClient.ICamera self, State code, String msg);

    enum State {
        OPENED, CLOSED, ERROR
    }
}
