/*
 * Binds the remote_assistant_web_fragment layout, which holds two included sections,
 * bottom_video_control_bar and webParent, alongside an IjkVideoView, a ProgressBar, a
 * VerticalProgressBar and several containers. inflate builds the tree and calls bind. bind looks
 * up each id in the written order, wraps the two included sections in their own binding classes,
 * and builds the object only when every lookup succeeded. Otherwise it throws a
 * NullPointerException naming the first id it failed to find.
 */
package com.lanlefen.director.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlefen.director.assistant.R;
import com.lanlefen.vidimomobileassistant.ui.view.VerticalProgressBar;

import tcking.github.com.giraffeplayer.IjkVideoView;

public final class RemoteAssistantWebFragmentBinding implements ViewBinding {
  /**
   * FrameLayout root returned by getRoot; bind casts the passed view to this type without checking
   * it.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Nested binding for the included control bar; its views are reached through this object, not
   * through fields of this class.
   */
  @NonNull
  public final BottomViewVideoControllerBinding bottomVideoControlBar;

  @NonNull
  public final FrameLayout content;

  /**
   * Typed as IjkVideoView; if the view under R.id.node_player is of another class, the assignment
   * in bind fails with a ClassCastException.
   */
  @NonNull
  public final IjkVideoView nodePlayer;

  @NonNull
  public final LinearLayout nodePlayerContainer;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final LinearLayout previewFullScreenBtn;

  @NonNull
  public final FrameLayout previewVolumeBtn;

  @NonNull
  public final VerticalProgressBar programVolumeMeter;

  @NonNull
  public final RelativeLayout videoPlayerContainer;

  /**
   * Nested binding for the included web page section, built from the view found under
   * R.id.webParent.
   */
  @NonNull
  public final LayoutWebPageBinding webParent;

  private RemoteAssistantWebFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull BottomViewVideoControllerBinding bottomVideoControlBar,
      @NonNull FrameLayout content, @NonNull IjkVideoView nodePlayer,
      @NonNull LinearLayout nodePlayerContainer, @NonNull ProgressBar pbLoading,
      @NonNull LinearLayout previewFullScreenBtn, @NonNull FrameLayout previewVolumeBtn,
      @NonNull VerticalProgressBar programVolumeMeter,
      @NonNull RelativeLayout videoPlayerContainer, @NonNull LayoutWebPageBinding webParent) {
    this.rootView = rootView;
    this.bottomVideoControlBar = bottomVideoControlBar;
    this.content = content;
    this.nodePlayer = nodePlayer;
    this.nodePlayerContainer = nodePlayerContainer;
    this.pbLoading = pbLoading;
    this.previewFullScreenBtn = previewFullScreenBtn;
    this.previewVolumeBtn = previewVolumeBtn;
    this.programVolumeMeter = programVolumeMeter;
    this.videoPlayerContainer = videoPlayerContainer;
    this.webParent = webParent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemoteAssistantWebFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemoteAssistantWebFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned view is the layout root and not parent; attaching is
    // done by hand next and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.remote_assistant_web_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemoteAssistantWebFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any break skips the constructor call and falls through to the throw, with id
    // naming the view that was absent.
    missingId: {
      id = R.id.bottom_video_control_bar;
      // Looked up as a View since only its binding class needs it; the null check comes before
      // bind so that BottomViewVideoControllerBinding.bind gets a real view.
      View bottomVideoControlBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomVideoControlBar == null) {
        break missingId;
      }
      // Built right after its own lookup, before content and the later ids are checked.
      BottomViewVideoControllerBinding binding_bottomVideoControlBar = BottomViewVideoControllerBinding.bind(bottomVideoControlBar);

      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.node_player;
      IjkVideoView nodePlayer = ViewBindings.findChildViewById(rootView, id);
      if (nodePlayer == null) {
        break missingId;
      }

      id = R.id.node_player_container;
      LinearLayout nodePlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (nodePlayerContainer == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.preview_full_screen_btn;
      LinearLayout previewFullScreenBtn = ViewBindings.findChildViewById(rootView, id);
      if (previewFullScreenBtn == null) {
        break missingId;
      }

      id = R.id.preview_volume_btn;
      FrameLayout previewVolumeBtn = ViewBindings.findChildViewById(rootView, id);
      if (previewVolumeBtn == null) {
        break missingId;
      }

      id = R.id.program_volume_meter;
      VerticalProgressBar programVolumeMeter = ViewBindings.findChildViewById(rootView, id);
      if (programVolumeMeter == null) {
        break missingId;
      }

      id = R.id.video_player_container;
      RelativeLayout videoPlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerContainer == null) {
        break missingId;
      }

      id = R.id.webParent;
      View webParent = ViewBindings.findChildViewById(rootView, id);
      if (webParent == null) {
        break missingId;
      }
      // Last lookup; reaching the constructor call means all ten ids were found.
      LayoutWebPageBinding binding_webParent = LayoutWebPageBinding.bind(webParent);

      return new RemoteAssistantWebFragmentBinding((FrameLayout) rootView,
          binding_bottomVideoControlBar, content, nodePlayer, nodePlayerContainer, pbLoading,
          previewFullScreenBtn, previewVolumeBtn, programVolumeMeter, videoPlayerContainer,
          binding_webParent);
    }
    // For example, if pbLoading is absent, the step that failed left id at R.id.pbLoading, and the
    // message ends with a name of the form package:id/pbLoading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
