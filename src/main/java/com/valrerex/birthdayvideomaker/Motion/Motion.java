/*
 * Drives a slow zoom of the motion_view child within its container. setReset must come first: it
 * records the view's current scale and position as the start and picks target values, and
 * motionParams stays null until it runs. Each later perform call adds the forward change in its
 * argument to the progress and passes start, target and a 0..1 fraction to Helper.getCurrentValue
 * for scale X, scale Y, x and y.
 */
package com.valrerex.birthdayvideomaker.Motion;

import android.content.Context;
import android.view.View;

import com.valrerex.birthdayvideomaker.Helper.FourValues;
import com.valrerex.birthdayvideomaker.Helper.Helper;
import com.valrerex.birthdayvideomaker.Helper.TwoValues;
import com.valrerex.birthdayvideomaker.R;

public class Motion {

    private View motionView;
    private int containerWidth;
    private int containerHeight;

    private float currentFramePosition;
    private final float totalAnimatedValue = 2f;
    private float previousPosition;
    private float currentAnimatedValue;

    private Context context;
    private FourValues motionParams;
    private float initialX;
    private float initialY;
    private float initialScaleX;
    private float initialScaleY;

    /**
     * The passed view's layout-param width and height become the container size used to center
     * targets, and the found child is given that size.
     */
    public Motion(Context context, View motionView) {
        this.context = context;
        this.motionView = motionView.findViewById(R.id.motion_view);

        containerWidth = motionView.getLayoutParams().width;
        containerHeight = motionView.getLayoutParams().height;

        Helper.setViewsWidthHeight(this.motionView, containerWidth, containerHeight);
    }

    /**
     * Puts the view back to scale 1 at the container origin, which the next setReset then records
     * as the start state.
     */
    public void initialize() {
        motionView.setScaleX(1f);
        motionView.setScaleY(1f);
        motionView.setX(0);
        motionView.setY(0);
    }

    /**
     * Sets previousPosition to 0, so the first perform after a reset counts its whole argument as
     * progress.
     */
    public void setReset(float currentFramePosition, int totalNumberOfFrames, int phNumberOfACombo) {
        initialScaleX = motionView.getScaleX();
        initialScaleY = motionView.getScaleY();
        initialX = motionView.getX();
        initialY = motionView.getY();
        motionParams = getMotionParams(currentFramePosition, totalNumberOfFrames, phNumberOfACombo);
        currentAnimatedValue = 0;
        previousPosition = 0;
    }

    public void perform(float currentPosition) {
        // Only forward movement adds progress; a smaller position than last time adds nothing but
        // still becomes the new reference.
        float phIncrease = currentPosition - previousPosition;
        if (phIncrease < 0) phIncrease = 0;
        previousPosition = currentPosition;

        currentAnimatedValue = currentAnimatedValue + phIncrease;
        // The transition completes after a total increase of 2: positions 0.5, 1, 1.5 and 2 give
        // fractions 0.25, 0.5, 0.75 and 1.
        currentFramePosition = currentAnimatedValue / totalAnimatedValue;
        // The negated test also forces a NaN fraction to 1.
        if (!(currentFramePosition <= 1f)) {
            currentFramePosition = 1f;
        }

        motionView.setScaleX(Helper.getCurrentValue(initialScaleX, motionParams.val3, currentFramePosition));
        motionView.setScaleY(Helper.getCurrentValue(initialScaleY, motionParams.val4, currentFramePosition));
        // Both returns of getMotionParams use the container center, so the x and y targets work
        // out to 0 and the view ends at the container origin.
        motionView.setX(Helper.getCurrentValue(initialX, motionParams.val1 - containerWidth / 2, currentFramePosition));
        motionView.setY(Helper.getCurrentValue(initialY, motionParams.val2 - containerHeight / 2, currentFramePosition));
    }

    /**
     * Zoom grows with the frame position: 4 gives motionLength 0.1 and scale 1.1 on both axes. A
     * one-based index equal to the total, or a multiple of 4 below the total minus 1, gets scale 1
     * instead; with 10 frames, that is indexes 3, 7 and 9.
     */
    private FourValues getMotionParams(float currentFramePosition, int totalNumberOfFrames, int phNumberOfACombo) {
        float motionLength = currentFramePosition * 0.025f;
        float scaleX = 1f + motionLength;
        float scaleY = 1f + motionLength;
        TwoValues lastSavedPosition = new TwoValues(containerWidth / 2, containerHeight / 2);
        if (phNumberOfACombo + 1 == totalNumberOfFrames || ((phNumberOfACombo + 1) % 4 == 0 && phNumberOfACombo + 1 < totalNumberOfFrames - 1))
            return new FourValues(lastSavedPosition.val1, lastSavedPosition.val2, 1f, 1f);
        // shifted positions are built but not applied; the view stays centered
        switch ((phNumberOfACombo + 1) % 8) {
            case 2:
                new TwoValues(lastSavedPosition.val1 - containerWidth * motionLength / 2, lastSavedPosition.val2);
                break;
            case 3:
                new TwoValues(lastSavedPosition.val1, lastSavedPosition.val2 + containerHeight * motionLength / 2);
                break;
            case 5:
                new TwoValues(lastSavedPosition.val1 + containerWidth * motionLength / 2, lastSavedPosition.val2);
                break;
            case 6:
                new TwoValues(lastSavedPosition.val1 - containerWidth * motionLength / 2, lastSavedPosition.val2);
                break;
            case 7:
                new TwoValues(lastSavedPosition.val1, lastSavedPosition.val2 - containerHeight * motionLength / 2);
                break;
        }
        return new FourValues(lastSavedPosition.val1, lastSavedPosition.val2, scaleX, scaleY);
    }
}
