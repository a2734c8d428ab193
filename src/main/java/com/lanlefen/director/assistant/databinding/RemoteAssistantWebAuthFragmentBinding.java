/*
 * Binds the remote_assistant_web_auth_fragment layout and exposes only its back image and title
 * text; inflate produces the tree, and bind checks both ids and throws a NullPointerException
 * naming the first missing one.
 */
package com.lanlefen.director.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlefen.director.assistant.R;

public final class RemoteAssistantWebAuthFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvTitle;

  private RemoteAssistantWebAuthFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBack, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemoteAssistantWebAuthFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent there are no layout params from one, and the caller attaches the returned
    // root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemoteAssistantWebAuthFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind always gets the inflated root itself, whether or not the
    // caller asked for attachment.
    View root = inflater.inflate(R.layout.remote_assistant_web_auth_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemoteAssistantWebAuthFragmentBinding bind(@NonNull View rootView) {
    int id;
    // ivBack is checked before tvTitle, so if both are absent the message names ivBack.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; a root of a different type throws a ClassCastException.
      return new RemoteAssistantWebAuthFragmentBinding((LinearLayout) rootView, ivBack, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
