/*
 * Binds the views of the utils_toast_view layout, whose root is a UtilsMaxWidthRelativeLayout
 * holding a message TextView and four icon views, one per side. Both inflate methods end in bind,
 * which looks up each child by id and builds the binding only when all five are found; otherwise
 * it throws with the missing id's resource name.
 */
package com.lanlefen.director.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlefen.director.assistant.R;
import com.lanlefen.vidimomobileassistant.controller.ToastUtils.UtilsMaxWidthRelativeLayout;

public final class UtilsToastViewBinding implements ViewBinding {
  @NonNull
  private final UtilsMaxWidthRelativeLayout rootView;

  /**
   * Looked up under the platform id android.R.id.message rather than an app id, so the layout must
   * give its text view that id.
   */
  @NonNull
  public final TextView message;

  @NonNull
  public final View utvBottomIconView;

  @NonNull
  public final View utvLeftIconView;

  @NonNull
  public final View utvRightIconView;

  @NonNull
  public final View utvTopIconView;

  private UtilsToastViewBinding(@NonNull UtilsMaxWidthRelativeLayout rootView,
      @NonNull TextView message, @NonNull View utvBottomIconView, @NonNull View utvLeftIconView,
      @NonNull View utvRightIconView, @NonNull View utvTopIconView) {
    this.rootView = rootView;
    this.message = message;
    this.utvBottomIconView = utvBottomIconView;
    this.utvLeftIconView = utvLeftIconView;
    this.utvRightIconView = utvRightIconView;
    this.utvTopIconView = utvTopIconView;
  }

  @Override
  @NonNull
  public UtilsMaxWidthRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UtilsToastViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params generated by a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UtilsToastViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the root by hand afterwards. When attachToParent is
    // true, parent must be non-null, since addView is called on it directly.
    View root = inflater.inflate(R.layout.utils_toast_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UtilsToastViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = android.R.id.message;
      // The lookups run in the order message, bottom, left, right, top, so if several views are
      // missing only the first in this order is named.
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.utvBottomIconView;
      View utvBottomIconView = ViewBindings.findChildViewById(rootView, id);
      if (utvBottomIconView == null) {
        break missingId;
      }

      id = R.id.utvLeftIconView;
      View utvLeftIconView = ViewBindings.findChildViewById(rootView, id);
      if (utvLeftIconView == null) {
        break missingId;
      }

      id = R.id.utvRightIconView;
      View utvRightIconView = ViewBindings.findChildViewById(rootView, id);
      if (utvRightIconView == null) {
        break missingId;
      }

      id = R.id.utvTopIconView;
      View utvTopIconView = ViewBindings.findChildViewById(rootView, id);
      if (utvTopIconView == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a UtilsMaxWidthRelativeLayout; any other root
      // type fails here with a ClassCastException.
      return new UtilsToastViewBinding((UtilsMaxWidthRelativeLayout) rootView, message,
          utvBottomIconView, utvLeftIconView, utvRightIconView, utvTopIconView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
