/*
 * Holds one SRT peer's connection settings and builds its srt URL. equals and hashCode depend only
 * on ip and port, while areSameContents compares the wider connection settings. copy moves most
 * settings between instances. clone is Object's shallow copy, so a clone shares its
 * mobileCameraQuality object.
 */
package com.lanlefen.vidimomobileassistant.data.model.srt;

import android.net.Uri;

import com.lanlefen.vidimomobileassistant.data.model.discovery.MobileCameraQuality;
import com.lanlefen.vidimomobileassistant.utils.StringUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class SrtPeerInfo implements Cloneable, Serializable {
    private static final long serialVersionUID = 0;

    public String ip;
    public int port;
    public int latency;
    public String streamId;

    public int status;
    public int encryptionType;
    public String passphrase;
    public int codecType;

    public SrtPeerInfo() {
        ip = "0.0.0.0";
        latency = 120;
        passphrase = "";
        codecType = 0;
    }

    public String getUrl() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(SRT_PROTOCOL)
                .authority(ip + ":" + port);
        if (!StringUtils.isSpace(streamId)) {
            builder.appendQueryParameter("streamid", streamId);
        }

        return builder.build().toString();
    }

    /**
     * Reverses the percent-encoding Uri.Builder applied to the query; URLDecoder also turns any
     * '+' into a space. If decoding throws, the encoded URL is returned.
     */
    public String getDecodeUrl() {
        String result = getUrl();
        try {
            result = URLDecoder.decode(result, StandardCharsets.UTF_8.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A null source is ignored. streamId and mobileCameraQuality are not copied, so they keep this
     * object's values.
     */
    public void copy(SrtPeerInfo src) {
        if (src == null) {
            return;
        }

        ip = src.ip;
        port = src.port;
        status = src.status;
        latency = src.latency;
        encryptionType = src.encryptionType;
        passphrase = src.passphrase;
        codecType = src.codecType;
    }

    public void setCodecType(int codecType) {
        this.codecType = codecType;
    }

    /**
     * Compares connection settings but not streamId or status. It calls equals on this object's ip
     * and passphrase, so both must be non-null.
     */
    public boolean areSameContents(SrtPeerInfo rhs) {
        if (rhs == null)
            return false;
        return ip.equals(rhs.ip) &&
                port == rhs.port &&
                latency == rhs.latency &&
                codecType == rhs.codecType &&
                encryptionType == rhs.encryptionType &&
                passphrase.equals(rhs.passphrase);
    }

    /**
     * Two peers with the same ip and port are equal even when latency or passphrase differ. This
     * matches hashCode, which hashes the same two fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SrtPeerInfo that = (SrtPeerInfo) o;
        return port == that.port && Objects.equals(ip, that.ip);
    }

    @Override
    public int hashCode() {
        return Objects.hash(ip, port);
    }

    @Override
    public String toString() {
        return "SrtPeerInfo{" +
                "ip='" + ip + '\'' +
                ", port=" + port +
                ", streamId=" + streamId +
                ", status=" + status +
                ", latency=" + latency +
                ", encryptionType=" + encryptionType +
                ", passphrase='" + passphrase + '\'' +
                ", codecType=" + codecType +
                '}';
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public MobileCameraQuality mobileCameraQuality =new MobileCameraQuality();

    public static final String SRT_PROTOCOL = "srt";

    public int getLatency() {
        return latency;
    }

    public void setLatency(int latency) {
        this.latency = latency;
    }
}
