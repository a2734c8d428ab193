/*
 * Gives typed access to the layout_volume_meter_cell_low_level_green_with_shadow layout, which has
 * a LinearLayout root and a single ImageView inside it. Both inflate overloads end in bind, which
 * finds the image by id. An instance therefore exists only when that view was found. bind can also
 * be called on a view that was inflated elsewhere.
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

public final class LayoutVolumeMeterCellLowLevelGreenWithShadowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivMeterCellView;

  private LayoutVolumeMeterCellLowLevelGreenWithShadowBinding(@NonNull LinearLayout rootView,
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
  public static LayoutVolumeMeterCellLowLevelGreenWithShadowBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVolumeMeterCellLowLevelGreenWithShadowBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the call return the new root instead of parent,
    // while parent still supplies layout params. The attach is then done by hand, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_volume_meter_cell_low_level_green_with_shadow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVolumeMeterCellLowLevelGreenWithShadowBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.ivMeterCellView;
      ImageView ivMeterCellView = ViewBindings.findChildViewById(rootView, id);
      if (ivMeterCellView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new LayoutVolumeMeterCellLowLevelGreenWithShadowBinding((LinearLayout) rootView,
          ivMeterCellView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
