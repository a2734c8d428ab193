/*
 * Binds the replay_save_popup layout: two icon images, two name texts and two RelativeLayout
 * containers under a LinearLayout root. inflate creates the tree and passes its root to bind. bind
 * looks up the six ids in order and either builds the binding or throws a NullPointerException
 * naming the first id it did not find.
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

public final class ReplaySavePopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon1;

  @NonNull
  public final ImageView ivIcon2;

  @NonNull
  public final RelativeLayout replaySaveContainer;

  @NonNull
  public final RelativeLayout replaySaveNewContainer;

  @NonNull
  public final TextView tvName1;

  @NonNull
  public final TextView tvName2;

  /**
   * Same object as the root: bind assigns the root view here instead of looking up an id.
   */
  @NonNull
  public final LinearLayout vgRoot;

  private ReplaySavePopupBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon1,
      @NonNull ImageView ivIcon2, @NonNull RelativeLayout replaySaveContainer,
      @NonNull RelativeLayout replaySaveNewContainer, @NonNull TextView tvName1,
      @NonNull TextView tvName2, @NonNull LinearLayout vgRoot) {
    this.rootView = rootView;
    this.ivIcon1 = ivIcon1;
    this.ivIcon2 = ivIcon2;
    this.replaySaveContainer = replaySaveContainer;
    this.replaySaveNewContainer = replaySaveNewContainer;
    this.tvName1 = tvName1;
    this.tvName2 = tvName2;
    this.vgRoot = vgRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attachment, so the caller must add getRoot() to a container
   * itself.
   */
  @NonNull
  public static ReplaySavePopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReplaySavePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false regardless of the argument, so the view passed to bind is always the
    // popup's root and never parent.
    View root = inflater.inflate(R.layout.replay_save_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReplaySavePopupBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup so that the throw after this block can name the view
    // that was missing; ivIcon1 is tried first.
    missingId: {
      id = R.id.ivIcon1;
      ImageView ivIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon1 == null) {
        break missingId;
      }

      id = R.id.ivIcon2;
      ImageView ivIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon2 == null) {
        break missingId;
      }

      id = R.id.replay_save_container;
      RelativeLayout replaySaveContainer = ViewBindings.findChildViewById(rootView, id);
      if (replaySaveContainer == null) {
        break missingId;
      }

      id = R.id.replay_save_new_container;
      RelativeLayout replaySaveNewContainer = ViewBindings.findChildViewById(rootView, id);
      if (replaySaveNewContainer == null) {
        break missingId;
      }

      id = R.id.tvName1;
      TextView tvName1 = ViewBindings.findChildViewById(rootView, id);
      if (tvName1 == null) {
        break missingId;
      }

      id = R.id.tvName2;
      TextView tvName2 = ViewBindings.findChildViewById(rootView, id);
      if (tvName2 == null) {
        break missingId;
      }

      // A root of another type fails this cast with a ClassCastException rather than the
      // missing-id error.
      LinearLayout vgRoot = (LinearLayout) rootView;

      return new ReplaySavePopupBinding((LinearLayout) rootView, ivIcon1, ivIcon2,
          replaySaveContainer, replaySaveNewContainer, tvName1, tvName2, vgRoot);
    }
    // For example, if only tvName2 is absent, all five earlier lookups succeed, the break leaves
    // id at R.id.tvName2, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
