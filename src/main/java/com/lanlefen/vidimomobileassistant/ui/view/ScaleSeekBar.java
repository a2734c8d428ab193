/*
 * Draws a row or column of evenly spaced tick marks, with a longer highlight tick at the current
 * value, and lets the user drag that highlight by touch. A drag sets mCurrentScaleValue from the
 * touch position and asks for a redraw. drawScale then rounds that value to the nearest tick index
 * and records the highlight's pixel position, and onDraw reports to the listener only when that
 * index has changed since the last report. isThumbTouched tests the next touch down against the
 * highlight position saved during drawing, so a drag can only start after a draw. onLayout sets
 * the touch span with the same 10dp inset that drawScale uses, so finger positions and ticks line
 * up.
 */
package com.lanlefen.vidimomobileassistant.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.lanlefen.director.assistant.R;
import com.lanlefen.vidimomobileassistant.utils.ScreenUtils;

/**
 *  自绘刻度拖动条控件
 */
public class ScaleSeekBar extends View {

    /**
     * Orientation codes compared with mOrientation; any other value, including the default 0,
     * takes the vertical paths.
     */
    public static final int HORIZONTAL = 0x01;
    public static final int VERTICAL = 0x02;

    //普通 刻度
    private int mNd2ScaleWidth;
    private int mNd2ScaleLength;
    private int mNd2ScaleColor;

    //关键刻度
    private int mSt1ScaleWidth;
    private int mSt1ScaleLength;
    private int mSt1ScaleColor;

    //高亮刻度
    private int mHighlightScaleWidth;
    private int mHighlightScaleLength;
    private int mHighlightScaleColor;
    /**
     * Ticks whose index is a multiple of this get the key style; it must not be 0, because index %
     * 0 throws ArithmeticException in drawScale.
     */
    private int mHighlightScaleInternal = 5; // 关键刻度线间隔

    private Paint mNd2ScalePaint;
    private Paint mSt1ScalePaint;
    private Paint mHighlightScalePaint;

    private int mOrientation;
    private int mScaleCount;
    private float mMaxValue = 100f;
    private float mMinValue = 0f;

    /**
     * Range bounds are only stored and returned; nothing in this class reads them for drawing or
     * clamping.
     */
    public float mRangeMinValue = 0;
    private float mRangeMaxValue = 0;

    /**
     * Raw, unrounded value set by setProgress or a drag; the tick index is derived from it during
     * each draw.
     */
    private float mCurrentScaleValue;
    /**
     * Written only by calculateCurrentScaleIndex during drawing, then read by getProgress and
     * indexToValue, so listener values reflect the last completed draw.
     */
    private int mCurrentScaleIndex;
    /**
     * Pixel coordinate of the highlight along the bar axis (x when horizontal, y when vertical),
     * set in drawScale and read by isThumbTouched.
     */
    private float mCurrentScalePosition;
    private float mPeerStepInternal; // 相邻刻度之间的间距

    private OnProgressChangedListener mProgressListener;
    private static final String TAG = "ScaleSeekBar";
    private boolean isOnDragging;

    private float mTouchDownX;
    private float mTouchDownY;
    /**
     * Touch span ends along the bar axis, set in onLayout; positions at or beyond them clamp to
     * the min or max value.
     */
    private float mLeftScope;
    private float mRightScope;

    private float mTopScope;
    private float mBottomScope;

    /**
     * Distance along the axis, 15dp, within which a touch down counts as grabbing the highlight.
     */
    private float mTouchEffectiveScope;//有效范围

    /**
     * Index last reported to the listener; starting at Integer.MIN_VALUE makes the first draw
     * report the initial index.
     */
    private float mLastScaleIndex = Integer.MIN_VALUE;

    /**
     * The one- and two-argument constructors chain here, so init runs once per instance.
     */
    public ScaleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ScaleSeekBar(Context context) {
        this(context, null);
    }

    public ScaleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs) {
        // Without attributes every field keeps its declared default, so for example mScaleCount
        // and mOrientation stay 0.
        if (attrs != null) {
            TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.ScaleSeekBar);
            // Sizes are read as float dp values and converted to whole pixels; colors and counts
            // are used as given.
            mNd2ScaleWidth = dp2px(context, typeArray.getFloat(R.styleable.ScaleSeekBar_nd2ScaleWidth, 1.5f));
            mNd2ScaleLength = dp2px(context, typeArray.getFloat(R.styleable.ScaleSeekBar_nd2ScaleLength, 10.0f));
            mNd2ScaleColor = typeArray.getColor(R.styleable.ScaleSeekBar_nd2ScaleColor, 0x80ffffff);
            mSt1ScaleWidth = dp2px(context, typeArray.getFloat(R.styleable.ScaleSeekBar_st1ScaleWidth, 2.5f));
            mSt1ScaleLength = dp2px(context, typeArray.getFloat(R.styleable.ScaleSeekBar_st1ScaleLength, 10.0f));
            mSt1ScaleColor = typeArray.getColor(R.styleable.ScaleSeekBar_st1ScaleColor, Color.WHITE);
            mHighlightScaleWidth = dp2px(context, typeArray.getFloat(R.styleable.ScaleSeekBar_highlightScaleWidth, 4.0f));
            mHighlightScaleLength = dp2px(context, typeArray.getFloat(R.styleable.ScaleSeekBar_highlightScaleLength, 25.0f));
            mHighlightScaleColor = typeArray.getColor(R.styleable.ScaleSeekBar_highlightScaleColor, Color.BLACK);
            // mScaleCount must be at least 2, because the step, index and progress math divide by
            // mScaleCount - 1.
            mScaleCount = typeArray.getInt(R.styleable.ScaleSeekBar_scaleCount, 40);
            mHighlightScaleInternal = typeArray.getInt(R.styleable.ScaleSeekBar_highlightScaleInternal, 5);
            mOrientation = typeArray.getInt(10, HORIZONTAL);
            mMaxValue = typeArray.getFloat(R.styleable.ScaleSeekBar_maxValue, 100f);
            mMinValue = typeArray.getFloat(R.styleable.ScaleSeekBar_minValue, 0f);
            typeArray.recycle();
        }

        mTouchEffectiveScope = dp2px(context,15.0f);

        // Paints are built after the attributes are read because they take the colors and stroke
        // widths as they are now; later changes to those fields do not restyle them.
        initPaint();
    }

    /**
     * dp转px
     */
    public static int dp2px(Context context, float dpVal) {
        // Adds 0.5 before truncating to round to the nearest pixel, e.g. 1.5dp at density 2.0
        // gives 3.0 + 0.5 = 3.5, truncated to 3.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * sp转px
     */
    public static int sp2px(Context context, float spVal) {
        // Uses scaledDensity, so the result follows the user's font scale as well as screen
        // density.
        return (int) (spVal * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * px转dp
     */
    public static int px2dp(Context context, float pxVal) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxVal / scale + 0.5f);
    }

    /**
     * px转sp
     */
    public static int px2sp(Context context, float pxVal) {
        return (int) (pxVal / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * Stores the value without clamping or snapping; the tick index is computed from it at the
     * next draw, and postInvalidate allows calling this off the UI thread.
     */
    public void setProgress(float value) {
        mCurrentScaleValue = value;
        postInvalidate();

    }

    /**
     * Does not redraw or change the current value.
     */
    public void setRangeScope(float rangeMin,float rangeMax){
        mRangeMinValue = rangeMin;
        mRangeMaxValue = rangeMax;

    }

    public float getRangeMinValue() {
        return mRangeMinValue;
    }

    public float getRangeMaxValue() {
        return mRangeMaxValue;
    }

    private int calculateCurrentScaleIndex(float currentValue) {
        // Splits min..max into mScaleCount - 1 equal gaps and rounds to the nearest tick, e.g. min
        // 0, max 100, 40 ticks: gap 100/39 ≈ 2.564, value 30 gives 11.7, rounded to index 12.
        float perScaleInternal = (mMaxValue - mMinValue) / (mScaleCount - 1);
        float superfluousValue = currentValue - mMinValue;
        // The index is stored in the field as a side effect, which is how drawing hands it to
        // getProgress, indexToValue and notifyProgressChanged.
        mCurrentScaleIndex = Math.round(superfluousValue / perScaleInternal);
        Log.d(TAG, "calculateCurrentScaleIndex currentValue:" + currentValue + " perScaleInternal:" +
                perScaleInternal + " superfluousValue:" + superfluousValue +
                " mCurrentScaleIndex:" + mCurrentScaleIndex);
        return mCurrentScaleIndex;
    }

    private float calculateCurrentScalePosition() {
        return 0;
    }

    private void initPaint() {
        mNd2ScalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mNd2ScalePaint.setColor(mNd2ScaleColor);
        mNd2ScalePaint.setStrokeWidth(mNd2ScaleWidth);
        mNd2ScalePaint.setStyle(Paint.Style.STROKE);

        mSt1ScalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSt1ScalePaint.setColor(mSt1ScaleColor);
        mSt1ScalePaint.setStrokeWidth(mSt1ScaleWidth);
        mSt1ScalePaint.setStyle(Paint.Style.STROKE);

        mHighlightScalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHighlightScalePaint.setColor(mHighlightScaleColor);
        mHighlightScalePaint.setStrokeWidth(mHighlightScaleWidth);
        mHighlightScalePaint.setStyle(Paint.Style.STROKE);
    }


    /**
     * Width and height are each resolved from their own spec, with the bar's long side defaulting
     * to the screen size and its short side to 40dp.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //设置当前控件宽高
        int widthSize = measureWidth(widthMeasureSpec);
        int heightSize = measureHeight(heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Insets the touch span by 10dp at each end to match the padding in drawScale; only the
        // axis of the current orientation is set.
        if (mOrientation == HORIZONTAL) {
            mLeftScope = dp2px(getContext(), 10);
            mRightScope = getMeasuredWidth() - mLeftScope;
        } else {
            mTopScope = dp2px(getContext(), 10);
            mBottomScope = getMeasuredHeight() - mTopScope;
        }
    }

    public int measureWidth(int widthMeasureSpec) {
        int resultWidth = 0;
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        // EXACTLY takes the parent's size; AT_MOST and UNSPECIFIED ignore the spec size and use
        // the screen width for a horizontal bar or 40dp for a vertical one.
        if (specMode == MeasureSpec.EXACTLY) {
            resultWidth = specSize;
        } else {
            if (specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.UNSPECIFIED) {
                if (mOrientation == HORIZONTAL) {
                    resultWidth = ScreenUtils.getScreenWidth(getContext());
                } else {
                    resultWidth = dp2px(getContext(),40);
                }
            }
        }
        return resultWidth;
    }

    public int measureHeight(int heightMeasureSpec) {
        int resultHeight = 0;
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        // Mirror of measureWidth with the axes swapped: screen height for a vertical bar, 40dp
        // tall for a horizontal one.
        if (specMode == MeasureSpec.EXACTLY) {
            resultHeight = specSize;
        } else {
            if (specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.UNSPECIFIED) {
                if (mOrientation == HORIZONTAL) {
                    resultHeight = dp2px(getContext(),40);
                } else {
                    resultHeight = ScreenUtils.getScreenHeight(getContext());
                }
            }
        }
        return resultHeight;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing comes first because it recomputes mCurrentScaleIndex, which the notification
        // then compares and reports.
        drawScale(canvas);
        notifyProgressChanged();
    }

    private void notifyProgressChanged() {
        // Reports once per change of tick rather than on every redraw.
        if (mLastScaleIndex!= mCurrentScaleIndex) {
            if (mProgressListener != null) {
                // isOnDragging tells the listener whether a drag caused the change; it is already
                // false when the redraw posted on ACTION_UP runs.
                mProgressListener.onProgressChanged(this, getProgress(), indexToValue(), isOnDragging);
            }
            mLastScaleIndex = mCurrentScaleIndex;
        }
    }

    private float getProgress() {
        // Ends are returned as 0 and 100 directly; between them the percentage is index /
        // (mScaleCount - 1) * 100, e.g. index 12 of 40 ticks gives about 30.77.
        if (mCurrentScaleIndex == 0) {
            return 0;
        }

        if (mCurrentScaleIndex == mScaleCount - 1) {
            return 100.0f;
        }

        return 1.0f *mCurrentScaleIndex / (mScaleCount - 1) * 100.0f;
    }

    public float getMax() {
        return mMaxValue;
    }

    public float getMin() {
        return mMinValue;
    }


    private float indexToValue(){
        // Maps the snapped index back to a value, so it gives a tick value rather than the raw
        // dragged one, e.g. index 12 of 40 over 0..100 gives about 30.77 even if the drag set 30.
        return 1.0f*mCurrentScaleIndex/(mScaleCount-1)*(mMaxValue-mMinValue)+mMinValue;
    }

    private void drawBackground(Canvas canvas) {
        int color = getContext().getColor(R.color.black_50);
        canvas.drawColor(color);
    }

    private void drawScale(Canvas canvas) {
        // Both branches lay ticks from a 10dp inset at the start to the same inset at the end;
        // horizontal bars run left to right, vertical ones top to bottom.
        if (mOrientation == HORIZONTAL) {
            float y = getHeight() / 2.0f;
            float padding = dp2px(getContext(), 10);
            // Gap between adjacent ticks, e.g. width 1080px with 30px padding and 40 ticks gives
            // (1080 - 60) / 39 ≈ 26.15px.
            mPeerStepInternal = (getWidth() - padding - padding) / (mScaleCount - 1);
            for (int index = 0; index < mScaleCount; index++) {
                float x = index * mPeerStepInternal + padding;
                // With an interval of 5, indices 0, 5, 10 and so on get the key style and the rest
                // the normal style.
                if (index % mHighlightScaleInternal == 0) {
                    //按间隔显示关键刻度
                    canvas.drawLine(x, y - (mSt1ScaleLength / 2.0f), x, y + (mSt1ScaleLength / 2.0f), mSt1ScalePaint);
                } else {
                    //普通刻度
                    canvas.drawLine(x, y - (mNd2ScaleLength / 2.0f), x, y + (mNd2ScaleLength / 2.0f), mNd2ScalePaint);
                }
            }

            // The highlight is drawn last so it covers the tick under it; its position is kept for
            // hit testing in isThumbTouched.
            mCurrentScalePosition = calculateCurrentScaleIndex(mCurrentScaleValue) * mPeerStepInternal + padding;
            canvas.drawLine(mCurrentScalePosition, y - (mHighlightScaleLength / 2.0f),
                    mCurrentScalePosition, y + (mHighlightScaleLength / 2.0f), mHighlightScalePaint);

        } else {

            float x = getWidth() / 2.0f;
            float padding = dp2px(getContext(), 10);
            // Same spacing rule along the height; this branch keeps the step in a local instead of
            // mPeerStepInternal.
            float stepInternal = (getHeight() - padding - padding) / (mScaleCount - 1);
            for (int index = 0; index < mScaleCount; index++) {
                float y = index * stepInternal + padding;
                if (index % mHighlightScaleInternal == 0) {
                    //按间隔显示关键刻度
                    canvas.drawLine(x - (mSt1ScaleLength / 2.0f), y, x + (mSt1ScaleLength / 2.0f), y, mSt1ScalePaint);
                } else {
                    //普通刻度
                    canvas.drawLine(x - (mNd2ScaleLength / 2.0f), y, x + (mNd2ScaleLength / 2.0f), y, mNd2ScalePaint);
                }
            }

            mCurrentScalePosition = calculateCurrentScaleIndex(mCurrentScaleValue) * stepInternal + padding;
            canvas.drawLine(x - (mHighlightScaleLength / 2.0f), mCurrentScalePosition,
                    x + (mHighlightScaleLength / 2.0f), mCurrentScalePosition, mHighlightScalePaint);
        }
    }

    public boolean isDragging() {
        return isOnDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mTouchDownX = event.getX();
                mTouchDownY = event.getY();
                // A drag only starts when the press lands near the highlight; otherwise moves are
                // ignored until the next down.
                isOnDragging = isThumbTouched(event);
                Log.d(TAG, "isOnDragging:" + isOnDragging);
                break;
            case MotionEvent.ACTION_MOVE:
                if (isOnDragging) {
                    // The highlight moves at the following draw, when the new value is snapped to
                    // a tick.
                    if (trySeekStepSection(event)) {
                        postInvalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release and cancel are handled alike; the listener gets values from the index of
                // the last completed draw, since the redraw posted just before has not run yet.
                isOnDragging = false;
                postInvalidate();
                if (mProgressListener != null) {
                    mProgressListener.getProgressOnActionUp(this, getProgress(), indexToValue());
                }

                break;
        }
        // Returning true for every event, even when the press missed the highlight, keeps this
        // view receiving the rest of the gesture.
        return true;
    }

    private boolean trySeekStepSection(MotionEvent event) {
        float curX = event.getX();
        float curY = event.getY();
        Log.d(TAG, "trySeekStepSection curX:" + curX + ",curY:" + curY);
        if (mOrientation == HORIZONTAL) {
            getPeerStepInternal();
            if (curX <= mLeftScope) {
                mCurrentScaleValue = mMinValue;
            } else if (curX >= mRightScope) {
                mCurrentScaleValue = mMaxValue;
            } else {
                // Linear map of the touch position inside the inset span, e.g. span 30..1050 and x
                // = 540 gives 510 / 1020 = 0.5, so value 50 for 0..100.
                float precent = (curX - mLeftScope) / (mRightScope - mLeftScope);
                mCurrentScaleValue = (mMaxValue - mMinValue) * precent + mMinValue;
            }
        } else {
            // Top maps to min and bottom to max, matching drawScale's top-to-bottom tick order.
            if (curY <= mTopScope) {
                mCurrentScaleValue = mMinValue;
            } else if (curY >= mBottomScope) {
                mCurrentScaleValue = mMaxValue;
            } else {
                float precent = (curY - mTopScope) / (mBottomScope - mTopScope);
                mCurrentScaleValue = (mMaxValue - mMinValue) * precent + mMinValue;
            }

            Log.d(TAG, "trySeekStepSection curY:" + curY + ",mTopScope:" + mTopScope + ",mBottomScope:" + mBottomScope + ",mCurrentScaleValue:" + mCurrentScaleValue);
        }
        // Every move during a drag therefore posts a redraw.
        return true;
    }

    private float getPeerStepInternal() {
        return mPeerStepInternal;
    }

    private boolean isThumbTouched(MotionEvent event) {
        float curX = event.getX();
        float curY = event.getY();
        if (mOrientation == HORIZONTAL) {
            // Only the distance along the bar axis is tested, so a press anywhere across the bar
            // within 15dp of the highlight's line counts.
            if (Math.abs(curX - mCurrentScalePosition) < mTouchEffectiveScope ) {
                return true;
            }
        } else {
            if (Math.abs(curY - mCurrentScalePosition) < mTouchEffectiveScope ) {
                return true;
            }
        }

        return false;
    }

    public OnProgressChangedListener getOnProgressChangedListener() {
        return mProgressListener;
    }

    /**
     * SeekBar进度改变事件监听器
     */
    public static interface OnProgressChangedListener {
        /**
         * Called from onDraw each time the snapped tick index changes, including the first draw;
         * progress is the index as a percentage of the tick range and value the matching tick
         * value.
         */
        public void onProgressChanged(ScaleSeekBar progressBar, float progress, float value, boolean isOnDragging);
        /**
         * Called on ACTION_UP or ACTION_CANCEL with the values from the last completed draw.
         */
        public void getProgressOnActionUp(ScaleSeekBar progressBar, float progress, float value);
        public void getProgressOnFinally(ScaleSeekBar progressBar, float progress, float value, boolean isOnDragging);
    }

    /**
     * Every method has an empty body, so a listener can extend this and override only the
     * callbacks it needs.
     */
    public static abstract class OnProgressChangedListenerAdapter implements OnProgressChangedListener {
        @Override
        public void onProgressChanged(ScaleSeekBar progressBar, float progress, float value, boolean isOnDragging) {/*对调用者透明*/}
        @Override
        public void getProgressOnActionUp(ScaleSeekBar progressBar, float progress, float value) {/*对调用者透明*/}
        @Override
        public void getProgressOnFinally(ScaleSeekBar progressBar, float progress, float value, boolean isOnDragging) {/*对调用者透明*/}
    }

    /**
     * Replaces any earlier listener; null stops notifications, since each call site checks for
     * null.
     */
    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.mProgressListener = listener;
    }
}
