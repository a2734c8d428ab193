/*
 * Wraps the view inflated from R.layout.dialog_configure_encode_quality so callers get it typed as
 * BaseRootLinearLayout. Both inflate overloads create the view and pass it to bind, which casts it
 * and builds the instance through the private constructor. The root is the only view held, so
 * rootView and vgRoot always refer to the same object.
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

public final class DialogConfigureEncodeQualityBinding implements ViewBinding {
  @NonNull
  private final BaseRootLinearLayout rootView;

  @NonNull
  public final BaseRootLinearLayout vgRoot;

  private DialogConfigureEncodeQualityBinding(@NonNull BaseRootLinearLayout rootView,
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
  public static DialogConfigureEncodeQualityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfigureEncodeQualityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_configure_encode_quality, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it. The
    // inflater was told not to attach, so the view is added exactly once.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfigureEncodeQualityBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A view that is not a BaseRootLinearLayout fails here with ClassCastException.
    BaseRootLinearLayout vgRoot = (BaseRootLinearLayout) rootView;

    return new DialogConfigureEncodeQualityBinding((BaseRootLinearLayout) rootView, vgRoot);
  }
}
