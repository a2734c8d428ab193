/*
 * Shows a full-screen progress dialog with a title, a circular percentage and a cancel button. An
 * optional ShowExportProgress passed to the constructor supplies the first title and progress in
 * initView, and updateContent refreshes both afterwards. Cancel dismisses the dialog and then
 * reports 0 to the MwDialogInterface listener.
 */
package com.lanlefen.vidimomobileassistant.ui.dialog;

import android.view.View;
import android.widget.TextView;

import com.lanlefen.director.assistant.R;
import com.lanlefen.vidimomobileassistant.interfaces.MwDialogInterface;
import com.lanlefen.vidimomobileassistant.ui.remoteAssistant.page.JsCallApp;
import com.lanlefen.vidimomobileassistant.ui.view.CirclePercentView;
import com.lanlefen.vidimomobileassistant.utils.Logger;
import com.lanlefen.vidimomobileassistant.utils.ViewUtils;

public class SavingReplayDialog extends FullScreenDialogFragment {

    private static final String TAG = "SavingReplayDialog";
    private MwDialogInterface listener;
    private CirclePercentView mCirclePercentView;
    private TextView mTvContent;
    private JsCallApp.ShowExportProgress mShowExportProgress;

    public SavingReplayDialog() {
    }

    public SavingReplayDialog(JsCallApp.ShowExportProgress param) {
        this.mShowExportProgress = param;
    }

    @Override
    protected void initView(View view) {
        TextView btnCancel = view.findViewById(R.id.btn_cancel);
        ViewUtils.setOnClickListener(btnCancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal starts before the listener call, so the listener runs while the dialog
                // is already closing.
                dismissAllowingStateLoss();
                if (listener != null)
                    listener.onClick(0);
            }
        });
        mCirclePercentView = view.findViewById(R.id.pb_progress_bar);
        mTvContent = view.findViewById(R.id.tv_content);
        if (mShowExportProgress != null) {
            updateContent(mShowExportProgress.title, mShowExportProgress.progress);
        }
    }

    /**
     * progress is a fraction scaled to a whole percent by truncation, so 0.456 becomes 45. Before
     * initView has bound the views, the percentage update is skipped.
     */
    public void updateContent(String title, float progress) {
        Logger.d(TAG, "updateContent title " + title);
        ViewUtils.setText(mTvContent, title);
        if (mCirclePercentView != null) {
            int pr = (int) (progress * 100);
            mCirclePercentView.setPercentage(pr);
        }

    }

    public void setOnDialogListener(MwDialogInterface mwDialogInterface) {
        this.listener = mwDialogInterface;
    }

    @Override
    protected int getInflateId() {
        return R.layout.dialog_saving_replay_layout;
    }
}
