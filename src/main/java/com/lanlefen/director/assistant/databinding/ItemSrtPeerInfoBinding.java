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

/**
 * Typed references into R.layout.item_srt_peer_info. The trailing underscore keeps the private
 * root apart from the public rootView field, which holds the same ConstraintLayout.
 */
public final class ItemSrtPeerInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final ConstraintLayout rootView;

   @NonNull
  public final TextView tvSrtUrl;

  private ItemSrtPeerInfoBinding(@NonNull ConstraintLayout rootView_,
      @NonNull ConstraintLayout rootView, @NonNull TextView tvSrtUrl) {
    this.rootView_ = rootView_;
    this.rootView = rootView;
    this.tvSrtUrl = tvSrtUrl;
  }
  /**
   * Returns rootView_, which is the same instance as the public rootView.
   */
  @Override public ConstraintLayout getRoot() { return rootView_; }

  /**
   * Inflate a new ItemSrtPeerInfoBinding from the given layout inflater. This new
   * {@link View} is available through {@link #getRoot()}
   *
   * @param inflater used to inflate the XML layout
   *
   * @return the new binding for {@code R.layout.item_srt_peer_info}
   */
  @NonNull
  public static ItemSrtPeerInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a new ItemSrtPeerInfoBinding from the given layout inflater. This new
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
   * @return the new binding for {@code R.layout.item_srt_peer_info}
   */
  @NonNull
  public static ItemSrtPeerInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the layout root for bind(). Parent only shapes layout params.
    View root = inflater.inflate(R.layout.item_srt_peer_info, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind an existing view to a new {@link ItemSrtPeerInfoBinding}
   *
   * @param rootView view hierarchy that already exists
   *
   * @return the new {@link ItemSrtPeerInfoBinding} instance
   */
  @NonNull
  public static ItemSrtPeerInfoBinding bind(@NonNull View rootView) {
    // The root is exposed as a field too. It is cast, not looked up, since child lookups skip the
    // root itself.
    ConstraintLayout rootView1 = (ConstraintLayout) rootView;

    TextView tvSrtUrl = ViewBindings.findChildViewById(rootView, R.id.tvSrtUrl);
    if (tvSrtUrl == null) {
      String missingId = rootView.getResources().getResourceName(R.id.tvSrtUrl);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The first two arguments are the same object.
    return new ItemSrtPeerInfoBinding((ConstraintLayout) rootView, rootView1, tvSrtUrl);
  }
}
