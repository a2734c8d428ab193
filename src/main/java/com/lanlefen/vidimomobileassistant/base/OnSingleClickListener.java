/*
 * Click listener that passes a click on to onSingleClick only when more than the interval, 500 ms
 * unless one is given, has passed since the last accepted click; rejected clicks are logged and
 * dropped.
 */
package com.lanlefen.vidimomobileassistant.base;

import android.os.SystemClock;
import android.view.View;

import com.lanlefen.vidimomobileassistant.utils.Logger;

public abstract class OnSingleClickListener implements View.OnClickListener {
    private long mLastClickTime = 0;
    private static final int DEFAULT_INTERVAL = 500;
    // Minimum time between two click events, in milliseconds
    private long mInterval = DEFAULT_INTERVAL;

    public OnSingleClickListener() {

    }

    /**
     * @param interval Minimum time between two click events, in milliseconds.
     */
    public OnSingleClickListener(long interval) {
        mInterval = interval;
    }

    public abstract void onSingleClick(View v);

    @Override
    public final void onClick(View v) {

        long currClickTime = SystemClock.elapsedRealtime();
        // The check is strictly greater and only accepted clicks reset the time: with 500 ms,
        // clicks at 1000, 1500 and 1501 accept the first and third.
        if ((currClickTime - mLastClickTime) > mInterval) {
            mLastClickTime = currClickTime;
            onSingleClick(v);
        } else {
            Logger.d("OnSingleClickListener", "ignore this click");
        }
    }
}
