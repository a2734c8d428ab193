package com.lanlefen.vidimomobileassistant.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.lanlefen.vidimomobileassistant.data.model.QueryMediaResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Gallery access from Android Q on: files are copied into Pictures/<app name> or
 * Movies/<app name> through a pending MediaStore row (columns from MediaStoreUtils), which is
 * published once the copy is complete.
 */
@RequiresApi(api = Build.VERSION_CODES.Q)
public final class MediaStoreHelper_AndroidQ {
    private static final String TAG = "MediaStoreHelper_AndroidQ";

    private static final int MEDIA_TYPE_IMAGE = 1;
    private static final int MEDIA_TYPE_VIDEO = 3;

    private MediaStoreHelper_AndroidQ() {
    }

    /**
     * Looks for an item of this app's gallery folders with the same display name as the given
     * file name (a path is reduced to its name). Never null; the path is the item's file path.
     */
    public static QueryMediaResult isMediaSourceExist(String fileName) {
        String displayName = FileUtils.getFileName(fileName);
        String[] albumArgs = AlbumLoaderContants.getSelectionAlbumArgs_AndroidQ();
        String[] args = new String[albumArgs.length + 1];
        System.arraycopy(albumArgs, 0, args, 0, albumArgs.length);
        args[albumArgs.length] = displayName;
        String selection = AlbumLoaderContants.SELECTION_ALBUM_ANDROIDQ
                + " AND " + MediaStore.MediaColumns.DISPLAY_NAME + "=?";
        ContentResolver contentResolver = Utils.getApplicationContext().getContentResolver();
        try (Cursor cursor = contentResolver.query(AlbumLoaderContants.QUERY_URI,
                new String[]{MediaStore.MediaColumns.DATA}, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return new QueryMediaResult(true, cursor.getString(0));
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "isMediaSourceExist: " + displayName, e);
        }
        return new QueryMediaResult(false, null);
    }

    /**
     * Copies the video at path into Movies/<app name>; true on success.
     */
    public static boolean insertVideo(String path, Context context) {
        return insert(context, path, MEDIA_TYPE_VIDEO, MediaStore.Video.Media.EXTERNAL_CONTENT_URI) != null;
    }

    /**
     * Copies the image at path into Pictures/<app name>, deleting the source afterwards when
     * deleteSrc is set; the new item's Uri, or null on failure.
     */
    public static Uri insertImage(String path, boolean deleteSrc, Context context) {
        Uri uri = insert(context, path, MEDIA_TYPE_IMAGE, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (uri != null && deleteSrc && !new File(path).delete()) {
            Log.w(TAG, "insertImage: cannot delete " + path);
        }
        return uri;
    }

    private static Uri insert(Context context, String path, int mediaType, Uri collection) {
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = null;
        try {
            ContentValues values = MediaStoreUtils.initCommonMediaColumn(context, path, mediaType, true);
            uri = contentResolver.insert(collection, values);
            if (uri == null) {
                Log.e(TAG, "insert: no row for " + path);
                return null;
            }
            try (OutputStream outputStream = contentResolver.openOutputStream(uri)) {
                if (outputStream == null || !MediaStoreUtils.writeFile(new FileInputStream(path), outputStream)) {
                    throw new IOException("copy failed");
                }
            }
            ContentValues published = new ContentValues();
            published.put(MediaStore.MediaColumns.IS_PENDING, 0);
            contentResolver.update(uri, published, null, null);
            Log.d(TAG, "insert: " + path + " -> " + uri);
            return uri;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "insert: " + path, e);
            if (uri != null) {
                contentResolver.delete(uri, null, null);
            }
            return null;
        }
    }
}
