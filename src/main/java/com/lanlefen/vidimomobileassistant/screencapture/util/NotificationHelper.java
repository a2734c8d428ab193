/*
 * Builds the ongoing notification for the capture service and promotes the service to the
 * foreground with it, in one static call the service makes at startup. The call creates the
 * channel on O and later, builds a broadcast PendingIntent for taps and the notification itself
 * through NotificationCompat, then calls startForeground with one fixed id.
 */
package com.lanlefen.vidimomobileassistant.screencapture.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.lanlefen.vidimomobileassistant.screencapture.service.MediaProjectionService;
import com.lanlefen.vidimomobileassistant.utils.Utils;

/**
 * The ongoing notification of the screen capture service.
 */
public final class NotificationHelper {

    /**
     * Used both for the channel and for the builder; on O and later a notification must name an
     * existing channel, so the two must stay equal.
     */
    private static final String CHANNEL_ID = "media_projection";
    /**
     * startForeground needs a nonzero id, and reusing the same id on each call replaces the
     * earlier notification instead of adding one.
     */
    private static final int NOTIFICATION_ID = 0x5C;

    private NotificationHelper() {
    }

    /**
     * Posts the notification and makes the service a foreground service, of the media projection
     * type from Q on (required before the projection can be obtained). Tapping the notification
     * broadcasts ACTION_CLICK_NOTIFICATION to the service.
     */
    public static void startMediaProjectionForeground(Service service, String name) {
        // Creating a channel whose id already exists keeps it, though its name may be updated to
        // the one passed here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = service.getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW));
        }
        // setPackage limits the broadcast to receivers in this app's package.
        Intent clickIntent = new Intent(MediaProjectionService.ACTION_CLICK_NOTIFICATION).setPackage(service.getPackageName());
        // FLAG_IMMUTABLE gives the explicit mutability Android 12 and later ask for;
        // FLAG_UPDATE_CURRENT reuses the PendingIntent for request code 0.
        PendingIntent contentIntent = PendingIntent.getBroadcast(service, 0, clickIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(service, CHANNEL_ID)
                .setSmallIcon(service.getApplicationInfo().icon)
                .setContentTitle(Utils.getAppName(service))
                .setContentText(name)
                .setOngoing(true)
                .setContentIntent(contentIntent)
                .build();
        // The three-argument startForeground exists only from Q on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            service.startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            service.startForeground(NOTIFICATION_ID, notification);
        }
    }
}
