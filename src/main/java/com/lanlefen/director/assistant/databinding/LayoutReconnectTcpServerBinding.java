/*
 * Holds typed references to the four children of the TCP-server reconnect layout: a progress bar,
 * a cancel label and two tip labels. Both inflate overloads produce the tree and pass its root to
 * bind. bind looks the children up in a fixed order and throws, naming the first one it cannot
 * find. The root must be a LinearLayout, or bind fails on the cast.
 */
package com.lanlefen.director.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlefen.director.assistant.R;

public final class LayoutReconnectTcpServerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvReconnectTip;

  @NonNull
  public final TextView tvReconnectWarningTip;

  private LayoutReconnectTcpServerBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull TextView tvCancel,
      @NonNull TextView tvReconnectTip, @NonNull TextView tvReconnectWarningTip) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.tvCancel = tvCancel;
    this.tvReconnectTip = tvReconnectTip;
    this.tvReconnectWarningTip = tvReconnectWarningTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutReconnectTcpServerBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent; the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutReconnectTcpServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the inflated root itself. Attaching is done
    // separately, so bind always receives that root.
    View root = inflater.inflate(R.layout.layout_reconnect_tcp_server, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutReconnectTcpServerBinding bind(@NonNull View rootView) {
    // id tracks the current lookup, and a break leaves it on the missing view. For example, a
    // missing tvReconnectTip skips the tvReconnectWarningTip lookup and is the one reported.
    int id;
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvReconnectTip;
      TextView tvReconnectTip = ViewBindings.findChildViewById(rootView, id);
      if (tvReconnectTip == null) {
        break missingId;
      }

      id = R.id.tvReconnectWarningTip;
      TextView tvReconnectWarningTip = ViewBindings.findChildViewById(rootView, id);
      if (tvReconnectWarningTip == null) {
        break missingId;
      }

      return new LayoutReconnectTcpServerBinding((LinearLayout) rootView, progressBar, tvCancel,
          tvReconnectTip, tvReconnectWarningTip);
    }
    // Converts the numeric ID to its resource name so the exception text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
