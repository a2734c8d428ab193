/*
 * Presents a two-button confirmation dialog whose title, message and button labels can be set
 * through chained setters. The right button reports the value 1 to the registered
 * MwDialogInterface and then closes the dialog. The left button only closes it. Back presses and
 * touches outside the dialog do not dismiss it.
 */
package com.lanlefen.vidimomobileassistant.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlefen.director.assistant.R;
import com.lanlefen.vidimomobileassistant.interfaces.MwDialogInterface;
import com.lanlefen.vidimomobileassistant.utils.ViewUtils;

public class WarnningDialog extends BaseDialogFragment {

    private TextView mPositiveButton;
    private TextView mNegateButton;
    private MwDialogInterface mDialogInterface;
    private TextView mTvTitle;
    private TextView mTvContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_disconnect_warning_layout, container, false);
    }

    @Override
    protected void initView(View view) {
        mPositiveButton = (TextView) view.findViewById(R.id.rightButton);
        // The callback runs before the dismissal and is skipped when no interface has been set.
        mPositiveButton.setOnClickListener((View v) -> {
            if (mDialogInterface != null) {
                mDialogInterface.onClick(1);
            }
            dismissAllowingStateLoss();

        });
        mNegateButton = (TextView) view.findViewById(R.id.leftButton);
        mNegateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        mTvTitle = (TextView) view.findViewById(R.id.tvDialogHeader);
        mTvContent = (TextView) view.findViewById(R.id.tv_message);
    }

    /**
     * The four setters write to views bound in initView, so calling them before that point finds
     * the fields still null.
     */
    public WarnningDialog setDialogTitle(String text) {
        ViewUtils.setText(mTvTitle, text);
        return this;
    }

    public WarnningDialog setDialogContent(String text) {
        ViewUtils.setText(mTvContent, text);
        return this;
    }

    public WarnningDialog setPositiveButtonText(int textId) {
        ViewUtils.setText(mPositiveButton, textId);
        return this;
    }

    public WarnningDialog setNegateButtonText(int textId) {
        ViewUtils.setText(mNegateButton, textId);
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Applied on every resume rather than once at creation, and only when the dialog and
            // its window already exist.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }
    }

    public void setDialogInterface(MwDialogInterface dialogInterface) {
        this.mDialogInterface = dialogInterface;
    }

    /**
     * Returns false before the fragment has created its Dialog.
     */
    public boolean isShowing() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            return dialog.isShowing();
        } else {
            return false;
        }
    }

}
