package com.valrerex.birthdayvideomaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What the launcher and the device do in a run in the host: starts the stand-in web service,
 * idles the main looper while worker threads post to it, and starts the activity that the app
 * asked for.
 */
public class AppHost {

    public static void startWebService() throws Exception {
        WebServiceStub.start();
    }

    /** Idles the main looper until the condition holds, for up to ten seconds of real time. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The limit is in real time because worker threads run on the wall clock, not the looper's
        // clock.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Idling runs only what is already posted. The sleep gives worker threads time to post
            // more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    public static void idleFor(long millis) {
        // Advances the main looper's clock by millis and runs every task due by then. A value of 0
        // runs only what is due now.
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    public static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the activity that an Intent of the app names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        // The intent must name its component. An implicit intent has a null component and fails
        // here.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * What a new process of the app starts with: no screen started (BaseActivity's count) and an
     * empty FileProvider cache of folders. The tests of one run share both, while each test has
     * folders of its own.
     */
    public static void newProcess() throws Exception {
        // These are private static fields reached by name, so renaming either one breaks this at
        // run time, not at compile time.
        java.lang.reflect.Field depth = BaseActivity.class.getDeclaredField("sessionDepth");
        depth.setAccessible(true);
        depth.setInt(null, 0);
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }
}
