/*
 * Crossfades two pictures through a shared holography mask. The full upper picture fades in over
 * the lower one while a masked copy of each slides vertically: the outgoing copy drifts down and
 * fades, and the incoming copy drops into place and appears. setReset stacks the lower picture,
 * the upper picture and the two masked layers, in that order; perform sets their positions and
 * alphas from an accelerate-decelerate eased position.
 */
package com.valrerex.birthdayvideomaker.AnimationEffect.Animations;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valrerex.birthdayvideomaker.R;

public class Holography extends Animation {

    private ImageView lowerImageView, upperImageView, maskImageView1, maskImageView2;
    /**
     * Field initialisers run after the superclass constructor returns, so bitmapOperation must
     * already be set there; the one mask serves both layers.
     */
    private Bitmap maskBitmap1 = bitmapOperation.getBitmapFromResource(R.drawable.holography_mask_1);

    public Holography(Context context, ViewGroup animationsContainer, int category, int subCategory) {
        super(context, animationsContainer, category, subCategory);
    }

    @Override
    public void setReset(Bitmap lowerBitmap, Bitmap upperBitmap, int currentBitmapIndex, int numberOfBitmaps, float waitingTime, float transitionTime) {
        super.setReset(lowerBitmap, upperBitmap, currentBitmapIndex, numberOfBitmaps, waitingTime, transitionTime);


        lowerImageView = new ImageView(context);
        animationsContainer.addView(lowerImageView);
        lowerImageView.setImageBitmap(lowerBitmap);

        upperImageView = new ImageView(context);
        animationsContainer.addView(upperImageView);
        upperImageView.setImageBitmap(upperBitmap);

        maskImageView1 = new ImageView(context);
        maskImageView2 = new ImageView(context);
        animationsContainer.addView(maskImageView1);
        animationsContainer.addView(maskImageView2);

        maskImageView1.setImageBitmap(bitmapOperation.getMaskedBitmap(lowerBitmap, maskBitmap1));
        maskImageView2.setImageBitmap(bitmapOperation.getMaskedBitmap(upperBitmap, maskBitmap1));
    }

    @Override
    public void perform(float frame) {
        currentFramePosition = animationHelper.getPositionWithAccelerateDecelerateInterpolation(frame);
        // The outgoing layer begins in place and ends 5 percent of the height lower.
        maskImageView1.setY(getValue(0.f, containerHeight * 0.05f, currentFramePosition));
        maskImageView1.setAlpha(getValue(1.f, 0.f, currentFramePosition));
        // Example: height 1920 starts the incoming layer 96 pixels above the container and ends it
        // at 0.
        maskImageView2.setY(getValue(-containerHeight * 0.05f, 0, currentFramePosition));
        maskImageView2.setAlpha(getValue(0.f, 1.f, currentFramePosition));
        // Fading in the full upper picture beneath the masks means that, by the end, no gap in the
        // mask leaves the lower picture showing.
        upperImageView.setAlpha(getValue(0.f, 1.f, currentFramePosition));
        super.perform(frame);
    }
}
