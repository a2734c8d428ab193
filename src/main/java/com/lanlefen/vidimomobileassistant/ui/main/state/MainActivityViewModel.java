/*
 * Keeps the main screen's native work binder alive for as long as this ViewModel lives. The
 * constructor creates the binder, registers it with the application, initialises the camera
 * manager and hands the binder to it; onCleared undoes these steps through deInit. deInit is
 * public and guarded by the binder field, so an explicit call before onCleared leaves the later
 * call with nothing to do. A lazily created LiveData is also exposed for SRT peer disconnect
 * events.
 */
package com.lanlefen.vidimomobileassistant.ui.main.state;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lanlefen.vidimomobileassistant.App;
import com.lanlefen.vidimomobileassistant.controller.CameraXManager;
import com.lanlefen.vidimomobileassistant.controller.SrtPeerManager;
import com.lanlefen.vidimomobileassistant.data.model.srt.SrtPeerInfo;
import com.lanlefen.vidimomobileassistant.jniBinder.MainWorkJNIBinder;

public class MainActivityViewModel extends ViewModel {
    private static final String TAG = "MainActivityViewModel";
    /**
     * Non-null only between init and deInit; deInit uses it as its sign that teardown is still
     * pending.
     */
    private MainWorkJNIBinder mMainWorkJNIBinder;
    /**
     * Created on the first call to getSrtPeerDisconnect and typed as MutableLiveData, so callers
     * that cast it back can post to it.
     */
    private LiveData<SrtPeerInfo> mSrtPeerDisconnect;
    private SrtPeerManager.SrtPeerListener mSrtPeerListener;

    public MainActivityViewModel() {
        //初始化
        init();
    }


    @Override
    protected void onCleared() {
        Log.d(TAG, "onCleared: ,this:" + this);
        super.onCleared();
        // Runs when the ViewModel is discarded and releases the binder and camera manager set up
        // in the constructor.
        deInit();
    }

    private void init() {
        // The binder is registered with the application before its own init is called, and the
        // field is set only after both steps.
        MainWorkJNIBinder mainWorkJNIBinder = new MainWorkJNIBinder();
        App.getInstance().registerJNIBinder(mainWorkJNIBinder);
        mainWorkJNIBinder.init();
        mMainWorkJNIBinder = mainWorkJNIBinder;
        // The camera manager is initialised before it receives the binder; deInit clears the
        // binder from it first and only then deinitialises it.
        CameraXManager cameraXManager = CameraXManager.getInstance(false);
        cameraXManager.init();
        cameraXManager.setMainWorkJNIBinder(mainWorkJNIBinder);

    }

    public void deInit() {
        if (mMainWorkJNIBinder != null) {
            // getInstance(true) may return null here, in which case the camera steps are skipped
            // but the binder is still unregistered and released.
            CameraXManager cameraXManager = CameraXManager.getInstance(true);
            if (cameraXManager != null) {
                cameraXManager.setMainWorkJNIBinder(null);
                cameraXManager.deInit();
            }
            // Unregistration passes the ordinal of the binder's module type rather than the binder
            // object.
            App.getInstance().unregisterJNIBinder(mMainWorkJNIBinder.getModuleType().ordinal());
            mMainWorkJNIBinder.deInit();
            // Clearing the field turns a second deInit call, such as the one from onCleared after
            // an explicit call, into a no-op.
            mMainWorkJNIBinder = null;
        }
    }

    private void initSrt() {
        mSrtPeerListener = new SrtPeerManager.SrtPeerListener() {
            @Override
            public void onPeerConnect(SrtPeerInfo srtPeerInfo) {
                //srt connect
            }

            @Override
            public void onPeerConnectReject(SrtPeerInfo srtPeerInfo) {
                //srt reject
            }

            @Override
            public void onPeerDisconnect(SrtPeerInfo srtPeerInfo) {
                //srt peer disconnect
                ((MutableLiveData<SrtPeerInfo>) getSrtPeerDisconnect()).postValue(srtPeerInfo);
            }
        };

        SrtPeerManager srtPeerManager = SrtPeerManager.getInstance();
        if (srtPeerManager != null) {
            srtPeerManager.registerSrtPeerListener(mSrtPeerListener);
        }

    }

    public LiveData<SrtPeerInfo> getSrtPeerDisconnect() {
        // Created on the first call and reused afterwards, so every caller observes the same
        // instance.
        if (mSrtPeerDisconnect == null) {
            mSrtPeerDisconnect = new MutableLiveData<SrtPeerInfo>();
        }
        return mSrtPeerDisconnect;
    }
}
