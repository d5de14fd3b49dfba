/*
 * Fills PhotoSelectionActivity's static bitmap arrays with solid-colour 640×640 images, builds the
 * editor, picks features through its gallery and taps the next button. It then waits for the
 * render by idling the main looper in small steps with the choreographer paused. One test decodes
 * the written mp4 with JavaCV's FFmpegFrameGrabber and checks size, frame rate, audio, first-frame
 * colour and frame count against the engine. Another shows a one-photo save leaves only an image,
 * and the last cancels a render partway through.
 */
package com.valrerex.birthdayvideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.birthdayvideomaker.Feature.FeatureInfoEnum;
import com.valrerex.birthdayvideomaker.PhotoSelectionAndEditing.PhotoSelectionActivity;
import com.valrerex.birthdayvideomaker.market.Glob;

import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.Frame;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * The editor's save: the video rendered for real (ffmpeg, drawn pixels) and the result screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RenderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Held so tearDown can take the editor through pause, stop and destroy; it stays null if a
     * test fails before the editor is built.
     */
    private ActivityController<VideoMakerActivity> controller;
    private VideoMakerActivity editor;

    @Before
    public void setUp() throws Exception {
        AppHost.newProcess();
        // The preview never ends, so its frames come only as the clock moves on.
        ShadowChoreographer.setPaused(true);
        // No frames from the web service: the frame list offers "None" only.
        Glob._FRAME = "http://127.0.0.1:1/vimory";
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) controller.pause().stop().destroy();
        AppHost.newProcess();
    }

    private void openEditorWith(int photos) throws Exception {
        // There are only three colours, so photos must be between 1 and 3.
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        Bitmap[] bitmaps = new Bitmap[photos];
        for (int i = 0; i < photos; i++) {
            bitmaps[i] = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
            bitmaps[i].eraseColor(colors[i]);
        }
        // The editor gets its photos through these statics, so they are set before it is built;
        // both names refer to the same array.
        PhotoSelectionActivity.mainBitmaps = PhotoSelectionActivity.animatingBitmaps = bitmaps;
        controller = Robolectric.buildActivity(VideoMakerActivity.class, new Intent(context, VideoMakerActivity.class)
                .putExtra("video_creation_folder_name", "1700000000000")).setup();
        editor = controller.get();
        // The first editor of a run loads its classes meanwhile.
        idleUntil(() -> editor.engine != null, 60);
        play(100);
    }

    /** Idles the main looper, moving the clock on, while the render thread posts to it. */
    private void idleUntil(BooleanSupplier condition, int seconds) throws InterruptedException {
        // The deadline uses wall-clock time because the looper clock is simulated while the render
        // thread runs in real time. The 2 ms sleep gives that thread time between 16 ms idles.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            AppHost.idleFor(16);
            Thread.sleep(2);
        }
    }

    /** Lets the time pass frame by frame, as the screen would. */
    private void play(long millis) {
        // Each step is about one 60 Hz frame. For millis 100 the steps start at 0, 16, …, 96, so
        // seven steps move the clock by 112 ms.
        for (long time = 0; time < millis; time += 16) AppHost.idleFor(16);
    }

    private void tapInFeature(FeatureInfoEnum feature, int position) {
        RecyclerView gallery = editor.newGallery.newGalleryRecyclerView;
        // Gallery positions are the enum ordinals plus one. Scrolling first lets the holder be
        // bound, since findViewHolderForAdapterPosition returns null for a position not laid out.
        gallery.scrollToPosition(feature.ordinal() + 1);
        play(100);
        gallery.findViewHolderForAdapterPosition(feature.ordinal() + 1).itemView.performClick();
        play(300);
        // A negative position only opens the feature's panel, without picking an item.
        if (position < 0) return;
        RecyclerView list = (RecyclerView) editor.featureViews[feature.ordinal()];
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        item.findViewById(R.id.item_as_sub_item).performClick();
        play(600);
        // An item with styles opens them; the first style is picked.
        View style = item.findViewById(R.id.sub_items_container).findViewById(1);
        // findViewById(1) looks for a child whose id is 1; it is null when the item has no styles,
        // and then no style is clicked.
        if (style != null) style.performClick();
        play(600);
    }

    private Intent save() throws Exception {
        editor.findViewById(R.id.top_bar_next_button).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.render_progress_view).getVisibility());
        // Up to 180 seconds are allowed for the render. peek leaves the intent in place for the
        // getNextStartedActivity call that follows.
        idleUntil(() -> shadowOf(editor).peekNextStartedActivity() != null, 180);
        return shadowOf(editor).getNextStartedActivity();
    }

    @Test
    public void threePhotosWithASlideAndMusicMakeA640SquareVideoAt60FpsWithSoundShownOnTheResultScreen() throws Exception {
        // The bundled track where the picker copies it, and its length as the device would read it.
        File track = new File(FileOperation.getExternalRootDir(), "Adob/music/song_ai_2.mp3");
        track.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open("music/song_ai_2.mp3")) {
            Files.copy(in, track.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        DataSource source = DataSource.toDataSource(context, Uri.fromFile(track));
        // The same duration of 5000 ms is registered for this exact data source with both the
        // retriever and the player, so both report it.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(5000, 0));
        openEditorWith(3);
        tapInFeature(FeatureInfoEnum.ANIMATION, 1);
        assertEquals(1, (int) editor.animations.get(0).val1);   // Move
        tapInFeature(FeatureInfoEnum.MUSIC, -1);
        editor.findViewById(R.id.btn_default).performClick();
        play(300);

        Intent result = save();

        // The progress text must reach 100% before the result screen is started.
        assertEquals("Saving 100%", ((TextView) editor.findViewById(R.id.render_progress_text)).getText().toString());
        File video = new File(result.getStringExtra("source_dir_path"), "Adob_video.mp4");
        // The image is written next to the video in the same folder.
        assertTrue(new File(video.getParent(), "Adob_image.jpeg").exists());
        FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(video);
        grabber.start();
        assertEquals(640, grabber.getImageWidth());
        assertEquals(640, grabber.getImageHeight());
        // The frame rate is a double, so it is compared within 0.01.
        assertEquals(60, grabber.getFrameRate(), 0.01);
        assertTrue(grabber.getAudioChannels() > 0);
        // The first frame shows the first photo, one pure colour (its channel order is the host's).
        Frame first = grabber.grabImage();
        ByteBuffer pixels = (ByteBuffer) first.image[0];
        // The offset is row 320 times the stride plus column 320 times 3 bytes, the centre of a
        // 640×640 frame of packed 3-byte pixels; with stride 1920 that is 614400 + 960.
        int center = 320 * first.imageStride + 320 * 3;
        int[] bgr = {pixels.get(center) & 255, pixels.get(center + 1) & 255, pixels.get(center + 2) & 255};
        // Sorting drops the channel order, so the check is one channel above 200 and two below 40,
        // which holds for the red first photo in any order.
        Arrays.sort(bgr);
        assertTrue(Arrays.toString(bgr), bgr[0] < 40 && bgr[1] < 40 && bgr[2] > 200);
        // The count starts at 1 because the first frame has already been grabbed.
        int frames = 1;
        while (grabber.grabImage() != null) frames++;
        grabber.stop();
        // Every frame the engine planned must be in the file, no more and no fewer.
        assertEquals(editor.engine.totalRequiredFrameForVideo, frames);

        SaveAndShareActivity screen = (SaveAndShareActivity) AppHost.start(result);
        play(100);
        // The result screen must play exactly the saved file's path.
        assertEquals(video.getPath(), shadowOf((VideoView) screen.findViewById(R.id.video_view)).getVideoPath());
    }

    @Test
    public void onePhotoWithoutAParticleMakesTheImageOnly() throws Exception {
        openEditorWith(1);

        Intent result = save();

        File folder = new File(result.getStringExtra("source_dir_path"));
        // The result folder is the cache dir joined with the folder name given in the editor's
        // intent.
        assertEquals(new File(FileOperation.getCreationHistoryCacheDir(context), "1700000000000"), folder);
        // With one photo and no particle, no video file is written; the result screen then hides
        // its video view and shows the image.
        assertFalse(new File(folder, "Adob_video.mp4").exists());
        SaveAndShareActivity screen = (SaveAndShareActivity) AppHost.start(result);
        play(100);
        assertEquals(View.GONE, screen.findViewById(R.id.video_view).getVisibility());
        assertNotNull(((ImageView) screen.findViewById(R.id.image_view)).getDrawable());
    }

    @Test
    public void cancellingStopsTheRenderRemovesThePartVideoAndPlaysThePreviewAgain() throws Exception {
        openEditorWith(3);
        editor.findViewById(R.id.top_bar_next_button).performClick();
        File video = new File(FileOperation.getCreationHistoryCacheDir(context), "1700000000000/Adob_video.mp4");
        // Waiting until the partial video exists makes sure the cancel lands on a render already
        // under way.
        idleUntil(video::exists, 30);

        editor.findViewById(R.id.render_cancel_button).performClick();
        // The cancel must delete the partial file, so the test waits until it is gone.
        idleUntil(() -> !video.exists(), 30);

        assertEquals(View.GONE, editor.findViewById(R.id.render_progress_view).getVisibility());
        // After the cancel the preview animator runs again.
        assertTrue(editor.engine.valueAnimator.isStarted());
        // One more second of idle makes sure no late start of the result screen follows the
        // cancel.
        AppHost.idleFor(1000);
        assertNull(shadowOf(editor).getNextStartedActivity());
    }
}
