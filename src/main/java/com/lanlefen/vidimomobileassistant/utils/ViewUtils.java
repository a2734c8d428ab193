/*
 * Wraps common view setters so that callers can pass a view reference that may be null without
 * checking it first. Each call does nothing for null and otherwise forwards its argument unchanged
 * to the view's own setter.
 */
package com.lanlefen.vidimomobileassistant.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;

/**
 * View setters that do nothing when the view is null, e.g. before it has been inflated.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * visibility is passed straight to setVisibility, so it takes View.VISIBLE, INVISIBLE or GONE.
     */
    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static void setText(TextView textView, CharSequence text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * Overload for a string resource id; the TextView loads the text from resources itself.
     */
    public static void setText(TextView textView, @StringRes int resId) {
        if (textView != null) {
            textView.setText(resId);
        }
    }

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public static void setEnable(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    public static void setSelect(View view, boolean selected) {
        if (view != null) {
            view.setSelected(selected);
        }
    }

    /**
     * A null bitmap is passed on to the ImageView, which then shows no image.
     */
    public static void setImageBitmap(ImageView imageView, Bitmap bitmap) {
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
