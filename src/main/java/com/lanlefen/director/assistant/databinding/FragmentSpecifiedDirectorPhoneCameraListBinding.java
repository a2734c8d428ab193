/*
 * Wraps the FrameLayout root of the specified-director phone camera list layout. No child view is
 * bound by id, so the binding holds only the root, and both inflate methods simply feed the
 * inflated view to bind.
 */
package com.lanlefen.director.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanlefen.director.assistant.R;

public final class FragmentSpecifiedDirectorPhoneCameraListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentSpecifiedDirectorPhoneCameraListBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpecifiedDirectorPhoneCameraListBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpecifiedDirectorPhoneCameraListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. When attachToParent is true it must be non-null,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_specified_director_phone_camera_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpecifiedDirectorPhoneCameraListBinding bind(@NonNull View rootView) {
    // The NonNull mark is not checked at run time, so a null root is rejected here by name before
    // the FrameLayout cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentSpecifiedDirectorPhoneCameraListBinding((FrameLayout) rootView);
  }
}
