// Stand-in for the USB camera library's com.jiangdg.ausbc.widget.TipView (not served by any
// registry): a view, inflated from XML, that shows a text for a given time.
package com.jiangdg.ausbc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TipView extends FrameLayout {
    private final TextView mText;
    private final Runnable mHide = () -> setVisibility(GONE);

    public TipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mText = new TextView(context);
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    public void show(String msg, long durationMs) {
        removeCallbacks(mHide);
        mText.setText(msg);
        setVisibility(VISIBLE);
        postDelayed(mHide, durationMs);
    }
}
