/*
 * Cross-fades two wave-masked pictures. The current picture, cut by one mask, grows and fades out,
 * while the incoming picture, cut by the other mask, shrinks into place and fades in. The masks
 * load once in the constructor. setReset stacks the current picture, a hidden full incoming copy
 * and the two masked images, and perform sets scale and alpha from one eased position.
 */
package com.valrerex.birthdayvideomaker.AnimationEffect.Animations;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valrerex.birthdayvideomaker.R;

public class Wave extends Animation {
    private Bitmap maskWaveBitmap1;
    private Bitmap maskWaveBitmap2;
    private ImageView lowerImageView;
    private ImageView maskImageView1;
    private ImageView maskImageView2;

    public Wave(Context context, ViewGroup animationsContainer, int category, int subCategory) {
        super(context, animationsContainer, category, subCategory);
        maskWaveBitmap1 = bitmapOperation.getBitmapFromResource(R.drawable.mask_wave_1);
        maskWaveBitmap2 = bitmapOperation.getBitmapFromResource(R.drawable.mask_wave_2);

    }

    @Override
    public void setReset(Bitmap lowerBitmap, Bitmap upperBitmap, int currentBitmapIndex, int numberOfBitmaps, float waitingTime, float transitionTime) {
        super.setReset(lowerBitmap, upperBitmap, currentBitmapIndex, numberOfBitmaps, waitingTime, transitionTime);

        lowerImageView = new ImageView(context);
        // A hidden full copy of the incoming bitmap, left to performCorrection; this class never
        // makes it visible.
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

        // The first mask cuts lowerBitmap and the second cuts upperBitmap, whereas in Twins both
        // pieces come from upperBitmap.
        maskImageView1.setImageBitmap(
                bitmapOperation.getMaskedBitmap(
                        lowerBitmap,
                        maskWaveBitmap1));

        maskImageView2.setImageBitmap(
                bitmapOperation.getMaskedBitmap(
                        upperBitmap,
                        maskWaveBitmap2));
    }

    @Override
    public void perform(float mCurentFrame) {
        currentFramePosition = animationHelper.getPositionWithAccelerateDecelerateInterpolation(mCurentFrame);


        // Both axes get the same value, so the scaling is uniform about the view's pivot, which is
        // the view's centre by default.
        maskImageView1.setScaleX(getValue(1, 1.25f, currentFramePosition));
        maskImageView1.setScaleY(getValue(1, 1.25f, currentFramePosition));
        maskImageView1.setAlpha(getValue(1, 0, currentFramePosition));


        // The reverse of the first image: the scale goes from 1.25 down to 1 and the alpha from
        // transparent to opaque.
        maskImageView2.setScaleX(getValue(1.25f, 1, currentFramePosition));
        maskImageView2.setScaleY(getValue(1.25f, 1, currentFramePosition));
        maskImageView2.setAlpha(getValue(0, 1, currentFramePosition));


        // Receives the raw frame, with 0 and 1 as its timing arguments.
        performCorrection(0.0f, 1f, mCurentFrame, "accdec");
        super.perform(mCurentFrame);
    }
}
