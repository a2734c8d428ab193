/*
 * Inflates or wraps the wait-connect dialog layout, whose root is a ConstraintLayout, and exposes
 * a divider, a progress bar, a cancel text, a status text and a title. inflate creates the tree
 * and passes it to bind. bind resolves five ids in a fixed order and builds the object only when
 * all are found; otherwise it throws with the name of the first missing id.
 */
package com.lanlefen.director.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlefen.director.assistant.R;

public final class DialogWaitConnectBinding implements ViewBinding {
  /**
   * getRoot returns this with its ConstraintLayout type, so callers can use that type without a
   * cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTitle;

  /**
   * This is reached only from bind, after all five lookups have succeeded.
   */
  private DialogWaitConnectBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ProgressBar progressBar, @NonNull TextView tvCancel, @NonNull TextView tvStatus,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.progressBar = progressBar;
    this.tvCancel = tvCancel;
    this.tvStatus = tvStatus;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWaitConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWaitConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params but is not attached to during inflation. attachToParent true
    // adds the root afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_wait_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWaitConnectBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The order here matters only for reporting: a layout missing both divider and tvTitle is
      // reported as missing divider.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogWaitConnectBinding((ConstraintLayout) rootView, divider, progressBar,
          tvCancel, tvStatus, tvTitle);
    }
    // id keeps the value set just before the failed lookup, so for a missing tvStatus the message
    // names the tvStatus resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
