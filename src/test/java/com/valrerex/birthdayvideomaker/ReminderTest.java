/*
 * Checks that building HomeActivity schedules twelve alarms with AlarmManager. Delivering the
 * first alarm's saved intent to NotificationPublisher must post a notification whose tap opens
 * HomeActivity. A boot-completed broadcast to the same receiver must leave twelve alarms scheduled
 * again. The receiver is called directly, the way the platform would deliver the alarm or the
 * boot.
 */
package com.valrerex.birthdayvideomaker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.valrerex.birthdayvideomaker.HomeActivity.HomeActivity;
import com.valrerex.birthdayvideomaker.Settings.Notification.NotificationPublisher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    @Test
    public void homeSetsTwelveRemindersThatPostANotificationOpeningHomeAndABootSetsThemAgain() throws Exception {
        AppHost.newProcess();
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        Robolectric.buildActivity(HomeActivity.class).setup();

        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(alarmManager).getScheduledAlarms();
        assertEquals(12, alarms.size());

        // The saved intent carries the notification id extra, which is used to look up the posted
        // notification; -1 is only a default that no posted notification should have.
        Intent fired = shadowOf(alarms.get(0).operation).getSavedIntent();
        new NotificationPublisher().onReceive(app, fired);
        NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notificationManager).getNotification(fired.getIntExtra(NotificationPublisher.NOTIFICATION_ID, -1));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());

        // After one alarm is cancelled eleven remain, so a count of twelve after the boot
        // broadcast shows the full set is scheduled again, neither eleven nor more.
        alarmManager.cancel(alarms.get(0).operation);
        new NotificationPublisher().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(12, shadowOf(alarmManager).getScheduledAlarms().size());
    }
}
