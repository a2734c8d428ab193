package com.lanlefen.vidimomobileassistant.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.text.TextUtils;
import android.util.Log;

import com.lanlefen.vidimomobileassistant.App;
import com.lanlefen.vidimomobileassistant.utils.ConvertHelper;
import com.lanlefen.vidimomobileassistant.utils.NetworkHelper;
import com.lanlefen.vidimomobileassistant.utils.Utils;

import java.net.Inet4Address;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class WifiChangeReceiver extends BroadcastReceiver {
    private final static String TAG = "WifiChangeReceiver";
    /**
     * Non-null while SSID polling is scheduled; it is read and written only inside the
     * synchronized start and stop methods.
     */
    private ScheduledFuture mScheduledFuture;
    /**
     * Created by init and shut down by deInit; the SSID polling task runs on this thread.
     */
    private ScheduledExecutorService mScheduledExecutor;
    private PhoneStateListener mPhoneStateListener;
    /**
     * Number of buckets passed to calculateSignalLevel; the default of 4 gives levels 0 to 3.
     */
    private int mWifiNumLevels;
    /**
     * Copy-on-write, so the notify loops walk a snapshot even when listeners are added or removed
     * during a callback or from the polling thread.
     */
    private List<OnWifiChangeListener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * 0 before init, 1 after init, 2 after deInit; only 1 counts as initialized, so init can run
     * again after deInit.
     */
    private volatile int mInitialized = 0;
    private volatile int mWifiConnectivity = 0;
    private volatile int mWifiSignalLevel = 0;
    private volatile String mWifiSsid = null;
    private volatile String mLocalIpv4;
    private static final long SEARCH_PERIOD_MS = 1000;
    /**
     * Gates only the detailed state log in onReceive.
     */
    public boolean mDebug = true;

    public WifiChangeReceiver() {
        mInitialized = 0;
        mLocalIpv4 = "0.0.0.0";

        setWifiConnectivity(0);
        setWifiNumLevels(4);
        setWifiSignalLevel(0);
    }

    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    private static volatile WifiChangeReceiver sInstance;

    /**
     * Double-checked locking on a volatile field, so concurrent first calls still share a single
     * instance.
     */
    public static WifiChangeReceiver getInstance() {
        if (sInstance == null) {
            synchronized (WifiChangeReceiver.class) {
                if (sInstance == null) {
                    sInstance = new WifiChangeReceiver();
                }
            }
        }

        return sInstance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d(TAG, "onReceive intent:" + intent);

        String wifiSsid = null;
        NetworkInfo networkInfo = null;
        int networkType = -1;
        String bssid = null;
        boolean isNetIpv4Change = false;
        String localIpv4 = "0.0.0.0";
        int wifiSignalLevel = 0;
        boolean isWifiSignalLevelChange = false;

        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                    WifiManager.WIFI_STATE_UNKNOWN);
            // Wi-Fi on or off broadcasts are only logged; connectivity changes come from network
            // state broadcasts.
            updateWifiState(wifiState);
        } else if (WifiManager.RSSI_CHANGED_ACTION.equals(action)) {
            // A missing RSSI extra gives -1000, which calculateSignalLevel maps to level 0.
            int rssi = getCurrentNetworkRssi(intent);
            wifiSignalLevel = WifiManager.calculateSignalLevel(rssi, mWifiNumLevels);
            if (getWifiSignalLevel() != wifiSignalLevel) {
                setWifiSignalLevel(wifiSignalLevel);
                isWifiSignalLevelChange = true;
            }
            Log.d(TAG, "onReceive: "
                    + ",rssi:" + rssi
                    + ",wifiSignalLevel:" + wifiSignalLevel
                    + ",isWifiSignalLevelChange:" + isWifiSignalLevelChange);
            if (isWifiSignalLevelChange) {
                onNotifyWifiSignalLevelChange(getWifiConnectivity(), wifiSignalLevel);
            }
            // Returning here keeps RSSI broadcasts from touching the address, SSID or
            // connectivity.
            return;
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            bssid = intent.getStringExtra(WifiManager.EXTRA_BSSID);
            boolean isConnected = false;
            if (networkInfo != null) {
                isConnected = networkInfo.isConnected();
                if (isConnected) {
                    networkType = networkInfo.getType();
                }
            }
            // On API 28 and later the SSID comes from the NetworkInfo extra info first, falling
            // back to NetworkHelper with a WifiInfo it looks up from the context.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (isConnected) {
                    if (networkType == ConnectivityManager.TYPE_WIFI) {
                        // networkInfo is non-null here because isConnected can only be true when
                        // it was present.
                        String networkInfoExtra = networkInfo.getExtraInfo();
                        WifiInfo wifiInfo = NetworkHelper.getWifiInfo(
                                null,
                                context);
                        Log.d(TAG, "onReceive: extraInfo:" + networkInfoExtra + ",wifiInfo:" + wifiInfo);
                        if (networkInfoExtra != null && !networkInfoExtra.isEmpty()) {
                            wifiSsid = networkInfoExtra;
                        } else {
                            wifiSsid = NetworkHelper.getConnectedWifiSSID(wifiInfo,
                                    null,
                                    null,
                                    context);
                        }
                        if (wifiInfo != null) {
                            localIpv4 = ConvertHelper.ipv4IntLEToStr(wifiInfo.getIpAddress());
                            wifiSignalLevel = WifiManager.calculateSignalLevel(wifiInfo.getRssi(),
                                    mWifiNumLevels);
                        }
                    } else {
                        // For a connection that is not Wi-Fi only the address is filled in; the
                        // SSID stays null and the level stays 0.
                        Inet4Address localInet4Address = NetworkHelper.getLocalInet4Address();
                        if (localInet4Address != null) {
                            localIpv4 = localInet4Address.getHostAddress();
                        }
                    }
                }
            } else {
                // Below API 28 the WifiInfo is taken from the broadcast's own EXTRA_WIFI_INFO, and
                // nothing is filled in when it is absent.
                if (isConnected) {
                    if (networkType == ConnectivityManager.TYPE_WIFI) {
                        WifiInfo wifiInfo = intent.getParcelableExtra(
                                WifiManager.EXTRA_WIFI_INFO);
                        Log.d(TAG, "onReceive: :,wifiInfo:" + wifiInfo);
                        if (wifiInfo != null) {
                            wifiSsid = NetworkHelper.getConnectedWifiSSID(wifiInfo,
                                    networkInfo,
                                    null,
                                    context);
                            localIpv4 = ConvertHelper.ipv4IntLEToStr(wifiInfo.getIpAddress());
                            wifiSignalLevel = WifiManager.calculateSignalLevel(wifiInfo.getRssi(),
                                    mWifiNumLevels);
                        }
                    } else {
                        Inet4Address localInet4Address = NetworkHelper.getLocalInet4Address();
                        if (localInet4Address != null) {
                            localIpv4 = localInet4Address.getHostAddress();
                        }
                    }
                }
            }

            Log.d(TAG, "onReceive: "
                    + ",localIpv4:" + localIpv4
                    + ",mLocalIpv4:" + mLocalIpv4
            );
            if (!localIpv4.equals(mLocalIpv4)) {
                mLocalIpv4 = localIpv4;
                isNetIpv4Change = true;
            }

            // A disconnected or non-Wi-Fi broadcast computes level 0, so a drop from a higher
            // level is still reported.
            if (getWifiSignalLevel() != wifiSignalLevel) {
                setWifiSignalLevel(wifiSignalLevel);
                isWifiSignalLevelChange = true;
            }

            // Connectivity is recomputed only when the address changes; a broadcast with the same
            // address keeps the previous value.
            if (isNetIpv4Change) {
                if (mLocalIpv4.equals("0.0.0.0")) {
                    setWifiConnectivity(0);
                } else {
                    setWifiConnectivity(1);
                }
            }

            // The SSID is overwritten on every network state broadcast, including with null when
            // disconnected or not yet known.
            setWifiSsid(wifiSsid);

            if (mDebug) {
                Log.d(TAG, "onReceive: "
                        + ",networkInfo:" + networkInfo
                        + ",isConnected:" + isConnected
                        + ",networkType:" + networkType
                        + ",wifiSsid:" + wifiSsid
                        + ",bssid:" + bssid
                        + ",localIpv4:" + localIpv4
                        + ",isNetIpv4Change:" + isNetIpv4Change
                        + ",wifiSignalLevel:" + wifiSignalLevel
                        + ",isWifiSignalLevelChange:" + isWifiSignalLevelChange
                        + " WifiConnectivity:" + getWifiConnectivity());
            }

            // Listeners learn the connectivity before the SSID; on connect with an empty SSID
            // polling starts, and on disconnect any polling stops.
            if (isNetIpv4Change) {
                onNotifyWifiChange(getWifiConnectivity());

                if (getWifiConnectivity() == 1) {
                    // SSID may not be available yet, keep polling for it
                    if (TextUtils.isEmpty(wifiSsid)) {
                        startScheduleTask();
                    } else {
                        onNotifyConnectedWifiNameChange(wifiSsid);
                    }
                } else {
                    stopScheduleTask();
                }
            }

            if (isWifiSignalLevelChange) {
                onNotifyWifiSignalLevelChange(getWifiConnectivity(), wifiSignalLevel);
            }
        }
    }

    private void updateWifiState(int state) {
        Log.d(TAG, "updateWifiState: state:" + state);
    }

    /**
     * Synchronized with stopScheduleTask so at most one polling task exists; the first run is
     * after 1000 ms, then 1000 ms after each run ends.
     */
    public synchronized void startScheduleTask() {
        if (mScheduledFuture != null) {
            return;
        }
        TimeUnit milliseconds = TimeUnit.MILLISECONDS;
        Runnable runnable = getScheduleTask();
        mScheduledFuture = mScheduledExecutor.scheduleWithFixedDelay(runnable,
                SEARCH_PERIOD_MS,
                SEARCH_PERIOD_MS,
                milliseconds);
    }

    public synchronized void stopScheduleTask() {
        if (mScheduledFuture != null) {
            // cancel(true) also interrupts a run in progress; the task itself calls this method
            // when it finds the SSID.
            mScheduledFuture.cancel(true);
            mScheduledFuture = null;
        }
    }

    private Runnable getScheduleTask() {
        return new Runnable() {
            @Override
            public void run() {
                // A result of 1 means the SSID was found and announced, so the task cancels its
                // own schedule.
                if (retryGetWifiSsid() != 0) {
                    stopScheduleTask();
                }
            }
        };
    }

    /**
     * @return 1 if the SSID was found, 0 otherwise.
     */
    private int retryGetWifiSsid() {
        int result = 0;
        // All inputs but the context are null, so the helper has to look up the SSID from the
        // application context alone.
        String wifiSsid = NetworkHelper.getConnectedWifiSSID(null,
                null,
                null,
                App.getInstance().getApplicationContext());
        if (!TextUtils.isEmpty(wifiSsid)) {
            setWifiSsid(wifiSsid);
            onNotifyConnectedWifiNameChange(wifiSsid);
            result = 1;
        }
        Log.d(TAG, "retryGetWifiSsid: wifiSsid:" + wifiSsid + ",result:" + result);
        return result;
    }

    /**
     * @return True if init.
     */
    public boolean isInitialized() {
        Log.d(TAG, "isInitialized: mInitialized:" + mInitialized);
        return mInitialized == 1;
    }

    /**
     * @return 0:Success
     * Others(-1):Fail.
     */
    public int init() {
        Log.d(TAG, "init: mInitialized:" + mInitialized + ",this:" + this);
        int result = -1;
        // A second init returns -1 without registering again, so the receiver is never registered
        // twice.
        if (isInitialized()) {
            return result;
        }
        mInitialized = 1;
        result = 0;
        // A fresh executor is made on each init because deInit shuts the previous one down.
        mScheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        register();
        return result;
    }

    /**
     * @return 0:Success
     * Others(-1):Fail.
     */
    public int deInit() {
        // Teardown other than unregistering runs even when not initialized; the result reflects
        // only the state change.
        int result = -1;
        if (isInitialized()) {
            mInitialized = 2;
            result = 0;
            unregister();
        }
        // stopScheduleTask is called before the executor is shut down, so no polling task stays
        // scheduled on it.
        stopScheduleTask();
        if (mScheduledExecutor != null) {
            mScheduledExecutor.shutdown();
        }
        if (mListeners != null) {
            mListeners.clear();
        }

        return result;
    }

    public void setWifiNumLevels(int wifiNumLevels) {
        mWifiNumLevels = wifiNumLevels;
    }

    public int getWifiConnectivity() {
        return mWifiConnectivity;
    }

    public void setWifiConnectivity(int wifiConnectivity) {
        mWifiConnectivity = wifiConnectivity;
    }


    public int getWifiSignalLevel() {
        return mWifiSignalLevel;
    }

    public void setWifiSignalLevel(int wifiSignalLevel) {
        mWifiSignalLevel = wifiSignalLevel;
    }

    public void registerListener(OnWifiChangeListener listener) {
        // Duplicates are ignored; a newly added listener is sent connectivity, then the SSID when
        // connected and known, then the signal level, on the caller's thread.
        if (mListeners != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
            listener.onWifiChange(getWifiConnectivity());
            if (getWifiConnectivity() == 1) {
                String wifiSsid = getWifiSsid();
                if (!TextUtils.isEmpty(wifiSsid)) {
                    listener.onConnectedWifiName(wifiSsid);
                }
            }
            listener.onWifiSignalLevelChange(getWifiConnectivity(), getWifiSignalLevel());
        }
    }

    public String getWifiSsid() {
        return mWifiSsid;
    }

    public void setWifiSsid(String wifiName) {
        mWifiSsid = wifiName;
    }

    public void unregisterListener(OnWifiChangeListener listener) {
        if (mListeners != null) {
            mListeners.remove(listener);
        }
    }

    private void register() {
        // With no application context nothing is registered, yet init still marks the receiver
        // initialized and returns 0.
        Context context = Utils.getApplication();
        if (context != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            context.registerReceiver(this, intentFilter);
        }
    }

    private void unregister() {
        Context context = Utils.getApplication();
        if (context != null) {
            context.unregisterReceiver(this);
        }
    }

    private int getCurrentNetworkRssi(Intent intent) {
        return intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI,
                -1000);
    }

    private void onNotifyWifiChange(int status) {
        for (OnWifiChangeListener listener : mListeners) {
            listener.onWifiChange(status);
        }
    }

    private void onNotifyConnectedWifiNameChange(String wifiName) {
        for (OnWifiChangeListener listener : mListeners) {
            listener.onConnectedWifiName(wifiName);
        }
    }

    private void onNotifyWifiSignalLevelChange(int wifiConnectivity, int wifiSignalLevel) {
        for (OnWifiChangeListener listener : mListeners) {
            listener.onWifiSignalLevelChange(wifiConnectivity, wifiSignalLevel);
        }
    }


    /**
     * Callbacks run on the thread that delivers the broadcast, the main thread for
     * registerReceiver without a handler, except onConnectedWifiName from polling, which runs on
     * the scheduler thread.
     */
    public interface OnWifiChangeListener {
        /**
         * @param status Possible values: 0 1
         */
        void onWifiChange(int status);

        void onConnectedWifiName(String wifiName);

        void onWifiSignalLevelChange(int wifiConnectivity, int wifiSignalLevel);
    }
}
