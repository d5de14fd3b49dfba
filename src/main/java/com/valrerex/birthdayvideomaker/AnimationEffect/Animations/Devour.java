/*
 * Devour transition. Over imageToReturn it stacks the full bitmapGoingOut and two copies cut by
 * devour masks. On each frame it shrinks all three toward normal size with decelerate easing. The
 * masks are loaded once in the constructor, and the layers are rebuilt on each setReset. No
 * layer's alpha is changed, so the full bitmapGoingOut layer is opaque from the first frame.
 */
package com.valrerex.birthdayvideomaker.AnimationEffect.Animations;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valrerex.birthdayvideomaker.R;

public class Devour extends Animation {
    private Bitmap maskDevourBitmap1, maskDevourBitmap2;
    private ImageView lowerImageView, maskImageView1, maskImageView2, maskImageView3;

    public Devour(Context context, ViewGroup parent, int category, int subCategory) {
        super(context, parent, category, subCategory);

        maskDevourBitmap1 = bitmapOperation.getBitmapFromResource(R.drawable.mask_devour_1);
        maskDevourBitmap2 = bitmapOperation.getBitmapFromResource(R.drawable.mask_devour_2);
    }

    @Override
    public void setReset(Bitmap imageToReturn, Bitmap bitmapGoingOut,
                         int currentBitmapIndex, int numberOfBitmaps, float waitingTime, float transitionTime) {
        super.setReset(imageToReturn, bitmapGoingOut, currentBitmapIndex, numberOfBitmaps, waitingTime, transitionTime);

        lowerImageView = new ImageView(context);
        maskImageView1 = new ImageView(context);
        maskImageView2 = new ImageView(context);
        maskImageView3 = new ImageView(context);

        // Add order sets stacking: the two masked copies draw above the full copy.
        animationsContainer.addView(lowerImageView);
        animationsContainer.addView(maskImageView1);
        animationsContainer.addView(maskImageView2);
        animationsContainer.addView(maskImageView3);

        lowerImageView.setImageBitmap(imageToReturn);
        maskImageView1.setImageBitmap(bitmapGoingOut);
        maskImageView2.setImageBitmap(bitmapOperation.getMaskedBitmap(bitmapGoingOut, maskDevourBitmap1));
        maskImageView3.setImageBitmap(bitmapOperation.getMaskedBitmap(bitmapGoingOut, maskDevourBitmap2));
    }

    @Override
    public void perform(float currentFramePosition) {
        this.currentFramePosition = animationHelper.getPositionWithDecelerateInterpolation(currentFramePosition);

        // All three layers share one eased position but start from scales 1.5, 2.5 and 4, so the
        // more heavily masked layers shrink over a wider range to reach 1.
        maskImageView1.setScaleX(getValue(1.5f, 1f, this.currentFramePosition));
        maskImageView1.setScaleY(getValue(1.5f, 1f, this.currentFramePosition));

        maskImageView2.setScaleX(getValue(2.5f, 1f, this.currentFramePosition));
        maskImageView2.setScaleY(getValue(2.5f, 1f, this.currentFramePosition));

        maskImageView3.setScaleX(getValue(4f, 1f, this.currentFramePosition));
        maskImageView3.setScaleY(getValue(4f, 1f, this.currentFramePosition));

        super.perform(currentFramePosition);
    }
}
