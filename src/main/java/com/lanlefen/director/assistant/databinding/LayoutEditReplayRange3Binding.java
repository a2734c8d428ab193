/*
 * Holds typed references to the views of the layout_edit_replay_range3 layout, whose root must be
 * a LinearLayout. Callers either inflate the layout through one of the two inflate overloads or
 * pass an already inflated root to bind. Both routes end in bind, which looks up eleven child
 * views by ID and passes them to the private constructor. If any lookup fails, no binding is
 * created and a NullPointerException naming the first missing ID is thrown. All fields are final,
 * so a binding keeps pointing at the view tree it was built from, and a re-inflated layout needs a
 * new binding.
 */
package com.lanlefen.director.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlefen.director.assistant.R;
import com.lanlefen.vidimomobileassistant.ui.view.RangeSeekBar;

public final class LayoutEditReplayRange3Binding implements ViewBinding {
  /**
   * The root that was passed to bind. It is private and exposed only through getRoot, because it
   * is the starting view rather than one found by ID.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnPreviewPlay;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final LinearLayout firstFrameContainer;

  @NonNull
  public final RelativeLayout headerContainer;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final ImageView player1FirstFrame;

  @NonNull
  public final ImageView player2FirstFrame;

  /**
   * The generic lookup result is cast to this type on assignment. A view under range_seek of any
   * other class therefore fails with ClassCastException rather than returning null.
   */
  @NonNull
  public final RangeSeekBar rangeSeek;

  @NonNull
  public final VideoView replayPlayer1;

  @NonNull
  public final VideoView replayPlayer2;

  @NonNull
  public final TextView saveButton;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each argument really is
   * non-null as annotated.
   */
  private LayoutEditReplayRange3Binding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnPreviewPlay, @NonNull TextView cancelButton,
      @NonNull LinearLayout firstFrameContainer, @NonNull RelativeLayout headerContainer,
      @NonNull TextView headerTitle, @NonNull ImageView player1FirstFrame,
      @NonNull ImageView player2FirstFrame, @NonNull RangeSeekBar rangeSeek,
      @NonNull VideoView replayPlayer1, @NonNull VideoView replayPlayer2,
      @NonNull TextView saveButton) {
    this.rootView = rootView;
    this.btnPreviewPlay = btnPreviewPlay;
    this.cancelButton = cancelButton;
    this.firstFrameContainer = firstFrameContainer;
    this.headerContainer = headerContainer;
    this.headerTitle = headerTitle;
    this.player1FirstFrame = player1FirstFrame;
    this.player2FirstFrame = player2FirstFrame;
    this.rangeSeek = rangeSeek;
    this.replayPlayer1 = replayPlayer1;
    this.replayPlayer2 = replayPlayer2;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEditReplayRange3Binding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the inflater builds no layout params for the root, and the root
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEditReplayRange3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params for the root. Attaching
    // is left to the step below, because inflating with attach set to true would return the
    // parent, and bind must receive the layout's own root.
    View root = inflater.inflate(R.layout.layout_edit_replay_range3, parent, false);
    // When attachToParent is true, parent must be non-null; otherwise addView is called on null
    // and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEditReplayRange3Binding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Each step stores the ID before its lookup, so after a break, id holds the ID that was not
    // found. Because the order is fixed, with several views missing the message names the earliest
    // one, for example btn_preview_play before save_button.
    missingId: {
      id = R.id.btn_preview_play;
      ImageView btnPreviewPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPreviewPlay == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.first_frame_container;
      LinearLayout firstFrameContainer = ViewBindings.findChildViewById(rootView, id);
      if (firstFrameContainer == null) {
        break missingId;
      }

      id = R.id.header_container;
      RelativeLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.player1_first_frame;
      ImageView player1FirstFrame = ViewBindings.findChildViewById(rootView, id);
      if (player1FirstFrame == null) {
        break missingId;
      }

      id = R.id.player2_first_frame;
      ImageView player2FirstFrame = ViewBindings.findChildViewById(rootView, id);
      if (player2FirstFrame == null) {
        break missingId;
      }

      id = R.id.range_seek;
      RangeSeekBar rangeSeek = ViewBindings.findChildViewById(rootView, id);
      if (rangeSeek == null) {
        break missingId;
      }

      id = R.id.replay_player1;
      VideoView replayPlayer1 = ViewBindings.findChildViewById(rootView, id);
      if (replayPlayer1 == null) {
        break missingId;
      }

      id = R.id.replay_player2;
      VideoView replayPlayer2 = ViewBindings.findChildViewById(rootView, id);
      if (replayPlayer2 == null) {
        break missingId;
      }

      id = R.id.save_button;
      TextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException, even when every
      // child view was found.
      return new LayoutEditReplayRange3Binding((LinearLayout) rootView, btnPreviewPlay,
          cancelButton, firstFrameContainer, headerContainer, headerTitle, player1FirstFrame,
          player2FirstFrame, rangeSeek, replayPlayer1, replayPlayer2, saveButton);
    }
    // Reached only through a break. The numeric ID is turned into its full resource name so the
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
