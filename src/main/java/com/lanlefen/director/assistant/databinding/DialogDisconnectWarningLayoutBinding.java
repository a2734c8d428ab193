/*
 * Holds typed references to the RelativeLayout root of R.layout.dialog_disconnect_warning_layout
 * and ten views inside it. The inflate overloads build the view tree, add it to a parent if asked,
 * and pass it to bind. bind looks up each required child by id and calls the private constructor
 * only after all ten are found, so every public field is non-null once an instance exists. A
 * missing child ends binding with a NullPointerException that names the id, instead of returning a
 * partial object.
 */
package com.lanlefen.director.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlefen.director.assistant.R;

public final class DialogDisconnectWarningLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivDialogClose;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final LinearLayout layoutDialogFooter;

  @NonNull
  public final RelativeLayout layoutDialogHeader;

  @NonNull
  public final TextView leftButton;

  @NonNull
  public final TextView rightButton;

  @NonNull
  public final TextView tvDialogHeader;

  @NonNull
  public final TextView tvMessage;

  /**
   * This field is looked up under its own id, separate from divider, so the two fields can refer
   * to different views.
   */
  @NonNull
  public final View vDivider;

  /**
   * Private, so the non-null guarantee on every field rests on bind, the only caller.
   */
  private DialogDisconnectWarningLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull View divider, @NonNull ImageView ivDialogClose,
      @NonNull LinearLayout layoutContent, @NonNull LinearLayout layoutDialogFooter,
      @NonNull RelativeLayout layoutDialogHeader, @NonNull TextView leftButton,
      @NonNull TextView rightButton, @NonNull TextView tvDialogHeader, @NonNull TextView tvMessage,
      @NonNull View vDivider) {
    this.rootView = rootView;
    this.divider = divider;
    this.ivDialogClose = ivDialogClose;
    this.layoutContent = layoutContent;
    this.layoutDialogFooter = layoutDialogFooter;
    this.layoutDialogHeader = layoutDialogHeader;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.tvDialogHeader = tvDialogHeader;
    this.tvMessage = tvMessage;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDisconnectWarningLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDisconnectWarningLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView means parent must be non-null
    // when attachToParent is true. With the one-argument overload, parent is null and nothing is
    // attached.
    View root = inflater.inflate(R.layout.dialog_disconnect_warning_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDisconnectWarningLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any failed lookup breaks out of this labeled block, skipping the constructor and reaching
    // the error path. id is set before each lookup, so after a break it still holds the id that
    // was not found.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ivDialogClose;
      ImageView ivDialogClose = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogClose == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layoutDialogFooter;
      LinearLayout layoutDialogFooter = ViewBindings.findChildViewById(rootView, id);
      if (layoutDialogFooter == null) {
        break missingId;
      }

      id = R.id.layoutDialogHeader;
      RelativeLayout layoutDialogHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutDialogHeader == null) {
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

      id = R.id.tvDialogHeader;
      TextView tvDialogHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogHeader == null) {
        break missingId;
      }

      // The resource entry is tv_message while the field is tvMessage, so an error for this view
      // reports tv_message.
      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.vDivider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds. A root that is not a RelativeLayout
      // fails here with ClassCastException rather than the missing-view error.
      return new DialogDisconnectWarningLayoutBinding((RelativeLayout) rootView, divider,
          ivDialogClose, layoutContent, layoutDialogFooter, layoutDialogHeader, leftButton,
          rightButton, tvDialogHeader, tvMessage, vDivider);
    }
    // Example: if layoutContent is absent, id still equals R.id.layoutContent, and the message is
    // the prefix followed by that id's resource name. Lookups run in a fixed order, so when
    // several views are missing only the first one checked is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
