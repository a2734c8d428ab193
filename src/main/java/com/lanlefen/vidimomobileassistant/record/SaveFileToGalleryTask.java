/*
 * Registers a finished video file with the system media store on a background thread so that it
 * shows in the gallery. From Android 10 (Q) it uses MediaStoreHelper_AndroidQ.insertVideo. Earlier
 * versions insert through MediaStoreHelper with the recorded duration and then broadcast a
 * media-scanner request for the file.
 */
package com.lanlefen.vidimomobileassistant.record;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.lanlefen.vidimomobileassistant.utils.Logger;
import com.lanlefen.vidimomobileassistant.utils.MediaStoreHelper;
import com.lanlefen.vidimomobileassistant.utils.MediaStoreHelper_AndroidQ;
import com.lanlefen.vidimomobileassistant.utils.Utils;

import java.io.File;

public class SaveFileToGalleryTask extends AsyncTask<String, Integer, Boolean> {
    private static final String TAG = "SaveFileToGalleryTask";

    private Context mContext;
    private String mFilepath;
    private long mDurations;

    public SaveFileToGalleryTask(Context mContext, String mFilepath, long mDurations) {
        this.mContext = mContext;
        this.mFilepath = mFilepath;
        this.mDurations = mDurations;
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        boolean isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        Log.d(TAG, "SaveFileToGalleryTask save 1: " + mFilepath + " isAndroidQ " + isAndroidQ);
        boolean result = true;
        if (isAndroidQ) {
            result = MediaStoreHelper_AndroidQ.insertVideo(mFilepath, mContext);
        } else {
            Uri uri = MediaStoreHelper.addVideoToMediaStore(mFilepath, Utils.getApplicationContext().getContentResolver(), mDurations);
            // A null Uri means the insert failed, so no scan is requested and the task reports
            // false.
            if (uri != null) {
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(mFilepath)));
                mContext.sendBroadcast(intent);
            } else {
                result = false;
            }
        }
        Log.d(TAG, "SaveFileToGalleryTask save 2");
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Only logs the outcome; the result is not passed on anywhere else.
        if (result) {
            Logger.d(TAG, "SaveFileToGalleryTask save success");
        } else {
            Logger.d(TAG, "SaveFileToGalleryTask save error");
        }
    }
}
