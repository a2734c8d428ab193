/*
 * Inflates or wraps the option selector item layout and exposes its divider, content container,
 * two icons, label and root as typed fields. inflate creates the view tree and hands it to bind.
 * bind checks five child ids in field order and throws on the first one that is absent. The
 * rootLayout field is the root view itself, so getRoot and rootLayout return the same object.
 */
package com.lanlefen.director.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlefen.director.assistant.R;

public final class DialogOptionSelectorItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View bottomDividerLine;

  @NonNull
  public final RelativeLayout contentContainer;

  @NonNull
  public final ImageView iconLabel;

  @NonNull
  public final ImageView iconSelectionIndicator;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView textOptionLabel;

  private DialogOptionSelectorItemBinding(@NonNull RelativeLayout rootView,
      @NonNull View bottomDividerLine, @NonNull RelativeLayout contentContainer,
      @NonNull ImageView iconLabel, @NonNull ImageView iconSelectionIndicator,
      @NonNull RelativeLayout rootLayout, @NonNull TextView textOptionLabel) {
    this.rootView = rootView;
    this.bottomDividerLine = bottomDividerLine;
    this.contentContainer = contentContainer;
    this.iconLabel = iconLabel;
    this.iconSelectionIndicator = iconSelectionIndicator;
    this.rootLayout = rootLayout;
    this.textOptionLabel = textOptionLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOptionSelectorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOptionSelectorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root pick up that parent's layout
    // params. addView then attaches it only when asked, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_option_selector_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOptionSelectorItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run in field order, so a layout lacking several ids is reported by the earliest
      // one, for example bottom_divider_line before text_option_label.
      id = R.id.bottom_divider_line;
      View bottomDividerLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomDividerLine == null) {
        break missingId;
      }

      id = R.id.content_container;
      RelativeLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.icon_label;
      ImageView iconLabel = ViewBindings.findChildViewById(rootView, id);
      if (iconLabel == null) {
        break missingId;
      }

      id = R.id.icon_selection_indicator;
      ImageView iconSelectionIndicator = ViewBindings.findChildViewById(rootView, id);
      if (iconSelectionIndicator == null) {
        break missingId;
      }

      // The root needs no lookup and is cast directly. This throws ClassCastException if the root
      // is not a RelativeLayout, before the label lookup runs.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.text_option_label;
      TextView textOptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (textOptionLabel == null) {
        break missingId;
      }

      // rootView is cast again here, so the same object fills both the private root and the public
      // rootLayout field.
      return new DialogOptionSelectorItemBinding((RelativeLayout) rootView, bottomDividerLine,
          contentContainer, iconLabel, iconSelectionIndicator, rootLayout, textOptionLabel);
    }
    // id still holds the value assigned just before the failed lookup, and getResourceName turns
    // it into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
