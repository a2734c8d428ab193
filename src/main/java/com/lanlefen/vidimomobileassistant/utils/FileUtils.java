package com.lanlefen.vidimomobileassistant.utils;

import android.webkit.MimeTypeMap;

import java.net.URLConnection;
import java.util.Locale;

/**
 * Path helpers; all but getMimeType delegate to blankj's FileUtils.
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static boolean isFileExists(String filePath) {
        return com.blankj.utilcode.util.FileUtils.isFileExists(filePath);
    }

    /**
     * The last path segment, e.g. "a.mp4" for "/x/a.mp4".
     */
    public static String getFileName(String filePath) {
        return com.blankj.utilcode.util.FileUtils.getFileName(filePath);
    }

    /**
     * The last path segment without its extension, e.g. "a" for "/x/a.mp4".
     */
    public static String getFileNameExcludeExtension(String filePath) {
        return com.blankj.utilcode.util.FileUtils.getFileNameNoExtension(filePath);
    }

    /**
     * The extension without the dot, e.g. "mp4" for "/x/a.mp4"; empty when there is none.
     */
    public static String getFileExtension(String filePath) {
        return com.blankj.utilcode.util.FileUtils.getFileExtension(filePath);
    }

    /**
     * From the extension, e.g. "video/mp4"; null when unknown.
     */
    public static String getMimeType(String filePath) {
        String extension = getFileExtension(filePath);
        String mimeType = null;
        if (extension != null && !extension.isEmpty()) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
        }
        if (mimeType == null && filePath != null) {
            mimeType = URLConnection.guessContentTypeFromName(filePath);
        }
        return mimeType;
    }
}
