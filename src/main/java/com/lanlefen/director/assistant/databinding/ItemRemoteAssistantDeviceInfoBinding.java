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

/**
 * Holds typed references to the views of R.layout.item_remote_assistant_device_info. Every field
 * is set once in the constructor and is never null afterwards.
 */
public final class ItemRemoteAssistantDeviceInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout getRoot() {
    return rootView;
  }

   @NonNull
  public final Barrier barrier;

   @NonNull
  public final Barrier barrier2;

   @NonNull
  public final ImageView ivLeft;

   @NonNull
  public final TextView tvConnect;

   @NonNull
  public final TextView tvName;

   @NonNull
  public final TextView tvSN;

  /**
   * Private, so instances come only from bind(), which confirms every view exists before calling
   * this.
   */
  private ItemRemoteAssistantDeviceInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull Barrier barrier2, @NonNull ImageView ivLeft,
      @NonNull TextView tvConnect, @NonNull TextView tvName, @NonNull TextView tvSN) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.barrier2 = barrier2;
    this.ivLeft = ivLeft;
    this.tvConnect = tvConnect;
    this.tvName = tvName;
    this.tvSN = tvSN;
  }


  /**
   * Inflate a new ItemRemoteAssistantDeviceInfoBinding from the given layout inflater. This new
   * {@link View} is available through {@link #getRoot()}
   *
   * @param inflater used to inflate the XML layout
   *
   * @return the new binding for {@code R.layout.item_remote_assistant_device_info}
   */
  @NonNull
  public static ItemRemoteAssistantDeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a new ItemRemoteAssistantDeviceInfoBinding from the given layout inflater. This new
   * {@link View} is available through {@link #getRoot()}. If attachToParent is true, the inflated
   * layout is attached to <code>parent</code>.
   *
   * @param inflater used to inflate the XML layout
   * @param parent optional parent onto which the inflated layout will be attached
   *
   * @param attachToParent Whether the inflated layout should be attached parent (true); or inflated
   * without any parent (false). If false, <code>parent</code> is optional and may be null, in which
   * case the layout parameters of the inflated layout will be discarded.
   *
   * @return the new binding for {@code R.layout.item_remote_assistant_device_info}
   */
  @NonNull
  public static ItemRemoteAssistantDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root, not parent, is returned and handed to bind().
    // Passing parent still lets the inflater build layout params that suit it.
    View root = inflater.inflate(R.layout.item_remote_assistant_device_info, parent, false);
    // attachToParent may be true only with a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind an existing view to a new {@link ItemRemoteAssistantDeviceInfoBinding}
   *
   * @param rootView view hierarchy that already exists
   *
   * @return the new {@link ItemRemoteAssistantDeviceInfoBinding} instance
   */
  @NonNull
  public static ItemRemoteAssistantDeviceInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Lookups run in field order. The first null one leaves the block, so only that one id is
    // reported even if several are absent.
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

      id = R.id.tvConnect;
      TextView tvConnect = ViewBindings.findChildViewById(rootView, id);
      if (tvConnect == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvSN;
      TextView tvSN = ViewBindings.findChildViewById(rootView, id);
      if (tvSN == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout. Any other root type throws
      // ClassCastException here.
      return new ItemRemoteAssistantDeviceInfoBinding((ConstraintLayout) rootView, barrier,
          barrier2, ivLeft, tvConnect, tvName, tvSN);
    }
    // getResourceName gives the package:type/name form of the id for the message. An id unknown to
    // these resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
