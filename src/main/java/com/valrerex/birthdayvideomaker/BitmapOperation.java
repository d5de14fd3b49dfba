package com.valrerex.birthdayvideomaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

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
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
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
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
    }

    /**
     * A copy of the bitmap drawn over the colour, so transparent parts show the colour.
     */
    public static Bitmap changeBitmapBackgroundColor(Bitmap bitmap, int color) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(color);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return result;
    }

    public static Bitmap getScaledBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * The image file at path, decoded at its full size; null when it cannot be read.
     */
    public Bitmap getBitmapFromPath(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
