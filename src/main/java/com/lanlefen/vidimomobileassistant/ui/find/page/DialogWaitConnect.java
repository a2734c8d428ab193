/*
 * Shows a modal waiting dialog whose cancel button is disabled when it appears and re-enabled
 * after a delay. A tap on cancel then asks an optional callback whether the dialog should close.
 * The binding is created in onCreate, which Dialog runs during the first show, so setTitle depends
 * on show having been called first.
 */
package com.lanlefen.vidimomobileassistant.ui.find.page;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.lanlefen.director.assistant.R;
import com.lanlefen.director.assistant.databinding.DialogWaitConnectBinding;

public class DialogWaitConnect extends Dialog {
    /**
     * Even at 0 ms the re-enable is posted, so it runs on a later pass of the main looper and the
     * button is still disabled right after show.
     */
    private final int WAIT_TIME_MS = 0;// ms

    private DialogWaitConnectBinding mBinding;

    private DialogWaitConnect.Callback mCallback;

    /**
     * Returns whether the dialog should dismiss itself; returning false keeps it open.
     */
    public interface Callback {
        boolean onCancel();
    }

    public DialogWaitConnect(@NonNull Context context) {
        this(context, R.style.MyDialogStyle);
    }

    public DialogWaitConnect(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DialogWaitConnectBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
    }

    @Override
    public void show() {
        super.show();

        // Disabled here and re-enabled by the posted runnable. The click listener is attached
        // again on every show.
        mBinding.tvCancel.setEnabled(false);
        mBinding.tvCancel.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBinding.tvCancel.setEnabled(true);
            }
        }, WAIT_TIME_MS);

        mBinding.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no callback set, a cancel tap always dismisses.
                boolean isDismiss = true;
                if (mCallback != null) {
                    isDismiss = mCallback.onCancel();
                }
                if (isDismiss) {
                    dismiss();
                }
            }
        });
    }

    public void setCallback(DialogWaitConnect.Callback callback) {
        this.mCallback = callback;
    }

    /**
     * One flag sets both outside-touch and back-key cancelling.
     */
    public void enableCanceledOnTouchOutside(boolean enable) {
        setCanceledOnTouchOutside(enable);
        setCancelable(enable);
    }

    public void setTitle(String title) {
        mBinding.tvTitle.setText(title);
    }
}
