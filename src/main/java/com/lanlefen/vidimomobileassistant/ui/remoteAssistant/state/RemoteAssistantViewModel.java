/*
 * Keeps the list of discovered peer devices for the remote assistant screen and exposes that list
 * and its count as LiveData. On construction it seeds the list from SSDPClientManger's
 * getFakeServerList and registers a listener whose list-change callback runs the same path: dedup
 * by serial number into mSSDPServerList, mapping to item entities, then posting the count and the
 * list. onServerAllOffline posts zero and an empty list directly. onCleared unregisters the
 * listener so that the singleton stops calling into this ViewModel.
 */
package com.lanlefen.vidimomobileassistant.ui.remoteAssistant.state;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lanlefen.vidimomobileassistant.controller.SSDPClientManger;
import com.lanlefen.vidimomobileassistant.data.model.discovery.SSDPInfo;
import com.lanlefen.vidimomobileassistant.ui.remoteAssistant.adapter.RemoteAssistantPeerInfoItemEntity;
import com.lanlefen.vidimomobileassistant.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class RemoteAssistantViewModel extends ViewModel {
    public static final String TAG = "FindViewModel";

    private LiveData<Integer> mPeerSizeLiveData;  //对端设备数量
    private LiveData<List<RemoteAssistantPeerInfoItemEntity>> mPeerInfoItemEntityListLiveData;  //对端设备列表

    /**
     * Replaced by a new list on every change. Callers that kept the old list from
     * getSSDPServerList see it cleared when the input is empty or all peers go offline.
     */
    private List<SSDPInfo> mSSDPServerList;

    private SSDPClientManger.SSDPClientListener mSSDPClientListener;

    public RemoteAssistantViewModel() {
        super();
        Log.d(TAG, "this:" + this);
        initSsdp();
    }

    @Override
    protected void onCleared() {
        Log.d(TAG, "onCleared this:" + this);
        super.onCleared();
        deInitSsdp();
    }

    private void initSsdp() {
        initSsdpData();
        // Only onServerListChange and onServerAllOffline change state; the other callbacks do
        // nothing or only log.
        mSSDPClientListener = new SSDPClientManger.SSDPClientListener() {
            @Override
            public void onServerOnline(SSDPInfo ssdpInfo) {
            }

            @Override
            public void onServerUpdate(SSDPInfo ssdpInfo) {
                Logger.d(TAG, "onServerUpdate: " + ssdpInfo);
            }

            @Override
            public void onServerOffline(SSDPInfo ssdpInfo) {
            }

            @Override
            public void onServerListChange(List<SSDPInfo> serverList) {
                preprocessingPeerFindList(serverList);
                notifySsdpServerListChange();
            }

            @Override
            public void onServerListOffline(List<SSDPInfo> serverList) {
            }

            @Override
            public void onServerAllOffline() {
                Log.d(TAG, "onServerAllOffline: ");

                if (mSSDPServerList != null) {
                    mSSDPServerList.clear();
                }
                mSSDPServerList = new ArrayList<>();
                // postValue is used throughout, so these callbacks can run off the main thread;
                // here the count is posted before the list.
                getPeerSizeMutableLiveData().postValue(0);
                getPeerInfoItemEntityListMutableLiveData().postValue(new ArrayList<>());

            }
        };
        // With no manager instance, neither the seeding nor any update happens, and both LiveData
        // stay without a value.
        SSDPClientManger ssdpClientManger = SSDPClientManger.getInstance();
        if (ssdpClientManger != null) {
            ssdpClientManger.registerSSDPClientListener(mSSDPClientListener);
        }

    }

    private void deInitSsdp() {
        if (mSSDPClientListener != null) {
            SSDPClientManger ssdpClientManger = SSDPClientManger.getInstance();
            if (ssdpClientManger != null) {
                ssdpClientManger.unregisterSSDPClientListener(mSSDPClientListener);
            }
        }
    }

    /**
     * Runs before the listener is registered, so the seeded list from getFakeServerList is posted
     * before any update.
     */
    private void initSsdpData() {
        SSDPClientManger ssdpClientManger = SSDPClientManger.getInstance();
        if (ssdpClientManger != null) {
            List<SSDPInfo> serverList = ssdpClientManger.getFakeServerList();
            preprocessingPeerFindList(serverList);
            notifySsdpServerListChange();
        }
    }

    // Keeps one entry per serial number, preferring the most recently updated one
    private void preprocessingPeerFindList(List<SSDPInfo> serverList) {
        // Example: [A sn X time 5, B sn Y time 3, C sn X time 9] gives [A, B] after two passes; C
        // then matches A at index 0, and 5 < 9 replaces it, giving [C, B]. First-seen order is
        // kept, an equal time keeps the earlier entry, and entries without peer device info never
        // match, so all of them stay.
        if (serverList != null && serverList.size() > 0) {
            List<SSDPInfo> copyList = new ArrayList<>();
            for (SSDPInfo info : serverList) {
                int i = 0;
                boolean isFound = false;
                for (SSDPInfo copyInfo : copyList) {
                    // Every entry with a peer device info needs a non-null serial number, or this
                    // throws.
                    if (copyInfo.getPeerDeviceInfo() != null && info.getPeerDeviceInfo() != null
                            && copyInfo.getPeerDeviceInfo().getSn().equals(info.getPeerDeviceInfo().getSn())) {
                        isFound = true;
                        if (copyInfo.getUpdateTime() < info.getUpdateTime()) {
                            copyList.set(i, info);
                        }
                        break;
                    } else {
                        i++;
                    }
                }

                if (!isFound) {
                    copyList.add(info);
                }
            }

            mSSDPServerList = copyList;
        } else {
            // A null or empty input leaves an empty list, never null, which mapperPeerFindList
            // relies on.
            if (mSSDPServerList != null) {
                mSSDPServerList.clear();
            }

            mSSDPServerList = new ArrayList<>();
        }
    }

    private void notifySsdpServerListChange() {
        List<RemoteAssistantPeerInfoItemEntity> itemEntityList = mapperPeerFindList(mSSDPServerList);
        getPeerInfoItemEntityListMutableLiveData().postValue(itemEntityList);
    }

    private List<RemoteAssistantPeerInfoItemEntity> mapperPeerFindList(List<SSDPInfo> serverList) {
        List<RemoteAssistantPeerInfoItemEntity> peerItemEntityList = new ArrayList<>();
        int i = 0;
        // Each SSDPInfo becomes one entity even when its peer device info is null. The counter i
        // ends equal to the list size and is posted as the peer count.
        for (SSDPInfo ssdpInfo : serverList) {
            RemoteAssistantPeerInfoItemEntity itemEntity = new RemoteAssistantPeerInfoItemEntity();
            itemEntity.setData(ssdpInfo.getPeerDeviceInfo());
            peerItemEntityList.add(itemEntity);
            i++;
        }

        int size = serverList.size();

        getPeerSizeMutableLiveData().postValue(i);

        return peerItemEntityList;
    }

    public LiveData<Integer> getPeerSizeLiveData() {
        if (mPeerSizeLiveData == null) {
            mPeerSizeLiveData = new MutableLiveData<>();
        }
        return mPeerSizeLiveData;
    }

    /**
     * The cast holds because getPeerSizeLiveData only ever creates a MutableLiveData; the same
     * applies to the list getter below.
     */
    private MutableLiveData<Integer> getPeerSizeMutableLiveData() {
        LiveData<Integer> liveData = getPeerSizeLiveData();
        if (liveData != null) {
            return (MutableLiveData) liveData;
        }
        return null;
    }

    public LiveData<List<RemoteAssistantPeerInfoItemEntity>> getPeerInfoItemEntityListLiveData() {
        if (mPeerInfoItemEntityListLiveData == null) {
            mPeerInfoItemEntityListLiveData = new MutableLiveData<>();
        }
        return mPeerInfoItemEntityListLiveData;
    }

    private MutableLiveData<List<RemoteAssistantPeerInfoItemEntity>> getPeerInfoItemEntityListMutableLiveData() {
        LiveData<List<RemoteAssistantPeerInfoItemEntity>> liveData = getPeerInfoItemEntityListLiveData();
        if (liveData != null) {
            return (MutableLiveData) liveData;
        }
        return null;
    }

    public List<SSDPInfo> getSSDPServerList() {
        return mSSDPServerList;
    }
}
