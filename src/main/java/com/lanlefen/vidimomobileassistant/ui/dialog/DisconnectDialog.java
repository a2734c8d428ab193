package com.lanlefen.vidimomobileassistant.ui.dialog;

import android.view.View;

import com.lanlefen.director.assistant.R;

/**
 * "Disconnect and leave?" confirmation: a WarnningDialog with fixed texts. The right button
 * reports 1 to the MwDialogInterface.
 */
public class DisconnectDialog extends WarnningDialog {

    @Override
    protected void initView(View view) {
        super.initView(view);
        setDialogTitle(getString(R.string.title_disconnect))
                .setDialogContent(getString(R.string.alert_disconnect))
                .setPositiveButtonText(R.string.confirm)
                .setNegateButtonText(R.string.cancel);
    }
}
