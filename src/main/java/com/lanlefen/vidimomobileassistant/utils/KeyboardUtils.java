/*
 * Shows, hides and toggles the soft keyboard through the InputMethodManager obtained from the App
 * instance; each method returns silently if that service is unavailable.
 */
package com.lanlefen.vidimomobileassistant.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lanlefen.vidimomobileassistant.App;

public class KeyboardUtils {

    private final static int SHOW_IME_WITH_HARD_KEYBOARD = 2;
    /**
     * Hide the soft input.
     *
     * @param view The view.
     */
    public static void hideSoftInput(final View view) {
        InputMethodManager imm =
                (InputMethodManager) App.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        // Uses the view's window token, so the view must be attached to a window for the hide to
        // act.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftInput(final View view) {
        showSoftInput(view, 0);
    }

    public static void showSoftInput(final View view, final int flags) {
        InputMethodManager imm =
                (InputMethodManager) App.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        // The view is made focusable and focused first because the input method shows only for the
        // view that holds focus.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // new Handler() binds to the calling thread's Looper, so this must run on a Looper thread
        // such as the main one; if the result reports the keyboard stayed or became hidden,
        // toggleSoftInput is called as a fallback.
        imm.showSoftInput(view, flags, new ResultReceiver(new Handler()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                if (resultCode == InputMethodManager.RESULT_UNCHANGED_HIDDEN
                        || resultCode == InputMethodManager.RESULT_HIDDEN) {
                    toggleSoftInput();
                }
            }
        });
        // Also toggles with show flag 2 and HIDE_IMPLICIT_ONLY right after the request.
        imm.toggleSoftInput(SHOW_IME_WITH_HARD_KEYBOARD, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public static void toggleSoftInput() {
        InputMethodManager imm =
                (InputMethodManager) App.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        imm.toggleSoftInput(0, 0);
    }
}
