/*
 * Wraps the views of the password-entry dialog layout in one object, so callers reach each child
 * through a typed final field instead of repeated lookups. Either inflate overload builds the view
 * tree and hands its root to bind. bind resolves every required child by ID and stops at the first
 * one missing. The footer bar is bound through its own binding type, so its children are reached
 * via vgBottomBar. The private constructor sets every field once and nothing changes them
 * afterwards.
 */
package com.lanlefen.director.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlefen.director.assistant.R;

public final class LayoutInputPasswordDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final ImageView ivClosed;

  @NonNull
  public final ImageView ivNewPasswordEye;

  @NonNull
  public final LinearLayout newPasswordAndEyeParent;

  @NonNull
  public final TextView tvDialogTitle;

  /**
   * This is the binding of the footer layout, not a plain view; bind builds it from the view found
   * under vg_bottomBar.
   */
  @NonNull
  public final LayoutDialogBottomRoundCornerButtonBorder1pxBinding vgBottomBar;

  @NonNull
  public final LinearLayout vgContent;

  @NonNull
  public final LinearLayout vgNewPassword;

  private LayoutInputPasswordDialogBinding(@NonNull CardView rootView, @NonNull EditText etPassword,
      @NonNull ImageView ivClosed, @NonNull ImageView ivNewPasswordEye,
      @NonNull LinearLayout newPasswordAndEyeParent, @NonNull TextView tvDialogTitle,
      @NonNull LayoutDialogBottomRoundCornerButtonBorder1pxBinding vgBottomBar,
      @NonNull LinearLayout vgContent, @NonNull LinearLayout vgNewPassword) {
    this.rootView = rootView;
    this.etPassword = etPassword;
    this.ivClosed = ivClosed;
    this.ivNewPasswordEye = ivNewPasswordEye;
    this.newPasswordAndEyeParent = newPasswordAndEyeParent;
    this.tvDialogTitle = tvDialogTitle;
    this.vgBottomBar = vgBottomBar;
    this.vgContent = vgContent;
    this.vgNewPassword = vgNewPassword;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the caller must add getRoot() to a hierarchy
   * itself.
   */
  @NonNull
  public static LayoutInputPasswordDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInputPasswordDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, inflate returns the layout's own root rather than the parent, and
    // bind needs that root. The parent, when given, still supplies layout parameters. Passing
    // attachToParent as true requires a non-null parent, since addView is then called on it.
    View root = inflater.inflate(R.layout.layout_input_password_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInputPasswordDialogBinding bind(@NonNull View rootView) {
    // id always holds the ID being looked up, so after a break it names the first missing view.
    // For example, if iv_closed is absent, every lookup after it is skipped and the message
    // reports iv_closed.
    int id;
    missingId: {
      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.iv_closed;
      ImageView ivClosed = ViewBindings.findChildViewById(rootView, id);
      if (ivClosed == null) {
        break missingId;
      }

      id = R.id.ivNewPasswordEye;
      ImageView ivNewPasswordEye = ViewBindings.findChildViewById(rootView, id);
      if (ivNewPasswordEye == null) {
        break missingId;
      }

      id = R.id.newPasswordAndEyeParent;
      LinearLayout newPasswordAndEyeParent = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordAndEyeParent == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      id = R.id.vg_bottomBar;
      View vgBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (vgBottomBar == null) {
        break missingId;
      }
      // The raw view found under vg_bottomBar is wrapped here so that its own children get typed
      // fields.
      LayoutDialogBottomRoundCornerButtonBorder1pxBinding binding_vgBottomBar = LayoutDialogBottomRoundCornerButtonBorder1pxBinding.bind(vgBottomBar);

      id = R.id.vg_content;
      LinearLayout vgContent = ViewBindings.findChildViewById(rootView, id);
      if (vgContent == null) {
        break missingId;
      }

      id = R.id.vgNewPassword;
      LinearLayout vgNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (vgNewPassword == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a CardView, even when every child
      // was found.
      return new LayoutInputPasswordDialogBinding((CardView) rootView, etPassword, ivClosed,
          ivNewPasswordEye, newPasswordAndEyeParent, tvDialogTitle, binding_vgBottomBar, vgContent,
          vgNewPassword);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
