/*
 * A lifecycle-scoped ViewModel with no state; its constructor only logs the new instance.
 */
package com.lanlefen.vidimomobileassistant.ui.uvc.viewModel;

import android.util.Log;

import androidx.lifecycle.ViewModel;

public class FindUvcViewModel extends ViewModel {

    public static final String TAG = "FindUvcViewModel";

    public FindUvcViewModel() {
        Log.d(TAG, "create view find uvc model:" + this);
    }

}
