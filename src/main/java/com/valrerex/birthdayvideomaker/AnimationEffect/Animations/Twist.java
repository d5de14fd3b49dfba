/*
 * Splits the current picture into four quarter tiles that spin a full turn and fly out toward the
 * four corners, uncovering the incoming picture beneath. setReset scales the current bitmap to the
 * container and computes the half sizes, and only then crops the tiles, because setImageViews
 * reads both. perform eases the frame once and passes it to every tile through the shared
 * currentFramePosition field.
 */
package com.valrerex.birthdayvideomaker.AnimationEffect.Animations;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

public class Twist extends Animation {

    /**
     * Integer halves of the container: a width of 1081 gives 540, so the tiles together span 1080
     * pixels.
     */
    private int halfHeight = 0;
    private int halfWidth = 0;
    private Bitmap bitmap;
    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;
    private ImageView imageView4;

    private ImageView lowerImageView;

    public Twist(Context context, ViewGroup animationsContainer, int category, int subCategory) {
        super(context, animationsContainer, category, subCategory);

    }

    @Override
    public void setReset(Bitmap lowerBitmap, Bitmap upperBitmap, int currentBitmapIndex, int numberOfBitmaps, float waitingTime, float transitionTime) {
        super.setReset(lowerBitmap, upperBitmap, currentBitmapIndex, numberOfBitmaps, waitingTime, transitionTime);

        lowerImageView = new ImageView(context);
        animationsContainer.addView(lowerImageView);
        // The bottom view shows the incoming bitmap, which is seen as the tiles leave.
        lowerImageView.setImageBitmap(upperBitmap);

        imageView1 = new ImageView(context);
        imageView2 = new ImageView(context);
        imageView3 = new ImageView(context);
        imageView4 = new ImageView(context);

        animationsContainer.addView(imageView1);
        animationsContainer.addView(imageView2);
        animationsContainer.addView(imageView3);
        animationsContainer.addView(imageView4);

        // Scaling first puts the crop coordinates below in container pixels, whatever the size of
        // the source bitmap; the false argument turns off filtering.
        bitmap = Bitmap.createScaledBitmap(lowerBitmap, containerWidth, containerHeight, false);
        halfWidth = containerWidth / 2;
        halfHeight = containerHeight / 2;

        // The top-left, top-right, bottom-left and bottom-right quarters are each placed where
        // their crop came from, so together the tiles start out looking like one picture.
        setImageViews(imageView1, 0, 0);
        setImageViews(imageView2, halfWidth, 0);
        setImageViews(imageView3, 0, halfHeight);
        setImageViews(imageView4, halfWidth, halfHeight);
    }

    @Override
    public void perform(float mCurentFrame) {

        currentFramePosition = animationHelper.getPositionWithAccelerateDecelerateInterpolation(mCurentFrame);
        // Left tiles turn -360 degrees and right tiles +360, and each tile moves half a container
        // away from the centre in both x and y; for example, the top-left tile goes from (0, 0) to
        // (-halfWidth, -halfHeight).
        performImageViews(imageView1, -360, 0, -halfWidth, 0, -halfHeight);
        performImageViews(imageView2, 360, halfWidth, containerWidth, 0, -halfHeight);
        performImageViews(imageView3, -360, 0, -halfWidth, halfHeight, containerHeight);
        performImageViews(imageView4, 360, halfWidth, containerWidth, halfHeight, containerHeight);


        super.perform(mCurentFrame);
    }

    /**
     * Sizes the view to one quarter, places it at (x, y) and shows the matching region of the
     * scaled bitmap.
     */
    private void setImageViews(ImageView imageView, int x, int y) {
        setWidthHeight(imageView, halfWidth, halfHeight);
        imageView.setX(x);
        imageView.setY(y);
        imageView.setImageBitmap(bitmapOperation.getCroppedBitmap(bitmap, x, y, halfWidth, halfHeight));
    }

    /**
     * Rotation always starts at 0, and both positions are read at currentFramePosition, so perform
     * must set that field before calling this.
     */
    private void performImageViews(ImageView imageView,
                                   float rotation,
                                   float startX,
                                   float finalX,
                                   float startY,
                                   float finalY) {
        imageView.setRotation(getValue(0, rotation, currentFramePosition));
        imageView.setX(getValue(startX, finalX, currentFramePosition));
        imageView.setY(getValue(startY, finalY, currentFramePosition));
    }
}
