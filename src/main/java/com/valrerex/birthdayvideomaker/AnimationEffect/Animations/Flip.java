/*
 * Flips the incoming picture over the outgoing one like a card turned in 3D, above a blurred copy
 * of the scene in which the upper picture fades in. setReset builds three layers in stacking
 * order: downFrameLayout holding both pictures, blurViewFlip blurring it, and frameLayoutFlip
 * holding the two card faces. It also maps subCategory to a direction. perform then rotates,
 * scales and swaps the card faces each frame, so setReset must run before perform, which relies on
 * the views and directionFlip it sets.
 */
package com.valrerex.birthdayvideomaker.AnimationEffect.Animations;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.valrerex.birthdayvideomaker.CustomView.BlurView;
import com.valrerex.birthdayvideomaker.R;

public class Flip extends Animation {

    private ImageView flipImageView1Flip,flipImageView2Flip;
    private FrameLayout frameLayoutFlip;
    private BlurView blurViewFlip;
    private ImageView lowerImageView, upperImageView;
    FrameLayout downFrameLayout;
    /**
     * Stays empty when subCategory is not 1 to 4; the mirror type is then empty too, and perform
     * applies no rotation.
     */
    private String directionFlip = "";
    public Flip(Context context, ViewGroup animationsContainer, int category, int subCategory) {
        super(context, animationsContainer, category, subCategory);
    }

    @Override
    public void setReset(Bitmap lowerBitmap, Bitmap upperBitmap, int currentBitmapIndex, int numberOfBitmaps, float waitingTime, float transitionTime) {
        super.setReset(lowerBitmap, upperBitmap, currentBitmapIndex, numberOfBitmaps,waitingTime,transitionTime);

        downFrameLayout = new FrameLayout(context);
        blurViewFlip = new BlurView(context);
        frameLayoutFlip =new FrameLayout(context);

        animationsContainer.addView(downFrameLayout);
        setWidthHeight(downFrameLayout, containerWidth, containerHeight);

        animationsContainer.addView(blurViewFlip);
        blurViewFlip.setOverlayColor(ContextCompat.getColor(context, R.color.blurViewOverlayColorFlip));
        // The blur reads from downFrameLayout, so the two pictures placed in it below show
        // through, blurred, behind the card.
        blurViewFlip.setBlurredView(downFrameLayout);

        // Added last, so the card draws above the blur.
        animationsContainer.addView(frameLayoutFlip);

        lowerImageView = new ImageView(context);
        upperImageView = new ImageView(context);
        downFrameLayout.addView(lowerImageView);
        downFrameLayout.addView(upperImageView);

        flipImageView1Flip=new ImageView(context);
        flipImageView2Flip=new ImageView(context);
        frameLayoutFlip.addView(flipImageView1Flip);
        frameLayoutFlip.addView(flipImageView2Flip);
        lowerImageView.setImageBitmap(lowerBitmap);
        upperImageView.setImageBitmap(upperBitmap);
        // Scaling the camera distance by screen density keeps the perspective of the turn alike
        // across screens; for example, density 3 gives 16500.
        float distance =5500.0f;
        float scale =context.getResources().getDisplayMetrics().density * distance;
        frameLayoutFlip.setCameraDistance(scale);
        performMixation(4);

        if (subCategory == 1) {
            directionFlip = "right";
        } else if (subCategory == 2) {
            directionFlip = "left";
        } else if (subCategory == 3) {
            directionFlip = "up";
        } else if (subCategory == 4) {
            directionFlip = "down";
        }
        String type = "";

        if (directionFlip.equals("right") || directionFlip.equals("left")) {
            type = "x";
        } else if (directionFlip.equals("up") || directionFlip.equals("down")) {
            type = "y";
        }
        // Past 90 degrees the back of the card is seen mirrored. The upper picture is therefore
        // pre-mirrored by getFlippedBitmap, with type "x" for left/right turns about Y and "y" for
        // up/down turns about X, so it reads the right way round at 180 degrees.
        flipImageView1Flip.setImageBitmap(bitmapOperation.getFlippedBitmap(upperBitmap, type));
        flipImageView2Flip.setImageBitmap(lowerBitmap);

    }


    @Override
    public void perform(float frame) {

            currentFramePosition = animationHelper.getPositionWithAccelerateDecelerateInterpolation(frame);

            upperImageView.setAlpha(getValue(0.f, 1.f, currentFramePosition));
            // The blur is redrawn each frame because the upper picture beneath it changes alpha.
            blurViewFlip.invalidate();

            if (directionFlip.equals("right")) {
                frameLayoutFlip.setRotationY(getValue(0.f, 180.f, currentFramePosition));
            } else if (directionFlip.equals("left")) {
                frameLayoutFlip.setRotationY(getValue(0.f, -180.f, currentFramePosition));
            } else if (directionFlip.equals("up")) {
                frameLayoutFlip.setRotationX(getValue(0.f, 180.f, currentFramePosition));
            } else if (directionFlip.equals("down")) {
                frameLayoutFlip.setRotationX(getValue(0.f, -180.f, currentFramePosition));
            }
            // The half is chosen from the raw frame, not the eased position. The card aims from 1
            // toward 0.65 in the first half and from 0.65 back toward 1 in the second.
            if (frame <= 0.5f) {
                frameLayoutFlip.setScaleX(getValue(1.f, 0.65f, currentFramePosition));
                frameLayoutFlip.setScaleY(getValue(1.f, 0.65f, currentFramePosition));
            } else {
                frameLayoutFlip.setScaleX(getValue(0.65f, 1f, currentFramePosition));
                frameLayoutFlip.setScaleY(getValue(0.65f, 1f, currentFramePosition));
            }
            // At position 0.5 the card stands edge-on at 90 degrees, so the faces are swapped
            // here. The lower face fades out over the first half, and the mirrored upper face
            // fades in from 0.2 over the second; getDifferentPosition re-times each half.
            if (currentFramePosition >= 0.5f) {
                flipImageView1Flip.setVisibility(ImageView.VISIBLE);
                flipImageView2Flip.setVisibility(ImageView.GONE);
                currentFramePosition = getDifferentPosition(0.5f, 0.5f, currentFramePosition, "accdec");
                flipImageView1Flip.setAlpha(getValue(0.2f, 1.f, currentFramePosition));
            } else {
                flipImageView1Flip.setVisibility(ImageView.GONE);
                flipImageView2Flip.setVisibility(ImageView.VISIBLE);
                currentFramePosition = getDifferentPosition(0.f, 0.5f, currentFramePosition, "accdec");
                flipImageView2Flip.setAlpha(getValue(1.f, 0, currentFramePosition));
            }
            // The base class receives the raw frame, not the re-timed position stored above.
            super.perform(frame);

    }
}
