/*
 * Inflates or wraps the more-menu dialog layout, which holds a divider and eight menu entries that
 * each use the ItemWebMenuBinding layout. bind finds each entry's view by id and passes it to
 * ItemWebMenuBinding.bind, so every entry field is a nested binding rather than a raw view. The
 * root is reused as vgRoot. Lookups follow field order and stop at the first absent id, which is
 * then reported by name.
 */
package com.lanlefen.director.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlefen.director.assistant.R;

public final class DialogUvcMenuMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  /**
   * This is the nested binding for the back entry. The entry's own children are reached through
   * this object, not through this class.
   */
  @NonNull
  public final ItemWebMenuBinding vgBack;

  @NonNull
  public final ItemWebMenuBinding vgCopyMainScreen;

  @NonNull
  public final ItemWebMenuBinding vgLoopHDMI;

  @NonNull
  public final ItemWebMenuBinding vgLoopStream;

  @NonNull
  public final ItemWebMenuBinding vgLoopWebCam;

  @NonNull
  public final ItemWebMenuBinding vgMultView;

  /**
   * This is the same object as the root returned by getRoot.
   */
  @NonNull
  public final LinearLayout vgRoot;

  @NonNull
  public final ItemWebMenuBinding vgSwitchPreview;

  @NonNull
  public final ItemWebMenuBinding vgSwitchProgram;

  private DialogUvcMenuMoreBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull ItemWebMenuBinding vgBack, @NonNull ItemWebMenuBinding vgCopyMainScreen,
      @NonNull ItemWebMenuBinding vgLoopHDMI, @NonNull ItemWebMenuBinding vgLoopStream,
      @NonNull ItemWebMenuBinding vgLoopWebCam, @NonNull ItemWebMenuBinding vgMultView,
      @NonNull LinearLayout vgRoot, @NonNull ItemWebMenuBinding vgSwitchPreview,
      @NonNull ItemWebMenuBinding vgSwitchProgram) {
    this.rootView = rootView;
    this.divider = divider;
    this.vgBack = vgBack;
    this.vgCopyMainScreen = vgCopyMainScreen;
    this.vgLoopHDMI = vgLoopHDMI;
    this.vgLoopStream = vgLoopStream;
    this.vgLoopWebCam = vgLoopWebCam;
    this.vgMultView = vgMultView;
    this.vgRoot = vgRoot;
    this.vgSwitchPreview = vgSwitchPreview;
    this.vgSwitchProgram = vgSwitchProgram;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUvcMenuMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUvcMenuMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As elsewhere, parent supplies layout params only. attachToParent true adds the root
    // afterwards and needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_uvc_menu_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUvcMenuMoreBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.vgBack;
      // The view is kept as a plain View first, because only the null check happens at this level;
      // the typed wrapping comes from the nested bind.
      View vgBack = ViewBindings.findChildViewById(rootView, id);
      if (vgBack == null) {
        break missingId;
      }
      // Only a null from findChildViewById reaches the report below. Whatever happens inside the
      // nested bind propagates from that call unchanged.
      ItemWebMenuBinding binding_vgBack = ItemWebMenuBinding.bind(vgBack);

      id = R.id.vgCopyMainScreen;
      View vgCopyMainScreen = ViewBindings.findChildViewById(rootView, id);
      if (vgCopyMainScreen == null) {
        break missingId;
      }
      ItemWebMenuBinding binding_vgCopyMainScreen = ItemWebMenuBinding.bind(vgCopyMainScreen);

      id = R.id.vgLoopHDMI;
      View vgLoopHDMI = ViewBindings.findChildViewById(rootView, id);
      if (vgLoopHDMI == null) {
        break missingId;
      }
      ItemWebMenuBinding binding_vgLoopHDMI = ItemWebMenuBinding.bind(vgLoopHDMI);

      id = R.id.vgLoopStream;
      View vgLoopStream = ViewBindings.findChildViewById(rootView, id);
      if (vgLoopStream == null) {
        break missingId;
      }
      ItemWebMenuBinding binding_vgLoopStream = ItemWebMenuBinding.bind(vgLoopStream);

      id = R.id.vgLoopWebCam;
      View vgLoopWebCam = ViewBindings.findChildViewById(rootView, id);
      if (vgLoopWebCam == null) {
        break missingId;
      }
      ItemWebMenuBinding binding_vgLoopWebCam = ItemWebMenuBinding.bind(vgLoopWebCam);

      id = R.id.vgMultView;
      View vgMultView = ViewBindings.findChildViewById(rootView, id);
      if (vgMultView == null) {
        break missingId;
      }
      ItemWebMenuBinding binding_vgMultView = ItemWebMenuBinding.bind(vgMultView);

      // The cast happens between entries, so a root of the wrong type throws ClassCastException
      // before vgSwitchPreview and vgSwitchProgram are looked up.
      LinearLayout vgRoot = (LinearLayout) rootView;

      id = R.id.vgSwitchPreview;
      View vgSwitchPreview = ViewBindings.findChildViewById(rootView, id);
      if (vgSwitchPreview == null) {
        break missingId;
      }
      ItemWebMenuBinding binding_vgSwitchPreview = ItemWebMenuBinding.bind(vgSwitchPreview);

      id = R.id.vgSwitchProgram;
      View vgSwitchProgram = ViewBindings.findChildViewById(rootView, id);
      if (vgSwitchProgram == null) {
        break missingId;
      }
      ItemWebMenuBinding binding_vgSwitchProgram = ItemWebMenuBinding.bind(vgSwitchProgram);

      // Arguments follow the constructor's order, with the nested bindings in place of their raw
      // views and vgRoot passed alongside the root it equals.
      return new DialogUvcMenuMoreBinding((LinearLayout) rootView, divider, binding_vgBack,
          binding_vgCopyMainScreen, binding_vgLoopHDMI, binding_vgLoopStream, binding_vgLoopWebCam,
          binding_vgMultView, vgRoot, binding_vgSwitchPreview, binding_vgSwitchProgram);
    }
    // If every entry up to vgMultView is present but vgSwitchPreview is absent, id is
    // R.id.vgSwitchPreview and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
