/*
 * Drives the Settings screen and the home screen's rating prompt under Robolectric, checking what
 * each button starts, stores or shows. Settings is always reached through home's settings button,
 * so each test runs a home screen first. Every opened screen is recorded and closed after the
 * test. Shared preferences, the app's Glob fields and the services mocked by AppHost all stay live
 * between steps within a test, so each test sets the counters and system state it needs and then
 * opens a screen.
 */
package com.valrerex.birthdayvideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.text.format.Formatter;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.valrerex.birthdayvideomaker.HomeActivity.HomeActivity;
import com.valrerex.birthdayvideomaker.Settings.RatingAlertDialog;
import com.valrerex.birthdayvideomaker.Settings.SettingsActivity;
import com.valrerex.birthdayvideomaker.market.Glob;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Runs on Robolectric so that activities, dialogs and system services such as alarms, connectivity
 * and notifications are shadows that the test can read and change.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reads and seeds the same stored values the app uses, such as the rating version, the return
     * counter, the closing time and the notification flag.
     */
    private final SharedPrefs prefs = new SharedPrefs(app);
    /**
     * Holds each controller opened by open(), in order, so that closeScreens() can undo them all.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Closes the screens, as the app leaving would: the app's session counter is static. */
    @After
    public void closeScreens() {
        // Closes from the last opened to the first, so Settings leaves before the home screen
        // below it, as it would on back presses.
        for (int i = screens.size() - 1; i >= 0; i--) screens.get(i).close();
    }

    /**
     * setup() takes the activity through create, start and resume before it is returned, so its
     * views and click listeners are ready.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /**
     * Lets 400 ms of AppHost's idle time pass after opening, and only then do callers count the
     * dialogs that home has shown.
     */
    private HomeActivity home() {
        HomeActivity home = open(HomeActivity.class, null);
        AppHost.idleFor(400);
        return home;
    }

    /** Opens Settings as home does. */
    private SettingsActivity settings() {
        // Opening Settings from home's own intent, rather than building a new one, gives it the
        // same extras a real tap would.
        home().findViewById(R.id.settings_button).performClick();
        Intent intent = AppHost.nextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        return open(SettingsActivity.class, intent);
    }

    /**
     * Asserts that the chooser wrapper is there and returns the intent inside it, which is the one
     * that carries the data to check.
     */
    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * The latest dialog must still be showing; android.R.id.message is the message view of a
     * standard alert dialog.
     */
    private static String alertMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void rateUsRecordsTheRatingSoHomeNoLongerPrompts() {
        settings().findViewById(R.id.rate_us_button).performClick();
        RatingAlertDialog prompt = (RatingAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // The question text is read as the first child of the rating bar's parent.
        TextView question = (TextView) ((ViewGroup) prompt.findViewById(R.id.rating_bar).getParent()).getChildAt(0);
        assertEquals("Rate us", question.getText().toString());

        ((RatingBar) prompt.findViewById(R.id.rating_bar)).setRating(5);
        // With five stars, submitting closes the prompt and opens the store page for this package.
        prompt.findViewById(R.id.rating_submit_button).performClick();

        assertFalse(prompt.isShowing());
        assertEquals("market://details?id=" + app.getPackageName(), AppHost.nextStartedActivity().getDataString());
        // The default of -100 makes the check fail if no rating version was stored.
        assertEquals(GeneralValues.RATING_VERSION, prefs.getInt("app_rating_version", -100));
        // Five returns would prompt at once (as the next test shows), so no new dialog here proves
        // that the stored rating stops the prompt.
        prefs.putInt("back_to_app_count", 5);
        int shown = ShadowDialog.getShownDialogs().size();
        home();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void homePromptsAfterFiveReturnsOrAnHourAwayButNotSooner() {
        long now = System.currentTimeMillis();
        // Four returns and ten minutes away are both below the thresholds, so no dialog is shown.
        prefs.putInt("back_to_app_count", 4);
        prefs.putLong("previous_app_closing_time", now - 10 * 60 * 1000);
        home();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        prefs.putInt("back_to_app_count", 5);
        home();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingAlertDialog);
        // After the prompt, the return counter is removed, so counting starts again from nothing.
        assertFalse("the counters start again", prefs.containsKey("back_to_app_count"));

        prefs.putInt("back_to_app_count", 1);
        // Only one return, but two hours away, brings the second prompt; the count of 2 includes
        // the dialog from the step before.
        prefs.putLong("previous_app_closing_time", now - 2 * 60 * 60 * 1000);
        home();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void privacyPolicyOpensTheServicesPrivacyPage() throws Exception {
        AppHost.startWebService();
        // Points the privacy link at the local web service so that the page can really be fetched.
        Glob.link = System.getProperty(WebServiceStub.URL_PROPERTY) + "/privacy";

        settings().findViewById(R.id.privcy_policy).performClick();

        Intent view = AppHost.nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Glob.link, view.getDataString());
        try (Scanner page = new Scanner(new URL(view.getDataString()).openStream(), "UTF-8")) {
            // The "\A" delimiter makes next() return the whole stream as one token.
            assertTrue(page.useDelimiter("\\A").next().contains("<h1>Privacy policy</h1>"));
        }
    }

    @Test
    public void contactUsMailsTheDeviceAndNetworkDetailsAndOfflineSaysThereIsNoInternet() {
        SettingsActivity settings = settings();
        settings.findViewById(R.id.contact_us_button).performClick();

        Intent mail = chosen(AppHost.nextStartedActivity());
        assertEquals("mailto", mail.getData().getScheme());
        String text = mail.getDataString();
        assertTrue(text, text.contains("subject=User Support - Adob - v1.0"));
        assertTrue(text, text.contains("Device Model: " + android.os.Build.MODEL));
        // Robolectric's default active network is a connected mobile one, which is why the mail
        // reports mobile data.
        assertTrue(text, text.contains("Network: Mobile Data"));

        // A null active network makes the device look offline, so the second tap starts nothing
        // and shows the no-internet alert instead.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        settings.findViewById(R.id.contact_us_button).performClick();
        assertNull(AppHost.nextStartedActivity());
        assertEquals(GeneralValues.NO_INTERNET_ALERT_MESSAGE, alertMessage());
    }

    @Test
    public void clearHistoryAsksThenDeletesTheMadeVideosAndWithNoneSaysSo() throws Exception {
        // A folder named by a timestamp inside "Creation History" stands for one made video.
        File made = new File(app.getFilesDir(), "Creation History/1700000000000");
        made.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(made, "Adob_video.mp4"))) {
            // 2048 zero bytes give a known size, so the shown history size can be compared with
            // Formatter's own text for 2048.
            out.write(new byte[2048]);
        }
        SettingsActivity settings = settings();
        TextView size = settings.findViewById(R.id.history_size_text);
        assertEquals(Formatter.formatFileSize(app, 2048), size.getText().toString());

        settings.findViewById(R.id.clear_history_button).performClick();
        assertEquals("Are you sure to delete all of your memories?", alertMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted work so that the deletion and the size update have happened before the
        // checks.
        AppHost.idleFor(0);
        assertFalse(made.exists());
        assertEquals(Formatter.formatFileSize(app, 0), size.getText().toString());

        // With the history now empty, a second tap shows the nothing-to-delete message.
        settings.findViewById(R.id.clear_history_button).performClick();
        assertEquals("You don't have any content in your Memory", alertMessage());
    }

    @Test
    public void tellAFriendSharesTheAppsText() {
        settings().findViewById(R.id.tell_a_friend_button).performClick();

        Intent share = chosen(AppHost.nextStartedActivity());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The share text must begin with the app's share text and end with its store URL.
        assertTrue(text, text.startsWith(GeneralValues.APP_SHARE_TEXT) && text.endsWith(GeneralValues.APP_URL));
    }

    @Test
    public void theNotificationSwitchCancelsAndSchedulesTheRemindersOrOpensTheSystemSetting() {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        SwitchCompat toggle = settings().findViewById(R.id.notification_switch);
        // The switch starts checked because the test has not stored a notification flag.
        assertTrue(toggle.isChecked());

        tap(toggle);
        assertFalse(toggle.isChecked());
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertFalse(prefs.getBoolean("notification_enabled", true));

        tap(toggle);
        assertTrue(toggle.isChecked());
        // Switching back on schedules 12 alarms and stores true.
        assertEquals(12, shadowOf(alarms).getScheduledAlarms().size());
        assertTrue(prefs.getBoolean("notification_enabled", false));

        // With notifications turned off for the app at system level, turning the switch on opens
        // the system's notification settings for the app.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        tap(toggle);
        List<String> opened = new ArrayList<>();
        // Drains every started intent, because other screens may also be started, and only checks
        // that the settings action is among them.
        for (Intent next; (next = AppHost.nextStartedActivity()) != null; ) opened.add(next.getAction());
        assertTrue(opened.toString(), opened.contains("android.settings.APP_NOTIFICATION_SETTINGS"));
    }

    /**
     * Sends a down and an up at the same point and time, so the switch gets a real touch and not a
     * setChecked or performClick call.
     */
    private static void tap(android.view.View view) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
