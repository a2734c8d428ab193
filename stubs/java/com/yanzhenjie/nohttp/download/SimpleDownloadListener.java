// Stand-in for NoHttp's com.yanzhenjie.nohttp.download.SimpleDownloadListener (not served by any
// registry): a listener that does nothing, for callers to override. Called on the main thread;
// every download ends in exactly one of onDownloadError, onFinish or onCancel.
package com.yanzhenjie.nohttp.download;

import com.yanzhenjie.nohttp.Headers;

public class SimpleDownloadListener {

    public void onDownloadError(int what, Exception exception) {
    }

    public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
    }

    /**
     * progress is the percentage (0 when the length is unknown), fileCount the bytes written so
     * far and speed the average bytes per second.
     */
    public void onProgress(int what, int progress, long fileCount, long speed) {
    }

    public void onFinish(int what, String filePath) {
    }

    public void onCancel(int what) {
    }
}
