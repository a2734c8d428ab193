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

/**
 * Typed references into R.layout.item_shortcut_vertical_tab. The root LinearLayout is exposed as
 * both getRoot() and llShortcutTabItem.
 */
public final class ItemShortcutVerticalTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout getRoot() {
    return rootView;
  }

   @NonNull
  public final ImageView ivShortcutTabItemArrow;

   @NonNull
  public final LinearLayout llShortcutTabItem;

   @NonNull
  public final TextView tvShortcutTabItemTitle;

  private ItemShortcutVerticalTabBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivShortcutTabItemArrow, @NonNull LinearLayout llShortcutTabItem,
      @NonNull TextView tvShortcutTabItemTitle) {
    this.rootView = rootView;
    this.ivShortcutTabItemArrow = ivShortcutTabItemArrow;
    this.llShortcutTabItem = llShortcutTabItem;
    this.tvShortcutTabItemTitle = tvShortcutTabItemTitle;
  }


  /**
   * Inflate a new ItemShortcutVerticalTabBinding from the given layout inflater. This new
   * {@link View} is available through {@link #getRoot()}
   *
   * @param inflater used to inflate the XML layout
   *
   * @return the new binding for {@code R.layout.item_shortcut_vertical_tab}
   */
  @NonNull
  public static ItemShortcutVerticalTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a new ItemShortcutVerticalTabBinding from the given layout inflater. This new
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
   * @return the new binding for {@code R.layout.item_shortcut_vertical_tab}
   */
  @NonNull
  public static ItemShortcutVerticalTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated layout root rather than parent, which bind() relies on.
    View root = inflater.inflate(R.layout.item_shortcut_vertical_tab, parent, false);
    // Needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind an existing view to a new {@link ItemShortcutVerticalTabBinding}
   *
   * @param rootView view hierarchy that already exists
   *
   * @return the new {@link ItemShortcutVerticalTabBinding} instance
   */
  @NonNull
  public static ItemShortcutVerticalTabBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The arrow is checked before the title, so only the arrow is named when both are absent.
    missingId: {
      id = R.id.iv_shortcut_tab_item_arrow;
      ImageView ivShortcutTabItemArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivShortcutTabItemArrow == null) {
        break missingId;
      }

      // llShortcutTabItem is the root itself. findChildViewById looks only at descendants, so the
      // root is obtained by casting.
      final LinearLayout llShortcutTabItem = (LinearLayout) rootView;

      id = R.id.tv_shortcut_tab_item_title;
      TextView tvShortcutTabItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvShortcutTabItemTitle == null) {
        break missingId;
      }

      // rootView and llShortcutTabItem refer to the same view.
      return new ItemShortcutVerticalTabBinding((LinearLayout) rootView, ivShortcutTabItemArrow,
          llShortcutTabItem, tvShortcutTabItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
