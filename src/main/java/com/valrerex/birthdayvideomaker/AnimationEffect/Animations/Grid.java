/*
 * Crossfades two pictures through a pair of grid masks: the outgoing picture's grid slides away
 * and fades while the incoming picture's grid slides into place and appears. setReset stacks, in
 * order, the plain lower picture, a hidden correcting view holding the upper picture, and the two
 * masked layers. perform moves and fades the masks, then hands the correction window 0 to 1 of the
 * raw frame to performCorrection.
 */
package com.valrerex.birthdayvideomaker.AnimationEffect.Animations;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valrerex.birthdayvideomaker.R;

public class Grid extends Animation {

    private ImageView lowerImageView, maskImageView1, maskImageView2;
    /**
     * Field initialisers run after the superclass constructor returns, so bitmapOperation must
     * already be set by then; every instance loads both masks anew.
     */
    private Bitmap maskGridBitmap1 = bitmapOperation.getBitmapFromResource(R.drawable.mask_grid_1);
    private Bitmap maskGridBitmap2 = bitmapOperation.getBitmapFromResource(R.drawable.mask_grid_2);

    /**
     * Each mask travels an eighth of the container's width or height.
     */
    private float factValGrid = 0.125f;
    private int offsetX = 0;
    private int offsetY = 0;

    public Grid(Context context, ViewGroup animationsContainer, int category, int subCategory) {
        super(context, animationsContainer, category, subCategory);
    }

    @Override
    public void setReset(Bitmap lowerBitmap, Bitmap upperBitmap, int currentBitmapIndex, int numberOfBitmaps, float waitingTime, float transitionTime) {
        super.setReset(lowerBitmap, upperBitmap, currentBitmapIndex, numberOfBitmaps,waitingTime,transitionTime);

        lowerImageView = new ImageView(context);
        correctingImageView = new ImageView(context);
        maskImageView1 = new ImageView(context);
        maskImageView2 = new ImageView(context);
        animationsContainer.addView(lowerImageView);
        animationsContainer.addView(correctingImageView);
        correctingImageView.setVisibility(View.GONE);
        animationsContainer.addView(maskImageView1);
        animationsContainer.addView(maskImageView2);

        //set images
        lowerImageView.setImageBitmap(lowerBitmap);
        correctingImageView.setImageBitmap(upperBitmap);
        maskImageView1.setImageBitmap(bitmapOperation.getMaskedBitmap(lowerBitmap, maskGridBitmap1));
        maskImageView2.setImageBitmap( bitmapOperation.getMaskedBitmap(upperBitmap, maskGridBitmap2));
        performMixation(4);

        // Any other subCategory leaves both offsets at 0, so the masks only fade in place.
        if (subCategory == 1) {
            offsetX = -1; offsetY= 0;
        } else if (subCategory == 2) {
            offsetX = 1; offsetY= 0;
        }  else if (subCategory == 3) {
            offsetX = 0; offsetY= -1;
        } else if (subCategory == 4) {
            offsetX = 0; offsetY= 1;
        }
    }

    public void perform(float frame) {
        currentFramePosition = animationHelper.getPositionWithAccelerateDecelerateInterpolation(frame);

        // Example: width 1080 and subCategory 1 (offsetX -1). Mask 1 moves from x 0 to 135 while
        // mask 2 moves from -135 to 0, so both travel rightwards and mask 2 ends aligned with the
        // container.
        maskImageView1.setX(getValue(0.f, factValGrid * containerWidth * (-offsetX), currentFramePosition));
        maskImageView1.setY(getValue(0.f, factValGrid * containerHeight * (-offsetY), currentFramePosition));
        maskImageView2.setX(getValue(factValGrid * containerWidth * (offsetX), 0.f, currentFramePosition));
        maskImageView2.setY(getValue(factValGrid * containerHeight * (offsetY), 0.f, currentFramePosition));
        maskImageView1.setAlpha(getValue(1.f, 0.f, currentFramePosition));
        maskImageView2.setAlpha(getValue(0.f, 1.f, currentFramePosition));
        performCorrection(0.f, 1.f, frame, "accdec");
        super.perform(frame);
    }
}
