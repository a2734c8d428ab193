/*
 * Holds metadata for a downloadable file and the integer result codes for a download. It also
 * offers static helpers that format a byte count as a number with a binary unit and test whether
 * an extension is a video type. byteToSizeString takes the two-decimal value from
 * byteToSizeIntString, prints it with at most one decimal place, and appends the unit.
 */
package com.lanlefen.vidimomobileassistant.ui.remoteAssistant.page;

import com.lanlefen.vidimomobileassistant.utils.TwoTuple;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class UtilityDownloadFileInfo {

    public static final int DOWNLOAD_SUCCESSFUL = 1;//下载成功

    public static final int DOWNLOAD_ERROR = 0;// 文件因为未知原因下载失败

    public static final int DOWNLOAD_ERROR_NETWORK_EXCEPTION = -1;//下载失败，请检查网络是否正常

    public static final int DOWNLOAD_ERROR_SOURCE_FILE_LOST = -2;//源文件丢失

    public static final int DOWNLOAD_ERROR_NO_FREE_SPACE = -3;//手机磁盘剩余空间不足

    public static final String FILE_TYPE_VIDEO_MP4_EXTENSION = "MP4";

    public static final String FILE_TYPE_VIDEO_MOV_EXTENSION = "MOV";





    // 根目录类型
    public String rootType;

    // 原始路径
    public String originalPath;

    // 文件大小
    public long length;

    // 文件名
    public String fileName;

    // 视频时长
    public long duration;



    @Override
    public String toString() {
        return "UtilityDownloadFileInfo{" +
                "rootType='" + rootType + '\'' +
                ", originalPath='" + originalPath + '\'' +
                ", length=" + length +
                ", fileName='" + fileName + '\'' +
                ", duration='" + duration + '\'' +
                '}';
    }


    /**
     * Each unit step is 1024 times the previous one.
     */
    public static final long SIZE_RATE = 1024;

    /**
     * Example: 1536 bytes becomes 1.5 KB and prints as "1.5KB". 0 prints as "0B", since "#.#"
     * drops a zero fraction.
     */
    public static String byteToSizeString(long byteSize) {
        TwoTuple<Float, String> result = byteToSizeIntString(byteSize);
        float numberFloat = result.first;
        DecimalFormat format = new DecimalFormat("#.#");
        StringBuilder builder = new StringBuilder();
        builder.append(format.format(numberFloat));
        builder.append(result.second);
        return builder.toString();
    }

    public static TwoTuple<Float, String> byteToSizeIntString(long size) {
       return byteToSizeIntString(size, SIZE_RATE);
    }

    // 将字节数转换为小数位数，结尾部分为单位
    public static TwoTuple<Float, String> byteToSizeIntString(long size, long rate) {
        // Example with rate 1024: 5,000,000 bytes is at least 1,048,576 but below 1,073,741,824,
        // so the unit is MB and the number is about 4.768. Rounding gives 4.77, which
        // byteToSizeString shows as "4.8MB".
        String unit = "B";
        float number = 0.0f;
        long rate1 = rate;
        long rate2 = rate * rate;
        long rate3 = rate2 * rate;
        // For rate 1024, rate4 is 2^40, which fits in a long. Any size at or above it is expressed
        // in TB, with no larger unit.
        long rate4 = rate3 * rate;
        // Negative sizes also fall into this branch and are returned unchanged, in bytes.
        if (size < rate1) {
            unit = "B";
            number = (float) size;
        } else if (size < rate2) {
            unit = "KB";
            number = (size * 1.0f) / (float) rate1;
        } else if (size < rate3) {
            unit = "MB";
            number = (size * 1.0f) / (float) rate2;
        } else if (size < rate4) {
            unit = "GB";
            number = (size * 1.0f) / (float) rate3;
        } else {
            unit = "TB";
            number = (size * 1.0f) / (float) rate4;
        }
        // BigDecimal rounds the float half-up to two decimals. The value becomes a float again, so
        // it may not hold that decimal exactly.
        float numberFloat = new BigDecimal(number).setScale(2, RoundingMode.HALF_UP).floatValue();
        return TwoTuple.create(numberFloat, unit);
    }

    /**
     * Case-insensitive match against MP4 or MOV given without a dot, so ".mp4" does not match.
     * Null or any other extension returns false.
     */
    public static boolean isVideo(String extension) {
        if (extension != null) {
            String extUpper = extension.toUpperCase();
            if (extUpper.equals(FILE_TYPE_VIDEO_MP4_EXTENSION) || extUpper.equals(FILE_TYPE_VIDEO_MOV_EXTENSION)) {
                return true;
            }
        }
        return false;

    }
}
