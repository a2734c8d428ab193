/*
 * Binds the floating log item: a ConstraintLayout root and the single text view item_log. The
 * inflate methods build R.layout.item_log_float and pass it to bind, which throws when item_log is
 * missing.
 */
package com.lanlefen.director.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlefen.director.assistant.R;

public final class ItemLogFloatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemLog;

  private ItemLogFloatBinding(@NonNull ConstraintLayout rootView, @NonNull TextView itemLog) {
    this.rootView = rootView;
    this.itemLog = itemLog;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLogFloatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLogFloatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is called with attach set to false so it returns this layout's root. A true
    // attachToParent then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_log_float, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLogFloatBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // There is only one lookup, so any failure reports R.id.item_log.
    missingId: {
      id = R.id.item_log;
      TextView itemLog = ViewBindings.findChildViewById(rootView, id);
      if (itemLog == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws a ClassCastException here.
      return new ItemLogFloatBinding((ConstraintLayout) rootView, itemLog);
    }
    // Turns the failed id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
