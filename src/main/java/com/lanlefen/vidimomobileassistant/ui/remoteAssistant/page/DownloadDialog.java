/*
 * Downloads one media file from a remote device over HTTP into the app's external cache directory
 * while a dialog shows its thumbnail, size, duration and percent progress, then registers the file
 * with the device gallery and reports the outcome through Callback. Callers set the callback, file
 * info, ip and utility port before show(). show() sizes the content, fills the labels, wires the
 * cancel button and starts the thumbnail load and the download. The download listener's error,
 * progress and finish events are posted through mUIHandle, which onStop clears together with the
 * binding, so events arriving after the dialog stops are dropped.
 */
package com.lanlefen.vidimomobileassistant.ui.remoteAssistant.page;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.lanlefen.director.assistant.R;
import com.lanlefen.director.assistant.databinding.DialogDownloadBinding;
import com.lanlefen.vidimomobileassistant.controller.HttpManager;
import com.lanlefen.vidimomobileassistant.data.model.QueryMediaResult;
import com.lanlefen.vidimomobileassistant.utils.FileUtils;
import com.lanlefen.vidimomobileassistant.utils.GalleryHelper;
import com.lanlefen.vidimomobileassistant.utils.MediaStoreHelper;
import com.lanlefen.vidimomobileassistant.utils.MediaStoreHelper_AndroidQ;
import com.lanlefen.vidimomobileassistant.utils.ScreenUtils;
import com.lanlefen.vidimomobileassistant.utils.SizeUtils;
import com.lanlefen.vidimomobileassistant.utils.TwoTuple;
import com.lanlefen.vidimomobileassistant.utils.UrlUtils;
import com.lanlefen.vidimomobileassistant.utils.Utils;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.download.SimpleDownloadListener;
import com.yanzhenjie.nohttp.error.ServerError;
import com.yanzhenjie.nohttp.error.StorageReadWriteError;
import com.yanzhenjie.nohttp.error.StorageSpaceNotEnoughError;
import com.yanzhenjie.nohttp.error.URLError;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class DownloadDialog extends Dialog {

    private static final String TAG = DownloadDialog.class.getSimpleName();
    /**
     * The first format argument is host plus utility port from UrlUtils; the second is rootType
     * joined to originalPath, not URL-encoded.
     */
    private static final String VIDEO_THUMBNAIL_URL = "http://%s/videoThumb/%s";
    /**
     * The second argument is the URL-encoded originalPath alone, without rootType.
     */
    private static final String FILE_DOWNLOAD_URL = "http://%s/file/%s";
    private DialogDownloadBinding mBinding;
    private Callback mCallback;
    private Handler mUIHandle;
    /**
     * Content width in pixels read from resources in onCreate; show() may shrink it to fit the
     * screen.
     */
    private int mContentWidth;
    private String mFileCacheDir;
    private DownloadFileInfo mDownloadFileInfo;
    private String mIp;
    private int mPort;
    private int mUtilityPort;
    /**
     * Set to false when a download starts and to true when the user taps cancel; volatile because
     * listener callbacks may run on another thread.
     */
    private volatile boolean mIsFromUser;

    public DownloadDialog(Context context) {
        this(context, R.style.MyDialogStyle);
    }

    public DownloadDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public interface Callback {
        void onCancel(boolean isFromUser);

        void onDownloadResult(int result, String filePath);
    }

    public static class DownloadFileInfo {

        public static final String FILE_TYPE_VIDEO_MP4_EXTENSION = "MP4";
        public static final String FILE_TYPE_VIDEO_MOV_EXTENSION = "MOV";
        /**
         * Step between size units (B, KB, MB, GB, TB) used by byteToSizeIntString.
         */
        public static final long SIZE_RATE = 1024;
        public String rootType;//media root 类型
        public String originalPath;//原文件路径
        public long length;//文件大小
        public String fileName;//文件名
        /**
         * Microseconds: refreshUI divides by 1,000,000 for seconds, onDownloadSuccessful divides
         * by 1000 for milliseconds.
         */
        public long duration;//播放时长 微秒

        @Override
        public String toString() {
            return "DownloadFileInfo{" +
                    "rootType='" + rootType + '\'' +
                    ", originalPath='" + originalPath + '\'' +
                    ", length=" + length +
                    ", fileName='" + fileName + '\'' +
                    ", duration='" + duration + '\'' +
                    '}';
        }

        /**
         * Keeps at most one decimal and drops trailing zeros, e.g. 1536 gives (1.5, "KB") and
         * "1.5KB", while 2048 gives "2KB".
         */
        public static String byteToSizeString(long byteValue) {
            TwoTuple<Float, String> data = byteToSizeIntString(byteValue);
            return new DecimalFormat("#.#").format(data.first) + data.second;
        }

        public static TwoTuple<Float, String> byteToSizeIntString(long byteValue) {
            return byteToSizeIntString(byteValue, SIZE_RATE);
        }
        /**
         * Picks the first unit whose next threshold exceeds the value: with rate 1024, 5,242,880
         * is at least rate2 (1,048,576) and below rate3, so it becomes 5.0 "MB". Values below
         * rate, including negative ones, stay in bytes.
         */
        public static TwoTuple<Float, String> byteToSizeIntString(long byteValue, long rate) {
            float sizeValue = byteValue;
            String sizeTag = "B";
            long rate2 = rate * rate;
            long rate3 = rate2 * rate;
            long rate4 = rate3 * rate;
            if (byteValue < rate) {
                sizeValue = byteValue * 1.0f;
                sizeTag = "B";
            } else if (byteValue < rate2) {
                sizeValue = byteValue * 1.0f / rate;
                sizeTag = "KB";
            } else if (byteValue < rate3) {
                sizeValue = byteValue * 1.0f / (rate * rate);
                sizeTag = "MB";
            } else if (byteValue < rate4) {
                sizeValue = byteValue * 1.0f / (rate * rate * rate);
                sizeTag = "GB";
            } else {
                sizeValue = byteValue * 1.0f / (rate * rate * rate * rate);
                sizeTag = "TB";
            }
            // BigDecimal is built from the float's exact binary value and then rounded half-up to
            // two decimals before converting back to float.
            BigDecimal bigDecimal = new BigDecimal(sizeValue);
            bigDecimal = bigDecimal.setScale(2, RoundingMode.HALF_UP);
            return TwoTuple.create(bigDecimal.floatValue(), sizeTag);
        }

        /**
         * Case-insensitive match against MP4 and MOV only; null and any other extension give
         * false.
         */
        public static boolean isVideo(String ext) {
            if (ext == null) {
                return false;
            }
            ext = ext.toUpperCase();
            if (ext.equals(FILE_TYPE_VIDEO_MP4_EXTENSION) ||
                    ext.equals(FILE_TYPE_VIDEO_MOV_EXTENSION)
            ) {
                return true;
            }
            return false;
        }

        /**
         * Result codes passed to Callback.onDownloadResult: 1 means success and the negative codes
         * describe failures.
         */
        public static final int DOWNLOAD_ERROR = 0;
        public static final int DOWNLOAD_SUCCESSFUL = 1;

        public static final int DOWNLOAD_ERROR_NETWORK_EXCEPTION = -1;
        public static final int DOWNLOAD_ERROR_SOURCE_FILE_LOST = -2;
        public static final int DOWNLOAD_ERROR_NO_FREE_SPACE = -3;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setDownloadFileInfo(DownloadFileInfo downloadFileInfo) {
        mDownloadFileInfo = downloadFileInfo;
    }

    public void setIp(String ip) {
        mIp = ip;
    }

    public void setPort(int port) {
        mPort = port;
    }

    public void setUtilityPort(int utilityPort) {
        mUtilityPort = utilityPort;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding exists only between onCreate and onStop; methods that touch the UI check it
        // for null.
        mBinding = DialogDownloadBinding.inflate(getLayoutInflater());
        View view = mBinding.getRoot();
        setContentView(view);
        mContentWidth = getContext().getResources().getDimensionPixelSize(R.dimen.download_dialog_width);
        // Download and cache files live in the app's external cache directory.
        mFileCacheDir = getContext().getExternalCacheDir().getAbsolutePath();
        // The no-argument Handler binds to the looper of the creating thread, so posted runnables
        // run on the UI thread when the dialog is created there.
        mUIHandle = new Handler();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Clearing the handler and binding makes later listener events return early and UI refresh
     * calls do nothing.
     */
    @Override
    protected void onStop() {
        Log.d(TAG, "onStop: ");
        mUIHandle = null;
        mBinding = null;
        super.onStop();
    }

    /**
     * The setters must run before show(), because refreshUI, requestThumbnail and requestDownload
     * read the file info, ip and port.
     */
    @Override
    public void show() {
        super.show();
        // Screen width minus a 10dp margin on each side, e.g. a 1080px screen at density 3 gives
        // 1080 - 60 = 1020px.
        int maxWidth = ScreenUtils.getScreenWidth(getContext()) - SizeUtils.dp2px(10) * 2;
        if (mContentWidth > maxWidth) {
            mContentWidth = maxWidth;
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mBinding.vgContent.getLayoutParams();
            lp.width = maxWidth;
            mBinding.vgContent.setLayoutParams(lp);
        }
        refreshUI();
        addUIEvent();
        requestThumbnail();
        requestDownload();
    }

    /**
     * The Glide request is cleared only while the binding still exists; the download is cancelled
     * on every dismiss, whether from the user, a failure or success.
     */
    @Override
    public void dismiss() {
        if (mBinding != null) {
            Glide.with(getContext()).clear(mBinding.ivThumbnail);
        }
        cancelDownload();
        super.dismiss();
    }

    private void refreshUI() {
        if (mBinding == null) return;
        mBinding.tvTitle.setText(getContext().getString(R.string.album_downloading, mDownloadFileInfo.fileName));
        mBinding.tvSize.setText(DownloadFileInfo.byteToSizeString(mDownloadFileInfo.length));
        // Microseconds to whole seconds, e.g. 90,500,000 µs is 90.5 s, which rounds to 91 and is
        // shown as "01:31".
        long duration = Math.round(mDownloadFileInfo.duration * 1.0f / 1000 / 1000);
        mBinding.tvDuration.setText(DateUtils.formatElapsedTime(duration));
        refreshDownloadProgress(0);
    }

    private void refreshDownloadProgress(int progress) {
        if (mBinding == null) return;
        mBinding.progress.setProgress(progress);
        mBinding.tvProgress.setText(progress + "%");
    }

    private void addUIEvent() {
        if (mBinding == null) return;
        mBinding.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onCancel(true);
                }
                // The callback hears of the cancel before the dialog dismisses, and dismiss() then
                // cancels the HTTP download.
                mIsFromUser = true;
                dismiss();
            }
        });
    }

    private void requestThumbnail() {
        String originalPath = mDownloadFileInfo.rootType + mDownloadFileInfo.originalPath;
        Uri url = Uri.parse(String.format(VIDEO_THUMBNAIL_URL, UrlUtils.getIpWithPort(mIp, mUtilityPort), originalPath));
        // Memory and disk caching are both skipped, so every show fetches the thumbnail again from
        // the device.
        RequestOptions requestOptions = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .dontAnimate();
        Glide.with(getContext())
                .load(url)
                .apply(requestOptions)
                .transition(new DrawableTransitionOptions().crossFade())
                .into(mBinding.ivThumbnail);
    }

    private void requestDownload() {
        // Reset so that a new download starts as not cancelled by the user.
        mIsFromUser = false;
        final String downloadUrl = String.format(FILE_DOWNLOAD_URL, UrlUtils.getIpWithPort(mIp, mUtilityPort),
                UrlUtils.getUrlEncodeString(mDownloadFileInfo.originalPath));
        Log.d(TAG, "requestDownload downloadUrl: " + downloadUrl);
        String filePath = getContext().getExternalCacheDir().getAbsolutePath();
        // Uses request id 0 and saves under the remote file's name in the cache directory.
        HttpManager.getInstance().downLoad(0, downloadUrl, filePath, mDownloadFileInfo.fileName, new SimpleDownloadListener() {
            private long mTotalSize = 0;

            @Override
            public void onDownloadError(int what, Exception exception) {
                Log.d(TAG, "onDownloadError: " + ",what:" + what + ",exception:" + exception);
                super.onDownloadError(what, exception);
                // Defaults to a network error; only the four listed NoHttp error classes, matched
                // by exact class, become DOWNLOAD_ERROR_SOURCE_FILE_LOST.
                int remoteErrorCode = DownloadFileInfo.DOWNLOAD_ERROR_NETWORK_EXCEPTION;
                if (exception != null) {
                    Class clazz = exception.getClass();
                    if (clazz == ServerError.class || clazz == URLError.class || clazz == StorageReadWriteError.class
                            || clazz == StorageSpaceNotEnoughError.class) {
                        remoteErrorCode = DownloadFileInfo.DOWNLOAD_ERROR_SOURCE_FILE_LOST;
                    }
                }
                // Once onStop has run, the error is dropped and no callback fires from here.
                if (mUIHandle == null) return;
                final int errorTmp = remoteErrorCode;
                mUIHandle.post(new Runnable() {
                    @Override
                    public void run() {
                        onDownloadFailed(errorTmp);
                    }
                });
            }

            @Override
            public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
                super.onStart(what, isResume, rangeSize, responseHeaders, allCount);
                // Reset on every start, so a missing or unparsable Content-Length leaves it at 0
                // and onProgress then posts no updates.
                mTotalSize = 0;
                String contentLength = responseHeaders.getFirstValue(Headers.HEAD_KEY_CONTENT_LENGTH);//必须是完整值
                Log.d(TAG, "onStart: " + ",what:" + what + ",isResume:" + isResume + ",rangeSize:" + rangeSize
                        + ",allCount:" + allCount + ",contentLength:" + contentLength);
                try {
                    mTotalSize = Long.parseLong(contentLength);
                } catch (NumberFormatException e) {
                    Log.e(TAG, "onStart: e" + e);
                }
            }

            @Override
            public void onProgress(int what, final int progress, long fileCount, long speed) {
                super.onProgress(what, progress, fileCount, speed);
                if (mTotalSize != 0) {
                    // Cast to float before dividing to avoid integer truncation, e.g. 3,000,000 of
                    // 12,000,000 bytes gives 25.
                    final int percent = (int) ((float) fileCount / mTotalSize * 100);//progress是不准确的
                    if (mUIHandle == null) return;
                    mUIHandle.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshDownloadProgress(percent);
                        }
                    });
                }
            }

            @Override
            public void onFinish(int what, final String filePath) {
                Log.d(TAG, "onFinish: " + ",what:" + what + ",filePath:" + filePath);
                super.onFinish(what, filePath);
                if (mUIHandle == null) return;
                mUIHandle.post(new Runnable() {
                    @Override
                    public void run() {
                        onDownloadSuccessful(filePath);
                    }
                });
            }

            @Override
            public void onCancel(int what) {
                super.onCancel(what);
                Log.d(TAG, "onCancel: " + ",what:" + what);
            }
        });
    }

    private void cancelDownload() {
        HttpManager.getInstance().cancelDownLoad();
    }

    /**
     * Looks up where a file with this path or name is stored in the gallery. On Android Q and
     * later, MediaStoreHelper_AndroidQ is asked first; when it has no match, or on older versions,
     * only MP4 and MOV files are checked with GalleryHelper. Returns null for empty input, for
     * other file types not found in the media store, and for files not found at all.
     */
    public static String getNewFilePath(Context context, final String existedFilePath) {
        if(TextUtils.isEmpty(existedFilePath)) return null;

        String fileExt = FileUtils.getFileExtension(existedFilePath);
        boolean isVideo = DownloadFileInfo.isVideo(fileExt);
        boolean isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        boolean mediaSourceExistResult = false;
        QueryMediaResult mediaSourcisExistResult = null;
        if(isAndroidQ) {
            mediaSourcisExistResult = MediaStoreHelper_AndroidQ.isMediaSourceExist(existedFilePath);
            mediaSourceExistResult = mediaSourcisExistResult.isExits();
        }
        String filePath = null;
        if (isAndroidQ && mediaSourceExistResult) {
            filePath = mediaSourcisExistResult.getFilePath();
        } else {
            QueryMediaResult isFileExistResult = null;
            if (isVideo) {
                isFileExistResult = GalleryHelper.isVideoFileExist(context, existedFilePath);
            }
            if (isVideo && isFileExistResult.isExits()) {
                filePath = isFileExistResult.getFilePath();
            }
        }
        return filePath;
    }

    /**
     * On Android Q and later, a file name already present in the media store is reported as a
     * success with the cache path, and the dialog dismisses without inserting the file again.
     * Otherwise the background task saves the file and reports the result.
     */
    private void onDownloadSuccessful(String filePath) {
        boolean isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        String fileName = FileUtils.getFileName(filePath);
        boolean mediaSourceExist = false;
        if (isAndroidQ) {
            QueryMediaResult result = MediaStoreHelper_AndroidQ.isMediaSourceExist(fileName);
            mediaSourceExist = result.isExits();
        }
        if (isAndroidQ && mediaSourceExist) {//文件已经下载过
            Log.d(TAG, "onDownloadSuccessful: " + fileName + ", is exist!!!");
            if (mCallback != null) {
                mCallback.onDownloadResult(DownloadFileInfo.DOWNLOAD_SUCCESSFUL, filePath);
            }
            dismiss();
        } else {
            // Microseconds to milliseconds, e.g. 90,500,000 becomes 90,500 for the pre-Q media
            // store entry.
            long duration = Math.round(mDownloadFileInfo.duration * 1.0f / 1000);
            new AsyncSaveToGalleryTask(getContext(), mCallback, filePath, this, duration).execute("");
        }
    }

    /**
     * The dialog dismisses, which cancels the download, before the failure code reaches the
     * callback with a null path.
     */
    private void onDownloadFailed(int downloadFailedCode) {
        dismiss();
        if (mCallback != null) {
            mCallback.onDownloadResult(downloadFailedCode, null);
        }
    }

    /**
     * Keeps the dialog, callback and context so it can insert the file off the UI thread and then
     * dismiss and report on the UI thread in onPostExecute.
     */
    private static class AsyncSaveToGalleryTask extends AsyncTask<String, Integer, Boolean> {
        private String mFilepath;
        private DownloadDialog mDlg;
        private Callback mCallback;
        private Context mContext;
        private long mDurations;
        private String newFilePath;

        AsyncSaveToGalleryTask(Context context, Callback callback, String filePath, DownloadDialog dlg, long duration) {
            mContext = context;
            mCallback = callback;
            mFilepath = filePath;
            mDlg = dlg;
            mDurations = duration;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            boolean isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
            Log.d(TAG, "AsyncSaveToGalleryTask save 1: " + mFilepath + " isAndroidQ " + isAndroidQ);

            boolean isSaveSuccessful = true;
            // Android Q and later insert through MediaStoreHelper_AndroidQ; older versions add a
            // media store row with the duration and then broadcast a media scan, and a null row
            // uri counts as failure.
            if (isAndroidQ) {
                isSaveSuccessful = MediaStoreHelper_AndroidQ.insertVideo(mFilepath, mContext);
            } else {
                Uri uri = MediaStoreHelper.addVideoToMediaStore(mFilepath,
                        Utils.getApplicationContext().getContentResolver(), mDurations);
                if (uri != null) {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(mFilepath)));
                    mContext.sendBroadcast(intent);
                } else {
                    isSaveSuccessful = false;
                }
            }
            Log.d(TAG, "AsyncSaveToGalleryTask save 2");

            if (isSaveSuccessful) {
                // The gallery path is looked up by file name only; if the lookup returns null,
                // onPostExecute falls back to the cache path.
                newFilePath = getNewFilePath(mContext, FileUtils.getFileName(mFilepath));
            }
            return isSaveSuccessful;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The dialog dismisses in every case; any failure to save is reported as
            // DOWNLOAD_ERROR_SOURCE_FILE_LOST.
            mDlg.dismiss();
            if (result) {
                if (mCallback != null) {
                    mCallback.onDownloadResult(DownloadFileInfo.DOWNLOAD_SUCCESSFUL, newFilePath == null ? mFilepath : newFilePath);
                }
            } else {
                if (mCallback != null) {
                    mCallback.onDownloadResult(DownloadFileInfo.DOWNLOAD_ERROR_SOURCE_FILE_LOST, null);
                }
            }
        }
    }

}
