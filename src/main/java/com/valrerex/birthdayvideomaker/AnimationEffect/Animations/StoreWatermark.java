/*
 * Shows a store watermark over a 90%-opaque panel in the main background colour, while
 * cross-fading from the lower to the upper bitmap. The panel and watermark view are added once in
 * the constructor, before any setReset call. Each setReset adds a new FrameLayout holding both
 * bitmaps. perform changes only the upper view's alpha.
 */
package com.valrerex.birthdayvideomaker.AnimationEffect.Animations;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.valrerex.birthdayvideomaker.AnimationEffect.AnimationHelper;
import com.valrerex.birthdayvideomaker.R;

public class StoreWatermark extends Animation {

    private View transparentView;
    private ImageView imageView;
    private FrameLayout frameLayout;
    private ImageView lowerImageView;
    private ImageView upperImageView;
    /**
     * Loaded when the object is built, through the base class's bitmapOperation field.
     */
    private Bitmap waterMarkBitmap = bitmapOperation.getBitmapFromResource(R.drawable.store_watermark);

    public StoreWatermark(Context context, ViewGroup animationsContainer, int category, int subCategory) {
        super(context, animationsContainer, category, subCategory);

        transparentView = new View(context);
        transparentView.setBackgroundColor(ContextCompat.getColor(context, R.color.main_bg_color));
        transparentView.setAlpha(0.9f);

        imageView = new ImageView(context);
        // The translucent panel is added before the watermark, so the watermark draws on top of
        // it.
        animationsContainer.addView(transparentView);
        animationsContainer.addView(imageView);
        imageView.setImageBitmap(waterMarkBitmap);
    }

    @Override
    public void setReset(Bitmap lowerImageBitmap, Bitmap upperImageBitmap, int currentBitmapIndex, int numberOfBitmaps, float waitingTime, float transitionTime) {
        super.setReset(lowerImageBitmap, upperImageBitmap, currentBitmapIndex, numberOfBitmaps, waitingTime, transitionTime);

        frameLayout = new FrameLayout(context);
        animationsContainer.addView(frameLayout);
        lowerImageView = new ImageView(context);
        upperImageView = new ImageView(context);
        // The upper view is added second, so it covers the lower one as its alpha rises.
        frameLayout.addView(lowerImageView);
        frameLayout.addView(upperImageView);
        lowerImageView.setImageBitmap(lowerImageBitmap);
        upperImageView.setImageBitmap(upperImageBitmap);
    }

    @Override
    public void perform(float t) {

        currentFramePosition = AnimationHelper.getPositionWithAccelerateDecelerateInterpolation(t);

        // Fully transparent at eased position 0, so the lower image shows alone at the start and
        // the upper image takes over as the position advances.
        upperImageView.setAlpha(getValue(0, 1, currentFramePosition));

        super.perform(t);

    }

}
