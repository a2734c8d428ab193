/*
 * Inflates or wraps the saving-replay dialog layout and exposes a cancel text view, a
 * CirclePercentView progress indicator and a content text view. inflate builds the tree and hands
 * it to bind. bind resolves the three ids in turn and either returns the object or throws with the
 * name of the first id that was not found.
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
import com.lanlefen.vidimomobileassistant.ui.view.CirclePercentView;

public final class DialogSavingReplayLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnCancel;

  /**
   * This field is typed as CirclePercentView, so the view under pb_progress_bar must be that class
   * or a subclass. A view of another type fails with ClassCastException at the lookup's
   * assignment.
   */
  @NonNull
  public final CirclePercentView pbProgressBar;

  @NonNull
  public final TextView tvContent;

  private DialogSavingReplayLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnCancel, @NonNull CirclePercentView pbProgressBar,
      @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.pbProgressBar = pbProgressBar;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSavingReplayLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSavingReplayLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent, but attaching is a separate step. When attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.dialog_saving_replay_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSavingReplayLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.pb_progress_bar;
      CirclePercentView pbProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (pbProgressBar == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      return new DialogSavingReplayLayoutBinding((RelativeLayout) rootView, btnCancel,
          pbProgressBar, tvContent);
    }
    // If btn_cancel is found but pb_progress_bar is not, id was last set to R.id.pb_progress_bar,
    // and that is the name reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
