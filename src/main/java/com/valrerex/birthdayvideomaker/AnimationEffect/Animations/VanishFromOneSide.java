/*
 * Wipes the current picture away from one side by shrinking the frame that holds it, revealing the
 * incoming picture underneath. setReset stacks the two frames and sizes both images to the full
 * container. perform then shrinks the upper frame's width or height, depending on subCategory.
 */
package com.valrerex.birthdayvideomaker.AnimationEffect.Animations;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valrerex.birthdayvideomaker.Helper.Helper;

public class VanishFromOneSide extends Animation {

    private FrameLayout lowerView, upperView;
    private ImageView lowerImageView, upperImageView;

    public VanishFromOneSide(Context context, ViewGroup animationsContainer, int category, int subCategory) {
        super(context, animationsContainer, category, subCategory);
    }

    @Override
    public void setReset(Bitmap lowerBitmap, Bitmap upperBitmap, int currentBitmapIndex, int numberOfBitmaps, float waitingTime, float transitionTime) {
        super.setReset(lowerBitmap, upperBitmap, currentBitmapIndex, numberOfBitmaps, waitingTime, transitionTime);

        lowerView = new FrameLayout(context);
        upperView = new FrameLayout(context);
        lowerImageView = new ImageView(context);
        upperImageView = new ImageView(context);

        animationsContainer.addView(lowerView);
        animationsContainer.addView(upperView);
        lowerView.addView(lowerImageView);
        upperView.addView(upperImageView);

        // Fixed at full size, so shrinking the parent frame crops the picture instead of scaling
        // it.
        Helper.setViewsWidthHeight(lowerImageView, containerWidth, containerHeight);
        Helper.setViewsWidthHeight(upperImageView, containerWidth, containerHeight);

        // The bottom view gets upperBitmap and the top view gets lowerBitmap, so it is lowerBitmap
        // that gets cropped away.
        lowerImageView.setImageBitmap(upperBitmap);
        upperImageView.setImageBitmap(lowerBitmap);

        performMixation(4);
    }

    @Override
    public void perform(float mCurentFrame) {
        // With any subCategory other than 1 or 2, the upper frame keeps its size and nothing
        // moves.
        currentFramePosition = animationHelper.getPositionWithAccelerateDecelerateInterpolation(mCurentFrame);
        // sub category 1 shrinks the width, 2 the height
        if (subCategory == 1) {
            // The cast truncates, so 1079.6 becomes 1079; requestLayout is needed because changing
            // the layout params alone does not trigger a new layout pass.
            upperView.getLayoutParams().width = (int) getValue(containerWidth, 0, currentFramePosition);
            upperView.requestLayout();
        } else if (subCategory == 2) {
            upperView.getLayoutParams().height = (int) getValue(containerHeight, 0, currentFramePosition);
            upperView.requestLayout();
        }


        super.perform(mCurentFrame);
    }
}
