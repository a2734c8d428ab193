// Stand-in for NoHttp's com.yanzhenjie.nohttp.download.DownloadListener (not served by any
// registry). Called on the main thread; every download ends in exactly one of onDownloadError,
// onFinish or onCancel.
package com.yanzhenjie.nohttp.download;

import com.yanzhenjie.nohttp.Headers;

public interface DownloadListener {

    void onDownloadError(int what, Exception exception);

    void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount);

    /**
     * progress is the percentage (0 when the length is unknown), fileCount the bytes written so
     * far and speed the average bytes per second.
     */
    void onProgress(int what, int progress, long fileCount, long speed);

    void onFinish(int what, String filePath);

    void onCancel(int what);
}
