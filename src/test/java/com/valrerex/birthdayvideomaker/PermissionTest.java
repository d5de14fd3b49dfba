/*
 * Exercises PermissionActivity's request for two location permissions and storage under request
 * code 102. A full grant moves on to HomeActivity and finishes the activity, and an earlier
 * partial grant still gets all three requested. A denial shows a dialog whose positive button
 * opens this app's settings page. onRequestPermissionsResult is called directly with chosen
 * results, after granting on the shadow application where needed.
 */
package com.valrerex.birthdayvideomaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.valrerex.birthdayvideomaker.HomeActivity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    /**
     * The order must match the activity's own request, because assertArrayEquals compares element
     * by element.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void grantingAllThreeOpensHome() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        activity.findViewById(R.id.btn_access).performClick();
        // The button only makes the request; nothing moves on until the result callback below.
        assertEquals(102, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Granting on the application first means any check the activity makes of the real
        // permission state also passes; 0 in the results array is PERMISSION_GRANTED.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        activity.onRequestPermissionsResult(102, PERMISSIONS, new int[]{0, 0, 0});

        assertEquals(HomeActivity.class.getName(), AppHost.nextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withLocationAlreadyGrantedTheButtonStillAsksForStorage() {
        // Only the two location permissions are granted, yet the request must still list all three
        // in the same order.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS[0], PERMISSIONS[1]);
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        activity.findViewById(R.id.btn_access).performClick();

        assertArrayEquals(PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void aPermanentlyDeniedPermissionLeadsToTheAppSettings() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        // Both location permissions are denied and storage is granted in the results, with nothing
        // granted on the application; this must bring up an AlertDialog.
        activity.onRequestPermissionsResult(102, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, 0});

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's work may be posted, so the looper runs before the started intent
        // is read.
        AppHost.idleFor(0);

        Intent settings = AppHost.nextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data URI names this app's own package, so the settings page opened is the app's own
        // details page.
        assertEquals("package:com.valrerex.birthdayvideomaker", settings.getDataString());
    }
}
