/*
 * Base activity that counts started screens in a static depth counter to tell when the app as a
 * whole comes to the foreground or leaves it. The first start of a session records the start time,
 * schedules notifications, saves location info and sends a broadcast. When the count drops back to
 * zero, it stores a cycling return counter, the closing time and whether location permission was
 * missing. onCreate must run first, since onStart uses the SharedPrefs it creates.
 */
package com.valrerex.birthdayvideomaker;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.valrerex.birthdayvideomaker.Frame.Place;
import com.valrerex.birthdayvideomaker.Settings.Notification.NotificationOperation;

public class BaseActivity extends AppCompatActivity {
    /**
     * Static, so every subclass shares it; a new activity's onStart runs before the previous one's
     * onStop, so the counter stays above zero while moving between screens.
     */
    private static int sessionDepth = 0;
    private boolean isThisActivityPaused = false;
    public SharedPrefs sharedPrefs;
    private boolean thisAppHasLocationPermission = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPrefs = new SharedPrefs(this);
    }

    @Override
    public void onStart() {
        if (sharedPrefs.getString("first_installed_app_version_code_and_name", "51.5").equals("51.5")) {
            sharedPrefs.putBoolean("", false);
            sharedPrefs.putString("first_installed_app_version_code_and_name", "51.5");
        } else {
            sharedPrefs.putBoolean("", true);
        }
        // Only the first start of a session, that is, when the count goes from 0 to 1, runs the
        // session setup.
        if (++sessionDepth == 1) {
            sharedPrefs.putLong("app_starting_time", System.currentTimeMillis());
            NotificationOperation notificationOperation = new NotificationOperation(this);
            notificationOperation.scheduleNotifications();

            Place.saveNewLocationInfo(this, false, null);

            sendBroadcast(new Intent("location_permission_change_fake_broadcast_action"));
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        // The counter is never decremented below zero.
        if (sessionDepth > 0) {
            --sessionDepth;
        }
        if (sessionDepth == 0) {
            // Cycles from 0 to 7: a stored value of 7 becomes 8, which resets to 0.
            int back_to_app_loop_count = sharedPrefs.getInt("back_to_app_count", 0);
            ++back_to_app_loop_count;
            if (back_to_app_loop_count > 7) {
                back_to_app_loop_count = 0;
            }
            sharedPrefs.putInt("back_to_app_count", back_to_app_loop_count);
            sharedPrefs.putLong("previous_app_closing_time", System.currentTimeMillis());

            //--------storing location permission not granted or not when app goes background---------------
            if (!UtilityClass.isLocationPermissionGranted(this)) {
                sharedPrefs.putString("location_permission_not_granted_when_app_goes_background_key", "location_permission_not_granted");
            }
        }
        super.onStop();
    }

    @Override
    public void onResume() {
        isThisActivityPaused = false;
        if (!isFinishing()) {
            super.onResume();
        }
    }

    @Override
    public void onPause() {
        // Read through isPaused; onResume sets it back to false.
        isThisActivityPaused = true;
        super.onPause();
    }

    public boolean isPaused() {
        return isThisActivityPaused;
    }
}
