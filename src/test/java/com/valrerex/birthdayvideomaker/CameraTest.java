/*
 * Checks CameraActivity's capture button against a camera shadow. DeviceCamera mounts a back
 * camera at 90 degrees and answers takePicture by passing a fixed JPEG straight to the jpeg
 * callback. Before the test, a 400 by 300 blue JPEG is made and given to it. After one click, the
 * activity must have finished with RESULT_OK and a file Uri under the cache's "Camera Photos"
 * folder. That file must hold exactly the picture's bytes, and the static thumbnail must be 200 by
 * 200 with a blue centre.
 */
package com.valrerex.birthdayvideomaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;

import com.valrerex.birthdayvideomaker.Camera.CameraActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

/**
 * NATIVE graphics gives bitmaps real pixels, so compress and getPixel work on actual colours. The
 * Config line puts DeviceCamera in place of Robolectric's default Camera shadow.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraTest.DeviceCamera.class)
public class CameraTest {

    /** The device's back camera in the run: a picture it takes is the JPEG given to it. */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        /**
         * Static, so the picture set in setUp is the one every shadow instance hands out.
         */
        public static byte[] picture;

        /**
         * Runs the jpeg callback at once on the calling thread, so the whole capture completes
         * inside performClick. The shutter and raw callbacks are never called.
         */
        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            jpeg.onPictureTaken(picture, null);
        }

        /** Mounts the back camera at 90 degrees and sets the picture it takes. */
        public static void setUp(byte[] picture) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
            info.orientation = 90;
            // Registers the camera as id 0.
            ShadowCamera.addCameraInfo(0, info);
            DeviceCamera.picture = picture;
        }
    }

    /** A JPEG photo of one colour. */
    public static byte[] photo(int color, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // eraseColor sets every pixel, so the photo is one flat colour.
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 95 is lossy, so decoded colours come back close to the original but not
        // always exact.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    /** Whether two colours differ by no more than JPEG's rounding in each channel. */
    public static boolean near(int expected, int actual) {
        // Each channel must differ by less than 12. For example, blue (0,0,255) against (3,2,248)
        // gives differences of 3, 2 and 7, so the result is true.
        return Math.abs(Color.red(expected) - Color.red(actual)) < 12 && Math.abs(Color.green(expected) - Color.green(actual)) < 12
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 12;
    }

    /**
     * Kept so the saved file can be compared byte for byte.
     */
    private byte[] picture;

    @Before
    public void setUp() {
        // The photo is 400 by 300, wider than tall, so a square thumbnail must drop part of one
        // side.
        picture = photo(Color.BLUE, 400, 300);
        DeviceCamera.setUp(picture);
    }

    @Test
    public void aPictureTakenIsSavedInTheCameraCacheAndReturnedWithItsThumbnail() throws Exception {
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // No looper idling is needed after the click, because the shadow's callback has already
        // run.
        camera.findViewById(R.id.camera_capture_button).performClick();

        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        Uri uri = shadowOf(camera).getResultIntent().getData();
        // A file Uri, so its path is a plain file-system path.
        assertEquals("file", uri.getScheme());
        File saved = new File(uri.getPath());
        assertEquals(new File(camera.getCacheDir(), "Camera Photos"), saved.getParentFile());
        // The activity must write the callback's bytes unchanged, not re-encode them.
        assertArrayEquals(picture, Files.readAllBytes(saved.toPath()));
        // A static field on CameraActivity, read after the capture has filled it.
        Bitmap thumb = CameraActivity.centerCroppedThumbBitmap;
        assertEquals(200, thumb.getWidth());
        assertEquals(200, thumb.getHeight());
        // Pixel (100,100) is the thumbnail's centre. Because the photo is one colour, this checks
        // that the colour survived, not which part was cropped.
        assertTrue(near(Color.BLUE, thumb.getPixel(100, 100)));
    }
}
