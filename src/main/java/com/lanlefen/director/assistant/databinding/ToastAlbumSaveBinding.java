/*
 * Wraps the toast_album_save layout, a RelativeLayout root with one TextView, giving typed access
 * to tvTip. It fails with a named id if that view is absent.
 */
package com.lanlefen.director.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlefen.director.assistant.R;

public final class ToastAlbumSaveBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The only view bound besides the root. It must be a TextView, otherwise the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final TextView tvTip;

  private ToastAlbumSaveBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastAlbumSaveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastAlbumSaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root rather than the parent, which
    // is the view bind expects.
    View root = inflater.inflate(R.layout.toast_album_save, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastAlbumSaveBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvTip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, because this cast runs only after tvTip has been found.
      return new ToastAlbumSaveBinding((RelativeLayout) rootView, tvTip);
    }
    // Reached only when tvTip is missing. The message carries its full resource name, ending in
    // id/tvTip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
