/*
 * Breaks the lower image into five overlapping rectangles, laid over a full view of the upper
 * bitmap. Each rectangle has an image piece over a white View of the same size. Each rectangle is
 * stored as fractions of the container: val1 and val2 are x and y, and val3 and val4 are width and
 * height. Up to t = 0.3 the white views scale up, so a white border appears around every piece.
 * After that, each piece and its white backing slide together off a different side, uncovering the
 * upper bitmap. setReset fills three parallel arrays indexed by piece, which perform reads, so it
 * must run first.
 */
package com.valrerex.birthdayvideomaker.AnimationEffect.Animations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valrerex.birthdayvideomaker.AnimationEffect.AnimationHelper;
import com.valrerex.birthdayvideomaker.Helper.FourValues;

public class Split extends Animation {

    // VIEW
    private View[] viewsSplit;
    private ImageView[] imageViewsSplit;
    /**
     * Same length as viewsSplit and imageViewsSplit; entry i describes both views of piece i.
     */
    private FourValues[] cropRectsSplit;
    // VARS
    private int portionsSplit = 5;

    public Split(Context context, ViewGroup animationsContainer, int category, int subCategory) {
        super(context, animationsContainer, category, subCategory);
    }

    @Override
    public void setReset(Bitmap lowerImageBitmap, Bitmap upperImageBitmap, int currentBitmapIndex, int numberOfBitmaps, float waitingTime, float transitionTime) {
        super.setReset(lowerImageBitmap, upperImageBitmap, currentBitmapIndex, numberOfBitmaps, waitingTime, transitionTime);

        viewsSplit = new View[portionsSplit];
        imageViewsSplit = new ImageView[portionsSplit];
        cropRectsSplit = new FourValues[portionsSplit];
        int index = 0;

        // Added first so every piece sits above it. It shows the upper bitmap, which the pieces
        // reveal as they leave.
        ImageView lowerImageView = new ImageView(context);
        animationsContainer.addView(lowerImageView);
        lowerImageView.setImageBitmap(upperImageBitmap);

        for (int i = 0; i < portionsSplit; i++, index++) {
            if (index == 0) {
                // Piece 0 covers the top-left 65% by 60%. The rectangles overlap: piece 2 starts
                // at x 0.45, inside piece 0's width.
                cropRectsSplit[index] = new FourValues(0f, 0f, 0.65f, 0.6f);
            } else if (index == 1) {
                cropRectsSplit[index] = new FourValues(.6f, .5f, 0.4f, 0.5f);
            } else if (index == 2) {
                cropRectsSplit[index] = new FourValues(.45f, 0f, 0.55f, 0.6f);
            } else if (index == 3) {
                cropRectsSplit[index] = new FourValues(0f, 0.45f, 0.65f, 0.55f);
            } else if (index == 4) {
                cropRectsSplit[index] = new FourValues(0.25f, 0.7f, 0.4f, 0.3f);
            }
        }

        index = 0;

        // Each white view is added just before its image, so it draws underneath and shows as a
        // border.
        for (int i = 0; i < portionsSplit; i++, index++) {
            viewsSplit[index] = new View(context);
            animationsContainer.addView(viewsSplit[index]);
            imageViewsSplit[index] = new ImageView(context);
            animationsContainer.addView(imageViewsSplit[index]);
            FourValues cropRect = cropRectsSplit[index];
            setWidthHeight(viewsSplit[index], (int) (cropRect.val3 * containerWidth), (int) (cropRect.val4 * containerHeight));
            setWidthHeight(imageViewsSplit[index], (int) (cropRect.val3 * containerWidth), (int) (cropRect.val4 * containerHeight));

            viewsSplit[index].setX(cropRect.val1 * containerWidth);
            viewsSplit[index].setY(cropRect.val2 * containerHeight);
            imageViewsSplit[index].setX(cropRect.val1 * containerWidth);
            imageViewsSplit[index].setY(cropRect.val2 * containerHeight);
            viewsSplit[index].setBackgroundColor(Color.WHITE);

            float bitmapWidth = lowerImageBitmap.getWidth();
            float bitmapHeight = lowerImageBitmap.getHeight();
            // Applies the same fractions to the bitmap's own size, so a bitmap of a different size
            // still yields matching areas. Every rectangle ends at or before 1.0 on both axes,
            // which keeps the crop inside the bitmap.
            imageViewsSplit[index].setImageBitmap(Bitmap.createBitmap(lowerImageBitmap, (int) (cropRect.val1 * bitmapWidth), (int) (cropRect.val2 * bitmapHeight), (int) (cropRect.val3 * bitmapWidth), (int) (cropRect.val4 * bitmapHeight)));
        }
    }

    @Override
    public void perform(float t) {
        currentFramePosition = AnimationHelper.getPositionWithAccelerateDecelerateInterpolation(t);
        int index = 0;
        float gap, toX, fromX, fromY, toY, padding;
        // Padding is 4% of the width and is used on both axes, for example 40 pixels for a
        // 1000-wide container.
        padding = 0.04f * containerWidth;

        if (t <= 0.3f) {

            currentFramePosition = getDifferentPosition(0f, 0.3f, t, "accdec");

            for (int i = 0; i < portionsSplit; i++, index++) {
                gap = viewsSplit[index].getLayoutParams().width;
                float gap1 = viewsSplit[index].getLayoutParams().height;
                // Scales from 1 to (size + padding) / size, so each white view ends padding pixels
                // larger. A 650-wide view reaches 690 / 650, about 1.06. The default pivot is the
                // view's centre, which leaves half the padding on each side.
                viewsSplit[index].setScaleX(getValue(1, (padding + gap) / gap, currentFramePosition));
                viewsSplit[index].setScaleY(getValue(1, (padding + gap1) / gap1, currentFramePosition));
            }

        } else {
            // The slide phase takes its own eased position from getDifferentPosition, and the
            // border scale reached in the first phase is kept.
            currentFramePosition = getDifferentPosition(0.3f, 0.7f, t, "accdec");

            for (int i = 0; i < portionsSplit; i++, index++) {
                FourValues cropRect = cropRectsSplit[index];
                gap = imageViewsSplit[index].getLayoutParams().width;
                float gap1 = imageViewsSplit[index].getLayoutParams().height;

                // Targets push each piece fully out of view. Piece 0 goes up and left by its own
                // size plus padding, 1 goes right past the edge, 2 goes up, 3 goes left and 4 goes
                // down. Pieces 1, 3 and 4 keep their other coordinate.
                if (i == 0) {
                    toX = -(gap + padding);
                    toY = -(gap1 + padding);
                } else if (i == 1) {
                    toX = containerWidth + padding;
                    toY = containerHeight * cropRect.val2;
                } else if (i == 2) {
                    toX = containerWidth * 0.65f + padding;
                    toY = -(gap1 + padding);
                } else if (i == 3) {
                    toX = -(gap + padding);
                    toY = containerHeight * cropRect.val2;
                } else if (i == 4) {
                    toX = containerWidth * cropRect.val1;
                    toY = containerHeight + padding;
                } else {
                    toX = 0.0f;
                    toY = 0.0f;
                }

                // The white view and its image share the same start and end, so the border travels
                // with the piece.
                fromX = cropRect.val1 * containerWidth;
                fromY = cropRect.val2 * containerHeight;

                viewsSplit[index].setX(getValue(fromX, toX, currentFramePosition));
                viewsSplit[index].setY(getValue(fromY, toY, currentFramePosition));
                imageViewsSplit[index].setX(getValue(fromX, toX, currentFramePosition));
                imageViewsSplit[index].setY(getValue(fromY, toY, currentFramePosition));
            }

        }

        super.perform(t);
    }
}
