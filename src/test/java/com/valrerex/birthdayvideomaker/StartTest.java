/*
 * Launches the splash screen under several answers from the settings service: the stub service, an
 * unreachable port, a list of another shape, an empty list, and settings that show an ad screen.
 * It checks which offline or served values land in Glob and which screen opens next. Each launch
 * clears two Glob fields and idles until the splash has filled them.
 */
package com.valrerex.birthdayvideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import com.valrerex.birthdayvideomaker.HomeActivity.HomeActivity;
import com.valrerex.birthdayvideomaker.market.Glob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Clearing the two fields makes idleUntil wait for this launch's values and not for any left
     * in Glob.
     */
    private Intent launchAndWait() throws Exception {
        Glob.spalsh_interstial_type = null;
        Glob.fb_Native = null;
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppHost.idleUntil(() -> Glob.spalsh_interstial_type != null && Glob.fb_Native != null);
        // Then idles 5000 ms and a further 100 ms before reading the started intent.
        AppHost.idleFor(5000);
        AppHost.idleFor(100);
        Intent next = AppHost.nextStartedActivity();
        // A second started intent would fail the test, so the next screen must be opened once.
        assertNull("the next screen opens once", AppHost.nextStartedActivity());
        return next;
    }

    @Test
    public void withTheServiceItsSettingsAreReadAndHomeOpens() throws Exception {
        AppHost.startWebService();
        Glob._Start = Glob.WEB_SERVICE_URL + "/app_add_id/real_ad_data/36";
        Application app = RuntimeEnvironment.getApplication();
        // With location granted, the splash goes to home; without it (as in the other tests) it
        // goes to the permission screen.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);

        Intent next = launchAndWait();

        assertEquals("stub_fb_native", Glob.fb_Native);
        assertEquals("2", Glob.spalsh_interstial_type);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withoutTheServiceTheOfflineValuesAreUsedAndPermissionOpens() throws Exception {
        // Nothing listens on port 1 of the loopback address, so the request fails and the offline
        // values are used.
        Glob._Start = "http://127.0.0.1:1/app_add_id/real_ad_data/36";

        Intent next = launchAndWait();

        assertEquals(Glob.local_fb_Native, Glob.fb_Native);
        assertEquals("1", Glob.spalsh_interstial_type);
        assertEquals(PermissionActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A server of the test's own on 127.0.0.1 that answers every request with the body. */
    private static String serve(String body) throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // Returns the base URL with the port that was really bound.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Test
    public void settingsOfAnotherShapeOrWithAnEmptyListFallBackToTheOfflineValues() throws Exception {
        // One URL answers with the stub's app list, which has another shape, and the other answers
        // with an empty data list; both must give the offline values.
        for (String url : new String[]{WebServiceStub.start() + "/GetData/get_app_list", serve("{\"data\": []}")}) {
            Glob._Start = url;

            Intent next = launchAndWait();

            assertEquals(Glob.local_fb_Native, Glob.fb_Native);
            assertEquals(PermissionActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void anAdScreenClosedWithoutAResultLetsTheSplashGoOn() throws Exception {
        AppHost.startWebService();
        // Reads the stub service's settings file relative to the working directory and sets the
        // splash ad type from "0" to "1", so that the splash starts an ad screen for a result.
        String settings = new String(Files.readAllBytes(Paths.get("stubs/server/data/app_add_id/real_ad_data/36")), StandardCharsets.UTF_8);
        Glob._Start = serve(settings.replace("\"google_interstial_splash_type\": \"0\"", "\"google_interstial_splash_type\": \"1\""));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppHost.idleUntil(() -> shadowOf(splash).peekNextStartedActivityForResult() != null);
        Intent ad = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(TestAdActivity.class.getName(), ad.getComponent().getClassName());

        // Returning RESULT_CANCELED stands for the ad screen being closed without a result, after
        // which the splash must still open the permission screen.
        shadowOf(splash).receiveResult(ad, Activity.RESULT_CANCELED, null);

        assertEquals(PermissionActivity.class.getName(), AppHost.nextStartedActivity().getComponent().getClassName());
    }
}
