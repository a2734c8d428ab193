/*
 * Binds the landscape video preview layout to typed fields for a player view, header controls, a
 * volume meter and an included bottom control bar. inflate builds the tree unattached, attaches it
 * on request and passes the root to bind. bind looks up the six children in order, stops at the
 * first absent one and throws with that id's resource name. The included bar is bound through
 * BottomViewVideoControllerBinding.bind, so a view missing inside it fails there instead.
 */
package com.lanlefen.director.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlefen.director.assistant.R;
import com.lanlefen.vidimomobileassistant.ui.view.VerticalProgressBar;

import tcking.github.com.giraffeplayer.IjkVideoView;

public final class ActivityPreviewVideoLandLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the included control bar; its root is found here by id, and its own
   * children are resolved by its bind.
   */
  @NonNull
  public final BottomViewVideoControllerBinding bottomVideoControlBar;

  @NonNull
  public final IjkVideoView nodePlayerView;

  @NonNull
  public final ImageView previewBackBtn;

  @NonNull
  public final RelativeLayout previewHeaderContainer;

  @NonNull
  public final ImageView previewMuteBtn;

  @NonNull
  public final VerticalProgressBar programVolumeMeter;

  private ActivityPreviewVideoLandLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomViewVideoControllerBinding bottomVideoControlBar,
      @NonNull IjkVideoView nodePlayerView, @NonNull ImageView previewBackBtn,
      @NonNull RelativeLayout previewHeaderContainer, @NonNull ImageView previewMuteBtn,
      @NonNull VerticalProgressBar programVolumeMeter) {
    this.rootView = rootView;
    this.bottomVideoControlBar = bottomVideoControlBar;
    this.nodePlayerView = nodePlayerView;
    this.previewBackBtn = previewBackBtn;
    this.previewHeaderContainer = previewHeaderContainer;
    this.previewMuteBtn = previewMuteBtn;
    this.programVolumeMeter = programVolumeMeter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreviewVideoLandLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreviewVideoLandLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False stops the inflater from attaching, so root is the layout's own view; the manual
    // addView attaches it only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_preview_video_land_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreviewVideoLandLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so when a lookup returns null and the block is
    // left, id names exactly that view for the error message.
    missingId: {
      id = R.id.bottom_video_control_bar;
      View bottomVideoControlBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomVideoControlBar == null) {
        break missingId;
      }
      // If one of the bar's children is absent, the nested bind throws its own missing-id error
      // before the remaining views here are checked.
      BottomViewVideoControllerBinding bindingBottomVideoControlBar = BottomViewVideoControllerBinding.bind(bottomVideoControlBar);

      id = R.id.node_player_view;
      IjkVideoView nodePlayerView = ViewBindings.findChildViewById(rootView, id);
      if (nodePlayerView == null) {
        break missingId;
      }

      id = R.id.preview_back_btn;
      ImageView previewBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (previewBackBtn == null) {
        break missingId;
      }

      id = R.id.preview_header_container;
      RelativeLayout previewHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewHeaderContainer == null) {
        break missingId;
      }

      id = R.id.preview_mute_btn;
      ImageView previewMuteBtn = ViewBindings.findChildViewById(rootView, id);
      if (previewMuteBtn == null) {
        break missingId;
      }

      id = R.id.program_volume_meter;
      VerticalProgressBar programVolumeMeter = ViewBindings.findChildViewById(rootView, id);
      if (programVolumeMeter == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the cast requires the inflated root to be a
      // ConstraintLayout.
      return new ActivityPreviewVideoLandLayoutBinding((ConstraintLayout) rootView,
          bindingBottomVideoControlBar, nodePlayerView, previewBackBtn, previewHeaderContainer,
          previewMuteBtn, programVolumeMeter);
    }
    // Converts the numeric id to its full resource name, in the form package:id/name, so the
    // message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
