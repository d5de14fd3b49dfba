package com.valrerex.birthdayvideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.birthdayvideomaker.CustomView.CustomTextView;
import com.valrerex.birthdayvideomaker.Feature.FeatureData;
import com.valrerex.birthdayvideomaker.Feature.FeatureInfoEnum;
import com.valrerex.birthdayvideomaker.Feature.FeatureItem;
import com.valrerex.birthdayvideomaker.Frame.Place;
import com.valrerex.birthdayvideomaker.Helper.TwoValues;
import com.valrerex.birthdayvideomaker.Music.CustomMusicPlayer;
import com.valrerex.birthdayvideomaker.PhotoSelectionAndEditing.PhotoSelectionActivity;
import com.valrerex.birthdayvideomaker.market.Glob;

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
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The editor as the picker opens it, with three 640x640 photos (red, green, blue), each feature used
 * through its views.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoMakerTest {
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};
    private Bitmap[] photos = new Bitmap[COLORS.length];
    private ActivityController<VideoMakerActivity> controller;
    private VideoMakerActivity activity;

    @Before
    public void pickPhotos() throws Exception {
        // The slideshow never ends, so frames come only as the clock moves on.
        ShadowChoreographer.setPaused(true);
        Glob._FRAME = WebServiceStub.start() + "/vimory";
        for (int i = 0; i < photos.length; i++) {
            photos[i] = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
            photos[i].eraseColor(COLORS[i]);
        }
        // Both picker fields share the test's own array, so a filter that wrote into it in place
        // would change photos too and fail the filter test's assertNotSame.
        PhotoSelectionActivity.mainBitmaps = PhotoSelectionActivity.animatingBitmaps = photos;
    }

    @After
    public void leave() {
        // Null when a test failed before open() built the activity.
        if (controller != null) controller.pause().stop().destroy();
    }

    /**
     * Lets frames pass until the web service or Glide has answered on its own thread, for up to a
     * minute of real time. The clock moves on, since a pending layout holds the main queue's plain
     * messages (the answer too) back until its frame.
     */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each sleep, so an answer that is already there costs no
        // wait.
        for (long end = System.currentTimeMillis() + 60000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // 16 ms is about one frame at 60 frames a second.
            AppHost.idleFor(16);
        }
    }

    /** Lets the time pass frame by frame, as the screen would. */
    private void play(long millis) {
        // Runs in whole 16 ms steps, so play(100) moves the clock 7 steps, that is 112 ms.
        for (long time = 0; time < millis; time += 16) AppHost.idleFor(16);
    }

    private void open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoMakerActivity.class)
                .putExtra("video_creation_folder_name", "1700000000000");
        controller = Robolectric.buildActivity(VideoMakerActivity.class, intent).setup();
        activity = controller.get();
        waitFor(() -> activity.engine != null);
        play(100);
    }

    private void openFeature(FeatureInfoEnum feature) {
        RecyclerView gallery = activity.newGallery.newGalleryRecyclerView;
        // The gallery has one item ahead of the features, so feature n sits at position n + 1.
        gallery.scrollToPosition(feature.ordinal() + 1);
        play(100);
        // The scroll and frames come first because findViewHolderForAdapterPosition gives null for
        // an item not yet laid out.
        gallery.findViewHolderForAdapterPosition(feature.ordinal() + 1).itemView.performClick();
        play(300);
        assertEquals(View.VISIBLE, activity.featureViews[feature.ordinal()].getVisibility());
    }

    /** The tile of a feature list's item; with sub > 0 the style of an opened item. */
    private View item(FeatureInfoEnum feature, int position, int sub) {
        RecyclerView list = (RecyclerView) activity.featureViews[feature.ordinal()];
        list.scrollToPosition(position);
        play(100);
        View itemView = list.findViewHolderForAdapterPosition(position).itemView;
        // sub is looked up as a view id in the container, and an absent id gives null; the
        // auto-selection check relies on that null.
        return sub == 0 ? itemView.findViewById(R.id.item_as_sub_item)
                : itemView.findViewById(R.id.sub_items_container).findViewById(sub);
    }

    private void tap(View view) {
        view.performClick();
        play(600);
    }

    private Bitmap shown(ImageView imageView) {
        // Throws ClassCastException if the view holds anything but a BitmapDrawable.
        return ((BitmapDrawable) imageView.getDrawable()).getBitmap();
    }

    @Test
    public void theEditorPlaysThePickedPhotosAndPausesWhileTheUserIsAway() throws Exception {
        open();
        ImageView still = activity.findViewById(R.id.image_when_no_animation);
        assertSame(photos[0], shown(still));
        // Three photos wait 1.38 s and fade 0.79 s each.
        play(3000);
        // About 3.1 s have passed: past the first photo's 1.38 + 0.79 = 2.17 s but short of 3.55
        // s, when the second starts to fade.
        assertSame(photos[1], shown(still));

        controller.pause();
        // Paused, the animator must keep this value while the clock moves on.
        Object position = activity.engine.valueAnimator.getAnimatedValue();
        play(3000);
        assertTrue(activity.engine.isPaused());
        assertEquals(position, activity.engine.valueAnimator.getAnimatedValue());
        assertSame(photos[1], shown(still));
        controller.resume();
        play(3000);
        assertFalse(activity.engine.isPaused());
        // About 6.1 s of playing time have passed: past the second photo's end at 4.34 s and short
        // of 6.51 s, so the third shows.
        assertSame(photos[2], shown(still));
    }

    @Test
    public void aSlideStyleAndAMixedStyleChangeTheSlidesAndRandomPicksSlidesOfTheList() throws Exception {
        open();
        assertEquals(0, activity.engine.animationChooser.getAnimType());
        openFeature(FeatureInfoEnum.ANIMATION);
        tap(item(FeatureInfoEnum.ANIMATION, 1, 0));
        // The first tap opens Move; the second picks its style with view id 2.
        tap(item(FeatureInfoEnum.ANIMATION, 1, 2));
        assertEquals(1, activity.engine.animationChooser.getAnimType());
        assertEquals(2, activity.engine.animationChooser.getAnimSubType());

        tap(item(FeatureInfoEnum.ANIMATION, 1, 5));
        // A mixed style is stored as the common sub-item position; the styles themselves then
        // change from slide to slide.
        assertEquals(FeatureData.mixedSubItemCommonPos, (int) activity.animations.get(0).val2);
        assertEquals(1, activity.engine.animationChooser.getAnimSubType());
        // 2200 ms is just past one photo's 2.17 s, so the next slide takes the mix's next style.
        play(2200);
        assertEquals(2, activity.engine.animationChooser.getAnimSubType());

        // With Rotate opened, the auto selection opens Move (the choice) again and closes Rotate.
        tap(item(FeatureInfoEnum.ANIMATION, 10, 0));
        activity.featureAdapters[FeatureInfoEnum.ANIMATION.ordinal()].performAutoSelection();
        play(300);
        assertNull(item(FeatureInfoEnum.ANIMATION, 10, 1));
        assertNotNull(item(FeatureInfoEnum.ANIMATION, 1, 1));

        // Random (locked in the list) gives every photo a slide and style of the list's own.
        List<String> offered = new ArrayList<>();
        for (FeatureItem slide : activity.featureData[FeatureInfoEnum.ANIMATION.ordinal()].featureItems) {
            for (int i = 0; i < slide.subItems.size(); i++) offered.add(slide.position + "/" + slide.subItems.get(i).subItemId);
        }
        // The list holds one entry per photo, so three photos give three entries.
        List<TwoValues> random = activity.getAnimations(FeatureData.randomAnimationId, 0);
        assertEquals(3, random.size());
        for (TwoValues slide : random) {
            // Keys are built as position/subItemId, so each pick must be an offered slide with one
            // of that slide's own styles.
            assertTrue(slide.val1 >= 0 && offered.contains((int) slide.val1 + "/" + (int) slide.val2));
        }
    }

    @Test
    public void anEffectShowsItsPageOverThePhotosAndNoneRemovesIt() throws Exception {
        open();
        openFeature(FeatureInfoEnum.PARTICLE);
        tap(item(FeatureInfoEnum.PARTICLE, 1, 0));
        View page = activity.findViewById(R.id.particle_web_view);
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals("file:///android_asset/particles/star1/aep_star1_html.html", shadowOf((android.webkit.WebView) page).getLastLoadedUrl());

        tap(item(FeatureInfoEnum.PARTICLE, 0, 0));
        assertEquals(View.GONE, page.getVisibility());
        assertFalse(activity.engine.particle.isEnabled());
    }

    @Test
    public void aFrameShowsItsImageAndTextsAndAnEditedTextGoesIntoIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Place.LOCATION_PERMISSIONS);
        // The saved locality and country come back below as the place text "Graz, Austria".
        new SharedPrefs(RuntimeEnvironment.getApplication()).putString(Place.LOCALITY_KEY, "Graz");
        new SharedPrefs(RuntimeEnvironment.getApplication()).putString(Place.COUNTRY_KEY, "Austria");
        open();
        openFeature(FeatureInfoEnum.FRAME);
        // None plus the two frames of the web service stub; with the service failing, only None is
        // left.
        assertEquals(3, activity.featureData[FeatureInfoEnum.FRAME.ordinal()].featureItems.size());
        tap(item(FeatureInfoEnum.FRAME, 1, 0));
        tap(item(FeatureInfoEnum.FRAME, 1, 1));
        ViewGroup frame = activity.findViewById(R.id.frame_view);
        ImageView frameImage = (ImageView) frame.getChildAt(0);
        // The frame image loads off the main thread, so its drawable is waited for.
        waitFor(() -> frameImage.getDrawable() != null);
        assertEquals(3, frame.getChildCount());
        CustomTextView title = (CustomTextView) ((ViewGroup) frame.getChildAt(1)).getChildAt(0);
        assertEquals("HAPPY BIRTHDAY", title.getText().toString());

        tap(title);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_editing_page).getVisibility());
        ViewGroup fields = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.editing_contents_scroller)).getChildAt(0);
        EditText field = fields.getChildAt(0).findViewById(R.id.main_edit_text_field);
        TextView counter = fields.getChildAt(0).findViewById(R.id.remaining_character_text);
        assertEquals("HAPPY BIRTHDAY", field.getText().toString());
        // Past the frame's 20 characters the edit is undone, and the counter shakes back to its place.
        float counterX = counter.getX();
        // 24 characters, over the limit of 20.
        field.setText("Happy Birthday, dear Sam");
        assertEquals("HAPPY BIRTHDAY", field.getText().toString());
        play(600);
        // The counter has to sit away from 0 so that the equality below proves it came back.
        assertTrue(counterX > 0);
        assertEquals(counterX, counter.getX(), 0);
        // 18 characters, so 18 of 20 are used.
        field.setText("Happy Birthday Sam");
        assertEquals("18/20", counter.getText().toString());

        // A second tap on done during the close fade does nothing more.
        activity.findViewById(R.id.editing_text_done).performClick();
        tap(activity.findViewById(R.id.editing_text_done));
        assertEquals(View.GONE, activity.findViewById(R.id.text_editing_page).getVisibility());
        title = (CustomTextView) ((ViewGroup) frame.getChildAt(1)).getChildAt(0);
        // The frame shows the text in capitals, whatever case was typed.
        assertEquals("HAPPY BIRTHDAY SAM", title.getText().toString());

        // A place text shows the saved place in its format, and so does its suggestion, which a tap adds.
        tap(item(FeatureInfoEnum.FRAME, 2, 0));
        tap(item(FeatureInfoEnum.FRAME, 2, 2));
        // A new frame rebuilds the frame view, so its children are fetched again.
        waitFor(() -> ((ImageView) frame.getChildAt(0)).getDrawable() != null);
        CustomTextView place = (CustomTextView) ((ViewGroup) frame.getChildAt(1)).getChildAt(0);
        assertEquals("Graz, Austria", place.getText().toString());
        tap(place);
        View item = ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.editing_contents_scroller)).getChildAt(0)).getChildAt(0);
        TextView suggestion = (TextView) ((ViewGroup) item.findViewById(R.id.suggestion_holder)).getChildAt(0);
        assertEquals("Graz, Austria", suggestion.getText().toString());
        // The field is cleared first, so after the tap it holds exactly the suggestion.
        tap(item.findViewById(R.id.clear_text_button));
        tap(suggestion);
        assertEquals("Graz, Austria", ((EditText) item.findViewById(R.id.main_edit_text_field)).getText().toString());
        activity.findViewById(R.id.editing_text_cancel).performClick();
        tap(activity.findViewById(R.id.editing_text_cancel));
        assertEquals(View.GONE, activity.findViewById(R.id.text_editing_page).getVisibility());
    }

    @Test
    public void withTheServiceFailingTheFrameListOffersNoneOnly() throws Exception {
        Glob._FRAME = WebServiceStub.start() + "/no_frames_here";
        open();
        assertEquals(1, ((RecyclerView) activity.featureViews[FeatureInfoEnum.FRAME.ordinal()]).getAdapter().getItemCount());
    }

    @Test
    public void theFilterListShowsTheFirstPhotoAndAFilterReachesEveryPhoto() throws Exception {
        open();
        openFeature(FeatureInfoEnum.FILTER);
        ImageView thumbnail = item(FeatureInfoEnum.FILTER, 1, 0).findViewById(R.id.main_image);
        // The list marks a thumbnail with the tag TRUE once it is loaded.
        waitFor(() -> Boolean.TRUE.equals(thumbnail.getTag()));
        assertEquals(200, shown(thumbnail).getWidth());
        // 100, 100 is the middle of the 200 px thumbnail.
        assertEquals(Color.RED, shown(thumbnail).getPixel(100, 100));

        tap(item(FeatureInfoEnum.FILTER, 1, 0));
        Bitmap[] filtered = PhotoSelectionActivity.animatingBitmaps;
        for (int i = 0; i < photos.length; i++) {
            assertNotSame(photos[i], filtered[i]);
            // ShadowScript copies pixels unchanged, so a filtered photo keeps its colour; only the
            // new bitmap shows that the filter ran.
            assertEquals(COLORS[i], filtered[i].getPixel(320, 320));
        }
        assertSame(filtered[0], shown(activity.findViewById(R.id.image_when_no_animation)));
    }

    @Test
    public void thePreviewPlaysNoMusicTheDefaultTrackOrATrackPickedOnTheDevice() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Uri defaultTrack = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "Adob/music/song_ai_2.mp3"));
        Uri deviceTrack = Uri.parse("content://media/external/audio/media/7");
        for (Uri track : new Uri[]{defaultTrack, deviceTrack}) {
            // Robolectric's media shadows only read sources that have been given data, so each
            // track gets a 30 s duration.
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(context, track), MediaMetadataRetriever.METADATA_KEY_DURATION, "30000");
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, track), new ShadowMediaPlayer.MediaInfo(30000, 0));
        }
        open();
        openFeature(FeatureInfoEnum.MUSIC);
        tap(activity.findViewById(R.id.btn_default));
        assertEquals(defaultTrack, activity.engine.music.getMusicUri());
        assertTrue(player().mediaPlayer.isPlaying());

        tap(activity.findViewById(R.id.btn_select));
        Intent pick = AppHost.nextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(deviceTrack));
        play(100);
        assertEquals(deviceTrack, activity.engine.music.getMusicUri());
        assertTrue(player().mediaPlayer.isPlaying());

        tap(activity.findViewById(R.id.btn_none));
        assertFalse(activity.engine.music.isEnabled());
        assertNull(player().mediaPlayer);
    }

    @Test
    public void theMusicStaysPausedAtItsLoopPointANewTrackReleasesTheOldOneAndAnUnreadableTrackEndsIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DataSource track = DataSource.toDataSource(context, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "Adob/music/song_ai_2.mp3")));
        ShadowMediaMetadataRetriever.addMetadata(track, MediaMetadataRetriever.METADATA_KEY_DURATION, "30000");
        ShadowMediaPlayer.addMediaInfo(track, new ShadowMediaPlayer.MediaInfo(30000, 0));
        open();
        openFeature(FeatureInfoEnum.MUSIC);
        tap(activity.findViewById(R.id.btn_default));
        CustomMusicPlayer player = player();

        // Paused just as the music reaches its loop point, it stays paused; resumed, it loops.
        ShadowSystemClock.advanceBy(Duration.ofMillis(player.endPosition));
        player.pausePlaying();
        Thread.sleep(300);
        MediaPlayer paused = player.mediaPlayer;
        assertFalse(paused.isPlaying());
        player.resumePlaying();
        waitFor(() -> player.mediaPlayer != paused);
        // Resuming builds a new player and releases the paused one.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(paused).getState());

        // The track loaded again while it plays: the playing player is released.
        MediaPlayer playing = player.mediaPlayer;
        activity.engine.music.start();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
        assertTrue(player.mediaPlayer.isPlaying());

        // The track unreadable at the next loop point: the music ends, and the app does not crash.
        ShadowMediaPlayer.addException(track, new IOException("unreadable"));
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Collects crashes from any thread; the finally block puts the old handler back for later
        // tests.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            ShadowSystemClock.advanceBy(Duration.ofMillis(player.endPosition));
            waitFor(() -> player.mediaPlayer == null);
            activity.engine.music.stop();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        // Compared as a string, so a failure lists the crashes.
        assertEquals("[]", crashes.toString());
    }

    private CustomMusicPlayer player() {
        // Read by field name, so renaming customMusicPlayer breaks this test.
        return ReflectionHelpers.getField(activity.engine.music, "customMusicPlayer");
    }

    @Test
    public void motionOffAndAFasterSpeedChangeThePreviewAndAreKeptForTheNextVisit() throws Exception {
        open();
        View motionView = activity.findViewById(R.id.motion_view);
        play(1000);
        assertTrue(motionView.getScaleX() > 1f);
        // The duration at normal speed, for the speed check below.
        long waiting = activity.engine.valueAnimator.getDuration();

        openFeature(FeatureInfoEnum.MOTION);
        tap(activity.findViewById(R.id.motion_on_off_controller));
        assertTrue(shows("Motion is off"));
        play(1000);
        assertFalse(activity.engine.motionOn);
        assertEquals(1f, motionView.getScaleX(), 0f);

        openFeature(FeatureInfoEnum.SPEED);
        SeekBar seekBar = activity.findViewById(R.id.speed_controller_seek_bar);
        seekBar.setProgress(100);
        // setProgress does not call onStopTrackingTouch, and the new speed is applied there, so it
        // is called by hand.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        play(100);
        // The fastest speed halves the duration; 1 ms is allowed for rounding.
        assertEquals(waiting / 2, activity.engine.valueAnimator.getDuration(), 1);

        controller.pause().stop().destroy();
        // A new activity, so motion and speed can only come from saved state.
        open();
        assertFalse(activity.engine.motionOn);
        assertEquals(waiting / 2, activity.engine.valueAnimator.getDuration(), 1);
    }

    private boolean shows(String text) {
        ArrayList<View> views = new ArrayList<>();
        // findViewsWithText matches a case-insensitive part of the text; only the first match's
        // visibility counts.
        activity.findViewById(R.id.video_maker_root).findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return !views.isEmpty() && views.get(0).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aLockedSlideIsNotAppliedAndItsPackNoticeShows() throws Exception {
        open();
        openFeature(FeatureInfoEnum.ANIMATION);
        int items = activity.featureData[FeatureInfoEnum.ANIMATION.ordinal()].featureItems.size();
        for (int position : new int[]{3, items - 2}) {   // Twins and Random
            tap(item(FeatureInfoEnum.ANIMATION, position, 0));
            assertEquals(0, activity.engine.animationChooser.getAnimType());
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.item_lock_notification).getVisibility());
        assertEquals("SLIDE PACK", ((TextView) activity.findViewById(R.id.noti_locked_feature_name)).getText().toString());
        assertEquals("Unlock all Slides", ((TextView) activity.findViewById(R.id.noti_locked_message)).getText().toString());
        // A locked item's tap must record no pack as purchased.
        for (String key : activity.getSharedPreferences("birthday_video_maker_prefs", 0).getAll().keySet()) {
            assertFalse(key.startsWith("store_pack_purchased_"));
        }
    }
}
