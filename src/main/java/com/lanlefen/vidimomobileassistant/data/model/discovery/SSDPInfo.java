/*
 * Record of a device reported online or found through SSDP discovery, holding its UUID, IP, host
 * info, request retry counter and update time. convert2SSDPInfo builds one from a native JNI
 * message and also writes the IP into the PeerDeviceInfo so both hold the same address. clone
 * copies peerDeviceInfo as well, so changing a copy's host info leaves the original alone.
 */
package com.lanlefen.vidimomobileassistant.data.model.discovery;

import com.lanlefen.vidimomobileassistant.jniBinder.JNIMessage;

/**
 * 客户端上线信息，或ssdp服务发现设备
 */
public class SSDPInfo implements Cloneable {
    /**
     * Defaults keep the UUID and IP non-null before any setter runs.
     */
    private String devUUID = ""; //设备的UUID
    private String ip = "0.0.0.0"; //设备的IP
    private PeerDeviceInfo peerDeviceInfo; //主机信息
    private int requestTryCount; //请求尝试的次数
    private long updateTime;

    /**
     * Retry cap of 3. This class never compares requestTryCount with it itself.
     */
    public static final int MAX_TRY_COUNT = 3;

    public String getDevUUID() {
        return devUUID;
    }

    public void setDevUUID(String devUUID) {
        this.devUUID = devUUID;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public PeerDeviceInfo getPeerDeviceInfo() {
        return peerDeviceInfo;
    }

    public void setPeerDeviceInfo(PeerDeviceInfo peerDeviceInfo) {
        this.peerDeviceInfo = peerDeviceInfo;
    }

    public int getRequestTryCount() {
        return requestTryCount;
    }

    public void setRequestTryCount(int requestTryCount) {
        this.requestTryCount = requestTryCount;
    }

    /**
     * Increments with no upper bound.
     */
    public void addRequestTryCount(){
        this.requestTryCount++;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        SSDPInfo ssdpInfo = (SSDPInfo) super.clone();
        // Gives the copy its own PeerDeviceInfo. It throws a NullPointerException if
        // peerDeviceInfo was never set.
        ssdpInfo.peerDeviceInfo = (PeerDeviceInfo) peerDeviceInfo.clone();
        return ssdpInfo;
    }

    @Override
    public String toString() {
        return "SSDPInfo{" +
                "devUUID='" + devUUID + '\'' +
                ", ip='" + ip + '\'' +
                ", requestTryCount='" + requestTryCount + '\'' +
                ", peerDeviceInfo=" + peerDeviceInfo +
                '}';
    }

    public static SSDPInfo convert2SSDPInfo(JNIMessage.SSDPServiceOnlineInfo ssdpServiceOnlineInfo) {
        SSDPInfo ssdpInfo = new SSDPInfo();
        ssdpInfo.setDevUUID(ssdpServiceOnlineInfo.devUUID);
        ssdpInfo.setIp(ssdpServiceOnlineInfo.ip);
        PeerDeviceInfo peerDeviceInfo = PeerDeviceInfo.convert2PeerDeviceInfo(ssdpServiceOnlineInfo.jniSSDPExtraInfo);
        // Overwrites the host info's IP with the IP from the SSDP message.
        peerDeviceInfo.setIp(ssdpInfo.getIp());
        ssdpInfo.setPeerDeviceInfo(peerDeviceInfo);
        return ssdpInfo;
    }
}
