/*
 * Reveals the incoming picture through two heart-shaped cut-outs of it, one growing from nothing
 * and one shrinking from double size, over the unchanged outgoing picture. setReset stacks the
 * lower picture, a hidden correcting view holding the upper picture, and the two masked layers.
 * perform scales the masks with decelerating easing and passes a correction window to
 * performCorrection.
 */
package com.valrerex.birthdayvideomaker.AnimationEffect.Animations;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valrerex.birthdayvideomaker.R;

public class Heart extends Animation {

    private ImageView lowerImageView, maskImageView1, maskImageView2;
    /**
     * Field initialisers run after the superclass constructor returns, so bitmapOperation must
     * already be set; every instance loads both masks.
     */
    private Bitmap maskLoveBitmapLower = bitmapOperation.getBitmapFromResource(R.drawable.mask_love_lower);
    private Bitmap maskLoveBitmapUpper = bitmapOperation.getBitmapFromResource(R.drawable.mask_love_upper);

    public Heart(Context context, ViewGroup animationsContainer, int category, int subCategory) {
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
        lowerImageView.setImageBitmap(lowerBitmap);
        correctingImageView.setImageBitmap(upperBitmap);
        // Both masked layers are cut from the upper picture; only the mask differs.
        maskImageView1.setImageBitmap(bitmapOperation.getMaskedBitmap(upperBitmap, maskLoveBitmapLower));
        maskImageView2.setImageBitmap(bitmapOperation.getMaskedBitmap(upperBitmap, maskLoveBitmapUpper));
    }

    public void perform(float frame) {

        currentFramePosition = animationHelper.getPositionWithDecelerateInterpolation(frame);

        // Scaling pivots on the view's centre by default, so this part grows outward from the
        // middle.
        maskImageView1.setScaleX(getValue(0.f, 1.f, currentFramePosition));
        maskImageView1.setScaleY(getValue(0.f, 1.f, currentFramePosition));


        // This part starts at scale 2 and settles inward, ending at scale 1 like the growing part.
        maskImageView2.setScaleX(getValue(2.f, 1.f, currentFramePosition));
        maskImageView2.setScaleY(getValue(2.f, 1.f, currentFramePosition));

        // The correction is confined to the raw-frame window from 0.3 to 0.7.
        performCorrection(0.3f, 0.7f, frame, "accdec");
        super.perform(frame);
    }
}
