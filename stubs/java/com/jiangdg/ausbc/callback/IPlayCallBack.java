// Stand-in for the USB camera library's com.jiangdg.ausbc.callback.IPlayCallBack (not served by
// any registry).
package com.jiangdg.ausbc.callback;

public interface IPlayCallBack {

    void onBegin();

    void onError(String error);

    void onComplete();
}
