package com.lanlefen.vidimomobileassistant.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.StringRes;

/**
 * Same API as blankj's ToastUtils, which does the work: toasts may be requested from any thread
 * and are shown on the main thread. Only the root view class of the utils_toast_view layout is
 * this project's own, because blankj's is final.
 */
public final class ToastUtils {

    private final com.blankj.utilcode.util.ToastUtils mToast = com.blankj.utilcode.util.ToastUtils.make();

    public ToastUtils() {
    }

    public ToastUtils setGravity(int gravity, int xOffset, int yOffset) {
        mToast.setGravity(gravity, xOffset, yOffset);
        return this;
    }

    public void show(View view) {
        mToast.show(view);
    }

    public static void showShort(CharSequence text) {
        com.blankj.utilcode.util.ToastUtils.showShort(text);
    }

    public static void showShort(@StringRes int resId, Object... args) {
        com.blankj.utilcode.util.ToastUtils.showShort(resId, args);
    }

    /**
     * Caps its width at the screen width minus 80 dp, so a long toast wraps instead of running
     * off screen.
     */
    public static final class UtilsMaxWidthRelativeLayout extends RelativeLayout {

        private static final int SPACING_DP = 80;

        public UtilsMaxWidthRelativeLayout(Context context) {
            super(context);
        }

        public UtilsMaxWidthRelativeLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public UtilsMaxWidthRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SPACING_DP,
                    getResources().getDisplayMetrics());
            int maxWidth = getResources().getDisplayMetrics().widthPixels - spacing;
            int widthMaxSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
            super.onMeasure(widthMaxSpec, heightMeasureSpec);
        }
    }
}
