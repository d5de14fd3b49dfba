/*
 * Slides the incoming image in while pushing the outgoing one half a container in the same
 * direction; subCategory 1 to 4 move right, left, down and up, and any other value leaves both
 * views still. setReset must run first, since perform moves the views it creates.
 */
package com.valrerex.birthdayvideomaker.AnimationEffect.Animations;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * It belongs to Transition Animations.The Animation moves both images in the same direction.
 */
public class Move extends Animation{
    private ImageView lowerImageView,upperImageView;

    public Move(Context context, ViewGroup container, int category, int subCategory) {
        super(context, container, category, subCategory);
    }

    @Override
    public void setReset(Bitmap LowerBitmap, Bitmap correctingBitmap, int currentBitmapIndex, int numberOfBitmaps, float waitingTime, float transitionTime) {
        super.setReset(LowerBitmap,correctingBitmap,currentBitmapIndex,numberOfBitmaps,waitingTime,transitionTime);
        lowerImageView = new ImageView(context);
        upperImageView = new ImageView(context);
        animationsContainer.addView(lowerImageView);
        // The upper view is added last, so it draws over the outgoing image as it slides in.
        animationsContainer.addView(upperImageView);
        lowerImageView.setImageBitmap(LowerBitmap);
        upperImageView.setImageBitmap(correctingBitmap);
        performMixation(4);
    }

    @Override
    public void perform(float position) {
        currentFramePosition = animationHelper.getPositionWithDecelerateInterpolation(position);
        if(subCategory!=0){
            if(subCategory == 1){

                // Example with a 1080-pixel-wide container: the old image moves from x 0 to 540
                // while the new one travels from -1080 to 0.
                lowerImageView.setX(getValue(0,containerWidth/2,currentFramePosition));
                upperImageView.setX(getValue(- containerWidth,0,currentFramePosition));

            }else if(subCategory == 2){

                lowerImageView.setX(getValue(0,- containerWidth/2,currentFramePosition));
                upperImageView.setX(getValue(containerWidth,0,currentFramePosition));

            }else if(subCategory == 3){

                lowerImageView.setY(getValue(0,containerHeight/2,currentFramePosition));
                upperImageView.setY(getValue(- containerHeight,0,currentFramePosition));

            }else if(subCategory == 4){

                lowerImageView.setY(getValue(0,- containerHeight/2,currentFramePosition));
                upperImageView.setY(getValue(containerHeight,0,currentFramePosition));

            }
        }
        super.perform(position);
    }

}
