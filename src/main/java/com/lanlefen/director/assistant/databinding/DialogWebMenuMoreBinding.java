/*
 * Holds typed references to the views of the dialog_web_menu_more layout: a LinearLayout root and
 * eight menu entries, each wrapped in an ItemWebMenuBinding. Callers either use one of the two
 * inflate overloads, which both end in bind, or call bind on a view tree they already have. bind
 * looks up every required child and throws on the first one that is absent. A returned instance
 * therefore has all fields set, and it keeps no state beyond these references.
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

public final class DialogWebMenuMoreBinding implements ViewBinding {
  /**
   * Same object as vgRoot, because bind fills both from the view it is given; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemWebMenuBinding vgBack;

  @NonNull
  public final ItemWebMenuBinding vgBgm;

  @NonNull
  public final ItemWebMenuBinding vgDeviceStatus;

  @NonNull
  public final ItemWebMenuBinding vgInputInformation;

  @NonNull
  public final ItemWebMenuBinding vgReplay;

  /**
   * Not found by id: bind casts the root view itself into this field.
   */
  @NonNull
  public final LinearLayout vgRoot;

  @NonNull
  public final ItemWebMenuBinding vgSceneSwitchSetting;

  @NonNull
  public final ItemWebMenuBinding vgShortcuts;

  @NonNull
  public final ItemWebMenuBinding vgShutdown;

  /**
   * Private, so instances come only from bind, after every argument has passed its null check.
   */
  private DialogWebMenuMoreBinding(@NonNull LinearLayout rootView, @NonNull ItemWebMenuBinding vgBack,
      @NonNull ItemWebMenuBinding vgBgm, @NonNull ItemWebMenuBinding vgDeviceStatus,
      @NonNull ItemWebMenuBinding vgInputInformation, @NonNull ItemWebMenuBinding vgReplay,
      @NonNull LinearLayout vgRoot, @NonNull ItemWebMenuBinding vgSceneSwitchSetting,
      @NonNull ItemWebMenuBinding vgShortcuts, @NonNull ItemWebMenuBinding vgShutdown) {
    this.rootView = rootView;
    this.vgBack = vgBack;
    this.vgBgm = vgBgm;
    this.vgDeviceStatus = vgDeviceStatus;
    this.vgInputInformation = vgInputInformation;
    this.vgReplay = vgReplay;
    this.vgRoot = vgRoot;
    this.vgSceneSwitchSetting = vgSceneSwitchSetting;
    this.vgShortcuts = vgShortcuts;
    this.vgShutdown = vgShutdown;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWebMenuMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to resolve the root's layout_ attributes
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWebMenuMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root rather than parent,
    // which is what bind needs; parent still lets the inflater build matching layout params. When
    // attachToParent is true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_web_menu_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWebMenuMoreBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before searching, so a missing view breaks out of this block with
    // id still naming it, and the code after the block builds the message from that id. Lookups
    // run in field-name order, so only the first missing view is reported.
    missingId: {
      id = R.id.vgBack;
      View vgBack = ViewBindings.findChildViewById(rootView, id);
      if (vgBack == null) {
        break missingId;
      }
      // Reached only once the child exists; each menu entry is wrapped in its own
      // ItemWebMenuBinding over that child.
      ItemWebMenuBinding binding_vgBack = ItemWebMenuBinding.bind(vgBack);

      id = R.id.vgBgm;
      View vgBgm = ViewBindings.findChildViewById(rootView, id);
      if (vgBgm == null) {
        break missingId;
      }
      ItemWebMenuBinding binding_vgBgm = ItemWebMenuBinding.bind(vgBgm);

      id = R.id.vgDeviceStatus;
      View vgDeviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (vgDeviceStatus == null) {
        break missingId;
      }
      ItemWebMenuBinding binding_vgDeviceStatus = ItemWebMenuBinding.bind(vgDeviceStatus);

      id = R.id.vgInputInformation;
      View vgInputInformation = ViewBindings.findChildViewById(rootView, id);
      if (vgInputInformation == null) {
        break missingId;
      }
      ItemWebMenuBinding binding_vgInputInformation = ItemWebMenuBinding.bind(vgInputInformation);

      id = R.id.vgReplay;
      View vgReplay = ViewBindings.findChildViewById(rootView, id);
      if (vgReplay == null) {
        break missingId;
      }
      ItemWebMenuBinding binding_vgReplay = ItemWebMenuBinding.bind(vgReplay);

      // The root is the tree being bound, so it needs no lookup and id stays unchanged; a root
      // that is not a LinearLayout throws ClassCastException here.
      LinearLayout vgRoot = (LinearLayout) rootView;

      id = R.id.vgSceneSwitchSetting;
      View vgSceneSwitchSetting = ViewBindings.findChildViewById(rootView, id);
      if (vgSceneSwitchSetting == null) {
        break missingId;
      }
      ItemWebMenuBinding binding_vgSceneSwitchSetting = ItemWebMenuBinding.bind(vgSceneSwitchSetting);

      id = R.id.vgShortcuts;
      View vgShortcuts = ViewBindings.findChildViewById(rootView, id);
      if (vgShortcuts == null) {
        break missingId;
      }
      ItemWebMenuBinding binding_vgShortcuts = ItemWebMenuBinding.bind(vgShortcuts);

      id = R.id.vgShutdown;
      View vgShutdown = ViewBindings.findChildViewById(rootView, id);
      if (vgShutdown == null) {
        break missingId;
      }
      ItemWebMenuBinding binding_vgShutdown = ItemWebMenuBinding.bind(vgShutdown);

      return new DialogWebMenuMoreBinding((LinearLayout) rootView, binding_vgBack, binding_vgBgm,
          binding_vgDeviceStatus, binding_vgInputInformation, binding_vgReplay, vgRoot,
          binding_vgSceneSwitchSetting, binding_vgShortcuts, binding_vgShutdown);
    }
    // getResourceName returns the package:type/entry form, so a missing vgBgm gives a message
    // ending in ":id/vgBgm".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
