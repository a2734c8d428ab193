/*
 * Holds typed references to the views of the screen-cast fragment layout, so callers can use them
 * without their own id lookups. Both inflate methods build the tree from
 * R.layout.fragment_screen_cast_layout and pass it to bind. bind looks up each required child by
 * id, stops at the first one that is absent, and hands all eleven views with the LinearLayout root
 * to the private constructor. bind can also be called directly on a tree inflated elsewhere. Every
 * field is final, so the references stay fixed for the life of the binding.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlefen.director.assistant.R;

public final class FragmentScreenCastLayoutBinding implements ViewBinding {
  /**
   * Root returned by getRoot. bind casts the view it is given to LinearLayout, so a root of any
   * other type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnFormatSetting;

  @NonNull
  public final ImageView btnScreenCast;

  @NonNull
  public final ConstraintLayout clLayout;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView ivClosed;

  @NonNull
  public final LinearLayout llFormatInfo;

  @NonNull
  public final TextView statusScreenCast;

  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final TextView tvCastDuration;

  @NonNull
  public final TextView tvFormat;

  @NonNull
  public final TextView tvTitle;

  /**
   * Reached only from bind, after every child has been checked for null, which is what backs the
   * NonNull marks on the public fields.
   */
  private FragmentScreenCastLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnFormatSetting, @NonNull ImageView btnScreenCast,
      @NonNull ConstraintLayout clLayout, @NonNull Guideline guideline,
      @NonNull ImageView ivClosed, @NonNull LinearLayout llFormatInfo,
      @NonNull TextView statusScreenCast, @NonNull RelativeLayout toolbar,
      @NonNull TextView tvCastDuration, @NonNull TextView tvFormat, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnFormatSetting = btnFormatSetting;
    this.btnScreenCast = btnScreenCast;
    this.clLayout = clLayout;
    this.guideline = guideline;
    this.ivClosed = ivClosed;
    this.llFormatInfo = llFormatInfo;
    this.statusScreenCast = statusScreenCast;
    this.toolbar = toolbar;
    this.tvCastDuration = tvCastDuration;
    this.tvFormat = tvFormat;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScreenCastLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScreenCastLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching
    // here would make inflate return the parent instead of the root, which is why false is used
    // and any attaching is done below.
    View root = inflater.inflate(R.layout.fragment_screen_cast_layout, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScreenCastLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in the order written, so only the first absent view is reported. For example, if
    // cl_layout is missing, btn_format_setting and btn_screen_cast are found, then the block
    // breaks with id set to R.id.cl_layout.
    missingId: {
      id = R.id.btn_format_setting;
      ImageView btnFormatSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnFormatSetting == null) {
        break missingId;
      }

      id = R.id.btn_screen_cast;
      ImageView btnScreenCast = ViewBindings.findChildViewById(rootView, id);
      if (btnScreenCast == null) {
        break missingId;
      }

      id = R.id.cl_layout;
      ConstraintLayout clLayout = ViewBindings.findChildViewById(rootView, id);
      if (clLayout == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.ivClosed;
      ImageView ivClosed = ViewBindings.findChildViewById(rootView, id);
      if (ivClosed == null) {
        break missingId;
      }

      id = R.id.ll_format_info;
      LinearLayout llFormatInfo = ViewBindings.findChildViewById(rootView, id);
      if (llFormatInfo == null) {
        break missingId;
      }

      id = R.id.status_screen_cast;
      TextView statusScreenCast = ViewBindings.findChildViewById(rootView, id);
      if (statusScreenCast == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_cast_duration;
      TextView tvCastDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvCastDuration == null) {
        break missingId;
      }

      id = R.id.tv_format;
      TextView tvFormat = ViewBindings.findChildViewById(rootView, id);
      if (tvFormat == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FragmentScreenCastLayoutBinding((LinearLayout) rootView, btnFormatSetting,
          btnScreenCast, clLayout, guideline, ivClosed, llFormatInfo, statusScreenCast, toolbar,
          tvCastDuration, tvFormat, tvTitle);
    }
    // Reached only through a break, so id holds the one view that was not found. getResourceName
    // turns it into the full resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
