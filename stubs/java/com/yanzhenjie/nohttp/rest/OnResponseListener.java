// Stand-in for NoHttp's com.yanzhenjie.nohttp.rest.OnResponseListener (not served by any
// registry). Called on the main thread: onStart, then onSucceed (any HTTP response) or onFailed
// (no response), then onFinish.
package com.yanzhenjie.nohttp.rest;

public interface OnResponseListener<T> {

    void onStart(int what);

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);

    void onFinish(int what);
}
