package com.lanlefen.vidimomobileassistant.async;

import android.util.Log;

import com.lanlefen.vidimomobileassistant.executor.GlobleExecutor;
import com.lanlefen.vidimomobileassistant.interfaces.Consumer;
import com.lanlefen.vidimomobileassistant.interfaces.ExceptionSafeCallable;
import com.lanlefen.vidimomobileassistant.interfaces.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * One-shot promise carrying a code and a value (0 = success, 1 = exception, 2 = timeout,
 * 3 = cancelled). Only the first completion counts; later ones are ignored. A listener added after
 * completion runs at once on the caller's thread; the async variants run it on the shared
 * GlobleExecutor pool instead.
 */
public class Deferred<T> {
    private static final String TAG = "Deferred";

    private final Object mLock = new Object();
    private boolean mCompleted = false;
    /**
     * May stay null after completion: complete(null) is a valid outcome that listeners receive.
     */
    private Result<T> mResult;
    private final List<Consumer<Result<T>>> mListeners = new ArrayList<>();
    /**
     * Set by supplyAsync, so cancel() can also stop the running task.
     */
    private volatile Future<?> mFuture;

    public Deferred() {
    }

    public static <T> Deferred<T> success(T value) {
        Deferred<T> deferred = new Deferred<>();
        deferred.complete(0, value);
        return deferred;
    }

    public static <T> Deferred<T> fail(T value) {
        Deferred<T> deferred = new Deferred<>();
        deferred.complete(1, value);
        return deferred;
    }

    /**
     * Runs the callable on the shared pool: (0, value) on return, (1, null) on exception.
     */
    public static <T> Deferred<T> supplyAsync(Callable<T> callable) {
        final Deferred<T> deferred = new Deferred<>();
        final ExceptionSafeCallable<T> safeCallable = new ExceptionSafeCallable<>(callable);
        deferred.mFuture = GlobleExecutor.getThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    deferred.complete(safeCallable.call());
                } catch (Exception e) {
                    deferred.complete(1, null);
                }
            }
        });
        return deferred;
    }

    public void complete(int code, T value) {
        complete(new Result<>(code, value));
    }

    public void complete(Result<T> result) {
        completeOnce(result);
    }

    /**
     * Returns true only for the completion that took effect.
     */
    private boolean completeOnce(Result<T> result) {
        List<Consumer<Result<T>>> listeners;
        synchronized (mLock) {
            if (mCompleted) {
                return false;
            }
            mCompleted = true;
            mResult = result;
            listeners = new ArrayList<>(mListeners);
            mListeners.clear();
        }
        for (Consumer<Result<T>> listener : listeners) {
            notifyListener(listener, result);
        }
        return true;
    }

    public Deferred<T> thenAccept(Consumer<Result<T>> consumer) {
        addListener(consumer);
        return this;
    }

    public Deferred<T> thenAcceptAsync(final Consumer<Result<T>> consumer) {
        addListener(asyncConsumer(consumer));
        return this;
    }

    /**
     * The returned Deferred completes with the Result of the Deferred that the function returns,
     * or with a null Result when the function returns null.
     */
    public <U> Deferred<U> thenCompose(final Function<Result<T>, Deferred<U>> function) {
        final Deferred<U> next = new Deferred<>();
        addListener(composeConsumer(function, next));
        return next;
    }

    public <U> Deferred<U> thenComposeAsync(final Function<Result<T>, Deferred<U>> function) {
        final Deferred<U> next = new Deferred<>();
        addListener(asyncConsumer(composeConsumer(function, next)));
        return next;
    }

    /**
     * Completes with code 3 unless already completed, and cancels a running supplyAsync task.
     * Returns true when this call completed the Deferred.
     */
    public boolean cancel(boolean mayInterruptIfRunning) {
        boolean cancelled = completeOnce(new Result<T>(3, null));
        Future<?> future = mFuture;
        if (future != null) {
            future.cancel(mayInterruptIfRunning);
        }
        return cancelled;
    }

    private void addListener(Consumer<Result<T>> consumer) {
        Result<T> result;
        synchronized (mLock) {
            if (!mCompleted) {
                mListeners.add(consumer);
                return;
            }
            result = mResult;
        }
        notifyListener(consumer, result);
    }

    private <U> Consumer<Result<T>> composeConsumer(final Function<Result<T>, Deferred<U>> function,
                                                    final Deferred<U> next) {
        return new Consumer<Result<T>>() {
            @Override
            public void accept(Result<T> result) {
                Deferred<U> inner = function.apply(result);
                if (inner == null) {
                    next.complete(null);
                    return;
                }
                inner.thenAccept(new Consumer<Result<U>>() {
                    @Override
                    public void accept(Result<U> innerResult) {
                        next.complete(innerResult);
                    }
                });
            }
        };
    }

    private Consumer<Result<T>> asyncConsumer(final Consumer<Result<T>> consumer) {
        final Executor executor = GlobleExecutor.getThreadExecutor();
        return new Consumer<Result<T>>() {
            @Override
            public void accept(final Result<T> result) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        consumer.accept(result);
                    }
                });
            }
        };
    }

    /**
     * A throwing listener is logged, so the remaining listeners of the same completion still run.
     */
    private void notifyListener(Consumer<Result<T>> listener, Result<T> result) {
        try {
            listener.accept(result);
        } catch (RuntimeException e) {
            Log.e(TAG, "listener failed", e);
        }
    }

    public static class Result<T> {
        private final int code;
        private final T result;

        public Result(int code, T result) {
            this.code = code;
            this.result = result;
        }

        public int getCode() {
            return code;
        }

        public T getResult() {
            return result;
        }

        @Override
        public String toString() {
            return "Result{code=" + code + ", result=" + result + '}';
        }
    }
}
