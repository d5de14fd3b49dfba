/*
 * Schedules and cancels one-shot reminder alarms, one per entry of
 * GeneralValues.NOTIFICATION_DAY_INTERVAL, each broadcasting a prebuilt Notification to
 * NotificationPublisher. scheduleNotifications starts with cancelNotifications, then sets the
 * alarms again only when the system allows notifications and the stored notification_enabled flag
 * is true. Both methods rebuild a slot's PendingIntent from its id, which serves as the request
 * code, and from the receiver class; AlarmManager uses these to find the alarm to replace or
 * cancel. SharedPrefs keeps the text index chosen for each id and a notification_started flag.
 */
package com.valrerex.birthdayvideomaker.Settings.Notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.valrerex.birthdayvideomaker.GeneralValues;
import com.valrerex.birthdayvideomaker.HomeActivity.HomeActivity;
import com.valrerex.birthdayvideomaker.R;
import com.valrerex.birthdayvideomaker.SharedPrefs;
import com.valrerex.birthdayvideomaker.UtilityClass;

import java.util.Calendar;
import java.util.Random;

public class NotificationOperation {

    private Context context;
    /**
     * Offset that gives slot ids 10, 11, and so on; each id is both the PendingIntent request code
     * and the id of the posted notification.
     */
    private final int extraAddedNumberWithId = 10;
    private SharedPrefs sharedPrefs;
    private String appName;

    public NotificationOperation(Context context) {
        this.context = context;
        sharedPrefs = new SharedPrefs(context);
        appName = UtilityClass.getAppName(context);
    }

    public void cancelNotifications() {

        for(int i=0;i<GeneralValues.NOTIFICATION_DAY_INTERVAL.length;i++) {

            int id = extraAddedNumberWithId+i;

            // Falls back to index 0 when scheduleNotifications never stored one for this id.
            int notificationTextIndex = sharedPrefs.getInt("notification_text_index"+Integer.valueOf(id).toString(),0);

            Intent notificationIntent = new Intent(context, NotificationPublisher.class);
            notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_ID, id);
            notificationIntent.putExtra(NotificationPublisher.NOTIFICATION, getNotification(GeneralValues.NOTIFICATION_TEXTS[notificationTextIndex]));

            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            // Cancel matches by request code and intent target and ignores extras, so cancelling a
            // slot that has no alarm does nothing.
            alarmManager.cancel(pendingIntent);
        }

        sharedPrefs.putBoolean("notification_started",false);

    }

    public void scheduleNotifications() {

        // Clearing first means that if either check below fails, no alarms remain and
        // notification_started stays false.
        cancelNotifications();

        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {

            boolean notificationEnabled = sharedPrefs.getBoolean("notification_enabled",true); //enabled by default when never set.

            if(notificationEnabled) {

                //make sure NotificationPublisher is enabled
                PackageManager pm  = context.getPackageManager();
                ComponentName componentName = new ComponentName(context, NotificationPublisher.class);
                // Forces the receiver component on, without killing the app, so the alarms set
                // below can reach it.
                pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED , PackageManager.DONT_KILL_APP);

                for (int i = 0; i < GeneralValues.NOTIFICATION_DAY_INTERVAL.length; i++) {

                    int id = extraAddedNumberWithId + i;

                    Random random = new Random();
                    int startRandomNum = 0;
                    int endRandomNum = GeneralValues.NOTIFICATION_TEXTS.length;
                    // Gives an index in 0..NOTIFICATION_TEXTS.length-1; an empty texts array makes
                    // nextInt throw.
                    int randomNumber = random.nextInt(endRandomNum - startRandomNum) + startRandomNum;

                    sharedPrefs.putInt("notification_text_index" + Integer.valueOf(id).toString(), randomNumber);

                    Intent notificationIntent = new Intent(context, NotificationPublisher.class);
                    notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_ID, id);
                    notificationIntent.putExtra(NotificationPublisher.NOTIFICATION, getNotification(GeneralValues.NOTIFICATION_TEXTS[randomNumber]));

                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

                    final Calendar calendar = Calendar.getInstance();

                    //shift by 12 hours when outside 8:00-22:00
                    final int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    // Hours 8 to 21 keep the current time; otherwise 12 hours are added, e.g.
                    // 23:30 becomes 11:30 the next day and 03:00 becomes 15:00.
                    if (hour < 22 && hour >= 8)
                        ;
                    else calendar.add(Calendar.HOUR_OF_DAY, 12);

                    // Days are added after the shift, so an interval of 1 at 23:30 fires at 11:30
                    // two calendar days later.
                    calendar.add(Calendar.DATE, GeneralValues.NOTIFICATION_DAY_INTERVAL[i]);
                    long futureInMillis = calendar.getTimeInMillis();
                    // This is a one-shot wake-up alarm. The system may deliver set() late on newer
                    // versions, and alarms are lost on reboot, hence the boot handling in
                    // NotificationPublisher.
                    alarmManager.set(AlarmManager.RTC_WAKEUP, futureInMillis, pendingIntent);

                }

                sharedPrefs.putBoolean("notification_started",true);

            }

        }

    }

    private Notification getNotification(String content) {

        Intent mainActivityLauncherIntent = new Intent(context, HomeActivity.class);

        mainActivityLauncherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainActivityLauncherIntent.setAction(Intent.ACTION_MAIN);
        mainActivityLauncherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The request code is the current time cut to an int, so calls made at different
        // milliseconds get separate PendingIntents.
        PendingIntent mainActivityPendingIntent = PendingIntent.getActivity(context,
                (int) System.currentTimeMillis(),
                mainActivityLauncherIntent,PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(context);

        builder.setContentIntent(mainActivityPendingIntent);
        builder.setContentTitle(appName);
        builder.setContentText(content);
        builder.setTicker("New notification from "+appName);
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);

        builder.setSmallIcon(R.drawable.lock_icon);
        // Matches the channel that NotificationPublisher creates before posting; on API 26+ a
        // notification without a channel is not shown.
        if (Build.VERSION.SDK_INT >= 26) builder.setChannelId(NotificationPublisher.CHANNEL_ID);
        builder.setAutoCancel(true);

        return builder.build();
    }

}
