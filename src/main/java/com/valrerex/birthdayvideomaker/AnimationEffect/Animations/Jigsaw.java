/*
 * Cuts the incoming bitmap into sixteen jigsaw-shaped pieces and flies each one from a scattered,
 * rotated start into its place on a 600-unit grid, above the outgoing image. setReset builds the
 * views and the per-piece geometry; perform reads the shared fromRectJig, toRectJig and
 * rotationsJig arrays on every frame, so setReset must run before perform. Grid values are scaled
 * by imageRatio when cutting pixels from the bitmap and by viewRatio when placing views in the
 * container.
 */
package com.valrerex.birthdayvideomaker.AnimationEffect.Animations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valrerex.birthdayvideomaker.BitmapOperation;
import com.valrerex.birthdayvideomaker.R;

public class Jigsaw extends Animation{
    private ImageView lowerImageView;
    /**
     * Field initializers run after the Animation constructor returns, so bitmapOperation must
     * already be set there; both masks are loaded once per instance and reused by every setReset
     * call.
     */
    private Bitmap maskBitmapJig1 = bitmapOperation.getBitmapFromResource(R.drawable.mask_jigsaw_verticle);
    private Bitmap maskBitmapJig2 = bitmapOperation.getBitmapFromResource(R.drawable.mask_jigsaw_horizontal);
    private RectF[] fromRectJig, toRectJig;
    private float[] rotationsJig;
    private ImageView[] imageViewsJig;
    /**
     * Must equal the number of branches in setReset's chain (0 to 15); a larger value leaves rects
     * null and the crop fails on toRectJig[i].left.
     */
    private final int portionsJig = 16;
    private float imageRatio, viewRatio;

    public Jigsaw(Context context, ViewGroup container, int category, int subCategory) {
        super(context, container, category, subCategory);
    }

    @Override
    public void setReset(Bitmap LowerBitmap, Bitmap correctingBitmap, int currentBitmapIndex, int numberOfBitmaps, float waitingTime, float transitionTime) {
        super.setReset(LowerBitmap,correctingBitmap,currentBitmapIndex,numberOfBitmaps,waitingTime,transitionTime);
        // Views are added in draw order: the outgoing image first, the hidden correcting view
        // next, then the sixteen pieces on top.
        lowerImageView = new ImageView(context);
        animationsContainer.addView(lowerImageView);
        lowerImageView.setImageBitmap(LowerBitmap);
        correctingImageView = new ImageView(context);
        animationsContainer.addView(correctingImageView);
        correctingImageView.setVisibility(View.GONE);
        correctingImageView.setImageBitmap(correctingBitmap);

        PointF[] pointsJig =  new PointF[portionsJig];
        fromRectJig = new RectF[portionsJig];
        toRectJig = new RectF[portionsJig];
        rotationsJig = new float[portionsJig];
        imageViewsJig = new ImageView[portionsJig];
        // Both ratios use width alone, so heights are scaled by width too and the grid maps to a
        // square. With a 1200-pixel-wide bitmap imageRatio is 2, and piece 0's target (477, 417,
        // 123, 183) is cut at pixel (954, 834) with size 246 x 366.
        imageRatio = correctingBitmap.getWidth()/600.0f;
        viewRatio = containerWidth/600.0f;
        Bitmap maskBitmapJig = null;
        // Per piece: mask to use (kept from the previous piece if not set), offset inside the mask,
        // start and end rects as (x, y, width, height) on a 600-unit grid, and start rotation.
        for(int i = 0; i < portionsJig; i++){
            if(i == 0){
                maskBitmapJig = maskBitmapJig1;
                pointsJig[i] = new PointF(0,0);
                fromRectJig[i] = new RectF(941,463,123,183);
                toRectJig[i] = new RectF(477,417,123,183);
                rotationsJig[i] = 95;
            }else if(i == 1){
                maskBitmapJig = maskBitmapJig2;
                pointsJig[i] = new PointF(0,0);
                fromRectJig[i] = new RectF(348,898,315,124);
                toRectJig[i] = new RectF(234,476,315,124);
                rotationsJig[i] = -90;
            }else if(i == 2){
                maskBitmapJig = maskBitmapJig1;
                pointsJig[i] = new PointF(0,0);
                fromRectJig[i] = new RectF(188,677,39,37);
                toRectJig[i] = new RectF(109,417,197,183);
                rotationsJig[i] = 0;
            }else if(i == 3){
                maskBitmapJig = maskBitmapJig2;
                // An offset of mask width minus 182 takes the mask's right-most 182 columns, this
                // piece's width; pieces 7 and 10 do the same for their widths, and 11 to 14 take
                // bottom rows.
                pointsJig[i] = new PointF(maskBitmapJig2.getWidth() - 182,0);
                fromRectJig[i] = new RectF(-336,797,237,161);
                toRectJig[i] = new RectF(0,476,182,124);
                rotationsJig[i] = 80;
            }else if(i == 4){
                maskBitmapJig = maskBitmapJig2;
                pointsJig[i] = new PointF(0,0);
                // A zero start size makes the piece grow out of a point; pieces 11 and 12 start
                // the same way.
                fromRectJig[i] = new RectF(773,391,0,0);
                toRectJig[i] = new RectF(418,292,182,197);
                rotationsJig[i] = 0;
            }else if(i == 5){
                maskBitmapJig = maskBitmapJig1;
                pointsJig[i] = new PointF(0,0);
                fromRectJig[i] = new RectF(793,460,349,558);
                toRectJig[i] = new RectF(293,233,197,315);
                rotationsJig[i] = 90;
            }else if(i == 6){
                maskBitmapJig = maskBitmapJig2;
                pointsJig[i] = new PointF(0,0);
                fromRectJig[i] = new RectF(-108,667,523,327);
                toRectJig[i] = new RectF(50,292,315,197);
                rotationsJig[i] = -44;
            }else if(i == 7){
                maskBitmapJig = maskBitmapJig1;
                pointsJig[i] = new PointF(maskBitmapJig1.getWidth() - 123,0);
                fromRectJig[i] = new RectF(-500,115,215,551);
                toRectJig[i] = new RectF(0,233,123,315);
                rotationsJig[i] = 0;
            }else if(i == 8){
                // No mask is assigned, so piece 8 is cut with maskBitmapJig1 left from piece 7.
                pointsJig[i] = new PointF(0,0);
                fromRectJig[i] = new RectF(602,-62,210,539);
                toRectJig[i] = new RectF(477,50,123,315);
                rotationsJig[i] = 0;
            }else if(i == 9){
                maskBitmapJig = maskBitmapJig2;
                pointsJig[i] = new PointF(0,0);
                fromRectJig[i] = new RectF(615,171,501,313);
                toRectJig[i] = new RectF(234,109,315,197);
                rotationsJig[i] = -121;
            }else if(i == 10){
                maskBitmapJig = maskBitmapJig2;
                pointsJig[i] = new PointF(maskBitmapJig2.getWidth() - 182,0);
                fromRectJig[i] = new RectF(-184,109,182,197);
                toRectJig[i] = new RectF(0,109,182,197);
                rotationsJig[i] = 0;
            }else if(i == 11){
                maskBitmapJig = maskBitmapJig2;
                pointsJig[i] = new PointF(0,maskBitmapJig2.getHeight() - 123);
                fromRectJig[i] = new RectF(509,61,0,0);
                toRectJig[i] = new RectF(418,0,182,123);
                rotationsJig[i] = 0;
            }else if(i == 12){
                maskBitmapJig = maskBitmapJig2;
                pointsJig[i] = new PointF(0,maskBitmapJig2.getHeight() - 123);
                fromRectJig[i] = new RectF(208,61,0,0);
                toRectJig[i] = new RectF(50,0,315,123);
                rotationsJig[i] =0;
            }else if(i == 13){
                maskBitmapJig = maskBitmapJig1;
                pointsJig[i] = new PointF(0,maskBitmapJig1.getHeight() - 182);
                fromRectJig[i] = new RectF(353,-216,197,182);
                toRectJig[i] = new RectF(293,0,197,182);
                rotationsJig[i] = -52;
            }else if(i == 14){
                maskBitmapJig = maskBitmapJig1;
                pointsJig[i] = new PointF(maskBitmapJig1.getWidth() - 123,maskBitmapJig1.getHeight() - 182);
                fromRectJig[i] = new RectF(-195,-293,153,226);
                toRectJig[i] = new RectF(0,0,123,182);
                rotationsJig[i] = 90;
            }else if(i == 15){
                maskBitmapJig = maskBitmapJig1;
                pointsJig[i] = new PointF(0,0);
                fromRectJig[i] = new RectF(-663,-104,494,791);
                toRectJig[i] = new RectF(109,50,197,315);
                rotationsJig[i] =81;
            }
            imageViewsJig[i] = new ImageView(context);
            // Bitmap.createBitmap takes x, y, width, height, which is why right and bottom act as
            // sizes. Every target ends at or before 600 on both axes (piece 0: 417 + 183 = 600),
            // so correctingBitmap must be at least as tall as it is wide or this crop throws.
            Bitmap image = Bitmap.createBitmap(correctingBitmap,(int)(toRectJig[i].left*imageRatio),(int)(toRectJig[i].top*imageRatio),(int)(toRectJig[i].right*imageRatio),(int)(toRectJig[i].bottom*imageRatio));
            // The mask is cut with unscaled grid values while the image crop is scaled by
            // imageRatio; the mask bitmap must cover offset plus size.
            Bitmap mask = Bitmap.createBitmap(maskBitmapJig,(int)pointsJig[i].x,(int)pointsJig[i].y,(int)(toRectJig[i].right),(int)(toRectJig[i].bottom));
            imageViewsJig[i].setImageBitmap(BitmapOperation.getMaskedBitmap(image,mask));
            animationsContainer.addView(imageViewsJig[i]);
        }
    }

    @Override
    public void perform(float position) {
        currentFramePosition = animationHelper.getPositionWithDecelerateInterpolation(position);
        for(int i = 0; i < portionsJig; i++){
            // Both ends of each rect are scaled by viewRatio before interpolating, y included.
            imageViewsJig[i].setX(getValue(fromRectJig[i].left*viewRatio,toRectJig[i].left*viewRatio,currentFramePosition));
            imageViewsJig[i].setY(getValue(fromRectJig[i].top*viewRatio,toRectJig[i].top*viewRatio,currentFramePosition));
            setWidthHeight(imageViewsJig[i],(int)getValue(fromRectJig[i].right*viewRatio,toRectJig[i].right*viewRatio,currentFramePosition),(int)getValue(fromRectJig[i].bottom*viewRatio,toRectJig[i].bottom*viewRatio,currentFramePosition));
            // Rotation unwinds from the start angle to 0, so each piece lands upright.
            imageViewsJig[i].setRotation(getValue(rotationsJig[i],0,currentFramePosition));
        }
        // Takes the raw position rather than the decelerated one.
        performCorrection(0.5f,0.5f,position,"accdec");
        super.perform(position);
    }

}
