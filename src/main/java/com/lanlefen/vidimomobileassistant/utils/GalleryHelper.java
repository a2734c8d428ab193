package com.lanlefen.vidimomobileassistant.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.lanlefen.vidimomobileassistant.data.model.QueryMediaResult;

import java.io.File;

/**
 * Gallery lookups before Android Q, where MediaStore rows carry the file path.
 */
public final class GalleryHelper {
    private static final String TAG = "GalleryHelper";

    private GalleryHelper() {
    }

    /**
     * Looks for a video with the same display name as the given file name (a path is reduced to
     * its name) whose file still exists. Never null; the path is that file's path.
     */
    public static QueryMediaResult isVideoFileExist(Context context, String fileName) {
        String displayName = FileUtils.getFileName(fileName);
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA},
                MediaStore.Video.Media.DISPLAY_NAME + "=?", new String[]{displayName}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                    return new QueryMediaResult(true, path);
                }
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "isVideoFileExist: " + displayName, e);
        }
        return new QueryMediaResult(false, null);
    }
}
