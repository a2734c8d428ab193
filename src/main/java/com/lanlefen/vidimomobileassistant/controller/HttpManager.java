/*
 * Thin singleton over the NoHttp library. Ordinary requests go to NoHttp's shared request queue,
 * while downloads go to a download queue this class owns. The instance and its download queue are
 * created on the first getInstance call, and stop halts both queues.
 */
package com.lanlefen.vidimomobileassistant.controller;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.SimpleDownloadListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;

public class HttpManager {
    private static HttpManager instance;
    private DownloadQueue mDownloadQueue;

    public static HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }

        return instance;
    }

    private HttpManager() {
        // A single download runs at a time; further downloads wait in this queue.
        mDownloadQueue = NoHttp.newDownloadQueue(1);
    }

    public <T> void request(int what, Request<T> request, SimpleResponseListener<T> responseListener) {
        NoHttp.getRequestQueueInstance().add(what, request, responseListener);
    }

    public void cancelRequest() {
        // Cancels every request in the shared NoHttp request queue, not only those added through
        // this class.
        NoHttp.getRequestQueueInstance().cancelAll();
    }

    public void downLoad(int what, String url, String path, String fileName, SimpleDownloadListener downloadListener) {
        mDownloadQueue.add(what, NoHttp.createDownloadRequest(url, path, fileName, false, true), downloadListener);
    }

    public void cancelDownLoad() {
        mDownloadQueue.cancelAll();
    }

    public void stop() {
        NoHttp.getRequestQueueInstance().stop();
        mDownloadQueue.stop();
    }
}
