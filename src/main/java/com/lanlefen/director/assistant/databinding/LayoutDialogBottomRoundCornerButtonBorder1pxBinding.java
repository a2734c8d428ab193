package com.lanlefen.director.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlefen.director.assistant.R;

/**
 * Typed references into R.layout.layout_dialog_bottom_round_corner_button_border_1px. divider is
 * typed only as View, so any view class fits.
 */
public final class LayoutDialogBottomRoundCornerButtonBorder1pxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout getRoot() {
    return rootView;
  }

   @NonNull
  public final View divider;

   @NonNull
  public final TextView tvCancel;

   @NonNull
  public final TextView tvConfirm;

  private LayoutDialogBottomRoundCornerButtonBorder1pxBinding(@NonNull LinearLayout rootView,
      @NonNull View divider, @NonNull TextView tvCancel, @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.divider = divider;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
  }


  /**
   * Inflate a new LayoutDialogBottomRoundCornerButtonBorder1pxBinding from the given layout inflater. This new
   * {@link View} is available through {@link #getRoot()}
   *
   * @param inflater used to inflate the XML layout
   *
   * @return the new binding for {@code R.layout.layout_dialog_bottom_round_corner_button_border_1px}
   */
  @NonNull
  public static LayoutDialogBottomRoundCornerButtonBorder1pxBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent, which discards the root's XML layout params.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a new LayoutDialogBottomRoundCornerButtonBorder1pxBinding from the given layout inflater. This new
   * {@link View} is available through {@link #getRoot()}. If attachToParent is true, the inflated
   * layout is attached to <code>parent</code>.
   *
   * @param inflater used to inflate the XML layout
   * @param parent optional parent onto which the inflated layout will be attached
   *
   * @param attachToParent Whether the inflated layout should be attached parent (true); or inflated
   * without any parent (false). If false, <code>parent</code> is optional and may be null, in which
   * case the layout parameters of the inflated layout will be discarded.
   *
   * @return the new binding for {@code R.layout.layout_dialog_bottom_round_corner_button_border_1px}
   */
  @NonNull
  public static LayoutDialogBottomRoundCornerButtonBorder1pxBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind() receives the layout root. Parent, when given, only shapes its
    // layout params.
    View root = inflater.inflate(R.layout.layout_dialog_bottom_round_corner_button_border_1px, parent, false);
    // attachToParent true must come with a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind an existing view to a new {@link LayoutDialogBottomRoundCornerButtonBorder1pxBinding}
   *
   * @param rootView view hierarchy that already exists
   *
   * @return the new {@link LayoutDialogBottomRoundCornerButtonBorder1pxBinding} instance
   */
  @NonNull
  public static LayoutDialogBottomRoundCornerButtonBorder1pxBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Checked in order divider, tv_cancel, tv_confirm. The first missing one ends the block and is
    // the one reported.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // Requires a LinearLayout root; any other type throws ClassCastException here.
      return new LayoutDialogBottomRoundCornerButtonBorder1pxBinding((LinearLayout) rootView,
          divider, tvCancel, tvConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
