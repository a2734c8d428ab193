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
import com.lanlefen.vidimomobileassistant.ui.view.BottomArrow;

/**
 * Typed references into R.layout.layout_camera_lens. round must be a BottomArrow in the layout.
 */
public final class LayoutCameraLensBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout getRoot() {
    return rootView;
  }

   @NonNull
  public final BottomArrow round;

   @NonNull
  public final TextView tvBack;

   @NonNull
  public final TextView tvFront;

  private LayoutCameraLensBinding(@NonNull LinearLayout rootView, @NonNull BottomArrow round,
      @NonNull TextView tvBack, @NonNull TextView tvFront) {
    this.rootView = rootView;
    this.round = round;
    this.tvBack = tvBack;
    this.tvFront = tvFront;
  }


  /**
   * Inflate a new LayoutCameraLensBinding from the given layout inflater. This new
   * {@link View} is available through {@link #getRoot()}
   *
   * @param inflater used to inflate the XML layout
   *
   * @return the new binding for {@code R.layout.layout_camera_lens}
   */
  @NonNull
  public static LayoutCameraLensBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent, so the root's layout params from the XML are
    // discarded.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a new LayoutCameraLensBinding from the given layout inflater. This new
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
   * @return the new binding for {@code R.layout.layout_camera_lens}
   */
  @NonNull
  public static LayoutCameraLensBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation gives bind() the layout root. Parent, if any, only provides layout
    // params.
    View root = inflater.inflate(R.layout.layout_camera_lens, parent, false);
    // Needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind an existing view to a new {@link LayoutCameraLensBinding}
   *
   * @param rootView view hierarchy that already exists
   *
   * @return the new {@link LayoutCameraLensBinding} instance
   */
  @NonNull
  public static LayoutCameraLensBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Checked in order round, tvBack, tvFront. Only the first absent id is reported.
    missingId: {
      id = R.id.round;
      // The lookup is generic, so a view of another class under this id throws ClassCastException
      // on assignment rather than reaching the null check.
      BottomArrow round = ViewBindings.findChildViewById(rootView, id);
      if (round == null) {
        break missingId;
      }

      id = R.id.tvBack;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tvFront;
      TextView tvFront = ViewBindings.findChildViewById(rootView, id);
      if (tvFront == null) {
        break missingId;
      }

      // Requires a LinearLayout root.
      return new LayoutCameraLensBinding((LinearLayout) rootView, round, tvBack, tvFront);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
