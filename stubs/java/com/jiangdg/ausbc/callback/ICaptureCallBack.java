// Stand-in for the USB camera library's com.jiangdg.ausbc.callback.ICaptureCallBack (not served
// by any registry).
package com.jiangdg.ausbc.callback;

public interface ICaptureCallBack {

    void onBegin();

    void onError(String error);

    void onComplete(String path);
}
