/*
 * Binds the recording overlay layout, which is inflated straight into a caller's parent, and
 * exposes a record label and a time label. inflate attaches the views to parent and binds parent,
 * so getRoot is that container. bind finds tv_record, then tv_time, and throws naming the first
 * one missing.
 */
package com.lanlefen.director.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlefen.director.assistant.R;

import java.util.Objects;

public final class LayoutVideoRecordViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvRecord;

  @NonNull
  public final TextView tvTime;

  private LayoutVideoRecordViewBinding(@NonNull View rootView, @NonNull TextView tvRecord,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.tvRecord = tvRecord;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVideoRecordViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because it is both the inflation target and the binding's root; a null
    // parent throws here.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.layout_video_record_view, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutVideoRecordViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id follows the lookup order, so if both views are absent the exception reports tv_record.
      id = R.id.tv_record;
      TextView tvRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvRecord == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // rootView is stored without a cast, so any View containing both IDs is accepted.
      return new LayoutVideoRecordViewBinding(rootView, tvRecord, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
