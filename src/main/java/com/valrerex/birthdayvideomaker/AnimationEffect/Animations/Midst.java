package com.valrerex.birthdayvideomaker.AnimationEffect.Animations;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valrerex.birthdayvideomaker.BitmapOperation;
import com.valrerex.birthdayvideomaker.R;

/**
 * It belongs to Transition Animations.The animation starts by revealing two masked images,linearly animated from left and right of the screen towards center,with alpha animation.
 */
public class Midst extends Animation {
    private ImageView lowerImageView,maskImageView1,maskImageView2;
    /**
     * Both masks are decoded once per instance, and the same pair is reused on every reset.
     */
    private Bitmap maskMidstBitmapLeft = bitmapOperation.getBitmapFromResource(R.drawable.mask_midst_left), maskMidstBitmapRight = bitmapOperation.getBitmapFromResource(R.drawable.mask_midst_right);

    public Midst(Context context, ViewGroup container, int category, int subCategory) {
        super(context, container, category, subCategory);
    }

    @Override
    public void setReset(Bitmap LowerBitmap, Bitmap correctingBitmap, int currentBitmapIndex, int numberOfBitmaps, float waitingTime, float transitionTime) {
        super.setReset(LowerBitmap,correctingBitmap,currentBitmapIndex,numberOfBitmaps,waitingTime,transitionTime);
        lowerImageView = new ImageView(context);
        correctingImageView = new ImageView(context);
        maskImageView1 = new ImageView(context);
        maskImageView2 = new ImageView(context);
        animationsContainer.addView(lowerImageView);
        // The correcting view is added before the masked halves, so when shown it lies beneath
        // them.
        animationsContainer.addView(correctingImageView);
        correctingImageView.setVisibility(View.GONE);
        animationsContainer.addView(maskImageView1);
        animationsContainer.addView(maskImageView2);
        lowerImageView.setImageBitmap(LowerBitmap);
        correctingImageView.setImageBitmap(correctingBitmap);
        // The left and right halves come from the same bitmap, so at zero offset they line up and
        // rebuild the full image.
        maskImageView1.setImageBitmap(BitmapOperation.getMaskedBitmap(correctingBitmap, maskMidstBitmapLeft));
        maskImageView2.setImageBitmap(BitmapOperation.getMaskedBitmap(correctingBitmap, maskMidstBitmapRight));
    }

    /**
     * calculates the respective x coordinate and alpha values of the two masked images to be achieved in each frame position and sets them.
     * @param position determines the respective frame
     */
    @Override
    public void perform(float position) {
        currentFramePosition = animationHelper.getPositionWithDecelerateInterpolation(position);
        // The halves start 40% of the container width off centre; with width 1000 they start at
        // -400 and 400 and both end at 0.
        maskImageView1.setX(getValue(-containerWidth*0.4f,0,currentFramePosition));
        // Alpha rises with the same decelerated progress as the slide, so each half is fully
        // opaque only once it is in place.
        maskImageView1.setAlpha(getValue(0,1,currentFramePosition));
        maskImageView2.setX(getValue(containerWidth*0.4f,0,currentFramePosition));
        maskImageView2.setAlpha(getValue(0,1,currentFramePosition));
        // Correction uses parameters 0 and 1 with the "dec" mode, after the halves have been
        // positioned.
        performCorrection(0f,1f,position,"dec");
        super.perform(position);
    }

}
