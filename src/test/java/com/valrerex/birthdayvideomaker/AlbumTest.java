package com.valrerex.birthdayvideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.birthdayvideomaker.HomeActivity.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Robolectric runs the Android framework classes in the host JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    /** Saves the result folder's files as the result screen's save does. */
    private void saveOne(Application app, String name) throws Exception {
        // setup() drives the activity through create, start and resume before the save click.
        Robolectric.buildActivity(SaveAndShareActivity.class, new Intent(app, SaveAndShareActivity.class)
                .putExtra("source_dir_path", ResultTest.resultFolder(app, name).getPath())).setup().get()
                .findViewById(R.id.save_button).performClick();
    }

    /**
     * A RecyclerView makes view holders only during layout, so without measure and layout
     * findViewHolderForAdapterPosition returns null.
     */
    private View itemButton(RecyclerView list, int position, int id) {
        list.measure(0, 0);
        // A full screen of 1080 by 1920 leaves room for both rows to be laid out.
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @After
    public void tearDown() throws Exception {
        // Leaves the session count at 0 and the FileProvider cache empty for whichever test runs
        // next.
        AppHost.newProcess();
    }

    @Test
    public void homeOpensTheAlbumWhosePlayShowsTheFileAfterTheAdAndWhoseShareOpensAChooser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Resets the same state here, since another test may have run earlier in this process.
        AppHost.newProcess();
        // The save step writes files only once this permission is granted.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        saveOne(app, "Adob_video.mp4");
        saveOne(app, "Adob_image.jpeg");
        // Runs the tasks already due on the main looper. The loop then drains the started intents
        // so the next intent read comes from the Home click.
        AppHost.idleFor(0);
        while (AppHost.nextStartedActivity() != null) ;

        // The album button's intent names AlbumActivity, which AppHost.start builds from the
        // intent's component.
        Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.album_button).performClick();
        AlbumActivity album = (AlbumActivity) AppHost.start(AppHost.nextStartedActivity());
        RecyclerView list = album.findViewById(R.id.rv_albumlist);
        assertEquals(2, list.getAdapter().getItemCount());

        // Play does not start the viewer directly; it first starts an activity for result.
        itemButton(list, 1, R.id.rl_play).performClick();
        ShadowActivity.IntentForResult adStep = shadowOf(album).getNextStartedActivityForResult();
        Activity ad = AppHost.start(adStep.intent);
        // After 100 ms of looper time the step activity has finished itself.
        AppHost.idleFor(100);
        assertTrue(ad.isFinishing());
        // Hands its result back to the album as the system would on return. Only after this does
        // the album start the viewer.
        shadowOf(album).receiveResult(adStep.intent, shadowOf(ad).getResultCode(), shadowOf(ad).getResultIntent());

        Intent play = AppHost.nextStartedActivity();
        // Row 1 holds the image, which was saved second.
        assertTrue(play.getStringExtra("source_dir_path").endsWith(".jpeg"));
        ShareActivity share = (ShareActivity) AppHost.start(play);
        assertNotNull(((ImageView) share.findViewById(R.id.image_view)).getDrawable());

        // Row 0 holds the video, which was saved first.
        itemButton(list, 0, R.id.rl_share).performClick();
        Intent chooser = AppHost.nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the send intent in EXTRA_INTENT, and its type reflects the video
        // file.
        assertEquals("video/*", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());
    }
}
