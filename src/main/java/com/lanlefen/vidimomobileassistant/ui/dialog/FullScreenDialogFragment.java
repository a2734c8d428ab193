/*
 * Base for dialogs that fill the screen: onCreateView strips the title, makes the window
 * background transparent, sets the animation and inflates the subclass's layout, onViewCreated
 * hands the root to initView, and onResume stretches the window to match its parent. An optional
 * listener hears about dismissal.
 */
package com.lanlefen.vidimomobileassistant.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.lanlefen.director.assistant.R;

import java.util.Optional;

public abstract class FullScreenDialogFragment extends DialogFragment {

	protected OnDialogDismissListener onDialogDismissListener;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Window features must be requested before content is set, which happens after
		// onCreateView returns; the window is null when no dialog exists.
		Optional.ofNullable(getMyWindow()).ifPresent(window -> {
			window.requestFeature(Window.FEATURE_NO_TITLE);
			window.setBackgroundDrawable(new ColorDrawable(0));
			// 添加动画
			Optional.ofNullable(window.getAttributes()).ifPresent(params -> params.windowAnimations = R.style.DialogAnimation1);
		});
		return inflater.inflate(getInflateId(), container, false);
	}

	@Override
	public void onViewCreated(@NonNull View root, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(root, savedInstanceState);
		initView(root);
	}

	protected abstract int getInflateId();

	protected abstract void initView(View root);

	public Window getMyWindow() {
		Dialog dialog = getDialog();
		if (dialog == null) {
			return null;
		}
		return dialog.getWindow();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 全屏
		Optional.ofNullable(getMyWindow()).ifPresent(window -> window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setOnDialogDismissListener(OnDialogDismissListener onDialogDismissListener) {
		this.onDialogDismissListener = onDialogDismissListener;
	}

	public interface OnDialogDismissListener {
		void onDismiss(DialogInterface dialog);
	}

	@Override
	public void onDismiss(@NonNull DialogInterface dialog) {
		super.onDismiss(dialog);
		// The optional listener is told only after the base class finishes its own dismissal.
		if (onDialogDismissListener != null) {
			onDialogDismissListener.onDismiss(dialog);
		}
	}
}
