/*
 * A LinearLayout root that hides the soft keyboard and clears focus when the focused EditText is
 * tapped outside of. The focused view is read from the Window given to setWindow, so without that
 * call nothing is ever hidden. setEnableDispatchEventWhenHideSoftKeyboard decides whether the tap
 * that closes the keyboard still reaches the children or is swallowed. Move and up events,
 * interception and this view's own touch handling all pass straight to LinearLayout.
 */
package com.lanlefen.vidimomobileassistant.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lanlefen.vidimomobileassistant.utils.FocusUtils;
import com.lanlefen.vidimomobileassistant.utils.KeyboardUtils;

/**
 * 用于弹出软键盘时的点击事件监听处理和隐藏
 */
public class BaseRootLinearLayout extends LinearLayout {

    private final String TAG = this.getClass().getSimpleName();

    private Window mWindow;
    /**
     * False by default, so the tap that closes the keyboard is consumed and no child receives it.
     */
    private boolean mEnableDispatchEventWhenHideSoftKeyboard;

    public BaseRootLinearLayout(Context context) {
        super(context);
    }

    public BaseRootLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRootLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseRootLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setWindow(Window window) {
        this.mWindow = window;
    }

    public void setEnableDispatchEventWhenHideSoftKeyboard(boolean isActive) {
        this.mEnableDispatchEventWhenHideSoftKeyboard = isActive;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the down event is examined, so each gesture is judged once, at its start.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 触屏按下的时候
            View view =null;
            if(mWindow != null){
                view = mWindow.getCurrentFocus();
            }
            if (isShouldHideInput(view, event)) {
                KeyboardUtils.hideSoftInput(view);
                FocusUtils.clearFocus(view);
                if (!mEnableDispatchEventWhenHideSoftKeyboard) {
                    // Returning false on a down means this layout declines the whole gesture, so
                    // the following move and up events are not delivered to it either.
                    return false;
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Compares the raw screen position of the touch with the focused view's on-screen bounds
     * widened by 30 px on every side; for an EditText at left 100 with width 200, taps from x 70
     * to 330 keep the keyboard. A null or non-EditText focus gives false.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationOnScreen(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getRawX() < left - 30
                    || event.getRawX() > right + 30
                    || event.getRawY() < top - 30
                    || event.getRawY() > bottom + 30) {
                // 焦点在EditText上且点击区域在其外面的话，认为是需要隐藏软键盘的情况
                return true;
            }
        }
        return false;
    }
}
