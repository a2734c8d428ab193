/*
 * Contract for the app's stored data. init and deInit return int status codes, and the get, add
 * and set methods cover SRT peer history, assistant peer devices and remote director history. Each
 * add method returns a list, which in AppDataManager is what the preferences helper gives back.
 */
package com.lanlefen.vidimomobileassistant.data.repository;

import android.content.Context;

import com.lanlefen.vidimomobileassistant.data.model.discovery.AssistantPeerDeviceInfo;
import com.lanlefen.vidimomobileassistant.data.model.srt.SrtPeerInfo;

import java.util.List;

public interface DataManager {
    int init(Context context, String preferenceName);

    int deInit();

    List<SrtPeerInfo> getSrtPeerInfoHistoryList();

    List<SrtPeerInfo> addSrtPeerInfo(SrtPeerInfo srtPeerInfo);

    void setSrtPeerInfoHistoryList(List<SrtPeerInfo> srtPeerInfoList);

    List<AssistantPeerDeviceInfo> getAssistantPeerDeviceInfoList();

    List<AssistantPeerDeviceInfo> addAssistantPeerDeviceInfo(AssistantPeerDeviceInfo mobileAssistantPeerDeviceInfos);

    void setAssistantPeerDeviceInfoList(List<AssistantPeerDeviceInfo> assistantPeerDeviceInfoList);

    List<SrtPeerInfo> getRemoteDirectorInfoHistoryList();

    List<SrtPeerInfo> addRemoteDirectorInfo(SrtPeerInfo srtPeerInfo);
}
