/*
 * Inflates or wraps the filter tag list dialog layout, whose root is a LinearLayout holding one
 * RecyclerView. bind requires only the rv child. The root is used directly as vgRoot, so vgRoot
 * and getRoot refer to the same view.
 */
package com.lanlefen.director.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlefen.director.assistant.R;

public final class DialogReplayHighlightMomentFilterTagListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final LinearLayout vgRoot;

  private DialogReplayHighlightMomentFilterTagListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rv, @NonNull LinearLayout vgRoot) {
    this.rootView = rootView;
    this.rv = rv;
    this.vgRoot = vgRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReplayHighlightMomentFilterTagListBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReplayHighlightMomentFilterTagListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching gives the root matching layout params. attachToParent
    // true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_replay_highlight_moment_filter_tag_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReplayHighlightMomentFilterTagListBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // rv is the only id checked, so the report below can only ever name this id.
      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here rather than the
      // missing-view exception.
      LinearLayout vgRoot = (LinearLayout) rootView;

      return new DialogReplayHighlightMomentFilterTagListBinding((LinearLayout) rootView, rv,
          vgRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
