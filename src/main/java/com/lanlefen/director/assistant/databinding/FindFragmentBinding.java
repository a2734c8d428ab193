/*
 * Gives typed access to the views of the find_fragment layout, whose root is a RelativeLayout.
 * Both inflate overloads inflate that layout and hand its root to bind, and bind can also be
 * called directly on an existing tree. bind resolves eight plain views and one sub-layout, which
 * it wraps in a LayoutSearchDevicesBinding. It throws if any of them is absent, so every public
 * field of a returned instance is non-null.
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

public final class FindFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivSrtServer;

  /**
   * Holds the view found under R.id.layoutSearch, wrapped in the binding for that sub-layout
   * rather than kept as a raw view.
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

  /**
   * Called only from bind, after every argument has passed its null check.
   */
  private FindFragmentBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout content,
      @NonNull ImageView ivBack, @NonNull ImageView ivSrtServer,
      @NonNull LayoutSearchDevicesBinding layoutSearch, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout toolbar, @NonNull TextView tvConnectByIP,
      @NonNull TextView tvDeviceCount, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.content = content;
    this.ivBack = ivBack;
    this.ivSrtServer = ivSrtServer;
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
  public static FindFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_ attributes are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FindFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that this call returns the layout's root, not parent. parent must
    // be non-null when attachToParent is true, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.find_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FindFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so when a view is missing the break leaves id naming it for
    // the error built after this block.
    missingId: {
      id = R.id.content;
      // findChildViewById is generic, so the cast to RelativeLayout happens at this assignment. A
      // view of another type under this id fails with ClassCastException instead of the
      // missing-view error.
      RelativeLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivSrtServer;
      ImageView ivSrtServer = ViewBindings.findChildViewById(rootView, id);
      if (ivSrtServer == null) {
        break missingId;
      }

      id = R.id.layoutSearch;
      // Kept as a plain View because only the binding built from it on the next line needs a
      // specific type.
      View layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }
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

      // This cast requires the top element of find_fragment to be a RelativeLayout.
      return new FindFragmentBinding((RelativeLayout) rootView, content, ivBack, ivSrtServer,
          binding_layoutSearch, recyclerView, toolbar, tvConnectByIP, tvDeviceCount, tvTitle);
    }
    // Reached only through a break; a missing tvTitle, for example, gives a message ending in
    // ":id/tvTitle".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
