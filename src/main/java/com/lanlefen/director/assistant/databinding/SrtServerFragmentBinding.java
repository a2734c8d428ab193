/*
 * Holds typed references to the views of the srt_server_fragment layout and builds them either by
 * inflating that layout or by wrapping a view tree that already exists. Both inflate overloads end
 * in bind. bind looks up each required id in a fixed order, stops at the first one that is absent
 * and throws with that id's resource name. When every lookup succeeds it passes all found views to
 * the private constructor. After construction every public field is final and non-null, so callers
 * can use them without null checks, and the instance keeps no other state.
 */
package com.lanlefen.director.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlefen.director.assistant.R;

/**
 * Each public field stands for one id from the layout and has the type that bind assigns the
 * lookup result to. getRoot exposes the layout's top-level ConstraintLayout.
 */
public final class SrtServerFragmentBinding implements ViewBinding {
  /**
   * Top-level view of the layout, returned by getRoot and also stored a second time, already cast,
   * in the public root field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Constraint helper found under R.id.barrier. It is looked up first, so a layout without it
   * fails on this id before any other id is checked.
   */
  @NonNull
  public final Barrier barrier;

  /**
   * The numbered cards cv1 to cv4 are bound from ids of the same names and are checked in numeric
   * order. A gap in cv2 is therefore reported ahead of a gap in cv3.
   */
  @NonNull
  public final CardView cv1;

  @NonNull
  public final CardView cv2;

  @NonNull
  public final CardView cv3;

  @NonNull
  public final CardView cv4;

  @NonNull
  public final CardView cvEncodeParam;

  /**
   * divider and divider1 are typed as plain View, so any view class under those ids will bind, and
   * only View methods are available on them.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View divider1;

  @NonNull
  public final View dividerEncodeParam;

  @NonNull
  public final ImageView ivBack;

  /**
   * Despite its prefix, ivHistory is bound as a TextView, not an ImageView. Text methods apply to
   * it, and ImageView-only calls will not compile against this field.
   */
  @NonNull
  public final TextView ivHistory;

  /**
   * Each ll...Parent container is bound as a LinearLayout. The lookup's generic result is checked
   * when it is assigned in bind, so a different view class under that id throws ClassCastException
   * there.
   */
  @NonNull
  public final LinearLayout llAddressParent;

  @NonNull
  public final LinearLayout llEncodeParamCategoryParent;

  @NonNull
  public final LinearLayout llEncodeParamParent;

  @NonNull
  public final LinearLayout llEncryptionParent;

  @NonNull
  public final LinearLayout llEncryptionTypeParent;

  @NonNull
  public final LinearLayout llLatencyParent;

  @NonNull
  public final LinearLayout llPassphraseParent;

  @NonNull
  public final LinearLayout llPortParent;

  @NonNull
  public final LinearLayout llStreamIdParent;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Same object as rootView, cast to ConstraintLayout in bind rather than found by id, so it can
   * never be the missing view.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * Typed as the framework android.widget.Switch, so the layout must use that class or a subclass
   * under R.id.swEnable.
   */
  @NonNull
  public final Switch swEnable;

  /**
   * tvAes128, tvAes192 and tvAes256 are three separate TextViews bound in that order. Nothing here
   * links them or treats them as a group.
   */
  @NonNull
  public final TextView tvAes128;

  @NonNull
  public final TextView tvAes192;

  @NonNull
  public final TextView tvAes256;

  @NonNull
  public final TextView tvConnect;

  @NonNull
  public final TextView tvEncodeParam;

  @NonNull
  public final TextView tvEncodeParamHigh;

  @NonNull
  public final TextView tvEncodeParamLow;

  @NonNull
  public final TextView tvEncodeParamNormal;

  @NonNull
  public final TextView tvIp;

  @NonNull
  public final TextView tvLatency;

  @NonNull
  public final TextView tvMs;

  @NonNull
  public final TextView tvPassphrase;

  @NonNull
  public final TextView tvPort;

  @NonNull
  public final TextView tvStreamId;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no argument is ever null.
   * Arguments follow the field order, with rootView first.
   */
  private SrtServerFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull CardView cv1, @NonNull CardView cv2, @NonNull CardView cv3, @NonNull CardView cv4,
      @NonNull CardView cvEncodeParam, @NonNull View divider, @NonNull View divider1,
      @NonNull View dividerEncodeParam, @NonNull ImageView ivBack, @NonNull TextView ivHistory,
      @NonNull LinearLayout llAddressParent, @NonNull LinearLayout llEncodeParamCategoryParent,
      @NonNull LinearLayout llEncodeParamParent, @NonNull LinearLayout llEncryptionParent,
      @NonNull LinearLayout llEncryptionTypeParent, @NonNull LinearLayout llLatencyParent,
      @NonNull LinearLayout llPassphraseParent, @NonNull LinearLayout llPortParent,
      @NonNull LinearLayout llStreamIdParent, @NonNull RecyclerView recyclerView,
      @NonNull ConstraintLayout root, @NonNull Switch swEnable, @NonNull TextView tvAes128,
      @NonNull TextView tvAes192, @NonNull TextView tvAes256, @NonNull TextView tvConnect,
      @NonNull TextView tvEncodeParam, @NonNull TextView tvEncodeParamHigh,
      @NonNull TextView tvEncodeParamLow, @NonNull TextView tvEncodeParamNormal,
      @NonNull TextView tvIp, @NonNull TextView tvLatency, @NonNull TextView tvMs,
      @NonNull TextView tvPassphrase, @NonNull TextView tvPort, @NonNull TextView tvStreamId,
      @NonNull TextView tvTitle) {
    // Only stores references. No view is changed, given a listener or moved to another parent
    // here.
    this.rootView = rootView;
    this.barrier = barrier;
    this.cv1 = cv1;
    this.cv2 = cv2;
    this.cv3 = cv3;
    this.cv4 = cv4;
    this.cvEncodeParam = cvEncodeParam;
    this.divider = divider;
    this.divider1 = divider1;
    this.dividerEncodeParam = dividerEncodeParam;
    this.ivBack = ivBack;
    this.ivHistory = ivHistory;
    this.llAddressParent = llAddressParent;
    this.llEncodeParamCategoryParent = llEncodeParamCategoryParent;
    this.llEncodeParamParent = llEncodeParamParent;
    this.llEncryptionParent = llEncryptionParent;
    this.llEncryptionTypeParent = llEncryptionTypeParent;
    this.llLatencyParent = llLatencyParent;
    this.llPassphraseParent = llPassphraseParent;
    this.llPortParent = llPortParent;
    this.llStreamIdParent = llStreamIdParent;
    this.recyclerView = recyclerView;
    this.root = root;
    this.swEnable = swEnable;
    this.tvAes128 = tvAes128;
    this.tvAes192 = tvAes192;
    this.tvAes256 = tvAes256;
    this.tvConnect = tvConnect;
    this.tvEncodeParam = tvEncodeParam;
    this.tvEncodeParamHigh = tvEncodeParamHigh;
    this.tvEncodeParamLow = tvEncodeParamLow;
    this.tvEncodeParamNormal = tvEncodeParamNormal;
    this.tvIp = tvIp;
    this.tvLatency = tvLatency;
    this.tvMs = tvMs;
    this.tvPassphrase = tvPassphrase;
    this.tvPort = tvPort;
    this.tvStreamId = tvStreamId;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the view that was handed to bind. On the inflate paths this is the newly inflated
   * layout root.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflated root is attached to nothing and gets no layout params from a
   * container.
   */
  @NonNull
  public static SrtServerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it directly.
   * When it is false, parent may be null and only supplies layout params during inflation.
   */
  @NonNull
  public static SrtServerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the inflater returns the layout root rather than the
    // parent. Passing true would hand bind the parent, and the root cast in bind would then fail
    // or bind the wrong tree.
    View root = inflater.inflate(R.layout.srt_server_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after addView, but the lookups search only under root, so attaching does not
    // change which views are found.
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds all required ids. rootView itself must be a
   * ConstraintLayout, or the casts below throw ClassCastException.
   */
  @NonNull
  public static SrtServerFragmentBinding bind(@NonNull View rootView) {
    // Always holds the id tried most recently, so after a break it names the view that was not
    // found.
    int id;
    // A break leaves this labelled block, skips the constructor call and lands on the error path
    // below. For example, if tvLatency is missing but every earlier id exists, id equals
    // R.id.tvLatency at the break. The exception then names tvLatency even if later ids such as
    // tvMs are also missing.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.cv1;
      CardView cv1 = ViewBindings.findChildViewById(rootView, id);
      if (cv1 == null) {
        break missingId;
      }

      id = R.id.cv2;
      CardView cv2 = ViewBindings.findChildViewById(rootView, id);
      if (cv2 == null) {
        break missingId;
      }

      id = R.id.cv3;
      CardView cv3 = ViewBindings.findChildViewById(rootView, id);
      if (cv3 == null) {
        break missingId;
      }

      id = R.id.cv4;
      CardView cv4 = ViewBindings.findChildViewById(rootView, id);
      if (cv4 == null) {
        break missingId;
      }

      id = R.id.cvEncodeParam;
      CardView cvEncodeParam = ViewBindings.findChildViewById(rootView, id);
      if (cvEncodeParam == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.dividerEncodeParam;
      View dividerEncodeParam = ViewBindings.findChildViewById(rootView, id);
      if (dividerEncodeParam == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivHistory;
      TextView ivHistory = ViewBindings.findChildViewById(rootView, id);
      if (ivHistory == null) {
        break missingId;
      }

      id = R.id.llAddressParent;
      LinearLayout llAddressParent = ViewBindings.findChildViewById(rootView, id);
      if (llAddressParent == null) {
        break missingId;
      }

      id = R.id.llEncodeParamCategoryParent;
      LinearLayout llEncodeParamCategoryParent = ViewBindings.findChildViewById(rootView, id);
      if (llEncodeParamCategoryParent == null) {
        break missingId;
      }

      id = R.id.llEncodeParamParent;
      LinearLayout llEncodeParamParent = ViewBindings.findChildViewById(rootView, id);
      if (llEncodeParamParent == null) {
        break missingId;
      }

      id = R.id.llEncryptionParent;
      LinearLayout llEncryptionParent = ViewBindings.findChildViewById(rootView, id);
      if (llEncryptionParent == null) {
        break missingId;
      }

      id = R.id.llEncryptionTypeParent;
      LinearLayout llEncryptionTypeParent = ViewBindings.findChildViewById(rootView, id);
      if (llEncryptionTypeParent == null) {
        break missingId;
      }

      id = R.id.llLatencyParent;
      LinearLayout llLatencyParent = ViewBindings.findChildViewById(rootView, id);
      if (llLatencyParent == null) {
        break missingId;
      }

      id = R.id.llPassphraseParent;
      LinearLayout llPassphraseParent = ViewBindings.findChildViewById(rootView, id);
      if (llPassphraseParent == null) {
        break missingId;
      }

      id = R.id.llPortParent;
      LinearLayout llPortParent = ViewBindings.findChildViewById(rootView, id);
      if (llPortParent == null) {
        break missingId;
      }

      id = R.id.llStreamIdParent;
      LinearLayout llStreamIdParent = ViewBindings.findChildViewById(rootView, id);
      if (llStreamIdParent == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast happens between lookups, so a root of the wrong class throws here even when
      // recyclerView and every earlier lookup succeeded.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.swEnable;
      Switch swEnable = ViewBindings.findChildViewById(rootView, id);
      if (swEnable == null) {
        break missingId;
      }

      id = R.id.tvAes128;
      TextView tvAes128 = ViewBindings.findChildViewById(rootView, id);
      if (tvAes128 == null) {
        break missingId;
      }

      id = R.id.tvAes192;
      TextView tvAes192 = ViewBindings.findChildViewById(rootView, id);
      if (tvAes192 == null) {
        break missingId;
      }

      id = R.id.tvAes256;
      TextView tvAes256 = ViewBindings.findChildViewById(rootView, id);
      if (tvAes256 == null) {
        break missingId;
      }

      id = R.id.tvConnect;
      TextView tvConnect = ViewBindings.findChildViewById(rootView, id);
      if (tvConnect == null) {
        break missingId;
      }

      id = R.id.tvEncodeParam;
      TextView tvEncodeParam = ViewBindings.findChildViewById(rootView, id);
      if (tvEncodeParam == null) {
        break missingId;
      }

      id = R.id.tvEncodeParamHigh;
      TextView tvEncodeParamHigh = ViewBindings.findChildViewById(rootView, id);
      if (tvEncodeParamHigh == null) {
        break missingId;
      }

      id = R.id.tvEncodeParamLow;
      TextView tvEncodeParamLow = ViewBindings.findChildViewById(rootView, id);
      if (tvEncodeParamLow == null) {
        break missingId;
      }

      id = R.id.tvEncodeParamNormal;
      TextView tvEncodeParamNormal = ViewBindings.findChildViewById(rootView, id);
      if (tvEncodeParamNormal == null) {
        break missingId;
      }

      id = R.id.tvIp;
      TextView tvIp = ViewBindings.findChildViewById(rootView, id);
      if (tvIp == null) {
        break missingId;
      }

      id = R.id.tvLatency;
      TextView tvLatency = ViewBindings.findChildViewById(rootView, id);
      if (tvLatency == null) {
        break missingId;
      }

      id = R.id.tvMs;
      TextView tvMs = ViewBindings.findChildViewById(rootView, id);
      if (tvMs == null) {
        break missingId;
      }

      id = R.id.tvPassphrase;
      TextView tvPassphrase = ViewBindings.findChildViewById(rootView, id);
      if (tvPassphrase == null) {
        break missingId;
      }

      id = R.id.tvPort;
      TextView tvPort = ViewBindings.findChildViewById(rootView, id);
      if (tvPort == null) {
        break missingId;
      }

      id = R.id.tvStreamId;
      TextView tvStreamId = ViewBindings.findChildViewById(rootView, id);
      if (tvStreamId == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all 37 id lookups returned non-null. rootView is passed twice, once as
      // the private root and once as the public root field.
      return new SrtServerFragmentBinding((ConstraintLayout) rootView, barrier, cv1, cv2, cv3, cv4,
          cvEncodeParam, divider, divider1, dividerEncodeParam, ivBack, ivHistory, llAddressParent,
          llEncodeParamCategoryParent, llEncodeParamParent, llEncryptionParent,
          llEncryptionTypeParent, llLatencyParent, llPassphraseParent, llPortParent, llStreamIdParent,
          recyclerView, root, swEnable, tvAes128, tvAes192, tvAes256, tvConnect, tvEncodeParam,
          tvEncodeParamHigh, tvEncodeParamLow, tvEncodeParamNormal, tvIp, tvLatency, tvMs,
          tvPassphrase, tvPort, tvStreamId, tvTitle);
    }
    // Turns the integer id into its full resource name in package:type/entry form, for example
    // ending in id/tvLatency, so the message is readable rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull result of bind and of both inflate
    // overloads true.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
