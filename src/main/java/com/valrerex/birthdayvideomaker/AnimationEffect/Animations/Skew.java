/*
 * Zooms between two full-size images about a shared pivot. The lower bitmap's view grows from
 * scale 1 toward 2, while the upper bitmap's view, added after it and so drawn on top, grows from
 * 0 toward 1. subCategory picks the pivot: 0 uses the top-left corner, 1 and 4 use a point 20% in
 * from the top left, and any other value uses a point 80% across and down. setReset creates both
 * views, so it must run before perform.
 */
package com.valrerex.birthdayvideomaker.AnimationEffect.Animations;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

public class Skew extends Animation {

    private ImageView lowerImageView;
    private ImageView upperImageView;

    public Skew(Context context, ViewGroup animationsContainer, int category, int subCategory) {
        super(context, animationsContainer, category, subCategory);
    }

    @Override
    public void setReset(Bitmap lowerImageBitmap, Bitmap upperImageBitmap, int currentBitmapIndex, int numberOfBitmaps, float waitingTime, float transitionTime) {
        super.setReset(lowerImageBitmap, upperImageBitmap, currentBitmapIndex, numberOfBitmaps, waitingTime, transitionTime);

        lowerImageView = new ImageView(context);
        upperImageView = new ImageView(context);

        animationsContainer.addView(lowerImageView);
        animationsContainer.addView(upperImageView);

        lowerImageView.setImageBitmap(lowerImageBitmap);
        upperImageView.setImageBitmap(upperImageBitmap);

        performMixation(4);
    }

    @Override
    public void perform(float t) {
        // With eased position p, the lower view's scale is 1 + p and the upper view's is p. At p =
        // 0.5 the lower view is at 1.5 and the upper at 0.5.
        currentFramePosition = animationHelper.getPositionWithDecelerateInterpolation(t);

        if (subCategory != 0) {
            if (subCategory == 1) {
                //TOP LEFT
                lowerImageView.setPivotX(containerWidth * 0.2f);
                lowerImageView.setPivotY(containerHeight * 0.2f);
                lowerImageView.setScaleX(1.0f + currentFramePosition * 1.0f);
                lowerImageView.setScaleY(1.0f + currentFramePosition * 1.0f);

                upperImageView.setPivotX(containerWidth * 0.2f);
                upperImageView.setPivotY(containerHeight * 0.2f);
                // Starting from scale 0, the upper view stays invisible until the position rises
                // above zero.
                upperImageView.setScaleX(0.0f + currentFramePosition * 1.0f);
                upperImageView.setScaleY(0.0f + currentFramePosition * 1.0f);
            } else {
                // sub category 4 zooms around the top left area, the others around the bottom right
                float pivotX = 0.8f;
                float pivotY = 0.8f;

                if (subCategory == 4) {
                    pivotX = 0.2f;
                    pivotY = 0.2f;
                }

                // Pivots are in view pixels. A 1080 by 1920 container gives (216, 384) for 0.2 and
                // (864, 1536) for 0.8.
                lowerImageView.setPivotX(containerWidth * pivotX);
                lowerImageView.setPivotY(containerHeight * pivotY);
                lowerImageView.setScaleX(1.0f + currentFramePosition * 1.0f);
                lowerImageView.setScaleY(1.0f + currentFramePosition * 1.0f);

                upperImageView.setPivotX(containerWidth * pivotX);
                upperImageView.setPivotY(containerHeight * pivotY);
                upperImageView.setScaleX(0.0f + currentFramePosition * 1.0f);
                upperImageView.setScaleY(0.0f + currentFramePosition * 1.0f);
            }
        } else {

            // A pivot at the origin makes both images grow outward from the top-left corner.
            lowerImageView.setPivotX(containerWidth * 0.0f);
            lowerImageView.setPivotY(containerHeight * 0.0f);
            lowerImageView.setScaleX(1.0f + currentFramePosition * 1.0f);
            lowerImageView.setScaleY(1.0f + currentFramePosition * 1.0f);

            upperImageView.setPivotX(containerWidth * 0.0f);
            upperImageView.setPivotY(containerHeight * 0.0f);
            upperImageView.setScaleX(0.0f + currentFramePosition * 1.0f);
            upperImageView.setScaleY(0.0f + currentFramePosition * 1.0f);
        }

        super.perform(t);
    }
}
