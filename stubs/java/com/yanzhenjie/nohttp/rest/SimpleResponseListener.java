// Stand-in for NoHttp's com.yanzhenjie.nohttp.rest.SimpleResponseListener (not served by any
// registry): an OnResponseListener that does nothing, for callers to override.
package com.yanzhenjie.nohttp.rest;

public class SimpleResponseListener<T> implements OnResponseListener<T> {

    @Override
    public void onStart(int what) {
    }

    @Override
    public void onSucceed(int what, Response<T> response) {
    }

    @Override
    public void onFailed(int what, Response<T> response) {
    }

    @Override
    public void onFinish(int what) {
    }
}
