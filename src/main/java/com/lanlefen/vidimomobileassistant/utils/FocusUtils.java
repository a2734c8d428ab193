package com.lanlefen.vidimomobileassistant.utils;

import android.view.View;
import android.view.ViewParent;

/**
 * Drops the focus of a view (e.g. an EditText after the keyboard closes).
 */
public final class FocusUtils {

    private FocusUtils() {
    }

    /**
     * Hands the focus to the nearest ancestor that can hold it in touch mode, so the system does
     * not give it straight back to the first focusable child; without such an ancestor the view
     * just clears its focus. A null view is ignored.
     */
    public static void clearFocus(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        while (parent instanceof View) {
            View ancestor = (View) parent;
            if (ancestor.isFocusableInTouchMode() && ancestor.requestFocus()) {
                return;
            }
            parent = ancestor.getParent();
        }
        view.clearFocus();
    }
}
