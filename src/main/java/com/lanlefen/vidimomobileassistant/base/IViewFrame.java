package com.lanlefen.vidimomobileassistant.base;

import android.view.ViewGroup;

/**
 * Contract for screens built from a layout id plus setup hooks.
 */
public interface IViewFrame {
    int getLayoutId();

    /**
     * Get the top-level view of view tree.
     */
    ViewGroup getRootView();

    /**
     * Load and display a construct which is specified by the first param.<br>
     * After loading the construct, call setupUiHandlers and setupUiEvents to make
     * the construct know its data and behaviors.
     **/
    int loadLayout(ViewGroup parentView, boolean attachToParent, boolean setUiEvents);

    /**
     * Called after the layout is in place, before setupUiHandlers and setupUiEvents.
     */
    void setupStrings();

    void setupUiHandlers();

    void setupUiEvents();
}
