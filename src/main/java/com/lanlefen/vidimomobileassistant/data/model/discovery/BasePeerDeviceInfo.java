/*
 * Describes a peer device found during discovery: address, control and utility ports, name,
 * product id, serial number, auth flag, occupied flag and software version. Gson maps ctrlPort to
 * the JSON key "ctrl-port". As an IDiff, the serial number serves as the device identity, and name
 * plus ip serve as its visible content. DirectorMobileCameraInfoList extends this class with a
 * camera list and overrides clone to copy that list.
 */
package com.lanlefen.vidimomobileassistant.data.model.discovery;

import com.google.gson.annotations.SerializedName;
import com.lanlefen.vidimomobileassistant.data.model.IDiff;

import java.util.Objects;

public class BasePeerDeviceInfo implements Cloneable, IDiff<BasePeerDeviceInfo> {

    public static final int AUTH_ON = 1;

    protected String ip;                   // device peer ip
    @SerializedName("ctrl-port")
    protected short ctrlPort;              // control port

    protected String name;                 // device peer name
    protected String pid;                  // device pid
    protected String sn;                   // device sn
    /**
     * Ports are 16-bit signed shorts, so a port above 32767, such as 50000, is held as -15536.
     */
    protected short utilityPort;           // utillty port
    protected short authEnable;            // 1 : auth on
    protected short occupied;              // occupied
    protected String softwareVersion;      // software version

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public short getCtrlPort() {
        return ctrlPort;
    }

    public void setCtrlPort(short ctrlPort) {
        this.ctrlPort = ctrlPort;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setUtilityPort(short utilityPort) {
        this.utilityPort = utilityPort;
    }

    public short getUtilityPort() {
        return utilityPort;
    }

    public short getAuthEnable() {
        return authEnable;
    }

    public void setAuthEnable(short authEnable) {
        this.authEnable = authEnable;
    }

    public short getOccupied() {
        return occupied;
    }

    public void setOccupied(short occupied) {
        this.occupied = occupied;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    /**
     * Only an authEnable of exactly 1 means authentication is required. A value of 0, or any other
     * value such as 2, reads as not required.
     */
    public boolean isNeedAuthentication() {
        return authEnable == AUTH_ON;
    }

    @Override
    public String toString() {
        return "BasePeerDeviceInfo{" +
                "ip='" + ip + '\'' +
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
     * Shallow copy from Object.clone. The fields are primitives and Strings, which cannot change
     * in place, so this class's copy shares no mutable state.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Two devices are the same item when their serial numbers match, and two null serials also
     * match through Objects.equals. Null or a different runtime class is never the same.
     */
    @Override
    public boolean areItemsTheSame(BasePeerDeviceInfo obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        return Objects.equals(this.sn, obj.sn);
    }

    /**
     * Compares only name and ip. Changes to ports, pid, auth, occupied or version count as
     * unchanged content. obj must be non-null.
     */
    @Override
    public boolean areContentsTheSame(BasePeerDeviceInfo obj) {
        return Objects.equals(this.name, obj.name)
                && Objects.equals(this.ip, obj.ip);
    }

    @Override
    public Object getChangePayload(BasePeerDeviceInfo obj) {
        return null;
    }
}
