/*
 * Binds the remote_assistant_fragment layout. inflate builds the tree and passes its root to bind,
 * which finds each required view, wraps the included layoutSearch section in its own
 * LayoutSearchDevicesBinding, and passes everything to the private constructor. A missing id ends
 * bind with a NullPointerException naming that id instead of a binding with null fields.
 */
package com.lanlefen.director.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlefen.director.assistant.R;

public final class RemoteAssistantFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivTestServer;

  /**
   * A nested binding rather than a view, so callers reach the search section's children through
   * layoutSearch and not through fields of this class.
   */
  @NonNull
  public final LayoutSearchDevicesBinding layoutSearch;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final TextView tvConnectByIP;

  @NonNull
  public final TextView tvDeviceCount;

  @NonNull
  public final TextView tvTitle;

  private RemoteAssistantFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout content, @NonNull ImageView ivBack, @NonNull ImageView ivTestServer,
      @NonNull LayoutSearchDevicesBinding layoutSearch, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout toolbar, @NonNull TextView tvConnectByIP,
      @NonNull TextView tvDeviceCount, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.content = content;
    this.ivBack = ivBack;
    this.ivTestServer = ivTestServer;
    this.layoutSearch = layoutSearch;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.tvConnectByIP = tvConnectByIP;
    this.tvDeviceCount = tvDeviceCount;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemoteAssistantFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemoteAssistantFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only shapes layout params; the manual addView
    // below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.remote_assistant_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemoteAssistantFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of here to the throw, with id still set to the id just tried.
    missingId: {
      id = R.id.content;
      RelativeLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivTestServer;
      ImageView ivTestServer = ViewBindings.findChildViewById(rootView, id);
      if (ivTestServer == null) {
        break missingId;
      }

      id = R.id.layoutSearch;
      // Looked up as a plain View because it is handed to LayoutSearchDevicesBinding.bind; the
      // null check comes first so that the nested bind is never given null.
      View layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }
      // The nested binding is built here, between lookups, so the constructor receives it instead
      // of the raw view found above.
      LayoutSearchDevicesBinding binding_layoutSearch = LayoutSearchDevicesBinding.bind(layoutSearch);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvConnectByIP;
      TextView tvConnectByIP = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectByIP == null) {
        break missingId;
      }

      id = R.id.tvDeviceCount;
      TextView tvDeviceCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceCount == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout without a check, so a root of another type throws a
      // ClassCastException here after all the lookups have passed.
      return new RemoteAssistantFragmentBinding((RelativeLayout) rootView, content, ivBack,
          ivTestServer, binding_layoutSearch, recyclerView, toolbar, tvConnectByIP, tvDeviceCount,
          tvTitle);
    }
    // Turns the int id into its resource name; for example, a missing tvTitle gives a name ending
    // in id/tvTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
