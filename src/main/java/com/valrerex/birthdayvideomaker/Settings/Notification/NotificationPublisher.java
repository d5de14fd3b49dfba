/*
 * Handles both the boot broadcast and the alarms set by NotificationOperation. On boot it
 * reschedules the alarms, since a restart clears them. For any other intent it posts the
 * Notification carried in the extras under the carried id, which defaults to 0.
 */
package com.valrerex.birthdayvideomaker.Settings.Notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class NotificationPublisher extends BroadcastReceiver {

    public static String NOTIFICATION_ID = "notification_id";
    public static String NOTIFICATION = "notification";
    public static String CHANNEL_ID = "com.valrerex.birthdayvideomaker";
    public static CharSequence CHANNEL_NAME = "Notification Channel";
    public static int IMPORTANCE = NotificationManager.IMPORTANCE_HIGH;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {

            new NotificationOperation(context).scheduleNotifications();

        } else {

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            Notification notification = intent.getParcelableExtra(NOTIFICATION);
            int id = intent.getIntExtra(NOTIFICATION_ID, 0);

            if (Build.VERSION.SDK_INT >= 26) {
                // Creating the channel on each delivery causes no harm, because re-creating an
                // existing channel with the same values does nothing; the channel must exist
                // before notify on API 26+.
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, IMPORTANCE);
                notificationManager.createNotificationChannel(channel);
            }

            notificationManager.notify(id, notification);
        }
    }

}
