/*
 * Gives typed access to the root of R.layout.dialog_configure_screen_cast_encode_quality. Either
 * inflate overload inflates the layout and forwards the result to bind, which casts it to
 * BaseRootLinearLayout and passes it to the private constructor twice. As a result, getRoot() and
 * vgRoot return the same view.
 */
package com.lanlefen.director.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanlefen.director.assistant.R;
import com.lanlefen.vidimomobileassistant.ui.view.BaseRootLinearLayout;

public final class DialogConfigureScreenCastEncodeQualityBinding implements ViewBinding {
  @NonNull
  private final BaseRootLinearLayout rootView;

  @NonNull
  public final BaseRootLinearLayout vgRoot;

  private DialogConfigureScreenCastEncodeQualityBinding(@NonNull BaseRootLinearLayout rootView,
      @NonNull BaseRootLinearLayout vgRoot) {
    this.rootView = rootView;
    this.vgRoot = vgRoot;
  }

  @Override
  @NonNull
  public BaseRootLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfigureScreenCastEncodeQualityBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfigureScreenCastEncodeQualityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent with attach set to false lets the inflater use parent only to build layout
    // parameters. The explicit addView below does the attaching, and it needs parent to be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_configure_screen_cast_encode_quality, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfigureScreenCastEncodeQualityBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast is the only check on the view's type; any other view class throws
    // ClassCastException before construction.
    BaseRootLinearLayout vgRoot = (BaseRootLinearLayout) rootView;

    return new DialogConfigureScreenCastEncodeQualityBinding((BaseRootLinearLayout) rootView, vgRoot);
  }
}
