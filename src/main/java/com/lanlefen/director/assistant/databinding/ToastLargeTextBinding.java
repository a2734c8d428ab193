/*
 * Wraps the toast_large_text layout, a FrameLayout root with a single TextView under the id
 * toast_text. Inflating or binding throws with that id's name when the view is absent.
 */
package com.lanlefen.director.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlefen.director.assistant.R;

public final class ToastLargeTextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Bound from the snake_case id toast_text. It is the only child this binding looks up.
   */
  @NonNull
  public final TextView toastText;

  private ToastLargeTextBinding(@NonNull FrameLayout rootView, @NonNull TextView toastText) {
    this.rootView = rootView;
    this.toastText = toastText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastLargeTextBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root comes back unattached and without layout params from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastLargeTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toast_large_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, and its lookup searches only under root, so the found view is
    // the same either way.
    return bind(root);
  }

  @NonNull
  public static ToastLargeTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toast_text;
      TextView toastText = ViewBindings.findChildViewById(rootView, id);
      if (toastText == null) {
        break missingId;
      }

      // rootView must be a FrameLayout. Another root class throws ClassCastException here, after
      // the text lookup has already passed.
      return new ToastLargeTextBinding((FrameLayout) rootView, toastText);
    }
    // The int id becomes a readable resource name before the exception is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
