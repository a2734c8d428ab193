/*
 * Binds one green volume-meter cell: a LinearLayout root holding a single ImageView with ID
 * ivMeterCellView. inflate builds the tree, optionally attaches it, and passes the root to bind,
 * which finds the image or throws naming the missing ID.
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

public final class LayoutStatusBarVolumeMeterCellGreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivMeterCellView;

  private LayoutStatusBarVolumeMeterCellGreenBinding(@NonNull LinearLayout rootView,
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
  public static LayoutStatusBarVolumeMeterCellGreenBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the cell stays detached until the caller adds getRoot()
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStatusBarVolumeMeterCellGreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that inflate returns the cell's own root for bind. The parent only lends
    // layout parameters unless attachToParent is true, and then it must be non-null.
    View root = inflater.inflate(R.layout.layout_status_bar_volume_meter_cell_green, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStatusBarVolumeMeterCellGreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The other meter-cell bindings here look up the same ID, so callers can reach the cell
      // image the same way whatever the cell's color.
      id = R.id.ivMeterCellView;
      ImageView ivMeterCellView = ViewBindings.findChildViewById(rootView, id);
      if (ivMeterCellView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new LayoutStatusBarVolumeMeterCellGreenBinding((LinearLayout) rootView,
          ivMeterCellView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
