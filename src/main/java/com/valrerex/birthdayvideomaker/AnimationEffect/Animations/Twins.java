/*
 * Builds a transition in which two mask-shaped pieces of the incoming picture slide in from
 * opposite corners over the current picture. The constructor loads both masks once. setReset
 * stacks the current picture, a hidden full copy of the incoming one, and the two masked pieces.
 * perform moves the pieces on each frame and leaves the hidden copy to performCorrection.
 */
package com.valrerex.birthdayvideomaker.AnimationEffect.Animations;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valrerex.birthdayvideomaker.R;

public class Twins extends Animation {

    private Bitmap maskTwinsBitmapUp;
    private Bitmap maskTwinsBitmapDown;
    private ImageView lowerImageView;
    private ImageView maskImageView1;
    private ImageView maskImageView2;

    public Twins(Context context, ViewGroup animationsContainer, int category, int subCategory) {
        super(context, animationsContainer, category, subCategory);
        // Loaded once per instance and reused by every setReset call.
        maskTwinsBitmapDown = bitmapOperation.getBitmapFromResource(R.drawable.mask_twins_down);
        maskTwinsBitmapUp = bitmapOperation.getBitmapFromResource(R.drawable.mask_twins_up);

    }

    @Override
    public void setReset(Bitmap lowerBitmap, Bitmap upperBitmap, int currentBitmapIndex, int numberOfBitmaps, float waitingTime, float transitionTime) {
        super.setReset(lowerBitmap, upperBitmap, currentBitmapIndex, numberOfBitmaps, waitingTime, transitionTime);

        lowerImageView = new ImageView(context);
        correctingImageView = new ImageView(context);
        maskImageView1 = new ImageView(context);
        maskImageView2 = new ImageView(context);
        animationsContainer.addView(lowerImageView);
        animationsContainer.addView(correctingImageView);
        // Added hidden and filled with the full incoming bitmap; this class never shows it itself
        // and leaves it to performCorrection.
        correctingImageView.setVisibility(View.GONE);
        animationsContainer.addView(maskImageView1);
        animationsContainer.addView(maskImageView2);

        lowerImageView.setImageBitmap(lowerBitmap);
        correctingImageView.setImageBitmap(upperBitmap);
        maskImageView1.setImageBitmap(bitmapOperation.getMaskedBitmap(upperBitmap, maskTwinsBitmapUp));
        maskImageView2.setImageBitmap(bitmapOperation.getMaskedBitmap(upperBitmap, maskTwinsBitmapDown));
    }

    @Override
    public void perform(float mCurentFrame) {
        // Eased with the decelerate helper; both pieces use this one value, so they reach their
        // end points together.
        currentFramePosition = animationHelper.getPositionWithDecelerateInterpolation(mCurentFrame);

        // The first piece starts one container size up and to the left, and the second starts one
        // size down and to the right; both end at (0, 0).
        maskImageView1.setX(getValue(-containerWidth, 0, currentFramePosition));
        maskImageView1.setY(getValue(-containerHeight, 0, currentFramePosition));

        maskImageView2.setX(getValue(containerWidth, 0, currentFramePosition));
        maskImageView2.setY(getValue(containerHeight, 0, currentFramePosition));

        // Receives the raw frame, not the eased one, with 0.7 and 0.3 as its timing arguments.
        performCorrection(0.7f, 0.3f, mCurentFrame, "accdec");


        super.perform(mCurentFrame);
    }
}
