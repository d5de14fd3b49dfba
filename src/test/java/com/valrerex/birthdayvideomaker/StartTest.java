package com.valrerex.birthdayvideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.valrerex.birthdayvideomaker.HomeActivity.HomeActivity;
import com.valrerex.birthdayvideomaker.market.Glob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Intent launchAndWait() throws Exception {
        Glob.spalsh_interstial_type = null;
        Glob.fb_Native = null;
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppHost.idleUntil(() -> Glob.spalsh_interstial_type != null && Glob.fb_Native != null);
        AppHost.idleFor(5000);
        AppHost.idleFor(100);
        Intent next = AppHost.nextStartedActivity();
        assertNull("the next screen opens once", AppHost.nextStartedActivity());
        return next;
    }

    @Test
    public void withTheServiceItsSettingsAreReadAndHomeOpens() throws Exception {
        AppHost.startWebService();
        Glob._Start = Glob.WEB_SERVICE_URL + "/app_add_id/real_ad_data/36";
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);

        Intent next = launchAndWait();

        assertEquals("stub_fb_native", Glob.fb_Native);
        assertEquals("2", Glob.spalsh_interstial_type);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withoutTheServiceTheOfflineValuesAreUsedAndPermissionOpens() throws Exception {
        Glob._Start = "http://127.0.0.1:1/app_add_id/real_ad_data/36";

        Intent next = launchAndWait();

        assertEquals(Glob.local_fb_Native, Glob.fb_Native);
        assertEquals("1", Glob.spalsh_interstial_type);
        assertEquals(PermissionActivity.class.getName(), next.getComponent().getClassName());
    }
}
