// Stand-in for NoHttp's com.yanzhenjie.nohttp.rest.SimpleResponseListener (not served by any
// registry): a listener that does nothing, for callers to override. Called on the main thread:
// onStart, then onSucceed (any HTTP response) or onFailed (no response), then onFinish.
package com.yanzhenjie.nohttp.rest;

public class SimpleResponseListener<T> {

    public void onStart(int what) {
    }

    public void onSucceed(int what, Response<T> response) {
    }

    public void onFailed(int what, Response<T> response) {
    }

    public void onFinish(int what) {
    }
}
