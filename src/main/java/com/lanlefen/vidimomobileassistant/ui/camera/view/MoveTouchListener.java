package com.lanlefen.vidimomobileassistant.ui.camera.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.view.ViewConfigurationCompat;

/**
 * Reports drag deltas in raw screen coordinates once the finger passes the paging touch slop. Raw
 * coordinates do not shift when the touched view itself moves.
 */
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

        boolean onTranslate(View view, MotionEvent motionEvent, float f, float f2);

        boolean onUp(View view, MotionEvent motionEvent);
    }

    public MoveTouchListener(Context context, Callback callback) {
        this.mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(context));
        // Squared once so the slop test needs no square root. For example, a slop of 16 gives 256.
        this.mTouchSlopSquare = this.mTouchSlop * this.mTouchSlop;
        this.mCallback = callback;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        boolean z3 = false;
        // 0 is ACTION_DOWN. The last position starts at the down point, so the first translate
        // covers the whole distance moved since down.
        if (action == 0) {
            this.mTouchDownRawX = motionEvent.getRawX();
            this.mTouchDownRawY = motionEvent.getRawY();
            this.mLastTouchRawX = this.mTouchDownRawX;
            this.mLastTouchRawY = this.mTouchDownRawY;
            Callback callback = this.mCallback;
            if (callback != null) {
                z3 = callback.onDown(view, motionEvent);
            }
        } else if (action == 1 || action == 3) {
            this.mIsMoved = false;
            Callback callback2 = this.mCallback;
            if (callback2 != null) {
                z3 = callback2.onUp(view, motionEvent);
            }
        } else if (action == 2) {
            float rawX = motionEvent.getRawX();
            float rawY = motionEvent.getRawY();
            float f3 = rawX - this.mTouchDownRawX;
            float f4 = rawY - this.mTouchDownRawY;
            // Only start translating once the finger has left the touch slop
            if (!this.mIsMoved) {
                // Truncated to int before squaring. For example, dx 12.9 and dy 12 give 144 + 144
                // = 288 > 256, so dragging starts.
                int i = (int) f3;
                int i2 = (int) f4;
                if ((i * i) + (i2 * i2) > this.mTouchSlopSquare) {
                    this.mIsMoved = true;
                }
            }
            if (this.mIsMoved) {
                // Deltas are measured from the previous move event, not from the down point.
                float f5 = rawX - this.mLastTouchRawX;
                float f6 = rawY - this.mLastTouchRawY;
                Callback callback3 = this.mCallback;
                if (callback3 != null) {
                    z3 = callback3.onTranslate(view, motionEvent, f5, f6);
                }
                this.mLastTouchRawX = rawX;
                this.mLastTouchRawY = rawY;
            }
        }
        // With no callback, every event is reported as unhandled.
        return z3;
    }
}
