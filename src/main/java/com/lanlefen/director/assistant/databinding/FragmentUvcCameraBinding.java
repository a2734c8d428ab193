/*
 * Holds typed references to fourteen child views of R.layout.fragment_uvc_camera plus its
 * ConstraintLayout root. The inflate methods create the tree and hand it to bind. bind finds each
 * view by id in a fixed order and throws on the first that is absent, so a binding only exists
 * when every reference is non-null. The fields are final and public, so callers read views
 * directly and cannot swap them.
 */
package com.lanlefen.director.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlefen.director.assistant.R;

public final class FragmentUvcCameraBinding implements ViewBinding {
  /**
   * bind casts the given root to ConstraintLayout, so the layout's top element must be that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnMic;

  @NonNull
  public final ImageView btnMoreMenu;

  @NonNull
  public final ImageView btnRecord;

  @NonNull
  public final ImageView btnScreenshot;

  @NonNull
  public final FrameLayout cameraViewContainer;

  @NonNull
  public final ImageView ivRecordStatus;

  @NonNull
  public final LinearLayout llMenu;

  @NonNull
  public final LinearLayout llRecordContainer;

  /**
   * This references the stub itself, not the view it inflates into. Once inflated, a ViewStub
   * replaces itself in the hierarchy, so the inflated tip must be reached through what the stub's
   * inflate returns.
   */
  @NonNull
  public final ViewStub takePictureTipViewStub;

  @NonNull
  public final RelativeLayout topMenuContainer;

  @NonNull
  public final TextView tvFrameRate;

  @NonNull
  public final TextView tvRecordTime;

  @NonNull
  public final TextView tvResolution;

  @NonNull
  public final TextView tvTitle;

  /**
   * Called only by bind, once all fourteen lookups have succeeded.
   */
  private FragmentUvcCameraBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnMic,
      @NonNull ImageView btnMoreMenu, @NonNull ImageView btnRecord,
      @NonNull ImageView btnScreenshot, @NonNull FrameLayout cameraViewContainer,
      @NonNull ImageView ivRecordStatus, @NonNull LinearLayout llMenu,
      @NonNull LinearLayout llRecordContainer, @NonNull ViewStub takePictureTipViewStub,
      @NonNull RelativeLayout topMenuContainer, @NonNull TextView tvFrameRate,
      @NonNull TextView tvRecordTime, @NonNull TextView tvResolution, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnMic = btnMic;
    this.btnMoreMenu = btnMoreMenu;
    this.btnRecord = btnRecord;
    this.btnScreenshot = btnScreenshot;
    this.cameraViewContainer = cameraViewContainer;
    this.ivRecordStatus = ivRecordStatus;
    this.llMenu = llMenu;
    this.llRecordContainer = llRecordContainer;
    this.takePictureTipViewStub = takePictureTipViewStub;
    this.topMenuContainer = topMenuContainer;
    this.tvFrameRate = tvFrameRate;
    this.tvRecordTime = tvRecordTime;
    this.tvResolution = tvResolution;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUvcCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUvcCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the code below, because inflating with attach set to true would return
    // the parent rather than this layout's root.
    View root = inflater.inflate(R.layout.fragment_uvc_camera, parent, false);
    // A true flag with a null parent calls addView on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUvcCameraBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Order decides what gets reported. If tvFrameRate and tv_title are both missing, tvFrameRate
    // is checked first, so the message names it and tv_title is never looked up.
    missingId: {
      id = R.id.btn_mic;
      ImageView btnMic = ViewBindings.findChildViewById(rootView, id);
      if (btnMic == null) {
        break missingId;
      }

      id = R.id.btn_more_menu;
      ImageView btnMoreMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnMoreMenu == null) {
        break missingId;
      }

      id = R.id.btn_record;
      ImageView btnRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnRecord == null) {
        break missingId;
      }

      id = R.id.btn_screenshot;
      ImageView btnScreenshot = ViewBindings.findChildViewById(rootView, id);
      if (btnScreenshot == null) {
        break missingId;
      }

      // Required like the other views, even though it is only a container; a layout without it
      // cannot be bound.
      id = R.id.cameraViewContainer;
      FrameLayout cameraViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (cameraViewContainer == null) {
        break missingId;
      }

      id = R.id.iv_record_status;
      ImageView ivRecordStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordStatus == null) {
        break missingId;
      }

      id = R.id.ll_menu;
      LinearLayout llMenu = ViewBindings.findChildViewById(rootView, id);
      if (llMenu == null) {
        break missingId;
      }

      id = R.id.ll_record_container;
      LinearLayout llRecordContainer = ViewBindings.findChildViewById(rootView, id);
      if (llRecordContainer == null) {
        break missingId;
      }

      id = R.id.takePictureTipViewStub;
      ViewStub takePictureTipViewStub = ViewBindings.findChildViewById(rootView, id);
      if (takePictureTipViewStub == null) {
        break missingId;
      }

      id = R.id.top_menu_container;
      RelativeLayout topMenuContainer = ViewBindings.findChildViewById(rootView, id);
      if (topMenuContainer == null) {
        break missingId;
      }

      id = R.id.tvFrameRate;
      TextView tvFrameRate = ViewBindings.findChildViewById(rootView, id);
      if (tvFrameRate == null) {
        break missingId;
      }

      id = R.id.tv_record_time;
      TextView tvRecordTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordTime == null) {
        break missingId;
      }

      id = R.id.tvResolution;
      TextView tvResolution = ViewBindings.findChildViewById(rootView, id);
      if (tvResolution == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Every child has been found by this point, but a root that is not a ConstraintLayout still
      // throws a ClassCastException here.
      return new FragmentUvcCameraBinding((ConstraintLayout) rootView, btnMic, btnMoreMenu,
          btnRecord, btnScreenshot, cameraViewContainer, ivRecordStatus, llMenu, llRecordContainer,
          takePictureTipViewStub, topMenuContainer, tvFrameRate, tvRecordTime, tvResolution,
          tvTitle);
    }
    // id still holds the value set just before the failed lookup, so the message names exactly
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
