/*
 * Flash transition. A FrameLayout holding imageToReturn and bitmapGoingOut sits under a BlurView
 * that is given that FrameLayout as its blurred view, and all of it is rebuilt on each setReset.
 * Each perform fades bitmapGoingOut in with accelerate-decelerate easing and invalidates the blur.
 * The blur's alpha rises over the first 0.4 of the position and falls over the remaining 0.6.
 */
package com.valrerex.birthdayvideomaker.AnimationEffect.Animations;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.valrerex.birthdayvideomaker.CustomView.BlurView;
import com.valrerex.birthdayvideomaker.R;

public class Flash extends Animation {
    private ImageView lowerImageView, imageViewFlash;
    private FrameLayout frameLayout;
    private BlurView blurViewFlash;

    public Flash(Context context, ViewGroup parent, int category, int subCategory) {
        super(context, parent, category, subCategory);
    }

    @Override
    public void setReset(Bitmap imageToReturn, Bitmap bitmapGoingOut,
                         int currentBitmapIndex, int numberOfBitmaps, float waitingTime, float transitionTime) {

        super.setReset(imageToReturn, bitmapGoingOut, currentBitmapIndex, numberOfBitmaps, waitingTime, transitionTime);

        frameLayout = new FrameLayout(context);
        blurViewFlash = new BlurView(context);
        animationsContainer.addView(frameLayout);

        // The FrameLayout gets the container's size explicitly after being added.
        setWidthHeight(frameLayout, containerWidth, containerHeight);

        animationsContainer.addView(blurViewFlash);
        blurViewFlash.setOverlayColor(ContextCompat.getColor(context, R.color.blurViewOverlayColorFlash));

        blurViewFlash.setBlurredView(frameLayout);

        lowerImageView = new ImageView(context);
        imageViewFlash = new ImageView(context);

        frameLayout.addView(lowerImageView);
        frameLayout.addView(imageViewFlash);

        lowerImageView.setImageBitmap(imageToReturn);
        imageViewFlash.setImageBitmap(bitmapGoingOut);
    }

    @Override
    public void perform(float currentFramePosition) {
        this.currentFramePosition = animationHelper.getPositionWithAccelerateDecelerateInterpolation(currentFramePosition);

        imageViewFlash.setAlpha(getValue(0f, 1f, this.currentFramePosition));

        // Invalidated every frame so the blur redraws after the flash image's alpha changes.
        blurViewFlash.invalidate();
        // Up to 0.4, the window 0..0.4 ramps the blur in; after that, the window 0.4..1 ramps it
        // out. Example: raw 0.7 gives (0.7 - 0.4) / 0.6 = 0.5 before easing, halfway through the
        // fade-out. Raw 0.4 stays in the first branch and gives 1.
        if (currentFramePosition <= 0.4) {
            this.currentFramePosition = getDifferentPosition(0, 0.4f, currentFramePosition, "accdec");
            blurViewFlash.setAlpha(getValue( 0, 1, this.currentFramePosition));
        } else {
            this.currentFramePosition = getDifferentPosition(0.4f, 0.6f, currentFramePosition, "accdec");
            blurViewFlash.setAlpha(getValue( 1, 0, this.currentFramePosition));
        }

        super.perform(currentFramePosition);
    }
}
