/*
 * Base fragment that logs each lifecycle callback with a per-instance tag, caches the host
 * activity and its resources at attach time, and builds helpers on them. The cached activity feeds
 * ViewModel lookups at fragment, activity and application scope, each through a lazily created
 * provider, and the application context used by isDebug. On phones every fragment except the
 * camera preview forces portrait on resume, and the back-press helpers let a subclass consume a
 * press before normal handling.
 */
package com.lanlefen.vidimomobileassistant.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lanlefen.vidimomobileassistant.ui.camera.page.CameraPreviewFragment;
import com.lanlefen.vidimomobileassistant.utils.ScreenUtils;

public abstract class BaseFragment extends Fragment {
    /**
     * The identity hash tells apart the log lines of two live instances of the same class.
     */
    protected String TAG = getClass().getSimpleName() + "-" + System.identityHashCode(this);
    /**
     * Gates all lifecycle logging here, including printInfo.
     */
    protected boolean mDebug = true;

    protected Resources mResource;
    protected AppCompatActivity mActivity;

    protected long lastBackPressedTime = 0L;//记录上一次接收到back时间的时间
    private ViewModelProvider mFragmentProvider;
    private ViewModelProvider mActivityProvider;
    private ViewModelProvider mApplicationProvider;

    //<editor-fold desc="android官V4 过时方法 onAttachToContext(Context) -> onAttach(Context)">
    @Override
    public void onAttach(Context context) {
        if (mDebug) {
            Log.d(TAG, "onAttach(context) Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);
        }
        super.onAttach(context);
        onAttachToContext(context);
        printInfo("onAttach(context)");
    }

    @Override
    public void onAttach(Activity activity) {
        if (mDebug) {
            Log.d(TAG, "onAttach(activity) Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);
        }
        super.onAttach(activity);
        // From M onward only the Context overload sets the cached fields, so this path does it
        // only on older releases.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //这里考虑用no-op，提升速度
            onAttachToContext(activity);
        }
        printInfo("onAttach(activity)");
    }

    protected void onAttachToContext(Context context) {
        // The host must be an AppCompatActivity, since any other Activity fails the cast with
        // ClassCastException; for a non-Activity context mActivity stays unset while mResource is
        // still filled.
        if (context instanceof Activity) {
            this.mActivity = (AppCompatActivity) context;
        } else {
            Log.d(TAG, "onAttachToContext(context) context:" + context + ",不是 Activity");
        }
        mResource = context.getResources();
    }
    //</editor-fold>

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (mDebug) {
            Log.d(TAG, "onCreate() ,this:" + this + ",savedInstanceState:" + savedInstanceState);
        }
        super.onCreate(savedInstanceState);
        printInfo("onCreate()");
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (mDebug) {
            Log.d(TAG, "onViewCreated() ,this:" + this);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (mDebug) {
            Log.d(TAG, "onActivityCreated() ,this:" + this + ",savedInstanceState:" + savedInstanceState);
        }
        super.onActivityCreated(savedInstanceState);
        printInfo("onActivityCreated()");
    }

    @Override
    public void onStart() {
        if (mDebug) {
            Log.d(TAG, "onStart() ,this:" + this);
        }
        super.onStart();
        printInfo("onStart()");
    }

    @Override
    public void onResume() {
        if (mDebug) {
            Log.d(TAG, "onResume() ,this:" + this);
        }
        super.onResume();
        printInfo("onResume()");
        //解决手机不支持横屏问题
        if (!ScreenUtils.isTablet(requireContext()) && !(this instanceof CameraPreviewFragment)){
            requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onPause() {
        if (mDebug) {
            Log.d(TAG, "onPause() ,this:" + this);
        }
        super.onPause();
        printInfo("onPause()");
    }

    @Override
    public void onStop() {
        if (mDebug) {
            Log.d(TAG, "onStop() ,this:" + this);
        }
        super.onStop();
        printInfo("onStop()");
    }

    @Override
    public void onDestroyView() {
        if (mDebug) {
            Log.d(TAG, "onDestroyView() ,this:" + this);
        }
        super.onDestroyView();
        printInfo("onDestroyView()");
    }

    @Override
    public void onDestroy() {
        if (mDebug) {
            Log.d(TAG, "onDestroy() ,this:" + this);
        }
        super.onDestroy();
        printInfo("onDestroy()");
    }

    @Override
    public void onDetach() {
        if (mDebug) {
            Log.d(TAG, "onDetach() ,this:" + this);
        }
        super.onDetach();
        printInfo("onDetach()");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (mDebug) {
            Log.d(TAG, "onConfigurationChanged: ,layoutDirection:" + newConfig.getLayoutDirection() + ",orientation:" + newConfig.orientation);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Subclasses return true to consume a back press; the default false lets the press go on to
     * normal back handling.
     */
    protected boolean onBackPressed() {
        return false;
    }

    /**
     * Registered without a lifecycle owner, so the callback stays in the dispatcher until removed
     * through the returned object.
     */
    protected OnBackPressedCallback addOnBackPressed() {
        OnBackPressedCallback mOnBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Handle the back button press
                if (!BaseFragment.this.onBackPressed()) {
                    //如果不使用大家平常的方法退出 false, 如 popBackStackImmediate()
                    setEnabled(false);
                    // Disabling first stops the dispatcher from calling this same callback again,
                    // which would recurse endlessly; the press goes on to the next enabled
                    // callback or the activity default, and re-enabling afterwards catches the
                    // next press.
                    requireActivity().getOnBackPressedDispatcher().onBackPressed();
                    //恢复monitor的时候
                    setEnabled(true);
                }
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(mOnBackPressedCallback);
        return mOnBackPressedCallback;
    }

    /**
     * Same flow as above, but tied to owner: the dispatcher runs the callback only while owner is
     * at least started and removes it when owner is destroyed.
     */
    protected OnBackPressedCallback addOnBackPressed(LifecycleOwner owner) {
        OnBackPressedCallback mOnBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Handle the back button press
                if (!BaseFragment.this.onBackPressed()) {
                    //如果不使用大家平常的方法退出 false, 如 popBackStackImmediate()
                    setEnabled(false);
                    requireActivity().getOnBackPressedDispatcher().onBackPressed();
                    //恢复monitor的时候
                    setEnabled(true);
                }
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(owner, mOnBackPressedCallback);
        return mOnBackPressedCallback;
    }

    /**
     * Logs a snapshot of the fragment's state flags after a lifecycle step, prefixed with the
     * given label.
     */
    protected void printInfo(String tag) {
        if (!mDebug) return;
        Log.i(TAG, tag + ",isAdded:" + isAdded() + ",isResumed:" + isResumed() + ",isVisible:" + isVisible() + ",isDetached:" + isDetached() + ",isHidden:" + isHidden() + ",isInLayout:" + isInLayout() + ",isRemoving:" + isRemoving());
    }

    /**
     * ViewModels here live as long as this fragment and are cleared when it is finally destroyed.
     */
    protected <T extends ViewModel> T getFragmentScopeViewModel(Class<T> modelClass) {
        if (mFragmentProvider == null) {
            mFragmentProvider = new ViewModelProvider(this);
        }
        return mFragmentProvider.get(modelClass);
    }

    /**
     * Shared by all fragments of the same activity; needs mActivity, so call this only after
     * attach.
     */
    protected <T extends ViewModel> T getActivityScopeViewModel(Class<T> modelClass) {
        if (mActivityProvider == null) {
            mActivityProvider = new ViewModelProvider(mActivity);
        }
        return mActivityProvider.get(modelClass);
    }

    protected <T extends ViewModel> T getApplicationScopeViewModel(Class<T> modelClass) {
        if (mApplicationProvider == null) {
            // Uses the application as owner, so instances are shared across the process; the cast
            // requires the application to be AssistantBaseApplication.
            mApplicationProvider = new ViewModelProvider((AssistantBaseApplication) mActivity.getApplicationContext());
        }
        return mApplicationProvider.get(modelClass);
    }

    /**
     * 获得 ApplicationContext
     */
    protected Context getApplicationContext() {
        return mActivity.getApplicationContext();
    }

    /**
     * 程序是否为Debug模式
     */
    public boolean isDebug() {
        ApplicationInfo info = getApplicationContext().getApplicationInfo();
        // True only when the FLAG_DEBUGGABLE bit is set in the application flags.
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * 当前context是否为横竖屏
     *
     * @param context Context
     * @return true 横屏, false 竖屏
     */
    public static boolean isOrientationLandscape(Context context) {
        // Defaults to landscape: only an explicit portrait value returns false, so
        // ORIENTATION_UNDEFINED or an exception while reading the configuration returns true.
        boolean isLand = true;
        try {
            int orientation = context.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                isLand = true;
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                isLand = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isLand;
    }

}
