// Stand-in for NoHttp's com.yanzhenjie.nohttp.NoHttp (not served by any registry): the entry
// point that hands out request and download queues. Requests are made with
// java.net.HttpURLConnection.
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.RequestQueue;

public final class NoHttp {
    private static final int REQUEST_THREADS = 3;
    private static InitializationConfig sConfig;
    private static RequestQueue sRequestQueue;

    private NoHttp() {
    }

    public static void initialize(InitializationConfig config) {
        sConfig = config;
    }

    /**
     * The configuration given to initialize, or the defaults when initialize was not called.
     */
    public static synchronized InitializationConfig getInitializeConfig() {
        if (sConfig == null) {
            sConfig = InitializationConfig.newBuilder(null).build();
        }
        return sConfig;
    }

    public static synchronized RequestQueue getRequestQueueInstance() {
        if (sRequestQueue == null) {
            sRequestQueue = newRequestQueue();
        }
        return sRequestQueue;
    }

    public static RequestQueue newRequestQueue() {
        return new RequestQueue(REQUEST_THREADS);
    }

    public static DownloadQueue newDownloadQueue(int threadPoolSize) {
        return new DownloadQueue(threadPoolSize);
    }

    public static DownloadRequest createDownloadRequest(String url, String fileFolder, String fileName,
                                                        boolean isRange, boolean isDeleteOld) {
        return new DownloadRequest(url, fileFolder, fileName, isRange, isDeleteOld);
    }
}
