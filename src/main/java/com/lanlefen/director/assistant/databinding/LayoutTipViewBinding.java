/*
 * Binds a layout whose root is a TipView and exposes that same view twice, as getRoot and as
 * takePictureTipView. bind makes no child lookups; it only checks for null and casts.
 */
package com.lanlefen.director.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jiangdg.ausbc.widget.TipView;
import com.lanlefen.director.assistant.R;

public final class LayoutTipViewBinding implements ViewBinding {
  @NonNull
  private final TipView rootView;

  @NonNull
  public final TipView takePictureTipView;

  private LayoutTipViewBinding(@NonNull TipView rootView, @NonNull TipView takePictureTipView) {
    this.rootView = rootView;
    this.takePictureTipView = takePictureTipView;
  }

  @Override
  @NonNull
  public TipView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTipViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTipViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so inflate returns the TipView itself. addView attaches it only on request,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_tip_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTipViewBinding bind(@NonNull View rootView) {
    // A null root throws here with the message "rootView". A root that is not a TipView throws
    // ClassCastException on the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutTipViewBinding((TipView) rootView, (TipView) rootView);
  }
}
