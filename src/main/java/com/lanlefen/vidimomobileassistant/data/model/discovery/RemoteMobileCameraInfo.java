/*
 * Describes a remote mobile camera as read from or written to JSON by Gson. Each annotated field
 * is bound to its JSON key, and the two unannotated fields use their own names as keys. Cloning
 * gives a field-by-field copy.
 */
package com.lanlefen.vidimomobileassistant.data.model.discovery;

import com.google.gson.annotations.SerializedName;

/**
 * 移动摄像机信息
 */
public class RemoteMobileCameraInfo implements Cloneable {
    @SerializedName("name")
    public String name;
    @SerializedName("port")
    public int port;
    /**
     * The JSON key has a hyphen, which a Java field name cannot, so the annotation maps it to
     * ctrl_port.
     */
    @SerializedName("ctrl-port")
    public int ctrl_port;
    @SerializedName("quality")
    public int quality;
    @SerializedName("occupied")
    public int occupied;
    @SerializedName("id")
    public String id;
    @SerializedName("micMute")
    public int micMute;
    @SerializedName("encodeFormat")
    public int encodeFormat;
    @SerializedName("resolution")
    public int resolution;
    @SerializedName("fpsx1000")
    public int fpsx1000;
    @SerializedName("videoBitrate")
    public int videoBitrate;
    @SerializedName("audioBitrate")
    public int audioBitrate;
    /**
     * latency and buffer have no annotation, so Gson uses the field names as keys.
     */
    public int latency;
    public int buffer;

    /**
     * Object.clone copies every field. These are ints and immutable Strings, so the copy shares
     * nothing that can change.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        return "RemoteMobileCameraInfo{" +
                "name='" + name + '\'' +
                ", port=" + port +
                ", ctrl_port=" + ctrl_port +
                ", quality=" + quality +
                ", occupied=" + occupied +
                ", id='" + id + '\'' +
                ", micMute=" + micMute +
                ", encodeFormat=" + encodeFormat +
                ", resolution=" + resolution +
                ", fpsx1000=" + fpsx1000 +
                ", videoBitrate=" + videoBitrate +
                ", audioBitrate=" + audioBitrate +
                ", latency=" + latency +
                ", buffer=" + buffer +
                '}';
    }
}
