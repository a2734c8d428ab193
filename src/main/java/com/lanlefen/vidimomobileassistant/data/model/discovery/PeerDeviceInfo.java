/*
 * Describes a discovered peer device together with the cameras it offers. convert2PeerDeviceInfo
 * builds one from a JNI SSDP extra-info message, copying the peer fields and creating one base
 * camera entry per listed camera that points back at the new peer. clone copies the camera list
 * element by element instead of sharing it.
 */
package com.lanlefen.vidimomobileassistant.data.model.discovery;

import com.lanlefen.vidimomobileassistant.jniBinder.JNIMessage;

import java.util.ArrayList;
import java.util.List;

public class PeerDeviceInfo extends BasePeerDeviceInfo implements Cloneable {

    protected List<BaseMobileCameraInfo> mobileCameraList;

    public List<BaseMobileCameraInfo> getMobileCameraList() {
        return mobileCameraList;
    }

    public void setMobileCameraList(List<BaseMobileCameraInfo> list) {
        this.mobileCameraList = list;
    }

    @Override
    public String toString() {
        return "{" + super.toString() +
                ",mobileCameraList=" + mobileCameraList +
                '}';
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // The copy always gets a fresh list, empty when the source list is null, filled with each
        // entry's own clone so edits to the copy's list do not touch the original's.
        PeerDeviceInfo newObj = (PeerDeviceInfo) super.clone();
        newObj.mobileCameraList = new ArrayList<>();
        if (null != mobileCameraList) {
            for (BaseMobileCameraInfo info : mobileCameraList) {
                BaseMobileCameraInfo tmp = (BaseMobileCameraInfo) info.clone();
                newObj.mobileCameraList.add(tmp);
            }
        }
        return newObj;
    }

    public static PeerDeviceInfo convert2PeerDeviceInfo(JNIMessage.JNISSDPExtraInfo info) {
        PeerDeviceInfo peerInfo = new PeerDeviceInfo();
        // For null input the result keeps default fields and a null camera list, since the list is
        // set only inside this branch.
        if (null != info) {
            peerInfo.setCtrlPort(info.ctrl_port);
            peerInfo.setName(info.name);
            peerInfo.setPid(info.pid);
            peerInfo.setSn(info.sn);
            ArrayList<BaseMobileCameraInfo> cameraList = new ArrayList<>();
            // -1 marks a null list; with the > 0 test a null or an empty list both end as an
            // empty, non-null camera list.
            int infoSize = null == info.list ? -1 : info.list.size();
            if (infoSize > 0) {
                for (JNIMessage.JNIMobileCameraInfo item : info.list) {
                    BaseMobileCameraInfo baseMobileCameraInfo = new BaseMobileCameraInfo();
                    baseMobileCameraInfo.setId(item.id);
                    baseMobileCameraInfo.setName(item.name);
                    baseMobileCameraInfo.setOccupied(item.occupied);
                    baseMobileCameraInfo.setPort(item.port);
                    // Each camera refers back to the peer being built, so peer and cameras
                    // reference each other.
                    baseMobileCameraInfo.setPeerDeviceInfo(peerInfo);
                    cameraList.add(baseMobileCameraInfo);
                }
            }
            peerInfo.setMobileCameraList(cameraList);
            peerInfo.setUtilityPort(info.utility_port);
            peerInfo.setAuthEnable(info.auth_enabled);
            peerInfo.setOccupied(info.occupied);
            peerInfo.setSoftwareVersion(info.softwareVersion);
        }
        return peerInfo;
    }
}
