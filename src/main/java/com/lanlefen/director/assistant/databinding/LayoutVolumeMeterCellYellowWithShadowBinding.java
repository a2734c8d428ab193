/*
 * Typed holder for the layout_volume_meter_cell_yellow_with_shadow layout, a LinearLayout root
 * containing one ImageView. Instances come only from bind, called directly or through the inflate
 * methods, and bind either returns a complete holder or throws.
 */
package com.lanlefen.director.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlefen.director.assistant.R;

public final class LayoutVolumeMeterCellYellowWithShadowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivMeterCellView;

  /**
   * Private, so bind, which checks the image first, is the only way to build one.
   */
  private LayoutVolumeMeterCellYellowWithShadowBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivMeterCellView) {
    this.rootView = rootView;
    this.ivMeterCellView = ivMeterCellView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVolumeMeterCellYellowWithShadowBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVolumeMeterCellYellowWithShadowBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attach false gives the root layout params typed for parent and
    // still makes the root the returned value; the explicit addView then attaches it.
    View root = inflater.inflate(R.layout.layout_volume_meter_cell_yellow_with_shadow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVolumeMeterCellYellowWithShadowBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.ivMeterCellView;
      ImageView ivMeterCellView = ViewBindings.findChildViewById(rootView, id);
      if (ivMeterCellView == null) {
        break missingId;
      }

      return new LayoutVolumeMeterCellYellowWithShadowBinding((LinearLayout) rootView,
          ivMeterCellView);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
