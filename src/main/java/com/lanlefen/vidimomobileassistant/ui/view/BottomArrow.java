/*
 * A View that fills a single-colour triangle spanning its full width and height, pointing down,
 * right, left or up. Colour and direction come from the BottomArrow styleable and are read once in
 * init, which every constructor calls and which also builds the Paint that onDraw uses. onDraw
 * rebuilds the path from the current size on each frame, so the triangle scales with the view.
 */
package com.lanlefen.vidimomobileassistant.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lanlefen.director.assistant.R;

public class BottomArrow extends View {

    private int arrowColor;
    private Paint mPaint;
    /**
     * 三角形宽高默认值
     */
    private int arrowWidth = 30;
    private int arrowInHeight = 18;
    // 方向默认0，表示向下。1：向右，2：向左，3：向上
    private int mDirection;
    private Context mContext;

    public BottomArrow(Context context) {
        super(context);
        mContext = context;
        init(null);
    }

    public BottomArrow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs);
    }


    public BottomArrow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Index 0 is read as the colour and index 1 as the direction, so they follow the order of
        // the styleable's attributes; values that are not set fall back to white and 0 (down).
        TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.BottomArrow);
        if (ta != null) {
            try {
                arrowColor = ta.getColor(0,
                        ContextCompat.getColor(mContext, R.color.white));
                mDirection = ta.getInteger(1, 0);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                ta.recycle();
            }
        }
        // The paint is built after the attributes are read because it takes arrowColor, which
        // stays 0 if reading failed.
        mPaint = new Paint();
        mPaint.setColor(arrowColor);
        mPaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();

        Path arrowPath = new Path();
        arrowPath.setFillType(Path.FillType.EVEN_ODD);
        float halfW = width / 2;
        float halfH = height / 2;
        if (mDirection == 1) {
            arrowPath.moveTo(0, 0);
            arrowPath.lineTo(0, height);
            // Right-pointing: the base runs along the left edge and the apex sits mid-height on
            // the right; a 30 by 18 view gives (0,0), (0,18), (30,9).
            arrowPath.lineTo(width, halfH);
        } else if (mDirection == 2) {
            arrowPath.moveTo(width, 0);
            arrowPath.lineTo(width, height);
            arrowPath.lineTo(0, halfH);
        } else if (mDirection == 3) {
            // Up-pointing: the base runs along the bottom edge and the apex is at the top centre.
            arrowPath.moveTo(0, height);
            arrowPath.lineTo(width, height);
            arrowPath.lineTo(halfW, 0);
        } else {
            // Reached for 0 and for any value other than 1, 2 or 3: the base runs along the top
            // edge and the apex is at the bottom centre.
            arrowPath.moveTo(0, 0);
            arrowPath.lineTo(halfW, height);
            arrowPath.lineTo(width, 0);
        }

        // Closing adds the third edge back to the first point, so the fill covers the whole
        // triangle.
        arrowPath.close();
        canvas.drawPath(arrowPath, mPaint);
    }

}
