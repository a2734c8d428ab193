/*
 * Registers files in the shared media collections by inserting MediaStore rows that carry the
 * file's absolute path. Videos are registered where they lie. Images are first copied to a target
 * path through MediaStoreUtils.writeFile and then registered. Both fill in title, display name,
 * MIME type, dates, path and size, fall back to a default MIME type, and turn an insert failure
 * into a logged null. A third helper releases metadata retrievers.
 */
package com.lanlefen.vidimomobileassistant.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * MediaStore registration for files that already sit in shared storage (before Android Q): the
 * row points at the file through its DATA path.
 */
public final class MediaStoreHelper {
    private static final String TAG = "MediaStoreHelper";

    private MediaStoreHelper() {
    }

    /**
     * Inserts a Video row for the file at path; null on failure. The caller requests the media
     * scan.
     */
    public static Uri addVideoToMediaStore(String path, ContentResolver contentResolver, long durationMs) {
        File file = new File(path);
        // One clock reading feeds all three dates: DATE_TAKEN is in milliseconds, while DATE_ADDED
        // and DATE_MODIFIED are in seconds, hence the division by 1000 (e.g. 123456 ms gives 123
        // s).
        long now = System.currentTimeMillis();
        String mimeType = FileUtils.getMimeType(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, FileUtils.getFileNameExcludeExtension(path));
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, mimeType != null ? mimeType : "video/mp4");
        values.put(MediaStore.Video.Media.DATE_TAKEN, now);
        values.put(MediaStore.Video.Media.DATE_ADDED, now / 1000);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, now / 1000);
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        // SIZE is read from the file at insert time; a missing file gives 0.
        values.put(MediaStore.Video.Media.SIZE, file.length());
        values.put(MediaStore.Video.Media.DURATION, durationMs);
        try {
            // A null returned by insert is passed on unchanged; a thrown RuntimeException is
            // logged and also becomes null.
            return contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            Log.e(TAG, "addVideoToMediaStore: " + path, e);
            return null;
        }
    }

    /**
     * Copies srcPath to targetPath (a public Pictures path) and inserts an Images row for the
     * copy; null on failure. A null title uses the file name, a dateTaken of 0 the current time.
     */
    public static Uri addImageToMediaStore(ContentResolver contentResolver, String title, long dateTaken,
                                           String srcPath, String targetPath, int width, int height) {
        File target = new File(targetPath);
        // The copy is skipped when source and target resolve to the same absolute path, because
        // opening a FileOutputStream on the source would truncate the very file being read.
        if (!new File(srcPath).getAbsolutePath().equals(target.getAbsolutePath())) {
            File dir = target.getParentFile();
            // A missing parent folder is created; if mkdirs fails, the method returns before any
            // stream is opened.
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                Log.e(TAG, "addImageToMediaStore: cannot create " + dir);
                return null;
            }
            FileInputStream in = null;
            try {
                in = new FileInputStream(srcPath);
                if (!MediaStoreUtils.writeFile(in, new FileOutputStream(target))) {
                    return null;
                }
            } catch (IOException e) {
                Log.e(TAG, "addImageToMediaStore: copy " + srcPath + " to " + targetPath, e);
                // The input stream is closed here only on an IOException, e.g. when the target's
                // FileOutputStream cannot be opened after the input already was.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
                return null;
            }
        }
        long now = System.currentTimeMillis();
        String mimeType = FileUtils.getMimeType(targetPath);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, title != null ? title : FileUtils.getFileNameExcludeExtension(targetPath));
        values.put(MediaStore.Images.Media.DISPLAY_NAME, target.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType != null ? mimeType : "image/jpeg");
        // Any dateTaken of 0 or less, not only 0, is replaced by the current time in milliseconds.
        values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken > 0 ? dateTaken : now);
        values.put(MediaStore.Images.Media.DATE_ADDED, now / 1000);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, now / 1000);
        values.put(MediaStore.Images.Media.DATA, target.getAbsolutePath());
        // DATA and SIZE describe the target file; it is the same file as the source when the copy
        // was skipped.
        values.put(MediaStore.Images.Media.SIZE, target.length());
        values.put(MediaStore.Images.Media.WIDTH, width);
        values.put(MediaStore.Images.Media.HEIGHT, height);
        try {
            return contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            Log.e(TAG, "addImageToMediaStore: " + targetPath, e);
            return null;
        }
    }

    /**
     * Null-safe; a failing release() is only logged.
     */
    public static void safeReleaseMediaMetadataRetriever(MediaMetadataRetriever retriever) {
        if (retriever == null) {
            return;
        }
        try {
            retriever.release();
        } catch (Exception e) {
            // Only the exception's text is logged, as a warning and without a stack trace.
            Log.w(TAG, "safeReleaseMediaMetadataRetriever: " + e);
        }
    }
}
