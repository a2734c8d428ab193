/*
 * Wraps the camera_preview_fragment layout, a FrameLayout root holding a camera PreviewView and a
 * TestTextureView, with typed fields for those two children. inflate builds the tree and passes it
 * to bind. bind checks both ids and throws on the first one that is absent, so a binding always
 * has both fields set.
 */
package com.lanlefen.director.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlefen.director.assistant.R;
import com.lanlefen.vidimomobileassistant.ui.camera.view.TestTextureView;

public final class CameraPreviewFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TestTextureView miniTextureView;

  @NonNull
  public final PreviewView viewFinder;

  private CameraPreviewFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull TestTextureView miniTextureView, @NonNull PreviewView viewFinder) {
    this.rootView = rootView;
    this.miniTextureView = miniTextureView;
    this.viewFinder = viewFinder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraPreviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraPreviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attachment happens through addView when requested,
    // and parent must then be non-null.
    View root = inflater.inflate(R.layout.camera_preview_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraPreviewFragmentBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      // miniTextureView is checked before view_finder, so if both are missing the error names
      // miniTextureView.
      id = R.id.miniTextureView;
      TestTextureView miniTextureView = ViewBindings.findChildViewById(rootView, id);
      if (miniTextureView == null) {
        break missingId;
      }

      id = R.id.view_finder;
      PreviewView viewFinder = ViewBindings.findChildViewById(rootView, id);
      if (viewFinder == null) {
        break missingId;
      }

      // The root is cast to FrameLayout without a lookup; a layout with another root type raises
      // ClassCastException.
      return new CameraPreviewFragmentBinding((FrameLayout) rootView, miniTextureView, viewFinder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
