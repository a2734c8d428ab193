/*
 * Binds R.layout.dialog_goto_setting_grant_permission, whose root is a MaterialCardView, to nine
 * typed child views. The inflate overloads create the view tree and pass it to bind. bind checks
 * the children in declaration order and constructs the binding only when all are present.
 * Otherwise it throws a NullPointerException built from the first missing id's resource name.
 * Fields are final, so an instance always reflects the tree it was bound to.
 */
package com.lanlefen.director.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.lanlefen.director.assistant.R;

public final class DialogGotoSettingGrantPermissionBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout layoutDialogFooter;

  @NonNull
  public final TextView leftButton;

  @NonNull
  public final TextView rightButton;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vDivider;

  @NonNull
  public final ConstraintLayout vgContent;

  @NonNull
  public final LinearLayout vgTip;

  /**
   * Private, with bind as the only caller, so each argument has already been checked for null.
   */
  private DialogGotoSettingGrantPermissionBinding(@NonNull MaterialCardView rootView,
      @NonNull View divider, @NonNull LinearLayout layoutDialogFooter,
      @NonNull TextView leftButton, @NonNull TextView rightButton, @NonNull TextView tvTip,
      @NonNull TextView tvTitle, @NonNull View vDivider, @NonNull ConstraintLayout vgContent,
      @NonNull LinearLayout vgTip) {
    this.rootView = rootView;
    this.divider = divider;
    this.layoutDialogFooter = layoutDialogFooter;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
    this.vDivider = vDivider;
    this.vgContent = vgContent;
    this.vgTip = vgTip;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGotoSettingGrantPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGotoSettingGrantPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached with parent used for layout parameters. A true attachToParent then calls
    // addView on parent, which must therefore be non-null.
    View root = inflater.inflate(R.layout.dialog_goto_setting_grant_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGotoSettingGrantPermissionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks to the code after this block. Because id is assigned just before
    // each search, the error path knows which view was missing.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.layoutDialogFooter;
      LinearLayout layoutDialogFooter = ViewBindings.findChildViewById(rootView, id);
      if (layoutDialogFooter == null) {
        break missingId;
      }

      id = R.id.leftButton;
      TextView leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.rightButton;
      TextView rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vDivider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      id = R.id.vgContent;
      ConstraintLayout vgContent = ViewBindings.findChildViewById(rootView, id);
      if (vgContent == null) {
        break missingId;
      }

      id = R.id.vgTip;
      LinearLayout vgTip = ViewBindings.findChildViewById(rootView, id);
      if (vgTip == null) {
        break missingId;
      }

      // The root is cast to MaterialCardView only after all nine lookups succeed. A different root
      // class throws ClassCastException here.
      return new DialogGotoSettingGrantPermissionBinding((MaterialCardView) rootView, divider,
          layoutDialogFooter, leftButton, rightButton, tvTip, tvTitle, vDivider, vgContent, vgTip);
    }
    // Example: with tvTip and vgTip both absent, the block breaks at tvTip, which is checked
    // first. The message names only tvTip's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
