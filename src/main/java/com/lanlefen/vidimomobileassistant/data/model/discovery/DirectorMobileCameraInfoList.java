/*
 * Represents a director device's discovery reply: the inherited peer fields plus a status code and
 * the remote cameras it lists. clone gives the copy its own list of cloned cameras.
 * convert2PeerDeviceInfo reshapes the reply into a PeerDeviceInfo holding MobileCameraInfo entries
 * sorted by id.
 */
package com.lanlefen.vidimomobileassistant.data.model.discovery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DirectorMobileCameraInfoList extends BasePeerDeviceInfo {

    public int status;
    public List<RemoteMobileCameraInfo> mobileCameraList;

    /**
     * Starts from the parent's shallow copy, then builds a new list of cloned camera entries, so
     * editing either list or any entry leaves the other object alone. A null list stays null in
     * the copy, and a null entry throws NullPointerException.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {

        DirectorMobileCameraInfoList baseMobileCameraInfo = (DirectorMobileCameraInfoList)super.clone();
        if (null != this.mobileCameraList) {
            baseMobileCameraInfo.mobileCameraList = new ArrayList<>();
            for (RemoteMobileCameraInfo mobileCameraInfo : mobileCameraList) {
                baseMobileCameraInfo.mobileCameraList.add((RemoteMobileCameraInfo)mobileCameraInfo.clone());
            }
        }
        return baseMobileCameraInfo;
    }

    @Override
    public String toString() {
        return "DirectorMobileCameraInfoList{" +
                "mobileCameraList=" + mobileCameraList +
                ", status=" + status +
                ", ip='" + ip + '\'' +
                ", ctrlPort=" + ctrlPort +
                ", name='" + name + '\'' +
                ", pid='" + pid + '\'' +
                ", sn='" + sn + '\'' +
                ", utilityPort=" + utilityPort +
                ", authEnable=" + authEnable +
                ", occupied=" + occupied +
                ", softwareVersion='" + softwareVersion + '\'' +
                '}';
    }

    /**
     * Builds one PeerDeviceInfo and shares it across every converted camera. Only name, sn and
     * ctrlPort are set on it, while ip, pid, utilityPort, authEnable, occupied and softwareVersion
     * are left unset.
     */
    public PeerDeviceInfo convert2PeerDeviceInfo() {

        PeerDeviceInfo peerDeviceInfo = new PeerDeviceInfo();
        peerDeviceInfo.setName(this.name);
        peerDeviceInfo.setSn(this.sn);
        List<BaseMobileCameraInfo> mobileCameraList = new ArrayList<>();
        // A null list counts as -1 and an empty list as 0, so both skip the loop. The peer then
        // still gets an empty, non-null camera list. Three remote cameras, for example, give three
        // entries.
        if ((null == this.mobileCameraList ? -1 : this.mobileCameraList.size()) > 0) {
            for (RemoteMobileCameraInfo remoteMobileCameraInfo : this.mobileCameraList) {
                // Overwritten on every pass, so the last camera's ctrl_port wins. The cast keeps
                // the low 16 bits, so 8080 stays 8080 but 40000 becomes -25536.
                peerDeviceInfo.setCtrlPort((short)remoteMobileCameraInfo.ctrl_port);
                MobileCameraInfo mobileCameraInfo = new MobileCameraInfo();
                // Every entry links to this same peer object, so a later change to it is seen
                // through all entries.
                mobileCameraInfo.setPeerDeviceInfo(peerDeviceInfo);
                mobileCameraInfo.setId(remoteMobileCameraInfo.id);
                mobileCameraInfo.setName(remoteMobileCameraInfo.name);
                mobileCameraInfo.setOccupied(remoteMobileCameraInfo.occupied);
                mobileCameraInfo.setPort(remoteMobileCameraInfo.port);
                mobileCameraInfo.setLatency(remoteMobileCameraInfo.latency);

                // Status, mic-mute and quality each get a fresh object per camera, filled from
                // that camera's remote fields.
                mobileCameraInfo.mobileCameraStatus = new MobileCameraStatus();
                mobileCameraInfo.mobileCameraStatus.id = remoteMobileCameraInfo.id;

                mobileCameraInfo.mobileCameraMicMute = new MobileCameraMicMute();
                mobileCameraInfo.mobileCameraMicMute.id = remoteMobileCameraInfo.id;
                mobileCameraInfo.mobileCameraMicMute.micMute = remoteMobileCameraInfo.micMute;

                mobileCameraInfo.mobileCameraQuality = new MobileCameraQuality();
                mobileCameraInfo.mobileCameraQuality.resolution = remoteMobileCameraInfo.resolution;
                mobileCameraInfo.mobileCameraQuality.fpsx1000 = remoteMobileCameraInfo.fpsx1000;
                mobileCameraInfo.mobileCameraQuality.videoBitrate = remoteMobileCameraInfo.videoBitrate;
                mobileCameraInfo.mobileCameraQuality.audioBitrate = remoteMobileCameraInfo.audioBitrate;
                mobileCameraInfo.mobileCameraQuality.setEncodeFormat(remoteMobileCameraInfo.encodeFormat);

                mobileCameraList.add(mobileCameraInfo);
            }
            // sort list by id
            Collections.sort(mobileCameraList, new BaseMobileCameraInfo.BaseMobileCameraInfoComparator());
        }
        peerDeviceInfo.setMobileCameraList(mobileCameraList);
        return peerDeviceInfo;
    }
}
