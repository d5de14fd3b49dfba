package com.valrerex.birthdayvideomaker.PhotoFilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import java.util.Random;

/**
 * The filter steps drawn with the canvas: vignette, blend, brightness, noise and black and white.
 * Each returns a new bitmap and keeps none of its inputs.
 */
public class MiscFilter {
    private Context context;

    public MiscFilter(Context context) {
        this.context = context;
    }

    /**
     * Darkens the corners; the spread (0 to 1) is how far from the centre the darkening starts.
     */
    public static Bitmap getVignettedBitmap(Bitmap src, float spread) {
        // The copy is ARGB_8888 and mutable, because the Canvas draws into it.
        Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
        // Half the diagonal reaches the corners. For example, 400 x 300 gives a radius of 250.
        float radius = (float) Math.hypot(src.getWidth(), src.getHeight()) / 2f;
        Paint paint = new Paint();
        // It is transparent out to (1 - spread) of the radius, then darkens to alpha 200 at the
        // corners. Spread 0.3 starts the darkening at 70% of the radius.
        paint.setShader(new RadialGradient(src.getWidth() / 2f, src.getHeight() / 2f, radius,
                new int[]{Color.TRANSPARENT, Color.TRANSPARENT, Color.argb(200, 0, 0, 0)},
                new float[]{0f, 1f - spread, 1f}, Shader.TileMode.CLAMP));
        new Canvas(out).drawRect(0, 0, src.getWidth(), src.getHeight(), paint);
        return out;
    }

    /**
     * Draws the overlay over the base with the mode (a plain draw when it is null) at the opacity.
     */
    public static Bitmap getBlendedBitmap(Bitmap base, Bitmap overlay, PorterDuff.Mode mode, float opacity) {
        Bitmap out = base.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // Opacity runs from 0 to 1. For example, 0.5 gives alpha 128.
        paint.setAlpha(Math.round(opacity * 255));
        if (mode != null) paint.setXfermode(new PorterDuffXfermode(mode));
        // The overlay is drawn at the top left and unscaled, so a smaller overlay covers only part
        // of the base.
        new Canvas(out).drawBitmap(overlay, 0, 0, paint);
        return out;
    }

    /**
     * Adds the value (-1 to 1) of full brightness to each colour.
     */
    public static Bitmap getBrightenedBitmap(Bitmap src, float value) {
        // The offset is in 0 to 255 units: 0.2 adds 51 to red, green and blue. Results are clamped
        // to 0 to 255.
        float add = value * 255;
        return getColorMatrixBitmap(src, new ColorMatrix(new float[]{
                1, 0, 0, 0, add,
                0, 1, 0, 0, add,
                0, 0, 1, 0, add,
                0, 0, 0, 1, 0}));
    }

    /**
     * Random noise, in colour or in grey.
     */
    public static Bitmap getRandomColoredImage(boolean colored, int width, int height) {
        Random random = new Random();
        // Width and height must be positive, or Bitmap.createBitmap throws.
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int grey = random.nextInt(256);
            pixels[i] = colored ? Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256))
                    : Color.rgb(grey, grey, grey);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Greys the colours by the intensity (0 to 1), then scales them by the contrast and adds the
     * brightness (-1 to 1).
     */
    public static Bitmap getBlackWhiteBitmap(Bitmap src, float contrast, float intensity, float brightness) {
        ColorMatrix matrix = new ColorMatrix();
        // Intensity 1 gives saturation 0, which is full grey. Intensity 0 leaves the colours as
        // they are.
        matrix.setSaturation(1f - intensity);
        float add = brightness * 255;
        // postConcat applies this after the greying. For example, contrast 1.2 turns 100 into 120
        // before the brightness is added.
        matrix.postConcat(new ColorMatrix(new float[]{
                contrast, 0, 0, 0, add,
                0, contrast, 0, 0, add,
                0, 0, contrast, 0, add,
                0, 0, 0, 1, 0}));
        return getColorMatrixBitmap(src, matrix);
    }

    private static Bitmap getColorMatrixBitmap(Bitmap src, ColorMatrix matrix) {
        // A fresh ARGB_8888 bitmap, so src keeps its pixels whatever its own config is.
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(out).drawBitmap(src, 0, 0, paint);
        return out;
    }
}
