/*
 * Resolves host names to IPv4 address strings on a background thread pool owned by a singleton.
 * Each lookup builds a DomainResolveRequest on top of the generic BaseRequest, wraps it in a Task
 * and submits it to the executor. The async path keeps the Future for cancel and delivers the
 * result through ResultCallback on the pool thread. The sync path blocks on the Future and returns
 * the array. init must run before either entry point because it creates the executor they submit
 * to, and deInit shuts that executor down.
 */
package com.lanlefen.vidimomobileassistant.controller;

import android.os.SystemClock;
import android.util.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Domain2IP {
    public static final String TAG = Domain2IP.class.getSimpleName();
    private ExecutorService mExecutor;

    /**
     * 0 never initialized, 1 ready, 2 after deInit; only 1 lets getInstance() return the instance.
     */
    private volatile int mInitialized = 0;
    public static interface ResultCallback {
        void onResult(Object object);
    }

    /**
     * Adapter that runs a request's handleTask on the executor thread and makes its return value
     * the Future's result.
     */
    public class Task<T> implements Callable<T> {

        private BaseRequest<T> mRequest;

        public Task(BaseRequest<T> request) {
            mRequest = request;
        }

        @Override
        public T call() throws Exception {
            return mRequest.handleTask();
        }
    }

    public class BaseRequestOptions {
        String version;

    }

    /**
     * Base for one-shot requests: options and callback are stored on the request before
     * submission, so handleTask reads them on the worker thread.
     */
    public abstract class BaseRequest<T> {
        private BaseRequestOptions mRequestOptions;
        private ResultCallback mResultCallback;
        private Future<T> mFuture;
        private volatile int mCancelType;

        public BaseRequestOptions getRequestOptions() {
            return mRequestOptions;
        }

        public void setRequestOptions(BaseRequestOptions requestOptions) {
            mRequestOptions = requestOptions;
        }

        public ResultCallback getResultCallback() {
            return mResultCallback;
        }

        public void setResultCallback(ResultCallback resultCallback) {
            mResultCallback = resultCallback;
        }

        /**
         * Fire-and-forget: the Future is kept only so cancel can interrupt the task. The result
         * reaches the caller only through the callback inside handleTask.
         */
        public void sendAsyncRequest(BaseRequestOptions requestOptions, ResultCallback resultCallback, ExecutorService executorService) {
            setRequestOptions(requestOptions);
            setResultCallback(resultCallback);
            Task<T> task = new Task<>(this);
            mFuture = executorService.submit(task);
        }

        /**
         * Blocks the calling thread until the task finishes and returns its result. It returns
         * null if the task throws, the wait is interrupted, the task is rejected and thereby
         * cancelled, or the executor is null. The Future is not stored, so cancel has no effect on
         * this path.
         */
        public T sendRequest(BaseRequestOptions requestOptions, ExecutorService executorService) {
            T ret = null;
            try {
                setRequestOptions(requestOptions);
                Task<T> task = new Task<>(this);
                Future<T> rawFuture = executorService.submit(task);
                if (rawFuture != null) {
                    ret = rawFuture.get();
                }
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (RejectedExecutionException e) {
                e.printStackTrace();
            } catch (CancellationException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            return ret;
        }

        /**
         * cancel(true) interrupts a running async task; before sendAsyncRequest there is no Future
         * and only the type is recorded.
         */
        public void cancel(int type) {
            mCancelType = type;
            if(mFuture != null) {
                mFuture.cancel(true);
            }
        }

        protected abstract T handleTask();

    }

    public class DomainResolveRequestOptions extends BaseRequestOptions {
        public String host;
    }

    public class DomainResolveRequest extends BaseRequest<String[]> {

        @Override
        protected String[] handleTask() {
            // Runs on a pool thread: it resolves the host, passes the result (possibly null) to
            // the callback on that same thread, then returns it as the Future's value.
            long start = SystemClock.elapsedRealtime();
            // The options must be a DomainResolveRequestOptions; both entry points below build
            // one.
            String[] ips = parseHostGetIPAddress(((DomainResolveRequestOptions) getRequestOptions()).host);
            long end = SystemClock.elapsedRealtime();
            if (getResultCallback() != null) {
                getResultCallback().onResult(ips);
            }
            return ips;
        }
    }

    private static class Domain2IPHolder {
        private static Domain2IP INSTANCE = new Domain2IP();
    }

    private Domain2IP() {
    }

    public static Domain2IP getInstance() {
        return getInstance(true);
    }

    public static Domain2IP getInstance(boolean checkInitialized) {
        if (checkInitialized &&
                !Domain2IPHolder.INSTANCE.isInitialized()) {
            return null;
        }
        return Domain2IPHolder.INSTANCE;
    }

    public boolean isInitialized() {
        return mInitialized == 1;
    }

    public int init() {
        Log.d(TAG, "init: mInitialized:" + mInitialized + ",this:" + this);
        if (isInitialized()) {
            return -1;
        }

        // The executor is created before the state becomes 1, so a thread that sees the volatile
        // state as ready also sees the executor.
        mExecutor = buildExecutorService();
        mInitialized = 1;

        return 0;
    }

    public int deInit() {
        Log.d(TAG, "deInit: mInitialized:" + mInitialized + ",this:" + this);
        int ret = -1;
        if (isInitialized()) {
            mInitialized = 2;
            ret = 0;
        }
        if (mExecutor != null) {
            // shutdown lets queued tasks finish. Later submissions are rejected and cancelled by
            // the handler, so async lookups are then dropped and sync calls return null.
            mExecutor.shutdown();
        }
        return ret;
    }

    private ExecutorService buildExecutorService() {
        // Max threads are four per processor, for example 16 on a 4-core device. With a core size
        // of 0, ThreadPoolExecutor runs queued tasks on a single worker and adds more only once
        // the 512-slot queue is full. Idle workers exit after 60 s.
        int poolSize = Runtime.getRuntime().availableProcessors() * 2;
        Log.d(TAG, "buildExecutorService: poolSize:" + poolSize);
        int coreSize = 0;
        int maxSize = poolSize * 2;
        long keepAliveTime = 60;

        BlockingQueue<Runnable> taskQueue = new ArrayBlockingQueue<>(1024 / 2);
        // A task arriving when all threads are busy and the queue is full, or after shutdown(), is
        // dropped without an exception, and its future is cancelled.
        RejectedExecutionHandler handler = new RejectedExecutionHandler() {//多出来的直接丢弃
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                if (r instanceof Future) {
                    ((Future<?>) r).cancel(false);
                }
            }
        };
        return new ThreadPoolExecutor(coreSize, maxSize, keepAliveTime, TimeUnit.SECONDS,
                taskQueue, handler);
    }

    public void parseHostGetInetAddressInAsync(String host, ResultCallback result) {
        DomainResolveRequest resolveRequest = new DomainResolveRequest();
        DomainResolveRequestOptions resolveRequestOptions = new DomainResolveRequestOptions();
        resolveRequestOptions.host = host;
        resolveRequest.sendAsyncRequest(resolveRequestOptions, result, mExecutor);
    }

    public String[] parseHostGetInetAddressInSync(String host) {
        DomainResolveRequest resolveRequest = new DomainResolveRequest();
        DomainResolveRequestOptions resolveRequestOptions = new DomainResolveRequestOptions();
        resolveRequestOptions.host = host;
        return resolveRequest.sendRequest(resolveRequestOptions, mExecutor);
    }

    // Only non-local IPv4 addresses are kept; other slots stay null
    private static String[] parseHostGetIPAddress(String host) {
        String ips[] = null;
        try {
            InetAddress[] addresses = InetAddress.getAllByName(host);
            if (addresses != null && addresses.length > 0) {
                // One slot per resolved address, so an IPv4 plus an IPv6 result gives {ipv4
                // string, null}; callers must skip null entries.
                ips = new String[addresses.length];

                for (int i = 0; i < addresses.length; i++) {
                    if (addresses[i] instanceof Inet4Address && !addresses[i].isAnyLocalAddress() &&
                            !addresses[i].isLoopbackAddress() && !addresses[i].isLinkLocalAddress()) {

                        ips[i] = addresses[i].getHostAddress();
                    }
                }
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
            // An unknown host gives null rather than an empty array, and that null is what
            // callbacks and sync callers receive.
            return null;
        }
        return ips;
    }


}
