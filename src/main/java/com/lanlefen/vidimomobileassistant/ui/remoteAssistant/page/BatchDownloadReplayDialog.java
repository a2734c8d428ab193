/*
 * Downloads a list of files one at a time from a device's HTTP file service and saves each into
 * the gallery, while a dialog shows the current item's thumbnail, title, size, duration and
 * percentage. The caller sets the ip, utility port, queue and callback before showFragmentDialog,
 * which starts at index 0. Each call to downloadNextFile shows one item, loads its thumbnail and
 * starts its download. The listener posts its outcome through mUIHandle, and a failure, an
 * already-present file or a finished save (while the fragment is still added) calls
 * downloadNextFile with the next index. Past the last index the callback gets result 1 and the
 * dialog dismisses itself.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.lanlefen.director.assistant.R;
import com.lanlefen.vidimomobileassistant.controller.HttpManager;
import com.lanlefen.vidimomobileassistant.data.model.QueryMediaResult;
import com.lanlefen.vidimomobileassistant.ui.dialog.BaseDialogFragment;
import com.lanlefen.vidimomobileassistant.utils.FileUtils;
import com.lanlefen.vidimomobileassistant.utils.GalleryHelper;
import com.lanlefen.vidimomobileassistant.utils.Logger;
import com.lanlefen.vidimomobileassistant.utils.MediaStoreHelper;
import com.lanlefen.vidimomobileassistant.utils.MediaStoreHelper_AndroidQ;
import com.lanlefen.vidimomobileassistant.utils.ScreenUtils;
import com.lanlefen.vidimomobileassistant.utils.SizeUtils;
import com.lanlefen.vidimomobileassistant.utils.UrlUtils;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.download.SimpleDownloadListener;
import com.yanzhenjie.nohttp.error.ServerError;
import com.yanzhenjie.nohttp.error.StorageReadWriteError;
import com.yanzhenjie.nohttp.error.StorageSpaceNotEnoughError;
import com.yanzhenjie.nohttp.error.URLError;

import java.util.List;
import java.util.Optional;

public class BatchDownloadReplayDialog extends BaseDialogFragment {
    private static final String TAG = "BatchDownloadReplayDialog";
    /**
     * Both templates take host:port from UrlUtils.getIpWithPort(mIp, mUtilityPort). The thumbnail
     * path is rootType plus originalPath as is, while the download path is originalPath
     * URL-encoded.
     */
    private static final String VIDEO_THUMBNAIL_URL = "http://%s/videoThumb/%s";
    private static final String FILE_DOWNLOAD_URL = "http://%s/file/%s";
    private ConstraintLayout vgContent;
    private RelativeLayout vgThumbnail;
    private ProgressBar mProgressBar;
    private TextView tvCancel;
    private TextView tvSize;
    private TextView tvTitle;
    private TextView tvProgress;
    private TextView tvDuration;
    private ImageView ivThumbnail;
    /**
     * The item currently shown and downloaded, replaced by downloadNextFile before each step and
     * read again on success for its duration.
     */
    private UtilityDownloadFileInfo mDownloadFileInfo;
    private String mFileCacheDir;
    private String mIp;
    private int mPort;
    private Handler mUIHandle;
    private Callback mCallback;
    private volatile boolean mIsFromUser;
    private int mContentWidth;
    private int mUtilityPort;
    /**
     * Files to fetch in order; it must be set before showFragmentDialog, because downloadNextFile
     * reads its size straight away.
     */
    private List<UtilityDownloadFileInfo> mDownloadQueue;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_download, container, false);
        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Preferred dialog width in pixels, narrowed by showFragmentDialog when the screen is too
        // small.
        mContentWidth = getContext().getResources().getDimensionPixelSize(R.dimen.download_dialog_width);
        mFileCacheDir = getContext().getExternalCacheDir().getAbsolutePath();
        // Built with no Looper argument, so it posts to the thread running these lifecycle
        // callbacks, the main thread, where the listener's results are handled.
        mUIHandle = new Handler();
    }
    public BatchDownloadReplayDialog setCallback(Callback callback) {
        mCallback = callback;
        return this;
    }
    public BatchDownloadReplayDialog setDownloadFileInfo(
            UtilityDownloadFileInfo downloadFileInfo) {
        mDownloadFileInfo = downloadFileInfo;
        return this;
    }

    public void setDownloadQueue(List<UtilityDownloadFileInfo> downloadQueue) {
        this.mDownloadQueue = downloadQueue;
    }

    public BatchDownloadReplayDialog setIp(String ip) {
        mIp = ip;
        return this;
    }
    public BatchDownloadReplayDialog setPort(int port) {
        mPort = port;
        return this;
    }
    public BatchDownloadReplayDialog setUtilityPort(int utilityPort) {
        mUtilityPort = utilityPort;
        return this;
    }
    @Override
    protected void initView(View view) {
        Logger.d(TAG, "initView: ");
        vgContent = view.findViewById(R.id.vgContent);
        ivThumbnail = view.findViewById(R.id.ivThumbnail);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvDuration = view.findViewById(R.id.tvDuration);
        mProgressBar = view.findViewById(R.id.progress);
        tvSize = view.findViewById(R.id.tvSize);
        tvProgress = view.findViewById(R.id.tvProgress);
        tvCancel = view.findViewById(R.id.tvCancel);
    }
    @Override
    public void onStart() {
        super.onStart();
        Logger.i(TAG, "onStart: ");
        mUIHandle = new Handler();
    }
    @Override
    public void onStop() {
        Logger.d(TAG, "onStop: ");
        // Until onStart makes a new one, every listener result is dropped instead of posted, so
        // the queue stops advancing while the dialog is stopped.
        mUIHandle = null;
        super.onStop();
    }
    public void showFragmentDialog(FragmentManager manager, String tag){
        // showNow commits the transaction immediately, so the dialog and its views exist before
        // the width change and the first download below.
        showNow(manager, tag);
        Logger.i(TAG, "show: ");
        Optional.ofNullable(getDialog()).ifPresent(dialog -> dialog.setCanceledOnTouchOutside(false));
        // Screen width less 10dp on each side. On a 1080px screen at density 3, dp2px(10) is 30,
        // so newWidth is 1020 and a 1200px preferred width is clamped to 1020; a narrower
        // preferred width is left alone.
        int newWidth = ScreenUtils.getScreenWidth(requireContext()) - SizeUtils.dp2px(10.0F) * 2;
        if (mContentWidth > newWidth){
            mContentWidth = newWidth;
            final FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) vgContent.getLayoutParams();
            params2.width = newWidth;
            vgContent.setLayoutParams(params2);
        }
        // Starts at the first item; later items are reached only through the completion handlers.
        downloadNextFile(mDownloadQueue,0);
        addUIEvent();
    }
    public boolean isShowing() {
        Dialog dialog = getDialog();
        return (dialog != null && dialog.isShowing());
    }
   private void downloadNextFile(List<UtilityDownloadFileInfo> lensInfoList,int viewIndex){
       Logger.i(TAG, "DownloadNextFile lensInfoList size:" + lensInfoList.size()+",index:"+viewIndex);
       // An index at or past the end means the queue is done, which also covers an empty queue:
       // result 1 with an empty message, then the dialog closes.
       if (viewIndex >= lensInfoList.size()){
           Logger.i(TAG, "DownloadNextFile All files downloaded successfully");
           if (null != mCallback) {
               mCallback.onDownloadResult(1, "");
           }
           dismissDialog();
           return;
       }
       // The order matters, since refreshUI, requestThumbnail and requestDownload all read the
       // mDownloadFileInfo set here.
       setDownloadFileInfo(lensInfoList.get(viewIndex));
       refreshUI();
       requestThumbnail();
       requestDownload(viewIndex);
    }
    /**
     * Clears the thumbnail request and cancels the running download through HttpManager, then
     * dismisses with state loss allowed so this also works after state has been saved.
     */
    public void dismissDialog() {
        Glide.with(getContext()).clear(ivThumbnail);
        cancelDownload();
        dismissAllowingStateLoss();
    }
    private void refreshUI() {
        if (mDownloadFileInfo == null) return;
        tvTitle.setText(getContext().getString(R.string.album_downloading, mDownloadFileInfo.fileName));
        tvSize.setText(UtilityDownloadFileInfo.byteToSizeString(mDownloadFileInfo.length));
        // Duration is divided by 1,000,000 and rounded to whole seconds: 90,400,000 becomes 90,
        // which formatElapsedTime shows as 01:30. Progress then resets to 0 for the new item.
        long durations = Math.round(mDownloadFileInfo.duration * 1.0f / 1000 / 1000);
        tvDuration.setText(DateUtils.formatElapsedTime(durations));
        refreshDownloadProgress(0);
    }
    private void refreshDownloadProgress(int progress) {
        mProgressBar.setProgress(progress);
        tvProgress.setText(progress + "%");
    }
    private void addUIEvent() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tells the caller first, with userCancel true, then marks the stop as
                    // user-made and tears the dialog down, which also cancels the running
                    // download.
                    if (mCallback != null) {
                        mCallback.onCancel(true);
                    }
                    mIsFromUser = true;
                    dismissDialog();
                }
            });
    }
    private void requestThumbnail() {
        // The thumbnail bypasses both Glide caches, so each item's image is fetched fresh from the
        // device.
        String originalPathWithType = mDownloadFileInfo.rootType + mDownloadFileInfo.originalPath;
        Uri uri = Uri.parse(String.format(VIDEO_THUMBNAIL_URL, UrlUtils.getIpWithPort(mIp, mUtilityPort), originalPathWithType));
        RequestOptions requestOptions = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .dontAnimate();

        Glide.with(getContext())
                .load(uri)
                .apply(requestOptions)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(ivThumbnail);
    }

    private void requestDownload(final int index) {
        // Clears the user-cancel mark for this item before its download starts.
        mIsFromUser = false;
        String downloadUrl = String.format(FILE_DOWNLOAD_URL, UrlUtils.getIpWithPort(mIp, mUtilityPort), UrlUtils.getUrlEncodeString(mDownloadFileInfo.originalPath));
        Logger.d(TAG, "requestDownload downloadUrl: " + downloadUrl);
        // Saves into the app's external cache directory under the item's fileName; the queue index
        // is passed as the request's what value.
        String dirPath = getContext().getExternalCacheDir().getAbsolutePath();
        HttpManager.getInstance().downLoad(index,downloadUrl, dirPath, mDownloadFileInfo.fileName, new SimpleDownloadListener() {
            private long mTotalSize = 0;

            @Override
            public void onStart(int what, boolean isResume, long rangeSize,
                                Headers responseHeaders, long allCount) {
                super.onStart(what, isResume, rangeSize, responseHeaders, allCount);
                mTotalSize = 0;
                String contentLength = responseHeaders.getFirstValue("Content-Length");
                Logger.d(TAG, "onStart: ,what:" + what + ",isResume:" + isResume
                        + ",rangeSize:" + rangeSize + ",allCount:" + allCount
                        + ",contentLength:" + contentLength);
                // Content-Length sizes the percentage. A missing or malformed header makes
                // Long.parseLong throw NumberFormatException (null included), leaving mTotalSize
                // at 0.
                try {
                    mTotalSize = Long.parseLong(contentLength);
                } catch (NumberFormatException e) {
                    Log.e(TAG, "onStart: e" + e);
                }
            }

            @Override
            public void onProgress(int what, int progress, long downCount,
                                   long allCount) {
                super.onProgress(what, progress, downCount, allCount);
                // With no known size, no progress is shown. For example, 512 of 2048 bytes gives
                // 0.25 * 100 = 25%. The update goes through mUIHandle and is dropped while the
                // handler is null.
                if (mTotalSize != 0) {
                    int tmp = (int) ((float) downCount / mTotalSize * 100);
                    if (mUIHandle != null) {
                        mUIHandle.post(new Runnable() {
                            @Override
                            public void run() {
                                refreshDownloadProgress(tmp);
                            }
                        });
                    }
                }
            }

            @Override
            public void onDownloadError(int what, Exception e) {
                Logger.i(TAG, "onDownloadError: ,what:" + what
                        + ",exception:" + e);
                super.onDownloadError(what, e);
                // Only an exact class match with these four gives -2, so their subclasses and all
                // other errors give -1. onDownloadFailed ignores the code, so any error just moves
                // on to the next item.
                int errorTmp = -1;
                if (e != null && (e.getClass() == ServerError.class ||
                        e.getClass() == URLError.class ||
                        e.getClass() == StorageReadWriteError.class ||
                        e.getClass() == StorageSpaceNotEnoughError.class)) {
                    errorTmp = -2;
                }
                if (mUIHandle != null) {
                    final int errorCode = errorTmp;
                    mUIHandle.post(new Runnable() {
                        @Override
                        public void run() {
                            onDownloadFailed(errorCode,index);
                        }
                    });
                }
            }

            @Override
            public void onFinish(int what, final String filePath) {
                Logger.d(TAG, "onFinish: ,what:" + what + ",filePath:" + filePath);
                super.onFinish(what, filePath);
                if (mUIHandle != null) {
                    mUIHandle.post(new Runnable() {
                        @Override
                        public void run() {
                            onDownloadSuccessful(filePath,index);
                        }
                    });
                }
            }

            @Override
            public void onCancel(int what) {
                super.onCancel(what);
                Logger.i(TAG, "onCancel: ,what:" + what);
            }
        });
    }
    private void cancelDownload() {
        HttpManager.getInstance().cancelDownLoad();
    }
    /**
     * Returns the path where the saved media can be found, or null for an empty name or no match.
     * On Android Q and later, a MediaStore hit wins. Otherwise GalleryHelper is asked, but only
     * for video extensions. Because of the && short-circuit, result is read only on Q and later,
     * where it was assigned.
     */
    public static String getNewFilePath(Context context, String oldFilename) {
        if (TextUtils.isEmpty(oldFilename)) {
            return null;
        }
        QueryMediaResult result = null;
        QueryMediaResult result2 = null;
        String newFilename = null;
        boolean isVideo = UtilityDownloadFileInfo.isVideo(FileUtils.getFileExtension(oldFilename));
        boolean isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        if (isAndroidQ) {
            result = MediaStoreHelper_AndroidQ.isMediaSourceExist(oldFilename);
        }
        if (isAndroidQ && result.isExits()) {
            newFilename = result.getFilePath();
        } else if (isVideo) {
            result2 = GalleryHelper.isVideoFileExist(context, oldFilename);
            if (isVideo && result2.isExits()) {
                newFilename = result2.getFilePath();
            }
        }
        return newFilename;
    }
    private void onDownloadSuccessful(String filepath,int index) {
        boolean isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        String fileName = FileUtils.getFileName(filepath);
        // On Android Q and later, a file whose name is already in the media store is not inserted
        // again, and the queue goes straight to the next index.
        if (isAndroidQ && MediaStoreHelper_AndroidQ.isMediaSourceExist(fileName).isExits()) {
            Log.d(TAG, "onDownloadSuccessful: " + fileName + ", is exist!!!");
            downloadNextFile(mDownloadQueue,index+1);
            return;
       }

        // Here duration is divided by 1000 only, so 90,400,000 becomes 90,400. This is a different
        // scale from the seconds shown in refreshUI, and it is passed to the pre-Q media store
        // insert.
        long durations = Math.round(mDownloadFileInfo.duration * 1.0f / 1000);
        AsyncSaveToGalleryTask asyncSaveToGalleryTask = getAsyncSaveToGalleryTask(filepath,index, durations);
        // The save runs off the main thread, and its onPostExecute drives the next step through
        // the callback built above.
        asyncSaveToGalleryTask.execute("");
    }
    private AsyncSaveToGalleryTask getAsyncSaveToGalleryTask(String filepath,int index, long durations) {
        // Both callbacks ignore the result, so a failed save (-2) still moves on to the next file.
        // The task reports through onDownloadResult, which does nothing once the dialog is gone.
        Callback callback = new Callback() {
            @Override
            public void onDownloadResult(int result, String filePath) {
                if (isAdded()) {
                    downloadNextFile(mDownloadQueue,index+1);
                }
            }
            @Override
            public void onCancel(boolean isCancel) {
                downloadNextFile(mDownloadQueue,index+1);
            }
        };
        return new AsyncSaveToGalleryTask(getContext(),callback, filepath, BatchDownloadReplayDialog.this, durations);
    }
    private void onDownloadFailed(int errorCode,int index) {
        // Failures are not reported to mCallback; the item is simply skipped.
        downloadNextFile(mDownloadQueue,index+1);
    }

    /**
     * Inserts one downloaded file into the gallery in the background and reports on the main
     * thread through its Callback, with 1 and the best known path or -2 and null.
     */
    private static class AsyncSaveToGalleryTask extends AsyncTask<String, Integer, Boolean> {
        private Context mContext;
        private Callback mCallback;
        private String mFilepath;
        private String newFilePath;
        private BatchDownloadReplayDialog mDlg;
        private long mDurations;
        AsyncSaveToGalleryTask(Context context, Callback callback,
                               String filepath,BatchDownloadReplayDialog dlg ,long durations) {
            mContext = context;
            mCallback = callback;
            mFilepath = filepath;
            mDlg = dlg;
            mDurations = durations;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            boolean success = true;
            boolean isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;

            Logger.d(TAG, "AsyncSaveToGalleryTask save 1: " + mFilepath + " isAndroidQ " + isAndroidQ);
            // Q and later use MediaStoreHelper_AndroidQ.insertVideo. Earlier versions add a media
            // store row and, when that returns non-null, broadcast a media scan for the file; a
            // null row counts as failure.
            if (isAndroidQ) {
                success = MediaStoreHelper_AndroidQ.insertVideo(mFilepath, mContext);
            } else if ((MediaStoreHelper.addVideoToMediaStore(mFilepath,
                    com.lanlefen.vidimomobileassistant.utils.Utils.getApplicationContext().getContentResolver(), mDurations)) != null) {
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scanIntent.setData(Uri.fromFile(new java.io.File(mFilepath)));
                mContext.sendBroadcast(scanIntent);
            } else success = false;
            Logger.d(TAG, "AsyncSaveToGalleryTask save 2");
            if (success) {
                // The gallery path is looked up only after a successful save; onPostExecute falls
                // back to the cache path when none is found.
                newFilePath = getNewFilePath(mContext, FileUtils.getFileName(mFilepath));
            }
            return success;
        }
        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                if (mCallback != null) {
                    mCallback.onDownloadResult(1,
                            newFilePath != null ? newFilePath : mFilepath);
                }
            } else {
                if (mCallback != null) {
                    mCallback.onDownloadResult(-2, null);
                }
            }
        }
    }
    /**
     * result is 1 when a save or the whole queue completes and -2 when a save fails; message then
     * carries a path, an empty string or null.
     */
    public interface Callback {
        void onDownloadResult(int result, String message);
        void onCancel(boolean userCancel);
    }
}
