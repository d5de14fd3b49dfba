/*
 * Arrow transition over imageToReturn. Each setReset builds a hidden full copy of bitmapGoingOut
 * and two arrow-masked layers, using masks loaded once in the constructor. Each perform eases the
 * position, slides one masked layer in while fading it up, and slides the other out while fading
 * it down. The full bitmapGoingOut copy fades in through performCorrection.
 */
package com.valrerex.birthdayvideomaker.AnimationEffect.Animations;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valrerex.birthdayvideomaker.R;

public class Arrow extends Animation {
    private Bitmap maskArrowBitmap1, maskArrowBitmap2;
    private ImageView lowerImageView, maskImageView1, maskImageView2;

    public Arrow(Context context, ViewGroup parent, int category, int subCategory) {
        super(context, parent, category, subCategory);

        maskArrowBitmap1 = bitmapOperation.getBitmapFromResource(R.drawable.mask_arrow_1);
        maskArrowBitmap2 = bitmapOperation.getBitmapFromResource(R.drawable.mask_arrow_2);
    }

    @Override
    public void setReset(Bitmap imageToReturn, Bitmap bitmapGoingOut,
                         int currentBitmapIndex, int numberOfBitmaps, float waitingTime, float transitionTime) {
        super.setReset(imageToReturn, bitmapGoingOut, currentBitmapIndex, numberOfBitmaps, waitingTime, transitionTime);

        lowerImageView = new ImageView(context);
        correctingImageView = new ImageView(context);
        maskImageView1 = new ImageView(context);
        maskImageView2 = new ImageView(context);

        // Later views draw on top, so both masks sit above the correcting copy. That copy is kept
        // GONE until performCorrection first acts.
        animationsContainer.addView(lowerImageView);
        animationsContainer.addView(correctingImageView);
        correctingImageView.setVisibility(View.GONE);
        animationsContainer.addView(maskImageView1);
        animationsContainer.addView(maskImageView2);

        lowerImageView.setImageBitmap(imageToReturn);
        correctingImageView.setImageBitmap(bitmapGoingOut);
        maskImageView1.setImageBitmap(bitmapOperation.getMaskedBitmap(bitmapGoingOut, maskArrowBitmap1));
        maskImageView2.setImageBitmap(bitmapOperation.getMaskedBitmap(imageToReturn, maskArrowBitmap2));
    }

    @Override
    public void perform(float currentFramePosition) {
        this.currentFramePosition = animationHelper.getPositionWithAccelerateDecelerateInterpolation(
                currentFramePosition);

        // Mask 1 travels from a quarter of the container up and left back to the origin while
        // fading in. Mask 2 travels from the origin a quarter down and right while fading out.
        // With a 1000 x 800 container, mask 1 starts at (-250, -200).
        maskImageView1.setX(getValue(-containerWidth * 0.25f, 0f, this.currentFramePosition));
        maskImageView1.setY(getValue(-containerHeight * 0.25f, 0f, this.currentFramePosition));
        maskImageView1.setAlpha(getValue(0f, 1f, this.currentFramePosition));
        maskImageView2.setX(getValue(0f, containerWidth * 0.25f, this.currentFramePosition));
        maskImageView2.setY(getValue(0f, containerHeight * 0.25f, this.currentFramePosition));
        maskImageView2.setAlpha(getValue(1f, 0f, this.currentFramePosition));

        // Passes the raw position, not the eased field, because performCorrection applies its own
        // accdec easing over the whole 0..1 window. At position 0 the copy stays hidden.
        performCorrection(0, 1f, currentFramePosition, "accdec");

        super.perform(currentFramePosition);
    }
}
