/*
 * Builds a horizontal volume meter from a VolumeMeterCellBarWithShadow whose red, yellow, green
 * and low-level green cells come from layout resources and are sized from dimension resources. The
 * meter is placed as the first child of a LinearLayout, either one supplied by the caller or a
 * centred horizontal one made here. Level updates and window attach and detach events are passed
 * straight to the meter.
 */
package com.lanlefen.vidimomobileassistant.ui.view.volumeMeter;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanlefen.director.assistant.R;

public class HeaderVolumeMeterBar {
    private ViewGroup mParent;

    private VolumeMeterCellBarWithShadow mVolumeMeterCellBar;

    /**
     * The LinearLayout made here is not attached anywhere; callers reach the meter through
     * getViewGroup().
     */
    public HeaderVolumeMeterBar(Context context) {
        LinearLayout parent = new LinearLayout(context);
        parent.setGravity(Gravity.CENTER);
        parent.setOrientation(LinearLayout.HORIZONTAL);
        initView(parent);
    }

    public HeaderVolumeMeterBar(LinearLayout parent) {
        initView(parent);
    }

    private void initView(LinearLayout parent) {
        // With a null parent nothing is built: the forwarding methods do nothing, while
        // getViewGroup() and removeFromParent() throw NullPointerException.
        if(parent == null)
        {
            return;
        }
        mParent = parent;
        final Resources resources = parent.getResources();

        mVolumeMeterCellBar = new VolumeMeterCellBarWithShadow(parent.getContext());
        mVolumeMeterCellBar.setRedMeterCellViewLayoutId(R.layout.layout_status_bar_volume_meter_cell_red);
        mVolumeMeterCellBar.setYellowMeterCellViewLayoutId(R.layout.layout_status_bar_volume_meter_cell_yellow);
        mVolumeMeterCellBar.setGreenMeterCellViewLayoutId(R.layout.layout_status_bar_volume_meter_cell_green);
        mVolumeMeterCellBar.setLowLevelGreenMeterCellViewLayoutId(R.layout.layout_status_bar_volume_meter_cell_low_level_green);

        final int meterCellVerticalSize = resources.getDimensionPixelSize(R.dimen.header_volume_meter_cell_vertical_size);
        final int meterCellHorizontalSize = resources.getDimensionPixelSize(R.dimen.header_volume_meter_cell_horizontal_size);

        final int meterCellShadowLeftSize = resources.getDimensionPixelSize(R.dimen.header_volume_meter_cell_shadow_left_size);
        final int meterCellShadowRightSize = resources.getDimensionPixelSize(R.dimen.header_volume_meter_cell_shadow_right_size);

        mVolumeMeterCellBar.setMeterCellVerticalSize(meterCellVerticalSize);
        mVolumeMeterCellBar.setMeterCellHorizontalSize(meterCellHorizontalSize);

        mVolumeMeterCellBar.setMeterCellShadowLeftSize(meterCellShadowLeftSize);
        mVolumeMeterCellBar.setMeterCellShadowRightSize(meterCellShadowRightSize);

        mVolumeMeterCellBar.setRedMeterCellData(5, 2);
        mVolumeMeterCellBar.setYellowMeterCellData(5, 2);
        mVolumeMeterCellBar.setGreenMeterCellData(10, 2);
        mVolumeMeterCellBar.setLowLevelGreenMeterCellData(3, 16);

        mVolumeMeterCellBar.setDirection(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Index 0 places the meter before any children the parent already has.
        mVolumeMeterCellBar.addToParent(parent, 0, params);
    }

    /**
     * Arrays and indexes are passed on unchanged; does nothing if the meter was never built.
     */
    public void onVolumeMeterChanged(double[] channelsDB, int channelCount, int startIndex) {
        if (mVolumeMeterCellBar != null) {
            mVolumeMeterCellBar.onVolumeMeterChanged(channelsDB, channelCount, startIndex);
        }
    }

    public View getViewGroup() {
        return mVolumeMeterCellBar.getViewGroup();
    }

    public boolean removeFromParent(ViewGroup parent) {
        boolean result = false;
        // Removes the meter only when its current parent is the given one and mParent has
        // children; returns whether it was removed.
        if (mParent.getChildCount() > 0 && getViewGroup() != null && getViewGroup().getParent() == parent) {
            parent.removeView(getViewGroup());
            result = true;
        }

        return result;
    }

    /**
     * Forwards the window attach event to the meter; does nothing if it was never built.
     */
    public void onViewAttachedToWindow() {
        if (mVolumeMeterCellBar != null) {
            mVolumeMeterCellBar.onViewAttachedToWindow();
        }
    }

    /**
     * Forwards the window detach event to the meter; does nothing if it was never built.
     */
    public void onViewDetachedFromWindow() {
        if (mVolumeMeterCellBar != null) {
            mVolumeMeterCellBar.onViewDetachedFromWindow();
        }
    }
}
