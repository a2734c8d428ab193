package com.lanlefen.vidimomobileassistant.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Base for the app's dialogs. Subclasses inflate their layout in onCreateView; initView and then
 * initData run from onViewCreated, so after showNow() the views exist and can be filled at once.
 * The window has no title, a transparent background and the size set here (wrap content by
 * default).
 */
public class BaseDialogFragment extends DialogFragment {
    private int mDialogWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mDialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layouts carry their own title row.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    protected void initView(View root) {
    }

    protected void initData() {
    }

    @Override
    public void onStart() {
        super.onStart();
        applyWindowLayout();
    }

    /**
     * In pixels, or a ViewGroup.LayoutParams constant. Applied at once if the dialog is showing,
     * otherwise when it starts.
     */
    public void setDialogWidth(int dialogWidth) {
        mDialogWidth = dialogWidth;
        applyWindowLayout();
    }

    public void setDialogHeight(int dialogHeight) {
        mDialogHeight = dialogHeight;
        applyWindowLayout();
    }

    private void applyWindowLayout() {
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(mDialogWidth, mDialogHeight);
    }
}
