/*
 * Shows a spinning-icon dialog while one file downloads from a remote device into the app's
 * external cache. It then registers the file as an image with the media store and reports the
 * outcome through Callback. Callers set the file info, IP and utility port before show(), because
 * show() builds the URL and starts the download at once. Download listener events are posted to
 * mUIHandler, so result handling runs on the thread that created that handler in onCreate.
 * Dismissing cancels the HttpManager download, and onStop drops the handler and binding, so
 * results that arrive afterwards are ignored.
 */
package com.lanlefen.vidimomobileassistant.ui.remoteAssistant.page;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

import com.lanlefen.director.assistant.R;
import com.lanlefen.director.assistant.databinding.DialogDownloadingBinding;
import com.lanlefen.vidimomobileassistant.controller.HttpManager;
import com.lanlefen.vidimomobileassistant.utils.FileUtils;
import com.lanlefen.vidimomobileassistant.utils.MediaStoreHelper;
import com.lanlefen.vidimomobileassistant.utils.MediaStoreHelper_AndroidQ;
import com.lanlefen.vidimomobileassistant.utils.UrlUtils;
import com.lanlefen.vidimomobileassistant.utils.Utils;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.download.SimpleDownloadListener;
import com.yanzhenjie.nohttp.error.ServerError;
import com.yanzhenjie.nohttp.error.StorageReadWriteError;
import com.yanzhenjie.nohttp.error.StorageSpaceNotEnoughError;
import com.yanzhenjie.nohttp.error.URLError;

import java.io.File;

public class DownloadingDialog extends Dialog {
    private static final String TAG = DownloadingDialog.class.getSimpleName();

    /**
     * Filled with the host string from UrlUtils.getIpWithPort and the URL-encoded original path of
     * the remote file.
     */
    private static final String FILE_DOWNLOAD_URL = "http://%s/file/%s";
    private static final String VIDEO_THUMBNAIL_URL = "http://%s:%d/videoThumb/%s";

    private DialogDownloadingBinding mBinding;
    private Callback mCallback;
    private DownloadDialog.DownloadFileInfo mDownloadFileInfo;
    private String mIp;

    private String mFileCacheDir;
    private int mPort, mUtilityPort;
    private volatile boolean mIsFromUser;

    private int mContentWidth;
    private Handler mUIHandler;

    public DownloadingDialog(@NonNull Context context) {
        this(context, R.style.MyDialogStyle);
    }

    public DownloadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public void setDownloadFileInfo(DownloadDialog.DownloadFileInfo downloadFileInfo) {
        this.mDownloadFileInfo = downloadFileInfo;
    }

    public void setIp(String ip) {
        this.mIp = ip;
    }

    public void setPort(int port) {
        this.mPort = port;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DialogDownloadingBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        mFileCacheDir = getContext().getExternalCacheDir().getAbsolutePath();
        // The no-argument Handler binds to the looper of the thread running onCreate, and download
        // results are later posted there.
        mUIHandler = new Handler();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onStop: ");
        // Clearing the handler makes later download callbacks skip their post, and clearing the
        // binding stops the animator listener from touching views.
        mUIHandler = null;
        mBinding = null;
        stopRotationAnim();
        super.onStop();
    }

    @Override
    public void show() {
        // super.show() must run first so that onCreate has inflated mBinding before refreshUI
        // checks it; a download then starts on every show.
        super.show();
        refreshUI();
        addUIEvent();
        requestDownload();
    }

    @Override
    public void dismiss() {
        // Cancels whatever download HttpManager has running, including on the dismiss that
        // onDownloadSuccessful and onDownloadFailed trigger themselves.
        cancelDownload();
        super.dismiss();
    }

    private void refreshUI() {
        // Skips the animation when the binding is gone, as it is after onStop.
        if (mBinding == null) {
            return;
        }
        startRotationAnim();
    }

    private void addUIEvent() {

    }

    public void startRotationAnim() {
        // Runs from 0 to 360 in 1000 ms with a linear interpolator and infinite repeats, so the
        // icon turns once a second; at 250 ms the angle is 90.
        mAnimator = ValueAnimator.ofInt(0, 360);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setDuration(1000);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                int currentAngle = (int) animation.getAnimatedValue();
                // onStop can null the binding while the animator still ticks, so each frame checks
                // it first.
                if (mBinding != null && mBinding.ivLoad != null) {
                    mBinding.ivLoad.setRotation(currentAngle);
                }
            }
        });
        mAnimator.start();
    }

    private ValueAnimator mAnimator;

    public void stopRotationAnim() {
        // Does nothing when no animator exists; nulling the field lets a later start build a fresh
        // one.
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    private void requestDownload() {
        mIsFromUser = false;
        String url = String.format(FILE_DOWNLOAD_URL, UrlUtils.getIpWithPort(mIp, mUtilityPort), UrlUtils.getUrlEncodeString(mDownloadFileInfo.originalPath));
        String cacheFileDir = getContext().getExternalCacheDir().getAbsolutePath();
        // The file is saved under mDownloadFileInfo.fileName in the external cache directory; only
        // errors and completion are handled, while start, progress and cancel just reach the base
        // listener.
        HttpManager.getInstance().downLoad(0, url, cacheFileDir, mDownloadFileInfo.fileName, new SimpleDownloadListener() {

            @Override
            public void onDownloadError(int what, Exception exception) {
                super.onDownloadError(what, exception);
                // -2 when the exception's exact class is one of the four listed NoHttp errors, -1
                // for anything else or a null exception; subclasses of those four give -1 because
                // getClass is compared with ==.
                int errorType = -1;
                if (exception != null) {
                    if (exception.getClass() == ServerError.class
                            || exception.getClass() == URLError.class
                            || exception.getClass() == StorageReadWriteError.class
                            || exception.getClass() == StorageSpaceNotEnoughError.class) {
                        errorType = -2;
                    }
                }
                // Effectively final copy so the anonymous Runnable can capture it.
                int errorTmp = errorType;
                // If onStop has already cleared the handler, the failure is dropped and the
                // callback never fires.
                if (mUIHandler != null) {
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onDownloadFailed(errorTmp);
                        }
                    });
                }
            }

            @Override
            public void onStart(int what, boolean isResume, long beforeLength, Headers headers, long allCount) {
                super.onStart(what, isResume, beforeLength, headers, allCount);
            }


            @Override
            public void onProgress(int what, int progress, long fileCount, long speed) {
                super.onProgress(what, progress, fileCount, speed);
            }

            @Override
            public void onFinish(int what, String filePath) {
                super.onFinish(what, filePath);
                if (mUIHandler != null) {
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onDownloadSuccessful(filePath);
                        }
                    });
                }
            }

            @Override
            public void onCancel(int what) {
                super.onCancel(what);

            }
        });
    }

    private void cancelDownload() {
        HttpManager.getInstance().cancelDownLoad();
    }

    private void onDownloadSuccessful(String filePath) {
        // Dismisses first, which also cancels the finished download, and only then decides how to
        // publish the file.
        dismiss();
        boolean isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        boolean success = false;

        String name = FileUtils.getFileName(filePath);
        // On Android Q and later, an existing media entry with the same file name counts as
        // success: the callback gets 1 and the cache path, and nothing is inserted.
        if (isAndroidQ && MediaStoreHelper_AndroidQ.isMediaSourceExist(name).isExits()) {
            Log.d(TAG, "onDownloadSuccessful: " + name + ", is exist!!!");
            if (mCallback != null) {
                mCallback.onDownloadResult(1, filePath);
            }
            return;
        }
        if (isAndroidQ) {
            if (null != MediaStoreHelper_AndroidQ.insertImage(filePath, true, getContext())) {
                success = true;
            }
        } else {
            // Below Q the image goes into the media store under the public Pictures directory with
            // the same file name, followed by a media-scanner broadcast for that target path.
            String targetPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + "/" + FileUtils.getFileName(filePath);
            Uri uri = MediaStoreHelper.addImageToMediaStore(Utils.getApplicationContext().getContentResolver(), null, 0, filePath, targetPath, 1920, 1080);
            if (uri != null) {
                Log.d(TAG, "MediaStoreHelper.addImageToMediaStore " + uri);
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(targetPath)));
                getContext().sendBroadcast(intent);
                success = true;
            }
        }
        // Success reports 1 with the cache file path; a failed insert reports -2 with a null path,
        // the same code as the classified download errors.
        if (success) {
            if (mCallback != null) {
                mCallback.onDownloadResult(1, filePath);
            }
        } else {
            if (mCallback != null) {
                mCallback.onDownloadResult(-2, null);
            }
        }
    }

    /**
     * Dismisses, which cancels the download, before reporting, so the callback sees the dialog
     * already closed.
     */
    private void onDownloadFailed(int errorCode) {
        dismiss();
        if (mCallback != null) {
            mCallback.onDownloadResult(errorCode, null);
        }
    }

    /**
     * This is the port placed in the download URL.
     */
    public void setUtilityPort(int utilityPort) {
        this.mUtilityPort = utilityPort;
    }

    /**
     * result is 1 on success with the saved path, or -1 or -2 on failure with a null path.
     */
    public interface Callback {
        void onDownloadResult(int result, String path);

        void onCancel(boolean isByUser);
    }


}
