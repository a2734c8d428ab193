/*
 * Binds a fragment layout to typed fields for text and image views, card views, linear layouts, a
 * RecyclerView and a Barrier. inflate builds the tree unattached, attaches it on request, and then
 * bind resolves twelve child views by id in the order they are declared. The first lookup that
 * returns null ends the search and raises a NullPointerException naming that id. The root view is
 * exposed twice, privately as rootView and publicly as root.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlefen.director.assistant.R;

public final class AssistantServerFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A constraint helper with no visible content, but it still must exist in the layout or bind
   * fails.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final CardView cv1;

  @NonNull
  public final CardView cv4;

  @NonNull
  public final ImageView ivBack;

  /**
   * The field type is TextView, so the view with this id must be a TextView or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView ivHistory;

  @NonNull
  public final LinearLayout llAddressParent;

  @NonNull
  public final LinearLayout llPasswordParent;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The same object as rootView, taken from the root by a cast and not by an id lookup.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView tvConnect;

  @NonNull
  public final TextView tvIp;

  @NonNull
  public final TextView tvPassword;

  @NonNull
  public final TextView tvTitle;

  private AssistantServerFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull CardView cv1, @NonNull CardView cv4,
      @NonNull ImageView ivBack, @NonNull TextView ivHistory, @NonNull LinearLayout llAddressParent,
      @NonNull LinearLayout llPasswordParent, @NonNull RecyclerView recyclerView,
      @NonNull ConstraintLayout root, @NonNull TextView tvConnect, @NonNull TextView tvIp,
      @NonNull TextView tvPassword, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.cv1 = cv1;
    this.cv4 = cv4;
    this.ivBack = ivBack;
    this.ivHistory = ivHistory;
    this.llAddressParent = llAddressParent;
    this.llPasswordParent = llPasswordParent;
    this.recyclerView = recyclerView;
    this.root = root;
    this.tvConnect = tvConnect;
    this.tvIp = tvIp;
    this.tvPassword = tvPassword;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AssistantServerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssistantServerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False stops the inflater from attaching, so root is the layout's own view; attachToParent
    // true then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.assistant_server_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssistantServerFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out with id holding that view's id, so the code
    // after the block can report exactly which one is missing.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.cv1;
      CardView cv1 = ViewBindings.findChildViewById(rootView, id);
      if (cv1 == null) {
        break missingId;
      }

      id = R.id.cv4;
      CardView cv4 = ViewBindings.findChildViewById(rootView, id);
      if (cv4 == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivHistory;
      TextView ivHistory = ViewBindings.findChildViewById(rootView, id);
      if (ivHistory == null) {
        break missingId;
      }

      id = R.id.llAddressParent;
      LinearLayout llAddressParent = ViewBindings.findChildViewById(rootView, id);
      if (llAddressParent == null) {
        break missingId;
      }

      id = R.id.llPasswordParent;
      LinearLayout llPasswordParent = ViewBindings.findChildViewById(rootView, id);
      if (llPasswordParent == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Not looked up: the root is cast directly, so it must be a ConstraintLayout. Because this
      // cast sits between lookups, a missing view earlier in the order is reported before a wrong
      // root type.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.tvConnect;
      TextView tvConnect = ViewBindings.findChildViewById(rootView, id);
      if (tvConnect == null) {
        break missingId;
      }

      id = R.id.tvIp;
      TextView tvIp = ViewBindings.findChildViewById(rootView, id);
      if (tvIp == null) {
        break missingId;
      }

      id = R.id.tvPassword;
      TextView tvPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvPassword == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed; the root is passed twice, once as rootView
      // and once as root.
      return new AssistantServerFragmentBinding((ConstraintLayout) rootView, barrier, cv1, cv4,
          ivBack, ivHistory, llAddressParent, llPasswordParent, recyclerView, root, tvConnect,
          tvIp, tvPassword, tvTitle);
    }
    // Converts the numeric id to its full resource name, in the form package:id/name, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
