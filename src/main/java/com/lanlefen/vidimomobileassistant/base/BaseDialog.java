/*
 * Base for dialogs that inflate their own content when created and then size their window as a
 * fraction of the screen. onCreate calls loadLayout with no parent, which either inflates the
 * layout itself and keeps the root view, or passes the layout id straight to setContentView. It
 * then runs initView, which marks the dialog as added and calls the subclass's setupStrings,
 * setupUiHandlers and setupUiEvents in that order. The static helpers size, position or measure
 * any Dialog or View, not only subclasses.
 */
package com.lanlefen.vidimomobileassistant.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lanlefen.vidimomobileassistant.utils.ScreenUtils;

public abstract class BaseDialog extends Dialog implements IViewFrame {
    private ViewGroup mRootView;
    protected String TAG = getClass().getSimpleName();
    /**
     * Set to true by initView once content has been set; it stays false if loading fails.
     */
    protected volatile boolean mIsAdded;
    /**
     * Default value is false.
     */
    protected volatile boolean mbCanceledOnTouchOutside = false;

    public BaseDialog(Context context) {
        this(context, 0);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * One flag drives both touch-outside and back-key cancelling, so passing false also stops the
     * back key from dismissing the dialog; the field keeps a copy of the value.
     */
    public void enableCanceledOnTouchOutside(boolean enable) {
        mbCanceledOnTouchOutside = enable;
        setCanceledOnTouchOutside(enable);
        setCancelable(enable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        // Loading runs once per creation with no parent, so a subclass with getLayoutId of 0 gets
        // an error log and no setup calls.
        loadLayout(null, false, true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");
    }

    @Override
    public int loadLayout(ViewGroup parentView, boolean attachToParent, boolean setListener) {
        // The inflated layout is never attached to the parent directly
        return loadLayout(parentView, false, setListener, isDialogSetMaxHeight(),
                isDialogFixHeight());
    }

    private int loadLayout(ViewGroup parentView, boolean attachToParent, boolean setListener,
                           boolean bSetMaxHeight, boolean isFixedHeight) {
        if (getLayoutId() != 0) {
            // Only when both the fixed-height and max-height flags are true is the layout inflated
            // by hand and kept in mRootView; on the other path getRootView is not assigned here.
            if (isFixedHeight && bSetMaxHeight) {
                View rootView = LayoutInflater.from(getContext()).inflate(getLayoutId(),
                        parentView, attachToParent);
                mRootView = (ViewGroup) rootView;
                setContentView(rootView);
            } else {
                setContentView(getLayoutId());
            }

            initView(true);
        } else {
            // With no layout id, the given parent becomes the content; a null parent returns -1
            // before initView, so the setup hooks never run.
            if (parentView == null) {
                Log.e(TAG, "loadLayout: parentView==null" + ",isFixedHeight:" + isFixedHeight +
                        ",bSetMaxHeight:" + bSetMaxHeight);
                return -1;
            }
            setContentView(parentView);
            initView(true);
        }

        // Sizing depends only on bSetMaxHeight and uses the overridable percentages, by default
        // 90% of screen width and 75% of height.
        if (bSetMaxHeight) {
            initWidthAndHeightByPercent(this, getDialogWidthPercent(), getDialogHeightPercent());
        }

        // 0 means content was set; -1 is the only failure result.
        return 0;
    }

    private void initView(boolean bAdded) {
        mIsAdded = bAdded;
        setupStrings();
        setupUiHandlers();
        setupUiEvents();
    }

    @Override
    public ViewGroup getRootView() {
        return mRootView;
    }

    protected abstract boolean isDialogSetMaxHeight();

    protected abstract boolean isDialogFixHeight();

    /**
     * Subclasses override these two getters to change the fractions used when bSetMaxHeight is
     * true.
     */
    protected float getDialogWidthPercent() {
        return 0.9F;
    }

    protected float getDialogHeightPercent() {
        return 0.75F;
    }

    /**
     * Uses 60% of screen width and 75% of screen height.
     */
    public static void initWidthAndHeightByPercent(Dialog dialog) {
        initWidthAndHeightByPercent(dialog, 0.6F, 0.75F);
    }

    public static void initWidthAndHeightByPercent(Dialog dialog,
                                                   float percentWidth,
                                                   float percentHeight) {
        Window window = dialog.getWindow();
        int screenWidth = ScreenUtils.getScreenWidth(dialog.getContext());
        int screenHeight = ScreenUtils.getScreenHeight(dialog.getContext());
        WindowManager.LayoutParams locParam = window.getAttributes();
        // The int cast drops the fraction; on a 1080x2340 screen at 0.6 and 0.75 this gives 648 by
        // 1755.
        locParam.width = (int) (screenWidth * percentWidth);
        locParam.height = (int) ((screenHeight - 0) *
                percentHeight);
        window.setAttributes(locParam);
        // Zero decor padding lets the content fill the computed size instead of being inset by the
        // window background's padding.
        window.getDecorView().setPadding(0, 0, 0, 0);
    }

    public static void showAtPosition(Dialog dialog,
                                      int horizontalGravity, int offsetX,
                                      int verticalGravity, int offsetY) {
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The two gravity flags are combined with OR, for example Gravity.END with Gravity.TOP,
        // and lp.x and lp.y are offsets measured from those gravity edges.
        int gravity = horizontalGravity | verticalGravity;
        window.setGravity(gravity);
        lp.x = offsetX;
        lp.y = offsetY;
        window.setAttributes(lp);
        // Attributes are set before show, so the dialog appears at the requested position from its
        // first frame.
        dialog.show();
    }

    /**
     * Measure a view and return its width and height.
     */
    public static Size measureView(View view) {
        if (view == null) {
            return null;
        }

        int width = 0, height = 0;

        // UNSPECIFIED specs in both directions let the view report its natural size without any
        // parent limit; the view is measured but not laid out.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        width = view.getMeasuredWidth();
        height = view.getMeasuredHeight();

        return new Size(width, height);
    }
}
