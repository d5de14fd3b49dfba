/*
 * Opens the incoming picture like a window, spreading outward from the vertical centre line, using
 * three stacked copies at alpha 0.4, 0.7 and 1. setReset builds the bottom view and the three
 * frames, each holding a full-size incoming image. perform widens each frame evenly about the
 * centre and shifts its image the opposite way, so the picture stays still while more of it shows.
 */
package com.valrerex.birthdayvideomaker.AnimationEffect.Animations;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class Window extends Animation {


    FrameLayout[] upperViews;
    ImageView[] upperImageViews;
    ImageView lowerImageView;

    /**
     * Must match the three alpha branches in setReset and the three delay branches in perform;
     * with a value above 3, the extra views would keep full alpha and delay 0.
     */
    int numberOfUpperViews = 3;

    public Window(Context context, ViewGroup animationsContainer, int category, int subCategory) {
        super(context, animationsContainer, category, subCategory);
    }

    @Override
    public void setReset(Bitmap lowerBitmap, Bitmap upperBitmap, int currentBitmapIndex,
                         int numberOfBitmaps, float waitingTime,
                         float transitionTime) {
        super.setReset(lowerBitmap, upperBitmap, currentBitmapIndex, numberOfBitmaps, waitingTime, transitionTime);


        lowerImageView = new ImageView(context);
        animationsContainer.addView(lowerImageView);
        lowerImageView.setImageBitmap(lowerBitmap);


        upperViews = new FrameLayout[numberOfUpperViews];
        upperImageViews = new ImageView[numberOfUpperViews];
        for (int i = 0; i < numberOfUpperViews; i++) {
            upperViews[i] = new FrameLayout(context);
            animationsContainer.addView(upperViews[i]);
            upperImageViews[i] = new ImageView(context);
            upperViews[i].addView(upperImageViews[i]);
            // Full container size, so the frame, whose width perform changes, crops the image
            // rather than squeezing it.
            setWidthHeight(upperImageViews[i], containerWidth, containerHeight);
            upperImageViews[i].setImageBitmap(upperBitmap);
            // The lower-alpha copies are added first, so they are drawn beneath the opaque one.
            if (i == 0)
                upperViews[i].setAlpha(.4f);
            else if (i == 1)
                upperViews[i].setAlpha(.7f);
            else if (i == 2)
                upperViews[i].setAlpha(1f);

        }

    }

    @Override
    public void perform(float mCurentFrame) {
        currentFramePosition = mCurentFrame;

        for (int i = 0; i < numberOfUpperViews; i++) {

            float deleyFactor = 0;

            // Delays 0, 0.1 and 0.2 stagger the three copies; all of them pass 0.8 as the second
            // argument.
            if (i == 0) deleyFactor = 0;
            else if (i == 1) deleyFactor = 0.1f;
            else if (i == 2) deleyFactor = 0.2f;

            // The frame's left edge is half the container minus half the width, and the image is
            // shifted left by the same amount, so it stays fixed in the container. With
            // containerWidth 1000 and width 400, the frame sits at x = 300 and the image at x =
            // -300, which puts the image's left edge at 0.
            float width = getValue(0, containerWidth, getDifferentPosition(deleyFactor,0.8f,currentFramePosition,"accdec"));
            float marginToWindowAnimation = width / 2f;
            float windowAnimPosition = (containerWidth / 2f) - marginToWindowAnimation;
            float imagePositionRevers = marginToWindowAnimation - (containerWidth / 2f);
            setWidthHeight(upperViews[i], width, containerHeight);
            upperViews[i].setX(windowAnimPosition);
            upperImageViews[i].setX(imagePositionRevers);


            width = getValue(0, containerWidth, getDifferentPosition(0,0.8f,currentFramePosition,"accdec"));
            marginToWindowAnimation = width / 2f;
            windowAnimPosition = (containerWidth / 2f) - marginToWindowAnimation;
            imagePositionRevers = marginToWindowAnimation - (containerWidth / 2f);
            setWidthHeight(upperViews[i], width, containerHeight);
            upperViews[i].setX(windowAnimPosition);
            upperImageViews[i].setX(imagePositionRevers);
        }


        super.perform(mCurentFrame);
    }
}
