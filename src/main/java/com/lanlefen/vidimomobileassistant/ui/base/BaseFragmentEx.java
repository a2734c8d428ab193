/*
 * Fragment base that adds a low-battery dialog: showLowBatteryNoticeDialog may be called from any
 * thread, creates the dialog once, reuses it for later notices, and dismisses it when the view is
 * destroyed.
 */
package com.lanlefen.vidimomobileassistant.ui.base;

import com.blankj.utilcode.util.ThreadUtils;
import com.lanlefen.vidimomobileassistant.data.model.LowPowerNotify;
import com.lanlefen.vidimomobileassistant.ui.dialog.LowBatteryNoticeDialog;

/*Fragment的扩展*/
public class BaseFragmentEx extends BaseFragment {

    private LowBatteryNoticeDialog mLowBatteryNoticeDialog;

    /**
     * 显示低电量提醒对话框
     */
    protected void showLowBatteryNoticeDialog(LowPowerNotify notice) {

        if (notice == null) return;
        // Switches to the UI thread; requireContext inside throws if the fragment is detached by
        // the time this runs.
        ThreadUtils.runOnUiThread(() -> {
            int id = notice.getLevel();
            int batteryIndex = notice.getIndex();
            // Level scales in steps of 25, so level 3 gives 75 percent.
            int percent = 25 * id;
            // An already visible dialog is only updated, not shown again.
            if (mLowBatteryNoticeDialog != null && mLowBatteryNoticeDialog.isShowing()) {
                mLowBatteryNoticeDialog.onLowBattery(batteryIndex, percent);
            } else {
                if (mLowBatteryNoticeDialog == null) {
                    mLowBatteryNoticeDialog = new LowBatteryNoticeDialog(requireContext());
                }
                mLowBatteryNoticeDialog.enableCanceledOnTouchOutside(false);
                mLowBatteryNoticeDialog.show();
                mLowBatteryNoticeDialog.onLowBattery(batteryIndex, percent);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The instance is kept after dismissal, so the next notice shows the same dialog again.
        if (mLowBatteryNoticeDialog != null && mLowBatteryNoticeDialog.isShowing()) {
            mLowBatteryNoticeDialog.dismiss();
        }
    }
}
