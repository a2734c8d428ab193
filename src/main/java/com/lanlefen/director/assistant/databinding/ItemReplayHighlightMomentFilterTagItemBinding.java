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
 * Typed references into R.layout.item_replay_highlight_moment_filter_tag_item. The root
 * LinearLayout is both getRoot() and vgRoot.
 */
public final class ItemReplayHighlightMomentFilterTagItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout getRoot() {
    return rootView;
  }

   @NonNull
  public final TextView tvTitle;

   @NonNull
  public final TextView tvTitleNumber;

   @NonNull
  public final LinearLayout vgRoot;

   @NonNull
  public final LinearLayout vgTitle;

  private ItemReplayHighlightMomentFilterTagItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvTitle, @NonNull TextView tvTitleNumber, @NonNull LinearLayout vgRoot,
      @NonNull LinearLayout vgTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvTitleNumber = tvTitleNumber;
    this.vgRoot = vgRoot;
    this.vgTitle = vgTitle;
  }


  /**
   * Inflate a new ItemReplayHighlightMomentFilterTagItemBinding from the given layout inflater. This new
   * {@link View} is available through {@link #getRoot()}
   *
   * @param inflater used to inflate the XML layout
   *
   * @return the new binding for {@code R.layout.item_replay_highlight_moment_filter_tag_item}
   */
  @NonNull
  public static ItemReplayHighlightMomentFilterTagItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a new ItemReplayHighlightMomentFilterTagItemBinding from the given layout inflater. This new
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
   * @return the new binding for {@code R.layout.item_replay_highlight_moment_filter_tag_item}
   */
  @NonNull
  public static ItemReplayHighlightMomentFilterTagItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflate unattached so bind() gets the layout root. Parent, when given, only shapes the
    // layout params.
    View root = inflater.inflate(R.layout.item_replay_highlight_moment_filter_tag_item, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind an existing view to a new {@link ItemReplayHighlightMomentFilterTagItemBinding}
   *
   * @param rootView view hierarchy that already exists
   *
   * @return the new {@link ItemReplayHighlightMomentFilterTagItemBinding} instance
   */
  @NonNull
  public static ItemReplayHighlightMomentFilterTagItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Checked in order tvTitle, tvTitleNumber, vgTitle. The first missing one is the only one
    // reported.
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTitleNumber;
      TextView tvTitleNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleNumber == null) {
        break missingId;
      }

      // The root carries vgRoot, and a child-only lookup never returns the root, so it comes from
      // a cast. A root that is not a LinearLayout throws ClassCastException.
      final LinearLayout vgRoot = (LinearLayout) rootView;

      id = R.id.vgTitle;
      LinearLayout vgTitle = ViewBindings.findChildViewById(rootView, id);
      if (vgTitle == null) {
        break missingId;
      }

      // The first and fourth arguments are the same LinearLayout.
      return new ItemReplayHighlightMomentFilterTagItemBinding((LinearLayout) rootView, tvTitle,
          tvTitleNumber, vgRoot, vgTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
