/*
 * Wraps the inflated popup_window_screen_info_setting layout in an object whose final fields point
 * straight at its views, so callers reach the switches, text views and containers without repeated
 * lookups. inflate creates the view tree and hands its root to bind, and bind can also be called
 * on a tree inflated elsewhere. bind resolves every required id before building the object, and
 * stops at the first absent one with a NullPointerException naming that id, so a returned binding
 * never holds a null field. The private constructor assigns each field once, and the fields never
 * change after that.
 */
package com.lanlefen.director.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlefen.director.assistant.R;
import com.lanlefen.vidimomobileassistant.ui.view.BottomArrow;

public final class PopupWindowScreenInfoSettingBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to LinearLayout; getRoot returns it, and it is the same object
   * as vgRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout audioContainer;

  @NonNull
  public final LinearLayout camerInfoContainer;

  @NonNull
  public final LinearLayout cameraNameContainer;

  @NonNull
  public final LinearLayout performanceContainer;

  @NonNull
  public final LinearLayout ptzContainer;

  @NonNull
  public final LinearLayout resolutionContainer;

  /**
   * Typed as the app's BottomArrow; the lookup in bind yields that type by assignment, so a view
   * of another class under R.id.round fails there with a ClassCastException.
   */
  @NonNull
  public final BottomArrow round;

  /**
   * Each of the seven switches has a container field with a matching name (camerInfoContainer goes
   * with switchCameraInfo), and each of them except audio also has a text view.
   */
  @NonNull
  public final Switch switchAudio;

  @NonNull
  public final Switch switchCameraInfo;

  @NonNull
  public final Switch switchCameraName;

  @NonNull
  public final Switch switchPerformance;

  @NonNull
  public final Switch switchPtz;

  @NonNull
  public final Switch switchResolution;

  @NonNull
  public final Switch switchTally;

  @NonNull
  public final LinearLayout tallyContainer;

  @NonNull
  public final TextView tvCameraInfo;

  @NonNull
  public final TextView tvCameraName;

  @NonNull
  public final TextView tvPerformance;

  @NonNull
  public final TextView tvPtz;

  @NonNull
  public final TextView tvResolution;

  @NonNull
  public final TextView tvTally;

  /**
   * Not looked up by id: bind sets it to the root view itself, so it and getRoot() always refer to
   * one object.
   */
  @NonNull
  public final LinearLayout vgRoot;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * is non-null; the constructor itself only stores them.
   */
  private PopupWindowScreenInfoSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout audioContainer, @NonNull LinearLayout camerInfoContainer,
      @NonNull LinearLayout cameraNameContainer, @NonNull LinearLayout performanceContainer,
      @NonNull LinearLayout ptzContainer, @NonNull LinearLayout resolutionContainer,
      @NonNull BottomArrow round, @NonNull Switch switchAudio, @NonNull Switch switchCameraInfo,
      @NonNull Switch switchCameraName, @NonNull Switch switchPerformance, @NonNull Switch switchPtz,
      @NonNull Switch switchResolution, @NonNull Switch switchTally,
      @NonNull LinearLayout tallyContainer, @NonNull TextView tvCameraInfo,
      @NonNull TextView tvCameraName, @NonNull TextView tvPerformance, @NonNull TextView tvPtz,
      @NonNull TextView tvResolution, @NonNull TextView tvTally, @NonNull LinearLayout vgRoot) {
    this.rootView = rootView;
    this.audioContainer = audioContainer;
    this.camerInfoContainer = camerInfoContainer;
    this.cameraNameContainer = cameraNameContainer;
    this.performanceContainer = performanceContainer;
    this.ptzContainer = ptzContainer;
    this.resolutionContainer = resolutionContainer;
    this.round = round;
    this.switchAudio = switchAudio;
    this.switchCameraInfo = switchCameraInfo;
    this.switchCameraName = switchCameraName;
    this.switchPerformance = switchPerformance;
    this.switchPtz = switchPtz;
    this.switchResolution = switchResolution;
    this.switchTally = switchTally;
    this.tallyContainer = tallyContainer;
    this.tvCameraInfo = tvCameraInfo;
    this.tvCameraName = tvCameraName;
    this.tvPerformance = tvPerformance;
    this.tvPtz = tvPtz;
    this.tvResolution = tvResolution;
    this.tvTally = tvTally;
    this.vgRoot = vgRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent and no attachment, so the root gets no layout params from a parent and
   * the caller must add it to a container.
   */
  @NonNull
  public static PopupWindowScreenInfoSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWindowScreenInfoSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot always false so the returned view is the layout root and not
    // parent; parent, when given, only supplies layout params. Attaching is then done by addView
    // below, which throws a NullPointerException if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.popup_window_screen_info_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a missing id throws while the view is already added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static PopupWindowScreenInfoSettingBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, on the jump out of the labeled block, it still holds the id
    // that was not found.
    int id;
    // Any failed lookup breaks out of this block, skipping the return and landing on the throw
    // below. The lookups run in the order written, so when several ids are absent only the first
    // one is reported.
    missingId: {
      id = R.id.audio_container;
      LinearLayout audioContainer = ViewBindings.findChildViewById(rootView, id);
      if (audioContainer == null) {
        break missingId;
      }

      id = R.id.camer_info_container;
      LinearLayout camerInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (camerInfoContainer == null) {
        break missingId;
      }

      id = R.id.camera_name_container;
      LinearLayout cameraNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (cameraNameContainer == null) {
        break missingId;
      }

      id = R.id.performance_container;
      LinearLayout performanceContainer = ViewBindings.findChildViewById(rootView, id);
      if (performanceContainer == null) {
        break missingId;
      }

      id = R.id.ptz_container;
      LinearLayout ptzContainer = ViewBindings.findChildViewById(rootView, id);
      if (ptzContainer == null) {
        break missingId;
      }

      id = R.id.resolution_container;
      LinearLayout resolutionContainer = ViewBindings.findChildViewById(rootView, id);
      if (resolutionContainer == null) {
        break missingId;
      }

      id = R.id.round;
      BottomArrow round = ViewBindings.findChildViewById(rootView, id);
      if (round == null) {
        break missingId;
      }

      id = R.id.switch_audio;
      Switch switchAudio = ViewBindings.findChildViewById(rootView, id);
      if (switchAudio == null) {
        break missingId;
      }

      id = R.id.switch_camera_info;
      Switch switchCameraInfo = ViewBindings.findChildViewById(rootView, id);
      if (switchCameraInfo == null) {
        break missingId;
      }

      id = R.id.switch_camera_name;
      Switch switchCameraName = ViewBindings.findChildViewById(rootView, id);
      if (switchCameraName == null) {
        break missingId;
      }

      id = R.id.switch_performance;
      Switch switchPerformance = ViewBindings.findChildViewById(rootView, id);
      if (switchPerformance == null) {
        break missingId;
      }

      id = R.id.switch_ptz;
      Switch switchPtz = ViewBindings.findChildViewById(rootView, id);
      if (switchPtz == null) {
        break missingId;
      }

      id = R.id.switch_resolution;
      Switch switchResolution = ViewBindings.findChildViewById(rootView, id);
      if (switchResolution == null) {
        break missingId;
      }

      id = R.id.switch_tally;
      Switch switchTally = ViewBindings.findChildViewById(rootView, id);
      if (switchTally == null) {
        break missingId;
      }

      id = R.id.tally_container;
      LinearLayout tallyContainer = ViewBindings.findChildViewById(rootView, id);
      if (tallyContainer == null) {
        break missingId;
      }

      id = R.id.tv_camera_info;
      TextView tvCameraInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraInfo == null) {
        break missingId;
      }

      id = R.id.tv_camera_name;
      TextView tvCameraName = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraName == null) {
        break missingId;
      }

      id = R.id.tv_performance;
      TextView tvPerformance = ViewBindings.findChildViewById(rootView, id);
      if (tvPerformance == null) {
        break missingId;
      }

      id = R.id.tv_ptz;
      TextView tvPtz = ViewBindings.findChildViewById(rootView, id);
      if (tvPtz == null) {
        break missingId;
      }

      id = R.id.tv_resolution;
      TextView tvResolution = ViewBindings.findChildViewById(rootView, id);
      if (tvResolution == null) {
        break missingId;
      }

      id = R.id.tv_tally;
      TextView tvTally = ViewBindings.findChildViewById(rootView, id);
      if (tvTally == null) {
        break missingId;
      }

      // The root is cast rather than searched, so a root of another class ends in a
      // ClassCastException, not the missing-id error.
      LinearLayout vgRoot = (LinearLayout) rootView;

      return new PopupWindowScreenInfoSettingBinding((LinearLayout) rootView, audioContainer,
          camerInfoContainer, cameraNameContainer, performanceContainer, ptzContainer,
          resolutionContainer, round, switchAudio, switchCameraInfo, switchCameraName,
          switchPerformance, switchPtz, switchResolution, switchTally, tallyContainer, tvCameraInfo,
          tvCameraName, tvPerformance, tvPtz, tvResolution, tvTally, vgRoot);
    }
    // For example, if switch_ptz is absent, the break leaves id at R.id.switch_ptz, and
    // getResourceName turns it into a name of the form package:id/switch_ptz for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
