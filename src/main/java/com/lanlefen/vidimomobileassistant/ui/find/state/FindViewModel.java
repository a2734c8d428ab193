/*
 * Turns discovered peer devices and their mobile cameras into a flat list of rows for the find
 * screen. The rows and a separate peer count are published through LiveData, always with
 * postValue, which delivers on the main thread. With no specified peer IP, rows come from SSDP
 * server lists, with duplicates merged by serial number. With a specified IP, SSDP list changes
 * are ignored and rows come from peer-device info that arrives over the TCP client. init registers
 * the SSDP listener, initTcpClient and deInitTcpClient add and remove the TCP listeners as a pair,
 * and onCleared unregisters everything.
 */
package com.lanlefen.vidimomobileassistant.ui.find.state;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lanlefen.vidimomobileassistant.controller.SSDPClientManger;
import com.lanlefen.vidimomobileassistant.controller.SrtPeerManager;
import com.lanlefen.vidimomobileassistant.controller.TcpClientManager;
import com.lanlefen.vidimomobileassistant.data.model.camera.Result;
import com.lanlefen.vidimomobileassistant.data.model.discovery.BaseMobileCameraInfo;
import com.lanlefen.vidimomobileassistant.data.model.discovery.MobileCameraInfo;
import com.lanlefen.vidimomobileassistant.data.model.discovery.MobileCameraMicMute;
import com.lanlefen.vidimomobileassistant.data.model.discovery.PeerDeviceInfo;
import com.lanlefen.vidimomobileassistant.data.model.discovery.SSDPInfo;
import com.lanlefen.vidimomobileassistant.data.model.extendedScreen.ExternalScreenStatusResponse;
import com.lanlefen.vidimomobileassistant.data.model.srt.SrtPeerInfo;
import com.lanlefen.vidimomobileassistant.ui.find.adapter.FindDiffItemEntity;
import com.lanlefen.vidimomobileassistant.ui.find.adapter.PeerDeviceInfoItemEntity;
import com.lanlefen.vidimomobileassistant.ui.find.adapter.PeerDeviceMobileCameraInfoItemEntity;
import com.lanlefen.vidimomobileassistant.ui.find.adapter.PeerDeviceNoMobileCameraInfoItemEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class FindViewModel extends ViewModel {
    public static final String TAG = FindViewModel.class.getSimpleName();

    private SSDPClientManger.SSDPClientListener mSSDPClientListener;
    private SrtPeerManager.SrtPeerListener mSrtPeerListener;

    private LiveData<Integer> mMobileSize;
    private LiveData<List<FindDiffItemEntity>> mMobileCameraPositionList;

    private LiveData<SrtPeerInfo> mSrtPeerConnect;
    private LiveData<SrtPeerInfo> mSrtPeerDisconnect;

    private TcpClientManager.TcpClientLoginListener mTcpClientLoginListener;
    private TcpClientManager.ResultListener mResultListener;
    private TcpClientManager.NotifyListener mNotifyListener;

    private LiveData<Result> mLoginResult;
    private LiveData<Result<MobileCameraInfo>> mInfoResult;

    /**
     * Null selects discovery mode. A non-null value ties the screen to one peer and switches row
     * building to TCP peer-info results.
     */
    private String mSpecifyPeerIp = null;
    private PeerDeviceInfo mPeerDeviceInfo;
    /**
     * Current merged SSDP server list. preprocessingPeerFindList replaces it with a new list
     * rather than editing it in place.
     */
    private List<SSDPInfo> mSSDPServerList;

    public FindViewModel() {
        Log.d(TAG, "this:" + this);
    }

    /**
     * The IP is stored before initSsdp because initSsdpData reads it to decide whether to seed
     * rows from the manager's current list.
     */
    public void init(String specifyPeerIp) {
        mSpecifyPeerIp = specifyPeerIp;

        initSsdp();
    }

    public String getSpecifyPeerIp() {
        return mSpecifyPeerIp;
    }

    public PeerDeviceInfo getPeerDeviceInfo() {
        return mPeerDeviceInfo;
    }

    /**
     * Rows are seeded from the manager's existing list before the listener is registered, so the
     * screen has data without waiting for a change event.
     */
    private void initSsdp() {
        initSsdpData();

        mSSDPClientListener = new SSDPClientManger.SSDPClientListener() {
            @Override
            public void onServerAllOffline() {
                Log.d(TAG, "onServerAllOffline: ");
                // The old list is cleared in place, so anything else holding that same list also
                // sees it empty. Zero peers and an empty row list are then posted, so the screen
                // empties.
                if (mSSDPServerList != null) {
                    mSSDPServerList.clear();
                }
                mSSDPServerList = new ArrayList<>();
                ((MutableLiveData<Integer>) getMobileSize()).postValue(0);
                getMobileCameraPositionListMutableLiveData().postValue(new ArrayList<FindDiffItemEntity>());
            }

            @Override
            public void onServerListChange(List<SSDPInfo> serverList) {
                // In specified-IP mode rows come only from TCP peer info, so SSDP list changes are
                // dropped here.
                if (mSpecifyPeerIp != null) {
                    return;
                }

                preprocessingPeerFindList(serverList);
                notifySsdpServerListChange();
            }

            // Single online, update and offline events do nothing; only full list changes rebuild
            // the rows.
            @Override
            public void onServerOnline(SSDPInfo onlineSSDPInfo) {

            }

            @Override
            public void onServerUpdate(SSDPInfo updateSSDPInfo) {

            }

            @Override
            public void onServerListOffline(List<SSDPInfo> offlineUUIDList) {

            }

            @Override
            public void onServerOffline(SSDPInfo offlineSSDPInfo) {

            }
        };
        SSDPClientManger ssdpClientManger = SSDPClientManger.getInstance();
        if (ssdpClientManger != null) {
            ssdpClientManger.registerSSDPClientListener(mSSDPClientListener);
        }
    }

    private void initSsdpData() {
        if (mSpecifyPeerIp != null) {
            return;
        }

        SSDPClientManger ssdpClientManger = SSDPClientManger.getInstance();
        if (ssdpClientManger != null) {
            preprocessingPeerFindList(ssdpClientManger.getFakeServerList());
            notifySsdpServerListChange();
        }
    }

    /**
     * Replaces any entry with the same device UUID by the new info, adds it, re-sorts with the
     * manager's comparator and republishes the rows. Needs mSSDPServerList to be non-null.
     */
    private void addSsdpServer(SSDPInfo onlineSSDPInfo) {
        Log.d(TAG, "addSsdpServer enter ,onlineSSDPInfo:" + onlineSSDPInfo + ",last:" + mSSDPServerList);

        boolean isFind = false;

        int position = 0;
        // position ends as the index of the removed match, or as the list size when nothing
        // matched. It is only logged.
        Iterator<SSDPInfo> iterator = mSSDPServerList.iterator();
        while (iterator.hasNext()) {
            SSDPInfo ssdpInfo = iterator.next();
            if (ssdpInfo.getDevUUID().equals(onlineSSDPInfo.getDevUUID())) {
                isFind = true;
                iterator.remove();
                break;
            }
            position++;
        }

        Log.d(TAG, "addSsdpServer: exit ,isFind:" + isFind + ",position:" + position
                + ",onlineSSDPInfo:" + onlineSSDPInfo + ",current:" + mSSDPServerList);

        mSSDPServerList.add(onlineSSDPInfo);
        Collections.sort(mSSDPServerList, new SSDPClientManger.SSDPInfoComparator());

        notifySsdpServerListChange();
    }

    /**
     * Removes every entry whose UUID appears in uuidList and republishes only if at least one was
     * removed. Each entry is checked against the whole uuidList.
     */
    private void removeSsdpServer(List<String> uuidList) {
        Log.d(TAG, "removeSsdpServer enter,uuidList:" + uuidList + " last:" + mSSDPServerList);
        boolean hasRemoved = false;
        Iterator<SSDPInfo> iterator = mSSDPServerList.iterator();
        while (iterator.hasNext()) {
            SSDPInfo ssdpInfo = iterator.next();
            boolean isFind = false;
            for (String uuid : uuidList) {
                if (uuid.equals(ssdpInfo.getDevUUID())) {
                    isFind = true;
                    iterator.remove();
                    hasRemoved = true;
                    break;
                }
            }
            Log.d(TAG, "removeSsdpServer ,uuid:" + ssdpInfo.getDevUUID() + "" +
                    ",isFind:" + isFind + ",hasRemoved:" + hasRemoved);
        }

        if (hasRemoved) {
            notifySsdpServerListChange();
        }
    }

    /**
     * Builds a new server list. In specified-IP mode only entries with that IP are kept. Entries
     * whose peer devices share a serial number collapse into the one with the latest update time,
     * and it keeps the slot of the first one seen. Example: A(sn X, time 5), B(sn Y, time 3), C(sn
     * X, time 9) gives [C, B]. Entries without peer device info are never merged. Null or empty
     * input leaves an empty list.
     */
    private void preprocessingPeerFindList(List<SSDPInfo> serverList) {
        if (serverList != null && serverList.size() > 0) {
            List<SSDPInfo> newServerList = new ArrayList<>();
            for (SSDPInfo ssdpInfo : serverList) {
                if (mSpecifyPeerIp != null && !mSpecifyPeerIp.equals(ssdpInfo.getIp())) {
                    continue;
                }

                boolean find = false;
                int idx = 0;
                for (SSDPInfo serverInfo : newServerList) {
                    if (serverInfo.getPeerDeviceInfo() != null && ssdpInfo.getPeerDeviceInfo() != null
                            && serverInfo.getPeerDeviceInfo().getSn().equals(ssdpInfo.getPeerDeviceInfo().getSn())) {
                        // Strictly newer wins, so on equal times the first-seen entry stays.
                        if (serverInfo.getUpdateTime() < ssdpInfo.getUpdateTime()) {
                            newServerList.set(idx, ssdpInfo);
                        }
                        find = true;
                        break;
                    }
                    idx++;
                }
                if (!find) {
                    newServerList.add(ssdpInfo);
                }
            }
            // The list is replaced rather than edited, so a list the manager handed in is never
            // changed.
            mSSDPServerList = newServerList;
        } else {
            if (mSSDPServerList != null) {
                mSSDPServerList.clear();
            }
            mSSDPServerList = new ArrayList<>();
        }
    }

    /**
     * In specified-IP mode rows come from mapperPeerDeviceInfoFindList instead, so this does
     * nothing.
     */
    private void notifySsdpServerListChange() {
        if (mSpecifyPeerIp != null) {
            return;
        }

        List<FindDiffItemEntity> list = mapperFindList(mSSDPServerList);

        getMobileCameraPositionListMutableLiveData().postValue(list);
    }

    /**
     * Flattens servers into rows. Each server with peer device info gives one peer row, followed
     * by one row per camera, or by a single no-camera row when it has none. It also posts the
     * number of peers that produced rows as the mobile size.
     */
    private List<FindDiffItemEntity> mapperFindList(List<SSDPInfo> serverList) {
        List<FindDiffItemEntity> list = new ArrayList<>();
        // Stays -1 for null input. Through originalPeerDeviceSize it is only logged.
        int size = -1;
        if (serverList != null) {
            size = serverList.size();
        }
        int validPeerDeviceSize = 0;
        int originalPeerDeviceSize = size;
        for (SSDPInfo info : serverList) {
            PeerDeviceInfoItemEntity itemEntity1 = new PeerDeviceInfoItemEntity();
            PeerDeviceInfo peerDeviceInfo = info.getPeerDeviceInfo();
            // Servers with no peer device info add no rows and are not counted, so the posted size
            // can be lower than the list size.
            if (peerDeviceInfo != null) {
                List<BaseMobileCameraInfo> mobileCameraInfoList = peerDeviceInfo.getMobileCameraList();
                itemEntity1.setData(peerDeviceInfo);
                int innerSize = -1;
                if (mobileCameraInfoList != null) {
                    innerSize = mobileCameraInfoList.size();
                }
                // innerSize is -1 for a null camera list, so null and empty lists both take the
                // no-camera branch.
                if (innerSize > 0) {
                    list.add(itemEntity1);
                    validPeerDeviceSize++;//有效Peer加1
                    for (int i = 0; i < innerSize; i++) {
                        PeerDeviceMobileCameraInfoItemEntity inner_itemEntity1_1 = new PeerDeviceMobileCameraInfoItemEntity();
                        BaseMobileCameraInfo mobileCameraInfo = mobileCameraInfoList.get(i);
                        inner_itemEntity1_1.setData(mobileCameraInfo);
                        // flag marks a camera row's place in its group: 0 is the only row, 1 is
                        // the first of several, 2 is a middle row, 3 is the last. Three cameras
                        // give 1, 2, 3, and two cameras give 1, 3.
                        if (i == 0) {//第一条
                            if (innerSize > 1) {
                                inner_itemEntity1_1.flag = 1;//有后续
                            } else {
                                inner_itemEntity1_1.flag = 0;//无后续
                            }
                        } else if (i == innerSize - 1) {//最后一条
                            inner_itemEntity1_1.flag = 3;
                        } else {
                            inner_itemEntity1_1.flag = 2;//中间项
                        }
                        list.add(inner_itemEntity1_1);
                    }
                } else {
                    list.add(itemEntity1);
                    validPeerDeviceSize++;//有效Peer加1
                    PeerDeviceNoMobileCameraInfoItemEntity itemEntity1_1 = new PeerDeviceNoMobileCameraInfoItemEntity();
                    list.add(itemEntity1_1);
                }
            } else {
                continue;
            }
        }

        // Counts every server, including those skipped above, and is only logged.
        int physicsPeerSize = serverList.size();
        Log.d(TAG, "mapperFindList:"
                + "," + "validPeerDeviceSize:" + validPeerDeviceSize
                + "," + "totalPeerDeviceSize:" + physicsPeerSize
                + "," + "originalPeerDeviceSize:" + originalPeerDeviceSize
                + "," + mSpecifyPeerIp
                + ",this:" + this);
        ((MutableLiveData<Integer>) getMobileSize()).postValue(validPeerDeviceSize);

        return list;
    }

    /**
     * Builds the same row layout as mapperFindList for a single peer in specified-IP mode. A null
     * peer gives an empty list and posts a count of zero; otherwise the count is 1.
     */
    private List<FindDiffItemEntity> mapperPeerDeviceInfoFindList(PeerDeviceInfo peerDeviceInfo) {
        List<FindDiffItemEntity> list = new ArrayList<>();

        int validPeerDeviceSize = 0;
        if (peerDeviceInfo != null) {
            // A missing IP is filled in from mSpecifyPeerIp on the passed object itself, so the
            // cached mPeerDeviceInfo carries it too.
            if (peerDeviceInfo.getIp() == null) {
                peerDeviceInfo.setIp(mSpecifyPeerIp);
            }
            PeerDeviceInfoItemEntity itemEntity1 = new PeerDeviceInfoItemEntity();
            itemEntity1.setData(peerDeviceInfo);
            List<BaseMobileCameraInfo> mobileCameraInfoList = peerDeviceInfo.getMobileCameraList();
            int innerSize = -1;
            if (mobileCameraInfoList != null) {
                innerSize = mobileCameraInfoList.size();
            }
            if (innerSize > 0) {
                list.add(itemEntity1);
                validPeerDeviceSize++;
                for (int i = 0; i < innerSize; i++) {
                    PeerDeviceMobileCameraInfoItemEntity inner_itemEntity1_1 = new PeerDeviceMobileCameraInfoItemEntity();
                    BaseMobileCameraInfo mobileCameraInfo = mobileCameraInfoList.get(i);
                    inner_itemEntity1_1.setData(mobileCameraInfo);
                    if (i == 0) {//第一条
                        if (innerSize > 1) {
                            inner_itemEntity1_1.flag = 1;//有后续
                        } else {
                            inner_itemEntity1_1.flag = 0;//无后续
                        }
                    } else if (i == innerSize - 1) {//最后一条
                        inner_itemEntity1_1.flag = 3;
                    } else {
                        inner_itemEntity1_1.flag = 2;//中间项
                    }
                    list.add(inner_itemEntity1_1);
                }
            } else {
                list.add(itemEntity1);
                validPeerDeviceSize++;//有效Peer加1
                PeerDeviceNoMobileCameraInfoItemEntity itemEntity1_1 = new PeerDeviceNoMobileCameraInfoItemEntity();
                list.add(itemEntity1_1);
            }
        }

        Log.d(TAG, "mapperPeerDeviceInfoFindList:"
                + "," + mSpecifyPeerIp
                + "," + "peerDeviceInfo:" + peerDeviceInfo
                + ",this:" + this);
        ((MutableLiveData<Integer>) getMobileSize()).postValue(validPeerDeviceSize);

        return list;
    }

    private void initSrtData() {
    }

    /**
     * Forwards SRT peer connect and disconnect events into their LiveData; rejects are ignored.
     * The listener is kept in a field so onCleared can unregister it.
     */
    private void initSrt() {
        mSrtPeerListener = new SrtPeerManager.SrtPeerListener() {
            @Override
            public void onPeerConnect(SrtPeerInfo peerInfo) {
                ((MutableLiveData<SrtPeerInfo>) getSrtPeerConnect()).postValue(peerInfo);
            }

            @Override
            public void onPeerDisconnect(SrtPeerInfo peerInfo) {
                ((MutableLiveData<SrtPeerInfo>) getSrtPeerDisconnect()).postValue(peerInfo);
            }

            @Override
            public void onPeerConnectReject(SrtPeerInfo peerInfo) {
            }
        };
        SrtPeerManager srtClientManager = SrtPeerManager.getInstance();
        if (srtClientManager != null) {
            srtClientManager.registerSrtPeerListener(mSrtPeerListener);
        }

        initSrtData();
    }

    /**
     * The login listener field acts as the registered flag. While it is non-null the call returns
     * at once, so repeated calls do not register twice.
     */
    public void initTcpClient() {
        if (mTcpClientLoginListener != null) {
            return;
        }
        // Success leaves code at its default value and puts the text in message. Failure sets both
        // code and message, so observers tell the two apart by code.
        mTcpClientLoginListener = new TcpClientManager.TcpClientLoginListener() {
            @Override
            public void onLoginSuccess(String text) {
                Result result = new Result();
                result.message = text;
                ((MutableLiveData<Result>) getLoginResult()).postValue(result);
            }

            @Override
            public void onLoginFailure(int code, String errorString) {
                Result result = new Result();
                result.code = code;
                result.message = errorString;
                ((MutableLiveData<Result>) getLoginResult()).postValue(result);
            }
        };

        mResultListener = new TcpClientManager.ResultListener() {
            @Override
            public void onGetMobileCameraInfoAndStatus(Result<MobileCameraInfo> result) {
                ((MutableLiveData<Result<MobileCameraInfo>>) getInfoResult()).postValue(result);
            }

            @Override
            public void onGetPeerDeviceInfo(Result<PeerDeviceInfo> result) {
                // Peer info builds rows only in specified-IP mode; otherwise it is ignored.
                if (mSpecifyPeerIp == null || result == null) {
                    return;
                }

                // Cached before the rows are built, so getPeerDeviceInfo matches what the list
                // shows.
                mPeerDeviceInfo = result.data;
                List<FindDiffItemEntity> list = mapperPeerDeviceInfoFindList(result.data);
                getMobileCameraPositionListMutableLiveData().postValue(list);
            }

            @Override
            public void onExtendedScreenStatus(Result<ExternalScreenStatusResponse> result) {

            }

            @Override
            public void onSetMicMuteResult(Result<MobileCameraMicMute> result) {

            }
        };

        // Extends SampleNotifyListener, so only the peer-info change needs overriding. That change
        // is handled the same way as onGetPeerDeviceInfo.
        mNotifyListener = new TcpClientManager.SampleNotifyListener() {
            @Override
            public void onNotifyPeerDeviceInfoChange(Result<PeerDeviceInfo> result) {
                super.onNotifyPeerDeviceInfoChange(result);

                if (mSpecifyPeerIp == null || result == null) {
                    return;
                }

                mPeerDeviceInfo = result.data;
                List<FindDiffItemEntity> list = mapperPeerDeviceInfoFindList(result.data);
                getMobileCameraPositionListMutableLiveData().postValue(list);
            }
        };

        TcpClientManager tcpClientManager = TcpClientManager.getInstance();
        if (tcpClientManager != null) {
            tcpClientManager.registerLoginListener(mTcpClientLoginListener);
            tcpClientManager.registerResultListener(mResultListener);
            tcpClientManager.registerNotifyListener(mNotifyListener);
        }
    }

    /**
     * Returns early when nothing is registered. The fields are nulled only after unregistering, so
     * if getInstance returns null they stay set and initTcpClient will not register again.
     */
    public void deInitTcpClient() {
        if (mTcpClientLoginListener == null) {
            return;
        }

        TcpClientManager tcpClientManager = TcpClientManager.getInstance();
        if (tcpClientManager == null) {
            return;
        }
        tcpClientManager.unregisterLoginListener(mTcpClientLoginListener);
        tcpClientManager.unregisterResultListener(mResultListener);
        tcpClientManager.unregisterNotifyListener(mNotifyListener);

        // Clearing the listener fields lets a later initTcpClient register fresh listeners.
        mTcpClientLoginListener = null;
        mResultListener = null;
        mNotifyListener = null;
    }

    /**
     * Unregisters the SSDP, SRT (if set up) and TCP listeners, so the managers stop posting into
     * this cleared model.
     */
    @Override
    protected void onCleared() {
        Log.d(TAG, "onCleared: ,this:" + this);
        super.onCleared();
        SSDPClientManger ssdpClientManger = SSDPClientManger.getInstance();
        if (ssdpClientManger != null) {
            ssdpClientManger.unregisterSSDPClientListener(mSSDPClientListener);
        }
        if (mSrtPeerListener != null) {
            SrtPeerManager srtClientManager = SrtPeerManager.getInstance();
            if (srtClientManager != null) {
                srtClientManager.unregisterSrtPeerListener(mSrtPeerListener);
            }
        }

        deInitTcpClient();
    }

    /**
     * After the fields are dropped, the next getter call creates fresh LiveData, so new observers
     * do not receive the last login or info result. Observers still attached to the old objects
     * get no further updates.
     */
    public void clearLiveData() {
        mInfoResult = null;
        mLoginResult = null;
    }

    /**
     * Created lazily as MutableLiveData, which the private accessor below depends on when it
     * casts.
     */
    public LiveData<List<FindDiffItemEntity>> getMobileCameraPositionList() {
        if (mMobileCameraPositionList == null) {
            mMobileCameraPositionList = new MutableLiveData<>();
        }
        return mMobileCameraPositionList;
    }

    /**
     * Cast so internal code can post values while callers see only LiveData.
     */
    private MutableLiveData<List<FindDiffItemEntity>> getMobileCameraPositionListMutableLiveData() {
        return (MutableLiveData<List<FindDiffItemEntity>>) getMobileCameraPositionList();
    }

    public LiveData<Integer> getMobileSize() {
        if (mMobileSize == null) {
            mMobileSize = new MutableLiveData<>();
        }
        return mMobileSize;
    }

    public LiveData<SrtPeerInfo> getSrtPeerConnect() {
        if (mSrtPeerConnect == null) {
            mSrtPeerConnect = new MutableLiveData<>();
        }
        return mSrtPeerConnect;
    }

    public LiveData<SrtPeerInfo> getSrtPeerDisconnect() {
        if (mSrtPeerDisconnect == null) {
            mSrtPeerDisconnect = new MutableLiveData<>();
        }
        return mSrtPeerDisconnect;
    }

    public LiveData<Result> getLoginResult() {
        if (mLoginResult == null) {
            mLoginResult = new MutableLiveData<>();
        }
        return mLoginResult;
    }

    public LiveData<Result<MobileCameraInfo>> getInfoResult() {
        if (mInfoResult == null) {
            mInfoResult = new MutableLiveData<>();
        }
        return mInfoResult;
    }

    /**
     * Returns true once the connect request has been handed to the TCP manager, not when login
     * succeeds; the outcome arrives through getLoginResult. The peer device is taken from the
     * camera info itself.
     */
    public boolean login(BaseMobileCameraInfo mobileCameraInfo, boolean srtConnect) {
        boolean result = false;
        TcpClientManager tcpClientManager = TcpClientManager.getInstance();
        if (tcpClientManager != null) {
            tcpClientManager.connectTcpServer(mobileCameraInfo.getPeerDeviceInfo(),
                    mobileCameraInfo,
                    srtConnect);
            result = true;
        }
        return result;
    }

    /**
     * True means only that the disconnect request was issued.
     */
    public boolean logout() {
        boolean result = false;
        TcpClientManager tcpClientManager = TcpClientManager.getInstance();
        if (tcpClientManager != null) {
            tcpClientManager.disconnectTcpServer();
            result = true;
        }
        return result;
    }

    /**
     * The reply arrives through onGetMobileCameraInfoAndStatus and then getInfoResult.
     */
    public boolean requestMobileCameraInfoAndStatus() {
        boolean result = false;
        TcpClientManager tcpClientManager = TcpClientManager.getInstance();
        if (tcpClientManager != null) {
            tcpClientManager.requestMobileCameraInfoAndStatus();
            result = true;
        }
        return result;
    }

    /**
     * The reply reaches onGetPeerDeviceInfo, which builds rows only in specified-IP mode.
     */
    public boolean requestPeerDeviceInfo() {
        boolean result = false;
        TcpClientManager tcpClientManager = TcpClientManager.getInstance();
        if (tcpClientManager != null) {
            tcpClientManager.sendToDMGetPeerDeviceInfo();
            result = true;
        }

        return result;
    }
}
