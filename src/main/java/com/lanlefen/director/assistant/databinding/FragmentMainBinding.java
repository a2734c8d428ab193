/*
 * Binds the views of the fragment_main layout under a RelativeLayout root: four TextView controls,
 * a version TextView and a LinearLayout. Both inflate overloads route through bind, which can also
 * be called on an existing tree. bind looks up each view and throws naming the first missing id,
 * so every field of a returned instance is non-null.
 */
package com.lanlefen.director.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlefen.director.assistant.R;

public final class FragmentMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnExternalScreen;

  @NonNull
  public final TextView btnScreenCast;

  /**
   * Both of these are typed TextView despite their names, so bind's casts require TextView
   * elements in the layout.
   */
  @NonNull
  public final TextView ivBtnMoveCamera;

  @NonNull
  public final TextView ivBtnRemoteAssistant;

  /**
   * Found under the id tv_app_version; the layout's snake_case ids map to camelCase fields, as
   * with versionContainer.
   */
  @NonNull
  public final TextView tvAppVersion;

  @NonNull
  public final LinearLayout versionContainer;

  /**
   * Only bind calls this, once all six views have been found.
   */
  private FragmentMainBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnExternalScreen, @NonNull TextView btnScreenCast,
      @NonNull TextView ivBtnMoveCamera, @NonNull TextView ivBtnRemoteAssistant,
      @NonNull TextView tvAppVersion, @NonNull LinearLayout versionContainer) {
    this.rootView = rootView;
    this.btnExternalScreen = btnExternalScreen;
    this.btnScreenCast = btnScreenCast;
    this.ivBtnMoveCamera = ivBtnMoveCamera;
    this.ivBtnRemoteAssistant = ivBtnRemoteAssistant;
    this.tvAppVersion = tvAppVersion;
    this.versionContainer = versionContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container resolves the root's layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the layout's root, not parent, reaches bind. attachToParent
    // true with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a break leaves id naming the missing view for the message
    // below. Only the first missing view, in this order, is reported.
    missingId: {
      id = R.id.btnExternalScreen;
      TextView btnExternalScreen = ViewBindings.findChildViewById(rootView, id);
      if (btnExternalScreen == null) {
        break missingId;
      }

      id = R.id.btnScreenCast;
      TextView btnScreenCast = ViewBindings.findChildViewById(rootView, id);
      if (btnScreenCast == null) {
        break missingId;
      }

      id = R.id.ivBtnMoveCamera;
      TextView ivBtnMoveCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivBtnMoveCamera == null) {
        break missingId;
      }

      id = R.id.ivBtnRemoteAssistant;
      TextView ivBtnRemoteAssistant = ViewBindings.findChildViewById(rootView, id);
      if (ivBtnRemoteAssistant == null) {
        break missingId;
      }

      // The lookup uses the layout's own snake_case id, not the field name.
      id = R.id.tv_app_version;
      TextView tvAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.id.version_container;
      LinearLayout versionContainer = ViewBindings.findChildViewById(rootView, id);
      if (versionContainer == null) {
        break missingId;
      }

      // This cast requires the top element of fragment_main to be a RelativeLayout.
      return new FragmentMainBinding((RelativeLayout) rootView, btnExternalScreen, btnScreenCast,
          ivBtnMoveCamera, ivBtnRemoteAssistant, tvAppVersion, versionContainer);
    }
    // A missing version_container, for example, gives a message ending in ":id/version_container".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
