/*
 * Builds the incoming picture from a 4 by 4 grid of tiles that grow and fade in one after another
 * over the outgoing picture, then reveals the whole incoming picture from the top down. setReset
 * stacks the lower picture, a frame holding a full-size copy of the upper picture, and the sixteen
 * tile frames, in that order. perform sizes each tile and that frame from the raw frame.
 */
package com.valrerex.birthdayvideomaker.AnimationEffect.Animations;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class Harmony extends Animation {

    ImageView lowerImageView, lowerCorrectingImageView;
    FrameLayout lowerCorrectingView;
    int viewSize = 0;
    FrameLayout[][] upperViews;
    int numberOfUpperViewsColumn = 4;
    int numberOfUpperViewsRow = 4;

    public Harmony(Context context, ViewGroup animationsContainer, int category, int subCategory) {
        super(context, animationsContainer, category, subCategory);
    }

    @Override
    public void setReset(Bitmap lowerBitmap, Bitmap upperBitmap, int currentBitmapIndex, int numberOfBitmaps, float waitingTime, float transitionTime) {
        super.setReset(lowerBitmap, upperBitmap, currentBitmapIndex, numberOfBitmaps,waitingTime,transitionTime);

        lowerImageView = new ImageView(context);
        animationsContainer.addView(lowerImageView);
        lowerImageView.setImageBitmap(lowerBitmap);


        lowerCorrectingView = new FrameLayout(context);
        animationsContainer.addView(lowerCorrectingView);
        lowerCorrectingImageView = new ImageView(context);
        lowerCorrectingView.addView(lowerCorrectingImageView);
        setWidthHeight(lowerCorrectingImageView, containerWidth, containerHeight);
        lowerCorrectingImageView.setImageBitmap(upperBitmap);

        upperViews = new FrameLayout[numberOfUpperViewsRow][numberOfUpperViewsColumn];

        // Tiles are square and spaced by a quarter of the width in both directions, so the grid
        // covers a containerWidth-sized square; for example, width 1080 gives 270-pixel tiles.
        viewSize = containerWidth / 4;
        // Integer division drops any remainder; for example, a 1002-pixel-wide bitmap gives
        // 250-pixel parts, and its last 2 columns are never shown.
        int bitmapPartWidth = upperBitmap.getWidth() / 4;
        // Source tiles take a quarter of the bitmap's height, so a bitmap of any shape is cut into
        // the whole grid.
        int bitmapPartHeight = upperBitmap.getHeight() / 4;

        for (int i = 0; i < numberOfUpperViewsRow; i++) {
            for (int j = 0; j < numberOfUpperViewsColumn; j++) {
                upperViews[i][j] = new FrameLayout(context);
                animationsContainer.addView(upperViews[i][j]);
                setWidthHeight(upperViews[i][j], viewSize, viewSize);

                upperViews[i][j].setX(viewSize * j);
                upperViews[i][j].setY(viewSize * i);

                //set bitmap on imageview
                ImageView imageView = new ImageView(context);
                upperViews[i][j].addView(imageView);
                setWidthHeight(imageView, viewSize, viewSize);
                // Row i and column j pick the matching part, so tile (1,2) copies the area
                // starting at (2 * bitmapPartWidth, bitmapPartHeight).
                Bitmap partBitmap = Bitmap.createBitmap(upperBitmap, j * bitmapPartWidth, i * bitmapPartHeight, bitmapPartWidth, bitmapPartHeight);
                imageView.setImageBitmap(partBitmap);
            }
        }
    }

    public void perform(float frame) {
        // The frame is used unchanged; ease-out is applied per tile below.
        this.currentFramePosition = frame;

        for (int i = 0; i < numberOfUpperViewsRow; i++) {
            for (int j = 0; j < numberOfUpperViewsColumn; j++) {
                // each part starts slightly later than the one before it
                float f = getDifferentPosition((i * 4 + j) * 0.03f * 1.1111112f, 0.5f, this.currentFramePosition, null);
                float position = animationHelper.getPositionWithEaseOutInterpolation(f);
                float size = getValue(0.f, viewSize, position);
                // Only the size changes while X and Y stay fixed, so each tile grows out of its
                // top-left corner.
                setWidthHeight(upperViews[i][j], size, size);
                upperViews[i][j].setAlpha(getValue(0.f, 1.f, position));
            }
        }
        // In the window starting at 0.5, the frame's height grows from 0 to the container height,
        // showing more of the full upper picture beneath the tiles.
        float h = getValue(0.f, containerHeight, getDifferentPosition(0.5f, 0.55f, frame, null));
        setWidthHeight(lowerCorrectingView, containerWidth, h);
        super.perform(frame);
    }
}
