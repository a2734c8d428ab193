package com.lanlefen.director.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlefen.director.assistant.R;

/**
 * Typed references into R.layout.item_shortcut_vertical_tab_subcategory. The root LinearLayout
 * doubles as llShortcutTabItem.
 */
public final class ItemShortcutVerticalTabSubcategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout getRoot() {
    return rootView;
  }

   @NonNull
  public final LinearLayout llShortcutTabItem;

   @NonNull
  public final TextView tvShortcutTabItemTitle;

  private ItemShortcutVerticalTabSubcategoryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llShortcutTabItem, @NonNull TextView tvShortcutTabItemTitle) {
    this.rootView = rootView;
    this.llShortcutTabItem = llShortcutTabItem;
    this.tvShortcutTabItemTitle = tvShortcutTabItemTitle;
  }


  /**
   * Inflate a new ItemShortcutVerticalTabSubcategoryBinding from the given layout inflater. This new
   * {@link View} is available through {@link #getRoot()}
   *
   * @param inflater used to inflate the XML layout
   *
   * @return the new binding for {@code R.layout.item_shortcut_vertical_tab_subcategory}
   */
  @NonNull
  public static ItemShortcutVerticalTabSubcategoryBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a new ItemShortcutVerticalTabSubcategoryBinding from the given layout inflater. This new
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
   * @return the new binding for {@code R.layout.item_shortcut_vertical_tab_subcategory}
   */
  @NonNull
  public static ItemShortcutVerticalTabSubcategoryBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation hands bind() the layout root. A non-null parent provides its layout
    // params.
    View root = inflater.inflate(R.layout.item_shortcut_vertical_tab_subcategory, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind an existing view to a new {@link ItemShortcutVerticalTabSubcategoryBinding}
   *
   * @param rootView view hierarchy that already exists
   *
   * @return the new {@link ItemShortcutVerticalTabSubcategoryBinding} instance
   */
  @NonNull
  public static ItemShortcutVerticalTabSubcategoryBinding bind(@NonNull View rootView) {
    // The root itself is llShortcutTabItem. A child lookup would not find the root, and a
    // non-LinearLayout root throws ClassCastException here.
    LinearLayout llShortcutTabItem = (LinearLayout) rootView;

    // With only one lookup, its id is used directly rather than tracked across a labelled block.
    TextView tvShortcutTabItemTitle = ViewBindings.findChildViewById(rootView, R.id.tv_shortcut_tab_item_title);
    if (tvShortcutTabItemTitle == null) {
      String missingId = rootView.getResources().getResourceName(R.id.tv_shortcut_tab_item_title);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The first two arguments are the same LinearLayout.
    return new ItemShortcutVerticalTabSubcategoryBinding((LinearLayout) rootView, llShortcutTabItem,
        tvShortcutTabItemTitle);
  }
}
