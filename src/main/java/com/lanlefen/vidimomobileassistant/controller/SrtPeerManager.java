/*
 * Keeps one process-wide SRT client session: the stored peer, a connection state, and the native
 * binder that creates, connects and destroys the client. startSrt, reconnectSrt and stopSrt drive
 * the native side and move the state to CONNECTING, IDLE or DISCONNECTING. Native events arriving
 * through JNICTJNativeNotify are decoded and handed to a single-thread executor, which sets
 * CONNECTED or IDLE and then notifies registered listeners in arrival order. init must run before
 * listeners can register or events can be queued. setMainWorkJNIBinder must be called before
 * start, reconnect and stop reach native code; without it they return -1.
 */
package com.lanlefen.vidimomobileassistant.controller;

import android.util.Log;

import com.jiangdg.utils.XLogWrapper;
import com.lanlefen.vidimomobileassistant.data.EncryptionType;
import com.lanlefen.vidimomobileassistant.data.model.ConnectState;
import com.lanlefen.vidimomobileassistant.data.model.discovery.MobileCameraQuality;
import com.lanlefen.vidimomobileassistant.data.model.srt.SrtPeerInfo;
import com.lanlefen.vidimomobileassistant.jniBinder.JNIEventType;
import com.lanlefen.vidimomobileassistant.jniBinder.JNIMessage;
import com.lanlefen.vidimomobileassistant.jniBinder.MainWorkJNIBinder;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.Executors;

/**
 * 管理SRT推流端
 */
public class SrtPeerManager {
    public static final String TAG = "SrtPeerManager";

    /**
     * Holder class defers building the singleton until getInstance first touches it, and JVM class
     * initialization makes that creation happen once.
     */
    private static class SrtPeerManagerHolder {
        private static SrtPeerManager INSTANCE = new SrtPeerManager();
    }

    private SrtPeerManager() {

    }

    /**
     * With init true, returns null until init() has run and again after deInit(); with init false
     * it always returns the instance, which is how a caller reaches init() in the first place.
     */
    public static SrtPeerManager getInstance(boolean init) {
        if (init) {
            if (!SrtPeerManagerHolder.INSTANCE.isInitialized()) {
                return null;
            }
        }
        return SrtPeerManagerHolder.INSTANCE;
    }

    public static SrtPeerManager getInstance() {
        return getInstance(true);
    }

    public interface SrtPeerListener {
        void onPeerConnect(SrtPeerInfo peerInfo);

        void onPeerDisconnect(SrtPeerInfo peerInfo);

        void onPeerConnectReject(SrtPeerInfo peerInfo);
    }

    /**
     * 0 before init, 1 while initialized, 2 after deInit; only 1 counts as initialized, so init()
     * may run again after deInit(). Volatile so a flag written on one thread is seen by callers on
     * others.
     */
    private volatile int mInitialized = 0;
    /**
     * Single worker thread: every async event handler runs here one at a time, in submission
     * order, so state changes and listener callbacks from native events never overlap.
     */
    private ExecutorService mExecutor;
    /**
     * Copy-on-write list: the handlers iterate a snapshot, so listeners may register or unregister
     * while callbacks are being delivered.
     */
    private List<SrtPeerListener> mListeners;
    private SrtPeerInfo mSrtPeerInfo;
    /**
     * Volatile because it is written by caller threads in start, stop and reconnect, and by the
     * executor thread in the event handlers.
     */
    private volatile ConnectState mConnectState;

    private MainWorkJNIBinder mMainWorkJNIBinder;
    private MobileCameraQuality mMobileCameraQuality;

    public boolean isInitialized() {
        return mInitialized == 1;
    }

    /**
     * Returns -1 if already initialized, without replacing the executor or listener list;
     * otherwise creates fresh ones, which also happens after a deInit().
     */
    public int init() {
        Log.d(TAG, "init: mInitialized:" + mInitialized + ",this:" + this);
        if (isInitialized()) {
            return -1;
        }
        mExecutor = Executors.newSingleThreadExecutor();
        mListeners = new CopyOnWriteArrayList<>();
        mInitialized = 1;
        return 0;
    }

    public int deInit() {
        Log.d(TAG, "deInit: mInitialized:" + mInitialized + ",this:" + this);
        int ret = -1;
        if (isInitialized()) {
            mInitialized = 2;
            ret = 0;
        }
        // Runs even when not initialized. After shutdown, later submissions throw
        // RejectedExecutionException, which the disconnect and reject paths catch and log.
        if (mExecutor != null) {
            mExecutor.shutdown();
        }
        if (mListeners != null) {
            mListeners.clear();
        }
        return ret;
    }

    /**
     * Does nothing before init() because the list is still null; a listener already present is not
     * added a second time.
     */
    public void registerSrtPeerListener(SrtPeerListener listener) {
        if (mListeners != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterSrtPeerListener(SrtPeerListener listener) {
        if (mListeners != null) {
            mListeners.remove(listener);
        }
    }

    public ExecutorService getExecutor() {
        return mExecutor;
    }

    public MainWorkJNIBinder getMainWorkJNIBinder() {
        return mMainWorkJNIBinder;
    }

    public void setMainWorkJNIBinder(MainWorkJNIBinder binder) {
        this.mMainWorkJNIBinder = binder;
    }

    public SrtPeerInfo getSrtPeerInfo() {
        return mSrtPeerInfo;
    }

    public void setSrtPeerInfo(SrtPeerInfo mMobileDevice) {
        this.mSrtPeerInfo = mMobileDevice;
    }

    public MobileCameraQuality getMobileCameraQuality() {
        return mMobileCameraQuality;
    }

    public void setMobileCameraQuality(MobileCameraQuality mobileCameraQuality) {
        this.mMobileCameraQuality = mobileCameraQuality;
    }

    public ConnectState getConnectState() {
        return mConnectState;
    }

    public void setConnectState(ConnectState mConnectState) {
        this.mConnectState = mConnectState;
    }

    public boolean isSrtConnected() {
        return getConnectState() == ConnectState.CONNECTED;
    }

    public int startSrt(SrtPeerInfo srtPeerInfo) {
        Log.d(TAG, "startSrt enter "
                + ",state:" + getConnectState()
                + ",mSrtPeerInfo" + getSrtPeerInfo()
                + ",srtPeerInfo:" + srtPeerInfo);
        int ret = -1;
        // State and peer are stored before the native calls, so a connect event handled soon after
        // already finds the peer to match against.
        setConnectState(ConnectState.CONNECTING);
        setSrtPeerInfo(srtPeerInfo);
        MainWorkJNIBinder binder = getMainWorkJNIBinder();
        if (binder != null) {
            // A peer whose encryption type is NONE sends 0 to the native create call; any other
            // type value is passed through unchanged. srtPeerInfo must be non-null here.
            int encType = (srtPeerInfo.encryptionType != EncryptionType.NONE.getValue()) ?
                    srtPeerInfo.encryptionType : 0;
            ret = binder.JNIJTCCreateSrtClient(
                    srtPeerInfo.streamId,
                    encType,
                    srtPeerInfo.passphrase,
                    srtPeerInfo.latency,
                    srtPeerInfo.codecType);
            // A create failure rolls back fully: state IDLE, peer cleared and the native client
            // destroyed, so a later reconnectSrt finds no peer and returns -1.
            if (ret != 0) {
                Log.d(TAG, "startSrt exit create"
                        + " ret:" + ret
                        + ",state:" + getConnectState()
                        + ",mSrtPeerInfo" + getSrtPeerInfo()
                        + ",srtPeerInfo:" + srtPeerInfo);
                setConnectState(ConnectState.IDLE);
                setSrtPeerInfo(null);
                binder.JNIJTCDestroySrtClient();
            } else {
                // A 0 here leaves the state CONNECTING; only a matching connect event handled on
                // the executor sets CONNECTED.
                ret = binder.JNIJTCConnectSrtServer(srtPeerInfo.ip, srtPeerInfo.port, false);
                if (ret != 0) {
                    // On connect failure the peer is kept, unlike the create failure above, so
                    // reconnectSrt can retry the same ip and port.
                    setConnectState(ConnectState.IDLE);
                }
            }
        }
        XLogWrapper.i(TAG, "startSrt exit "
                + "ret:" + ret
                + ",state:" + getConnectState()
                + ",mSrtPeerInfo" + getSrtPeerInfo()
                + ",srtPeerInfo:" + srtPeerInfo);
        return ret;
    }

    public int stopSrt() {
        int ret = -1;
        // Only moves to DISCONNECTING and destroys the client; the peer stays stored, and IDLE is
        // set later by a handled disconnect or reject event.
        setConnectState(ConnectState.DISCONNECTING);
        MainWorkJNIBinder binder = getMainWorkJNIBinder();
        if (binder != null) {
            ret = binder.JNIJTCDestroySrtClient();
        }
        XLogWrapper.i(TAG, "stopSrt exit ret:" + ret + getSrtPeerInfo());
        return ret;
    }

    public int reconnectSrt() {
        int ret = -1;
        // A CONNECTING state blocks the retry. Returns -1 in that case, when no peer is stored, or
        // when there is no binder.
        if (getConnectState() == ConnectState.CONNECTING) {
            XLogWrapper.w(TAG, "reconnectSrt: already CONNECTING, skip");
            Log.e(TAG, "reconnectSrt: getConnectState() == ConnectState.CONNECTING");
        } else if (getSrtPeerInfo() == null) {
            XLogWrapper.e(TAG, "reconnectSrt: SrtPeerInfo is null, cannot reconnect!");
            Log.e(TAG, "reconnectSrt: getSrtPeerInfo == null");
        } else {
            MainWorkJNIBinder binder = getMainWorkJNIBinder();
            if (binder != null) {
                setConnectState(ConnectState.CONNECTING);
                // Reuses the ip and port stored by startSrt and calls only connect, not create.
                ret = binder.JNIJTCConnectSrtServer(getSrtPeerInfo().ip, getSrtPeerInfo().port, false);
                if (ret != 0) {
                    setConnectState(ConnectState.IDLE);
                    XLogWrapper.w(TAG, "reconnectSrt: JNIJTCConnectSrtServer failed, ret=" + ret);
                }
            } else {
                XLogWrapper.e(TAG, "reconnectSrt: MainWorkJNIBinder is null!");
            }
        }
        XLogWrapper.i(TAG, "reconnectSrt exit ret:" + ret + "," + getSrtPeerInfo());
        return ret;
    }

    public void JNICTJNativeNotify(int type, byte[] message) {
        // The int is mapped to JNIEventType by ordinal, so its value must follow the enum's
        // declaration order; anything outside 0 to values().length - 1, such as -1 or the enum's
        // size, is logged and dropped.
        if (type < 0 || type >= JNIEventType.values().length) {
            Log.e(TAG, "JNICTJNativeNotify: "
                    + ",unknown type:" + type);
            return;
        }
        JNIEventType eventType = JNIEventType.values()[type];
        switch (eventType) {
            case EV_SRT_ON_CONNECT:
                onSrtConnect(message);
                break;
            case EV_SRT_ON_DISCONNECT:
                onSrtDisconnect(message);
                break;
            case EV_SRT_ON_CONNECT_REJECT:
                // The payload of the reject event is not read; the message argument is ignored.
                onSrtConnectReject(true);
                break;
            default:
                break;
        }
    }

    private void onSrtConnect(byte[] data) {
        // A null payload drops the event; otherwise the bytes are decoded into the remote ip and
        // port used for matching against the stored peer.
        if (data != null) {
            JNIMessage.JNISrtRemoteInfo conn = new JNIMessage.JNISrtRemoteInfo();
            conn.read(ByteBuffer.wrap(data));
            Log.d(TAG, "onSrtConnect peer ip: " + conn.ip + " port:" + conn.port);
            XLogWrapper.i(TAG, "SRT connected to " + conn.ip + ":" + conn.port);
            onSrtConnect(conn, true);
        }
    }

    private void onSrtDisconnect(byte[] data) {
        if (data != null) {
            JNIMessage.JNISrtRemoteInfo conn = new JNIMessage.JNISrtRemoteInfo();
            conn.read(ByteBuffer.wrap(data));
            Log.d(TAG, "onSrtDisconnect peer ip: " + conn.ip + " port:" + conn.port);
            XLogWrapper.i(TAG, "SRT disconnected from " + conn.ip + ":" + conn.port);
            onSrtDisconnect(conn, true);
        }
    }

    private void onSrtConnectReject(boolean async) {
        XLogWrapper.i(TAG, "SRT connect reject");
        // async true queues the handler on the executor; after deInit the submission is rejected
        // and the event is only logged.
        if (async) {
            try {
                getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        onInnerSrtConnectReject(async);
                    }
                });
            } catch (RejectedExecutionException e) {
                Log.w(TAG, "onSrtConnectReject: executor not accepting tasks", e);
            }
        } else {
            onInnerSrtConnectReject(async);
        }
    }

    private void onSrtConnect(JNIMessage.JNISrtRemoteInfo info, boolean async) {
        if (async) {
            // Queues onto the same single thread as disconnect and reject handling, so a connect
            // followed by a disconnect is applied in that order.
            getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    onInnerSrtConnect(info, async);
                }
            });
        } else {
            onInnerSrtConnect(info, async);
        }
    }

    private void onInnerSrtConnect(JNIMessage.JNISrtRemoteInfo info, boolean async) {
        Log.d(TAG, "onInnerSrtConnect enter "
                + ",info:" + info
                + ",async:" + async
                + ",mSrtPeerInfo:" + mSrtPeerInfo);
        // Events whose ip or port differ from the stored peer, for example one from a peer
        // replaced by a later startSrt, are ignored; Objects.equals lets a null ip on either side
        // compare without throwing.
        if (mSrtPeerInfo == null
                || info == null
                || !Objects.equals(info.ip, mSrtPeerInfo.ip)
                || info.port != mSrtPeerInfo.port) {
            return;
        }
        // State is set before listeners run, so isSrtConnected() already returns true inside
        // onPeerConnect.
        setConnectState(ConnectState.CONNECTED);
        Log.d(TAG, "onInnerSrtConnect exit "
                + ",info:" + info
                + ",async:" + async
                + ",mSrtPeerInfo:" + mSrtPeerInfo);
        // Listeners are called on the executor thread, not on the thread that delivered the native
        // event.
        for (SrtPeerListener listener : mListeners) {
            listener.onPeerConnect(mSrtPeerInfo);
        }
    }

    private void onSrtDisconnect(JNIMessage.JNISrtRemoteInfo info, boolean async) {
        if (async) {
            try {
                getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        onInnerSrtDisconnect(info, async);
                    }
                });
            } catch (RejectedExecutionException e) {
                Log.w(TAG, "onSrtDisconnect: executor not accepting tasks", e);
            }
        } else {
            onInnerSrtDisconnect(info, async);
        }
    }

    private void onInnerSrtDisconnect(JNIMessage.JNISrtRemoteInfo info, boolean async) {
        Log.d(TAG, "onInnerSrtDisconnect enter "
                + ",info:" + info
                + ",async:" + async
                + ",mSrtPeerInfo:" + mSrtPeerInfo);
        if (mSrtPeerInfo == null
                || info == null
                || !Objects.equals(info.ip, mSrtPeerInfo.ip)
                || info.port != mSrtPeerInfo.port) {
            return;
        }
        // Peer copied to a local before the state change; the stored peer is not cleared, so
        // reconnectSrt can reconnect to it afterwards.
        SrtPeerInfo srtPeerInfo = mSrtPeerInfo;
        setConnectState(ConnectState.IDLE);
        Log.d(TAG, "onInnerSrtDisconnect exit "
                + ",info:" + info
                + ",mSrtPeerInfo:" + mSrtPeerInfo);
        for (SrtPeerListener listener : mListeners) {
            listener.onPeerDisconnect(srtPeerInfo);
        }
    }

    private void onInnerSrtConnectReject(boolean async) {
        Log.d(TAG, "onInnerSrtConnectReject enter "
                + ",async:" + async
                + ",mSrtPeerInfo:" + mSrtPeerInfo);
        XLogWrapper.i(TAG, "SRT connect reject, mSrtPeerInfo:" + mSrtPeerInfo);
        // No peer match is done here: any reject moves the state to IDLE, and each listener's
        // onPeerDisconnect receives the stored peer, which is null if none was set.
        SrtPeerInfo srtPeerInfo = mSrtPeerInfo;
        setConnectState(ConnectState.IDLE);
        for (SrtPeerListener listener : mListeners) {
            listener.onPeerDisconnect(srtPeerInfo);
        }
    }
}
