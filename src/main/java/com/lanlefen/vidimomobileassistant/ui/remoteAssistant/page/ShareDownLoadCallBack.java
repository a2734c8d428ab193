/*
 * Declares two download callbacks: cancellation with a resume flag, and a result code with a path.
 */
package com.lanlefen.vidimomobileassistant.ui.remoteAssistant.page;

public interface ShareDownLoadCallBack {
    void onCancel(boolean istryResume);

    void onDownloadResult(int result, String path);

}
