/*
 * Holds typed references to the views of the layout_encode_screen_cast_quality_advanced_parameter
 * layout, whose root must be a LinearLayout. Either inflate overload passes the inflated root to
 * bind, which finds fifteen child views by ID in a fixed order and hands them to the private
 * constructor together with the root. vgParent is the root itself, not a looked-up child, so it
 * matches getRoot. If any child is absent, bind throws a NullPointerException naming the first
 * missing ID.
 */
package com.lanlefen.director.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlefen.director.assistant.R;

public final class LayoutEncodeScreenCastQualityAdvancedParameterBinding implements ViewBinding {
  /**
   * The view passed to bind. It is reachable through getRoot and also through vgParent, which
   * holds the same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnStartCast;

  @NonNull
  public final LinearLayout llFrameRate;

  @NonNull
  public final LinearLayout llResolution;

  @NonNull
  public final LinearLayout llVideoBitrate;

  /**
   * Typed as plain View, so any view class placed under space_view satisfies the lookup. Only a
   * missing ID can fail it.
   */
  @NonNull
  public final View spaceView;

  @NonNull
  public final TextView tvBtnCancel;

  /**
   * Declared as ImageView, so the view under tvBtnClose must be an ImageView or a subclass, or
   * bind throws ClassCastException on assignment.
   */
  @NonNull
  public final ImageView tvBtnClose;

  @NonNull
  public final TextView tvFrameRate120;

  @NonNull
  public final TextView tvFrameRate30;

  @NonNull
  public final TextView tvFrameRate60;

  @NonNull
  public final TextView tvResolution1080;

  @NonNull
  public final TextView tvResolution540;

  @NonNull
  public final TextView tvResolution720;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVideoBitrate;

  /**
   * Filled in bind from the cast root rather than by ID, so it is the same LinearLayout as
   * rootView.
   */
  @NonNull
  public final LinearLayout vgParent;

  /**
   * Called only from bind once all fifteen lookups have returned views, so every argument is
   * non-null.
   */
  private LayoutEncodeScreenCastQualityAdvancedParameterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnStartCast, @NonNull LinearLayout llFrameRate,
      @NonNull LinearLayout llResolution, @NonNull LinearLayout llVideoBitrate,
      @NonNull View spaceView, @NonNull TextView tvBtnCancel, @NonNull ImageView tvBtnClose,
      @NonNull TextView tvFrameRate120, @NonNull TextView tvFrameRate30,
      @NonNull TextView tvFrameRate60, @NonNull TextView tvResolution1080,
      @NonNull TextView tvResolution540, @NonNull TextView tvResolution720,
      @NonNull TextView tvTitle, @NonNull TextView tvVideoBitrate, @NonNull LinearLayout vgParent) {
    this.rootView = rootView;
    this.btnStartCast = btnStartCast;
    this.llFrameRate = llFrameRate;
    this.llResolution = llResolution;
    this.llVideoBitrate = llVideoBitrate;
    this.spaceView = spaceView;
    this.tvBtnCancel = tvBtnCancel;
    this.tvBtnClose = tvBtnClose;
    this.tvFrameRate120 = tvFrameRate120;
    this.tvFrameRate30 = tvFrameRate30;
    this.tvFrameRate60 = tvFrameRate60;
    this.tvResolution1080 = tvResolution1080;
    this.tvResolution540 = tvResolution540;
    this.tvResolution720 = tvResolution720;
    this.tvTitle = tvTitle;
    this.tvVideoBitrate = tvVideoBitrate;
    this.vgParent = vgParent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEncodeScreenCastQualityAdvancedParameterBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent means no container layout params are generated and the root remains detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEncodeScreenCastQualityAdvancedParameterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is supplied only for layout params. Attaching is done by hand below, because
    // inflating with attach set to true would return the parent, not this layout's root.
    View root = inflater.inflate(R.layout.layout_encode_screen_cast_quality_advanced_parameter, parent, false);
    // A true attachToParent needs a non-null parent; otherwise addView runs on null and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEncodeScreenCastQualityAdvancedParameterBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // id is set before each lookup, so a break leaves it at the missing ID. The order starts at
    // btn_start_cast and ends at tvVideoBitrate, and that order decides which ID is reported when
    // several are absent.
    missingId: {
      id = R.id.btn_start_cast;
      TextView btnStartCast = ViewBindings.findChildViewById(rootView, id);
      if (btnStartCast == null) {
        break missingId;
      }

      id = R.id.llFrameRate;
      LinearLayout llFrameRate = ViewBindings.findChildViewById(rootView, id);
      if (llFrameRate == null) {
        break missingId;
      }

      id = R.id.llResolution;
      LinearLayout llResolution = ViewBindings.findChildViewById(rootView, id);
      if (llResolution == null) {
        break missingId;
      }

      id = R.id.llVideoBitrate;
      LinearLayout llVideoBitrate = ViewBindings.findChildViewById(rootView, id);
      if (llVideoBitrate == null) {
        break missingId;
      }

      id = R.id.space_view;
      View spaceView = ViewBindings.findChildViewById(rootView, id);
      if (spaceView == null) {
        break missingId;
      }

      id = R.id.tvBtnCancel;
      TextView tvBtnCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnCancel == null) {
        break missingId;
      }

      id = R.id.tvBtnClose;
      ImageView tvBtnClose = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnClose == null) {
        break missingId;
      }

      id = R.id.tvFrameRate120;
      TextView tvFrameRate120 = ViewBindings.findChildViewById(rootView, id);
      if (tvFrameRate120 == null) {
        break missingId;
      }

      id = R.id.tvFrameRate30;
      TextView tvFrameRate30 = ViewBindings.findChildViewById(rootView, id);
      if (tvFrameRate30 == null) {
        break missingId;
      }

      id = R.id.tvFrameRate60;
      TextView tvFrameRate60 = ViewBindings.findChildViewById(rootView, id);
      if (tvFrameRate60 == null) {
        break missingId;
      }

      id = R.id.tvResolution1080;
      TextView tvResolution1080 = ViewBindings.findChildViewById(rootView, id);
      if (tvResolution1080 == null) {
        break missingId;
      }

      id = R.id.tvResolution540;
      TextView tvResolution540 = ViewBindings.findChildViewById(rootView, id);
      if (tvResolution540 == null) {
        break missingId;
      }

      id = R.id.tvResolution720;
      TextView tvResolution720 = ViewBindings.findChildViewById(rootView, id);
      if (tvResolution720 == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvVideoBitrate;
      TextView tvVideoBitrate = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoBitrate == null) {
        break missingId;
      }

      // The root is not one of its own children, so it is taken directly instead of being looked
      // up. This cast fails with ClassCastException for a root of another class, before the
      // constructor is reached.
      LinearLayout vgParent = (LinearLayout) rootView;

      return new LayoutEncodeScreenCastQualityAdvancedParameterBinding((LinearLayout) rootView, btnStartCast,
          llFrameRate, llResolution, llVideoBitrate, spaceView, tvBtnCancel, tvBtnClose,
          tvFrameRate120, tvFrameRate30, tvFrameRate60, tvResolution1080, tvResolution540,
          tvResolution720, tvTitle, tvVideoBitrate, vgParent);
    }
    // Only reached through a break. The numeric ID is turned into its full resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
