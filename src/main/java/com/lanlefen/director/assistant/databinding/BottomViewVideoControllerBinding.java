/*
 * Binds the video control bar layout, a LinearLayout root holding an ImageView, a LinearLayout
 * container, a SeekBar and two TextViews. It can be inflated on its own. When the bar is included
 * in another layout, it is bound directly from the included root view, as the landscape preview
 * binding does. bind checks the five children in order and throws with the resource name of the
 * first id that is absent.
 */
package com.lanlefen.director.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlefen.director.assistant.R;

public final class BottomViewVideoControllerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnPlayPause;

  @NonNull
  public final LinearLayout llTimeContainer;

  @NonNull
  public final SeekBar seekProgress;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvPlayTime;

  private BottomViewVideoControllerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnPlayPause, @NonNull LinearLayout llTimeContainer,
      @NonNull SeekBar seekProgress, @NonNull TextView tvDuration, @NonNull TextView tvPlayTime) {
    this.rootView = rootView;
    this.btnPlayPause = btnPlayPause;
    this.llTimeContainer = llTimeContainer;
    this.seekProgress = seekProgress;
    this.tvDuration = tvDuration;
    this.tvPlayTime = tvPlayTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomViewVideoControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomViewVideoControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False stops the inflater from attaching, so root is the bar itself; attachToParent true
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.bottom_view_video_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomViewVideoControllerBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a null lookup breaks out with id set to the missing view, and a full success
    // returns from inside.
    missingId: {
      id = R.id.btn_play_pause;
      ImageView btnPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayPause == null) {
        break missingId;
      }

      id = R.id.ll_time_container;
      LinearLayout llTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTimeContainer == null) {
        break missingId;
      }

      id = R.id.seek_progress;
      SeekBar seekProgress = ViewBindings.findChildViewById(rootView, id);
      if (seekProgress == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_play_time;
      TextView tvPlayTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayTime == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, so a view bound from an include must also
      // be a LinearLayout at its root.
      return new BottomViewVideoControllerBinding((LinearLayout) rootView, btnPlayPause,
          llTimeContainer, seekProgress, tvDuration, tvPlayTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
