/*
 * Cross-fade: setReset lays bitmapGoingOut over imageToReturn, and each perform sets the upper
 * layer's alpha from the accelerate-decelerate eased position.
 */
package com.valrerex.birthdayvideomaker.AnimationEffect.Animations;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

public class Fade extends Animation {
    private ImageView lowerImageView, upperImageView;

    public Fade(Context context, ViewGroup parent, int category, int subCategory) {
        super(context, parent, category, subCategory);
    }

    @Override
    public void setReset(Bitmap imageToReturn, Bitmap bitmapGoingOut,
                         int currentBitmapIndex, int numberOfBitmaps, float waitingTime, float transitionTime) {
        super.setReset(imageToReturn, bitmapGoingOut, currentBitmapIndex, numberOfBitmaps, waitingTime, transitionTime);

        lowerImageView = new ImageView(context);
        upperImageView = new ImageView(context);

        animationsContainer.addView(lowerImageView);
        // Added second so it draws above the lower view.
        animationsContainer.addView(upperImageView);

        lowerImageView.setImageBitmap(imageToReturn);
        upperImageView.setImageBitmap(bitmapGoingOut);
    }

    @Override
    public void perform(float currentFramePosition) {
        this.currentFramePosition = animationHelper.getPositionWithAccelerateDecelerateInterpolation(currentFramePosition);

        upperImageView.setAlpha(getValue(0f, 1f, this.currentFramePosition));

        super.perform(currentFramePosition);
    }
}
