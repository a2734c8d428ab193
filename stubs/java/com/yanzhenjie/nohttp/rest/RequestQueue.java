// Stand-in for NoHttp's com.yanzhenjie.nohttp.rest.RequestQueue (not served by any registry).
// Requests run on daemon worker threads (idle ones exit) with java.net.HttpURLConnection, and the
// listener is called on the main thread.
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RequestQueue {
    private final ThreadPoolExecutor mExecutor;
    private final Set<Task<?>> mTasks = Collections.synchronizedSet(new HashSet<>());

    public RequestQueue(int threadPoolSize) {
        mExecutor = new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), runnable -> {
                    Thread thread = new Thread(runnable, "NoHttp-request");
                    thread.setDaemon(true);
                    return thread;
                });
        mExecutor.allowCoreThreadTimeOut(true);
    }

    public <T> void add(int what, Request<T> request, SimpleResponseListener<T> listener) {
        Task<T> task = new Task<>(what, request, listener);
        mTasks.add(task);
        mExecutor.execute(task);
    }

    /**
     * Drops every queued and running request; they get no further callbacks.
     */
    public void cancelAll() {
        synchronized (mTasks) {
            for (Task<?> task : mTasks) {
                task.cancel();
            }
            mTasks.clear();
        }
    }

    public void stop() {
        cancelAll();
        mExecutor.shutdown();
    }

    private final class Task<T> implements Runnable, Response<T> {
        private final int mWhat;
        private final Request<T> mRequest;
        private final SimpleResponseListener<T> mListener;
        private final Handler mMainHandler = new Handler(Looper.getMainLooper());
        private volatile boolean mCanceled;
        private volatile HttpURLConnection mConnection;
        private int mCode = -1;
        private T mResult;
        private Exception mException;

        Task(int what, Request<T> request, SimpleResponseListener<T> listener) {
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
            if (mCanceled) {
                return;
            }
            deliver(() -> mListener.onStart(mWhat));
            try {
                execute();
            } catch (Exception e) {
                mException = e;
            } finally {
                if (mConnection != null) {
                    mConnection.disconnect();
                }
                mTasks.remove(this);
            }
            deliver(() -> {
                if (mException == null) {
                    mListener.onSucceed(mWhat, this);
                } else {
                    mListener.onFailed(mWhat, this);
                }
                mListener.onFinish(mWhat);
            });
        }

        private void execute() throws Exception {
            InitializationConfig config = NoHttp.getInitializeConfig();
            HttpURLConnection connection = (HttpURLConnection) new URL(mRequest.url()).openConnection();
            mConnection = connection;
            connection.setConnectTimeout(config.getConnectTimeout());
            connection.setReadTimeout(config.getReadTimeout());
            connection.setRequestMethod(mRequest.method().name());
            for (String[] header : mRequest.headers()) {
                connection.addRequestProperty(header[0], header[1]);
            }
            // Only an empty body can be sent here, because the stub's Request holds no parameters
            // or body. NoHttp, by contrast, writes a POST request's parameters or body to this
            // stream.
            if (mRequest.method() == RequestMethod.POST) {
                // No request body: Content-Length 0.
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(0);
                OutputStream out = connection.getOutputStream();
                out.close();
            }
            mCode = connection.getResponseCode();
            Headers headers = new Headers(connection.getHeaderFields());
            InputStream in = mCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            mResult = mRequest.parseResponse(headers, in == null ? new byte[0] : readAll(in));
        }

        private void deliver(Runnable callback) {
            mMainHandler.post(() -> {
                if (!mCanceled) {
                    callback.run();
                }
            });
        }

        @Override
        public T get() {
            return mResult;
        }

        @Override
        public int responseCode() {
            return mCode;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
