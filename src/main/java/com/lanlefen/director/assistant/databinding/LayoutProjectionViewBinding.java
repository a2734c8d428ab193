/*
 * Binds a layout whose views are added straight into a caller-supplied parent and exposes its
 * SurfaceView through one field. inflate attaches the content to parent and then binds parent
 * itself, so getRoot returns that parent rather than a view of the layout.
 */
package com.lanlefen.director.assistant.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlefen.director.assistant.R;

import java.util.Objects;

public final class LayoutProjectionViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SurfaceView surfaceView;

  private LayoutProjectionViewBinding(@NonNull View rootView,
      @NonNull SurfaceView surfaceView) {
    this.rootView = rootView;
    this.surfaceView = surfaceView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProjectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent", before any inflation.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate with a non-null root attaches the inflated views to that root.
    inflater.inflate(R.layout.layout_projection_view, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutProjectionViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.surfaceView;
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      // rootView is kept as a plain View with no cast, so any container holding the surfaceView ID
      // is accepted.
      return new LayoutProjectionViewBinding(rootView, surfaceView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
