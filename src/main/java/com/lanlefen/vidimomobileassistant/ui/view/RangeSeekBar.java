/*
 * A horizontal range selector with two draggable thumbs (A for the lower end, B for the upper) and
 * a progress marker, drawn over a track that spans the screen width minus padding and room for a
 * duration label. Thumb positions are kept in pixels and turned into percentages by computRange,
 * and the labels turn those percentages of mDuration into whole seconds. onTouchEvent picks a
 * thumb on down, moves it on move while keeping the minimum gap rsbMin and reports onRangeChanged,
 * then reports onRangeEnd on up. setRangePos, setSeekPos and setDuration let the host set the
 * thumbs, the marker and the labels from ratios without notifying the listener.
 */
package com.lanlefen.vidimomobileassistant.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.lanlefen.director.assistant.R;
import com.lanlefen.vidimomobileassistant.utils.CanvasDrawUtil;
import com.lanlefen.vidimomobileassistant.utils.Logger;

public class RangeSeekBar extends View {

    private final static String TAG = "RangeSeekBar";
    //线条宽 文字大小
    private float lineWidth = 20, textSize = 25;
    private Paint inRangePaint, outRangePaint, bmpPaint, textPaint,readBarPaint;
    /**
     * Normal and pressed thumb images plus the progress marker image, all decoded in init;
     * bmpWidth and bmpHeight come from thumb B's image, and positions treat both thumbs as that
     * size.
     */
    private Bitmap lowerBmp, upperBmp,lowerPressBmp, upperPressBmp,readBarBmp;
    private int inRangeColor = 0xff009978, outRangeColor = 0x4dffffff, textColor = 0xff0000ff;
    private int bmpWidth, bmpHeight;
    private int readBarWidth, readBarHeight;
    private int textMarginBottom = 20;
    /**
     * lineStart and lineEnd bound the track horizontally, lineHeight is the track's y coordinate
     * (recomputed in onDraw from the view height), and textHeight is the reference for the label
     * baseline.
     */
    private int lineStart, lineEnd, lineLength, lineHeight,textHeight;
    /**
     * Thumb centres in view pixels.
     */
    private int upperCenterX, lowerCenterX;
    /**
     * Set on touch-down for the thumb being dragged; after the overlap check in onTouchEvent, at
     * most one of the two is true.
     */
    private boolean isLowerMoving = false, isUpperMoving = false;

    /**
     * The marker's x position in pixels, not a ratio.
     */
    private float progressValue;

    /**
     * Fixed pixel offsets used in place of the View's own padding.
     */
    private int paddingLeft = 50, paddingRight = 50, paddingTop = 50, paddingBottom = 10;

    //取值范围、当前选中范围及最小范围宽度
    private float smallValue = 0, bigValue = 100, smallRange = 0, bigRange = 100, rsbMin;
    private OnRangeChangedListener onRangeChangedListener;
    private int tickMarkTextColor;

    //0：未重叠，1：游标A在上层，2：游标B在上层
    private int aboveState;

    //duration时间 默认0
    private long mDuration,rsbDuration;
    /**
     * Extra label drawn to the right of the track end when it is not empty.
     */
    private String mDurationText;

    public RangeSeekBar(Context context) {
        super(context);
        init(context);
    }


    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        initAttrs(attrs);
    }

    /**
     * Loads the bitmaps, sizes the track from the full screen width rather than from the view's
     * width, and places thumb A at the start and B at the end.
     */
    private void init(Context context) {
        tickMarkTextColor = ContextCompat.getColor(context, R.color.white);
        //背景图片
        lowerBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_replay_range_a);
        upperBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_replay_range_b);
        lowerPressBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_replay_range_a_press);
        upperPressBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_replay_range_b_press);

        readBarBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_replay_range_seek);


        bmpWidth = upperBmp.getWidth();
        bmpHeight = upperBmp.getHeight();

        readBarHeight  = readBarBmp.getHeight();
        readBarWidth = readBarBmp.getWidth();

        android.util.Log.d(TAG, "measureWidth bmpWidth "+bmpWidth);
        android.util.Log.d(TAG, "measureWidth bmpHeight "+bmpHeight);
        android.util.Log.d(TAG, "measureWidth readBarWidth "+readBarWidth);

        lineHeight = getHeight() - paddingBottom - lowerBmp.getHeight() - 60;
        textHeight = lineHeight + lowerBmp.getHeight()/2 + 10;

        lineWidth = SizeUtils.dp2px(5);

        initPaint();
        // The track leaves room on the right for text the width of "20   s" at 46 px, so textPaint
        // must already exist here, which is why initPaint runs first.
        lineLength = (int) (ScreenUtils.getScreenWidth() - paddingLeft - paddingRight - textPaint.measureText("20   s"));

        lineStart = paddingLeft;
        lineEnd = paddingLeft + lineLength;
        // Both thumbs start at the ends, so the full range is selected.
        lowerCenterX = lineStart;
        upperCenterX = lineEnd;


    }

    private void initPaint() {
        // outRangePaint always draws round ends, while inRangePaint's cap is chosen on each frame
        // in onDraw.
        inRangePaint = new Paint();
        inRangePaint.setAntiAlias(true);
        inRangePaint.setStrokeWidth(lineWidth);
        inRangePaint.setColor(inRangeColor);

        outRangePaint = new Paint();
        outRangePaint.setAntiAlias(true);
        outRangePaint.setStrokeWidth(lineWidth);
        outRangePaint.setColor(outRangeColor);
        outRangePaint.setStrokeCap(Paint.Cap.ROUND);

        bmpPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(tickMarkTextColor);
        float textSize = 46;
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(lineHeight);
        textPaint.setFakeBoldText(true);

        readBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Without an EXACTLY spec, the wanted width is both paddings plus two thumb widths, capped by
     * the spec size under AT_MOST; 60 px thumbs give 50+50+120 = 220. The track length still comes
     * from init's screen-based value.
     */
    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);  //获取测量模式
        int specSize = MeasureSpec.getSize(measureSpec);  //获取测量大小
        android.util.Log.d(TAG, "measureWidth specMode "+specMode);
        int result = specSize;
        if (specMode == MeasureSpec.EXACTLY) {
        }else{
            result = paddingRight+paddingLeft+bmpWidth*2;
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }

        lineWidth = result - paddingLeft - paddingRight;
        android.util.Log.d(TAG, "measureWidth lineWidth "+lineWidth);
        return result;
    }

    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        android.util.Log.d(TAG, "measureHeight specMode "+specMode);
        int result;
        // EXACTLY keeps specSize; the other modes use six thumb heights, 360 with 60 px thumbs.
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
            android.util.Log.d(TAG, "measureHeight specMode result "+result);
        } else {
            result = bmpHeight *6;
            android.util.Log.d(TAG, "measureHeight specMode result "+result);
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    /**
     * Draws back to front: the two outer track segments, the selected segment, both thumbs in
     * stacking order, the progress marker, the two second labels and the optional duration text.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        bmpWidth = upperBmp.getWidth();
        bmpHeight = upperBmp.getHeight();

        //字和底线的距离默认20
        lineHeight = getHeight() - paddingBottom - lowerBmp.getHeight() - 30;
        textHeight = lineHeight  -textMarginBottom;

        Logger.d(TAG,"onDraw lineStart " +lineStart);
        Logger.d(TAG,"onDraw lowerCenterX " +lowerCenterX);

        //游标区域前的部分
        canvas.drawLine(lineStart, lineHeight, lowerCenterX, lineHeight, outRangePaint);
        //游标区域后的部分
        canvas.drawLine(upperCenterX, lineHeight, lineEnd, lineHeight, outRangePaint);

        Log.d(TAG, "onDraw smallRange "+smallRange);
        Log.d(TAG, "onDraw bigRange "+bigRange);

        // Round caps are used when the selection touches either end (0, or 100 after ceil, so 0.3
        // still counts as inside), so that end matches the rounded outer segments; otherwise butt
        // caps join the selection flush with the outer segments at the thumbs.
        if(Math.ceil(smallRange)<=0||Math.ceil(bigRange)-100>=0){
            inRangePaint.setStrokeCap(Paint.Cap.ROUND);
        }else{
            inRangePaint.setStrokeCap(Paint.Cap.BUTT);
        }

        // A thumb within 10 px of an end is snapped onto it, and the snapped value is stored, so a
        // drag that stops just short still shows the full range.
        if (Math.abs(upperCenterX - lineEnd) <10) {
            upperCenterX = lineEnd;
        }

        if (Math.abs(lowerCenterX - lineStart) <10) {
            lowerCenterX = lineStart;
        }

        //游标区域的颜色
        canvas.drawLine(lowerCenterX, lineHeight, upperCenterX, lineHeight, inRangePaint);

        //绘制游标，后绘制的在上层
        float lowerBgWidth =  (float) bmpWidth / 2;
        float upperBgWidth =  (float) bmpWidth / 2;
        Logger.d(TAG,"onDraw aboveState " +aboveState);
        // aboveState 2 draws B last and 1 draws A last.
        if (aboveState == 2) {
            drawSlugA(canvas, lowerCenterX - bmpWidth / 2f, lineHeight + 40, bmpPaint);
            drawSlugB(canvas, upperCenterX - bmpWidth / 2f, lineHeight + 40, bmpPaint);
        }else if (aboveState == 1) {
            drawSlugB(canvas, upperCenterX - bmpWidth / 2f, lineHeight + 40, bmpPaint);
            drawSlugA(canvas, lowerCenterX - bmpWidth / 2f, lineHeight + 40, bmpPaint);
        }else {
            Logger.d(TAG,"lowerCenterX:"+lowerCenterX+" upperCenterX:"+upperCenterX+" paddingLeft:"+paddingLeft);
            // Before any overlap has been recorded, B goes on top only when both thumbs sit within
            // half a thumb of the left padding, which matches the touch-down rule that picks B in
            // the same case; elsewhere A is on top.
            if (lowerCenterX <= paddingLeft + lowerBgWidth && upperCenterX <= paddingLeft + upperBgWidth){
                drawSlugA(canvas, lowerCenterX - bmpWidth / 2f, lineHeight + 40, bmpPaint);
                drawSlugB(canvas, upperCenterX - bmpWidth / 2f, lineHeight + 40, bmpPaint);
            }else {
                drawSlugB(canvas, upperCenterX - bmpWidth / 2f, lineHeight + 40, bmpPaint);
                drawSlugA(canvas, lowerCenterX - bmpWidth / 2f, lineHeight + 40, bmpPaint);
            }

        }

        //进度游标
        if (isLowerMoving){
            // While a thumb is dragged, the marker follows that thumb instead of progressValue.
            canvas.drawBitmap(readBarBmp, lowerCenterX - readBarWidth / 2f, lineHeight - readBarHeight / 2f, readBarPaint);
        }else if(isUpperMoving){
            canvas.drawBitmap(readBarBmp, upperCenterX - readBarWidth / 2f, lineHeight - readBarHeight / 2f, readBarPaint);
        }else{
            // A marker within 5 px of an end is pushed 4 px past it, so progressValue 52 with
            // lineStart 50 becomes 46; the shifted value is stored and stays fixed on later
            // frames, since 46 is still within 5 px.
            if ((Math.abs(progressValue - lineStart) < 5)) {
                progressValue = lineStart - 4;
            } else if ((Math.abs(progressValue - lineEnd) < 5)){
                progressValue = lineEnd + 4;
            }
            canvas.drawBitmap(readBarBmp, progressValue - readBarWidth / 2f, lineHeight - readBarHeight / 2f, readBarPaint);
        }


        // Each label shows the seconds at its thumb and starts at that thumb's left edge.
        String lowerText = getDrawText(smallRange);
        float lowerTextWidth = textPaint.measureText(lowerText);
        float lowerTextStart = lowerCenterX - bmpWidth/2f;
        float lowerTextEnd = lowerTextStart + lowerTextWidth;

        String upperText = getDrawText(bigRange);
        float upperTextWidth = textPaint.measureText(upperText);
        float upperTextStart = upperCenterX - bmpWidth/2f;


        float txtDis = SizeUtils.dp2px(16);
        float disX = upperTextStart - lowerTextEnd;
        // When the labels come closer than 16 dp, each is moved out by half the shortfall: a 10 px
        // gap with txtDis 48 moves each by 19. The lower label is then kept at x 0 or later, and
        // if the upper one would pass the track end it starts half a thumb before lineEnd, with
        // the lower label one gap to its left.
        if (disX<txtDis){
            float moveLen = (lowerTextEnd+txtDis-upperTextStart)/2;
            lowerTextStart -=moveLen;
            upperTextStart +=moveLen;
            if (lowerTextStart<0){
                upperTextStart -=lowerTextStart;
                lowerTextStart =0;
            }
            if (upperTextStart + upperTextWidth >= lineEnd + bmpWidth/2){
                upperTextStart = lineEnd-bmpWidth / 2f;
                lowerTextStart = upperTextStart-lowerTextWidth-txtDis;
            }
        }
        // Both labels share a baseline 30 px above textHeight, which is 50 px above the track.
        canvas.drawText(lowerText, lowerTextStart, textHeight-30, textPaint);
        canvas.drawText(upperText, upperTextStart, textHeight-30, textPaint);

        if (!TextUtils.isEmpty(mDurationText)){
            // Drawn 30 px past the track end, in the space kept free by the track length set in
            // init.
            CanvasDrawUtil.drawText(canvas, mDurationText, lineEnd+30, lineHeight, textPaint);
        }


    }

    private void drawSlugA(Canvas canvas, float left, float top, Paint bmpPaint) {
        // Thumb A shows its pressed image only while it is the thumb being dragged.
        if (isLowerMoving) {
            canvas.drawBitmap(lowerPressBmp, left, top, bmpPaint);
        }else {
            canvas.drawBitmap(lowerBmp, left, top, bmpPaint);
        }
    }

    private void drawSlugB(Canvas canvas, float left, float top, Paint bmpPaint) {
        if (isUpperMoving) {
            canvas.drawBitmap(upperPressBmp, left, top, bmpPaint);
        }else {
            canvas.drawBitmap(upperBmp, left, top, bmpPaint);
        }
    }

    /**
     * Turns a 0–100 percentage of mDuration, taken as milliseconds, into rounded seconds: 25 of
     * 60000 gives "15 s". Until setDuration is called, mDuration is 0 and every label reads "0 s".
     */
    private String getDrawText(float curRange) {
        long processDuration = mDuration;
        float range = curRange;
        long curProcess = Math.round(processDuration*range/100.0f/1000);
        return curProcess + " s";
    }

    /**
     * Returns true for every event except a down outside the thumb band, so once a gesture starts
     * here this view receives all of its move and up events.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        float eventX = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float downY = event.getY();
                float moveLen = bmpWidth/2f;
                Logger.d(TAG,"onTouchEvent lowerCenterX:"+lowerCenterX);
                Logger.d(TAG,"onTouchEvent upperCenterX:"+upperCenterX);
                Logger.d(TAG,"onTouchEvent aboveState:"+aboveState);
                // Downs above lineHeight−20, or more than a thumb height plus 60 below the track,
                // are refused; thumbs are drawn from lineHeight+40, so this leaves 20 px below
                // them.
                if ((downY - lineHeight) > (bmpHeight+60) || (downY < lineHeight-20)) {
                    return false;
                }

                // A thumb is hit within half its width plus 20 px of its centre, so 60 px thumbs
                // reach 50 px on each side.
                if (Math.abs(eventX - lowerCenterX) < moveLen + 20) {
                    isLowerMoving = true;
                }

                if (Math.abs(eventX - upperCenterX) < moveLen + 20) {
                    isUpperMoving = true;
                    // When both thumbs are hit, only the one drawn on top keeps the drag, by the
                    // same rules onDraw uses for stacking.
                    if(isLowerMoving){
                        if (aboveState == 2) {
                            //游标B在上层
                            isLowerMoving = false;
                        }else if (aboveState == 1) {
                            //游标A在上层
                            isUpperMoving = false;
                        }else {
                            if (lowerCenterX <= paddingLeft + moveLen && upperCenterX <= paddingLeft + moveLen){
                                //游标B在上层
                                isLowerMoving = false;
                            }else {
                                //游标A在上层
                                isUpperMoving = false;
                            }
                        }
                    }

                }
                postInvalidate();

                break;
            case MotionEvent.ACTION_MOVE:
                // Thumb A moves only while the finger stays from lineStart up to rsbMin short of
                // B; outside that the event is ignored and A stays where it last was.
                if (isLowerMoving && eventX >= lineStart && eventX < upperCenterX - rsbMin) {
                    if (eventX > (upperCenterX-bmpWidth)) {
                        // Once A comes within one thumb width of B it becomes the top thumb, and
                        // it stays on top until B does the same.
                        aboveState = 1;
                    }
                    lowerCenterX = (int) eventX;
                    // Reports the percentages during the drag, and postInvalidate then redraws at
                    // the new position.
                    updateRange(false);
                    postInvalidate();
                }

                // B likewise stays more than rsbMin right of A and no further than lineEnd.
                if (isUpperMoving && eventX > lowerCenterX + rsbMin && eventX <= lineEnd) {
                    if (eventX < (lowerCenterX+bmpWidth)) {
                        aboveState = 2;
                    }
                    upperCenterX = (int) eventX;
                    updateRange(false);
                    postInvalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isLowerMoving || isUpperMoving) {
                    // Only a gesture that grabbed a thumb reports onRangeEnd; clearing both flags
                    // afterwards makes the next frame draw normal images and return the marker to
                    // progressValue.
                    updateRange(true);
                    isLowerMoving = false;
                    isUpperMoving = false;
                    postInvalidate();
                }
                break;
        }
        return true;
    }

    public void setRangePos(float smallPosRatio, float bigPosRatio){
        // Ratios from 0 to 1 map linearly onto the track: with lineLength 860 and lineStart 50,
        // 0.25 puts A at 265. The labels' percentages are left unchanged here.
        lowerCenterX = (int)(lineLength*smallPosRatio)+lineStart;
        upperCenterX = (int)(lineLength*bigPosRatio)+lineStart;
        postInvalidate();
    }

    public void setSeekPos(float ratio) {
        // Same linear mapping as setRangePos, applied to the progress marker.
        progressValue = ratio*lineLength+lineStart;
        postInvalidate();
    }

    public void setSeekPosWithRangeStart(){
        // Moves the marker to thumb A's current pixel position.
        progressValue = lowerCenterX;
        postInvalidate();
    }

    private float computRange(float posX){
        // Maps a pixel x onto the smallValue–bigValue scale, 0–100 by default: x at lineStart +
        // lineLength/2 gives 50.
        float ratio = (posX-lineStart)*(bigValue-smallValue)/lineLength+smallValue;
        return ratio;
    }

    //更新范围
    private void updateRange(boolean isEnd) {
        // isEnd chooses onRangeEnd, sent on release, over onRangeChanged, which also passes which
        // thumb is moving; nothing is sent when no listener is set.
        smallRange = computRange(lowerCenterX);
        bigRange = computRange(upperCenterX);
        if (onRangeChangedListener != null) {
            if (isEnd){
                onRangeChangedListener.onRangeEnd(smallRange, bigRange);
            }else {
                onRangeChangedListener.onRangeChanged(smallRange, bigRange, isLowerMoving, isUpperMoving);
            }

        }
    }

    private void initAttrs(AttributeSet attrs) {
    }

    public void setOnRangeChangedListener(OnRangeChangedListener onRangeChangedListener) {
        this.onRangeChangedListener = onRangeChangedListener;
    }

    /**
     * Values given to both callbacks are on the smallValue–bigValue scale; onRangeChanged fires on
     * each accepted move and onRangeEnd once on release.
     */
    public interface OnRangeChangedListener {
        void onRangeChanged(float smallRange, float bigRange, boolean isLowerMoving, boolean isUpperMoving);
        void onRangeEnd(float smallRange, float bigRange);
    }

    public void setDurationText(String durationText){
        // No redraw is requested here, so the text appears at the next invalidation.
        mDurationText = durationText;
    }

    public void setDuration(long duration,float smallPosRatio, float bigPosRatio){
        // Sets the total used by the second labels and sets the shown percentages from the ratios
        // (0.5 becomes 50) without moving the thumbs or calling the listener; setRangePos is still
        // needed to place the thumbs.
        mDuration = duration;
        updateRangeNotResponse(smallPosRatio,bigPosRatio);
        postInvalidate();
    }

    private void updateRangeNotResponse(float smallPosRatio, float bigPosRatio){
        smallRange = smallPosRatio*100;
        bigRange = bigPosRatio*100;
    }

    public void setRsbMin(int durationSecond,long duration){
        // The parameter is reused as the number of minimum-length windows in the duration: 60000
        // ms with 5 s gives 12, and 860 px / 12 gives a 71 px minimum gap. A count that rounds to
        // 0 is raised to 1.
        durationSecond = Math.max(1, Math.round(duration/(durationSecond*1000f)));
        int between = lineLength/durationSecond;
        Logger.d(TAG,"setRsbMin durationSecond:"+durationSecond+" minRangeWidth:"+between);
        // This becomes the minimum pixel gap that onTouchEvent keeps between the thumb centres
        // during drags.
        rsbMin = between;
    }
}
