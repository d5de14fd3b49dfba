/*
 * Computes timing and easing for the slideshow transitions. setupAnimationTimingCalculation must
 * run first: it stores the (type, subType) list, the image count and a speed factor, and derives
 * one timeFraction scale. Per-type waiting and transition times, and the total duration, are base
 * seconds multiplied by that scale. The static helpers and the path-based decelerate curve turn a
 * linear progress value into an eased position.
 */
package com.valrerex.birthdayvideomaker.AnimationEffect;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;

import com.valrerex.birthdayvideomaker.Helper.TwoValues;

import java.util.List;

public class AnimationHelper {
    /**
     * Cubic curve from (0,0) to (1,1) that rises steeply and then flattens near y=1; it is sampled
     * once into MyInterpolator.
     */
    Path deceleratePath;
    Context context;

    MyInterpolator myInterpolator;
    private List<TwoValues> animList;
    private int numberOfImages;
    private float speedTimes;
    private float timeFraction;

    public AnimationHelper(Context context) {
        deceleratePath = new Path();
        this.context = context;
        deceleratePath.moveTo(0, 0);
        deceleratePath.cubicTo(0.23f, 1f, 0.32f, 1f, 1f, 1f);

        myInterpolator = new MyInterpolator(deceleratePath);
    }

    /**
     * Raises input to 2*factor. Factor 1 gives input squared (0.5 becomes 0.25); factor 0.5 leaves
     * input unchanged.
     */
    public static float getPositionWithAccelerateInterpolation(float input, float factor) {
        return (float) Math.pow(input, 2 * factor);
    }

    /**
     * Evaluates cos((v+1)π)/2 + 0.5, giving 0 at v=0, 0.5 at v=0.5 and 1 at v=1, with slow ends
     * and a fast middle.
     */
    public static float getPositionWithAccelerateDecelerateInterpolation(float value) {
        double input = value + 1f;
        return (float) Math.cos(input * Math.PI) / 2.0f + 0.5f;
    }

    /**
     * Must be called before the getters that read timeFraction.
     */
    public void setupAnimationTimingCalculation(List<TwoValues> animList, int numberOfImages, float speedTimes) {
        try {
            this.numberOfImages = numberOfImages;
            this.animList = animList;
            this.speedTimes = speedTimes;
            // Total with a scale of 1. Dividing by it again below cancels it out, so in practice
            // timeFraction = (1 - (n-2)*0.0111) * speedTimes.
            float totalTime = getTotalAnimationTime(1f);
            // Worked example: 2 images at speed 1 give 1.0; 11 images give 1 - 9*0.0111 ≈ 0.9, so
            // every transition gets shorter as images are added.
            timeFraction = (1f - (numberOfImages - 2) * 0.011111111f) * totalTime * speedTimes / totalTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sums wait plus transition time for each image, reusing the pairs cyclically when there are
     * more images than pairs. With the defaults, each image adds 2.2 times the scale.
     */
    private float getTotalAnimationTime(float timeFraction) {
        int counter = 0;
        float totalTime = 0;

        for (int i = 0; i < numberOfImages; i++) {
            TwoValues waitingAndTransitionTime = getWaitingAndTransitionTime((int) animList.get(counter).val1, (int) animList.get(counter).val2, timeFraction);
            totalTime += (waitingAndTransitionTime.val1 + waitingAndTransitionTime.val2);
            counter++;
            // Wraps the pair index so that, for example, 4 images over 2 pairs use pairs 0, 1, 0,
            // 1.
            if (counter == animList.size())
                counter = 0;
        }

        return totalTime;
    }

    /**
     * Base times are 1.4 s wait and 0.8 s transition. Types 17 and 25 use 1.2 and 1.0, and type 21
     * uses 1.2 and 1.2. Both values are scaled by timeFraction.
     */
    private TwoValues getWaitingAndTransitionTime(int type, int subType, float timeFraction) {
        float waitTime = 1.4f;
        float transTime = 0.8f;


        if (type == 17) {
            transTime = 1.0f;
            waitTime = 1.2f;
        } else if (type == 21) {
            transTime = 1.2f;
            waitTime = 1.2f;
        } else if (type == 25) {
            transTime = 1.0f;
            waitTime = 1.2f;
        }

        return new TwoValues(waitTime * timeFraction, transTime * timeFraction);
    }

    public float getWaitingTime(int type, int subType) {
        return getWaitingAndTransitionTime(type, subType, timeFraction).val1;
    }

    public float getTransitionTime(int type, int subType) {
        return getWaitingAndTransitionTime(type, subType, timeFraction).val2;
    }

    public float getTotalAnimationTime() {
        return getTotalAnimationTime(timeFraction);
    }


    /**
     * Maps progress through the sampled deceleration curve, so 0 gives 0 and 1 gives 1, with most
     * of the movement early.
     */
    public float getPositionWithDecelerateInterpolation(float input) {
        return myInterpolator.getInterpolation(input);
    }

    public static float getPositionWithEaseOutInterpolation(float input) {
        return input * input * (3 - 2 * input);
    }

    private static class MyInterpolator {
        /**
         * Spacing of the samples along the curve's arc length; smaller values add more points and
         * accuracy.
         */
        private static final float PRECISION = 0.002f;
        private final float[] mX;
        private final float[] mY;

        public MyInterpolator(Path path) {
            final PathMeasure pathMeasure = new PathMeasure(path, false);
            final float pathLength = pathMeasure.getLength();
            // The +1 includes both endpoints, so the last sample lands exactly at the path end.
            final int numPoints = ((int) (pathLength / PRECISION)) + 1;
            mX = new float[numPoints];
            mY = new float[numPoints];
            final float[] position = new float[2];
            for (int i = 0; i < numPoints; ++i) {
                final float distance = (i * pathLength) / (numPoints - 1);
                pathMeasure.getPosTan(distance, position, null);
                mX[i] = position[0];
                mY[i] = position[1];
            }
        }

        /**
         * Treats the sampled points as a piecewise-linear function of x. The binary search needs
         * mX to increase, which holds because the curve's control x values rise from 0 to 1.
         */
        public float getInterpolation(float input) {
            if (input <= 0) {
                return 0;
            }
            // Clamps out-of-range input, so it never reads outside the sample arrays.
            if (input >= 1) {
                return 1;
            }

            // Do a binary search for the correct x to interpolate between.
            int startIndex = 0;
            int endIndex = mX.length - 1;

            // Narrows down to two adjacent samples with mX[start] <= input < mX[end].
            while (endIndex - startIndex > 1) {
                final int midIndex = (startIndex + endIndex) / 2;
                if (input < mX[midIndex]) {
                    endIndex = midIndex;
                } else {
                    startIndex = midIndex;
                }
            }

            final float xRange = mX[endIndex] - mX[startIndex];
            // Two samples with the same x would divide by zero, so the start y is returned
            // instead.
            if (xRange == 0) {
                return mY[startIndex];
            }

            final float tInRange = input - mX[startIndex];
            final float fraction = tInRange / xRange;

            final float startY = mY[startIndex];
            final float endY = mY[endIndex];
            // Linear blend between the two neighbours. For example, input halfway between their x
            // values gives the average of their y values.
            return startY + (fraction * (endY - startY));
        }
    }
}
