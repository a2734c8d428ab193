/*
 * Shows a low-battery warning that names which battery is low and its level, and is closed by a
 * single button. setupUiHandlers binds the views and setupUiEvents wires the button to dismiss.
 * onLowBattery fills in the message and stores the battery index that getIndex returns.
 */
package com.lanlefen.vidimomobileassistant.ui.dialog;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lanlefen.director.assistant.R;
import com.lanlefen.vidimomobileassistant.base.BaseDialog;

public class LowBatteryNoticeDialog extends BaseDialog {
    private TextView mTvNotice;
    private TextView mTvBtnClose;
    private int mIndex;

    public LowBatteryNoticeDialog(Context context) {
        this(context, R.style.MyDialogStyle);
    }

    public LowBatteryNoticeDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The text is set only when the notice view is already bound; the index is stored either way.
     * For index 2 and percent 15 the string resource receives 2 and "15%".
     */
    public void onLowBattery(int index, int percent) {
        if (mTvNotice != null) {
            String notice = getContext().getString(R.string.low_battery_power_tip, index, percent + "%");
            mTvNotice.setText(notice);
        }
        // Logged before the assignment, so mIndex here is the battery shown previously.
        Log.d(TAG, "onLowBattery: ,battery:" + index + ",level:" + percent + ",mIndex:" + mIndex);
        mIndex = index;
    }

    public int getIndex() {
        return mIndex;
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ,battery:" + mIndex);
    }

    @Override
    protected boolean isDialogFixHeight() {
        return false;
    }

    @Override
    protected boolean isDialogSetMaxHeight() {
        return false;
    }

    @Override
    public void setupUiHandlers() {
        mTvNotice = (TextView) findViewById(R.id.tvNotice);
        mTvBtnClose = (TextView) findViewById(R.id.tvConfirm);
    }

    @Override
    public void setupStrings() {

    }

    @Override
    public void setupUiEvents() {
        mTvBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_low_battery_notice;
    }
}
