/*
 * Binds the layout_web_page layout: a LinearLayout root with a nested web header and a
 * ProgressBar. bind finds the header container and passes it to LayoutWebHeaderBinding.bind, which
 * checks and casts all of the header's own children. It then finds the progress bar, so the result
 * chains the page binding to the header binding.
 */
package com.lanlefen.director.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlefen.director.assistant.R;

public final class LayoutWebPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutWebHeaderBinding webHeader;

  @NonNull
  public final ProgressBar webLoading;

  private LayoutWebPageBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutWebHeaderBinding webHeader, @NonNull ProgressBar webLoading) {
    this.rootView = rootView;
    this.webHeader = webHeader;
    this.webLoading = webLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWebPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWebPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the call returns the page root itself; parent, if given, only provides
    // layout params before the manual addView.
    View root = inflater.inflate(R.layout.layout_web_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWebPageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.webHeader;
      View webHeader = ViewBindings.findChildViewById(rootView, id);
      if (webHeader == null) {
        break missingId;
      }
      // LayoutWebHeaderBinding.bind casts this view to RelativeLayout. For a missing header child
      // it throws its own NullPointerException naming that child's id, before webLoading is ever
      // looked up.
      LayoutWebHeaderBinding binding_webHeader = LayoutWebHeaderBinding.bind(webHeader);

      id = R.id.webLoading;
      ProgressBar webLoading = ViewBindings.findChildViewById(rootView, id);
      if (webLoading == null) {
        break missingId;
      }

      // The page root must be a LinearLayout for this cast to succeed.
      return new LayoutWebPageBinding((LinearLayout) rootView, binding_webHeader, webLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
