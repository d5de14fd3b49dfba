/*
 * Paints a blurred, tinted copy of another view on every draw. onDraw renders the source view into
 * a small bitmap scaled down by DOWN_SCALE. It then stretches that bitmap over this view with
 * bitmap filtering and fills the overlay colour on top. The setters only store their values and
 * ask for a redraw.
 */
package com.valrerex.birthdayvideomaker.CustomView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * Draws a blurred, tinted copy of another view: the view is drawn at an eighth of its size and
 * stretched back with filtering, then covered with the overlay colour.
 */
public class BlurView extends View {
    private static final int DOWN_SCALE = 8;
    private View blurredView;
    private int overlayColor;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public BlurView(Context context) {
        super(context);
    }

    public void setOverlayColor(int color) {
        overlayColor = color;
        invalidate();
    }

    public void setBlurredView(View blurredView) {
        this.blurredView = blurredView;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (blurredView != null && blurredView.getWidth() > 0 && blurredView.getHeight() > 0) {
            // For example, a 1080x1920 source gives a 135x240 bitmap. Math.max keeps a source
            // narrower than 8 pixels at 1, so createBitmap always gets a positive size.
            int width = Math.max(1, blurredView.getWidth() / DOWN_SCALE);
            int height = Math.max(1, blurredView.getHeight() / DOWN_SCALE);
            Bitmap small = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas smallCanvas = new Canvas(small);
            smallCanvas.scale(width / (float) blurredView.getWidth(), height / (float) blurredView.getHeight());
            blurredView.draw(smallCanvas);
            canvas.drawBitmap(small, null, new Rect(0, 0, getWidth(), getHeight()), paint);
            small.recycle();
        }
        // This is drawn even when there is no source view, so the view then shows only the overlay
        // colour.
        canvas.drawColor(overlayColor);
    }
}
