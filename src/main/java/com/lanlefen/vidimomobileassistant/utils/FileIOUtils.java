package com.lanlefen.vidimomobileassistant.utils;

import java.io.InputStream;

/**
 * Delegates to blankj's FileIOUtils.
 */
public final class FileIOUtils {

    private FileIOUtils() {
    }

    /**
     * Null when the file cannot be read.
     */
    public static String readFile2String(String filePath) {
        return com.blankj.utilcode.util.FileIOUtils.readFile2String(filePath);
    }

    /**
     * Creates or overwrites the file with the stream's content and closes the stream.
     */
    public static boolean writeFileFromIS(String filePath, InputStream is) {
        return com.blankj.utilcode.util.FileIOUtils.writeFileFromIS(filePath, is);
    }
}
