/*
 * Relays SRT peer connect events from the shared SrtPeerManager into LiveData for the settings
 * screen, and forwards SRT start requests to the main native binder. The constructor builds one
 * listener and registers it with the manager. onCleared unregisters that same instance. The
 * listener posts each connecting peer into the connect LiveData, which UI observers read through
 * getSrtPeerConnect.
 */
package com.lanlefen.vidimomobileassistant.ui.settings.state;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lanlefen.vidimomobileassistant.App;
import com.lanlefen.vidimomobileassistant.controller.SrtPeerManager;
import com.lanlefen.vidimomobileassistant.data.model.srt.SrtPeerInfo;
import com.lanlefen.vidimomobileassistant.jniBinder.JNIBinderModuleType;
import com.lanlefen.vidimomobileassistant.jniBinder.MainWorkJNIBinder;

public class SrtServerViewModel extends ViewModel {
    public static final String TAG = "SrtServerViewModel";

    public SrtServerViewModel() {
        Log.d(TAG, "this:" + this);
        initSrt();
    }

    @Override
    protected void onCleared() {
        Log.d(TAG, "onCleared: ,this:" + this);
        // The unregister must pass the exact listener object registered in initSrt, or the manager
        // would keep calling a cleared ViewModel.
        super.onCleared();
        SrtPeerManager srtPeerManager = SrtPeerManager.getInstance();
        if (srtPeerManager != null) {
            srtPeerManager.unregisterSrtPeerListener(mSrtPeerListener);
        }
    }

    private void initSrt() {
        // The listener is stored in a field because onCleared needs the same reference later; only
        // the connect callback carries data out.
        mSrtPeerListener = new SrtPeerManager.SrtPeerListener() {
            @Override
            public void onPeerConnect(SrtPeerInfo peerInfo) {
                ((MutableLiveData<SrtPeerInfo>) getSrtPeerConnect()).postValue(peerInfo);
            }

            @Override
            public void onPeerConnectReject(SrtPeerInfo peerInfo) {
            }

            @Override
            public void onPeerDisconnect(SrtPeerInfo peerInfo) {
            }
        };
        SrtPeerManager srtPeerManager = SrtPeerManager.getInstance();
        if (srtPeerManager != null) {
            srtPeerManager.registerSrtPeerListener(mSrtPeerListener);
        }
        initSrtData();
    }

    private void initSrtData() {

    }

    public void startSrt(SrtPeerInfo srtPeerInfo) {
        if (srtPeerInfo == null) {
            Log.e(TAG, "startSrt ,srtPeerInfo==null");
            return;
        }
        // The binder is looked up by the ordinal of JNIBinderModuleType.Main; if none is
        // registered, the request is silently dropped.
        MainWorkJNIBinder binder = (MainWorkJNIBinder) App.getInstance().getJniBinder(JNIBinderModuleType.Main.ordinal());
        if (binder != null) {
            binder.startSrt(srtPeerInfo);
        }
    }

    public LiveData<SrtPeerInfo> getSrtPeerConnect() {
        // Created lazily on first use, so the listener's first callback also creates it if no
        // observer asked yet.
        if (this.mSrtPeerConnect == null) {
            this.mSrtPeerConnect = new MutableLiveData<>();
        }
        return this.mSrtPeerConnect;
    }


    private LiveData<SrtPeerInfo> mSrtPeerConnect;
    private LiveData<SrtPeerInfo> mSrtPeerDisconnect;
    private SrtPeerManager.SrtPeerListener mSrtPeerListener;

}
