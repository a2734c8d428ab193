/*
 * Draws a scrollable ruler of mLines + 1 evenly spaced ticks, laid out left to right or bottom to
 * top, with a fixed marker at the view's center that selects whichever tick is scrolled under it.
 * Drags go through a GestureDetector whose onScroll moves the view's own scroll offset, clamped so
 * that the first and last ticks can each reach the center. Every draw calls adjustMarker, which
 * turns the scroll offset into mCurrentLineIndex, and onValueChanged maps that index to start +
 * index × step for the listener. On finger release adjustMarker snaps to a tick through a
 * zero-duration OverScroller run. computeScroll applies that run and then settles it with one more
 * adjustMarker call, while setCurrentLineIndex runs the same geometry in reverse to place the
 * scroll from code.
 */
package com.lanlefen.vidimomobileassistant.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.core.view.ViewCompat;

import com.blankj.utilcode.util.SizeUtils;
import com.lanlefen.director.assistant.R;
import com.lanlefen.vidimomobileassistant.utils.MwArrayUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScrollScaleSeekBar extends View {
    private static final String TAG = "ScrollScaleSeekBar";
    public static final float DEFAULT_RATIO = 2F;

    /**
     * Orientation codes read from the orientation attribute; measuring treats every value other
     * than HORIZONTAL as vertical, while drawing and scrolling act only on these two.
     */
    public static final int VERTICAL = 2;//分别对应水平 还有竖直
    public static final int HORIZONTAL = 1;
    public static final int ZERO = 0;
    private float ratio = DEFAULT_RATIO;

    private Paint mTextPaint;
    private Paint mPaint;
    private Paint mHighlightPaint;
    private Paint mMarkerPaint;

    /**
     * 刻度线的数量
     */
    private int mLines = 240;
    /**
     * 每隔多少条线绘制一条长线及文字
     */
    private int mOutSideLine = 5;
    /**
     * 每条刻度线代表的值，默认为5
     */
    private float mSetupValue = 5;
    /**
     * 当前选中的index
     */
    private int mCurrentLineIndex;
    /**
     * Set on each computeScroll step while the OverScroller is running, so that the first call
     * after it finishes runs adjustMarker once more and then clears the flag.
     */
    private boolean mPreviousIsFling = false;

    /**
     * 开始的线的值
     */
    private float mStartLineValue = 0;
    /**
     * 结束线的值
     */
    private float mEndLineValue = 240;


    /**
     * 线条之间的间距
     */
    private int space;
    /**
     * Line buffer holding four floats per tick (start x, start y, end x, end y); resetLinesArr
     * grows it to (mLines + 1) × 4 before each draw and never shrinks it.
     */
    private float[] mLinesArr = new float[4];

    /**
     * 短线的长度
     */
    private float mShortLineLength;
    /**
     * 长线的长度
     */
    private float mLongLineLength;


    /**
     * 选中的颜色
     */
    private int mHighLightColor;

    /**
     * 主题的背景颜色
     */
    private int mBackgroundColor = Color.parseColor("#03b7ee");

    /**
     * 默认颜色
     */
    private int mLineColor;

    /**
     * scaleSeekbar的方向(默认为垂直)
     */
    private int mOrientation = VERTICAL;

    /**
     * marker的宽度(默认为45)
     */
    private int mMarkerWidth = 45;

    /**
     * marker与text之间的间距(默认为20)
     */
    private int mMarkerSpace = 20;

    /**
     * 指示器的颜色
     */
    private int mMarkerColor;

    /**
     * 垂直时左侧的字的颜色
     */
    private int mTextColor;

    /**
     * 指示器的长度
     */
    private float mMarkerLength = 40;

    private OverScroller mOverScroller;

    private GestureDetector mGestureDetector;

    private Path mMarkerPath;

    /**
     * 保存小数点后保留的位数，默认取整
     */
    private int mTextRetainLength = 0;

    /**
     * 文字字号
     */
    private float mTextSize;

    /**
     * 高亮线的宽度
     */
    private float mHighlightWidth;

    /**
     * 线的宽度
     */
    private float mLineWidth;

    /**
     * 是否垂直反向，默认从大到小
     */
    private boolean isVerticalReverse;

    private OnItemChangedListener mOnItemChangedListener;

    /**
     * Built lazily in the first onDraw from mTextRetainLength and reused for every later draw.
     */
    private DecimalFormat mDecimalFormat;

    private boolean isDragging;
    private boolean isPrecisely;

    /**
     * 客户端平台
     */
    private String mClientPlatform;

    ///////自定义的文字列表
    private List<String> mCustomTextList = new ArrayList<>();
    ////////自定义值的取值
    private List<Integer> mCustomValueList = new ArrayList<>();

    /**
     * When true, long ticks show the mCustomTextList entry at the tick's value index instead of
     * the formatted value, and the vertical label column is sized to the width of "0000".
     */
    private boolean isCustomText;

    public ScrollScaleSeekBar(Context context) {
        this(context, null);
    }

    public ScrollScaleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollScaleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init() must run before the attributes are read, because the attribute branch writes
        // straight into the paints it creates.
        init();
        if (attrs != null) {
            // Each attribute falls back to the value init() or the field initializer just set, so
            // unset attributes keep those defaults; defStyleRes is passed as 0.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScrollScaleSeekBar, defStyleAttr, ZERO);
            mOrientation = a.getInt(R.styleable.ScrollScaleSeekBar_orientation, VERTICAL);
            mBackgroundColor = a.getColor(R.styleable.ScrollScaleSeekBar_backgroundColor, mBackgroundColor);
            mTextColor = a.getColor(R.styleable.ScrollScaleSeekBar_textColor, mTextColor);
            mTextPaint.setColor(mTextColor);
            mTextSize = a.getDimension(R.styleable.ScrollScaleSeekBar_textSize, mTextSize);
            mTextPaint.setTextSize(mTextSize);
            mHighLightColor = a.getColor(R.styleable.ScrollScaleSeekBar_highLightColor, mHighLightColor);
            mHighlightPaint.setColor(mHighLightColor);
            mHighlightWidth = a.getDimension(R.styleable.ScrollScaleSeekBar_highlightWidth, mHighlightWidth);
            mHighlightPaint.setStrokeWidth(mHighlightWidth);
            mMarkerColor = a.getColor(R.styleable.ScrollScaleSeekBar_markerColor, mMarkerColor);
            mMarkerWidth = a.getDimensionPixelOffset(R.styleable.ScrollScaleSeekBar_markerWidth, mMarkerWidth);
            mMarkerPaint.setColor(mMarkerColor);
            mMarkerPaint.setStrokeWidth(mMarkerWidth);
            mLineColor = a.getColor(R.styleable.ScrollScaleSeekBar_lineColor, mLineColor);
            mPaint.setColor(mLineColor);
            mLineWidth = a.getDimension(R.styleable.ScrollScaleSeekBar_lineWidth, mLineWidth);
            mPaint.setStrokeWidth(mLineWidth);
            isVerticalReverse = a.getBoolean(R.styleable.ScrollScaleSeekBar_verticalReverse, false);
            ratio = a.getFloat(R.styleable.ScrollScaleSeekBar_ratio, ratio);
            mMarkerSpace = a.getDimensionPixelOffset(R.styleable.ScrollScaleSeekBar_markerSpace, mMarkerSpace);
            mMarkerLength = a.getDimension(R.styleable.ScrollScaleSeekBar_markerLength, mMarkerLength);
            // Sets mLines directly without touching mEndLineValue, which stays 240 unless setScope
            // is called.
            mLines = a.getInt(R.styleable.ScrollScaleSeekBar_lines, mLines);
            mStartLineValue = a.getFloat(R.styleable.ScrollScaleSeekBar_startLineValue, mStartLineValue);
            mSetupValue = a.getFloat(R.styleable.ScrollScaleSeekBar_setupValue, mSetupValue);
            // space must be nonzero before layout, because adjustMarker divides by it. Its 7 dp
            // default is also set in init().
            space = a.getDimensionPixelOffset(R.styleable.ScrollScaleSeekBar_space, (int) (7 * getResources().getDisplayMetrics().density));
            mOutSideLine = a.getInt(R.styleable.ScrollScaleSeekBar_outSideLine, mOutSideLine);
            mTextRetainLength = a.getInteger(R.styleable.ScrollScaleSeekBar_textRetainLength, 0);
            isCustomText = a.getBoolean(R.styleable.ScrollScaleSeekBar_isCustomText, false);
            a.recycle();
        }
    }

    public void setScope(float startLineValue, float maxValue, float multipleValue) {
        mStartLineValue = startLineValue;
        mEndLineValue = maxValue;
        mSetupValue = multipleValue;
        // The cast truncates toward zero, so a range that is not a whole multiple of the step
        // loses its last partial step: start 0, max 10, step 3 gives 3 lines whose last tick reads
        // 9 while getMaxValue() still reports 10. A zero step makes the float quotient non-finite
        // before the cast.
        int numValue = (int) ((maxValue - startLineValue) / multipleValue);
        mLines = numValue;
        // requestLayout is needed because the wrap_content size grows with mLines × space.
        requestLayout();
    }

    /**
     * Returns mEndLineValue as last set by setScope, not a value derived from mLines; drawVertical
     * sizes its label column from it.
     */
    public float getMaxValue() {
        return mEndLineValue;
    }

    public float getMinValue() {
        return mStartLineValue;
    }

    private void init() {
        setLayerType(LAYER_TYPE_HARDWARE, null);
        mHighLightColor = Color.parseColor("#1e7d9e");
        mMarkerColor = Color.WHITE;
        mTextColor = Color.WHITE;

        // Default text and tick sizes are converted from sp and dp to pixels with the current
        // display metrics; short and long ticks both start at 12 dp.
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        mShortLineLength = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        mLongLineLength = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        mHighlightWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, getResources().getDisplayMetrics());
        mLineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, getResources().getDisplayMetrics());
        space = (int) (7 * getResources().getDisplayMetrics().density);
        mMarkerPath = new Path();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mLineColor = Color.WHITE;
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(mLineWidth);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHighlightPaint.setStyle(Paint.Style.STROKE);
        mHighlightPaint.setColor(mHighLightColor);
        mHighlightPaint.setStrokeWidth(mHighlightWidth);

        mMarkerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMarkerPaint.setStyle(Paint.Style.FILL);
        mMarkerPaint.setColor(mMarkerColor);

        // Drives only the snap-to-tick scrolls started in adjustMarker, since onFling below starts
        // nothing.
        mOverScroller = new OverScroller(getContext());

        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The distances are the previous touch point minus the current one, so a positive
                // value moves toward larger scroll offsets. Each branch clamps at the offset where
                // the first or last tick reaches the view's center, and the int cast drops the
                // fractional part of the distance.
                switch (mOrientation) {
                    case HORIZONTAL:
                        if (distanceX > 0) {//向右边滑动
                            // Scroll offset that puts the last tick (x = paddingLeft + mLines ×
                            // space) at the horizontal center: width 400, paddingLeft 0, 240 lines
                            // and space 14 give 3360 − 200 = 3160.
                            int maxScrollX = mLines * space - (getWidth() >> 1) + getPaddingLeft();
                            if (getScrollX() + distanceX > maxScrollX) {
                                scrollTo(maxScrollX, 0);
                                ViewCompat.postInvalidateOnAnimation(ScrollScaleSeekBar.this);
                            } else if (getScrollX() + distanceX <= maxScrollX) {
                                scrollBy((int) distanceX, 0);
                                ViewCompat.postInvalidateOnAnimation(ScrollScaleSeekBar.this);
                            }
                        } else if (distanceX < 0) {//向左滑动
                            // Lowest scroll offset, where tick 0 at paddingLeft sits at the
                            // center: width 400 with paddingLeft 0 gives −200.
                            int maxScrollX = -((getWidth() >> 1) - getPaddingLeft());
                            if (getScrollX() + distanceX < maxScrollX) {
                                scrollTo(maxScrollX, 0);
                                ViewCompat.postInvalidateOnAnimation(ScrollScaleSeekBar.this);
                            } else if (getScrollX() + distanceX >= maxScrollX) {
                                scrollBy((int) distanceX, 0);
                                ViewCompat.postInvalidateOnAnimation(ScrollScaleSeekBar.this);
                            }
                        }

                        break;
                    case VERTICAL:
                        if (distanceY > 0) {//向底下部滑动
                            // Largest scroll offset, placing tick 0 (drawn at height −
                            // paddingBottom) at the vertical center: height 600 with paddingBottom
                            // 0 gives 300.
                            int maxScrollY = (getHeight() >> 1) - getPaddingBottom();
                            if (getScrollY() + distanceY > maxScrollY) {
                                scrollTo(0, maxScrollY);
                                ViewCompat.postInvalidateOnAnimation(ScrollScaleSeekBar.this);
                            } else if (getScrollY() + distanceY < maxScrollY) {
                                scrollBy(0, (int) distanceY);
                                ViewCompat.postInvalidateOnAnimation(ScrollScaleSeekBar.this);
                            }
                        } else if (distanceY < 0) {//向上滑动
                            // Negated, this is the lowest offset, where the top tick (mLines ×
                            // space above tick 0) reaches the center: height 600, 240 lines and
                            // space 14 give −(3360 − 300) = −3060.
                            int maxScrollY = mLines * space - (getHeight() >> 1) + getPaddingBottom();
                            if (getScrollY() + distanceY < -maxScrollY) {
                                scrollTo(0, -maxScrollY);
                                ViewCompat.postInvalidateOnAnimation(ScrollScaleSeekBar.this);
                            } else if (getScrollY() + distanceY >= -maxScrollY) {
                                scrollBy(0, (int) distanceY);
                                ViewCompat.postInvalidateOnAnimation(ScrollScaleSeekBar.this);
                            }
                        }

                        break;
                }
                return true;
            }

            // Consumes the fling without feeding the OverScroller, so motion stops at finger
            // release and the snap in onTouchEvent decides the final tick.
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return true;
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Returns the exact size when the parent fixes it; in AT_MOST and UNSPECIFIED modes it returns
     * the content size without capping it at the spec size. Horizontal content width is the full
     * ruler length mLines × space, while vertical width sums a label width, long tick, marker
     * width, marker gap and padding, with a floor of 80 dp.
     */
    public int measureWidth(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int val = MeasureSpec.getSize(measureSpec);
        int result;
        switch (mode) {
            case MeasureSpec.EXACTLY:
                result = val;
                break;
            case MeasureSpec.AT_MOST:
                // wrap_content
            case MeasureSpec.UNSPECIFIED:
            default:
                if (mOrientation == HORIZONTAL) {
                    result = mLines * space;
                } else {
                    result = (int) Math.max(mTextPaint.measureText(String.valueOf(mLines / mSetupValue)) + mLongLineLength + mMarkerWidth + mMarkerSpace + getPaddingLeft() + getPaddingRight(), getSuggestedMinWidth());
                }
                break;
        }
        return result;
    }

    private int getSuggestedMinWidth() {
        return SizeUtils.dp2px(80);
    }

    /**
     * Mirrors measureWidth: horizontal height stacks text size, long tick, marker width, marker
     * gap and padding, and vertical height is the full ruler length mLines × space. AT_MOST is not
     * capped here either.
     */
    public int measureHeight(int measureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int val = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                result = val;
                break;
            case MeasureSpec.AT_MOST:
                // wrap_content
            case MeasureSpec.UNSPECIFIED:
            default:
                if (mOrientation == HORIZONTAL) {
                    result = (int) (mTextPaint.getTextSize() + mLongLineLength + mMarkerWidth + mMarkerSpace + getPaddingTop() + getPaddingBottom());
                } else {
                    result = mLines * space;
                }
                break;
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Stopping a pending snap on touch-down keeps the OverScroller from pulling the
                // scroll back while the finger drags.
                if (!mOverScroller.isFinished()) {
                    mOverScroller.abortAnimation();
                }
                isDragging = true;
                if (mOnItemChangedListener != null) mOnItemChangedListener.onStartTrackingTouch(this);
                break;
            case MotionEvent.ACTION_MOVE:
                isDragging = true;
                break;
            // adjustMarker runs while isDragging is still true, so an index change caused by this
            // snap is reported with isDragging true; only afterwards is the flag cleared and
            // onStopTrackingTouch sent.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                adjustMarker(true);
                isDragging = false;
                if (mOnItemChangedListener != null) mOnItemChangedListener.onStopTrackingTouch(this);
                break;

        }
        // The detector sees every event after the state updates above; returning true keeps the
        // rest of the gesture coming to this view.
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    public boolean isDragging() {
        return isDragging;
    }

    /**
     * @param fromScrollOver 是否需要滚动对齐到最近的刻度
     */
    public void adjustMarker(boolean fromScrollOver) {
        // Reads the tick under the center from the scroll offset and clamps it to 0..mLines. When
        // fromScrollOver is set, it starts a zero-duration OverScroller run to that tick's exact
        // offset, which computeScroll applies, and any index change triggers onValueChanged.
        // Division truncates toward zero, so the index is the last tick already passed by the
        // center rather than the nearest one.
        int oldIndex = mCurrentLineIndex;
        int maxOffset = 0;
        switch (mOrientation) {
            case HORIZONTAL:
                maxOffset = -((getWidth() >> 1) - getPaddingLeft());
                int currentOffset = getScrollX();
                // Horizontal example: width 400, paddingLeft 0 and space 14 give maxOffset −200;
                // scrollX −165 yields (−165 + 200) / 14 = 2, so the scroll snaps to −200 + 2 × 14
                // = −172.
                mCurrentLineIndex = -(maxOffset - currentOffset) / space;
                if (mCurrentLineIndex > mLines) {
                    mCurrentLineIndex = mLines;
                } else if (mCurrentLineIndex < 0) {
                    mCurrentLineIndex = 0;
                }
                int scrollOffset = maxOffset + mCurrentLineIndex * space;
                if (fromScrollOver && currentOffset != scrollOffset) {
                    mOverScroller.startScroll(getScrollX(), 0, scrollOffset - currentOffset, 0, 0);
                    ViewCompat.postInvalidateOnAnimation(this);
                }
                break;
            case VERTICAL:
                maxOffset = (getHeight() >> 1) - getPaddingBottom();
                currentOffset = getScrollY();
                // The vertical index counts upward from the bottom tick: height 600, paddingBottom
                // 0 and space 14 give maxOffset 300; scrollY 260 yields (300 − 260) / 14 = 2, and
                // the scroll snaps to 300 − 28 = 272.
                mCurrentLineIndex = -(currentOffset - maxOffset) / space;
                if (mCurrentLineIndex > mLines) {
                    mCurrentLineIndex = mLines;
                } else if (mCurrentLineIndex < 0) {
                    mCurrentLineIndex = 0;
                }
                scrollOffset = maxOffset + -mCurrentLineIndex * space;
                if (fromScrollOver && currentOffset != scrollOffset) {
                    mOverScroller.startScroll(0, getScrollY(), 0, scrollOffset - currentOffset, 0);
                    ViewCompat.postInvalidateOnAnimation(this);
                }
                break;

        }
        if (oldIndex != mCurrentLineIndex) {
            onValueChanged();
        }
    }

    /**
     * Maps the tick index to a value index: horizontal and reversed vertical use it as is, while
     * the default vertical direction counts from the top, so the bottom tick holds the largest
     * value. Unless isPrecisely is set, the value is rounded to one decimal: start 0, step 0.25
     * and index 3 give 0.75, then Math.round(7.5) / 10 = 0.8.
     */
    public void onValueChanged() {
        if (mCurrentLineIndex < 0 || mCurrentLineIndex > mLines) {
            return;
        }
        int index = isHorizontalView() ?
            mCurrentLineIndex
            : (isVerticalReverse ? mCurrentLineIndex : mLines - mCurrentLineIndex);
        float currentValue = mStartLineValue + index * mSetupValue;
        if (!isPrecisely()) {
            currentValue = Math.round(currentValue * 10) / 10.0f;
        }
        if (mOnItemChangedListener != null) {
            mOnItemChangedListener.onItemChanged(index, currentValue, isDragging);
        }
    }

    private boolean isHorizontalView() {
        return mOrientation == HORIZONTAL;
    }

    /**
     * Called by the framework during drawing; while the OverScroller runs, it copies the current
     * position into the view's scroll and requests another frame. On the first call after the run
     * ends, adjustMarker(true) runs once and normally finds the scroll already aligned.
     */
    @Override
    public void computeScroll() {
        if (mOverScroller.computeScrollOffset()) {
            mPreviousIsFling = true;
            switch (mOrientation) {
                case HORIZONTAL:
                    scrollTo(mOverScroller.getCurrX(), 0);
                    break;
                case VERTICAL:
                    scrollTo(0, mOverScroller.getCurrY());
                    break;
            }
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (mPreviousIsFling) {
            mPreviousIsFling = false;
            adjustMarker(true);
        }
    }

    /**
     * Arrays.fill zeros the existing buffer, so slots past the current tick count hold zeros
     * rather than old coordinates.
     */
    private void resetLinesArr() {
        if (mLinesArr.length < (mLines + 1) * 4) {
            mLinesArr = new float[(mLines + 1) * 4];
        } else {
            Arrays.fill(mLinesArr, 0);
        }
    }

    /**
     * Replaces the list with each integer's decimal string; an argument that MwArrayUtils.isEmpty
     * reports empty only clears it. Nothing is redrawn until the next invalidate.
     */
    public void setCustomTextList(List<Integer> customTextList) {
        mCustomTextList.clear();
        if (!MwArrayUtils.isEmpty(customTextList)) {
            for (Integer integer : customTextList) {
                mCustomTextList.add(String.valueOf(integer));
            }
        }
    }

    /**
     * postInvalidate schedules a redraw and, unlike invalidate, may be called from a thread other
     * than the UI thread.
     */
    public void setUseCustomTextFirst(boolean useCustomTextFirst) {
        isCustomText = useCustomTextFirst;
        postInvalidate();
    }

    public void setClientPlatform(String clientPlatform) {
        this.mClientPlatform = clientPlatform;
    }

    public String getClientPlatform() {
        return mClientPlatform;
    }

    /**
     * Copies into the view's own list; getCustomValueList returns that same list object, so
     * changes made through the returned reference alter the stored values.
     */
    public void setCustomValueList(List<Integer> customValueList) {
        mCustomValueList.clear();
        if (!MwArrayUtils.isEmpty(customValueList)) {
            mCustomValueList.addAll(customValueList);
        }
    }

    public List<Integer> getCustomValueList() {
        return mCustomValueList;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Recomputing the index on every frame is what produces live onItemChanged calls while
        // dragging; passing false keeps this pass from starting a snap.
        adjustMarker(false);

        // 绘制背景色
        canvas.drawColor(mBackgroundColor);

        if (mDecimalFormat == null) {
            mDecimalFormat = getDecimalFormat();
        }
        switch (mOrientation) {
            case HORIZONTAL:
                drawHorizontal(canvas);
                break;
            case VERTICAL:
                drawVertical(canvas);
                break;
        }
    }

    /**
     * Tick i sits i × space above the bottom edge minus padding, with labels in a left column of
     * width maxWidth and ticks starting 15 px to its right. Tick i shows start + i × step when
     * isVerticalReverse is set, and otherwise start + (mLines − i) × step.
     */
    protected void drawVertical(Canvas canvas) {
        int maxHeight = getHeight() - getPaddingBottom();
        int stepX = getPaddingLeft();
        float maxWidth = 0;
        maxWidth = mTextPaint.measureText(mDecimalFormat.format(getMaxValue()));
        if (isCustomText) {
            maxWidth = mTextPaint.measureText("0000");
        }
        // Adding scrollY converts the view's visual center into content coordinates, so the marker
        // stays fixed on screen while the ticks move.
        int centerY = (getHeight() >> 1) + getScrollY();
        resetLinesArr();
        for (int i = 0; i <= mLines; i++) {
            float value;
            if (isVerticalReverse) {
                value = mStartLineValue + i * mSetupValue;
            } else {
                value = mStartLineValue + (mLines - i) * mSetupValue;
            }
            float length;
            // Long ticks are chosen by value index, not position, so labels fall on every
            // mOutSideLine steps from the start value: with 12 lines, mOutSideLine 5 and the
            // default direction, ticks 2, 7 and 12 are long (value indices 10, 5 and 0). An
            // mOutSideLine of zero would make the modulo throw ArithmeticException.
            if (isVerticalReverse ? i % mOutSideLine != 0 : (mLines - i) % mOutSideLine != 0) {
                length = mShortLineLength;
                mPaint.setColor(mLineColor);
                mPaint.setStrokeWidth(mLineWidth);
            } else {
                String text = isCustomText
                    ? isVerticalReverse
                        ? MwArrayUtils.get(mCustomTextList, i, "")
                        : MwArrayUtils.get(mCustomTextList, mLines - i, "")
                    : mDecimalFormat.format(value);
                // drawText treats startY as the middle of the text, so the label lines up with its
                // tick, shifted by half the highlight width.
                float startX = stepX + (maxWidth - mTextPaint.measureText(text)) / 2;
                float startY = maxHeight - i * space - mHighlightWidth / 2.0f;
                drawText(canvas, text, startX, startY, mTextPaint);
                length = mLongLineLength;

                mPaint.setColor(mHighLightColor);
                mPaint.setStrokeWidth(mHighlightWidth);
            }
            // The gap between the label column and the ticks is a fixed 15 pixels, not scaled by
            // density.
            float startPointX = stepX + maxWidth + 15;
            mLinesArr[4 * i] = startPointX;
            mLinesArr[4 * i + 1] = maxHeight - i * space;
            mLinesArr[4 * i + 2] = startPointX + length;
            mLinesArr[4 * i + 3] = maxHeight - space * i;

            canvas.drawLine(mLinesArr[4 * i], mLinesArr[4 * i + 1], mLinesArr[4 * i + 2], mLinesArr[4 * i + 3], mPaint);
        }
        // 在控件中心绘制指示器
        int startY = centerY;
        // The marker overhangs the short tick equally at both ends: marker length 40 and short
        // length 30 give a line starting 5 px before the ticks and ending 5 px past a short tick.
        canvas.drawLine(stepX + maxWidth + 15 - (mMarkerLength - mShortLineLength) / 2, startY, stepX + maxWidth + 15 - (mMarkerLength - mShortLineLength) / 2 + mMarkerLength, startY, mMarkerPaint);
    }

    /**
     * Tick i sits at x = paddingLeft + i × space, and all ticks start 16 dp below the label
     * baseline. Labels use center alignment, so each is centered over its tick. Long ticks here
     * follow the tick index directly, since horizontal values always grow left to right.
     */
    protected void drawHorizontal(Canvas canvas) {
        int stepX = getPaddingLeft();
        float maxWidth = mTextPaint.measureText(String.valueOf(mLines / mOutSideLine * mSetupValue));
        Rect textRect = new Rect();
        mTextPaint.getTextBounds("00", 0, 2, textRect);
        // The label baseline sits below the top padding by the height of the "00" bounds, which
        // keeps digits inside the view.
        int stepY = getPaddingTop() + textRect.height();

        // Adding scrollX keeps the vertical marker drawn at the end at the view's visual center;
        // it starts (marker length − short length) / 2 above the tick tops.
        int centerX = (getWidth() >> 1) + getScrollX();
        resetLinesArr();
        float startDrawScaleY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        for (int i = 0; i <= mLines; i++) {
            float currentValue = mStartLineValue + i * mSetupValue;
            float length;
            if (i % mOutSideLine != 0) {
                length = mShortLineLength;
                mPaint.setColor(mLineColor);
                mPaint.setStrokeWidth(mLineWidth);
            } else {
                canvas.drawText(isCustomText ? MwArrayUtils.get(mCustomTextList, i, "") : mDecimalFormat.format(currentValue), stepX + space * i, stepY, mTextPaint);
                length = mLongLineLength;

                mPaint.setColor(mHighLightColor);
                mPaint.setStrokeWidth(mHighlightWidth);
            }
            mLinesArr[4 * i] = stepX + i * space;
            mLinesArr[4 * i + 1] = stepY + startDrawScaleY;
            mLinesArr[4 * i + 2] = stepX + space * i;
            mLinesArr[4 * i + 3] = stepY + startDrawScaleY + length;

            canvas.drawLine(mLinesArr[4 * i], mLinesArr[4 * i + 1], mLinesArr[4 * i + 2], mLinesArr[4 * i + 3], mPaint);
        }
        // 在控件中心绘制指示器
        canvas.drawLine(centerX, stepY + startDrawScaleY - (mMarkerLength - mShortLineLength) / 2, centerX, stepY + startDrawScaleY - (mMarkerLength - mShortLineLength) / 2 + mMarkerLength, mMarkerPaint);
    }

    /**
     * Treats y as the vertical middle of the text; since ascent is negative, ascent −28 with
     * descent 8 puts the baseline at y + 10. Text that TextUtils.isEmpty reports empty draws
     * nothing.
     */
    public void drawText(Canvas canvas, String text, float x, float y, Paint paint) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        float baseline = y - (fontMetricsInt.descent + fontMetricsInt.ascent) / 2.0f;
        canvas.drawText(text, x, baseline, paint);
    }

    /**
     * Re-reads the index from the unchanged scroll offset under the new size; the scroll itself is
     * not moved, so the selected tick can change after a resize.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        adjustMarker(false);
    }

    public int getLines() {
        return mLines;
    }

    /**
     * Changes only the tick count, leaving start, step and mEndLineValue as they are;
     * requestLayout is needed because the wrap_content size scales with mLines.
     */
    public void setLines(int lines) {
        mLines = lines;
        requestLayout();
    }

    public int getOutSideLine() {
        return mOutSideLine;
    }

    /**
     * Must stay positive, since both drawing methods take a modulo by it.
     */
    public void setOutSideLine(int outSideLine) {
        mOutSideLine = outSideLine;
        invalidate();
    }

    public float getSetupValue() {
        return mSetupValue;
    }

    /**
     * Takes an int, so fractional steps have to come through setScope.
     */
    public void setSetupValue(int setupValue) {
        mSetupValue = setupValue;
        invalidate();
    }

    public int getCurrentLineIndex() {
        return mCurrentLineIndex;
    }

    /**
     * 根据当前的值，修改指示器的位置
     *
     * @param currentLineIndex 刻度线的index
     */
    public void setCurrentLineIndex(int currentLineIndex) {
        // Converts a value index to a tick index, the inverse of onValueChanged: in the default
        // vertical direction with 240 lines, value index 40 becomes tick 200.
        int index = ((isHorizontalView() || isVerticalReverse) ? currentLineIndex : mLines - currentLineIndex);
        int offset = index * space;
        // Aborting keeps a running snap from overriding the new position.
        if (mOverScroller != null && !mOverScroller.isFinished()) {
            mOverScroller.abortAnimation();
        }
        switch (mOrientation) {
            case HORIZONTAL:
                // These offsets use the same centering formulas as adjustMarker, so the
                // adjustMarker(true) call below reads back the same tick, clamps indices outside
                // 0..mLines and notifies the listener on change. Both depend on getWidth or
                // getHeight, which are 0 before the first layout.
                int maxScrollX = offset - ((getWidth() >> 1) - getPaddingLeft());
                scrollTo(maxScrollX, getScrollY());

                break;
            case VERTICAL:
                int maxScrollY = (getHeight() >> 1) - getPaddingBottom();
                scrollTo(getScrollX(), -offset + maxScrollY);
                break;
        }
        adjustMarker(true);
        postInvalidate();
    }

    public int getSpace() {
        return space;
    }

    /**
     * A zero value would break the division in adjustMarker; requestLayout is needed because
     * mLines × space is the wrap_content size.
     */
    public void setSpace(int space) {
        this.space = space;
        requestLayout();
    }

    public float getShortLineLength() {
        return mShortLineLength;
    }

    public void setShortLineLength(float shortLineLength) {
        mShortLineLength = shortLineLength;
        invalidate();
    }

    public float getLongLineLength() {
        return mLongLineLength;
    }

    public void setLongLineLength(float longLineLength) {
        mLongLineLength = longLineLength;
        invalidate();
    }

    public int getHighLightColor() {
        return mHighLightColor;
    }

    public void setHighLightColor(int highLightColor) {
        mHighLightColor = highLightColor;
        mHighlightPaint.setColor(highLightColor);
        invalidate();
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
        mTextPaint.setColor(textColor);
        invalidate();
    }

    public float getTextSize() {
        return mTextSize;
    }

    /**
     * requestLayout is needed because the text size enters measureWidth and measureHeight.
     */
    public void setTextSize(float textSize) {
        this.mTextSize = textSize;
        mTextPaint.setTextSize(textSize);
        requestLayout();
    }

    public float getHighlightWidth() {
        return mHighlightWidth;
    }

    public void setHighlightWidth(float highlightWidth) {
        mHighlightWidth = highlightWidth;
        mHighlightPaint.setStrokeWidth(highlightWidth);
        requestLayout();
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
        mPaint.setStrokeWidth(lineWidth);
        requestLayout();
    }

    public int getLineColor() {
        return mLineColor;
    }

    public void setLineColor(int lineColor) {
        mLineColor = lineColor;
        mPaint.setColor(lineColor);
        invalidate();
    }

    public float getStartLineValue() {
        return mStartLineValue;
    }

    /**
     * 水平线开始的值
     *
     * @param start 线开始的值
     */
    public void setStartLineValue(int start) {
        mStartLineValue = start;
        requestLayout();
    }

    public int getOrientation() {
        return mOrientation;
    }

    /**
     * With a value other than HORIZONTAL or VERTICAL, onDraw paints only the background and touch
     * scrolling does nothing.
     */
    public void setOrientation(int orientation) {
        mOrientation = orientation;
        requestLayout();
    }

    public int getMarkerWidth() {
        return mMarkerWidth;
    }

    public void setMarkerWidth(int markerWidth) {
        this.mMarkerWidth = markerWidth;
        requestLayout();
    }

    public int getMarkerSpace() {
        return mMarkerSpace;
    }

    public void setMarkerSpace(int markerSpace) {
        this.mMarkerSpace = markerSpace;
        requestLayout();
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    /**
     * Overrides View's version without calling super: the color is only stored and painted by
     * onDraw through drawColor, so no background drawable is set.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        mBackgroundColor = backgroundColor;
        invalidate();
    }

    public int getMarkerColor() {
        return mMarkerColor;
    }

    public void setMarkerColor(int markerColor) {
        mMarkerColor = markerColor;
        mMarkerPaint.setColor(markerColor);
        invalidate();
    }

    public float getRatio() {
        return ratio;
    }

    /**
     * The number of digits after the decimal point follows mTextRetainLength: 0, 2 and 3 give that
     * many, and 1 or any other value gives one. DecimalFormat rounds half-even by default, so 2.5
     * under "##0" prints "2".
     */
    private DecimalFormat getDecimalFormat() {
        DecimalFormat format;
        switch (mTextRetainLength) {
            case 0:
                format = new DecimalFormat("##0");
                break;
            case 2:
                format = new DecimalFormat("##0.00");
                break;
            case 3:
                format = new DecimalFormat("##0.000");
                break;
            case 1:
            default:
                format = new DecimalFormat("##0.0");
                break;
        }
        return format;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    /**
     * onItemChanged receives the value index rather than the tick index, the value, and whether a
     * touch is in progress; the start and stop callbacks bracket each touch from down to up or
     * cancel.
     */
    public interface OnItemChangedListener {
        void onItemChanged(int index, float value, boolean isDragging);

        void onStartTrackingTouch(ScrollScaleSeekBar seekBar);

        void onStopTrackingTouch(ScrollScaleSeekBar seekBar);
    }

    public void setOnItemChangedListener(OnItemChangedListener listener) {
        this.mOnItemChangedListener = listener;
    }

    /**
     * When false, onValueChanged rounds reported values to one decimal.
     */
    public boolean isPrecisely() {
        return isPrecisely;
    }

    public void setPrecisely(boolean precisely) {
        isPrecisely = precisely;
    }
}
