/*
 * Drives the exit flow: a back press on the home screen opens Exit_Activity, and its star, no,
 * back and yes controls are clicked and checked against the intents they start. The yes path runs
 * with Glob's two exit ad type fields set to "1". That path goes through TestAdActivity, whose
 * result is handed back to the exit screen by hand, and then reaches ExitActivity in a cleared
 * task. backOnHome and assertAppEnds hold the steps the tests share, and AppHost supplies the
 * queue of started intents and the looper idling.
 */
package com.valrerex.birthdayvideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.valrerex.birthdayvideomaker.HomeActivity.HomeActivity;
import com.valrerex.birthdayvideomaker.market.ExitActivity;
import com.valrerex.birthdayvideomaker.market.Exit_Activity;
import com.valrerex.birthdayvideomaker.market.Glob;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {
    /**
     * Held in a field so leaveHome can pause and stop the home screen after each test; tests that
     * never build home leave it null and skip that.
     */
    private ActivityController<HomeActivity> homeScreen;

    /** Home goes to the background again, so the next test's home starts a new session (BaseActivity). */
    @After
    public void leaveHome() {
        if (homeScreen != null) homeScreen.pause().stop();
    }

    @Test
    public void backOnHomeAsksStarsRateNoAndBackReturnAndYesEndsTheAppAfterTheAd() throws Exception {
        homeScreen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeScreen.get();
        // One pass per star, each on a fresh exit screen. Four stars closes with the no button and
        // five closes with back, so both ways of closing are checked.
        for (int star : new int[]{R.id.star_4, R.id.star_5}) {
            Exit_Activity exit = backOnHome(home);
            exit.findViewById(star).performClick();
            assertEquals("market://details?id=com.valrerex.birthdayvideomaker", AppHost.nextStartedActivity().getDataString());
            exit.findViewById(R.id.star_3).performClick();
            assertNull("three stars open nothing", AppHost.nextStartedActivity());
            if (star == R.id.star_4) exit.findViewById(R.id.no).performClick();
            else exit.onBackPressed();
            assertTrue(exit.isFinishing());
        }
        // Closing the exit screen either way must leave home running underneath.
        assertFalse(home.isFinishing());

        // Glob's fields are shared statics, so their values are saved here and restored in the
        // finally block for later tests in the same JVM.
        String exitType = Glob.exit_interstial_type, type = Glob.fb_interstial_exit_type;
        Glob.exit_interstial_type = "1";
        Glob.fb_interstial_exit_type = "1";
        try {
            Exit_Activity exit = backOnHome(home);
            exit.findViewById(R.id.yes).performClick();
            Intent adStep = AppHost.nextStartedActivity();
            assertEquals(TestAdActivity.class.getName(), adStep.getComponent().getClassName());
            assertEquals("yes", adStep.getStringExtra("where"));
            assertTrue(adStep.getBooleanExtra("isexit", false));
            // The ad activity is started by hand and the looper idles until it finishes itself;
            // its result intent must carry the same "where" tag back.
            Activity ad = AppHost.start(adStep);
            AppHost.idleUntil(ad::isFinishing);
            assertEquals("yes", shadowOf(ad).getResultIntent().getStringExtra("where"));
            // Robolectric does not pass a result between activities started this way, so the ad's
            // result code and intent are delivered to the exit screen explicitly.
            shadowOf(exit).receiveResult(adStep, shadowOf(ad).getResultCode(), shadowOf(ad).getResultIntent());
            assertAppEnds(exit);
        } finally {
            Glob.exit_interstial_type = exitType;
            Glob.fb_interstial_exit_type = type;
        }
    }

    @Test
    public void offlineYesEndsTheAppToo() throws Exception {
        // With no active network the yes click takes its offline path. The exit screen is built
        // directly here, without home.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Exit_Activity exit = Robolectric.buildActivity(Exit_Activity.class).setup().get();
        exit.findViewById(R.id.yes).performClick();
        assertAppEnds(exit);
    }

    @Test
    public void theInAppReviewRequestLeavesTheScreenUp() {
        Exit_Activity exit = Robolectric.buildActivity(Exit_Activity.class).setup().get();
        // A second of idle gives anything the screen starts on create time to act; nothing may be
        // started, and the yes button must still be shown.
        AppHost.idleFor(1000);
        assertNull("no review flow and no store", AppHost.nextStartedActivity());
        assertFalse(exit.isFinishing());
        assertTrue(exit.findViewById(R.id.yes).isShown());
    }

    /**
     * Each call presses back on home, checks that the next started intent targets Exit_Activity
     * and starts it, so every call yields a new exit screen.
     */
    private static Exit_Activity backOnHome(HomeActivity home) throws Exception {
        home.onBackPressed();
        Intent next = AppHost.nextStartedActivity();
        assertEquals(Exit_Activity.class.getName(), next.getComponent().getClassName());
        return (Exit_Activity) AppHost.start(next);
    }

    /** The exit screen opens ExitActivity in a cleared task and closes; ExitActivity closes that task. */
    private static void assertAppEnds(Exit_Activity exit) throws Exception {
        Intent last = AppHost.nextStartedActivity();
        assertEquals(ExitActivity.class.getName(), last.getComponent().getClassName());
        // The clear-task flag is what lets ExitActivity end the whole task instead of sitting on
        // top of home.
        assertTrue((last.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(exit.isFinishing());
        // ExitActivity must already be finishing as soon as it has been started.
        assertTrue(AppHost.start(last).isFinishing());
    }
}
