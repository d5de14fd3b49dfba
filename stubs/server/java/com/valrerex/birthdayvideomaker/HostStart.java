/*
 * The start in the host: Robolectric stands in for the device. It starts the stand-in web service,
 * launches SplashActivity as the launcher does, and follows each screen that the app opens, answering
 * the permission request as a user who allows it, until the home screen is up.
 * Run: mvn -q test -Dtest=HostStart
 */
package com.valrerex.birthdayvideomaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.valrerex.birthdayvideomaker.HomeActivity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HostStart {

    @Test
    public void start() throws Exception {
        System.out.println("web service stand-in at " + WebServiceStub.start());
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        while (!(screen instanceof HomeActivity)) {
            System.out.println("on screen: " + screen.getClass().getSimpleName());
            if (screen.findViewById(R.id.btn_access) != null) {
                screen.findViewById(R.id.btn_access).performClick();
                ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            }
            Intent next = null;
            for (int i = 0; i < 200 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
                next = AppHost.nextStartedActivity();
            }
            if (next == null) throw new AssertionError("no screen follows " + screen.getClass().getSimpleName());
            screen = AppHost.start(next);
        }
        System.out.println("on screen: HomeActivity, the home screen");
    }
}
