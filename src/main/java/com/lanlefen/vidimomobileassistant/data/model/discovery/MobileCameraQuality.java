/*
 * Holds the video and audio encoding settings of a camera stream and turns them into display text.
 * Four preset setters fill resolution, fps and video bitrate; getQualityType maps an exact preset
 * back to its index, and anything else counts as custom. Frame rate is kept twice, as the int fps
 * and as thousandths in fpsx1000, and the readers prefer fpsx1000 whenever it is non-zero.
 * Bitrates are held in Kbps, which bitrateToString scales to a readable unit.
 */
package com.lanlefen.vidimomobileassistant.data.model.discovery;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Locale;
import java.util.Objects;

public class MobileCameraQuality implements Cloneable, Serializable {
    private static final long serialVersionUID = 0;
    /**
     * The x1000 scale of fpsx1000.
     */
    private static final int FPSX1000_SCALE = 1000;
    /**
     * getQualityType returns the ordinal, so this order is the numeric contract: Super_Low 0, Low
     * 1, Normal 2, High 3, Custom 4.
     */
    public enum QualityType {
        Quality_Super_Low,
        Quality_Low,
        Quality_Normal,
        Quality_High,
        Quality_Custom,
    }

    private int encodeFormat;
    public int resolution;
    private int fps;
    public int fpsx1000;//fps*1000,视频的真实帧率,优先使用该帧率,因为fps(int)可能丢失精度.
    public int videoBitrate;
    public int audioBitrate = 96;//fixme:目前只支持96Kbps
    public static final int ENCODE_FORMAT_H264 = 0;
    public static final int ENCODE_FORMAT_H265 = 1;

    /**
     * Starts at the high preset, 1080, 30 fps, 8192 Kbps; encodeFormat stays 0, H264, and fpsx1000
     * stays 0, so the int fps is what gets reported.
     */
    public MobileCameraQuality() {
        setHighQuality();
    }

    /**
     * Presets write fps but not fpsx1000, so a rate stored earlier by setFps still wins in getFps:
     * after setFps(60) then setHighQuality, getFps returns 60 while getQualityType reports High.
     */
    public void setHighQuality() {
        resolution = 1080;
        fps = 30;
        videoBitrate = 8192;
    }

    public void setNormalQuality() {
        resolution = 720;
        fps = 30;
        videoBitrate = 4096;
    }

    public void setLowQuality() {
        resolution = 540;
        fps = 30;
        videoBitrate = 1024;
    }

    public void setSuperLowQuality() {
        resolution = 360;
        fps = 5;
        videoBitrate = 1024;
    }


    public void setEncodeFormat(int encodeFormat) {
        this.encodeFormat = encodeFormat;
    }

    public int getEncodeFormat() {
        return encodeFormat;
    }

    public int getVideoBitrate() {

        return videoBitrate;
    }

    public int getAudioBitrate() {

        return audioBitrate;
    }

    public int getQualityType() {
        QualityType qualityType = QualityType.Quality_Custom;
        // Checks exact triples of the raw fields, without fpsx1000 or encodeFormat; 720, 30, 4096
        // gives Normal (2), while 720, 30, 5000 gives Custom (4).
        if (resolution == 540 && fps == 30 && videoBitrate == 1024) {
            qualityType = QualityType.Quality_Low;
        } else if (resolution == 720 && fps == 30 && videoBitrate == 4096) {
            qualityType = QualityType.Quality_Normal;
        } else if (resolution == 1080 && fps == 30 && videoBitrate == 8192) {
            qualityType = QualityType.Quality_High;
        } else if (resolution == 360 && fps == 5 && videoBitrate == 1024) {
            qualityType = QualityType.Quality_Super_Low;
        }
        return qualityType.ordinal();
    }

    public int[] getResolutionSize() {
        int width = 0;
        int height = 0;
        // Maps the height to a 16:9 pair, e.g. 720 to 1280x720; a height not listed leaves both at
        // 0.
        switch (resolution) {
            case 2160:
                width = 3840;
                height = 2160;
                break;
            case 1440:
                width = 2560;
                height = 1440;
                break;
            case 1080:
                width = 1920;
                height = 1080;
                break;
            case 720:
                width = 1280;
                height = 720;
                break;
            case 540:
                width = 960;
                height = 540;
                break;
            case 360:
                width = 640;
                height = 360;
                break;
        }
        return new int[]{width, height};
    }

    public String getResolutionQuality() {
        String resolutionRawData = "";
        // 360 has no label here, so for it and any unlisted height only the bitrate is returned.
        switch (resolution) {
            case 2160:
                resolutionRawData = "2160p";
                break;
            case 1440:
                resolutionRawData = "1440p";
                break;
            case 1080:
                resolutionRawData = "1080p";
                break;
            case 720:
                resolutionRawData = "720p";
                break;
            case 540:
                resolutionRawData = "540p";
                break;
        }
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(resolutionRawData)) {
            // E.g. 1080 with fpsx1000 29970 and 8192 Kbps gives "1080p29.97, 8.2 Mbps".
            builder.append(resolutionRawData).append(getRealFps()).append(", ");
        }
        builder.append(bitrateToString(videoBitrate));
        return builder.toString();
    }

    public String getRealFps() {
        // Whole rates print without decimals (30000 gives 30), others with two (29970 gives
        // 29.97); with fpsx1000 at 0 the int fps is printed.
        if (fpsx1000 == 0) {
            return String.valueOf(fps);
        }
        if (fpsx1000 % FPSX1000_SCALE == 0) {
            return String.valueOf(fpsx1000 / FPSX1000_SCALE);
        }
        return String.format(Locale.ROOT, "%.2f", fpsx1000 / (float) FPSX1000_SCALE);
    }

    public int getFps() {
        if (fpsx1000 == 0) {
            return fps;
        }
        // Rounds the thousandths to the nearest int, so 29970 reports 30 and 59940 reports 60.
        return Math.round(fpsx1000 / (float) FPSX1000_SCALE);
    }

    public void setFps(int fps) {
        this.fpsx1000 = fps * FPSX1000_SCALE;
        this.fps = fps;
    }

    public boolean areSameVideoContents(MobileCameraQuality quality) {
        if (quality == null) {
            return false;
        }
        // Compares the int fps, not fpsx1000, and leaves audio out; a null argument counts as
        // different.
        return this.resolution == quality.resolution && this.encodeFormat == quality.encodeFormat && this.fps == quality.fps && this.videoBitrate == quality.videoBitrate;
    }

    public boolean isEncodeFormatChanged(MobileCameraQuality quality) {
        if (quality == null) {
            return false;
        }
        // A null argument counts as no change, while the two comparisons around it treat null as
        // not the same.
        return this.encodeFormat != quality.encodeFormat;
    }

    public boolean areSameAudioContents(MobileCameraQuality quality) {
        if (quality == null) {
            return false;
        }
        return this.audioBitrate == quality.audioBitrate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MobileCameraQuality that = (MobileCameraQuality) o;
        // encodeFormat is not compared, so H264 and H265 settings with the same numbers are equal;
        // hashCode hashes a subset of these fields, leaving out fpsx1000, which still keeps equal
        // objects' hashes equal.
        return resolution == that.resolution && fps == that.fps && fpsx1000 == that.fpsx1000 &&
                videoBitrate == that.videoBitrate && audioBitrate == that.audioBitrate;
    }

    /**
     * Input is in Kbps: above 1,000,000 it prints Gbps, from 1000 Mbps, above 1 Kbps, otherwise
     * bps after multiplying by 1000, each rounded to one decimal with a trailing .0 dropped. E.g.
     * 1024 gives 1 Mbps, 8192 gives 8.2 Mbps, 1500000 gives 1.5 Gbps, exactly 1000000 gives 1000
     * Mbps, 96 gives 96 Kbps and 0 gives 0 bps.
     */
    public static String bitrateToString(int bitrate) {
        String ret = null;
        if (bitrate > 1000000) {
            int rounded = Math.round(bitrate / 1000.0f / 1000.0f * 10.0f);
            ret = String.format(Locale.ROOT, "%.1f Gbps", rounded / 10.0F).replaceAll("\\.0 Gbps$", " Gbps");
        } else if (bitrate >= 1000) {
            int rounded = Math.round(bitrate / 1000.0f * 10.0f);
            ret = String.format(Locale.ROOT, "%.1f Mbps", rounded / 10.0F).replaceAll("\\.0 Mbps$", " Mbps");
        } else if (bitrate > 1) {
            int rounded = Math.round(bitrate * 10.0f);
            ret = String.format(Locale.ROOT, "%.1f Kbps", rounded / 10.0F).replaceAll("\\.0 Kbps$", " Kbps");
        } else {
            ret = String.format(Locale.ROOT, "%.1f bps", (float) (bitrate * 1000)).replaceAll("\\.0 bps$", " bps");
        }
        return ret;
    }

    @Override
    public int hashCode() {
        return Objects.hash(resolution, fps, videoBitrate, audioBitrate);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Every field is a primitive int, so the shallow copy from super.clone is already
        // independent.
        return super.clone();
    }

    @Override
    public String toString() {
        return "MobileCameraQuality{" +
                "resolution=" + resolution +
                ", fps=" + fps +
                ", fpsx1000='" + fpsx1000 +
                ", videoBitrate=" + videoBitrate +
                ", audioBitrate=" + audioBitrate +
                ", encodeFormat=" + encodeFormat +
                '}';
    }
}
