/*
 * Binds R.layout.dialog_input_addr, a LinearLayout root, to eight typed children: two Buttons,
 * three EditTexts and three LinearLayouts. Both inflate overloads go through bind, which finds
 * every child by id and calls the private constructor only when none is missing. On the first
 * missing id it throws a NullPointerException carrying that id's resource name.
 */
package com.lanlefen.director.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlefen.director.assistant.R;

public final class DialogInputAddrBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final EditText etIp;

  @NonNull
  public final EditText etIp2;

  @NonNull
  public final EditText etPort;

  @NonNull
  public final LinearLayout llIp;

  @NonNull
  public final LinearLayout llPort;

  @NonNull
  public final LinearLayout llPreviewIp;

  private DialogInputAddrBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnOk, @NonNull EditText etIp, @NonNull EditText etIp2,
      @NonNull EditText etPort, @NonNull LinearLayout llIp, @NonNull LinearLayout llPort,
      @NonNull LinearLayout llPreviewIp) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.etIp = etIp;
    this.etIp2 = etIp2;
    this.etPort = etPort;
    this.llIp = llIp;
    this.llPort = llPort;
    this.llPreviewIp = llPreviewIp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputAddrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputAddrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters but is not attached to by the inflater. The explicit
    // addView needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_input_addr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputAddrBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order of the fields. A break leaves id holding the view that was not
    // found, which the code after the block turns into a name.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      // Resource entries here use underscores, such as et_ip and et_ip2, so error messages show
      // those names rather than the field names.
      id = R.id.et_ip;
      EditText etIp = ViewBindings.findChildViewById(rootView, id);
      if (etIp == null) {
        break missingId;
      }

      id = R.id.et_ip2;
      EditText etIp2 = ViewBindings.findChildViewById(rootView, id);
      if (etIp2 == null) {
        break missingId;
      }

      id = R.id.et_port;
      EditText etPort = ViewBindings.findChildViewById(rootView, id);
      if (etPort == null) {
        break missingId;
      }

      id = R.id.ll_ip;
      LinearLayout llIp = ViewBindings.findChildViewById(rootView, id);
      if (llIp == null) {
        break missingId;
      }

      id = R.id.ll_port;
      LinearLayout llPort = ViewBindings.findChildViewById(rootView, id);
      if (llPort == null) {
        break missingId;
      }

      id = R.id.ll_preview_ip;
      LinearLayout llPreviewIp = ViewBindings.findChildViewById(rootView, id);
      if (llPreviewIp == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only once all eight children exist; any other root type
      // throws ClassCastException instead of the missing-view error.
      return new DialogInputAddrBinding((LinearLayout) rootView, btnCancel, btnOk, etIp, etIp2,
          etPort, llIp, llPort, llPreviewIp);
    }
    // Example: if etPort and llIp are both absent, etPort is checked first, so the message names
    // et_port and llIp is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
