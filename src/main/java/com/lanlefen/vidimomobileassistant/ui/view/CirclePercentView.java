/*
 * Draws a progress ring: a faint full circle as the track, a green arc with rounded ends whose
 * sweep follows the stored percentage, and the percentage as centred text. setPercentage clamps
 * the value, stores it and asks for a redraw. onDraw works out the centre and radius from the
 * current size and padding on every draw, so the view has no measuring or layout code of its own.
 */
package com.lanlefen.vidimomobileassistant.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A progress ring filled clockwise from the top, with the percentage written in its centre.
 */
public class CirclePercentView extends View {
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private int mPercentage;

    public CirclePercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 4dp stroke width shared by track and arc, converted to pixels for this display.
        float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(strokeWidth);
        mTrackPaint.setColor(0x4dffffff);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(strokeWidth);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setColor(0xff009978);
        mTextPaint.setColor(0xffffffff);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    /**
     * @param percentage 0..100; values outside are clamped
     */
    public void setPercentage(int percentage) {
        // For example, 130 becomes 100 and -5 becomes 0, so the arc never sweeps more than one
        // full turn or runs backwards.
        mPercentage = Math.max(0, Math.min(100, percentage));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + contentWidth / 2f;
        float cy = getPaddingTop() + contentHeight / 2f;
        // The stroke is centred on the circle, so half of it is kept inside the view.
        float radius = (Math.min(contentWidth, contentHeight) - mArcPaint.getStrokeWidth()) / 2f;
        // Radius is not positive when the content box is no larger than the stroke, for example 0
        // by 0 before layout, and then nothing is drawn.
        if (radius <= 0) {
            return;
        }
        canvas.drawCircle(cx, cy, radius, mTrackPaint);
        mArcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // A start angle of -90 is twelve o'clock and positive sweeps run clockwise; 25% gives 360
        // * 25 / 100 = 90 degrees.
        canvas.drawArc(mArcRect, -90, 360f * mPercentage / 100f, false, mArcPaint);
        // Baseline chosen so the text is vertically centred on cy.
        float baseline = cy - (mTextPaint.ascent() + mTextPaint.descent()) / 2f;
        canvas.drawText(mPercentage + "%", cx, baseline, mTextPaint);
    }
}
