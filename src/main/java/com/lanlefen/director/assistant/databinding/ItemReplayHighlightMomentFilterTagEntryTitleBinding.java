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
 * Typed references into R.layout.item_replay_highlight_moment_filter_tag_entry_title. The root
 * LinearLayout is exposed twice, as getRoot() and as vgRoot.
 */
public final class ItemReplayHighlightMomentFilterTagEntryTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout getRoot() {
    return rootView;
  }

   @NonNull
  public final TextView tvTitle;

   @NonNull
  public final LinearLayout vgRoot;

   @NonNull
  public final LinearLayout vgTitle;

  private ItemReplayHighlightMomentFilterTagEntryTitleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvTitle, @NonNull LinearLayout vgRoot, @NonNull LinearLayout vgTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.vgRoot = vgRoot;
    this.vgTitle = vgTitle;
  }


  /**
   * Inflate a new ItemReplayHighlightMomentFilterTagEntryTitleBinding from the given layout inflater. This new
   * {@link View} is available through {@link #getRoot()}
   *
   * @param inflater used to inflate the XML layout
   *
   * @return the new binding for {@code R.layout.item_replay_highlight_moment_filter_tag_entry_title}
   */
  @NonNull
  public static ItemReplayHighlightMomentFilterTagEntryTitleBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a new ItemReplayHighlightMomentFilterTagEntryTitleBinding from the given layout inflater. This new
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
   * @return the new binding for {@code R.layout.item_replay_highlight_moment_filter_tag_entry_title}
   */
  @NonNull
  public static ItemReplayHighlightMomentFilterTagEntryTitleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the layout root itself. A non-null parent still supplies
    // matching layout params.
    View root = inflater.inflate(R.layout.item_replay_highlight_moment_filter_tag_entry_title, parent, false);
    // A true attachToParent with a null parent fails at this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind an existing view to a new {@link ItemReplayHighlightMomentFilterTagEntryTitleBinding}
   *
   * @param rootView view hierarchy that already exists
   *
   * @return the new {@link ItemReplayHighlightMomentFilterTagEntryTitleBinding} instance
   */
  @NonNull
  public static ItemReplayHighlightMomentFilterTagEntryTitleBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // tvTitle is checked before vgTitle, so when both are absent only tvTitle is named.
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // vgRoot is the root view itself, so it is cast rather than looked up. findChildViewById
      // searches only below rootView and would not match the root's own id.
      final LinearLayout vgRoot = (LinearLayout) rootView;

      id = R.id.vgTitle;
      LinearLayout vgTitle = ViewBindings.findChildViewById(rootView, id);
      if (vgTitle == null) {
        break missingId;
      }

      // vgRoot and rootView are the same object, passed in both positions.
      return new ItemReplayHighlightMomentFilterTagEntryTitleBinding((LinearLayout) rootView,
          tvTitle, vgRoot, vgTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
