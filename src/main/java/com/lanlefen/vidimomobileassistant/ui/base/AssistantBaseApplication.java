/*
 * Application that owns a ViewModelStore for process-wide ViewModels and tracks whether the app is
 * in the foreground. onCreate builds the store and registers an observer on the process lifecycle,
 * whose start and stop events set a static flag that any code can read through isFront.
 */
package com.lanlefen.vidimomobileassistant.ui.base;

import android.util.Log;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.jiangdg.ausbc.base.BaseApplication;

public class AssistantBaseApplication extends BaseApplication implements ViewModelStoreOwner {
    private static final String TAG = AssistantBaseApplication.class.getSimpleName();
    private ViewModelStore mAppViewModelStore;
    /**
     * Volatile because the lifecycle callbacks write it on the main thread while isFront may be
     * read from other threads; it stays false until the first process start event.
     */
    private static volatile boolean sIsFront = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Created here, so getViewModelStore returns null if it is called before onCreate.
        mAppViewModelStore = new ViewModelStore();

        ProcessLifecycleOwner.get().getLifecycle().addObserver(new ApplicationLifecycleObserver());
    }

    @Override
    public ViewModelStore getViewModelStore() {
        return mAppViewModelStore;
    }

    public static boolean isFront() {
        return sIsFront;
    }

    /**
     * Application-level lifecycle observer:
     * - Tracks whether the app is in the foreground or in the background.
     */
    private static class ApplicationLifecycleObserver implements DefaultLifecycleObserver {

        private ApplicationLifecycleObserver() {
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        private void onAppForeground() {
            Log.w(TAG, "ApplicationObserver: app moved to foreground");
            sIsFront = true;
        }

        @Override
        public void onStart(LifecycleOwner owner) {
            // The process start event fires when the first activity starts and the stop event only
            // after the last one stops, so moving between activities leaves the flag true.
            onAppForeground();
        }

        @Override
        public void onStop(LifecycleOwner owner) {
            onAppBackground();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        private void onAppBackground() {
            Log.w(TAG, "ApplicationObserver: app moved to background");
            sIsFront = false;
        }

    }
}
