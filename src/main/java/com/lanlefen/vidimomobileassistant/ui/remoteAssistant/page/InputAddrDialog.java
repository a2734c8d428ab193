/*
 * A full-screen dialog fragment that asks for a host IP, a port and a preview IP, prefilled from
 * SharedPreferences. Pressing OK checks that no field is blank, parses the port as an int and
 * hands the three values to OnInputAddrListener before dismissing. Cancel only dismisses.
 */
package com.lanlefen.vidimomobileassistant.ui.remoteAssistant.page;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.lanlefen.director.assistant.R;
import com.lanlefen.vidimomobileassistant.sharepreference.SharedPreferencesUtils;
import com.lanlefen.vidimomobileassistant.ui.dialog.FullScreenDialogFragment;
import com.lanlefen.vidimomobileassistant.utils.ViewUtils;

public class InputAddrDialog extends FullScreenDialogFragment {
    public static final String TAG = InputAddrDialog.class.getSimpleName();
    public EditText etAddr1, etAddr2;
    public EditText etPort;
    public OnInputAddrListener onInputAddrListener;

    @Override
    protected void initView(@NonNull View viewRoot) {
        etAddr1 = viewRoot.findViewById(R.id.et_ip);
        etPort = viewRoot.findViewById(R.id.et_port);
        etAddr2 = viewRoot.findViewById(R.id.et_ip2);
        // getContext is null when the fragment is detached; in that case the fields stay empty
        // instead of showing the stored values.
        Context ctx = getContext();
        if (ctx != null) {
            // Each field falls back to a fixed default when its preference key has no saved value.
            String ip = SharedPreferencesUtils.getString(ctx, "key_input_test_ip", "10.10.57.38");
            ViewUtils.setText(etAddr1, ip);
            String port = SharedPreferencesUtils.getString(ctx, "key_input_test_port", "8081");
            ViewUtils.setText(etPort, port);
            String previewIp = SharedPreferencesUtils.getString(ctx, "key_input_test_preview_ip", "10.10.57.19");
            ViewUtils.setText(etAddr2, previewIp);
        }

        Button btnOk = viewRoot.findViewById(R.id.btn_ok);
        // Fields are checked in the order IP, port, preview IP. The first blank one shows a toast
        // naming that field and keeps the dialog open, and text made only of spaces counts as
        // blank.
        btnOk.setOnClickListener(v -> {
            if (etAddr1.getText() == null || TextUtils.isEmpty(etAddr1.getText().toString().trim())) {
                ToastUtils.showLong("IP 地址为空");
                return;
            }
            if (etPort.getText() == null || TextUtils.isEmpty(etPort.getText().toString().trim())) {
                ToastUtils.showLong("端口号为空");
                return;
            }
            if (etAddr2.getText() == null || TextUtils.isEmpty(etAddr2.getText().toString().trim())) {
                ToastUtils.showLong("Preview ip 为空");
                return;
            }
            // The trim applies only to the check; host and preview IP are passed on exactly as
            // typed.
            String host = etAddr1.getText().toString();
            int port;
            try {
                // Integer.parseInt rejects surrounding spaces and non-digits, so " 8081" or "80a"
                // lands in the catch with an invalid-port toast and the dialog stays open.
                port = Integer.parseInt(etPort.getText().toString());
            } catch (NumberFormatException e) {
                ToastUtils.showLong("端口号无效");
                return;
            }
            String previewIp = etAddr2.getText().toString();
            // With no listener set, OK still dismisses and the entered values go nowhere.
            if (onInputAddrListener != null) {
                onInputAddrListener.onInputAddr(host, port, previewIp);
            }
            dismiss();
        });
        Button btnCancel = viewRoot.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    public void setOnInputAddrListener(OnInputAddrListener onInputAddrListener) {
        this.onInputAddrListener = onInputAddrListener;
    }


    @Override
    protected int getInflateId() {
        // initView expects this layout to contain et_ip, et_port, et_ip2, btn_ok and btn_cancel.
        return R.layout.dialog_input_addr;
    }

    /**
     * Receives the host and preview IP as strings and the port already parsed to an int.
     */
    public interface OnInputAddrListener {
        void onInputAddr(String ip, int port, String previewIp);
    }
}
