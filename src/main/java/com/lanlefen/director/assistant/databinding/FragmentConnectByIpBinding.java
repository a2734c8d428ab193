/*
 * Binds thirteen views of the fragment_connect_by_ip layout, whose root is a ConstraintLayout, to
 * typed public fields. The two inflate overloads inflate the layout and pass its root to bind.
 * bind looks up twelve children by id and reuses the root itself for the root field. It throws a
 * NullPointerException naming the first absent id, so a returned instance has every field set and
 * holds nothing beyond these references.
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

public final class FragmentConnectByIpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This ConstraintLayout helper is bound like any other view, so the layout must contain it or
   * bind fails.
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
   * Typed TextView despite its name: bind casts the found view to TextView, so the layout element
   * must be a TextView or one of its subclasses.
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
   * Same object as rootView; bind fills it from the root instead of by a lookup.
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

  /**
   * Private, so instances are made only in bind once all thirteen views have been found.
   */
  private FragmentConnectByIpBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull CardView cv1, @NonNull CardView cv4, @NonNull ImageView ivBack,
      @NonNull TextView ivHistory, @NonNull LinearLayout llAddressParent,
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
  public static FragmentConnectByIpBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes have no container to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConnectByIpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that this call returns the layout's own root for bind. Attaching
    // happens by hand below, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_connect_by_ip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConnectByIpBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step records its id before the lookup. A null result breaks out with id still set, and
    // the code after the block turns that id into the message. Lookups follow field-name order, so
    // only the first missing view is named.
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
      // The generic lookup casts at this assignment, so an element of another type under
      // R.id.ivHistory throws ClassCastException here.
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

      // rootView is the tree being bound and is present by definition, so this field needs no
      // lookup or null check and id is left as it was.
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

      // rootView appears twice here, once as the private root and once as the public root field.
      return new FragmentConnectByIpBinding((ConstraintLayout) rootView, barrier, cv1, cv4, ivBack,
          ivHistory, llAddressParent, llPasswordParent, recyclerView, root, tvConnect, tvIp,
          tvPassword, tvTitle);
    }
    // For example, an absent tvIp gives a message ending in ":id/tvIp".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
