/*
 * Defines the contract for preference-backed storage: an init and deInit lifecycle plus get, add
 * and set operations for the SRT peer, assistant peer device and remote director history lists.
 * AppPreferencesHelper implements it over SharedPreferences.
 */
package com.lanlefen.vidimomobileassistant.data.repository.prefs;

import android.content.Context;

import com.lanlefen.vidimomobileassistant.data.model.discovery.AssistantPeerDeviceInfo;
import com.lanlefen.vidimomobileassistant.data.model.srt.SrtPeerInfo;

import java.util.List;

public interface PreferencesHelper {
    /**
     * The shown implementation returns 0 on success and -1 when already initialized.
     */
    int init(Context context, String prefsName);

    int deInit();

    List<SrtPeerInfo> getSrtPeerInfoList();

    List<SrtPeerInfo> addSrtPeerInfo(SrtPeerInfo srtPeerInfo);

    void setSrtPeerInfoList(List<SrtPeerInfo> srtPeerInfoList);

    List<AssistantPeerDeviceInfo> getAssistantPeerDeviceInfoList();

    List<AssistantPeerDeviceInfo> addAssistantPeerDeviceInfo(AssistantPeerDeviceInfo assistantPeerDeviceInfo);

    void setAssistantPeerDeviceInfoList(List<AssistantPeerDeviceInfo> assistantPeerDeviceInfoList);

    List<SrtPeerInfo> getRemoteDirectorInfoHistoryList();

    List<SrtPeerInfo> addRemoteDirectorInfo(SrtPeerInfo remoteDirectorInfo);
}
