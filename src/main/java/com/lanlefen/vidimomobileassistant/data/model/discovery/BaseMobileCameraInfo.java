/*
 * Describes one mobile camera reached through a peer device: its id, name, occupied flag, port and
 * latency, plus a link to the owning peer. Through IDiff, list-diffing code can tell whether two
 * entries are the same camera and whether their shown content changed. A nested comparator orders
 * entries by id. clone also clones the peer, so the copy holds a separate peer object.
 */
package com.lanlefen.vidimomobileassistant.data.model.discovery;

import com.lanlefen.vidimomobileassistant.data.model.IDiff;

import java.util.Comparator;
import java.util.Objects;

public class BaseMobileCameraInfo implements Cloneable, IDiff<BaseMobileCameraInfo> {

    protected String id;           // phone id
    protected String name;         // phone name
    /**
     * Stored as an int here, while the peer's occupied field is a short.
     */
    protected int occupied;      // occupied
    protected int port;            // phone port
    protected int latency;         // latency in ms

    protected BasePeerDeviceInfo peerDeviceInfo;

    public BasePeerDeviceInfo getPeerDeviceInfo() {
        return peerDeviceInfo;
    }

    public void setPeerDeviceInfo(BasePeerDeviceInfo peerDeviceInfo) {
        this.peerDeviceInfo = peerDeviceInfo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getOccupied() {
        return occupied;
    }

    public void setOccupied(int occupied) {
        this.occupied = occupied;
    }

    public int getLatency() {
        return latency;
    }

    public void setLatency(int latency) {
        this.latency = latency;
    }

    @Override
    public String toString() {
        return "BaseMobileCameraInfo{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", occupied=" + occupied +
                ", port=" + port +
                '}';
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Starts from Object.clone's shallow copy, then replaces the shared peer with its own
        // clone. A null peer throws NullPointerException, and a peer that is not a PeerDeviceInfo
        // fails the cast with ClassCastException.
        BaseMobileCameraInfo baseMobileCameraInfo = (BaseMobileCameraInfo)super.clone();
        baseMobileCameraInfo.peerDeviceInfo = (PeerDeviceInfo)this.peerDeviceInfo.clone();
        return baseMobileCameraInfo;
    }

    /**
     * Two entries are the same item when their peers match under the peer's own areItemsTheSame
     * and their ids are equal. The same instance short-circuits to true. Null or a different
     * runtime class gives false, and this entry's peer must be non-null.
     */
    @Override
    public boolean areItemsTheSame(BaseMobileCameraInfo obj) {

        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        return this.peerDeviceInfo.areItemsTheSame(obj.getPeerDeviceInfo())
                && Objects.equals(this.id, obj.getId());
    }

    /**
     * Compares occupied, port, name and the peer's ip. Latency is ignored, so a change in latency
     * alone still counts as the same content. obj and both peers must be non-null.
     */
    @Override
    public boolean areContentsTheSame(BaseMobileCameraInfo obj) {
        return this.occupied == obj.occupied
                && this.port == obj.port
                && Objects.equals(this.name, obj.name)
                && Objects.equals(this.peerDeviceInfo.ip, obj.peerDeviceInfo.ip);
    }

    @Override
    public Object getChangePayload(BaseMobileCameraInfo obj) {
        return null;
    }

    /**
     * Orders by id using String.compareTo, clamped to -1, 0 or 1. For example, ids "b" and "a"
     * give 1. A null id on either side throws NullPointerException.
     */
    public static class BaseMobileCameraInfoComparator implements Comparator<BaseMobileCameraInfo> {

        @Override
        public int compare(BaseMobileCameraInfo o1, BaseMobileCameraInfo o2) {
            int compareTo = o1.getId().compareTo(o2.getId());
            if (compareTo > 0) {
                return 1;
            } else if (compareTo < 0) {
                return -1;
            }
            return 0;
        }
    }
}
