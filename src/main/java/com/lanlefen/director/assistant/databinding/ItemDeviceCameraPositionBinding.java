/*
 * Binds the camera-position list item: its ConstraintLayout root, two Barrier helpers, an image
 * and four text views. inflate builds R.layout.item_device_camera_position and passes the tree to
 * bind. bind resolves the seven ids in order and throws on the first that is missing. Only when
 * all are found does it build the binding, so every public field is non-null.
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

public final class ItemDeviceCameraPositionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Barrier is a ConstraintLayout helper that draws nothing, yet bind requires it like any other
   * view, so removing it from the layout breaks binding.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final Barrier barrier2;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final TextView tvCameraPositionName;

  @NonNull
  public final TextView tvConnect;

  @NonNull
  public final TextView tvSrtAddress;

  @NonNull
  public final TextView tvStatus;

  /**
   * Private, so bind is the only way to create a binding, and it passes only views it has already
   * found.
   */
  private ItemDeviceCameraPositionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull Barrier barrier2, @NonNull ImageView ivLeft,
      @NonNull TextView tvCameraPositionName, @NonNull TextView tvConnect,
      @NonNull TextView tvSrtAddress, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.barrier2 = barrier2;
    this.ivLeft = ivLeft;
    this.tvCameraPositionName = tvCameraPositionName;
    this.tvConnect = tvConnect;
    this.tvSrtAddress = tvSrtAddress;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceCameraPositionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceCameraPositionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here. When attachToParent is true it must be
    // non-null, because addView is called on it below.
    View root = inflater.inflate(R.layout.item_device_camera_position, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceCameraPositionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Checks stop at the first miss. If barrier2 and tvStatus are both absent, barrier and
    // barrier2 are looked up, the break happens at barrier2, and tvStatus is never checked.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.barrier2;
      Barrier barrier2 = ViewBindings.findChildViewById(rootView, id);
      if (barrier2 == null) {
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

      id = R.id.tvConnect;
      TextView tvConnect = ViewBindings.findChildViewById(rootView, id);
      if (tvConnect == null) {
        break missingId;
      }

      id = R.id.tvSrtAddress;
      TextView tvSrtAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvSrtAddress == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws a ClassCastException here, after all children
      // were found.
      return new ItemDeviceCameraPositionBinding((ConstraintLayout) rootView, barrier, barrier2,
          ivLeft, tvCameraPositionName, tvConnect, tvSrtAddress, tvStatus);
    }
    // getResourceName gives the full resource name of the missing id, so the message identifies
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
