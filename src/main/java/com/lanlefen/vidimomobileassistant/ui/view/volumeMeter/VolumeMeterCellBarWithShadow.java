/*
 * Builds and drives a two-channel segmented volume meter. Two LinearLayout columns of inflated
 * cell views sit in one FrameLayout, and their cells are grouped into low-level green, green,
 * yellow and red bands, each band with its own cell count and dB step. Configuration setters must
 * run before the first addToParent, because initView builds the views and derives the dB floor
 * only once. Each reading is mapped to a cell index per channel; a rise above the channel's peak
 * index starts a ValueAnimator that lowers the index to -1 over two seconds and lights every cell
 * up to it on each frame. Attach and detach reset all indexes and cancel the animators, and a
 * nested Handler can step a channel's peak cell down one cell at a time.
 */
package com.lanlefen.vidimomobileassistant.ui.view.volumeMeter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lanlefen.director.assistant.R;
import com.lanlefen.vidimomobileassistant.utils.Common;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class VolumeMeterCellBarWithShadow {

    private String  mTag = VolumeMeterCellBarWithShadow.class.getSimpleName();

    private FrameLayout                 mVgRoot;
    private LinearLayout                mLeftChannelMeterCellViewParent;
    private LinearLayout                mRightChannelMeterCellViewParent;

    /**
     * Floor and ceiling of the scale. mMindB is overwritten in initView as mMaxdB minus every
     * band's count times step, so with the default bands it ends 10*1 + 10*1 + 20*1 + 6*8 = 88 dB
     * below mMaxdB.
     */
    private int                         mMindB                              = Common.AUDIO_NORMAL_MIN_DB;
    private int                         mMaxdB                              = Common.AUDIO_NORMAL_MAX_DB;
    private int                         mMeterCellCount                     = 46; //实际值由红色、黄色、绿色、浅绿色总数计算得来
    /**
     * Per-band cell counts and dB steps. The low-level green band is coarse, with 6 cells of 8 dB
     * covering the bottom 48 dB, while the other bands default to 1 dB per cell.
     */
    private int                         mRedMeterCellCount                  = 10;
    private int                         mYellowMeterCellCount               = 10;
    private int                         mGreenMeterCellCount                = 20;
    private int                         mLowLevelGreenMeterCellCount        = 6;
    private int                         mRedMeterCellStep                   = 1;
    private int                         mYellowMeterCellStep                = 1;
    private int                         mGreenMeterCellStep                 = 1;
    private int                         mLowLevelGreenMeterCellStep         = 8;
    /**
     * Read when the columns are built and when addToParent sizes the root, so changing it
     * afterwards leaves existing columns as they are.
     */
    private int                         mDirection                          = LinearLayout.VERTICAL;
    private int                         mGravity                            = Gravity.CENTER;

    /**
     * Pixel sizes from dimension resources. Each cell's cross-axis margins are the shadow sizes,
     * and its along-axis gap is the interval size.
     */
    private int mMeterCellIntervalSizeInPx;
    private int mMeterCellShadowLeftSize;
    private int mMeterCellShadowRightSize;
    private int mMeterCellHorizontalSize;
    private int mMeterCellVerticalSize;
    private int mLeftAndRightMeterCellSpace;

    private int                         mRedMeterCellViewLayoutId           = 0;
    private int                         mYellowMeterCellViewLayoutId        = 0;
    private int                         mGreenMeterCellViewLayoutId         = 0;
    private int                         mLowLevelGreenMeterCellViewLayoutId = 0;
    /**
     * Highest reading of the last array call to onVolumeMeterChanged, truncated to int; it is
     * Integer.MIN_VALUE from initView until the first reading.
     */
    private int                         mCurrentMaxMeterDB;

    /**
     * Per-channel cell indexes, slot 0 left and slot 1 right. -1 means no lit cell and -2 comes
     * from the error dB value. The peak index is rewritten by the falling animation on every
     * frame.
     */
    private int[]                   mPeakValueMeterCellIndexes                = {-1, -1};
    private int[]                   mInstantaneousValueMeterCellIndexes       = {-1, -1};
    int mRedHighlight;
    int mYellowHighlight;
    int mGreenHighlight;
    int mLowLevelGreenHighlight;
    /**
     * Per-channel timers and animators; initData releases both.
     */
    private MyUIHandler[]           mUIHandlerArr                       = new MyUIHandler[2];
    private ValueAnimator[]         mValueAnimatorArr                   = new ValueAnimator[2];
    /**
     * Last fill level drawn per channel, used to skip redrawing when the same non-negative level
     * arrives again.
     */
    private int[]                   mMaxHighlightMeterCellIndexes             = {-1, -1};

    /**
     * Written on attach and detach and read by the array overload of onVolumeMeterChanged;
     * volatile, so a write from one thread is visible to readers on another.
     */
    private volatile boolean        mIsVisible                          = false;

    /**
     * 当前频道需要绘制的左右声道的colorBlock集合
     * 0代表左声道；1代表右声道
     */
    private List<View>              mLeftChannelMeterCellViewList       = new ArrayList<>();
    /**
     * In both lists index 0 is the lowest-level cell and the last index is the top red cell,
     * whichever direction the columns run; addSameColorMeterCellViewChildren arranges this order.
     */
    private List<View>              mRightChannelMeterCellViewList      = new ArrayList<>();

    /**
     * Reads sizes and highlight colors from resources and selects the shadowed cell layouts; the
     * left and right shadow sizes share one dimension resource. No views are created until
     * addToParent.
     */
    public VolumeMeterCellBarWithShadow(Context context) {
        Resources resources = context.getResources();

        mMeterCellVerticalSize = resources.getDimensionPixelSize(R.dimen.volume_meter_cell_vertical_size);
        mMeterCellHorizontalSize = resources.getDimensionPixelSize(R.dimen.volume_meter_cell_horizontal_size);
        mMeterCellIntervalSizeInPx = resources.getDimensionPixelSize(R.dimen.volume_meter_cell_interval_size);
        mMeterCellShadowRightSize = mMeterCellShadowLeftSize = resources.getDimensionPixelSize(R.dimen.volume_meter_cell_shadow_size);
        mLeftAndRightMeterCellSpace = resources.getDimensionPixelSize(R.dimen.volume_left_and_right_meter_cell_space);

        mRedHighlight = context.getColor(R.color.meter_red_highlight);
        mYellowHighlight = context.getColor(R.color.meter_yellow_highlight);
        mGreenHighlight = context.getColor(R.color.meter_green_highlight);
        mLowLevelGreenHighlight = context.getColor(R.color.meter_low_level_green_highlight);

        setRedMeterCellViewLayoutId(R.layout.layout_volume_meter_cell_red_with_shadow);
        setYellowMeterCellViewLayoutId(R.layout.layout_volume_meter_cell_yellow_with_shadow);
        setGreenMeterCellViewLayoutId(R.layout.layout_volume_meter_cell_green_with_shadow);
        setLowLevelGreenMeterCellViewLayoutId(R.layout.layout_volume_meter_cell_low_level_green_with_shadow);


        mTag = this.toString();
    }

    public FrameLayout getViewGroup() {
        return mVgRoot;
    }

    public ViewGroup getLeftChannelViewGroup() {
        return mLeftChannelMeterCellViewParent;
    }

    public ViewGroup getRightChannelViewGroup() {
        return mRightChannelMeterCellViewParent;
    }

    /**
     * Builds the views on the first call, then attaches the root only if it has no parent,
     * returning true just in that case; a null parent returns false. The supplied lp is
     * overwritten, so it must not be null.
     */
    public boolean addToParent(LinearLayout parent, int index, LinearLayout.LayoutParams lp) {
        if (parent == null) {
            return false;
        }
        boolean result = false;
        Context context = parent.getContext();
        initView(context);

        if (mVgRoot.getParent() == null) {
            result = true;
            Resources resources = mVgRoot.getResources();

            int width;
            int height;
            if (mDirection == LinearLayout.VERTICAL) {
                // Cross-axis size is two cell sizes plus three shadow widths: an outer shadow on
                // each side and one shadow between the columns, with the right column aligned to
                // the far edge of the root.
                width = mMeterCellShadowLeftSize + mMeterCellHorizontalSize + mMeterCellShadowRightSize + mMeterCellHorizontalSize + mMeterCellShadowLeftSize;
                height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                width = ViewGroup.LayoutParams.WRAP_CONTENT;
                height = mMeterCellShadowLeftSize + mMeterCellHorizontalSize + mMeterCellShadowRightSize + mMeterCellHorizontalSize + mMeterCellShadowLeftSize;
            }
            lp.width = width;
            lp.height = height;

            parent.addView(mVgRoot, index, lp);
        }
        return result;
    }

    /**
     * Marks the meter visible and clears any indexes, handlers and animators left from an earlier
     * attachment.
     */
    public void onViewAttachedToWindow() {
        mIsVisible = true;
        initData();
    }

    /**
     * initData runs before the cells are deselected, so cancelled animators have lost their update
     * listeners and cannot reselect cells after they are cleared.
     */
    public void onViewDetachedFromWindow() {
        mIsVisible = false;
        initData();
        unselectAllMeterCell(0);
        unselectAllMeterCell(1);
    }

    /**
     * get method
     */

    public int getMindB() {
        return mMindB;
    }

    public int getMaxdB() {
        return mMaxdB;
    }

    public int getMeterCellIntervalSizeInPx() {
        return mMeterCellIntervalSizeInPx;
    }


    /**
     * set method
     */

    public void setMeterCellIntervalSizeInPx(int meterCellIntervalSizeInPx) {
        this.mMeterCellIntervalSizeInPx = meterCellIntervalSizeInPx;
    }

    public int getMeterCellCount() {
        return mMeterCellCount;
    }

    /**
     * Band setters change counts and steps at once for getMeterTextColor and getMeterCellIndex,
     * but the cell views and mMindB only follow them if set before initView runs.
     */
    public void setRedMeterCellData(int meterCellCount, int meterCellStep) {
        this.mRedMeterCellCount = meterCellCount;
        this.mRedMeterCellStep = meterCellStep;
    }

    public void setYellowMeterCellData(int meterCellCount, int meterCellStep) {
        this.mYellowMeterCellCount = meterCellCount;
        this.mYellowMeterCellStep = meterCellStep;
    }

    public void setGreenMeterCellData(int meterCellCount, int meterCellStep) {
        this.mGreenMeterCellCount = meterCellCount;
        this.mGreenMeterCellStep = meterCellStep;
    }

    public void setLowLevelGreenMeterCellData(int meterCellCount, int meterCellStep) {
        this.mLowLevelGreenMeterCellCount = meterCellCount;
        this.mLowLevelGreenMeterCellStep = meterCellStep;
    }

    /**
     * @param meterCellVerticalSize unit:px
     */
    public void setMeterCellVerticalSize(int meterCellVerticalSize) {
        this.mMeterCellVerticalSize = meterCellVerticalSize;
    }

    /**
     * @param meterCellHorizontalSize unit:px,宽度需要减去阴影的2边的size
     */
    public void setMeterCellHorizontalSize(int meterCellHorizontalSize) {
        this.mMeterCellHorizontalSize = meterCellHorizontalSize;
    }

    public void setMeterCellShadowLeftSize(int meterCellShadowLeftSize) {
        this.mMeterCellShadowLeftSize = meterCellShadowLeftSize;
    }

    public void setMeterCellShadowRightSize(int meterCellShadowRightSize) {
        this.mMeterCellShadowRightSize = meterCellShadowRightSize;
    }

    public void setDirection(int direction) {
        this.mDirection = direction;
    }

    public void setGravity(int gravity) {
        this.mGravity = gravity;
    }

    public void setRedMeterCellViewLayoutId(int redMeterCellViewLayoutId) {
        this.mRedMeterCellViewLayoutId = redMeterCellViewLayoutId;
    }

    public void setYellowMeterCellViewLayoutId(int yellowMeterCellViewLayoutId) {
        this.mYellowMeterCellViewLayoutId = yellowMeterCellViewLayoutId;
    }

    public void setGreenMeterCellViewLayoutId(int greenMeterCellViewLayoutId) {
        this.mGreenMeterCellViewLayoutId = greenMeterCellViewLayoutId;
    }

    public void setLowLevelGreenMeterCellViewLayoutId(int lowLevelGreenMeterCellViewLayoutId) {
        this.mLowLevelGreenMeterCellViewLayoutId = lowLevelGreenMeterCellViewLayoutId;
    }

    public int getCurrentMaxMeterDB() {
        return mCurrentMaxMeterDB;
    }

    /**
     * Picks the color of the band a level falls in, working down from mMaxdB by each band's span.
     * With the default bands the edges are mMaxdB-10, mMaxdB-20 and mMaxdB-40, so mMaxdB-15 lies
     * above mMaxdB-20 and at or below mMaxdB-10 and is yellow. Levels at or below the floor get
     * the low-level green color and levels above mMaxdB get 0.
     */
    public int getMeterTextColor(int vol) {
        int color = mRedHighlight;
        int yellowDB = mMaxdB - mRedMeterCellCount * mRedMeterCellStep;
        int greenDB = yellowDB - mYellowMeterCellCount * mYellowMeterCellStep;
        int lowLevelGreenDB = greenDB - mGreenMeterCellCount * mGreenMeterCellStep;
        if (vol <= mMindB) {
            color = mLowLevelGreenHighlight;
        } else if (vol <= lowLevelGreenDB) {
            color = mLowLevelGreenHighlight;
        } else if (vol <= greenDB) {
            color = mGreenHighlight;
        } else if (vol <= yellowDB) {
            color = mYellowHighlight;
        } else if (vol <= mMaxdB) {
            color = mRedHighlight;
        } else {
            color = 0;
        }

        return color;
    }

    /**
     * Feeds each element to the per-channel overload by position, so the array must hold at most
     * two values, left then right, and then records the loudest one. Does nothing while detached
     * or for a null or empty array.
     */
    public void onVolumeMeterChanged(double[] channelsDB, int direction, int delay) {
        if (!mIsVisible) {
            return;
        }
        if (channelsDB != null && channelsDB.length > 0) {
            for (int i = 0 ; i < channelsDB.length ; i++) {
                onVolumeMeterChanged(i, channelsDB[i], direction, delay);
            }

            // The maximum is truncated toward zero: for {-12.7, -3.4} it starts at -12, -12 is
            // below -3.4, so the result is -3.
            mCurrentMaxMeterDB = (int) channelsDB[0];
            for (double value : channelsDB) {
                if (Double.compare(mCurrentMaxMeterDB, value) < 0) {
                    mCurrentMaxMeterDB = (int) value;
                }
            }

        }
    }

    /**
     * Stores the reading's cell index as the instantaneous level; only a rise above the peak index
     * starts a new fall from the new index down to -1. Because the animation lowers the peak index
     * every frame, a reading only has to beat the level currently shown, not the earlier peak.
     * channel must be 0 or 1.
     */
    public void onVolumeMeterChanged(int channel, double db, int direction, int delay) {
        int lastIndex = getMeterCellIndex(channel, db);
        mInstantaneousValueMeterCellIndexes[channel] = lastIndex;
        if (lastIndex - mPeakValueMeterCellIndexes[channel] > 0) {
            mPeakValueMeterCellIndexes[channel] = lastIndex;
            setAnimation(channel, lastIndex, -1);
        }
    }

    /**
     * Returns each channel to its idle state: handlers are unbound and dropped, animators
     * cancelled, and all three index arrays set back to -1 so the next reading counts as a new
     * peak.
     */
    private void initData() {
        for (int i = 0; i < mUIHandlerArr.length; i++) {
            if (mUIHandlerArr[i] != null) {
                mUIHandlerArr[i].deInit();
                mUIHandlerArr[i] = null;
            }
        }

        for (int i = 0; i < mValueAnimatorArr.length; i++) {
            cancelAnimator(i);
        }

        for (int i = 0; i < mInstantaneousValueMeterCellIndexes.length; i++) {
            mInstantaneousValueMeterCellIndexes[i] = -1;
        }

        for (int i = 0; i < mPeakValueMeterCellIndexes.length; i++) {
            mPeakValueMeterCellIndexes[i] = -1;
        }

        for (int i = 0; i < mMaxHighlightMeterCellIndexes.length; i++) {
            mMaxHighlightMeterCellIndexes[i] = -1;
        }
    }

    /**
     * Channel 0 maps to left and 1 to right; any other channel gives null, which callers treat as
     * nothing to do.
     */
    private List<View> getMeterCellViewList(int channel) {
        List<View> list = null;
        switch (channel) {
            case 0:
                list = mLeftChannelMeterCellViewList;
                break;
            case 1:
                list = mRightChannelMeterCellViewList;
                break;
        }
        return list;
    }

    private LinearLayout getMeterCellViewParent(int channel) {
        LinearLayout vg = null;
        switch (channel) {
            case 0:
                vg = mLeftChannelMeterCellViewParent;
                break;
            case 1:
                vg = mRightChannelMeterCellViewParent;
                break;
        }
        return vg;
    }

    /**
     * Out-of-range channels get Integer.MIN_VALUE, which is below every valid index and below the
     * -1 and -2 markers.
     */
    public int getPeakValueMeterCellIndex(int channel) {
        if (channel >= 0 && channel <= 1) {
            return mPeakValueMeterCellIndexes[channel];
        } else {
            return Integer.MIN_VALUE;
        }
    }

    /**
     * No lower bound: repeated calls push the index below -1, and the handler stops stepping once
     * the index is negative.
     */
    public void autoDecreasePeakValueMeterCellIndex(int channel) {
        if (channel >= 0 && channel <= 1) {
            mPeakValueMeterCellIndexes[channel]--;
        }
    }

    /**
     * 返回相应db对应的meterCell索引
     *
     * @param db
     * @return
     */
    private int getMeterCellIndex(int channel, double db) {
        // The error value is tested first, so it maps to -2 even if it also lies at or below the
        // floor.
        int lastIndex = 0;
        int compare = Double.compare(db,  Common.AUDIO_ERROR_DB);
        if (compare == 0) {
            lastIndex = -2;
        } else if (Double.compare(db, mMindB) <= 0) {
            lastIndex = -1;
        } else if (Double.compare(db, mMaxdB) >= 0) {
            List<View> meterCellViewList = getMeterCellViewList(channel);
            if (meterCellViewList == null) {
                return Integer.MIN_VALUE;
            }
            // Levels at or above mMaxdB light the whole column.
            lastIndex = meterCellViewList.size() - 1;
        } else {
            List<View> meterCellViewList = getMeterCellViewList(channel);
            if (meterCellViewList == null) {
                return Integer.MIN_VALUE;
            }
            // currentstep为当前meterCell的步长，nextstep为到下一个meterCell的步长
            int currentstep = mLowLevelGreenMeterCellStep;
            // value is the upper bound of cell i, and cell i covers (value - currentstep, value];
            // nextstep is the span of cell i+1, taken from the band that cell belongs to. With the
            // defaults cell 0 covers (min, min+8], cell 5 covers (min+40, min+48] and cell 6
            // covers (min+48, min+49], so min+45 gives 5 and min+48.5 gives 6.
            double value = mMindB + currentstep;
            for (int i = 0, index = 0; i < meterCellViewList.size(); ++i) {
                int nextstep;
                if (index < mLowLevelGreenMeterCellCount - 1) {
                    nextstep = mLowLevelGreenMeterCellStep;
                } else if (index == mLowLevelGreenMeterCellCount - 1) {
                    nextstep = mGreenMeterCellStep;
                } else if (index < mLowLevelGreenMeterCellCount + mGreenMeterCellCount - 1) {
                    nextstep = mGreenMeterCellStep;
                } else if (index == mLowLevelGreenMeterCellCount + mGreenMeterCellCount - 1) {
                    nextstep = mYellowMeterCellStep;
                } else if (index < mLowLevelGreenMeterCellCount + mGreenMeterCellCount + mYellowMeterCellCount - 1) {
                    nextstep = mYellowMeterCellStep;
                } else if (index == mLowLevelGreenMeterCellCount + mGreenMeterCellCount + mYellowMeterCellCount - 1) {
                    nextstep = mRedMeterCellStep;
                } else if (index < mLowLevelGreenMeterCellCount + mGreenMeterCellCount + mYellowMeterCellCount + mRedMeterCellCount - 1) {
                    nextstep = mRedMeterCellStep;
                } else if (index == mLowLevelGreenMeterCellCount + mGreenMeterCellCount + mYellowMeterCellCount + mRedMeterCellCount - 1) {
                    nextstep = mRedMeterCellStep;
                } else {
                    nextstep = mLowLevelGreenMeterCellStep;
                }

                if (db > value - currentstep && Double.compare(db, value) <= 0) {
                    lastIndex = i;
                    break;
                } else {
                    value = value + nextstep;
                }
                currentstep = nextstep;
                ++index;
            }

        }

        // A level the loop never matched leaves lastIndex at 0.
        return lastIndex;
    }

    /**
     * 取消所有colorBlock的选中状态
     */
    private void unselectAllMeterCell(int channel) {
        List<View> meterCellViewList = getMeterCellViewList(channel);
        if (meterCellViewList == null) {
            return;
        }
        for (int i = 0; i < meterCellViewList.size(); i++) {
            View colorBlockView = meterCellViewList.get(i);
            colorBlockView.setSelected(false);
        }
    }

    /**
     * Lights cells 0 through state and clears the rest, so state 3 selects the four lowest cells
     * and a state of -1 or -2 clears the whole column.
     */
    private void drawHighlightInstantaneousValueMeterCell(final int channel, int state, int direction) {
        List<View> meterCellViewList = getMeterCellViewList(channel);
        if (meterCellViewList == null) {
            return;
        }

        // Repeating the same non-negative level is skipped; negative levels always redraw.
        if (state >= 0 && state == mMaxHighlightMeterCellIndexes[channel]) {
            return;
        }

        mMaxHighlightMeterCellIndexes[channel] = state;
        for (int i = 0; i < meterCellViewList.size(); i++) {
            View colorBlockView = meterCellViewList.get(i);

            if (i <= state) {
                colorBlockView.setSelected(true);
            } else {
                colorBlockView.setSelected(false);
            }
        }
    }

    /**
     * 绘制峰值colorBlock的高亮显示
     *
     * @param channel
     * @param on       true表示显示；false表示不显示
     * @param animType
     */
    private void drawHighlightPeakValueMeterCell(int channel, boolean on, int animType) {
        // Touches only the cell at the peak index. When the peak sits above the instantaneous
        // level, on decides whether it shows; otherwise it stays selected because the fill already
        // covers it. A negative peak draws nothing.
        List<View> meterCellViewList = getMeterCellViewList(channel);
        if (meterCellViewList == null) {
            return;
        }
        int meterCellIndex = getPeakValueMeterCellIndex(channel);
        int diff = meterCellIndex - mInstantaneousValueMeterCellIndexes[channel];
        //meterCell无效值，不用绘制
        if (meterCellIndex < 0) {
            return;
        }

        for (int i = 0; i < meterCellViewList.size(); i++) {
            View colorBlockView = meterCellViewList.get(i);
            if (i == meterCellIndex) {
                if (diff > 0) {
                    colorBlockView.setSelected(on);
                } else if (diff == 0) {
                    colorBlockView.setSelected(true);
                } else {
                    colorBlockView.setSelected(true);
                }
                break;
            }

        }
    }


    /**
     * 创建根布局及左右声道的meterCell
     */
    private void initView(Context context) {
        // Builds only once; later calls, including repeated addToParent calls, reuse the existing
        // views.
        if (mVgRoot != null) {
            return;
        }
        mVgRoot = new FrameLayout(context);

        // The totals are fixed here from the band settings in force at this moment.
        mMeterCellCount = mRedMeterCellCount + mYellowMeterCellCount + mGreenMeterCellCount + mLowLevelGreenMeterCellCount;
        mMindB = mMaxdB - mRedMeterCellCount * mRedMeterCellStep - mYellowMeterCellCount * mYellowMeterCellStep - mGreenMeterCellCount * mGreenMeterCellStep - mLowLevelGreenMeterCellCount * mLowLevelGreenMeterCellStep;
        mCurrentMaxMeterDB = Integer.MIN_VALUE;
        // The right column is added first, so the FrameLayout draws the left column over it where
        // they overlap.
        addMeterCellViewParent(1, mVgRoot);
        addMeterCellViewParent(0, mVgRoot);
    }

    private void addMeterCellViewParent(int channel, ViewGroup parent) {
        LinearLayout vg = new LinearLayout(parent.getContext());
        vg.setOrientation(mDirection);
        // Lets cells draw outside the column's bounds.
        vg.setClipChildren(false);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The left column keeps the default top-left placement; the right column is pushed to the
        // far edge across the axis.
        switch (channel) {
            case 0:
                mLeftChannelMeterCellViewParent = vg;
                break;
            case 1:
                mRightChannelMeterCellViewParent = vg;
                if (mDirection == LinearLayout.VERTICAL) {
                    lp.gravity = Gravity.RIGHT;
                } else {
                    lp.gravity = Gravity.BOTTOM;
                }
                break;
        }
        parent.addView(vg, lp);
        addMeterCellViewChildren(channel);
    }

    private void addMeterCellViewChildren(int channel) {
        // The third argument marks the band's place along the column: 0 first, with a leading
        // shadow margin on its first cell, 1 middle, and 2 last, with a trailing shadow margin on
        // its final cell. Vertical columns put red at the top, horizontal ones put red on the
        // right.
        if (mDirection == LinearLayout.VERTICAL) {
            addSameColorMeterCellViewChildren(mRedMeterCellCount, mRedMeterCellViewLayoutId, 0, channel);
            addSameColorMeterCellViewChildren(mYellowMeterCellCount, mYellowMeterCellViewLayoutId, 1, channel);
            addSameColorMeterCellViewChildren(mGreenMeterCellCount, mGreenMeterCellViewLayoutId, 1, channel);
            addSameColorMeterCellViewChildren(mLowLevelGreenMeterCellCount, mLowLevelGreenMeterCellViewLayoutId, 2, channel);
        } else {
            addSameColorMeterCellViewChildren(mLowLevelGreenMeterCellCount, mLowLevelGreenMeterCellViewLayoutId, 0, channel);
            addSameColorMeterCellViewChildren(mGreenMeterCellCount, mGreenMeterCellViewLayoutId, 1, channel);
            addSameColorMeterCellViewChildren(mYellowMeterCellCount, mYellowMeterCellViewLayoutId, 1, channel);
            addSameColorMeterCellViewChildren(mRedMeterCellCount, mRedMeterCellViewLayoutId, 2, channel);
        }
    }

    private void addSameColorMeterCellViewChildren(int meterCellCount, int meterCellViewLayoutId, int marginIntervalPosition, int channel) {
        List<View> meterCellViewList = getMeterCellViewList(channel);
        LinearLayout meterCellViewParent = getMeterCellViewParent(channel);
        if (meterCellViewList == null || meterCellViewParent == null) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(meterCellViewParent.getContext());
        for (int i = 0; i < meterCellCount; i++) {
            // Inflating against the parent without attaching gives LinearLayout.LayoutParams built
            // from the layout's attributes, which the cast below relies on.
            View view = inflater.inflate(meterCellViewLayoutId, meterCellViewParent, false);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (mDirection == LinearLayout.VERTICAL) {
                // Cross-axis margins reserve room for the shadow and are mirrored for the right
                // column.
                if (channel == 0) {
                    lp.leftMargin = mMeterCellShadowLeftSize;
                    lp.rightMargin = mMeterCellShadowRightSize;
                } else {
                    lp.leftMargin = mMeterCellShadowRightSize;
                    lp.rightMargin = mMeterCellShadowLeftSize;
                }
                switch (marginIntervalPosition) {
                    case 0:
                        if (i == 0) {
                            lp.topMargin = mMeterCellShadowLeftSize;
                        }
                        lp.bottomMargin = mMeterCellIntervalSizeInPx;
                        break;

                    case 1:
                        lp.bottomMargin = mMeterCellIntervalSizeInPx;
                        break;

                    case 2:
                        if (i == meterCellCount - 1) {
                            lp.bottomMargin = mMeterCellShadowLeftSize;
                        } else {
                            lp.bottomMargin = mMeterCellIntervalSizeInPx;
                        }
                        break;
                }
            } else {
                if (channel == 0) {
                    lp.topMargin = mMeterCellShadowLeftSize;
                    lp.bottomMargin = mMeterCellShadowRightSize;
                } else {
                    lp.topMargin = mMeterCellShadowRightSize;
                    lp.bottomMargin = mMeterCellShadowLeftSize;
                }
                switch (marginIntervalPosition) {
                    case 0:
                        if (i == 0) {
                            lp.leftMargin = mMeterCellShadowLeftSize;
                        }
                        lp.rightMargin = mMeterCellIntervalSizeInPx;
                        break;

                    case 1:
                        lp.rightMargin = mMeterCellIntervalSizeInPx;
                        break;

                    case 2:
                        if (i == meterCellCount - 1) {
                            lp.rightMargin = mMeterCellShadowLeftSize;
                        } else {
                            lp.rightMargin = mMeterCellIntervalSizeInPx;
                        }
                        break;
                }
            }

            meterCellViewParent.addView(view);

            // Vertical columns are filled from the red top downward, so prepending leaves the
            // bottom low-level green cell at index 0. Horizontal columns are filled left to right
            // from low-level green, so appending gives the same order.
            if (mDirection == LinearLayout.VERTICAL) {
                meterCellViewList.add(0, view);
            } else {
                meterCellViewList.add(view);
            }
        }

    }

    /**
     * valueAnimator
     **/
    private void setAnimation(int channel, int fromIndex, int toIndex) {
        // Cancelling first keeps a single animator per channel writing the peak index.
        cancelAnimator(channel);
        // Falling from index 30 to -1 in 2000 ms is 31 steps, about 65 ms per cell.
        ValueAnimator animator = buildValueAnimator(channel, fromIndex, toIndex, 2000);
        mValueAnimatorArr[channel] = animator;
        animator.start();
    }

    private void cancelAnimator(int channel) {
        cancelAnimator(mValueAnimatorArr[channel]);
        mValueAnimatorArr[channel] = null;
    }

    /**
     * Removing the listeners also drops their references to this meter.
     */
    private void cancelAnimator(ValueAnimator animator) {
        if (animator != null) {
            animator.cancel();
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
        }
    }

    private ValueAnimator buildValueAnimator(final int channel, int fromIndex, int toIndex, int duration) {
        ValueAnimator anim = ValueAnimator.ofInt(fromIndex, toIndex).setDuration(duration);
        // A null interpolator makes ValueAnimator interpolate linearly, so the fall runs at a
        // constant speed.
        anim.setInterpolator(null);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();

                // The peak index follows the animation, so the lit fill and the index that new
                // readings are compared against stay equal.
                mPeakValueMeterCellIndexes[channel] = value;

                drawHighlightInstantaneousValueMeterCell(channel, value, 1);
            }
        });

        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }
        });

        return anim;
    }

    /****************************** 内部类 *********************************/
    private static class MyUIHandler extends Handler {
        private volatile int                           mInitialized;
        private WeakReference<VolumeMeterCellBarWithShadow> mRef;
        private int                                    mChannel = -1;
        private boolean                                mEnableTimer;

        public MyUIHandler() {
            super();
            mInitialized = 0;
        }

        public MyUIHandler(Callback callback) {
            super(callback);
            mInitialized = 0;
        }

        public MyUIHandler(Looper looper) {
            super(looper);
            mInitialized = 0;
        }

        public MyUIHandler(Looper looper, Callback callback) {
            super(looper, callback);
            mInitialized = 0;
        }

        private void setRef(VolumeMeterCellBarWithShadow ref) {
            mRef = new WeakReference<>(ref);
        }

        public boolean isInitialized() {
            return mInitialized == 1;
        }

        /**
         * Binds to a meter and a channel, returning -1 if already bound and 0 otherwise. After
         * deInit the state is 2, so init can bind again.
         */
        public int init(VolumeMeterCellBarWithShadow ref, int channel) {
            Log.d("MyUIHandler", "init: mInitialized:" + mInitialized + ",this:" + this + ",ref:" + ref + ",channel:" + channel);
            if (isInitialized()) {
                return -1;
            }
            mInitialized = 1;
            setRef(ref);
            mChannel = channel;
            return 0;
        }

        /**
         * Unbinds and returns 0 when bound, else -1; messages handled after this return early.
         */
        public int deInit() {
            Log.d("MyUIHandler", "deInit: mInitialized:" + mInitialized + ",this:" + this + ",mRef.get():" + (mRef != null ? mRef.get() : null) + ",channel:" + mChannel);
            if (isInitialized()) {
                mInitialized = 2;
                mRef.clear();
                mRef = null;
                mChannel = -1;
                return 0;
            }

            return -1;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isInitialized()) {
                return;
            }

            if (mChannel < 0 || mChannel > 1) {
                return;
            }

            // what 1 starts the timer, 0 stops it, 2 is the self-sent tick that keeps the current
            // state, and any other value stops it. A 0 does not remove a pending tick; that tick
            // arrives, finds the timer off and ends the chain.
            switch (msg.what) {
                case 0:
                    mEnableTimer = false;
                    break;

                case 1:
                    mEnableTimer = true;
                    break;

                case 2:
                    break;

                default:
                    mEnableTimer = false;
                    break;
            }

            if (!mEnableTimer) {
                return;
            }

            // The meter may already have been garbage-collected.
            if (mRef == null || mRef.get() == null) {
                return;
            }

            VolumeMeterCellBarWithShadow volumeMeterCellBar = mRef.get();
            //第一步，恢复在peakValueMeterCellIndex之后的所有meterCell的显示
            volumeMeterCellBar.drawHighlightPeakValueMeterCell(mChannel, false, 1);
            //第二步：把peakValueMeterCellIndex值减1
            volumeMeterCellBar.autoDecreasePeakValueMeterCellIndex(mChannel);
            //第三步：显示新peakValueMeterCellIndex值对应的meterCell
            volumeMeterCellBar.drawHighlightPeakValueMeterCell(mChannel, true, 1);

            // The chain ends once the peak goes negative: from peak 5, six ticks 100 ms apart
            // bring it to -1, and no further tick is sent.
            if (volumeMeterCellBar.getPeakValueMeterCellIndex(mChannel) >= 0) {
                sendMessageDelayed(obtainMessage(2), 100);
            }
        }

    }
}
