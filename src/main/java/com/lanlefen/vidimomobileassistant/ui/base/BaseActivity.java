package com.lanlefen.vidimomobileassistant.ui.base;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Activity counterpart of BaseFragment: an instance-tagged TAG and a cached activity-scope
 * ViewModelProvider.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * The identity hash tells apart logs from several instances of the same activity class.
     */
    protected String TAG = getClass().getSimpleName() + "-" + System.identityHashCode(this);

    private ViewModelProvider mActivityProvider;

    /**
     * The provider is created on first use and then cached, so repeated calls with the same class
     * return the same instance for this activity.
     */
    protected <T extends ViewModel> T getActivityScopeViewModel(Class<T> modelClass) {
        if (mActivityProvider == null) {
            mActivityProvider = new ViewModelProvider(this);
        }
        return mActivityProvider.get(modelClass);
    }
}
