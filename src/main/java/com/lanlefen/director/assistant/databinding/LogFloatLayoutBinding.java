/*
 * Binds the log_float_layout layout: a ConstraintLayout root holding two text buttons, a
 * RelativeLayout content area and a RecyclerView for log messages. Both inflate overloads build
 * the view tree and pass it to bind. bind resolves the four children in order and builds the
 * holder only when all of them were found.
 */
package com.lanlefen.director.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlefen.director.assistant.R;

public final class LogFloatLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnClear;

  @NonNull
  public final TextView btnCollapse;

  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final RecyclerView logMsgList;

  /**
   * Private; bind is the only caller, and it checks every argument for null first.
   */
  private LogFloatLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnClear,
      @NonNull TextView btnCollapse, @NonNull RelativeLayout layoutContent,
      @NonNull RecyclerView logMsgList) {
    this.rootView = rootView;
    this.btnClear = btnClear;
    this.btnCollapse = btnCollapse;
    this.layoutContent = layoutContent;
    this.logMsgList = logMsgList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogFloatLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogFloatLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so the call returns this layout's root. parent, when present, lends its
    // layout params, and the addView below requires it to be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.log_float_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogFloatLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    // The checks run btn_clear, btn_collapse, layout_content, then log_msg_list. The first absent
    // one ends the block, and id still holds its value.
    missingId: {
      id = R.id.btn_clear;
      TextView btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btn_collapse;
      TextView btnCollapse = ViewBindings.findChildViewById(rootView, id);
      if (btnCollapse == null) {
        break missingId;
      }

      id = R.id.layout_content;
      RelativeLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.log_msg_list;
      // The declared RecyclerView type casts the lookup result. A view with this id but of another
      // class throws ClassCastException rather than breaking out.
      RecyclerView logMsgList = ViewBindings.findChildViewById(rootView, id);
      if (logMsgList == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new LogFloatLayoutBinding((ConstraintLayout) rootView, btnClear, btnCollapse,
          layoutContent, logMsgList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
