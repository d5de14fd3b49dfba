/*
 * Curtain transition. Over imageToReturn it lays the full bitmapGoingOut, then a curtain-masked
 * imageToReturn and a curtain-masked bitmapGoingOut on top. The masks load once in the
 * constructor, and the layers are rebuilt on every setReset. Each perform applies
 * accelerate-decelerate easing: the full bitmapGoingOut fades in, the first mask layer grows and
 * fades out, and the second shrinks into place and fades in.
 */
package com.valrerex.birthdayvideomaker.AnimationEffect.Animations;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valrerex.birthdayvideomaker.R;

public class Curtain extends Animation {
    private ImageView lowerImageView, upperImageView, maskImageView1, maskImageView2;
    private Bitmap maskBitmap1, maskBitmap2;

    public Curtain(Context context, ViewGroup parent, int category, int subCategory) {
        super(context, parent, category, subCategory);

        // Loaded once per instance and reused on every reset, while the masked bitmaps are rebuilt
        // for each slide pair.
        maskBitmap1 = bitmapOperation.getBitmapFromResource(R.drawable.curtain_mask_1);
        maskBitmap2 = bitmapOperation.getBitmapFromResource(R.drawable.curtain_mask_2);
    }

    @Override
    public void setReset(Bitmap imageToReturn, Bitmap bitmapGoingOut,
                         int currentBitmapIndex, int numberOfBitmaps, float waitingTime, float transitionTime) {
        super.setReset(imageToReturn, bitmapGoingOut, currentBitmapIndex, numberOfBitmaps, waitingTime, transitionTime);

        lowerImageView = new ImageView(context);
        animationsContainer.addView(lowerImageView);
        lowerImageView.setImageBitmap(imageToReturn);

        upperImageView = new ImageView(context);
        animationsContainer.addView(upperImageView);
        upperImageView.setImageBitmap(bitmapGoingOut);

        maskImageView1 = new ImageView(context);
        maskImageView2 = new ImageView(context);

        // Added last so both masked layers draw above the two full images.
        animationsContainer.addView(maskImageView1);
        animationsContainer.addView(maskImageView2);

        maskImageView1.setImageBitmap(bitmapOperation.getMaskedBitmap(imageToReturn, maskBitmap1));
        maskImageView2.setImageBitmap(bitmapOperation.getMaskedBitmap(bitmapGoingOut, maskBitmap2));
    }

    @Override
    public void perform(float currentFramePosition) {
        this.currentFramePosition = animationHelper.getPositionWithAccelerateDecelerateInterpolation(currentFramePosition);

        // The two mask layers run opposite scale ranges, 1 to 1.3 and 1.3 to 1, and opposite
        // fades, all from the same eased position.
        maskImageView1.setScaleX(getValue(1f, 1.3f, this.currentFramePosition));
        maskImageView1.setScaleY(getValue(1f, 1.3f, this.currentFramePosition));
        maskImageView1.setAlpha(getValue(1f, 0f, this.currentFramePosition));

        maskImageView2.setScaleX(getValue(1.3f, 1f, this.currentFramePosition));
        maskImageView2.setScaleY(getValue(1.3f, 1f, this.currentFramePosition));
        maskImageView2.setAlpha(getValue(0f, 1f, this.currentFramePosition));

        upperImageView.setAlpha(getValue(0f, 1f, this.currentFramePosition));

        super.perform(currentFramePosition);
    }
}
