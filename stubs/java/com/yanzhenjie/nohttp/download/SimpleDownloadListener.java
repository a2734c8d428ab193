// Stand-in for NoHttp's com.yanzhenjie.nohttp.download.SimpleDownloadListener (not served by any
// registry): a DownloadListener that does nothing, for callers to override.
package com.yanzhenjie.nohttp.download;

import com.yanzhenjie.nohttp.Headers;

public class SimpleDownloadListener implements DownloadListener {

    @Override
    public void onDownloadError(int what, Exception exception) {
    }

    @Override
    public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
    }

    @Override
    public void onProgress(int what, int progress, long fileCount, long speed) {
    }

    @Override
    public void onFinish(int what, String filePath) {
    }

    @Override
    public void onCancel(int what) {
    }
}
