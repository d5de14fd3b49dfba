package com.valrerex.birthdayvideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.valrerex.birthdayvideomaker.Camera.CameraActivity;
import com.valrerex.birthdayvideomaker.HomeActivity.HomeActivity;
import com.valrerex.birthdayvideomaker.PhotoSelectionAndEditing.PhotoSelectionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraTest.DeviceCamera.class)
public class PhotoSelectionTest {

    /** The device's media store in the run: rows of MediaStore.Images over the photos written. */
    public static class MediaStoreProvider extends ContentProvider {
        static final List<Object[]> photos = new ArrayList<>();
        /** Held by a test while the media store is slow to answer. */
        static final ReentrantLock busy = new ReentrantLock();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            busy.lock();
            busy.unlock();
            List<Object[]> rows = new ArrayList<>();
            for (Object[] photo : photos) {
                if (selectionArgs == null || photo[1].equals(selectionArgs[0])) rows.add(photo);
            }
            Comparator<Object[]> byDate = Comparator.comparingLong(photo -> (long) photo[2]);
            rows.sort(sortOrder.contains("DESC") ? byDate.reversed() : byDate);
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] photo : rows) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    row[i] = projection[i].equals("_data") ? photo[0] : projection[i].equals("bucket_display_name") ? photo[1] : photo[2];
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<PhotoSelectionActivity> controller;
    private PhotoSelectionActivity picker;

    private void addPhoto(int color, String album, long seconds) throws Exception {
        File file = new File(app.getFilesDir(), seconds + ".jpg");
        Files.write(file.toPath(), CameraTest.photo(color, 300, 200));
        MediaStoreProvider.photos.add(new Object[]{file.getPath(), album, seconds});
    }

    @Before
    public void setUp() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        MediaStoreProvider.photos.clear();
        addPhoto(Color.RED, "Birthday", 100);
        addPhoto(Color.BLUE, "Camera", 200);
        addPhoto(Color.GREEN, "Birthday", 300);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_create_button).performClick();
        controller = Robolectric.buildActivity(PhotoSelectionActivity.class, AppHost.nextStartedActivity()).setup();
        picker = controller.get();
        gridShows(Color.GREEN, Color.BLUE, Color.RED);
    }

    private AdapterView<?> grid() {
        return picker.findViewById(R.id.photos_grid_view);
    }

    /** Waits until the grid shows photos of these colours, in this order. */
    private void gridShows(int... colors) throws Exception {
        AppHost.idleUntil(() -> {
            if (grid().getAdapter() == null || grid().getAdapter().getCount() != colors.length || grid().getChildCount() != colors.length) return false;
            for (int i = 0; i < colors.length; i++) {
                BitmapDrawable thumb = (BitmapDrawable) ((ImageView) grid().getChildAt(i).findViewById(R.id.galleryImage)).getDrawable();
                if (thumb == null || !CameraTest.near(colors[i], thumb.getBitmap().getPixel(thumb.getBitmap().getWidth() / 2, thumb.getBitmap().getHeight() / 2))) return false;
            }
            return true;
        });
    }

    private void tapPhoto(int position) {
        grid().performItemClick(grid().getChildAt(position), position, position);
    }

    private String title() {
        return ((TextView) picker.findViewById(R.id.top_bar_textView)).getText().toString();
    }

    private String latestAlert() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Opens the album list and taps the row with this name. */
    private void chooseAlbum(String name) throws Exception {
        picker.findViewById(R.id.album_button).performClick();
        AppHost.idleFor(500);
        ViewGroup albums = picker.findViewById(R.id.photo_album_list);
        AppHost.idleUntil(() -> albums.getChildCount() == 3);
        for (int i = 0; i < albums.getChildCount(); i++) {
            if (((TextView) albums.getChildAt(i).findViewById(R.id.list_row_tv)).getText().equals(name)) {
                ((AdapterView<?>) albums).performItemClick(albums.getChildAt(i), i, i);
            }
        }
    }

    /** Taps Next and lets the ad step return to the picker. */
    private void next() throws Exception {
        picker.findViewById(R.id.top_bar_next_button).performClick();
        Intent adStep = AppHost.nextStartedActivity();
        assertEquals("next", adStep.getStringExtra("where"));
        Activity ad = AppHost.start(adStep);
        AppHost.idleUntil(ad::isFinishing);
        shadowOf(picker).receiveResult(adStep, shadowOf(ad).getResultCode(), shadowOf(ad).getResultIntent());
    }

    private int[] videoPhotoColors() {
        int[] colors = new int[PhotoSelectionActivity.mainBitmaps.length];
        for (int i = 0; i < colors.length; i++) {
            Bitmap photo = PhotoSelectionActivity.mainBitmaps[i];
            assertEquals(640, photo.getWidth());
            assertEquals(640, photo.getHeight());
            colors[i] = photo.getPixel(320, 320);
        }
        return colors;
    }

    @Test
    public void browsingListsThePhotosNewestFirstAndTheAlbumsWithAWayBackToAllPhotos() throws Exception {
        chooseAlbum("Birthday");
        gridShows(Color.GREEN, Color.RED);
        AppHost.idleFor(500);
        assertEquals("Birthday", ((TextView) picker.findViewById(R.id.album_name)).getText().toString());

        ViewGroup albums = picker.findViewById(R.id.photo_album_list);
        chooseAlbum("All Photos");
        assertEquals("Camera", ((TextView) albums.getChildAt(1).findViewById(R.id.list_row_tv)).getText().toString());
        gridShows(Color.GREEN, Color.BLUE, Color.RED);
    }

    @Test
    public void anAlbumTappedWhileTheAlbumsReloadOnResumeStillOpens() throws Exception {
        picker.findViewById(R.id.album_button).performClick();
        AppHost.idleFor(500);
        AdapterView<?> albums = picker.findViewById(R.id.photo_album_list);
        AppHost.idleUntil(() -> albums.getChildCount() == 3);
        MediaStoreProvider.busy.lock();
        try {
            controller.pause().resume();
            albums.performItemClick(albums.getChildAt(1), 1, 1);
        } finally {
            MediaStoreProvider.busy.unlock();
        }
        gridShows(Color.BLUE);
        assertEquals("Camera", ((TextView) picker.findViewById(R.id.album_name)).getText().toString());
    }

    @Test
    public void tappingPhotosSelectsUpToTwentyAndTheTitleCountsThem() throws Exception {
        for (int i = 0; i < 20; i++) tapPhoto(i % 3);
        ViewGroup strip = picker.findViewById(R.id.selected_photos_holder);
        assertEquals(20, strip.getChildCount());
        assertEquals("Add Photos (20)", title());

        tapPhoto(0);
        assertEquals("You can select up to 20 photos", latestAlert());
        assertEquals(20, strip.getChildCount());
    }

    @Test
    public void aSelectedPhotoDraggedInTheStripTakesItsNewPlaceInTheVideo() throws Exception {
        tapPhoto(0);
        tapPhoto(1);
        tapPhoto(2);
        AppHost.idleFor(500);
        View first = PhotoSelectionActivity.selectedPhotosItemViews.get(0);
        int[] at = new int[2];
        first.getLocationInWindow(at);
        float x = at[0] + first.getWidth() / 2f, y = at[1] + first.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        first.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        AppHost.idleFor(ViewConfiguration.getLongPressTimeout() + 100);
        // Three slots to the right is past the last of the three photos: nothing moves.
        first.dispatchTouchEvent(MotionEvent.obtain(down, down + 550, MotionEvent.ACTION_MOVE, x + first.getWidth() * 3.2f, y, 0));
        first.dispatchTouchEvent(MotionEvent.obtain(down, down + 600, MotionEvent.ACTION_MOVE, x + first.getWidth() * 1.2f, y, 0));
        first.dispatchTouchEvent(MotionEvent.obtain(down, down + 700, MotionEvent.ACTION_UP, x + first.getWidth() * 1.2f, y, 0));
        AppHost.idleFor(500);
        assertEquals(first, PhotoSelectionActivity.selectedPhotosItemViews.get(1));
        assertTrue(PhotoSelectionActivity.selectedPhotosItemViews.get(0).getX() < first.getX());

        next();
        int[] colors = videoPhotoColors();
        assertTrue(CameraTest.near(Color.BLUE, colors[0]));
        assertTrue(CameraTest.near(Color.GREEN, colors[1]));
        assertTrue(CameraTest.near(Color.RED, colors[2]));
    }

    @Test
    public void aPictureTakenWithTheCameraComesBackAsASelectedPhoto() throws Exception {
        CameraTest.DeviceCamera.setUp(CameraTest.photo(Color.YELLOW, 400, 300));
        picker.findViewById(R.id.camera_button).performClick();
        assertEquals(101, shadowOf(picker).getLastRequestedPermission().requestCode);
        picker.onRequestPermissionsResult(101, new String[0], new int[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        picker.onRequestPermissionsResult(101, new String[]{Manifest.permission.CAMERA}, new int[]{0});

        Intent cameraIntent = AppHost.nextStartedActivity();
        Activity camera = AppHost.start(cameraIntent);
        controller.pause().stop();
        camera.findViewById(R.id.camera_capture_button).performClick();
        shadowOf(picker).receiveResult(cameraIntent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        controller.restart().resume();
        assertEquals(CameraActivity.class.getName(), cameraIntent.getComponent().getClassName());
        assertEquals("Add Photos (1)", title());

        next();
        assertTrue(CameraTest.near(Color.YELLOW, videoPhotoColors()[0]));
    }

    @Test
    public void nextNeedsAPhotoAndThenOpensTheEditorWithTheSelection() throws Exception {
        next();
        assertEquals("You have to select at least 1 photo", latestAlert());

        tapPhoto(2);
        tapPhoto(0);
        next();
        Intent editor = AppHost.nextStartedActivity();
        assertEquals(VideoMakerActivity.class.getName(), editor.getComponent().getClassName());
        assertTrue(editor.hasExtra("video_creation_folder_name"));
        int[] colors = videoPhotoColors();
        assertTrue(CameraTest.near(Color.RED, colors[0]));
        assertTrue(CameraTest.near(Color.GREEN, colors[1]));
    }

    @Test(timeout = 60000)
    public void aPhotoThatNoLongerDecodesGoesToTheEditorAsABlankSlide() throws Exception {
        Files.write(new File(app.getFilesDir(), "200.jpg").toPath(), new byte[0]);
        tapPhoto(1);
        tapPhoto(2);
        next();
        int[] colors = videoPhotoColors();
        assertTrue(CameraTest.near(Color.WHITE, colors[0]));
        assertTrue(CameraTest.near(Color.RED, colors[1]));
    }

    @Test
    public void backWithASelectionAsksAndDiscardingClearsTheCacheFolders() throws Exception {
        tapPhoto(0);
        File selected = new File(app.getCacheDir(), "Selected Photos");
        AppHost.idleUntil(() -> selected.list() != null && selected.list().length == 1 && new File(selected.listFiles()[0], "info.txt").exists());
        File shot = new File(FileOperation.getCameraCacheDir(app), "shot.jpg");
        assertTrue(shot.createNewFile());

        picker.findViewById(R.id.top_bar_back_button).performClick();
        assertEquals("Are you sure you want to discard your current changes?", latestAlert());
        assertFalse(picker.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idleFor(0);

        assertTrue(picker.isFinishing());
        assertFalse(selected.exists());
        assertFalse(shot.getParentFile().exists());
    }
}
