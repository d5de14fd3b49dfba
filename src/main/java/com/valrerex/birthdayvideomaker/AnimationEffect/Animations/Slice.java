/*
 * Splits both images into sliceNSlice vertical columns. In each column, the lower image's piece
 * slides away by 35% of the height and then fades, while the upper image's piece slides in from
 * fully off-screen to rest at y 0. Columns alternate, with even ones moving down and odd ones
 * moving up. A hidden correctingImageView holding the upper bitmap is left for performCorrection,
 * called at the end of each frame. setReset builds the two-dimensional view array that perform
 * walks, so it must come first.
 */
package com.valrerex.birthdayvideomaker.AnimationEffect.Animations;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valrerex.birthdayvideomaker.BitmapOperation;

public class Slice extends Animation {

    private ImageView[][] imageViewsSlice;

    private Bitmap cropBitmapSlice;
    private int sliceWidthSlice;
    private int sliceNSlice;
    private int imageNSlice;

    public Slice(Context context, ViewGroup animationsContainer, int category, int subCategory) {
        super(context, animationsContainer, category, subCategory);
    }

    @Override
    public void setReset(Bitmap lowerImageBitmap, Bitmap upperImageBitmap, int currentBitmapIndex, int numberOfBitmaps, float waitingTime, float transitionTime) {
        super.setReset(lowerImageBitmap, upperImageBitmap, currentBitmapIndex, numberOfBitmaps, waitingTime, transitionTime);

        // Added before any slice and kept GONE, so it sits under the columns until
        // performCorrection is applied in perform.
        correctingImageView = new ImageView(context);
        animationsContainer.addView(correctingImageView);
        correctingImageView.setVisibility(View.GONE);

        correctingImageView.setImageBitmap(upperImageBitmap);

        imageNSlice = 2;
        sliceNSlice = 6;
        // For example, 1080 / 6 gives 180-pixel columns placed at x = 0, 180 and so on up to 900.
        sliceWidthSlice = containerWidth / sliceNSlice;

        imageViewsSlice = new ImageView[sliceNSlice][imageNSlice];

        for (int i = 0; i < sliceNSlice; i++) {
            for (int j = 0; j < imageNSlice; j++) {

                if (j == 0) {
                    cropBitmapSlice = lowerImageBitmap;
                } else {
                    cropBitmapSlice = upperImageBitmap;
                }

                // Scaling to the container first lets the crop use container coordinates, so each
                // piece lines up with the view it fills. This rescale is repeated for each of the
                // twelve pieces.
                cropBitmapSlice = Bitmap.createScaledBitmap(cropBitmapSlice, containerWidth, containerHeight, false);
                cropBitmapSlice = BitmapOperation.getCroppedBitmap(
                        cropBitmapSlice,
                        i * sliceWidthSlice,
                        0,
                        sliceWidthSlice,
                        containerHeight);

                // Within each column the lower piece is added first and the upper piece second, so
                // the upper piece draws over the lower one.
                imageViewsSlice[i][j] = new ImageView(context);
                animationsContainer.addView(imageViewsSlice[i][j]);

                setWidthHeight(imageViewsSlice[i][j], sliceWidthSlice, containerHeight);
                imageViewsSlice[i][j].setX(sliceWidthSlice * i);

                imageViewsSlice[i][j].setImageBitmap(cropBitmapSlice);
            }
        }
    }

    @Override
    public void perform(float t) {
        currentFramePosition = animationHelper.getPositionWithDecelerateInterpolation(t);
        float fromY, toY, toDifferentOne;

        float differentPosition = currentFramePosition;

        boolean top = true;

        // top flips after each column, so column 0 takes the top values, column 1 the bottom ones,
        // and so on.
        for (int i = 0; i < sliceNSlice; i++, top = !top) {

            // In a top column the upper piece starts one full height above and the lower piece is
            // pushed down to 0.35 of the height; bottom columns mirror both.
            if (top) {
                fromY = -containerHeight;
                toY = containerHeight * 0.35f;
                toDifferentOne = containerHeight * 0.0f;
            } else {
                fromY = containerHeight;
                toY = containerHeight * -0.35f;
                toDifferentOne = containerHeight * 0.0f;
            }

            for (int j = 0; j < imageNSlice; j++) {
                if (j == 0) {
                    imageViewsSlice[i][j].setY(getValue(0, toY, currentFramePosition));

                    if (t > 0.5f) {
                        // The fade uses its own timing from getDifferentPosition and starts only
                        // when t passes 0.5.
                        currentFramePosition = getDifferentPosition(0.5f, 0.3f, t, "accdec");
                        imageViewsSlice[i][j].setAlpha(getValue(1, 0, currentFramePosition));
                    }

                } else {
                    // Restores the shared eased position, since the fade above overwrote
                    // currentFramePosition. Without this, the upper piece would follow the fade
                    // timing.
                    currentFramePosition = differentPosition;
                    imageViewsSlice[i][j].setY(getValue(fromY, toDifferentOne, currentFramePosition));
                }
            }
        }

        performCorrection(0.0f, 1.0f, t, "accdec");

        super.perform(t);
    }
}
