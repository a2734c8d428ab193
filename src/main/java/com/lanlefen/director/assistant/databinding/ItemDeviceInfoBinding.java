/*
 * Binds the device info item: a ConstraintLayout root and two text views found by id. Either
 * inflate method builds R.layout.item_device_info and hands it to bind. bind throws with the first
 * missing id, so a returned binding always holds both views.
 */
package com.lanlefen.director.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlefen.director.assistant.R;

public final class ItemDeviceInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceSN;

  private ItemDeviceInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvDeviceName, @NonNull TextView tvDeviceSN) {
    this.rootView = rootView;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceSN = tvDeviceSN;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand, so inflate returns this layout's root and not the parent. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.item_device_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If tvDeviceName is missing, the block breaks at once with that id, and tvDeviceSN is not
    // looked up.
    missingId: {
      id = R.id.tvDeviceName;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tvDeviceSN;
      TextView tvDeviceSN = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceSN == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; any other root type throws a ClassCastException here.
      return new ItemDeviceInfoBinding((ConstraintLayout) rootView, tvDeviceName, tvDeviceSN);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
