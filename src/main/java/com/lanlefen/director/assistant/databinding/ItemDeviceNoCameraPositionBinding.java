/*
 * Binds the camera-position item used when there is no position. It reuses the ids barrier, ivLeft
 * and tvCameraPositionName, but has no barrier2, connect, address or status views. inflate builds
 * R.layout.item_device_no_camera_position and passes it to bind. bind checks the three ids in
 * order and throws on the first that is missing, so all fields of a returned binding are non-null.
 */
package com.lanlefen.director.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlefen.director.assistant.R;

public final class ItemDeviceNoCameraPositionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final TextView tvCameraPositionName;

  private ItemDeviceNoCameraPositionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull ImageView ivLeft,
      @NonNull TextView tvCameraPositionName) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.ivLeft = ivLeft;
    this.tvCameraPositionName = tvCameraPositionName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceNoCameraPositionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceNoCameraPositionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is done below, so a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_device_no_camera_position, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceNoCameraPositionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // For example, if only ivLeft is absent, barrier is found, then the block breaks with id set
    // to R.id.ivLeft, and tvCameraPositionName is not checked.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.ivLeft;
      ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.tvCameraPositionName;
      TextView tvCameraPositionName = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraPositionName == null) {
        break missingId;
      }

      // Cast to ConstraintLayout; a root of another type throws a ClassCastException even when all
      // three views were found.
      return new ItemDeviceNoCameraPositionBinding((ConstraintLayout) rootView, barrier, ivLeft,
          tvCameraPositionName);
    }
    // Builds the message from the full resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
