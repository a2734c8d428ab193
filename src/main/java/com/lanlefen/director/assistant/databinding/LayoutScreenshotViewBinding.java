/*
 * Binds a screenshot-label layout that is inflated directly into the caller's parent and exposes
 * one TextView. inflate adds the layout's views to parent and binds parent, so getRoot returns the
 * container passed in.
 */
package com.lanlefen.director.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlefen.director.assistant.R;

import java.util.Objects;

public final class LayoutScreenshotViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvScreenshot;

  private LayoutScreenshotViewBinding(@NonNull View rootView, @NonNull TextView tvScreenshot) {
    this.rootView = rootView;
    this.tvScreenshot = tvScreenshot;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutScreenshotViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is mandatory because it becomes the binding's root; a null value throws here with the
    // message "parent".
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.layout_screenshot_view, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutScreenshotViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // tv_screenshot is the only required view; if it is absent, the exception names it.
      id = R.id.tv_screenshot;
      TextView tvScreenshot = ViewBindings.findChildViewById(rootView, id);
      if (tvScreenshot == null) {
        break missingId;
      }

      return new LayoutScreenshotViewBinding(rootView, tvScreenshot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
