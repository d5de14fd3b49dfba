/*
 * Colors transition. A rounded CardView in the sub-category's color grows from one container
 * corner and sweeps diagonally, carrying bitmapGoingOut inside it over imageToReturn. setReset
 * picks the corner and color, cycling them through performMixation when mixed. It also works out
 * the start and end points from the container diagonal. perform uses the decelerated position for
 * size and motion and the raw position for the image fade.
 */
package com.valrerex.birthdayvideomaker.AnimationEffect.Animations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

public class Colors extends Animation {
    private float initialCardXColors, initialCardYColors, finalCardXColors, finalCardYColors;
    private float initialImageXColors, initialImageYColors, finalImageXColors, finalImageYColors;
    /**
     * Used as the sweep distance and, doubled, as the final card size. A circle of radius equal to
     * the diagonal, centred on any corner, reaches the opposite corner, so it covers the whole
     * container.
     */
    private float diagonalColors;
    /**
     * Starts as the top-left color and keeps the last assigned one across resets, which
     * sub-category 0 relies on.
     */
    private String cardBgColorColors = "#FF7350";
    private int offsetX, offsetY;
    private ImageView lowerImageView, upperImageView;
    CardView cardViewColors;

    public Colors(Context context, ViewGroup parent, int category, int subCategory) {
        super(context, parent, category, subCategory);
    }

    @Override
    public void setReset(Bitmap imageToReturn, Bitmap bitmapGoingOut,
                         int currentBitmapIndex, int numberOfBitmaps, float waitingTime, float transitionTime) {
        super.setReset(imageToReturn, bitmapGoingOut, currentBitmapIndex, numberOfBitmaps, waitingTime, transitionTime);

        // Width and Height of animation
        diagonalColors = (float) Math.sqrt(Math.pow(containerWidth, 2)
                + Math.pow(containerHeight, 2)
        );

        // In mixed mode this sets subCategory to 1..4 by slide index before the branches below
        // read it.
        performMixation(4);

        // X & Y values
        if (subCategory == 0) {
            // Keeps the previous offsets and color; before any, those of the top left.
        } else if (subCategory == 1) {
            // From Top Left
            offsetX = 0;
            offsetY = 0;
            cardBgColorColors = "#FF7350";
        } else if (subCategory == 2) {
            // From Bottom Right
            offsetX = 1;
            offsetY = 1;
            cardBgColorColors = "#36E0F7";
        } else if (subCategory == 3) {
            // From Bottom Left
            offsetX = 0;
            offsetY = 1;
            cardBgColorColors = "#FF4CBE";
        } else if (subCategory == 4) {
            // From Top Right
            offsetX = 1;
            offsetY = 0;
            cardBgColorColors = "#F2DC5C";
        }

        // The card starts at the chosen corner and ends a full diagonal up and left of it, so at
        // both ends its centre is that corner. The inner image, positioned relative to the card,
        // starts at the negated corner and ends a diagonal past it, so card plus image offset is 0
        // at both ends. Example: a 1080 x 1920 container gives a diagonal near 2202.9. For bottom
        // right, the card moves from (1080, 1920) to about (-1122.9, -282.9) and the image from
        // (-1080, -1920) to about (1122.9, 282.9).
        initialCardXColors = offsetX * containerWidth;
        initialCardYColors = offsetY * containerHeight;
        finalCardXColors = initialCardXColors - diagonalColors;
        finalCardYColors = initialCardYColors - diagonalColors;

        initialImageXColors = -offsetX * containerWidth;
        initialImageYColors = -offsetY * containerHeight;
        finalImageXColors = diagonalColors - (offsetX * containerWidth);
        finalImageYColors = diagonalColors - (offsetY * containerHeight);

        lowerImageView = new ImageView(context);
        cardViewColors = new CardView(context);

        animationsContainer.addView(lowerImageView);
        animationsContainer.addView(cardViewColors);
        upperImageView = new ImageView(context);
        cardViewColors.addView(upperImageView);

        // The inner image gets the full container size even though the card around it starts at
        // size 0.
        setWidthHeight(upperImageView, containerWidth, containerHeight);

        lowerImageView.setImageBitmap(imageToReturn);
        cardViewColors.setCardBackgroundColor(Color.parseColor(cardBgColorColors));
        upperImageView.setImageBitmap(bitmapGoingOut);
    }

    @Override
    public void perform(float currentFramePosition) {
        this.currentFramePosition = animationHelper.getPositionWithDecelerateInterpolation(currentFramePosition);

        // The int cast truncates the size, and requestLayout applies the changed params.
        cardViewColors.getLayoutParams().width = (int) getValue( 0, diagonalColors * 2, this.currentFramePosition);
        cardViewColors.getLayoutParams().height = (int) getValue( 0, diagonalColors * 2, this.currentFramePosition);
        cardViewColors.requestLayout();
        cardViewColors.setX(getValue(initialCardXColors, finalCardXColors, this.currentFramePosition));
        cardViewColors.setY(getValue(initialCardYColors, finalCardYColors, this.currentFramePosition));

        upperImageView.setX(getValue(initialImageXColors, finalImageXColors, this.currentFramePosition));
        upperImageView.setY(getValue(initialImageYColors, finalImageYColors, this.currentFramePosition));

        // Restores the raw position, so the image fade is not decelerated like the motion.
        this.currentFramePosition = currentFramePosition;
        upperImageView.setAlpha(getValue(0f, 1f, this.currentFramePosition));

        // Uses half the width just set as the radius, which makes the square card a circle.
        cardViewColors.setRadius(cardViewColors.getLayoutParams().width / 2f);

        super.perform(currentFramePosition);
    }
}
