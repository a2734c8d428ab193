/*
 * Binds the camera_ui_container layout to typed fields. The layout is a ConstraintLayout holding
 * image buttons, status icons, text labels, a vertical volume meter and a nested info panel. The
 * inflate overloads produce the tree and call bind, which resolves every child by id, delegates
 * the nested panel to CameraPreviewFloatPerformanceCameraInfoBinding.bind, and passes the results
 * to the private constructor. Required views that are absent make bind throw on the first one
 * found missing. control_btn_container alone is optional and may be null.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlefen.director.assistant.R;
import com.lanlefen.vidimomobileassistant.ui.view.StrokeTextView;
import com.lanlefen.vidimomobileassistant.ui.view.VerticalProgressBar;

public final class CameraUiContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnCameraRecord;

  /**
   * Same object as rootView, exposed as a public field through the cast in bind.
   */
  @NonNull
  public final ConstraintLayout cameraUiContainer;

  @NonNull
  public final TextView captureResolution;

  /**
   * The only nullable field: bind accepts a layout without control_btn_container, so code using
   * this field must check it for null first.
   */
  @Nullable
  public final LinearLayout controlBtnContainer;

  /**
   * A nested binding rather than a view. Its own fields reach the panel's children, and its
   * getRoot returns the panel view itself.
   */
  @NonNull
  public final CameraPreviewFloatPerformanceCameraInfoBinding floatPerformanceCameraInfo;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCameraInfo;

  @NonNull
  public final ImageView ivCameraLensSwitch;

  @NonNull
  public final ImageView ivFlashMode;

  @NonNull
  public final ImageView ivFocusFrame;

  @NonNull
  public final ImageView ivFocusFrameLocked;

  @NonNull
  public final ImageView ivMicSwitch;

  @NonNull
  public final ImageView ivParameterSetting;

  @NonNull
  public final ImageView ivRecordStatus;

  @NonNull
  public final ImageView ivScreenInfoShowSwitch;

  @NonNull
  public final ImageView ivScreenLockedMode;

  @NonNull
  public final ImageView ivSlider;

  @NonNull
  public final ImageView ivStreamStatus;

  @NonNull
  public final LinearLayout llFocusValueParent;

  @NonNull
  public final LinearLayout llRecordTime;

  @NonNull
  public final VerticalProgressBar pbVolumeMeter;

  @NonNull
  public final LinearLayout sliderParent;

  /**
   * Typed as plain View, like viewBottom and viewTop, so any view class with this id satisfies
   * bind.
   */
  @NonNull
  public final View tallyBaseLine;

  @NonNull
  public final TextView tvAFLockedText;

  @NonNull
  public final TextView tvFocusValue;

  @NonNull
  public final TextView tvRecordTime;

  @NonNull
  public final StrokeTextView tvSrtUrl;

  @NonNull
  public final TextView tvToast;

  @NonNull
  public final LinearLayout vgAllAudioMixer;

  @NonNull
  public final View viewBottom;

  @NonNull
  public final View viewTop;

  /**
   * Private; only bind calls it, after every argument except controlBtnContainer has been checked
   * for null.
   */
  private CameraUiContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnCameraRecord, @NonNull ConstraintLayout cameraUiContainer,
      @NonNull TextView captureResolution, @Nullable LinearLayout controlBtnContainer,
      @NonNull CameraPreviewFloatPerformanceCameraInfoBinding floatPerformanceCameraInfo,
      @NonNull ImageView ivBack, @NonNull ImageView ivCameraInfo,
      @NonNull ImageView ivCameraLensSwitch, @NonNull ImageView ivFlashMode,
      @NonNull ImageView ivFocusFrame, @NonNull ImageView ivFocusFrameLocked,
      @NonNull ImageView ivMicSwitch, @NonNull ImageView ivParameterSetting,
      @NonNull ImageView ivRecordStatus, @NonNull ImageView ivScreenInfoShowSwitch,
      @NonNull ImageView ivScreenLockedMode, @NonNull ImageView ivSlider,
      @NonNull ImageView ivStreamStatus, @NonNull LinearLayout llFocusValueParent,
      @NonNull LinearLayout llRecordTime, @NonNull VerticalProgressBar pbVolumeMeter,
      @NonNull LinearLayout sliderParent, @NonNull View tallyBaseLine,
      @NonNull TextView tvAFLockedText, @NonNull TextView tvFocusValue,
      @NonNull TextView tvRecordTime, @NonNull StrokeTextView tvSrtUrl,
      @NonNull TextView tvToast, @NonNull LinearLayout vgAllAudioMixer, @NonNull View viewBottom,
      @NonNull View viewTop) {
    this.rootView = rootView;
    this.btnCameraRecord = btnCameraRecord;
    this.cameraUiContainer = cameraUiContainer;
    this.captureResolution = captureResolution;
    this.controlBtnContainer = controlBtnContainer;
    this.floatPerformanceCameraInfo = floatPerformanceCameraInfo;
    this.ivBack = ivBack;
    this.ivCameraInfo = ivCameraInfo;
    this.ivCameraLensSwitch = ivCameraLensSwitch;
    this.ivFlashMode = ivFlashMode;
    this.ivFocusFrame = ivFocusFrame;
    this.ivFocusFrameLocked = ivFocusFrameLocked;
    this.ivMicSwitch = ivMicSwitch;
    this.ivParameterSetting = ivParameterSetting;
    this.ivRecordStatus = ivRecordStatus;
    this.ivScreenInfoShowSwitch = ivScreenInfoShowSwitch;
    this.ivScreenLockedMode = ivScreenLockedMode;
    this.ivSlider = ivSlider;
    this.ivStreamStatus = ivStreamStatus;
    this.llFocusValueParent = llFocusValueParent;
    this.llRecordTime = llRecordTime;
    this.pbVolumeMeter = pbVolumeMeter;
    this.sliderParent = sliderParent;
    this.tallyBaseLine = tallyBaseLine;
    this.tvAFLockedText = tvAFLockedText;
    this.tvFocusValue = tvFocusValue;
    this.tvRecordTime = tvRecordTime;
    this.tvSrtUrl = tvSrtUrl;
    this.tvToast = tvToast;
    this.vgAllAudioMixer = vgAllAudioMixer;
    this.viewBottom = viewBottom;
    this.viewTop = viewTop;
  }

  /**
   * Narrows the View return of ViewBinding to ConstraintLayout, matching the cast bind already
   * made on the root.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root gets no layout params from a container and stays detached.
   */
  @NonNull
  public static CameraUiContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraUiContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout params only. addView attaches the root when asked, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.camera_ui_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths share this bind call, so the checks are identical whether or not the root
    // is attached.
    return bind(root);
  }

  @NonNull
  public static CameraUiContainerBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      // Each lookup's result is cast to the declared type on assignment. A view with the right id
      // but another class therefore raises ClassCastException instead of the missing-view error.
      id = R.id.btnCameraRecord;
      ImageView btnCameraRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnCameraRecord == null) {
        break missingId;
      }

      // The root serves as cameraUiContainer without a lookup; this cast requires the layout root
      // to be a ConstraintLayout.
      ConstraintLayout cameraUiContainer = (ConstraintLayout) rootView;

      id = R.id.capture_resolution;
      TextView captureResolution = ViewBindings.findChildViewById(rootView, id);
      if (captureResolution == null) {
        break missingId;
      }

      // Optional: not present in every layout variant.
      LinearLayout controlBtnContainer = ViewBindings.findChildViewById(rootView, R.id.control_btn_container);

      // id was not set for control_btn_container, and a null result there does not break, so that
      // view never appears in the error message. id is next set here, to the panel's id.
      id = R.id.float_performance_camera_info;
      View floatPerformanceCameraInfo = ViewBindings.findChildViewById(rootView, id);
      if (floatPerformanceCameraInfo == null) {
        break missingId;
      }
      // Binding the panel here means a missing view inside it throws from the nested bind, with
      // that view's name, before any lookup from ivBack onward runs. For example, if both ivBack
      // and tv_cpu_value are absent, the error names tv_cpu_value. A panel whose root is not a
      // RelativeLayout fails here with ClassCastException.
      CameraPreviewFloatPerformanceCameraInfoBinding binding_floatPerformanceCameraInfo = CameraPreviewFloatPerformanceCameraInfoBinding.bind(floatPerformanceCameraInfo);

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivCameraInfo;
      ImageView ivCameraInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraInfo == null) {
        break missingId;
      }

      id = R.id.ivCameraLensSwitch;
      ImageView ivCameraLensSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraLensSwitch == null) {
        break missingId;
      }

      id = R.id.ivFlashMode;
      ImageView ivFlashMode = ViewBindings.findChildViewById(rootView, id);
      if (ivFlashMode == null) {
        break missingId;
      }

      id = R.id.ivFocusFrame;
      ImageView ivFocusFrame = ViewBindings.findChildViewById(rootView, id);
      if (ivFocusFrame == null) {
        break missingId;
      }

      id = R.id.ivFocusFrameLocked;
      ImageView ivFocusFrameLocked = ViewBindings.findChildViewById(rootView, id);
      if (ivFocusFrameLocked == null) {
        break missingId;
      }

      id = R.id.ivMicSwitch;
      ImageView ivMicSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivMicSwitch == null) {
        break missingId;
      }

      id = R.id.ivParameterSetting;
      ImageView ivParameterSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivParameterSetting == null) {
        break missingId;
      }

      id = R.id.iv_record_status;
      ImageView ivRecordStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordStatus == null) {
        break missingId;
      }

      id = R.id.ivScreenInfoShowSwitch;
      ImageView ivScreenInfoShowSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivScreenInfoShowSwitch == null) {
        break missingId;
      }

      id = R.id.ivScreenLockedMode;
      ImageView ivScreenLockedMode = ViewBindings.findChildViewById(rootView, id);
      if (ivScreenLockedMode == null) {
        break missingId;
      }

      id = R.id.ivSlider;
      ImageView ivSlider = ViewBindings.findChildViewById(rootView, id);
      if (ivSlider == null) {
        break missingId;
      }

      id = R.id.ivStreamStatus;
      ImageView ivStreamStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStreamStatus == null) {
        break missingId;
      }

      id = R.id.llFocusValueParent;
      LinearLayout llFocusValueParent = ViewBindings.findChildViewById(rootView, id);
      if (llFocusValueParent == null) {
        break missingId;
      }

      id = R.id.ll_record_time;
      LinearLayout llRecordTime = ViewBindings.findChildViewById(rootView, id);
      if (llRecordTime == null) {
        break missingId;
      }

      id = R.id.pbVolumeMeter;
      VerticalProgressBar pbVolumeMeter = ViewBindings.findChildViewById(rootView, id);
      if (pbVolumeMeter == null) {
        break missingId;
      }

      id = R.id.sliderParent;
      LinearLayout sliderParent = ViewBindings.findChildViewById(rootView, id);
      if (sliderParent == null) {
        break missingId;
      }

      id = R.id.tally_base_line;
      View tallyBaseLine = ViewBindings.findChildViewById(rootView, id);
      if (tallyBaseLine == null) {
        break missingId;
      }

      id = R.id.tvAFLockedText;
      TextView tvAFLockedText = ViewBindings.findChildViewById(rootView, id);
      if (tvAFLockedText == null) {
        break missingId;
      }

      id = R.id.tvFocusValue;
      TextView tvFocusValue = ViewBindings.findChildViewById(rootView, id);
      if (tvFocusValue == null) {
        break missingId;
      }

      id = R.id.tv_record_time;
      TextView tvRecordTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordTime == null) {
        break missingId;
      }

      id = R.id.tvSrtUrl;
      StrokeTextView tvSrtUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvSrtUrl == null) {
        break missingId;
      }

      id = R.id.tv_toast;
      TextView tvToast = ViewBindings.findChildViewById(rootView, id);
      if (tvToast == null) {
        break missingId;
      }

      id = R.id.vgAllAudioMixer;
      LinearLayout vgAllAudioMixer = ViewBindings.findChildViewById(rootView, id);
      if (vgAllAudioMixer == null) {
        break missingId;
      }

      id = R.id.viewBottom;
      View viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      // viewTop is the last lookup, so it is reported missing only when every earlier required
      // view exists.
      id = R.id.viewTop;
      View viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded; the nested binding, not the raw panel
      // view, is passed in.
      return new CameraUiContainerBinding((ConstraintLayout) rootView, btnCameraRecord,
          cameraUiContainer, captureResolution, controlBtnContainer, binding_floatPerformanceCameraInfo,
          ivBack, ivCameraInfo, ivCameraLensSwitch, ivFlashMode, ivFocusFrame, ivFocusFrameLocked,
          ivMicSwitch, ivParameterSetting, ivRecordStatus, ivScreenInfoShowSwitch, ivScreenLockedMode,
          ivSlider, ivStreamStatus, llFocusValueParent, llRecordTime, pbVolumeMeter, sliderParent,
          tallyBaseLine, tvAFLockedText, tvFocusValue, tvRecordTime, tvSrtUrl, tvToast,
          vgAllAudioMixer, viewBottom, viewTop);
    }
    // id still holds the last value assigned before the break, which is the missing view.
    // getResourceName turns it into package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
