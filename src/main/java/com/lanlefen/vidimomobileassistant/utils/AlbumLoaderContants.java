/*
 * Supplies the pieces of a MediaStore query over the external files table: a URI, column
 * projections, WHERE strings with ? placeholders, builders for their argument arrays, and a sort
 * clause. Each WHERE string pairs with the args builder under the same heading, because the array
 * must supply one value per placeholder in the same order. Every selection also requires SIZE>0,
 * so zero-byte entries never match. The ANDROIDQ variants narrow an album by relative path and
 * owner package instead of bucket name. The sort clause puts the newest items first by taken date,
 * falling back to added date when taken date is 0.
 */
package com.lanlefen.vidimomobileassistant.utils;

import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.lzf.easyfloat.R;

import java.io.File;

/**
 * 相册加载器常量工具类
 */

public class AlbumLoaderContants {
    // 相册加载的uri
    public static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");
    // -------------------- 查询字段 --------------------

    public static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DATE_TAKEN,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DURATION
    };

    /**
     * Adds OWNER_PACKAGE_NAME and RELATIVE_PATH to the base projection; those columns exist only
     * from Android Q onward, so use this array only on such devices.
     */
    public static final String[] PROJECTION_ANDROIDQ = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DATE_TAKEN,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.OWNER_PACKAGE_NAME,
            MediaStore.MediaColumns.RELATIVE_PATH,    // 相簿路径
            MediaStore.MediaColumns.DURATION
    };

    // -------------------- WHERE语句 --------------------

    // 所有图片和视频媒体
    public static final String SELECTION_ALL =
            "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + " OR "
                    + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)"
                    + " AND " + MediaStore.MediaColumns.SIZE + ">0";

    // 指定类型的媒体
    public static final String SELECTION_ALL_FOR_SINGLE_MEDIA_TYPE =
            MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + " AND " + MediaStore.MediaColumns.SIZE + ">0";

    // 指定文件夹里面的媒体
    public static final String SELECTION_ALBUM =
            "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + " OR "
                    + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)"
                    + " AND  " + MediaStore.Video.Media.BUCKET_DISPLAY_NAME + "=?"
                    + " AND " + MediaStore.MediaColumns.SIZE + ">0";

    // 指定类型、文件夹的媒体
    public static final String SELECTION_ALBUM_FOR_SINGLE_MEDIA_TYPE =
            MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + " AND  " + MediaStore.Video.Media.BUCKET_DISPLAY_NAME + "=?"
                    + " AND " + MediaStore.MediaColumns.SIZE + ">0";

    /**
     * Takes five arguments, in order: image type, video type, two relative paths and an owner
     * package; getSelectionAlbumArgs_AndroidQ builds exactly that array.
     */
    public static final String SELECTION_ALBUM_ANDROIDQ =
            "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + " OR "
                    + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)"
                    + " AND (" + MediaStore.MediaColumns.RELATIVE_PATH + "=?"
                    + " OR " + MediaStore.MediaColumns.RELATIVE_PATH + "=?)"
                    + " AND " + MediaStore.MediaColumns.OWNER_PACKAGE_NAME + "=?"
                    + " AND " + MediaStore.MediaColumns.SIZE + ">0";

    /**
     * Takes three arguments in order: media type, one relative path and owner package, matching
     * getSelectionAlbumArgsForSingleMediaType_AndroidQ.
     */
    public static final String SELECTION_ALBUM_FOR_SINGLE_MEDIA_TYPE_ANDROIDQ =
            MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + " AND " + MediaStore.MediaColumns.RELATIVE_PATH + "=?"
                    + " AND " + MediaStore.MediaColumns.OWNER_PACKAGE_NAME + "=?"
                    + " AND " + MediaStore.MediaColumns.SIZE + ">0";


    // -------------------- SelectionArgs --------------------

    // 所有图片和视频媒体
    public static final String[] SELECTION_ALL_ARGS = {
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO),
    };

    // 指定类型的媒体
    public static String[] getSelectionArgsForSingleMediaType(int mediaType) {
        // One value for the single MEDIA_TYPE placeholder, passed as its decimal string.
        return new String[]{
                String.valueOf(mediaType)
        };
    }

    // 指定文件夹里面的媒体
    public static String[] getSelectionAlbumArgs(String album) {
        // Image and video types fill the OR pair, then album is compared with BUCKET_DISPLAY_NAME
        // by exact equality.
        return new String[]{
                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO),
                album
        };
    }

    //Android Q 指定文件夹里面的媒体
    public static String[] getSelectionAlbumArgs_AndroidQ() {
        // Both paths end with a separator, giving Movies/<app name>/ and Pictures/<app name>/, and
        // only RELATIVE_PATH values written in exactly that form match; either folder qualifies
        // because the selection ORs them. The owner is this app's own package name, so only media
        // owned by this app are returned. Both lookups need Utils to hold an initialized
        // application.
        return new String[]{
                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO),
                Environment.DIRECTORY_MOVIES + File.separator + Utils.getApplicationContext().getString(R.string.app_name) + File.separator,
                Environment.DIRECTORY_PICTURES + File.separator + Utils.getApplicationContext().getString(R.string.app_name) + File.separator,
                Utils.getApp().getPackageName()
        };
    }

    // 指定类型、文件夹的媒体
    public static String[] getSelectionAlbumArgsForSingleMediaType(int mediaType, String album) {
        // mediaType then album, matching the two placeholders of
        // SELECTION_ALBUM_FOR_SINGLE_MEDIA_TYPE.
        return new String[]{
                String.valueOf(mediaType),
                album
        };
    }

    public static String[] getSelectionAlbumArgsForSingleMediaType_AndroidQ(int type, boolean isPicture) {
        // isPicture picks the Pictures folder, otherwise Movies; e.g. (MEDIA_TYPE_IMAGE, true)
        // yields the type, Pictures/<app name>/ and the package name. Type and folder are chosen
        // independently, so the caller must keep them consistent.
        return new String[]{
                String.valueOf(type),
                (isPicture ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_MOVIES) + File.separator + Utils.getApplicationContext().getString(R.string.app_name) + File.separator,
                Utils.getApp().getPackageName()
        };
    }


    // -------------------- 排序语句 --------------------
    // 排序
    public static final String ORDER_BY =
            " CASE WHEN " + MediaStore.MediaColumns.DATE_TAKEN + " == 0 " +
                    " THEN " + MediaStore.MediaColumns.DATE_ADDED +
                    " ELSE " + MediaStore.MediaColumns.DATE_TAKEN +
                    " END DESC ";

}
