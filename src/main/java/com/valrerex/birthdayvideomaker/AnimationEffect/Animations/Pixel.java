package com.valrerex.birthdayvideomaker.AnimationEffect.Animations;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valrerex.birthdayvideomaker.BitmapOperation;
import com.valrerex.birthdayvideomaker.R;

/**
 * It belongs to Transition Animations.The animation starts by revealing four masked images,linearly animated from top,bottom,left and right of the screen towards center.
 */
public class Pixel extends Animation{
    private ImageView lowerImageView,maskImageView1,maskImageView2,maskImageView3,maskImageView4;
    /**
     * Only one mask is loaded; the other three pieces use rotated copies of it.
     */
    private Bitmap maskPixelBitmap1 = bitmapOperation.getBitmapFromResource(R.drawable.mask_pixel_1);

    public Pixel(Context context, ViewGroup container, int category, int subCategory) {
        super(context, container, category, subCategory);
    }

    @Override
    public void setReset(Bitmap LowerBitmap, Bitmap correctingBitmap, int currentBitmapIndex, int numberOfBitmaps, float waitingTime, float transitionTime) {
        super.setReset(LowerBitmap,correctingBitmap,currentBitmapIndex,numberOfBitmaps,waitingTime,transitionTime);
        lowerImageView = new ImageView(context);
        correctingImageView = new ImageView(context);
        maskImageView1 = new ImageView(context);
        maskImageView2 = new ImageView(context);
        maskImageView3 = new ImageView(context);
        maskImageView4 = new ImageView(context);
        animationsContainer.addView(lowerImageView);
        // The correcting view stays hidden under the pieces until correction makes it visible.
        animationsContainer.addView(correctingImageView);
        correctingImageView.setVisibility(View.GONE);
        animationsContainer.addView(maskImageView1);
        animationsContainer.addView(maskImageView2);
        animationsContainer.addView(maskImageView3);
        animationsContainer.addView(maskImageView4);
        lowerImageView.setImageBitmap(LowerBitmap);
        correctingImageView.setImageBitmap(correctingBitmap);
        maskImageView1.setImageBitmap(BitmapOperation.getMaskedBitmap(correctingBitmap,maskPixelBitmap1));
        // Masks rotated by -90, 90 and 180 give the pieces for the left, right and bottom edges,
        // matching the axes they slide along in perform.
        maskImageView2.setImageBitmap(BitmapOperation.getMaskedBitmap(correctingBitmap,BitmapOperation.getRotatedBitmap(maskPixelBitmap1,-90)));
        maskImageView3.setImageBitmap(BitmapOperation.getMaskedBitmap(correctingBitmap,BitmapOperation.getRotatedBitmap(maskPixelBitmap1,90)));
        maskImageView4.setImageBitmap(BitmapOperation.getMaskedBitmap(correctingBitmap,BitmapOperation.getRotatedBitmap(maskPixelBitmap1,180)));
    }

    /**
     * calculates the respective x and y coordinate values of the four masked images to be achieved in each frame position and sets them.
     * @param position determines the respective frame
     */
    @Override
    public void perform(float position) {
        currentFramePosition = animationHelper.getPositionWithDecelerateInterpolation(position);
        // Each piece starts a full container size off screen on its own side and ends at 0. With
        // height 800, piece 1 goes from -800 to 0 and piece 4 from 800 to 0.
        maskImageView1.setY(getValue(-containerHeight,0,currentFramePosition));
        maskImageView2.setX(getValue(-containerWidth,0,currentFramePosition));
        maskImageView3.setX(getValue(containerWidth,0,currentFramePosition));
        maskImageView4.setY(getValue(containerHeight,0,currentFramePosition));
        // Correction uses parameters 0 and 1 with the "dec" mode, after the four pieces have been
        // placed.
        performCorrection(0f,1f,position,"dec");
        super.perform(position);
    }

}
