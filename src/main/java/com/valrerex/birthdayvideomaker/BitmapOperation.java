package com.valrerex.birthdayvideomaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

/**
 * Decodes and reshapes the photos, masks and filter images.
 */
public class BitmapOperation {
    private Context context;

    public BitmapOperation(Context context) {
        this.context = context;
    }

    /**
     * Decodes the photo at the largest power-of-two reduction that still covers width x height;
     * null when the file is not an image.
     */
    public Bitmap getBitmapFromPath(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the size; no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles while the halved image still covers the target. Example: 4000x3000 for 200x200
        // passes at 2000x1500, 1000x750 and 500x375, fails at 250x187, so sampleSize is 8. Sizes
        // that are not positive skip the loop.
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The central square of the bitmap; a square bitmap is returned as it is.
     */
    public static Bitmap getCenterCroppedBitmap(Bitmap bitmap) {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Odd excess rounds down: 201x200 starts at x 0.
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
    }

    /**
     * A copy of the bitmap drawn over the colour, so transparent parts show the colour.
     */
    public static Bitmap changeBitmapBackgroundColor(Bitmap bitmap, int color) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Colour first, then the bitmap, so the bitmap's alpha blends over the colour.
        canvas.drawColor(color);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return result;
    }

    public static Bitmap getScaledBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    // <editor-fold desc="Masks, crops and turns of the slide animations and filters">

    /**
     * Decodes a drawable at its own pixel size: masks, LUTs and gradients are read pixel by pixel.
     */
    public Bitmap getBitmapFromResource(int resourceId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Without density scaling a 100 px mask stays 100 px on every screen.
        options.inScaled = false;
        return BitmapFactory.decodeResource(context.getResources(), resourceId, options);
    }

    /**
     * Keeps the image where the mask is opaque; a mask of another size is stretched to the image.
     */
    public static Bitmap getMaskedBitmap(Bitmap image, Bitmap mask) {
        Bitmap result = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The image is drawn first because DST_IN keeps what is already there, scaled by the
        // mask's alpha; the mask's colour plays no part.
        canvas.drawBitmap(image, 0, 0, null);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, null, new Rect(0, 0, image.getWidth(), image.getHeight()), paint);
        return result;
    }

    public static Bitmap getCroppedBitmap(Bitmap bitmap, int x, int y, int width, int height) {
        return Bitmap.createBitmap(bitmap, x, y, width, height);
    }

    public static Bitmap getRotatedBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The result takes the rotated bounds: a 90 degree turn of 300x200 gives 200x300.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * "x" mirrors left to right, "y" top to bottom; any other axis gives the bitmap as it is.
     */
    public Bitmap getFlippedBitmap(Bitmap bitmap, String axis) {
        Matrix matrix = new Matrix();
        if (axis.equals("x")) matrix.preScale(-1, 1);
        else if (axis.equals("y")) matrix.preScale(1, -1);
        else return bitmap;
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
    // </editor-fold>

    /**
     * The image file at path, decoded at its full size; null when it cannot be read.
     */
    public Bitmap getBitmapFromPath(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
