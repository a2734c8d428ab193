/*
 * Binds the layout_web_header layout to typed fields: a RelativeLayout root holding text buttons,
 * icons, two shortcut containers, a toolbar1 group and an included tab list layout. bind walks
 * eighteen child ids in a fixed order and keeps each match in a local. It wraps the included
 * layout in its own TabListModeBinding and only then builds the holder, so a holder never exists
 * with a field missing. The inflate methods create the tree and delegate to bind, and
 * LayoutWebPageBinding also calls bind on a header view nested inside its page.
 */
package com.lanlefen.director.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlefen.director.assistant.R;

public final class LayoutWebHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnSelect;

  @NonNull
  public final TextView btnTitle;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivChatMessage;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivShortcutCode;

  @NonNull
  public final LinearLayout shortcutCodeContainer;

  @NonNull
  public final RelativeLayout shortcutContainer;

  /**
   * A nested binding for the included layout rather than a raw View; that layout's own views are
   * reached through it.
   */
  @NonNull
  public final TabListModeBinding tabListModeView;

  @NonNull
  public final TextView toolbar1BtnCancel;

  @NonNull
  public final TextView toolbar1BtnSelect;

  @NonNull
  public final ImageView toolbar1IvClose;

  @NonNull
  public final ImageView toolbar1LeftIc;

  @NonNull
  public final LinearLayout toolbar1LeftMenu;

  @NonNull
  public final TextView toolbar1LeftTitle;

  @NonNull
  public final TextView tvShortcutCode;

  @NonNull
  public final TextView tvTitle;

  /**
   * The root view itself typed as RelativeLayout, so it is the same object that getRoot returns.
   */
  @NonNull
  public final RelativeLayout webHeadRoot;

  /**
   * The parameter order must match the argument order at the single call in bind. Several
   * parameters share a type, so a swap would still compile.
   */
  private LayoutWebHeaderBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnSelect, @NonNull TextView btnTitle, @NonNull ImageView ivBack,
      @NonNull ImageView ivChatMessage, @NonNull ImageView ivMore, @NonNull ImageView ivShortcutCode,
      @NonNull LinearLayout shortcutCodeContainer, @NonNull RelativeLayout shortcutContainer,
      @NonNull TabListModeBinding tabListModeView, @NonNull TextView toolbar1BtnCancel,
      @NonNull TextView toolbar1BtnSelect, @NonNull ImageView toolbar1IvClose,
      @NonNull ImageView toolbar1LeftIc, @NonNull LinearLayout toolbar1LeftMenu,
      @NonNull TextView toolbar1LeftTitle, @NonNull TextView tvShortcutCode,
      @NonNull TextView tvTitle, @NonNull RelativeLayout webHeadRoot) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSelect = btnSelect;
    this.btnTitle = btnTitle;
    this.ivBack = ivBack;
    this.ivChatMessage = ivChatMessage;
    this.ivMore = ivMore;
    this.ivShortcutCode = ivShortcutCode;
    this.shortcutCodeContainer = shortcutCodeContainer;
    this.shortcutContainer = shortcutContainer;
    this.tabListModeView = tabListModeView;
    this.toolbar1BtnCancel = toolbar1BtnCancel;
    this.toolbar1BtnSelect = toolbar1BtnSelect;
    this.toolbar1IvClose = toolbar1IvClose;
    this.toolbar1LeftIc = toolbar1LeftIc;
    this.toolbar1LeftMenu = toolbar1LeftMenu;
    this.toolbar1LeftTitle = toolbar1LeftTitle;
    this.tvShortcutCode = tvShortcutCode;
    this.tvTitle = tvTitle;
    this.webHeadRoot = webHeadRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWebHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // One-argument form: there is no parent, so layout params on the header root are not resolved
    // and the caller attaches the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWebHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the call returns the header root itself. parent only supplies layout
    // params, and the addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_web_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWebHeaderBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    // Each lookup overwrites id before searching. When a check fails, id names the first absent
    // view in this order, and later views are never looked up.
    missingId: {
      id = R.id.btn_cancel;
      // The local's declared type picks the class that the generic lookup casts to. A view with
      // this id but of another class throws ClassCastException instead of breaking out.
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_select;
      TextView btnSelect = ViewBindings.findChildViewById(rootView, id);
      if (btnSelect == null) {
        break missingId;
      }

      id = R.id.btn_Title;
      TextView btnTitle = ViewBindings.findChildViewById(rootView, id);
      if (btnTitle == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivChatMessage;
      ImageView ivChatMessage = ViewBindings.findChildViewById(rootView, id);
      if (ivChatMessage == null) {
        break missingId;
      }

      id = R.id.ivMore;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_shortcut_code;
      ImageView ivShortcutCode = ViewBindings.findChildViewById(rootView, id);
      if (ivShortcutCode == null) {
        break missingId;
      }

      id = R.id.shortcut_code_container;
      LinearLayout shortcutCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (shortcutCodeContainer == null) {
        break missingId;
      }

      id = R.id.shortcut_container;
      RelativeLayout shortcutContainer = ViewBindings.findChildViewById(rootView, id);
      if (shortcutContainer == null) {
        break missingId;
      }

      id = R.id.tab_list_mode_view;
      // Looked up as a plain View because it is only handed to TabListModeBinding.bind, which
      // produces the typed field.
      View tabListModeView = ViewBindings.findChildViewById(rootView, id);
      if (tabListModeView == null) {
        break missingId;
      }
      // Wrapping happens right after the lookup and before the toolbar1 views are checked, so
      // anything this call throws surfaces ahead of a later missing id here.
      TabListModeBinding binding_tabListModeView = TabListModeBinding.bind(tabListModeView);

      id = R.id.toolbar1_btn_cancel;
      TextView toolbar1BtnCancel = ViewBindings.findChildViewById(rootView, id);
      if (toolbar1BtnCancel == null) {
        break missingId;
      }

      id = R.id.toolbar1_btn_select;
      TextView toolbar1BtnSelect = ViewBindings.findChildViewById(rootView, id);
      if (toolbar1BtnSelect == null) {
        break missingId;
      }

      id = R.id.toolbar1_iv_close;
      ImageView toolbar1IvClose = ViewBindings.findChildViewById(rootView, id);
      if (toolbar1IvClose == null) {
        break missingId;
      }

      id = R.id.toolbar1_left_ic;
      ImageView toolbar1LeftIc = ViewBindings.findChildViewById(rootView, id);
      if (toolbar1LeftIc == null) {
        break missingId;
      }

      id = R.id.toolbar1_left_menu;
      LinearLayout toolbar1LeftMenu = ViewBindings.findChildViewById(rootView, id);
      if (toolbar1LeftMenu == null) {
        break missingId;
      }

      id = R.id.toolbar1_left_title;
      TextView toolbar1LeftTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbar1LeftTitle == null) {
        break missingId;
      }

      id = R.id.tv_shortcut_code;
      TextView tvShortcutCode = ViewBindings.findChildViewById(rootView, id);
      if (tvShortcutCode == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // No lookup is needed here: the root itself is the header view, so the same reference fills
      // both rootView and webHeadRoot.
      RelativeLayout webHeadRoot = (RelativeLayout) rootView;

      return new LayoutWebHeaderBinding((RelativeLayout) rootView, btnCancel, btnSelect, btnTitle,
          ivBack, ivChatMessage, ivMore, ivShortcutCode, shortcutCodeContainer, shortcutContainer,
          binding_tabListModeView, toolbar1BtnCancel, toolbar1BtnSelect, toolbar1IvClose,
          toolbar1LeftIc, toolbar1LeftMenu, toolbar1LeftTitle, tvShortcutCode, tvTitle,
          webHeadRoot);
    }
    // Runs only after a break. The message carries the resource name, for example that of
    // btn_select when it is the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
