/*
 * Consumer that always handles values on the Android main thread: accept calls acceptOnMainThread
 * directly when already there, otherwise posts it to a Handler bound to the main looper.
 */
package com.lanlefen.vidimomobileassistant.interfaces;

import android.os.Handler;
import android.os.Looper;

public abstract class ConsumerEx<T> implements Consumer<T> {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void accept(final T data) {
        // A posted call runs later, so when called off the main thread accept returns before
        // handling finishes.
        if (!isMainThread()) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    acceptOnMainThread(data);
                }
            });
        }else {
            acceptOnMainThread(data);
        }
    }

    public boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public abstract void acceptOnMainThread(T data);
}
