/*
 * Brings the incoming image in over the outgoing one by rotating it from -90 to 0 degrees, scaling
 * it from half to full size and moving it from an off-screen start to the origin. setReset fixes
 * the start point; perform interpolates all five properties from the fields each frame.
 */
package com.valrerex.birthdayvideomaker.AnimationEffect.Animations;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * It belongs to Transition Animations.The upper image moves in from outside the container while rotating and scaling up to full size.
 */
public class Rotate extends Animation{
    private ImageView lowerImageView,upperImageView;
    private float initialScaleRotate = 0.5f, finalScaleRotate = 1;
    /**
     * Start values set by setReset persist here, so a value other than 1 to 4 reuses the previous
     * call's start point, or 0 on first use.
     */
    private float initialXRotate = 0, finalXRotate = 0;
    private float initialYRotate = 0, finalYRotate = 0;
    private float initialRotationRotate = -90, finalRotationRotate = 0;

    public Rotate(Context context, ViewGroup container, int category, int subCategory) {
        super(context, container, category, subCategory);
    }

    @Override
    public void setReset(Bitmap LowerBitmap, Bitmap correctingBitmap, int subCategory, int delay, float bitmapAspectRatio, float containerAspectRatio) {
        super.setReset(LowerBitmap,correctingBitmap,subCategory,delay,bitmapAspectRatio,containerAspectRatio);
        lowerImageView = new ImageView(context);
        upperImageView = new ImageView(context);
        animationsContainer.addView(lowerImageView);
        animationsContainer.addView(upperImageView);
        lowerImageView.setImageBitmap(LowerBitmap);
        upperImageView.setImageBitmap(correctingBitmap);
        performMixation(4);
        // This subCategory is setReset's third argument, which hides the field of the same name.
        // Example with a 1000 x 800 container and value 1: the view starts at x = -750, y = 400.
        if(subCategory !=0){
            if(subCategory==1){
                initialXRotate = -containerWidth * 0.75f;initialYRotate = containerHeight * 0.5f ;
            }else if(subCategory == 2){
                initialXRotate = containerWidth * 1.25f;initialYRotate = 0.0f ;
            }else if(subCategory == 3){
                initialXRotate = 0.0f;initialYRotate = containerHeight * -0.75f ;
            }else if(subCategory == 4){
                initialXRotate = containerWidth * 0.5f;initialYRotate = containerHeight * 1.25f ;
            }
        }
    }

    @Override
    public void perform(float position) {
        currentFramePosition = animationHelper.getPositionWithDecelerateInterpolation(position);
        // Scale pivots on the view's centre by default, so the image grows in place while X and Y
        // move its left and top edges.
        upperImageView.setScaleX(getValue(initialScaleRotate, finalScaleRotate, currentFramePosition));
        upperImageView.setScaleY(getValue(initialScaleRotate, finalScaleRotate, currentFramePosition));
        upperImageView.setX(getValue(initialXRotate, finalXRotate, currentFramePosition));
        upperImageView.setY(getValue(initialYRotate, finalYRotate, currentFramePosition));
        upperImageView.setRotation(getValue(initialRotationRotate, finalRotationRotate, currentFramePosition));
        super.perform(position);
    }

}
