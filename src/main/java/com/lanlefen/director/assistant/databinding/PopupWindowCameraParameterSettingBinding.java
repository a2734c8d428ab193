/*
 * Binds the views of the popup_window_camera_parameter_setting layout to typed final fields, so
 * callers can reach each control without doing their own lookups. A caller gets an instance in one
 * of two ways: from inflate, which builds the view tree from the layout and then passes its root
 * to bind, or from bind directly on a tree it already holds. bind resolves every required child by
 * resource ID in a fixed order. It calls the private constructor only after every lookup has
 * succeeded; the first absent ID ends the process with a NullPointerException naming that ID. An
 * instance holds view references and no other state, and getRoot returns the top LinearLayout.
 */
package com.lanlefen.director.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlefen.director.assistant.R;
import com.lanlefen.vidimomobileassistant.ui.view.ScaleSeekBar;
import com.lanlefen.vidimomobileassistant.ui.view.ScrollScaleSeekBar;

/**
 * Implements ViewBinding so generic code can ask any binding for its root through getRoot. Every
 * public field is final and set once in the constructor, so a binding stays tied to the one view
 * tree it was bound to.
 */
public final class PopupWindowCameraParameterSettingBinding implements ViewBinding {
  /**
   * Root of the bound tree. It is kept private and exposed through getRoot, while the same object
   * is also published as the public field vgRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The exposure, ISO and white-balance groups each pair a LinearLayout with a ScrollScaleSeekBar.
   * The focus group uses the ScaleSeekBar type instead, so code that handles the focus slider has
   * to be written against that type.
   */
  @NonNull
  public final LinearLayout exposureSetting;

  @NonNull
  public final ScrollScaleSeekBar exposureSettingSeekbar;

  @NonNull
  public final LinearLayout focusSetting;

  @NonNull
  public final ImageView focusSettingAuto;

  @NonNull
  public final ScaleSeekBar focusSettingSeekbar;

  @NonNull
  public final ImageView icSpace;

  /**
   * Looked up by R.id.ios_setting_auto, and the field keeps that spelling; search for "ios" rather
   * than "iso" when tracing where it is used.
   */
  @NonNull
  public final ImageView iosSettingAuto;

  @NonNull
  public final LinearLayout isoSetting;

  @NonNull
  public final ScrollScaleSeekBar isoSettingSeekbar;

  @NonNull
  public final ImageView ivFocusDepthLeft;

  @NonNull
  public final ImageView ivFocusDepthRight;

  @NonNull
  public final ImageView ivWbState;

  @NonNull
  public final LinearLayout settingContainer;

  @NonNull
  public final RelativeLayout settingContent;

  @NonNull
  public final ImageView settingExposureBtn;

  /**
   * Typed as a plain View, unlike the other setting*Content fields, so only View methods are
   * available on it without a cast.
   */
  @NonNull
  public final View settingExposureContent;

  @NonNull
  public final ImageView settingFocusBtn;

  @NonNull
  public final LinearLayout settingFocusContent;

  @NonNull
  public final ImageView settingIsoBtn;

  @NonNull
  public final LinearLayout settingIsoContent;

  /**
   * Stabilization has a button, a stabilizationSetting layout and a state text, but no seek bar
   * and no setting*Content field, unlike exposure, focus, ISO and white balance.
   */
  @NonNull
  public final ImageView settingStabilizationBtn;

  @NonNull
  public final ImageView settingWbBtn;

  @NonNull
  public final LinearLayout settingWbContent;

  @NonNull
  public final LinearLayout stabilizationSetting;

  /**
   * bind resolves the five state labels in the order exposure, focus, ISO, stabilization, white
   * balance. White balance also shows its state through the ivWbState image.
   */
  @NonNull
  public final TextView tvExposureState;

  @NonNull
  public final TextView tvFocusState;

  @NonNull
  public final TextView tvIsoState;

  @NonNull
  public final TextView tvStabilizationState;

  @NonNull
  public final TextView tvWbState;

  /**
   * Not looked up by ID: bind assigns it the root view itself, so vgRoot and getRoot() return the
   * same LinearLayout.
   */
  @NonNull
  public final LinearLayout vgRoot;

  /**
   * Each white-balance mode has an ImageView plus a wrapping FrameLayout whose name ends in
   * Content. The auto mode has only wbAutoContent and no matching ImageView field.
   */
  @NonNull
  public final FrameLayout wbAutoContent;

  @NonNull
  public final ImageView wbCloudyDaylight;

  @NonNull
  public final FrameLayout wbCloudyDaylightContent;

  @NonNull
  public final ImageView wbCustom;

  @NonNull
  public final FrameLayout wbCustomContent;

  @NonNull
  public final ImageView wbDaylight;

  @NonNull
  public final FrameLayout wbDaylightContent;

  @NonNull
  public final ImageView wbFluorescent;

  @NonNull
  public final FrameLayout wbFluorescentContent;

  @NonNull
  public final ImageView wbIncandescent;

  @NonNull
  public final FrameLayout wbIncandescentContent;

  @NonNull
  public final LinearLayout wbModeProgressContainer;

  @NonNull
  public final LinearLayout wbModeSettingContainer;

  @NonNull
  public final LinearLayout wbSetting;

  @NonNull
  public final ImageView wbSettingBack;

  /**
   * The last view bind resolves; it is checked just before the constructor runs.
   */
  @NonNull
  public final ScrollScaleSeekBar wbSettingSeekbar;

  /**
   * Private, so bind is the only place that creates instances, and bind passes each argument only
   * after its null check. The parameter order must match bind's argument list exactly, because
   * many neighbouring parameters share a type and swapping two of them would still compile.
   */
  private PopupWindowCameraParameterSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout exposureSetting, @NonNull ScrollScaleSeekBar exposureSettingSeekbar,
      @NonNull LinearLayout focusSetting, @NonNull ImageView focusSettingAuto,
      @NonNull ScaleSeekBar focusSettingSeekbar, @NonNull ImageView icSpace,
      @NonNull ImageView iosSettingAuto, @NonNull LinearLayout isoSetting,
      @NonNull ScrollScaleSeekBar isoSettingSeekbar, @NonNull ImageView ivFocusDepthLeft,
      @NonNull ImageView ivFocusDepthRight, @NonNull ImageView ivWbState,
      @NonNull LinearLayout settingContainer, @NonNull RelativeLayout settingContent,
      @NonNull ImageView settingExposureBtn, @NonNull View settingExposureContent,
      @NonNull ImageView settingFocusBtn, @NonNull LinearLayout settingFocusContent,
      @NonNull ImageView settingIsoBtn, @NonNull LinearLayout settingIsoContent,
      @NonNull ImageView settingStabilizationBtn, @NonNull ImageView settingWbBtn,
      @NonNull LinearLayout settingWbContent, @NonNull LinearLayout stabilizationSetting,
      @NonNull TextView tvExposureState, @NonNull TextView tvFocusState, @NonNull TextView tvIsoState,
      @NonNull TextView tvStabilizationState, @NonNull TextView tvWbState,
      @NonNull LinearLayout vgRoot, @NonNull FrameLayout wbAutoContent,
      @NonNull ImageView wbCloudyDaylight, @NonNull FrameLayout wbCloudyDaylightContent,
      @NonNull ImageView wbCustom, @NonNull FrameLayout wbCustomContent,
      @NonNull ImageView wbDaylight, @NonNull FrameLayout wbDaylightContent,
      @NonNull ImageView wbFluorescent, @NonNull FrameLayout wbFluorescentContent,
      @NonNull ImageView wbIncandescent, @NonNull FrameLayout wbIncandescentContent,
      @NonNull LinearLayout wbModeProgressContainer, @NonNull LinearLayout wbModeSettingContainer,
      @NonNull LinearLayout wbSetting, @NonNull ImageView wbSettingBack,
      @NonNull ScrollScaleSeekBar wbSettingSeekbar) {
    // Stores references only; no view property, listener or layout state is touched here.
    this.rootView = rootView;
    this.exposureSetting = exposureSetting;
    this.exposureSettingSeekbar = exposureSettingSeekbar;
    this.focusSetting = focusSetting;
    this.focusSettingAuto = focusSettingAuto;
    this.focusSettingSeekbar = focusSettingSeekbar;
    this.icSpace = icSpace;
    this.iosSettingAuto = iosSettingAuto;
    this.isoSetting = isoSetting;
    this.isoSettingSeekbar = isoSettingSeekbar;
    this.ivFocusDepthLeft = ivFocusDepthLeft;
    this.ivFocusDepthRight = ivFocusDepthRight;
    this.ivWbState = ivWbState;
    this.settingContainer = settingContainer;
    this.settingContent = settingContent;
    this.settingExposureBtn = settingExposureBtn;
    this.settingExposureContent = settingExposureContent;
    this.settingFocusBtn = settingFocusBtn;
    this.settingFocusContent = settingFocusContent;
    this.settingIsoBtn = settingIsoBtn;
    this.settingIsoContent = settingIsoContent;
    this.settingStabilizationBtn = settingStabilizationBtn;
    this.settingWbBtn = settingWbBtn;
    this.settingWbContent = settingWbContent;
    this.stabilizationSetting = stabilizationSetting;
    this.tvExposureState = tvExposureState;
    this.tvFocusState = tvFocusState;
    this.tvIsoState = tvIsoState;
    this.tvStabilizationState = tvStabilizationState;
    this.tvWbState = tvWbState;
    this.vgRoot = vgRoot;
    this.wbAutoContent = wbAutoContent;
    this.wbCloudyDaylight = wbCloudyDaylight;
    this.wbCloudyDaylightContent = wbCloudyDaylightContent;
    this.wbCustom = wbCustom;
    this.wbCustomContent = wbCustomContent;
    this.wbDaylight = wbDaylight;
    this.wbDaylightContent = wbDaylightContent;
    this.wbFluorescent = wbFluorescent;
    this.wbFluorescentContent = wbFluorescentContent;
    this.wbIncandescent = wbIncandescent;
    this.wbIncandescentContent = wbIncandescentContent;
    this.wbModeProgressContainer = wbModeProgressContainer;
    this.wbModeSettingContainer = wbModeSettingContainer;
    this.wbSetting = wbSetting;
    this.wbSettingBack = wbSettingBack;
    this.wbSettingSeekbar = wbSettingSeekbar;
  }

  /**
   * Returns the private rootView. The LinearLayout return type lets callers use LinearLayout
   * methods on it without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Overload with no parent: the inflated root gets no layout params from a parent and is not
   * attached anywhere.
   */
  @NonNull
  public static PopupWindowCameraParameterSettingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and then binds it. When attachToParent is true, parent must be non-null,
   * because parent.addView is called on it directly; when attachToParent is false, parent may be
   * null.
   */
  @NonNull
  public static PopupWindowCameraParameterSettingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so this call returns the layout's own
    // root instead of parent. Here parent only supplies the layout params for that root.
    View root = inflater.inflate(R.layout.popup_window_camera_parameter_setting, parent, false);
    if (attachToParent) {
      // The root is attached here by hand after inflation, so the value passed to bind is still
      // the inflated root, not the parent.
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing, the tree has already been added to
    // parent by the time the exception is thrown.
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a LinearLayout holding all the listed IDs, whether
   * inflate built it or not. If the root is of another type, the code fails at the vgRoot cast,
   * provided the 29 lookups before that cast all succeed.
   */
  @NonNull
  public static PopupWindowCameraParameterSettingBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID of the
    // lookup that failed.
    int id;
    // Labeled block that serves as the single exit for failures: each null lookup breaks out to
    // the throw below, and only the success path returns from inside the block.
    missingId: {
      // Each step sets id before it searches and tests the result afterwards. That order is what
      // lets the error message name the view that is actually missing.
      id = R.id.exposure_setting;
      // findChildViewById searches the root's descendants, not the root itself, so an ID set on
      // the root would not satisfy any of these lookups.
      LinearLayout exposureSetting = ViewBindings.findChildViewById(rootView, id);
      if (exposureSetting == null) {
        break missingId;
      }

      id = R.id.exposure_setting_seekbar;
      ScrollScaleSeekBar exposureSettingSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (exposureSettingSeekbar == null) {
        break missingId;
      }

      id = R.id.focus_setting;
      LinearLayout focusSetting = ViewBindings.findChildViewById(rootView, id);
      if (focusSetting == null) {
        break missingId;
      }

      id = R.id.focus_setting_auto;
      ImageView focusSettingAuto = ViewBindings.findChildViewById(rootView, id);
      if (focusSettingAuto == null) {
        break missingId;
      }

      id = R.id.focus_setting_seekbar;
      ScaleSeekBar focusSettingSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (focusSettingSeekbar == null) {
        break missingId;
      }

      id = R.id.ic_space;
      ImageView icSpace = ViewBindings.findChildViewById(rootView, id);
      if (icSpace == null) {
        break missingId;
      }

      id = R.id.ios_setting_auto;
      ImageView iosSettingAuto = ViewBindings.findChildViewById(rootView, id);
      if (iosSettingAuto == null) {
        break missingId;
      }

      id = R.id.iso_setting;
      LinearLayout isoSetting = ViewBindings.findChildViewById(rootView, id);
      if (isoSetting == null) {
        break missingId;
      }

      id = R.id.iso_setting_seekbar;
      ScrollScaleSeekBar isoSettingSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (isoSettingSeekbar == null) {
        break missingId;
      }

      id = R.id.iv_focus_depth_left;
      ImageView ivFocusDepthLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivFocusDepthLeft == null) {
        break missingId;
      }

      id = R.id.iv_focus_depth_right;
      ImageView ivFocusDepthRight = ViewBindings.findChildViewById(rootView, id);
      if (ivFocusDepthRight == null) {
        break missingId;
      }

      id = R.id.iv_wb_state;
      ImageView ivWbState = ViewBindings.findChildViewById(rootView, id);
      if (ivWbState == null) {
        break missingId;
      }

      id = R.id.setting_container;
      LinearLayout settingContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingContainer == null) {
        break missingId;
      }

      id = R.id.setting_content;
      RelativeLayout settingContent = ViewBindings.findChildViewById(rootView, id);
      if (settingContent == null) {
        break missingId;
      }

      id = R.id.setting_exposure_btn;
      ImageView settingExposureBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingExposureBtn == null) {
        break missingId;
      }

      // Assigned to a plain View, so any view class carrying this ID passes. The other lookups
      // assign to a specific type, so a view of another class with the same ID would throw
      // ClassCastException at that assignment.
      id = R.id.setting_exposure_content;
      View settingExposureContent = ViewBindings.findChildViewById(rootView, id);
      if (settingExposureContent == null) {
        break missingId;
      }

      id = R.id.setting_focus_btn;
      ImageView settingFocusBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingFocusBtn == null) {
        break missingId;
      }

      id = R.id.setting_focus_content;
      LinearLayout settingFocusContent = ViewBindings.findChildViewById(rootView, id);
      if (settingFocusContent == null) {
        break missingId;
      }

      id = R.id.setting_iso_btn;
      ImageView settingIsoBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingIsoBtn == null) {
        break missingId;
      }

      id = R.id.setting_iso_content;
      LinearLayout settingIsoContent = ViewBindings.findChildViewById(rootView, id);
      if (settingIsoContent == null) {
        break missingId;
      }

      id = R.id.setting_stabilization_btn;
      ImageView settingStabilizationBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingStabilizationBtn == null) {
        break missingId;
      }

      id = R.id.setting_wb_btn;
      ImageView settingWbBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingWbBtn == null) {
        break missingId;
      }

      id = R.id.setting_wb_content;
      LinearLayout settingWbContent = ViewBindings.findChildViewById(rootView, id);
      if (settingWbContent == null) {
        break missingId;
      }

      id = R.id.stabilization_setting;
      LinearLayout stabilizationSetting = ViewBindings.findChildViewById(rootView, id);
      if (stabilizationSetting == null) {
        break missingId;
      }

      id = R.id.tv_exposure_state;
      TextView tvExposureState = ViewBindings.findChildViewById(rootView, id);
      if (tvExposureState == null) {
        break missingId;
      }

      id = R.id.tv_focus_state;
      TextView tvFocusState = ViewBindings.findChildViewById(rootView, id);
      if (tvFocusState == null) {
        break missingId;
      }

      id = R.id.tv_iso_state;
      TextView tvIsoState = ViewBindings.findChildViewById(rootView, id);
      if (tvIsoState == null) {
        break missingId;
      }

      id = R.id.tv_stabilization_state;
      TextView tvStabilizationState = ViewBindings.findChildViewById(rootView, id);
      if (tvStabilizationState == null) {
        break missingId;
      }

      id = R.id.tv_wb_state;
      TextView tvWbState = ViewBindings.findChildViewById(rootView, id);
      if (tvWbState == null) {
        break missingId;
      }

      // No lookup happens here: the root itself fills vgRoot. If the root is not a LinearLayout,
      // this cast is where the ClassCastException is raised.
      LinearLayout vgRoot = (LinearLayout) rootView;

      // The white-balance views are resolved last and in this order. For example, if both
      // wb_custom and wb_daylight were absent, the message would name wb_custom, because it is
      // checked first.
      id = R.id.wb_auto_content;
      FrameLayout wbAutoContent = ViewBindings.findChildViewById(rootView, id);
      if (wbAutoContent == null) {
        break missingId;
      }

      id = R.id.wb_cloudy_daylight;
      ImageView wbCloudyDaylight = ViewBindings.findChildViewById(rootView, id);
      if (wbCloudyDaylight == null) {
        break missingId;
      }

      id = R.id.wb_cloudy_daylight_content;
      FrameLayout wbCloudyDaylightContent = ViewBindings.findChildViewById(rootView, id);
      if (wbCloudyDaylightContent == null) {
        break missingId;
      }

      id = R.id.wb_custom;
      ImageView wbCustom = ViewBindings.findChildViewById(rootView, id);
      if (wbCustom == null) {
        break missingId;
      }

      id = R.id.wb_custom_content;
      FrameLayout wbCustomContent = ViewBindings.findChildViewById(rootView, id);
      if (wbCustomContent == null) {
        break missingId;
      }

      id = R.id.wb_daylight;
      ImageView wbDaylight = ViewBindings.findChildViewById(rootView, id);
      if (wbDaylight == null) {
        break missingId;
      }

      id = R.id.wb_daylight_content;
      FrameLayout wbDaylightContent = ViewBindings.findChildViewById(rootView, id);
      if (wbDaylightContent == null) {
        break missingId;
      }

      id = R.id.wb_fluorescent;
      ImageView wbFluorescent = ViewBindings.findChildViewById(rootView, id);
      if (wbFluorescent == null) {
        break missingId;
      }

      id = R.id.wb_fluorescent_content;
      FrameLayout wbFluorescentContent = ViewBindings.findChildViewById(rootView, id);
      if (wbFluorescentContent == null) {
        break missingId;
      }

      id = R.id.wb_incandescent;
      ImageView wbIncandescent = ViewBindings.findChildViewById(rootView, id);
      if (wbIncandescent == null) {
        break missingId;
      }

      id = R.id.wb_incandescent_content;
      FrameLayout wbIncandescentContent = ViewBindings.findChildViewById(rootView, id);
      if (wbIncandescentContent == null) {
        break missingId;
      }

      id = R.id.wb_mode_progress_container;
      LinearLayout wbModeProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (wbModeProgressContainer == null) {
        break missingId;
      }

      id = R.id.wb_mode_setting_container;
      LinearLayout wbModeSettingContainer = ViewBindings.findChildViewById(rootView, id);
      if (wbModeSettingContainer == null) {
        break missingId;
      }

      id = R.id.wb_setting;
      LinearLayout wbSetting = ViewBindings.findChildViewById(rootView, id);
      if (wbSetting == null) {
        break missingId;
      }

      id = R.id.wb_setting_back;
      ImageView wbSettingBack = ViewBindings.findChildViewById(rootView, id);
      if (wbSettingBack == null) {
        break missingId;
      }

      id = R.id.wb_setting_seekbar;
      ScrollScaleSeekBar wbSettingSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (wbSettingSeekbar == null) {
        break missingId;
      }

      // Reached only when all 45 lookups returned non-null, which is what backs the @NonNull on
      // every field. rootView is cast to LinearLayout again here and is the same object as vgRoot.
      return new PopupWindowCameraParameterSettingBinding((LinearLayout) rootView, exposureSetting,
          exposureSettingSeekbar, focusSetting, focusSettingAuto, focusSettingSeekbar, icSpace,
          iosSettingAuto, isoSetting, isoSettingSeekbar, ivFocusDepthLeft, ivFocusDepthRight,
          ivWbState, settingContainer, settingContent, settingExposureBtn, settingExposureContent,
          settingFocusBtn, settingFocusContent, settingIsoBtn, settingIsoContent,
          settingStabilizationBtn, settingWbBtn, settingWbContent, stabilizationSetting,
          tvExposureState, tvFocusState, tvIsoState, tvStabilizationState, tvWbState, vgRoot,
          wbAutoContent, wbCloudyDaylight, wbCloudyDaylightContent, wbCustom, wbCustomContent,
          wbDaylight, wbDaylightContent, wbFluorescent, wbFluorescentContent, wbIncandescent,
          wbIncandescentContent, wbModeProgressContainer, wbModeSettingContainer, wbSetting,
          wbSettingBack, wbSettingSeekbar);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, so the message
    // points at a named layout entry instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks any one of these IDs fails here, at bind time, before any field is read.
    // Without this check the failure would surface later as a null on first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
