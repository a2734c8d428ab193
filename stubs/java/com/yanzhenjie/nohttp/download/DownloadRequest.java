// Stand-in for NoHttp's com.yanzhenjie.nohttp.download.DownloadRequest (not served by any
// registry): where a file is fetched from and where it is saved. Range resume (isRange) is not
// implemented; every download starts from the first byte.
package com.yanzhenjie.nohttp.download;

public class DownloadRequest {
    final String mUrl;
    final String mFileFolder;
    final String mFileName;
    final boolean mDeleteOld;

    public DownloadRequest(String url, String fileFolder, String fileName, boolean isRange, boolean isDeleteOld) {
        mUrl = url;
        mFileFolder = fileFolder;
        mFileName = fileName;
        mDeleteOld = isDeleteOld;
    }
}
