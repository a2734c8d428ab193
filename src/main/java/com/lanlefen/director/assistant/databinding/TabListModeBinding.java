/*
 * Binds the tab_list_mode layout, a RelativeLayout root holding two ImageViews, by inflating it or
 * by wrapping an existing tree, and throws naming the first missing id.
 */
package com.lanlefen.director.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlefen.director.assistant.R;

public final class TabListModeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found under R.id.iv_grid_mode, so the snake_case layout id maps to this camelCase field.
   * ivListMode maps from iv_list_mode the same way.
   */
  @NonNull
  public final ImageView ivGridMode;

  @NonNull
  public final ImageView ivListMode;

  private TabListModeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivGridMode,
      @NonNull ImageView ivListMode) {
    this.rootView = rootView;
    this.ivGridMode = ivGridMode;
    this.ivListMode = ivListMode;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabListModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since addView is called on it without a
   * check.
   */
  @NonNull
  public static TabListModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root comes back, not the parent. It is then attached
    // manually if requested.
    View root = inflater.inflate(R.layout.tab_list_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabListModeBinding bind(@NonNull View rootView) {
    int id;
    // The grid lookup comes before the list lookup, so if both views are missing the exception
    // names iv_grid_mode.
    missingId: {
      id = R.id.iv_grid_mode;
      ImageView ivGridMode = ViewBindings.findChildViewById(rootView, id);
      if (ivGridMode == null) {
        break missingId;
      }

      id = R.id.iv_list_mode;
      ImageView ivListMode = ViewBindings.findChildViewById(rootView, id);
      if (ivListMode == null) {
        break missingId;
      }

      // Throws ClassCastException if the view passed to bind is not a RelativeLayout.
      return new TabListModeBinding((RelativeLayout) rootView, ivGridMode, ivListMode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
