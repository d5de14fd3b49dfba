/*
 * Base class for slide transitions. It owns a container where subclasses stack views, plus a still
 * image that shows while no transition runs. setReset begins each transition: it records the slide
 * index and timings, shows the still image and empties the container, and subclasses call it first
 * before adding their layers. perform then runs once per frame with a position. Subclasses set
 * their layers from that position and finish with the base perform, which swaps the still image
 * for the container.
 */
package com.valrerex.birthdayvideomaker.AnimationEffect.Animations;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valrerex.birthdayvideomaker.AnimationEffect.AnimationHelper;
import com.valrerex.birthdayvideomaker.BitmapOperation;
import com.valrerex.birthdayvideomaker.Feature.FeatureData;
import com.valrerex.birthdayvideomaker.Helper.Helper;
import com.valrerex.birthdayvideomaker.R;

public class Animation {
    /**
     * Used only by the "acc" branch of getDifferentPosition.
     */
    final float INTERPOLATION_FACTOR = 2f;
    Context context;
    int category, subCategory;
    float transitionTime, waitingTime;
    /**
     * Scratch value that subclasses overwrite each frame with an eased or windowed position before
     * reading it back.
     */
    float currentFramePosition = 0f;

    AnimationHelper animationHelper;

    int containerWidth;
    int containerHeight;

    ViewGroup animationsContainer;
    ImageView imageWhenNoAnimation;
    ImageView correctingImageView;

    BitmapOperation bitmapOperation;

    int currentBitmapIndex, numberOfBitmaps;

    /**
     * Stays true after performMixation replaces subCategory, so mixing carries on for every later
     * reset.
     */
    boolean mixedAnimation = false;

    Animation(Context context, ViewGroup container, int category, int subCategory) {
        this.context = context;
        bitmapOperation = new BitmapOperation(this.context);
        animationHelper = new AnimationHelper(this.context);

        // Read from the container's layout params, not its measured size; every subclass positions
        // its layers from these two values.
        containerWidth = container.getLayoutParams().width;
        containerHeight = container.getLayoutParams().height;

        animationsContainer = container.findViewById(R.id.animations_container);
        setWidthHeight(animationsContainer, containerWidth, containerHeight);

        imageWhenNoAnimation = container.findViewById(R.id.image_when_no_animation);
        Helper.setViewsWidthHeight(imageWhenNoAnimation, containerWidth, containerHeight);

        this.category = category;
        this.subCategory = subCategory;

        if (subCategory == FeatureData.mixedSubItemCommonPos)
            mixedAnimation = true;
    }

    /**
     * Runs before perform for each transition and leaves the container hidden and empty, so
     * subclasses that call super first add fresh layers without the previous slide's views.
     */
    public void setReset(Bitmap imageToReturn, Bitmap bitmapGoingOut,
                         int currentBitmapIndex, int numberOfBitmaps,
                         float waitingTime, float transitionTime) {

        this.currentBitmapIndex = currentBitmapIndex;
        this.numberOfBitmaps = numberOfBitmaps;
        this.waitingTime = waitingTime;
        this.transitionTime = transitionTime;

        imageWhenNoAnimation.setVisibility(View.VISIBLE);
        imageWhenNoAnimation.setImageBitmap(imageToReturn);

        animationsContainer.setVisibility(View.GONE);
        animationsContainer.removeAllViews();
    }

    /**
     * Subclasses call this last, so the container only appears once the frame's values are set.
     */
    public void perform(float currentFramePosition) {
        if (animationsContainer.getVisibility() == View.GONE ||
                animationsContainer.getVisibility() == View.INVISIBLE) {
            animationsContainer.setVisibility(View.VISIBLE);
        }

        if (imageWhenNoAnimation.getVisibility() == View.VISIBLE) {
            imageWhenNoAnimation.setVisibility(View.GONE);
        }
    }

    public int getCategory() {
        return category;
    }

    public int getSubCategory() {
        return subCategory;
    }

    // <editor-fold desc="Common methods for all animations class">
    public void setWidthHeight(View viewObject, float width, float height) {
        Helper.setViewsWidthHeight(viewObject, width, height);
    }

    public void setXY(View viewObject, float desiredX, float desiredY) {
        Helper.setViewsXY(viewObject, desiredX, desiredY);
    }

    public void setCenterXY(View viewObject, float desiredX, float desiredY) {
        Helper.setViewsCenterXY(viewObject, desiredX, desiredY);
    }

    public float getValue(float initialPoint, float finalPoint, float currentPosition) {
        return Helper.getCurrentValue(initialPoint, finalPoint, currentPosition);
    }

    /**
     * Maps the overall position into a window that starts at startTime and lasts duration, clamps
     * it to 0..1, then optionally eases it. Example: start 0.4, duration 0.6 and position 0.7 give
     * (0.7 - 0.4) / 0.6 = 0.5 before easing. A position at or before the start gives 0. A duration
     * of 0 or less, or an eased result of 1 or more, gives 1. A null or unknown interpolator name
     * leaves the position linear.
     */
    public float getDifferentPosition(float startTime, float duration, float currentFramePosition, String interpolator) {
        if (startTime <= 0)
            startTime = 0f;

        if (currentFramePosition <= startTime)
            return 0f;

        if (duration > 0) {
            float position = (currentFramePosition - startTime) / duration;
            if (position >= 1)
                position = 1f;

            if (interpolator != null) {
                if (interpolator.equals("dec")) {
                    position = animationHelper.getPositionWithDecelerateInterpolation(position);
                } else if (interpolator.equals("acc")) {
                    position = animationHelper.getPositionWithAccelerateInterpolation(position, INTERPOLATION_FACTOR);
                } else if (interpolator.equals("accdec")) {
                    position = animationHelper.getPositionWithAccelerateDecelerateInterpolation(position);
                }
            }
            if (position < 1)
                return position;
        }
        return 1f;
    }
    // </editor-fold>

    public void performMixation(int numberOfSubCategories) {
        if (mixedAnimation) {
            // With 4 sub-categories, indexes 0, 1, 4 and 7 give 1, 2, 1 and 4.
            subCategory = (currentBitmapIndex % numberOfSubCategories) + 1;

            // On the last slide, with more slides than sub-categories and a result of 1 or 2, the
            // result becomes numberOfSubCategories - 1 when that exceeds 2. Example: 4
            // sub-categories and 9 slides put index 8 on 1, which becomes 3.
            if ((currentBitmapIndex == numberOfBitmaps - 1) &&
                    (numberOfBitmaps > numberOfSubCategories) &&
                    (subCategory <= 2)) {
                if (numberOfSubCategories > 2) {
                    subCategory = numberOfSubCategories - 1;
                }
            }
        }
    }

    /**
     * The subclass must create correctingImageView first. Nothing changes until the position
     * passes startTime. After that, the view fades in by the windowed position and is shown the
     * first time.
     */
    public void performCorrection(float startTime, float duration, float currentFramePosition, String interpolator) {
        if (currentFramePosition > startTime) {
            currentFramePosition = getDifferentPosition(startTime, duration, currentFramePosition, interpolator);

            correctingImageView.setAlpha(getValue(0.0f, 1.0f, currentFramePosition));

            if (correctingImageView.getVisibility() == View.GONE) {
                correctingImageView.setVisibility(View.VISIBLE);
            }
        }
    }
}
