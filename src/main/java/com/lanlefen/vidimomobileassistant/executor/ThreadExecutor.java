package com.lanlefen.vidimomobileassistant.executor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Named thread pool with an unbounded queue, so at most the core size of threads run at once; with
 * a core size of 1 every task runs serially, in submission order. Idle threads end after 60 s and
 * are recreated on demand.
 */
public class ThreadExecutor extends ThreadPoolExecutor {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Sized for blocking work (pings, network thumbnails), not only for computation.
     */
    private static final int DEFAULT_POOL_SIZE = Math.max(4, CPU_COUNT * 2);
    private static final long KEEP_ALIVE_SECONDS = 60L;

    public ThreadExecutor() {
        this(DEFAULT_POOL_SIZE, DEFAULT_POOL_SIZE, "globle-executor");
    }

    /**
     * The queue is unbounded, so maxPoolSize is never exceeded and threads beyond corePoolSize are
     * never created.
     */
    public ThreadExecutor(int corePoolSize, int maxPoolSize, String threadName) {
        super(corePoolSize, Math.max(corePoolSize, maxPoolSize), KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory(threadName));
        allowCoreThreadTimeOut(true);
    }

    private static class NamedThreadFactory implements ThreadFactory {
        private final AtomicInteger mCount = new AtomicInteger(1);
        private final String mName;

        NamedThreadFactory(String name) {
            mName = name;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, mName + "-" + mCount.getAndIncrement());
            thread.setDaemon(true);
            return thread;
        }
    }
}
