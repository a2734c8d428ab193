/*
 * Shows a password prompt dialog fragment and reports the outcome through DialogActionListener.
 * setDialogTitle only stores the title, and initView copies it into the header, so it has to be
 * called before the view is built. Close and cancel dismiss the dialog and report false. Confirm
 * reports true with the typed text and leaves the dialog open. A text watcher keeps confirm
 * enabled only while the field has text, the eye icon toggles masked and plain display, and
 * onResume fixes the window size and blocks closing by touching outside.
 */
package com.lanlefen.vidimomobileassistant.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlefen.director.assistant.R;

public class InputPwdDialog extends BaseDialogFragment {
    public static final String TAG = "InputPwdDialog";

    private ImageView mIvClose;
    private TextView mTvTitle;
    private String mStrTitle;
    private EditText mPasswordEditText;
    private TextView mCancelButton;
    private TextView mConfirmButton;
    /**
     * Public and also set through setDialogActionListener; every handler checks it for null, so
     * the dialog works without one.
     */
    public DialogActionListener mDialogActionListener;
    private ImageView mIvNewPasswordEye;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 1.加载要显示的布局
        return inflater.inflate(R.layout.layout_input_password_dialog, container, false);
    }

    @Override
    protected void initView(View rootView) {
        mTvTitle = rootView.findViewById(R.id.tv_dialog_title);
        mTvTitle.setText(mStrTitle);
        mIvClose = rootView.findViewById(R.id.iv_closed);

        mPasswordEditText = rootView.findViewById(R.id.et_password);
        mCancelButton = rootView.findViewById(R.id.tv_cancel);
        mConfirmButton = rootView.findViewById(R.id.tv_confirm);
        // Close and cancel behave the same: the dialog is dismissed first, then the listener gets
        // false with an empty password.
        mIvClose.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (mDialogActionListener != null) {
                mDialogActionListener.onDialogAction(false, "");
            }
        });
        mCancelButton.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (mDialogActionListener != null) {
                mDialogActionListener.onDialogAction(false, "");
            }
        });
        // Confirm does not dismiss, so the caller decides whether to close. The text it receives
        // is not empty, because the button is disabled for empty input.
        mConfirmButton.setOnClickListener(v -> {
            if (mDialogActionListener != null) {
                mDialogActionListener.onDialogAction(true, mPasswordEditText.getText().toString());
            }
        });
        mConfirmButton.setText(R.string.connect);
        mIvNewPasswordEye = rootView.findViewById(R.id.ivNewPasswordEye);
        mIvNewPasswordEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon's selected state records whether the password is currently shown, so
                // passing its negation flips the display on each tap.
                boolean selected = v.isSelected();
                showNewPasswordEyeUI(!selected);
            }
        });
        mPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // TextUtils.isEmpty checks length only, so a password made only of spaces still
                // enables confirm.
                if (editable != null && !TextUtils.isEmpty(editable.toString())) {
                    mConfirmButton.setEnabled(true);
                } else {
                    mConfirmButton.setEnabled(false);
                }
            }
        });
        // Runs after the watcher is attached, so the button starts disabled while the field is
        // still empty; the watcher only reacts to later edits.
        mConfirmButton.setEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        if (dialog != null) {
            if (dialog.getWindow() != null) {
                // Width and height come from dimension resources in pixels and are reapplied on
                // every resume.
                dialog.getWindow().setLayout(getResources().getDimensionPixelSize(R.dimen.pwd_dialog_width), getResources().getDimensionPixelSize(R.dimen.pwd_dialog_height));
                dialog.setCanceledOnTouchOutside(false);
            }
        }
    }

    public void setDialogActionListener(DialogActionListener dialogActionListener) {
        this.mDialogActionListener = dialogActionListener;
    }

    public interface DialogActionListener {
        void onDialogAction(boolean confirm, String strPassword);
    }

    public void setDialogTitle(String title) {
        if (title != null) {
            this.mStrTitle = title;
        }
    }

    /**
     * isSelect true shows the characters as typed with the show icon; false masks them again. The
     * selected flag is written last, so the next tap reads the new state.
     */
    private void showNewPasswordEyeUI(boolean isSelect) {
        if (isSelect) {
            mPasswordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mIvNewPasswordEye.setImageResource(R.drawable.selector_icon_pwd_show);
        } else {
            mPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mIvNewPasswordEye.setImageResource(R.drawable.selector_icon_pwd_hide);
        }
        // 光标位置到最后
        mPasswordEditText.setSelection(mPasswordEditText.getText().toString().length());
        mIvNewPasswordEye.setSelected(isSelect);
    }
}
