/*
 * Copies a local image file into the shared MediaStore image collection, and offers helpers that
 * classify content URIs and MIME types and move bytes between streams. insertImage builds the
 * column values with initCommonMediaColumn, inserts a row, and streams the file into that row
 * through writeFile. It then clears IS_PENDING on API 29 and later, or broadcasts a media-scanner
 * request for the DATA path on older releases. The pending flag that initCommonMediaColumn sets
 * must be cleared after the bytes are written, which fixes the order of these steps. A failed copy
 * deletes the inserted row.
 */
package com.lanlefen.vidimomobileassistant.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class MediaStoreUtils {
    public static final String TAG = "MediaStoreUtils";

    public static boolean isMediaStoreUri(Uri uri) {
        if (null != uri && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
                && MediaStore.AUTHORITY.equals(uri.getAuthority())) {
            return true;
        }
        return false;
    }

    /**
     * Matches by path prefix against the external image and video collection paths, so item URIs
     * (the collection path plus an id) also match, while other collections return false.
     */
    public static boolean isExternalMediaStoreUri(Uri uri) {
        if (isMediaStoreUri(uri)) {
            String path = uri.getPath();
            String imagePath = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath();
            String videoPath = MediaStore.Video.Media.EXTERNAL_CONTENT_URI.getPath();
            if (path.startsWith(imagePath) || path.startsWith(videoPath)) {
                return true;
            }
        }
        return false;

    }

    public static boolean isImageMimeType(String mimeType) {
        if (null != mimeType && mimeType.startsWith("image/")) {
            return true;
        }
        return false;
    }

    public static boolean isVideoMimeType(String mimeType) {
        if (null != mimeType && mimeType.startsWith("video/")) {
            return true;
        }
        return false;
    }

    /**
     * Returns true only when the row is inserted and all bytes are written; any exception is
     * printed and gives false. The source file is removed only after success and only when
     * isDeleteSrc is set.
     */
    public static boolean insertImage(Context context, String imagePath, boolean isDeleteSrc) {
        try {
            // 2、create ContentValues
            ContentValues contentValues = initCommonMediaColumn(context, imagePath, 1, true);

            //3.3、insert to MediaStore
            Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver contentResolver = context.getContentResolver();
            Uri insertUri = contentResolver.insert(contentUri, contentValues);
            Log.d(TAG, "insertImage: insertUri:" + insertUri
                    + ",contentUri:" + contentUri);
            // insert may return null, in which case the method falls through to false.
            if (null != insertUri) {
                //3.4 body
                boolean isWritten = false;
                try (InputStream inputStream = new FileInputStream(imagePath)) {
                    OutputStream outputStream = contentResolver.openOutputStream(insertUri);
                    isWritten = writeFile(inputStream, outputStream);
                } finally {
                    // Deleting the row when the copy did not complete keeps an empty or partial
                    // entry out of the collection; the finally block also runs when opening the
                    // source file throws.
                    if (!isWritten) {
                        contentResolver.delete(insertUri, null, null);
                    }
                }
                if (!isWritten) {
                    return false;
                }

                // 4、update IS_PENDING
                boolean isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
                if (isAndroidQ) {
                    // Clearing the reused values makes the update touch only IS_PENDING; until it
                    // is set to 0 the new item stays pending.
                    contentValues.clear();
                    contentValues.put(MediaStore.Images.Media.IS_PENDING, 0);
                    int i_updateColumns = contentResolver.update(insertUri, contentValues, null, null);
                    Log.d(TAG, "insertImage: insertUri:" + insertUri.toString() + ",update:" + i_updateColumns);
                } else {
                    // 4、Notify MediaStore
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    // DATA is only filled in by initCommonMediaColumn below API 29, which is why
                    // only this branch reads it.
                    intent.setData(Uri.fromFile(new File(contentValues.getAsString(MediaStore.Images.Media.DATA))));
                    context.sendBroadcast(intent);
                }
                if (isDeleteSrc) {
                    new File(imagePath).delete();
                }
                return true;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * Copies all of inputStream into outputStream through Okio buffers and returns true on
     * success, false on any exception. The finally block closes the sink and the source, so
     * callers should not use either stream afterwards.
     */
    public static boolean writeFile(InputStream inputStream, OutputStream outputStream) {
        BufferedSource bufferedSource = null;
        BufferedSink bufferedSink = null;
        try {
            bufferedSource = Okio.buffer(Okio.source(inputStream));
            bufferedSink = Okio.buffer(Okio.sink(outputStream));
            bufferedSink.writeAll(bufferedSource);
            // Flushing before returning means a failing flush reaches the catch and gives false
            // instead of true.
            bufferedSink.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                bufferedSink.flush();
                bufferedSink.close();
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
            try {
                bufferedSource.close();
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Reads UTF-8 lines until the source is exhausted and joins them with no separator, so "a\nb"
     * yields "ab"; empty input returns "".
     */
    public static String readTextFile(InputStream inputStream, OutputStream outputStream) {
        BufferedSource bufferedSource = null;
        String fullText = "";
        try {
            bufferedSource = Okio.buffer(Okio.source(inputStream));
            while (!bufferedSource.exhausted()) {
                fullText = fullText + bufferedSource.readUtf8Line();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                bufferedSource.close();
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
        }
        return fullText;
    }

    /**
     * Opens the uri read-only through a file descriptor; returns null for a null uri, a null
     * descriptor, or a FileNotFoundException.
     */
    private static FileInputStream getInputStream(Context context, Uri uri) {
        if (null == uri) {
            return null;
        }
        ContentResolver contentResolver = context.getContentResolver();
        try {
            ParcelFileDescriptor parcelFileDescriptor = contentResolver.openFileDescriptor(uri, "r");
            if (null != parcelFileDescriptor) {
                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                return new FileInputStream(fileDescriptor);
            }
        } catch (FileNotFoundException fileNotFoundException) {
            fileNotFoundException.printStackTrace();
        }
        return null;
    }

    /**
     * Same as getInputStream but opens the descriptor in "rw" mode.
     */
    private static FileOutputStream getOutputStream(Context context, Uri uri) {
        if (null == uri) {
            return null;
        }
        ContentResolver contentResolver = context.getContentResolver();
        try {
            ParcelFileDescriptor parcelFileDescriptor = contentResolver.openFileDescriptor(uri, "rw");
            if (null != parcelFileDescriptor) {
                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                return new FileOutputStream(fileDescriptor);
            }
        } catch (FileNotFoundException fileNotFoundException) {
            fileNotFoundException.printStackTrace();
        }
        return null;
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, then flushes and closes both streams; a
     * null stream makes it a no-op, and an IOException stops the copy but still reaches the close.
     */
    private static void streamOperator(InputStream inputStream, OutputStream outputStream) {
        if (null == inputStream || null == outputStream) {
            return;
        }
        byte[] bytes = new byte[1024];
        int read = -1;
        try {
            while ((read = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, read);
            }
        } catch (IOException ioException) {
            ioException.printStackTrace();
        } finally {
            try {
                outputStream.flush();
                outputStream.close();
                inputStream.close();
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
        }
    }

    /**
     * Builds the shared column values for a media row. mediaType 1 files it under Pictures and 3
     * under Movies; any other value returns null before version-specific columns are added.
     */
    static ContentValues initCommonMediaColumn(Context context,
                                                       String mediaPath, int mediaType, boolean isInsert) {
        ContentValues contentValues = new ContentValues();
        String fileName = FileUtils.getFileName(mediaPath);
        String fileNameWithoutExtension = FileUtils.getFileNameExcludeExtension(mediaPath);
        String fileMimeType = FileUtils.getMimeType(mediaPath);
        Log.d(TAG, "initCommonMediaColumn enter ,filePath:" + mediaPath
                + ",mediaType:" + mediaType + ",isInsert:" + isInsert
                + ",fileName:" + fileName
                + ",fileNameExcludeExtension:" + fileNameWithoutExtension
                + ",mimeType:" + fileMimeType);

        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        contentValues.put(MediaStore.MediaColumns.TITLE, fileNameWithoutExtension);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, fileMimeType);
        // SIZE comes from File.length, which is 0 when the path does not exist.
        contentValues.put(MediaStore.MediaColumns.SIZE, new File(mediaPath).length());

        //Add time
        long currentTime = System.currentTimeMillis() / 1000;
        // DATE_ADDED is set only on insert, so an update keeps the original added time.
        if (isInsert) {
            contentValues.put(MediaStore.MediaColumns.DATE_ADDED, currentTime);
        }
        contentValues.put(MediaStore.MediaColumns.DATE_MODIFIED, currentTime);

        String relativePath = "";
        switch (mediaType) {
            case 1: {
                relativePath = Environment.DIRECTORY_PICTURES;
                break;
            }
            case 3: {
                relativePath = Environment.DIRECTORY_MOVIES;
                break;
            }
            default:
                return null;
        }
        boolean isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;

        String folderName = Utils.getAppName(context);

        // APP，eg:/storage/emulated/0/Pictures/APP
        if (isAndroidQ) {
            contentValues.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, folderName);
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, relativePath + File.separator + folderName);
            contentValues.put(MediaStore.MediaColumns.OWNER_PACKAGE_NAME, Utils.getApp().getPackageName());
            contentValues.put(MediaStore.Images.Media.IS_PENDING, 1);
        } else {
            // Before API 29 the row needs an absolute DATA path: the public directory, the app
            // folder, then the file name.
            String dataAbsolutePath = Environment.getExternalStoragePublicDirectory(relativePath).getAbsolutePath() + File.separator + folderName;
            contentValues.put(MediaStore.Images.Media.DATA, dataAbsolutePath + File.separator + fileName);
        }
        return contentValues;
    }
}
