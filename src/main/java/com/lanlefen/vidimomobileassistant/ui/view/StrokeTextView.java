package com.lanlefen.vidimomobileassistant.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView with an outline around its glyphs, set by setStroke.
 */
public class StrokeTextView extends AppCompatTextView {
    private int mStrokeWidth;
    private PorterDuffColorFilter mStrokeColorFilter;

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param color   outline colour
     * @param widthPx outline stroke width in pixels; 0 turns the outline off
     */
    public void setStroke(@ColorInt int color, int widthPx) {
        mStrokeColorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
        mStrokeWidth = widthPx;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mStrokeWidth > 0) {
            // First pass: the same text stroked. TextView resets the paint colour from the text
            // colour on every draw, so the outline colour goes in through a colour filter instead
            // of setTextColor (which would invalidate again).
            TextPaint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(mStrokeWidth);
            paint.setColorFilter(mStrokeColorFilter);
            super.onDraw(canvas);
            paint.setStyle(Paint.Style.FILL);
            paint.setColorFilter(null);
        }
        // Second pass: the normal text on top of the outline.
        super.onDraw(canvas);
    }
}
