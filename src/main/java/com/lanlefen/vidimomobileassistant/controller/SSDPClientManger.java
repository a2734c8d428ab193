/*
 * Tracks SSDP services that a native SSDP client reports through the main JNI binder, and tells
 * registered listeners about services coming online, going offline and list changes. It keeps two
 * lists. The first holds services confirmed since the last search. The second holds services
 * carried over from earlier searches and waiting to be seen again. init creates the lists and two
 * executors, then registers for Wi-Fi/Ethernet availability changes and hotspot/USB tethering
 * changes, which restart discovery. While discovery runs, doSearch repeats every 5 seconds: it
 * ages pending services, invalidates them natively and starts a new search. Native events arrive
 * through JNICTJNativeNotify and are applied on the single-thread executor, and the lists are
 * changed only while holding mListLock.
 */
package com.lanlefen.vidimomobileassistant.controller;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.SystemClock;
import android.util.Log;

import com.jiangdg.ausbc.log.LogEvent;
import com.lanlefen.vidimomobileassistant.App;
import com.lanlefen.vidimomobileassistant.broadcastReceiver.WifiChangeReceiver;
import com.lanlefen.vidimomobileassistant.data.model.discovery.SSDPInfo;
import com.lanlefen.vidimomobileassistant.device.DeviceHelper;
import com.lanlefen.vidimomobileassistant.jniBinder.JNIBinderModuleType;
import com.lanlefen.vidimomobileassistant.jniBinder.JNIEventType;
import com.lanlefen.vidimomobileassistant.jniBinder.JNIMessage;
import com.lanlefen.vidimomobileassistant.jniBinder.MainWorkJNIBinder;
import com.lanlefen.vidimomobileassistant.utils.Logger;
import com.lanlefen.vidimomobileassistant.utils.NetworkUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

public class SSDPClientManger {
    public static final String TAG = SSDPClientManger.class.getSimpleName();

    /**
     * 0 before init, 1 while initialized, 2 after deInit. isInitialized tests only for 1, so init
     * can run again after deInit. It is volatile so other threads see each change.
     */
    private volatile int mInitialized = 0;
    private ExecutorService mExecutor;

    /**
     * A copy-on-write list, so notify loops running on the executor can iterate while other
     * threads register or unregister listeners.
     */
    private List<SSDPClientListener> mListeners;
    /**
     * Services reported online since the last doSearch; each search moves them into
     * mRequestServerList.
     */
    private List<SSDPInfo> mServiceList;
    private List<SSDPInfo> mLastServiceList;
    /**
     * Services waiting to be seen again. An entry found by doSearch with a try count of 3 or more
     * is removed and reported offline.
     */
    private List<SSDPInfo> mRequestServerList;
    private ScheduledExecutorService mScheduledExecutor;//定时执行任务
    private static final long SEARCH_PERIOD_MS = 5 * 1000;
    /**
     * Null means no periodic search is scheduled. It is set and cleared only in the synchronized
     * start/stop methods.
     */
    private ScheduledFuture mScheduledFuture;
    private final Object mListLock = new Object();

    private WifiChangeReceiver.OnWifiChangeListener mOnWifiChangeListener;
    private ConnectivityManager.NetworkCallback mNetworkCallback;
    private TetheringReceiver mTetheringReceiver;
    /**
     * True between a successful tryStartSSDPDiscovery and the next terminateSSDPDiscovery.
     */
    private AtomicBoolean mScanningSSDP = new AtomicBoolean();

    private SSDPInfoComparator mSSDPInfoComparator;

    /**
     * With checkInitialized true this returns null until init has set mInitialized to 1, and again
     * after deInit. The no-argument overload checks, so early callers must handle null.
     */
    public static SSDPClientManger getInstance(boolean checkInitialized) {
        if (checkInitialized && !SSDPClientMangerHolder.INSTANCE.isInitialized())
            return null;
        return SSDPClientMangerHolder.INSTANCE;
    }

    public static SSDPClientManger getInstance() {
        return getInstance(true);
    }

    public static class SSDPInfoComparator implements Comparator<SSDPInfo> {
        @Override
        public int compare(SSDPInfo c1, SSDPInfo c2) {
            int key1 = c1.getDevUUID().compareTo(c2.getDevUUID());
            if (key1 > 0) {
                return 1;
            } else if (key1 < 0) {
                return -1;
            } else {
                key1 = c1.getIp().compareTo(c2.getIp());
                if (key1 > 0) {
                    return 1;
                } else if (key1 < 0) {
                    return -1;
                } else {
                    return 0;
                }
            }
        }
    }

    public ExecutorService getExecutor() {
        return mExecutor;
    }

    /**
     * The holder class is initialized on first use, so the singleton is created lazily and exactly
     * once by the JVM's class-initialization rules.
     */
    private static class SSDPClientMangerHolder {
        private static SSDPClientManger INSTANCE = new SSDPClientManger();
    }

    private SSDPClientManger() {
    }

    /**
     * 通过IP 找到对应的SSDPInfo
     */
    public SSDPInfo findSSDPInfo(String ip) {
        if (ip != null && !ip.isEmpty()) {
            List<SSDPInfo> serverList = isInitialized() ? getFakeServerList() : null;
            if (serverList != null) {
                for (SSDPInfo info : serverList) {
                    if (Objects.equals(ip, info.getIp()))
                        return info;
                }
            }
        }
        return null;
    }

    /**
     * Builds a new list holding pending entries, then confirmed ones, copied under mListLock and
     * sorted with SSDPInfoComparator. The list is new, but its SSDPInfo elements are shared with
     * the internal lists.
     */
    public List<SSDPInfo> getFakeServerList() {
        List<SSDPInfo> reqAndServerList = new ArrayList<>();
        synchronized (mListLock) {
            reqAndServerList.addAll(getRequestServerList());
            reqAndServerList.addAll(getServiceList());
        }
        Collections.sort(reqAndServerList, mSSDPInfoComparator);
        return reqAndServerList;
    }

    /**
     * Returns the live list, not a copy; code in this class changes it only inside mListLock.
     */
    public List<SSDPInfo> getServiceList() {
        return mServiceList;
    }

    /**
     * A shallow copy: the list is new but the SSDPInfo objects are shared.
     */
    public List<SSDPInfo> getServiceListCopy() {
        List<SSDPInfo> reqAndServerList = new ArrayList<>();
        reqAndServerList.addAll(mServiceList);
        return reqAndServerList;
    }

    public List<SSDPInfo> getRequestServerList() {
        return mRequestServerList;
    }

    public List<SSDPInfo> getRequestServerListCopy() {
        List<SSDPInfo> reqAndServerList = new ArrayList<>();
        reqAndServerList.addAll(mRequestServerList);
        return reqAndServerList;
    }

    /**
     * Looked up from App on every call and may be null; each caller here skips its native calls in
     * that case.
     */
    public MainWorkJNIBinder getMainWorkJNIBinder(){
        return (MainWorkJNIBinder)App.getInstance().getJniBinder(JNIBinderModuleType.Main.ordinal());
    }

    /**
     * Returns -1 if already initialized, otherwise 0. Lists and executors are created before the
     * callbacks are registered, because registerTetheringReceiver may call tryStartSSDPDiscovery
     * at once, which needs the scheduled executor.
     */
    public int init() {
        Log.d(TAG, "init: mInitialized:" + mInitialized + ",this:" + this);
        if (isInitialized())
            return -1;

        mSSDPInfoComparator = new SSDPInfoComparator();
        mServiceList = new ArrayList<>();
        mRequestServerList = new ArrayList<>();
        mLastServiceList = new ArrayList<>();

        mListeners = new CopyOnWriteArrayList<>();

        mExecutor = java.util.concurrent.Executors.newSingleThreadExecutor();
        mScheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        mInitialized = 1;
        final Context ctx = App.getInstance().getBaseContext();

        registerNetworkCallback(ctx);
        registerTetheringReceiver(ctx);
        return 0;
    }

    //监听热点和USB 共享状态变化
    private void registerTetheringReceiver(final Context ctx) {
        if (ctx == null) return;
        boolean isHotspotEnable = TetheringHelper.isHotspotEnabled(ctx);
        ConnectivityManager connMgr =
                (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean isUsbTetherEnable = TetheringHelper.isUsbTetheringEnabled(connMgr);

        Logger.i(TAG, "Check isHotspotEnabled: " + isHotspotEnable + " isUsbTetheringEnabled: " + isUsbTetherEnable);

        if (isHotspotEnable || isUsbTetherEnable) {
            tryStartSSDPDiscovery();
        }
        //receiver for hotspot and usb tethering
        mTetheringReceiver = new TetheringReceiver(new TetheringReceiver.TetheringCallback() {
            @Override
            public void onUsbTetheringChanged(boolean enabled) {
                Logger.i(TAG, "onUsbTetheringChanged: " + enabled);
                if (enabled) {
                    tryStartSSDPDiscovery();
                }
            }

            @Override
            public void onHotspotChanged(boolean enabled) {
                Logger.i(TAG, "onHotspotChanged: " + enabled);
                if (enabled) {
                    tryStartSSDPDiscovery();
                }
            }
        });
        // Registered on the base context; deInit unregisters it through the same context.
        ctx.registerReceiver(mTetheringReceiver, TetheringReceiver.createFilter());
    }

    // 注册网络变化监听
    private void registerNetworkCallback(Context ctx) {
        mNetworkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                tryStartSSDPDiscovery();
            }

            @Override
            public void onLost(Network network) {
                tryStartSSDPDiscovery();
            }

            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {

            }
        };
        ConnectivityManager connMgr =
                (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET);
        builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        connMgr.registerNetworkCallback(builder.build(), mNetworkCallback);
    }

    // 注销网络变化监听
    private void unregisterNetworkCallback(Context ctx) {
        if (mNetworkCallback == null)
            return;
        ConnectivityManager connMgr =
                (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        connMgr.unregisterNetworkCallback(mNetworkCallback);
        mNetworkCallback = null;
    }

    /**
     * Posts the message with the TAG prefix to the default EventBus as a LogEvent.
     */
    public void addLog(String log) {
        EventBus.getDefault().post(new LogEvent(TAG + ":" + log));
    }

    /**
     * Returns -1 when not initialized, but still runs every cleanup step. Setting mInitialized to
     * 2 first makes getInstance() return null to new callers during teardown. shutdown() lets
     * tasks already queued on mExecutor finish.
     */
    public int deInit() {
        Log.d(TAG, "deInit: mInitialized:" + mInitialized + ",this:" + this);

        boolean isOK = true;
        if (isInitialized()) {
            mInitialized = 2;
        } else {
            isOK = false;
        }
        // Runs before mListeners is cleared, so listeners still receive the final all-offline
        // notification.
        if (isSSDPDiscoveryInProgress())
            terminateSSDPDiscovery();
        if (mExecutor != null)
            mExecutor.shutdown();
        if (mScheduledFuture != null) {
            // cancel(true) also interrupts the periodic task if it is running.
            mScheduledFuture.cancel(true);
        }
        if (mScheduledExecutor != null)
            mScheduledExecutor.shutdown();
        clearAllServerList();
        if (mListeners != null)
            mListeners.clear();

        unregisterNetworkCallback(App.getInstance().getBaseContext());
        if (mTetheringReceiver != null) {
            App.getInstance().getBaseContext().unregisterReceiver(mTetheringReceiver);
            mTetheringReceiver = null;
        }

        return isOK ? 0 : -1;
    }

    public boolean isInitialized() {
        return mInitialized == 1;
    }

    /**
     * Ignores duplicates. It is a no-op before init because mListeners is still null.
     */
    public void registerSSDPClientListener(SSDPClientListener listener) {
        if (mListeners != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterSSDPClientListener(SSDPClientListener listener) {
        if (null != mListeners) {
            mListeners.remove(listener);
        }
    }

    /**
     * Needs init to have created mScheduledExecutor. It returns if a search is already scheduled.
     * The first run is immediate, then each run starts 5000 ms after the previous one finished.
     * Each run only queues doSearch on mExecutor, so actual searches may lag behind.
     */
    public synchronized void startScheduleTask() {
        if (mScheduledFuture != null) {
            return;
        }
        TimeUnit unit = TimeUnit.MILLISECONDS;
        //定时执行任务
        Runnable command = getScheduleTask();
        mScheduledFuture = mScheduledExecutor.scheduleWithFixedDelay(command, 0, SEARCH_PERIOD_MS, unit);
    }

    /**
     * Clearing the future lets a later startScheduleTask schedule a fresh task.
     */
    public synchronized void stopScheduleTask() {
        if (mScheduledFuture != null) {
            mScheduledFuture.cancel(true);
            mScheduledFuture = null;
        }
    }

    private Runnable getScheduleTask() {
        Runnable queryServer = new Runnable() {
            @Override
            public void run() {
                doSearch();
            }
        };
        return queryServer;
    }

    /**
     * Runs on the single-thread executor, so it never overlaps the online and offline handlers
     * posted there. reqAndServerList is the live pending list, not a copy. Confirmed entries are
     * merged into it and the confirmed list is then emptied, so after each search every known
     * service is pending until reported online again.
     */
    public void doSearch() {
        this.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                List<SSDPInfo> offlineList = new ArrayList<>();
                List<SSDPInfo> reqAndServerList;
                synchronized (mListLock) {
                    reqAndServerList = getRequestServerList();
                    List<SSDPInfo> serverList = getServiceList();
                    addLog("doSearch enter,requestServerList:" + reqAndServerList.size() + ",serverList:" + serverList.size());
                    Iterator<SSDPInfo> iterator = reqAndServerList.iterator();
                    while (iterator.hasNext()) {
                        SSDPInfo qSR = iterator.next();
                        // Example: an entry carried into three searches without an online report
                        // meets this test on the next one and is dropped as offline.
                        if (qSR.getRequestTryCount() >= 3) {
                            iterator.remove();
                            offlineList.add(qSR);
                        }
                    }
                    if (serverList.size() > 0)
                        reqAndServerList.addAll(serverList);

                    clearServerList();
                }
                // Listeners are notified outside mListLock; the list-change notification takes the
                // lock again itself.
                if (offlineList.size() > 0) {
                    notifyServerListOffline(offlineList);
                    notifyServerListChange();
                }
                MainWorkJNIBinder jniBinder = getMainWorkJNIBinder();
                if (jniBinder != null) {
                    List<SSDPInfo> infoList;
                    synchronized (mListLock) {
                        // Copied under the lock so the loop below can make JNI calls without
                        // holding mListLock.
                        infoList = new ArrayList<>(reqAndServerList);
                    }
                    for (SSDPInfo ti : infoList) {
                        // Each pending entry gains one try and is invalidated natively by IP
                        // before the new search, so the native client can report it again.
                        ti.addRequestTryCount();
                        jniBinder.JNIJTCInvalidSSDPServer(ti.getIp());
                    }
                }

                if (jniBinder != null) {
                    jniBinder.JNIJTCSearchSSDPServer();
                }
            }
        });
    }

    /**
     * Callers here already hold mListLock; the monitor is reentrant, so locking again is harmless.
     */
    private void addSSDPServer(SSDPInfo info) {
        synchronized (mListLock) {
            List<SSDPInfo> serviceList = getServiceList();
            serviceList.add(info);
        }
    }

    private List<SSDPInfo> getLastServiceList() {
        return mLastServiceList;
    }

    /**
     * Clears all three lists in one lock hold, so no reader sees a partly cleared state.
     */
    private void clearAllServerList() {
        synchronized (mListLock) {
            clearLastServerList();
            clearServerList();
            clearRequestServerList();
        }
    }

    private void clearLastServerList() {
        if (mLastServiceList != null)
            mLastServiceList.clear();
    }

    private void clearServerList() {
        if (mServiceList != null)
            mServiceList.clear();
    }

    private void clearRequestServerList() {
        if (mRequestServerList != null)
            mRequestServerList.clear();
    }

    /**
     * evType is an ordinal of JNIEventType. Out-of-range values are logged and dropped, and event
     * types other than the three below are ignored.
     */
    public void JNICTJNativeNotify(int evType, byte[] data) {
        if (evType < 0 || evType >= JNIEventType.values().length) {
            Log.e(TAG, "JNICTJNativeNotify: ,unknown type:" + evType);
            return;
        }
        JNIEventType type = JNIEventType.values()[evType];
        switch (type) {
            case EV_SSDP_CLIENT_SERVICE_ONLINE:
                onServerOnline(data);
                break;
            case EV_SSDP_CLIENT_SERVICE_OFFLINE:
                onServerOffline(data);
                break;
            case EV_SSDP_CLIENT_REMOVE_ALL_SERVICE:
                onServerAllRemove(true);
                break;
            default:
                break;
        }
    }

    /**
     * Drops null payloads and devices whose pid DeviceHelper marks unsupported. It stamps the
     * entry with elapsedRealtime, a monotonic time since boot that wall-clock changes do not
     * affect.
     */
    private void onServerOnline(byte[] data) {
        if (data == null) {
            return;
        }
        JNIMessage.SSDPServiceOnlineInfo onlineInfo = new JNIMessage.SSDPServiceOnlineInfo();
        onlineInfo.read(ByteBuffer.wrap(data));

        SSDPInfo ssdpInfo = SSDPInfo.convert2SSDPInfo(onlineInfo);
        //过滤不支持的 设备
        if (ssdpInfo.getPeerDeviceInfo() != null
                && DeviceHelper.isUnsupportedPid(ssdpInfo.getPeerDeviceInfo().getPid())) {
            return;
        }
        ssdpInfo.setUpdateTime(SystemClock.elapsedRealtime());
        onServerOnline(ssdpInfo, true);
    }

    /**
     * The payload's type field is passed on as pid.
     */
    private void onServerOffline(byte[] data) {
        if (data != null) {
            JNIMessage.SSDPServiceOfflineInfo onlineInfo = new JNIMessage.SSDPServiceOfflineInfo();
            onlineInfo.read(ByteBuffer.wrap(data));
            String devUUID = onlineInfo.devUUID;
            String ip = onlineInfo.ip;
            int pid = onlineInfo.type;

            // Reports whose type equals 3 are ignored, so such entries stay listed until the
            // search cycle ages them out or another event removes them.
            if (pid != 3)
                onServerOffline(devUUID, ip, pid, true);
        } else {
            Log.e(TAG, "onServerOffline: info==null");
        }
    }

    /**
     * isSync true posts the work to the single-thread executor; false runs it on the caller's
     * thread. Every caller here passes true, so online, offline and search work run in arrival
     * order.
     */
    private void onServerOnline(SSDPInfo onlineInfo, boolean isSync) {
        if (!isSync) {
            onInnerServerOnline(onlineInfo, isSync);
            return;
        }
        this.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                onInnerServerOnline(onlineInfo, isSync);
            }
        });
    }

    /**
     * Removes at most one entry with the same UUID and IP, checking the pending list first, then
     * adds the new SSDPInfo to the confirmed list. A re-announced service therefore replaces its
     * old object and old try count. Returns true only when no earlier entry existed.
     */
    private boolean onInnerServerOnline(SSDPInfo onlineInfo, boolean isSync) {
        SSDPInfo ssdpInfo = onlineInfo;
        boolean isFind = false;
        synchronized (mListLock) {
            List<SSDPInfo> requestServerList = getRequestServerList();
            Iterator<SSDPInfo> iterator = requestServerList.iterator();
            while (iterator.hasNext()) {
                SSDPInfo si = iterator.next();
                if (si.getDevUUID().equals(ssdpInfo.getDevUUID())
                        &&
                        si.getIp().equals(ssdpInfo.getIp())) {
                    // Removing through the list rather than the iterator is safe here only because
                    // the loop breaks right after; continuing would throw
                    // ConcurrentModificationException.
                    requestServerList.remove(si);
                    isFind = true;
                    break;
                }
            }
            if (!isFind) {
                List<SSDPInfo> serviceList = getServiceList();
                iterator = serviceList.iterator();
                while (iterator.hasNext()) {
                    SSDPInfo si = iterator.next();
                    if (si.getDevUUID().equals(ssdpInfo.getDevUUID())
                            &&
                            si.getIp().equals(ssdpInfo.getIp())) {
                        serviceList.remove(si);
                        isFind = true;
                        break;
                    }
                }
            }

            addSSDPServer(ssdpInfo);
        }
        // Listeners get the single online event first, then the full merged list.
        notifyServerOnline(ssdpInfo);
        notifyServerListChange();
        return !isFind;
    }

    private void onServerOffline(String devUUID, String ip, int pid, boolean isSync) {
        if (!isSync) {
            onInnerServerOffline(devUUID, ip, pid, isSync);
            return;
        }
        this.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                onInnerServerOffline(devUUID, ip, pid, isSync);
            }
        });
    }

    /**
     * Removes at most one matching entry, pending list first. Listeners are notified even when
     * nothing matched. The reported SSDPInfo carries only the UUID and IP, not the removed
     * object's other fields.
     */
    private boolean onInnerServerOffline(String devUUID, String ip, int pid, boolean isSync) {
        boolean isFind = false;
        synchronized (mListLock) {
            List<SSDPInfo> requestServerList = getRequestServerList();
            Iterator<SSDPInfo> iterator = requestServerList.iterator();
            while (iterator.hasNext()) {
                SSDPInfo si = iterator.next();
                if (si.getDevUUID().equals(devUUID)
                        &&
                        si.getIp().equals(ip)) {
                    requestServerList.remove(si);
                    isFind = true;
                    break;
                }
            }

            Log.d(TAG, "onInnerServerOffline requestServerList ,async:" + isSync + ",isFind:" + isFind + ",offlineInfo:[" + devUUID + ":" + ip + "]");
            if (!isFind) {
                List<SSDPInfo> serviceList = getServiceList();
                iterator = serviceList.iterator();
                while (iterator.hasNext()) {
                    SSDPInfo si = iterator.next();
                    if (si.getDevUUID().equals(devUUID)
                            &&
                            si.getIp().equals(ip)) {
                        serviceList.remove(si);
                        isFind = true;
                        break;
                    }
                }
                Log.d(TAG, "onInnerServerOffline serviceList ,async:" + isSync + ",isFind:" + isFind + ",offlineInfo:[" + devUUID + ":" + ip + "]");
            }
        }
        SSDPInfo offlineSSDPInfo = new SSDPInfo();
        offlineSSDPInfo.setDevUUID(devUUID);
        offlineSSDPInfo.setIp(ip);
        List<SSDPInfo> serverList = new ArrayList<>();
        serverList.add(offlineSSDPInfo);
        notifyServerListOffline(serverList);
        notifyServerListChange();
        return isFind;
    }

    private void onServerAllRemove(boolean isSync) {
        if (!isSync) {
            onInnerServerAllRemove(isSync);
            return;
        }
        this.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                onInnerServerAllRemove(isSync);
            }
        });
    }

    /**
     * Empties the lists and reports all offline; the discovery flag and the periodic search stay
     * as they were.
     */
    private void onInnerServerAllRemove(boolean isSync) {
        Log.d(TAG, "onInnerServerAllRemove exit ,async:" + isSync);
        clearAllServerList();
        notifyAllServerOffline();
    }

    /**
     * Listeners are called on the current thread, in registration order; an exception from one
     * listener stops the loop and propagates to the caller.
     */
    private void notifyServerOnline(SSDPInfo info) {
        for (SSDPClientListener listener : mListeners) {
            listener.onServerOnline(info);
        }
    }

    private void notifyServerUpdate(SSDPInfo info) {
        for (SSDPClientListener listener : mListeners) {
            listener.onServerUpdate(info);
        }
    }

    private void notifyServerOffline(SSDPInfo info) {
        for (SSDPClientListener listener : mListeners) {
            listener.onServerOffline(info);
        }
    }

    private void notifyServerListOffline(List<SSDPInfo> serverList) {
        for (SSDPClientListener listener : mListeners) {
            listener.onServerListOffline(serverList);
        }
    }

    private void notifyAllServerOffline() {
        for (SSDPClientListener listener : mListeners) {
            listener.onServerAllOffline();
        }
    }

    /**
     * A fresh merged list is built for each listener, so one listener changing its list cannot
     * affect another.
     */
    private void notifyServerListChange() {
        for (SSDPClientListener listener : mListeners) {
            listener.onServerListChange(getFakeServerList());
        }
    }

    /**
     * Acts as a restart. A running discovery is first terminated, which empties the lists and
     * notifies all offline. It starts again only if Wi-Fi, Ethernet, hotspot or USB tethering is
     * up. The native client is created before scheduling, so the immediate first search has a
     * client to use.
     */
    public void tryStartSSDPDiscovery() {
        if (isSSDPDiscoveryInProgress()) {
            Logger.d(TAG, "tryStartSearchSSDP exit ");
            addLog("tryStartSearchSSDP exit ");
            terminateSSDPDiscovery();
        }
        Context ctx = App.getInstance().getApplicationContext();
        boolean isOK = NetworkUtils.isWifiConnected(ctx);
        boolean isBindOK = NetworkUtils.isEthernetConnected(ctx);

        Logger.i(TAG, "tryStartSearchSSDP isWifiConnected: " + isOK + ",isEthernetConnected:" + isBindOK);
        addLog("tryStartSearchSSDP isWifiConnected: " + isOK + ",isEthernetConnected:" + isBindOK);
        boolean isHotspotEnable = TetheringHelper.isHotspotEnabled(ctx);
        ConnectivityManager connMgr =
                (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean isUsbTetherEnable = TetheringHelper.isUsbTetheringEnabled(connMgr);
        if (!(isOK || isBindOK || isHotspotEnable || isUsbTetherEnable))
            return;
        setSSDPDiscoveryStatus(true);
        MainWorkJNIBinder jniBinder = getMainWorkJNIBinder();
        if (jniBinder != null) {
            jniBinder.JNIJTCCreateSSDPClient();
        }
        startScheduleTask();
    }

    /**
     * Returns if discovery is not running. Otherwise it terminates and then calls
     * tryStartSSDPDiscovery, so discovery stays stopped only when none of Wi-Fi, Ethernet, hotspot
     * or USB tethering is up.
     */
    public void tryStopSSDPDiscovery() {
        if (!isSSDPDiscoveryInProgress()) {
            Logger.d(TAG, "tryStopSSDPDiscovery exit ");
            addLog("tryStopSSDPDiscovery exit ");
            return;
        }
        terminateSSDPDiscovery();
        tryStartSSDPDiscovery();
    }

    /**
     * Releases the native client, empties the lists, cancels the periodic search, notifies all
     * offline, and only then clears the flag.
     */
    private void terminateSSDPDiscovery() {
        MainWorkJNIBinder jniBinder = getMainWorkJNIBinder();
        if (jniBinder != null) {
            jniBinder.JNIJTCReleaseSSDPClient();
        }
        clearAllServerList();
        stopScheduleTask();
        notifyAllServerOffline();
        setSSDPDiscoveryStatus(false);
    }


    private boolean isSSDPDiscoveryInProgress() {
        return mScanningSSDP.get();
    }

    private void setSSDPDiscoveryStatus(boolean isScanning) {
        mScanningSSDP.set(isScanning);
    }

    /**
     * Callbacks run on whichever thread triggered them. Event-driven ones usually come from the
     * single-thread executor, while tryStartSSDPDiscovery and deInit call onServerAllOffline on
     * the caller's thread.
     */
    public interface SSDPClientListener {
        void onServerOnline(SSDPInfo info);

        void onServerUpdate(SSDPInfo info);

        void onServerOffline(SSDPInfo info);

        void onServerListOffline(List<SSDPInfo> serverList);

        void onServerAllOffline();

        void onServerListChange(List<SSDPInfo> infoList);
    }

}
