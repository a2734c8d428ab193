/*
 * Receives system volume broadcasts and, for the music stream only, reads that stream's current
 * level from AudioManager and posts it with the stream type as a VolumeChangedEvent on the default
 * EventBus.
 */
package com.lanlefen.vidimomobileassistant.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;

import com.lanlefen.vidimomobileassistant.data.model.discovery.VolumeChangedEvent;

import org.greenrobot.eventbus.EventBus;

public class VolumeChangeReceiver extends BroadcastReceiver {
    public static final String TAG = "VolumeChangeReceiver";
    public static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    public static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent != null ? intent.getAction() : null;
        if (action == null) {
            Log.e(TAG, "onReceive action is null.");
            return;
        }
        // A missing extra yields -1, which never matches STREAM_MUSIC, so such broadcasts are
        // dropped here.
        int volumeType = intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1);
        if (volumeType != AudioManager.STREAM_MUSIC) {
            Log.i(TAG, "adj volumeType " + volumeType);
            return;
        }
        //The event is triggered by the system volume change
        if (VOLUME_CHANGED_ACTION.equals(intent.getAction())) {
            AudioManager audioManager =
                    (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // The level is read from AudioManager rather than the intent, so it is the value at
            // the moment the broadcast is handled.
            int volumeValue = audioManager.getStreamVolume(volumeType);
            Log.d(TAG, "volumeValue " + volumeValue);
            EventBus.getDefault().post(new VolumeChangedEvent(volumeValue, volumeType));
        }
    }
}
