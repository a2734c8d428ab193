/*
 * A themed dialog that asks the user to grant a permission in system settings. It fills its tip
 * text with the app name when created, and it reports which of its two buttons was tapped through
 * a Callback. The view binding exists only between onCreate and onStop. On show, the content width
 * is clamped to fit the screen, and each button dismisses the dialog before it notifies the
 * callback.
 */
package com.lanlefen.vidimomobileassistant.ui.main.page;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.AppUtils;
import com.lanlefen.director.assistant.R;
import com.lanlefen.director.assistant.databinding.DialogGotoSettingGrantPermissionBinding;
import com.lanlefen.vidimomobileassistant.utils.ScreenUtils;
import com.lanlefen.vidimomobileassistant.utils.SizeUtils;

public class GotoSettingsGrantPermissionDialog extends Dialog {

    private static final String TAG = GotoSettingsGrantPermissionDialog.class.getSimpleName();
    /**
     * Optional listener. When it is null, a button tap only dismisses the dialog.
     */
    private Callback mCallback;

    public interface Callback {
        void onCancel();

        void onConfirm();
    }

    private int mContentWidth;
    private DialogGotoSettingGrantPermissionBinding mBinding;

    public GotoSettingsGrantPermissionDialog(@NonNull Context context) {
        this(context, R.style.MyDialogStyle);
    }

    public GotoSettingsGrantPermissionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * This is a no-op while there is no binding, which is before the first show and after onStop.
     * A call made before the first show would be overwritten by onCreate anyway.
     */
    public void setTipStr(String tip) {
        if (mBinding == null || mBinding.tvTip == null) {
            return;
        }
        mBinding.tvTip.setText(tip);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DialogGotoSettingGrantPermissionBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        mContentWidth = getContext().getResources().getDimensionPixelSize(R.dimen.download_dialog_width);
        String appName = AppUtils.getAppName();
        String content  = getContext().getString(R.string.go_to_settings_grant_permission, appName);
        mBinding.tvTip.setText(content);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onStop: ");
        // Once the binding is cleared, setTipStr and addUIEvent return early.
        mBinding = null;
        super.onStop();
    }

    @Override
    public void show() {
        // super.show() runs first because the first call triggers onCreate, which sets up mBinding
        // and mContentWidth.
        super.show();
        // The screen width minus 10 dp on each side. For example, on a 1080 px screen where 10 dp
        // is 30 px, this gives 1020 px. Only a wider content width is cut down.
        int realWidth = ScreenUtils.getScreenWidth(getContext()) - SizeUtils.dp2px(10.0F) * 2;
        if (mContentWidth > realWidth) {
            mContentWidth = realWidth;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mBinding.vgContent.getLayoutParams();
            layoutParams.width = realWidth;
            mBinding.vgContent.setLayoutParams(layoutParams);
        }
        refreshUI();
        addUIEvent();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void addUIEvent() {
        if (mBinding == null) {
            return;
        }
        // Dismissal happens before the callback, so the callback runs with the dialog already
        // closed.
        mBinding.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(mCallback != null){
                    mCallback.onCancel();
                }
            }
        });

        mBinding.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(mCallback != null){
                    mCallback.onConfirm();
                }
            }
        });
    }

    private void refreshUI(){
        
    }
}
