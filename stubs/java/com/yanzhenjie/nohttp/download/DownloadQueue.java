// Stand-in for NoHttp's com.yanzhenjie.nohttp.download.DownloadQueue (not served by any
// registry). Downloads run on daemon worker threads (idle ones exit) with a GET through
// java.net.HttpURLConnection, into "<fileName>.nohttp" that is renamed when complete. The listener
// is called on the main thread. Failures: an HTTP status of 400 or more gives ServerError, a bad
// URL URLError, a folder or file that cannot be written StorageReadWriteError, too little free
// space StorageSpaceNotEnoughError; network failures give their own IOException.
package com.yanzhenjie.nohttp.download;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.error.ServerError;
import com.yanzhenjie.nohttp.error.StorageReadWriteError;
import com.yanzhenjie.nohttp.error.StorageSpaceNotEnoughError;
import com.yanzhenjie.nohttp.error.URLError;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadQueue {
    private static final long PROGRESS_INTERVAL_NS = 200_000_000L;

    private final ThreadPoolExecutor mExecutor;
    private final Set<Task> mTasks = Collections.synchronizedSet(new HashSet<>());

    public DownloadQueue(int threadPoolSize) {
        mExecutor = new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), runnable -> {
                    Thread thread = new Thread(runnable, "NoHttp-download");
                    thread.setDaemon(true);
                    return thread;
                });
        mExecutor.allowCoreThreadTimeOut(true);
    }

    public void add(int what, DownloadRequest request, SimpleDownloadListener listener) {
        Task task = new Task(what, request, listener);
        mTasks.add(task);
        mExecutor.execute(task);
    }

    /**
     * Stops the running download and every queued one; each gets onCancel.
     */
    public void cancelAll() {
        synchronized (mTasks) {
            for (Task task : mTasks) {
                task.cancel();
            }
        }
    }

    public void stop() {
        cancelAll();
        mExecutor.shutdown();
    }

    private final class Task implements Runnable {
        private final int mWhat;
        private final DownloadRequest mRequest;
        private final SimpleDownloadListener mListener;
        private final Handler mMainHandler = new Handler(Looper.getMainLooper());
        private volatile boolean mCanceled;
        private volatile HttpURLConnection mConnection;

        Task(int what, DownloadRequest request, SimpleDownloadListener listener) {
            mWhat = what;
            mRequest = request;
            mListener = listener;
        }

        void cancel() {
            mCanceled = true;
            HttpURLConnection connection = mConnection;
            if (connection != null) {
                connection.disconnect();
            }
        }

        @Override
        public void run() {
            File temp = null;
            try {
                if (mCanceled) {
                    post(() -> mListener.onCancel(mWhat));
                    return;
                }
                URL url;
                try {
                    url = new URL(mRequest.mUrl);
                } catch (MalformedURLException e) {
                    throw new URLError(e.getMessage());
                }
                if (!"http".equalsIgnoreCase(url.getProtocol()) && !"https".equalsIgnoreCase(url.getProtocol())) {
                    throw new URLError("Not an HTTP URL: " + mRequest.mUrl);
                }
                File folder = new File(mRequest.mFileFolder);
                if (!folder.isDirectory() && !folder.mkdirs()) {
                    throw new StorageReadWriteError("Cannot create the folder " + folder);
                }
                File target = new File(folder, mRequest.mFileName);
                if (target.exists()) {
                    if (!mRequest.mDeleteOld) {
                        // Already downloaded and not to be replaced.
                        post(() -> mListener.onFinish(mWhat, target.getAbsolutePath()));
                        return;
                    }
                    if (!target.delete()) {
                        throw new StorageReadWriteError("Cannot delete the old file " + target);
                    }
                }

                InitializationConfig config = NoHttp.getInitializeConfig();
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                mConnection = connection;
                if (mCanceled) {
                    throw new IOException("canceled");
                }
                connection.setConnectTimeout(config.getConnectTimeout());
                connection.setReadTimeout(config.getReadTimeout());
                int code = connection.getResponseCode();
                if (code >= 400) {
                    throw new ServerError("The server answered " + code + " for " + mRequest.mUrl);
                }
                Headers headers = new Headers(connection.getHeaderFields());
                long allCount = 0;
                try {
                    allCount = Long.parseLong(headers.getFirstValue(Headers.HEAD_KEY_CONTENT_LENGTH));
                } catch (NumberFormatException e) {
                    // No or bad Content-Length: the size is unknown.
                }
                if (allCount > folder.getUsableSpace()) {
                    throw new StorageSpaceNotEnoughError("Needs " + allCount + " bytes in " + folder);
                }
                final long total = allCount;
                // The stub always reports isResume false and rangeSize 0, because it ignores
                // isRange and starts every download from the first byte. NoHttp, by contrast, can
                // continue a partial file with a Range request and report it as a resume.
                post(() -> mListener.onStart(mWhat, false, 0, headers, total));

                temp = new File(folder, mRequest.mFileName + ".nohttp");
                copy(connection.getInputStream(), temp, total);
                if (!temp.renameTo(target)) {
                    throw new StorageReadWriteError("Cannot rename " + temp + " to " + target);
                }
                post(() -> mListener.onFinish(mWhat, target.getAbsolutePath()));
            } catch (Exception e) {
                if (temp != null) {
                    temp.delete();
                }
                if (mCanceled) {
                    post(() -> mListener.onCancel(mWhat));
                } else {
                    post(() -> mListener.onDownloadError(mWhat, e));
                }
            } finally {
                if (mConnection != null) {
                    mConnection.disconnect();
                }
                mTasks.remove(this);
            }
        }

        /**
         * Reading failures are network errors (IOException); writing failures are
         * StorageReadWriteError.
         */
        private void copy(InputStream in, File file, long total) throws Exception {
            OutputStream out;
            try {
                out = new FileOutputStream(file);
            } catch (IOException e) {
                throw new StorageReadWriteError(e.getMessage());
            }
            try {
                byte[] buffer = new byte[8192];
                long count = 0;
                long start = System.nanoTime();
                long lastTime = start;
                int lastProgress = -1;
                long postedCount = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (mCanceled) {
                        throw new IOException("canceled");
                    }
                    try {
                        out.write(buffer, 0, n);
                    } catch (IOException e) {
                        throw new StorageReadWriteError(e.getMessage());
                    }
                    count += n;
                    long now = System.nanoTime();
                    int progress = total > 0 ? (int) (count * 100 / total) : 0;
                    if (progress != lastProgress || now - lastTime >= PROGRESS_INTERVAL_NS) {
                        postProgress(progress, count, start, now);
                        lastProgress = progress;
                        lastTime = now;
                        postedCount = count;
                    }
                }
                if (postedCount != count) {
                    postProgress(total > 0 ? (int) (count * 100 / total) : 0, count, start, System.nanoTime());
                }
                try {
                    out.close();
                } catch (IOException e) {
                    throw new StorageReadWriteError(e.getMessage());
                }
            } finally {
                closeQuietly(in);
                closeQuietly(out);
            }
        }

        private void closeQuietly(Closeable closeable) {
            try {
                closeable.close();
            } catch (IOException e) {
                // Already failing or finished; nothing more to report.
            }
        }

        private void postProgress(int progress, long count, long start, long now) {
            long elapsed = Math.max(now - start, 1);
            long speed = count * 1_000_000_000L / elapsed;
            post(() -> mListener.onProgress(mWhat, progress, count, speed));
        }

        private void post(Runnable callback) {
            mMainHandler.post(callback);
        }
    }
}
