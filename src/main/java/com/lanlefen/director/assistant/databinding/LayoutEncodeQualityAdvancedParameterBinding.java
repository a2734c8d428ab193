/*
 * Holds typed references to the views of the layout_encode_quality_advanced_parameter layout,
 * whose root must be a LinearLayout. Both inflate overloads hand the inflated root to bind, which
 * finds nineteen child views by ID and passes them, with the root, to the private constructor. The
 * vgParent field is not looked up: it is the root itself, so vgParent and getRoot return the same
 * object. A missing child stops binding with a NullPointerException that names the first absent ID
 * in lookup order.
 */
package com.lanlefen.director.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlefen.director.assistant.R;

public final class LayoutEncodeQualityAdvancedParameterBinding implements ViewBinding {
  /**
   * The view given to bind. It is private, and callers reach it through getRoot or through the
   * identical vgParent.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout codecContainer;

  /**
   * This is the only field typed EditText. The view under etVideoBitrate must be an EditText or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final EditText etVideoBitrate;

  @NonNull
  public final LinearLayout frameRateContainer;

  @NonNull
  public final LinearLayout resolutionContainer;

  /**
   * The four audio bitrate fields are declared and looked up in the order 128, 256, 64, 96. So
   * when several are missing, tvAudioBitrate128 is the one reported, ahead of tvAudioBitrate64.
   */
  @NonNull
  public final TextView tvAudioBitrate128;

  @NonNull
  public final TextView tvAudioBitrate256;

  @NonNull
  public final TextView tvAudioBitrate64;

  @NonNull
  public final TextView tvAudioBitrate96;

  @NonNull
  public final TextView tvBtnCancel;

  @NonNull
  public final TextView tvBtnConfirm;

  @NonNull
  public final TextView tvCodecH264;

  @NonNull
  public final TextView tvCodecH265;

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

  /**
   * This field is not searched for by ID. bind fills it with the cast root, so it refers to the
   * same LinearLayout as rootView.
   */
  @NonNull
  public final LinearLayout vgParent;

  /**
   * Reached only from bind after all nineteen lookups returned views. That is why every parameter
   * can be marked non-null.
   */
  private LayoutEncodeQualityAdvancedParameterBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout codecContainer, @NonNull EditText etVideoBitrate,
      @NonNull LinearLayout frameRateContainer, @NonNull LinearLayout resolutionContainer,
      @NonNull TextView tvAudioBitrate128, @NonNull TextView tvAudioBitrate256,
      @NonNull TextView tvAudioBitrate64, @NonNull TextView tvAudioBitrate96,
      @NonNull TextView tvBtnCancel, @NonNull TextView tvBtnConfirm, @NonNull TextView tvCodecH264,
      @NonNull TextView tvCodecH265, @NonNull TextView tvFrameRate120,
      @NonNull TextView tvFrameRate30, @NonNull TextView tvFrameRate60,
      @NonNull TextView tvResolution1080, @NonNull TextView tvResolution540,
      @NonNull TextView tvResolution720, @NonNull TextView tvTitle,
      @NonNull LinearLayout vgParent) {
    this.rootView = rootView;
    this.codecContainer = codecContainer;
    this.etVideoBitrate = etVideoBitrate;
    this.frameRateContainer = frameRateContainer;
    this.resolutionContainer = resolutionContainer;
    this.tvAudioBitrate128 = tvAudioBitrate128;
    this.tvAudioBitrate256 = tvAudioBitrate256;
    this.tvAudioBitrate64 = tvAudioBitrate64;
    this.tvAudioBitrate96 = tvAudioBitrate96;
    this.tvBtnCancel = tvBtnCancel;
    this.tvBtnConfirm = tvBtnConfirm;
    this.tvCodecH264 = tvCodecH264;
    this.tvCodecH265 = tvCodecH265;
    this.tvFrameRate120 = tvFrameRate120;
    this.tvFrameRate30 = tvFrameRate30;
    this.tvFrameRate60 = tvFrameRate60;
    this.tvResolution1080 = tvResolution1080;
    this.tvResolution540 = tvResolution540;
    this.tvResolution720 = tvResolution720;
    this.tvTitle = tvTitle;
    this.vgParent = vgParent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEncodeQualityAdvancedParameterBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEncodeQualityAdvancedParameterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed over only so the inflater can build layout params for the root.
    // Attaching happens separately below, because inflating with attach set to true would return
    // the parent instead of this layout's root.
    View root = inflater.inflate(R.layout.layout_encode_quality_advanced_parameter, parent, false);
    // A true attachToParent requires a non-null parent; with null, the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEncodeQualityAdvancedParameterBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Every step assigns id before the lookup, so a break leaves id at the ID that was missing.
    // IDs from both snake_case (codec_container) and camelCase (etVideoBitrate) are used exactly
    // as the layout declares them.
    missingId: {
      id = R.id.codec_container;
      LinearLayout codecContainer = ViewBindings.findChildViewById(rootView, id);
      if (codecContainer == null) {
        break missingId;
      }

      id = R.id.etVideoBitrate;
      EditText etVideoBitrate = ViewBindings.findChildViewById(rootView, id);
      if (etVideoBitrate == null) {
        break missingId;
      }

      id = R.id.frameRateContainer;
      LinearLayout frameRateContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameRateContainer == null) {
        break missingId;
      }

      id = R.id.resolutionContainer;
      LinearLayout resolutionContainer = ViewBindings.findChildViewById(rootView, id);
      if (resolutionContainer == null) {
        break missingId;
      }

      id = R.id.tvAudioBitrate128;
      TextView tvAudioBitrate128 = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioBitrate128 == null) {
        break missingId;
      }

      id = R.id.tvAudioBitrate256;
      TextView tvAudioBitrate256 = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioBitrate256 == null) {
        break missingId;
      }

      id = R.id.tvAudioBitrate64;
      TextView tvAudioBitrate64 = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioBitrate64 == null) {
        break missingId;
      }

      id = R.id.tvAudioBitrate96;
      TextView tvAudioBitrate96 = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioBitrate96 == null) {
        break missingId;
      }

      id = R.id.tvBtnCancel;
      TextView tvBtnCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnCancel == null) {
        break missingId;
      }

      id = R.id.tvBtnConfirm;
      TextView tvBtnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnConfirm == null) {
        break missingId;
      }

      id = R.id.tvCodecH264;
      TextView tvCodecH264 = ViewBindings.findChildViewById(rootView, id);
      if (tvCodecH264 == null) {
        break missingId;
      }

      id = R.id.tvCodecH265;
      TextView tvCodecH265 = ViewBindings.findChildViewById(rootView, id);
      if (tvCodecH265 == null) {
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

      // vgParent is the root rather than one of its children, so it comes from rootView instead of
      // a lookup. This cast runs before the constructor call, so a root of another class fails
      // here with ClassCastException even when every child exists.
      LinearLayout vgParent = (LinearLayout) rootView;

      return new LayoutEncodeQualityAdvancedParameterBinding((LinearLayout) rootView, codecContainer,
          etVideoBitrate, frameRateContainer, resolutionContainer, tvAudioBitrate128,
          tvAudioBitrate256, tvAudioBitrate64, tvAudioBitrate96, tvBtnCancel, tvBtnConfirm,
          tvCodecH264, tvCodecH265, tvFrameRate120, tvFrameRate30, tvFrameRate60, tvResolution1080,
          tvResolution540, tvResolution720, tvTitle, vgParent);
    }
    // Only reached after a break. The numeric ID is converted to its full resource name so the
    // exception shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
