/*
 * Turns a touch sequence into drag callbacks. Down records the start point and forwards to onDown.
 * Moves are ignored until the finger travels beyond the paging touch slop from the down point.
 * After that, each move reports to onTranslate the raw-coordinate change since the previous
 * reported move. Up or cancel clears the drag flag and forwards to onUp. The return value is
 * whatever the callback returned, or false when there is no callback.
 */
package com.lanlefen.vidimomobileassistant.ui.camera.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.view.ViewConfigurationCompat;

public class MoveTouchListener implements View.OnTouchListener {
    public String TAG = MoveTouchListener.class.getSimpleName();
    private Callback mCallback;
    private boolean mIsMoved = false;
    private float mLastTouchRawX;
    private float mLastTouchRawY;
    private int mTouchSlop;
    private int mTouchSlopSquare;
    private float mTouchDownRawX;
    private float mTouchDownRawY;

    public interface Callback {
        boolean onDown(View view, MotionEvent motionEvent);

        boolean onTranslate(View view, MotionEvent motionEvent, float deltaX, float deltaY);

        boolean onUp(View view, MotionEvent motionEvent);
    }

    public MoveTouchListener(Context context, Callback callback) {
        // Squared once here so the move check can compare squared distances without a square root.
        this.mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(context));
        this.mTouchSlopSquare = this.mTouchSlop * this.mTouchSlop;
        this.mCallback = callback;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // getAction keeps pointer-index bits, and only the plain down, up, cancel and move actions
        // are matched. Any other action, such as a second pointer going down, returns false
        // without a callback.
        int action = motionEvent.getAction();
        boolean handled = false;
        // The last position starts at the down point, so the first translate
        // covers the whole distance moved since down.
        if (action == MotionEvent.ACTION_DOWN) {
            this.mTouchDownRawX = motionEvent.getRawX();
            this.mTouchDownRawY = motionEvent.getRawY();
            this.mLastTouchRawX = this.mTouchDownRawX;
            this.mLastTouchRawY = this.mTouchDownRawY;
            Callback callback = this.mCallback;
            if (callback != null) {
                handled = callback.onDown(view, motionEvent);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            this.mIsMoved = false;
            Callback callback = this.mCallback;
            if (callback != null) {
                handled = callback.onUp(view, motionEvent);
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            float rawX = motionEvent.getRawX();
            float rawY = motionEvent.getRawY();
            float dxFromDown = rawX - this.mTouchDownRawX;
            float dyFromDown = rawY - this.mTouchDownRawY;
            // Only start translating once the finger has left the touch slop
            if (!this.mIsMoved) {
                // Distances are cut to whole pixels before squaring. With a slop of 16 (square
                // 256), a move of 12.7, 10.9 counts as 12, 10, which gives 144 + 100 = 244, still
                // inside the slop.
                int dx = (int) dxFromDown;
                int dy = (int) dyFromDown;
                if ((dx * dx) + (dy * dy) > this.mTouchSlopSquare) {
                    this.mIsMoved = true;
                }
            }
            if (this.mIsMoved) {
                float deltaX = rawX - this.mLastTouchRawX;
                float deltaY = rawY - this.mLastTouchRawY;
                Callback callback = this.mCallback;
                if (callback != null) {
                    handled = callback.onTranslate(view, motionEvent, deltaX, deltaY);
                }
                // Updated only after a reported move, so the deltas from consecutive onTranslate
                // calls add up to the total movement since down.
                this.mLastTouchRawX = rawX;
                this.mLastTouchRawY = rawY;
            }
        }
        return handled;
    }
}
