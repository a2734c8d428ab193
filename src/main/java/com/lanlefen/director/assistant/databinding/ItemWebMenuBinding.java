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

/**
 * Typed references into R.layout.item_web_menu. rootView_ backs getRoot() and the public rootView
 * is the same RelativeLayout. divider is typed only as View.
 */
public final class ItemWebMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView_;

  @NonNull
  public final RelativeLayout rootView;

   @NonNull
  public final View divider;

   @NonNull
  public final ImageView ivIcon;

   @NonNull
  public final LinearLayout nameLayout;

   @NonNull
  public final TextView tvName;

   @NonNull
  public final TextView tvNameSummary;

  private ItemWebMenuBinding(@NonNull RelativeLayout rootView_, @NonNull View divider,
      @NonNull ImageView ivIcon, @NonNull LinearLayout nameLayout,
      @NonNull RelativeLayout rootView, @NonNull TextView tvName, @NonNull TextView tvNameSummary) {
    this.rootView_ = rootView_;
    this.divider = divider;
    this.ivIcon = ivIcon;
    this.nameLayout = nameLayout;
    this.rootView = rootView;
    this.tvName = tvName;
    this.tvNameSummary = tvNameSummary;
  }
  @Override public RelativeLayout getRoot() { return rootView_; }

  /**
   * Inflate a new ItemWebMenuBinding from the given layout inflater. This new
   * {@link View} is available through {@link #getRoot()}
   *
   * @param inflater used to inflate the XML layout
   *
   * @return the new binding for {@code R.layout.item_web_menu}
   */
  @NonNull
  public static ItemWebMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a new ItemWebMenuBinding from the given layout inflater. This new
   * {@link View} is available through {@link #getRoot()}. If attachToParent is true, the inflated
   * layout is attached to <code>parent</code>.
   *
   * @param inflater used to inflate the XML layout
   * @param parent optional parent onto which the inflated layout will be attached
   *
   * @param attachToParent Whether the inflated layout should be attached parent (true); or inflated
   * without any parent (false). If false, <code>parent</code> is optional and may be null, in which
   * case the layout parameters of the inflated layout will be discarded.
   *
   * @return the new binding for {@code R.layout.item_web_menu}
   */
  @NonNull
  public static ItemWebMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root rather than parent. A non-null parent still supplies matching layout
    // params.
    View root = inflater.inflate(R.layout.item_web_menu, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind an existing view to a new {@link ItemWebMenuBinding}
   *
   * @param rootView view hierarchy that already exists
   *
   * @return the new {@link ItemWebMenuBinding} instance
   */
  @NonNull
  public static ItemWebMenuBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Lookups run divider, ivIcon, name_layout, tvName, tvNameSummary. The first missing id is
    // reported and the rest go unchecked.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.name_layout;
      LinearLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      // The root is taken by cast because child lookups cannot return it. A root that is not a
      // RelativeLayout throws ClassCastException.
      final RelativeLayout rootView1 = (RelativeLayout) rootView;

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvNameSummary;
      TextView tvNameSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvNameSummary == null) {
        break missingId;
      }

      // The first argument and rootView1 are the same RelativeLayout.
      return new ItemWebMenuBinding((RelativeLayout) rootView, divider, ivIcon, nameLayout, rootView1,
          tvName, tvNameSummary);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
