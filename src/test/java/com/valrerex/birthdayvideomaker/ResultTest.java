/*
 * Drives SaveAndShareActivity on folders built by resultFolder, which writes the named files into
 * a "Creation History" subfolder of the app's files dir. The tests cover saving into the Adob
 * folders with or without the storage grant, the share chooser and its file-provider URI, and app
 * buttons that need an installed package. They also cover a folder with nothing to share, the
 * smiley rating dialog shown on open, and the home button of both the result and share screens.
 * setUp and tearDown call AppHost.newProcess around each test.
 */
package com.valrerex.birthdayvideomaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.widget.ImageView;

import com.hsalf.smilerating.SmileRating;
import com.valrerex.birthdayvideomaker.HomeActivity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/**
 * The result screen (SaveAndShareActivity) on a folder of the creation history, as the editor
 * leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppHost.newProcess();
    }

    @After
    public void tearDown() throws Exception {
        AppHost.newProcess();
    }

    /** A result folder holding the given files: an mp4 of a few bytes, a real jpeg. */
    static File resultFolder(Application app, String... names) throws Exception {
        // System.nanoTime gives each call its own folder, so tests in one run do not see each
        // other's files.
        File folder = new File(app.getFilesDir(), "Creation History/" + System.nanoTime());
        folder.mkdirs();
        for (String name : names) {
            File file = new File(folder, name);
            // The jpeg is a real 8×8 image written with ImageIO, so the screen can decode it into
            // its image view.
            if (name.endsWith(".jpeg")) ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpeg", file);
            else Files.write(file.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        return folder;
    }

    private SaveAndShareActivity open(File folder) {
        return Robolectric.buildActivity(SaveAndShareActivity.class,
                new Intent(app, SaveAndShareActivity.class).putExtra("source_dir_path", folder.getPath())).setup().get();
    }

    private File[] saved(String folder) {
        // listFiles returns null when the folder does not exist, so the length checks below also
        // require that the save created the folder.
        return new File(FileOperation.getExternalRootDir(), "Adob/" + folder).listFiles();
    }

    @Test
    public void saveCopiesTheVideoIntoAdobVideosOnce() throws Exception {
        // With the grant in place the first click writes the video at once, and the second click
        // finds it already saved.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File folder = resultFolder(app, "Adob_video.mp4", "Adob_image.jpeg");
        SaveAndShareActivity activity = open(folder);

        activity.findViewById(R.id.save_button).performClick();
        activity.findViewById(R.id.save_button).performClick();

        File[] videos = saved("AdobVideos");
        assertEquals(1, videos.length);
        // The copy must hold the same bytes as the source video.
        assertArrayEquals(Files.readAllBytes(new File(folder, "Adob_video.mp4").toPath()), Files.readAllBytes(videos[0].toPath()));
        assertEquals("This video already saved.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anImageIsSavedIntoAdobImagesOnceTheUserGrantsStorage() throws Exception {
        SaveAndShareActivity activity = open(resultFolder(app, "Adob_image.jpeg"));
        assertNotNull(((ImageView) activity.findViewById(R.id.image_view)).getDrawable());

        activity.findViewById(R.id.save_button).performClick();
        // Without the grant, the save click asks for storage under code 101 and writes nothing
        // until the result callback below.
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(101, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});

        assertEquals(1, saved("AdobImages").length);
        assertEquals("Image saved to gallery", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreOpensAChooserWithTheFileAndTheAppButtonsSendToTheAppWhenInstalled() throws Exception {
        File folder = resultFolder(app, "Adob_video.mp4");
        SaveAndShareActivity activity = open(folder);

        activity.findViewById(R.id.more_button).performClick();
        Intent chooser = AppHost.nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT, and its stream is a content URI from
        // the app's file provider.
        Uri uri = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(app.getString(R.string.sharing_file_provider_authority_name), uri.getAuthority());
        // Querying the provider must report the file's name and the same size as the file on disk.
        try (Cursor file = app.getContentResolver().query(uri, null, null, null, null)) {
            file.moveToFirst();
            assertEquals("Adob_video.mp4", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(new File(folder, "Adob_video.mp4").length(), file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }

        activity.findViewById(R.id.facebook_share_button).performClick();
        // With no matching package installed, the button shows a toast and sends nothing.
        assertEquals("App not found", ShadowToast.getTextOfLatestToast());

        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        // A launcher activity is registered for the package named here, so the messenger button
        // finds it installed. The intent sent must target that package and carry the same URI as
        // the chooser.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(whatsapp);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(whatsapp, launcher);
        activity.findViewById(R.id.messenger_share_button).performClick();
        Intent sent = AppHost.nextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(uri, sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void theShareButtonsOfAFolderWithoutAResultSendNothing() throws Exception {
        // A folder with no files gives the share buttons nothing to send, so no intent may be
        // started.
        SaveAndShareActivity activity = open(resultFolder(app));

        for (int button : new int[]{R.id.more_button, R.id.facebook_share_button, R.id.instagram_share_button, R.id.messenger_share_button}) {
            activity.findViewById(button).performClick();
        }
        assertNull(AppHost.nextStartedActivity());
    }

    /**
     * face is 1-based and maps to child face-1 of the SmileRating, which sits in the dialog the
     * screen shows when it opens.
     */
    private void rate(int face) throws Exception {
        open(resultFolder(app, "Adob_video.mp4"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        SmileRating rating = dialog.findViewById(R.id.smile_rating);
        rating.getChildAt(face - 1).performClick();
    }

    @Test
    public void aLowSmileyClosesTheRatingDialog() throws Exception {
        rate(2);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A rating below three closes the dialog and opens no store page.
        assertNull(AppHost.nextStartedActivity());
    }

    @Test
    public void aSmileyOfThreeOrMoreOpensTheStorePage() throws Exception {
        // Three is the lowest face that opens the store page for this app's own package.
        rate(3);
        Intent store = AppHost.nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.valrerex.birthdayvideomaker", store.getDataString());
    }

    @Test
    public void homeOnTheResultAndShareScreensReturnsHome() throws Exception {
        File folder = resultFolder(app, "Adob_video.mp4");
        Activity result = open(folder);
        Activity share = Robolectric.buildActivity(ShareActivity.class, new Intent(app, ShareActivity.class)
                .putExtra("source_dir_path", new File(folder, "Adob_video.mp4").getPath()).putExtra("isvideo", true)).setup().get();

        // On both screens the next button goes home with CLEAR_TOP set and finishes the screen.
        for (Activity activity : new Activity[]{result, share}) {
            activity.findViewById(R.id.top_bar_next_button).performClick();
            Intent home = AppHost.nextStartedActivity();
            assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
            assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            assertTrue(activity.isFinishing());
        }
    }
}
