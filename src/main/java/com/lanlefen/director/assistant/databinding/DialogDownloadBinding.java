/*
 * Binds R.layout.dialog_download, whose root is a MaterialCardView, to eleven typed child
 * references. The inflate overloads inflate the layout, optionally attach it to a parent, and
 * delegate to bind. bind finds each child by id in a fixed sequence, builds the object through the
 * private constructor only when all are present, and otherwise throws a NullPointerException
 * naming the first id it could not find. All fields are final and set once, so later changes to
 * the view tree do not update them.
 */
package com.lanlefen.director.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.lanlefen.director.assistant.R;

public final class DialogDownloadBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ConstraintLayout vgContent;

  @NonNull
  public final LinearLayout vgProgress;

  @NonNull
  public final RelativeLayout vgThumbnail;

  /**
   * Reached only from bind, after each argument has passed its null check.
   */
  private DialogDownloadBinding(@NonNull MaterialCardView rootView, @NonNull View divider,
      @NonNull ImageView ivThumbnail, @NonNull ProgressBar progress, @NonNull TextView tvCancel,
      @NonNull TextView tvDuration, @NonNull TextView tvProgress, @NonNull TextView tvSize,
      @NonNull TextView tvTitle, @NonNull ConstraintLayout vgContent,
      @NonNull LinearLayout vgProgress, @NonNull RelativeLayout vgThumbnail) {
    this.rootView = rootView;
    this.divider = divider;
    this.ivThumbnail = ivThumbnail;
    this.progress = progress;
    this.tvCancel = tvCancel;
    this.tvDuration = tvDuration;
    this.tvProgress = tvProgress;
    this.tvSize = tvSize;
    this.tvTitle = tvTitle;
    this.vgContent = vgContent;
    this.vgProgress = vgProgress;
    this.vgThumbnail = vgThumbnail;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout parameters but does not attach. addView then attaches
    // the view only when requested, which requires a non-null parent in that case.
    View root = inflater.inflate(R.layout.dialog_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDownloadBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block turns every missing view into a single jump to the error path below.
    // Writing id before each lookup keeps the failing id available after the break.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ivThumbnail;
      ImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
        break missingId;
      }

      // This lookup is the only one returning a ProgressBar; the cast is implied by the
      // assignment, so a view of another type under this id throws ClassCastException.
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvProgress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tvSize;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vgContent;
      ConstraintLayout vgContent = ViewBindings.findChildViewById(rootView, id);
      if (vgContent == null) {
        break missingId;
      }

      id = R.id.vgProgress;
      LinearLayout vgProgress = ViewBindings.findChildViewById(rootView, id);
      if (vgProgress == null) {
        break missingId;
      }

      id = R.id.vgThumbnail;
      RelativeLayout vgThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (vgThumbnail == null) {
        break missingId;
      }

      // The root is cast to MaterialCardView only here, after all eleven children are found. A
      // different root class throws ClassCastException, not the missing-view error.
      return new DialogDownloadBinding((MaterialCardView) rootView, divider, ivThumbnail, progress,
          tvCancel, tvDuration, tvProgress, tvSize, tvTitle, vgContent, vgProgress, vgThumbnail);
    }
    // Example: if both tvSize and tvTitle are absent, the break happens at tvSize, since it is
    // checked first. The message therefore names tvSize's resource, and tvTitle is never looked
    // up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
