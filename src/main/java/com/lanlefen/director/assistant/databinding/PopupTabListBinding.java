/*
 * Binds the popup_tab_list layout: a RelativeLayout root holding a CardView and a RecyclerView.
 * The inflate methods create the tree and call bind, which looks up the card first and the list
 * second. It returns a holder only when both exist.
 */
package com.lanlefen.director.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlefen.director.assistant.R;

public final class PopupTabListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView menuListCard;

  @NonNull
  public final RecyclerView recyclerTabList;

  private PopupTabListBinding(@NonNull RelativeLayout rootView, @NonNull CardView menuListCard,
      @NonNull RecyclerView recyclerTabList) {
    this.rootView = rootView;
    this.menuListCard = menuListCard;
    this.recyclerTabList = recyclerTabList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupTabListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupTabListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The call keeps attach false so it returns the popup root. When attachToParent is true,
    // parent must be non-null for the addView.
    View root = inflater.inflate(R.layout.popup_tab_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupTabListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.menu_list_card;
      // findChildViewById searches only below the root, so these ids must sit on descendants, not
      // on the root itself.
      CardView menuListCard = ViewBindings.findChildViewById(rootView, id);
      if (menuListCard == null) {
        break missingId;
      }

      id = R.id.recycler_tab_list;
      RecyclerView recyclerTabList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerTabList == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast.
      return new PopupTabListBinding((RelativeLayout) rootView, menuListCard, recyclerTabList);
    }
    // When recycler_tab_list is the absent view, for example, the message carries its full
    // resource name instead of the raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
