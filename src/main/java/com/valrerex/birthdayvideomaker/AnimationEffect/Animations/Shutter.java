/*
 * Builds a shutter transition between two bitmaps. A full view of the upper bitmap sits
 * underneath, and the lower bitmap is cut into divisionShutter vertical strips, each in its own
 * FrameLayout, placed side by side across the container. Each frame, the full view slides in from
 * one strip width to the left while each strip's image slides right inside its frame, and past t =
 * 0.5 the strips fade out. setReset creates the arrays and views that perform moves, so it must
 * run first.
 */
package com.valrerex.birthdayvideomaker.AnimationEffect.Animations;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valrerex.birthdayvideomaker.BitmapOperation;

public class Shutter extends Animation {

    // VARS
    private int divisionShutter = 8;
    // IMGS
    private ImageView lowerImageViewShutter;
    private ImageView[] imageViewsShutter;
    private FrameLayout[] frameLayoutsShutter;

    public Shutter(Context context, ViewGroup animationsContainer, int category, int subCategory) {
        super(context, animationsContainer, category, subCategory);
    }

    @Override
    public void setReset(Bitmap lowerImageBitmap, Bitmap upperImageBitmap, int currentBitmapIndex, int numberOfBitmaps, float waitingTime, float transitionTime) {
        super.setReset(lowerImageBitmap, upperImageBitmap, currentBitmapIndex, numberOfBitmaps, waitingTime, transitionTime);

        // Added before the strip frames, so the strips draw above it; despite its name it shows
        // the upper bitmap.
        lowerImageViewShutter = new ImageView(context);
        animationsContainer.addView(lowerImageViewShutter);
        lowerImageViewShutter.setImageBitmap(upperImageBitmap);

        imageViewsShutter = new ImageView[divisionShutter];
        frameLayoutsShutter = new FrameLayout[divisionShutter];

        for (int i = 0; i < divisionShutter; i++) {
            frameLayoutsShutter[i] = new FrameLayout(context);
            animationsContainer.addView(frameLayoutsShutter[i]);
            setWidthHeight(frameLayoutsShutter[i], containerWidth / divisionShutter, containerHeight);
            // Strip i starts at i strip widths; a 1080-wide container gives 135-wide strips at x =
            // 0, 135, 270 and so on.
            frameLayoutsShutter[i].setX(containerWidth / divisionShutter * i);

            imageViewsShutter[i] = new ImageView(context);
            frameLayoutsShutter[i].addView(imageViewsShutter[i]);

            setWidthHeight(imageViewsShutter[i], containerWidth / divisionShutter, containerHeight);
            // Crops slice i in the bitmap's own pixels, so the source bitmap need not match the
            // container size.
            imageViewsShutter[i].setImageBitmap(
                    BitmapOperation.getCroppedBitmap(lowerImageBitmap, lowerImageBitmap.getWidth() / divisionShutter * i, 0, lowerImageBitmap.getWidth() / divisionShutter, lowerImageBitmap.getHeight()));
        }
    }

    @Override
    public void perform(float t) {
        currentFramePosition = animationHelper.getPositionWithDecelerateInterpolation(t);
        float differentPosition = currentFramePosition;

        lowerImageViewShutter.setX(getValue(-containerWidth / divisionShutter, 0, currentFramePosition));

        for (int i = 0; i < divisionShutter; i++) {
            // Restores the eased position on each pass, because the fade branch below overwrites
            // currentFramePosition for the previous strip.
            currentFramePosition = differentPosition;
            // The image moves inside a frame of its own width, so the visible part of the strip
            // shrinks as it slides right.
            imageViewsShutter[i].setX(getValue(0, containerWidth / divisionShutter, currentFramePosition));

            if (t > 0.5) {
                currentFramePosition = getDifferentPosition(0.5f, 0.3f, t, "accdec");
                imageViewsShutter[i].setAlpha(getValue(1, 0, currentFramePosition));
            }
        }

        super.perform(t);
    }
}
