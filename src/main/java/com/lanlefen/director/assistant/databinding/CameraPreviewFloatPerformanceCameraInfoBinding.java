/*
 * Holds typed references to the views of the camera_preview_float_performance_camera_info layout,
 * whose root is a RelativeLayout holding text, image and container views. The inflate overloads
 * turn the layout into a view tree and pass its root to bind. bind looks up each required child by
 * id in a fixed order and hands them all to the private constructor. Each view is found once and
 * kept in a final field, so callers read it from the binding instead of searching the tree again.
 * If any required child is absent, bind stops at the first one and throws, so a binding object
 * exists only when every field is filled.
 */
package com.lanlefen.director.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlefen.director.assistant.R;

/**
 * Each instance belongs to one inflated tree; its fields point into that tree and are never
 * reassigned.
 */
public final class CameraPreviewFloatPerformanceCameraInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout cameraInfoPerformanceContent;

  @NonNull
  public final RelativeLayout cameraInfoPerformanceRoot;

  @NonNull
  public final LinearLayout cpuInfoItem;

  @NonNull
  public final LinearLayout dropInfoItem;

  @NonNull
  public final LinearLayout encoderInfoItem;

  @NonNull
  public final LinearLayout floatCameraParamsContainer;

  @NonNull
  public final LinearLayout floatPerformanceContainer;

  @NonNull
  public final LinearLayout focusInfoItem;

  @NonNull
  public final LinearLayout isoInfoItem;

  @NonNull
  public final ImageView ivWbValue;

  @NonNull
  public final LinearLayout memoryInfoItem;

  /**
   * Declared as plain View, so a view of any class carrying this id satisfies the lookup in bind.
   */
  @NonNull
  public final View pInfoDivide;

  @NonNull
  public final LinearLayout stabilizationInfoItem;

  @NonNull
  public final TextView tvAeValue;

  @NonNull
  public final TextView tvAwbValue;

  @NonNull
  public final TextView tvCpuValue;

  @NonNull
  public final TextView tvDropValue;

  @NonNull
  public final TextView tvEncoderFpsValue;

  @NonNull
  public final TextView tvFocusValue;

  @NonNull
  public final TextView tvIsoValue;

  @NonNull
  public final TextView tvMemoryValue;

  @NonNull
  public final LinearLayout wbInfoItem;

  /**
   * Private, so instances come only from bind, after every argument has been checked for null
   * there.
   */
  private CameraPreviewFloatPerformanceCameraInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout cameraInfoPerformanceContent,
      @NonNull RelativeLayout cameraInfoPerformanceRoot, @NonNull LinearLayout cpuInfoItem,
      @NonNull LinearLayout dropInfoItem, @NonNull LinearLayout encoderInfoItem,
      @NonNull LinearLayout floatCameraParamsContainer,
      @NonNull LinearLayout floatPerformanceContainer, @NonNull LinearLayout focusInfoItem,
      @NonNull LinearLayout isoInfoItem, @NonNull ImageView ivWbValue,
      @NonNull LinearLayout memoryInfoItem, @NonNull View pInfoDivide,
      @NonNull LinearLayout stabilizationInfoItem, @NonNull TextView tvAeValue,
      @NonNull TextView tvAwbValue, @NonNull TextView tvCpuValue, @NonNull TextView tvDropValue,
      @NonNull TextView tvEncoderFpsValue, @NonNull TextView tvFocusValue,
      @NonNull TextView tvIsoValue, @NonNull TextView tvMemoryValue,
      @NonNull LinearLayout wbInfoItem) {
    this.rootView = rootView;
    this.cameraInfoPerformanceContent = cameraInfoPerformanceContent;
    this.cameraInfoPerformanceRoot = cameraInfoPerformanceRoot;
    this.cpuInfoItem = cpuInfoItem;
    this.dropInfoItem = dropInfoItem;
    this.encoderInfoItem = encoderInfoItem;
    this.floatCameraParamsContainer = floatCameraParamsContainer;
    this.floatPerformanceContainer = floatPerformanceContainer;
    this.focusInfoItem = focusInfoItem;
    this.isoInfoItem = isoInfoItem;
    this.ivWbValue = ivWbValue;
    this.memoryInfoItem = memoryInfoItem;
    this.pInfoDivide = pInfoDivide;
    this.stabilizationInfoItem = stabilizationInfoItem;
    this.tvAeValue = tvAeValue;
    this.tvAwbValue = tvAwbValue;
    this.tvCpuValue = tvCpuValue;
    this.tvDropValue = tvDropValue;
    this.tvEncoderFpsValue = tvEncoderFpsValue;
    this.tvFocusValue = tvFocusValue;
    this.tvIsoValue = tvIsoValue;
    this.tvMemoryValue = tvMemoryValue;
    this.wbInfoItem = wbInfoItem;
  }

  /**
   * Narrows the View return type declared by ViewBinding to RelativeLayout, so callers can use
   * RelativeLayout methods on the root without casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * detached; the caller must add it to a view group itself.
   */
  @NonNull
  public static CameraPreviewFloatPerformanceCameraInfoBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraPreviewFloatPerformanceCameraInfoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets LayoutInflater build the root's layout params
    // from that parent without adding it; addView below then attaches it separately. When
    // attachToParent is true, parent must be non-null, since it is used directly.
    View root = inflater.inflate(R.layout.camera_preview_float_performance_camera_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on both paths, so the lookups and the missing-view check are the same whether or
    // not the root was attached.
    return bind(root);
  }

  @NonNull
  public static CameraPreviewFloatPerformanceCameraInfoBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id, which names it in the error.
    int id;
    // id is reassigned before each lookup, so at a break it holds exactly the id that was not
    // found. For example, if tv_cpu_value is absent, every lookup before it succeeds, the block
    // exits with id equal to R.id.tv_cpu_value, and the lookups after it never run.
    missingId: {
      id = R.id.camera_info_performance_content;
      LinearLayout cameraInfoPerformanceContent = ViewBindings.findChildViewById(rootView, id);
      if (cameraInfoPerformanceContent == null) {
        break missingId;
      }

      // No lookup here: the root itself is this view, so a layout whose root is not a
      // RelativeLayout fails on this cast with ClassCastException rather than with the
      // missing-view error.
      RelativeLayout cameraInfoPerformanceRoot = (RelativeLayout) rootView;

      id = R.id.cpu_info_item;
      LinearLayout cpuInfoItem = ViewBindings.findChildViewById(rootView, id);
      if (cpuInfoItem == null) {
        break missingId;
      }

      id = R.id.drop_info_item;
      LinearLayout dropInfoItem = ViewBindings.findChildViewById(rootView, id);
      if (dropInfoItem == null) {
        break missingId;
      }

      id = R.id.encoder_info_item;
      LinearLayout encoderInfoItem = ViewBindings.findChildViewById(rootView, id);
      if (encoderInfoItem == null) {
        break missingId;
      }

      id = R.id.float_camera_params_container;
      LinearLayout floatCameraParamsContainer = ViewBindings.findChildViewById(rootView, id);
      if (floatCameraParamsContainer == null) {
        break missingId;
      }

      id = R.id.float_performance_container;
      LinearLayout floatPerformanceContainer = ViewBindings.findChildViewById(rootView, id);
      if (floatPerformanceContainer == null) {
        break missingId;
      }

      id = R.id.focus_info_item;
      LinearLayout focusInfoItem = ViewBindings.findChildViewById(rootView, id);
      if (focusInfoItem == null) {
        break missingId;
      }

      id = R.id.iso_info_item;
      LinearLayout isoInfoItem = ViewBindings.findChildViewById(rootView, id);
      if (isoInfoItem == null) {
        break missingId;
      }

      id = R.id.iv_wb_value;
      ImageView ivWbValue = ViewBindings.findChildViewById(rootView, id);
      if (ivWbValue == null) {
        break missingId;
      }

      id = R.id.memory_info_item;
      LinearLayout memoryInfoItem = ViewBindings.findChildViewById(rootView, id);
      if (memoryInfoItem == null) {
        break missingId;
      }

      id = R.id.p_info_divide;
      // Any view class with this id is accepted because the variable is typed View.
      View pInfoDivide = ViewBindings.findChildViewById(rootView, id);
      if (pInfoDivide == null) {
        break missingId;
      }

      id = R.id.stabilization_info_item;
      LinearLayout stabilizationInfoItem = ViewBindings.findChildViewById(rootView, id);
      if (stabilizationInfoItem == null) {
        break missingId;
      }

      id = R.id.tv_ae_value;
      TextView tvAeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAeValue == null) {
        break missingId;
      }

      id = R.id.tv_awb_value;
      TextView tvAwbValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAwbValue == null) {
        break missingId;
      }

      id = R.id.tv_cpu_value;
      TextView tvCpuValue = ViewBindings.findChildViewById(rootView, id);
      if (tvCpuValue == null) {
        break missingId;
      }

      id = R.id.tv_drop_value;
      TextView tvDropValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDropValue == null) {
        break missingId;
      }

      id = R.id.tv_encoder_fps_value;
      TextView tvEncoderFpsValue = ViewBindings.findChildViewById(rootView, id);
      if (tvEncoderFpsValue == null) {
        break missingId;
      }

      id = R.id.tv_focus_value;
      TextView tvFocusValue = ViewBindings.findChildViewById(rootView, id);
      if (tvFocusValue == null) {
        break missingId;
      }

      id = R.id.tv_iso_value;
      TextView tvIsoValue = ViewBindings.findChildViewById(rootView, id);
      if (tvIsoValue == null) {
        break missingId;
      }

      id = R.id.tv_memory_value;
      TextView tvMemoryValue = ViewBindings.findChildViewById(rootView, id);
      if (tvMemoryValue == null) {
        break missingId;
      }

      id = R.id.wb_info_item;
      LinearLayout wbInfoItem = ViewBindings.findChildViewById(rootView, id);
      if (wbInfoItem == null) {
        break missingId;
      }

      // Reached only when all lookups returned non-null. rootView goes in twice, as the private
      // root and as the public cameraInfoPerformanceRoot field.
      return new CameraPreviewFloatPerformanceCameraInfoBinding((RelativeLayout) rootView,
          cameraInfoPerformanceContent, cameraInfoPerformanceRoot, cpuInfoItem, dropInfoItem,
          encoderInfoItem, floatCameraParamsContainer, floatPerformanceContainer, focusInfoItem,
          isoInfoItem, ivWbValue, memoryInfoItem, pInfoDivide, stabilizationInfoItem, tvAeValue,
          tvAwbValue, tvCpuValue, tvDropValue, tvEncoderFpsValue, tvFocusValue, tvIsoValue,
          tvMemoryValue, wbInfoItem);
    }
    // getResourceName gives the full name in package:type/entry form, so the message names the
    // absent layout entry rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
