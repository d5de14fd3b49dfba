/*
 * Builds a diagonal transition between two pictures out of stacked views. setReset creates a full
 * lower picture, two rotated cutting panels showing the lower bitmap, and six thin diagonal strips
 * carrying blurred copies of both bitmaps. perform then repositions all of them for one frame: the
 * strips sweep across the container along the line y = x, the blurred current picture inside each
 * strip splits in two, the cutting panels move apart, and the bottom view switches to the incoming
 * bitmap. setReset must run before perform, because perform reads the fields and the tagged child
 * views that setReset creates.
 */
package com.valrerex.birthdayvideomaker.AnimationEffect.Animations;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valrerex.birthdayvideomaker.PhotoFilter.RenderScriptFilter;

public class Surge extends Animation {


    private FrameLayout lowerCuttingView;
    private FrameLayout upperCuttingView;

    /**
     * Length of the container's diagonal, computed in setReset; for example, a 1080 by 1920
     * container gives about 2203. The rotated panels and strips are sized from it so that, turned
     * by 45 degrees, they still reach across the container.
     */
    float animationsContainerDiagonalLength;
    private ImageView lowerImageView;
    private ImageView upperCuttingViewImage;
    Bitmap upperBitmap;
    private ImageView lowerCuttingViewImage;
    /**
     * perform pairs strip i with strip i + 3 by giving them equal delays, so changing this count
     * also means changing the delay and direction branches in perform.
     */
    int numberOfSurgeViews = 6;
    FrameLayout[] surgeViews;
    RenderScriptFilter renderScriptFilter;

    public Surge(Context context, ViewGroup animationsContainer, int category, int subCategory) {
        super(context, animationsContainer, category, subCategory);
        renderScriptFilter = new RenderScriptFilter(context);
    }


    @Override
    public void setReset(Bitmap lowerBitmap, Bitmap upperBitmap, int currentBitmapIndex, int numberOfBitmaps, float waitingTime, float transitionTime) {
        super.setReset(lowerBitmap, upperBitmap, currentBitmapIndex, numberOfBitmaps, waitingTime, transitionTime);


        animationsContainerDiagonalLength = (float) Math.sqrt(
                Math.pow(containerWidth, 2) +
                        Math.pow(containerHeight, 2)
        );
        // Kept so perform can swap it into the bottom view once the frame position passes 0.45.
        this.upperBitmap = upperBitmap;
        // Children are drawn in the order they are added, so this full-size picture is the bottom
        // layer and every view added after it covers it.
        lowerImageView = new ImageView(context);
        animationsContainer.addView(lowerImageView);
        lowerImageView.setImageBitmap(lowerBitmap);

        // A square whose side equals the diagonal, turned -45 degrees; its image child is turned
        // back by +45 so the picture appears upright while the panel's edges run diagonally.
        upperCuttingView = new FrameLayout(context);
        animationsContainer.addView(upperCuttingView);
        setWidthHeight(upperCuttingView, animationsContainerDiagonalLength, animationsContainerDiagonalLength);
        upperCuttingView.setRotation(-45);


        upperCuttingViewImage = new ImageView(context);
        upperCuttingView.addView(upperCuttingViewImage);
        setWidthHeight(upperCuttingViewImage, containerWidth, containerHeight);
        upperCuttingViewImage.setRotation(45);
        upperCuttingViewImage.setImageBitmap(lowerBitmap);


        lowerCuttingView = new FrameLayout(context);
        animationsContainer.addView(lowerCuttingView);
        setWidthHeight(lowerCuttingView, animationsContainerDiagonalLength, animationsContainerDiagonalLength);
        lowerCuttingView.setRotation(-45);


        lowerCuttingViewImage = new ImageView(context);
        lowerCuttingView.addView(lowerCuttingViewImage);
        setWidthHeight(lowerCuttingViewImage, containerWidth, containerHeight);
        lowerCuttingViewImage.setRotation(45);
        lowerCuttingViewImage.setImageBitmap(lowerBitmap);


        // Both blurs are computed once per reset and shared by all six strips.
        Bitmap blurredLowerBitmap = renderScriptFilter.getBlurredBitmap(lowerBitmap, 4);
        Bitmap blurredUpperBitmap = renderScriptFilter.getBlurredBitmap(upperBitmap, 4);

        surgeViews = new FrameLayout[numberOfSurgeViews];
        for (int i = 0; i < numberOfSurgeViews; i++) {
            surgeViews[i] = new FrameLayout(context);
            animationsContainer.addView(surgeViews[i]);
            // Strips 1 and 4 are shorter, at 1.2 times the diagonal instead of 1.4, and each
            // strip's thickness is 7 percent of its length: 1.4 × 2203 gives about 3084 long and
            // 216 thick.
            float hight = 1.4f;
            if (i == 1 || i == 4) hight = 1.2f;
            setWidthHeight(surgeViews[i], hight * animationsContainerDiagonalLength, hight * animationsContainerDiagonalLength * 0.07f);
            surgeViews[i].setRotation(-45);


            // A square of side hight × diagonal inside the thin strip, so the strip clips it to a
            // band; perform slides it vertically so the band scans across its content. The tag is
            // how perform finds it again, so the string must match the one used there.
            FrameLayout mainContainerInSurgeView = new FrameLayout(context);
            surgeViews[i].addView(mainContainerInSurgeView);
            setWidthHeight(mainContainerInSurgeView, hight * animationsContainerDiagonalLength, hight * animationsContainerDiagonalLength);
            mainContainerInSurgeView.setTag("main_container_in_surge_view");


            // Half the square's side; newDiagonal is that half times √2. For a side of 1400, the
            // half is 700 and newDiagonal is about 990, the size given to every image in the
            // square before it is turned 45 degrees.
            float diagonalOfSquareOfMainContainerInSurgeView = (
                    hight * animationsContainerDiagonalLength) / 2;
            float newDiagonal = (float) Math.sqrt(
                    Math.pow(diagonalOfSquareOfMainContainerInSurgeView, 2) +
                            Math.pow(diagonalOfSquareOfMainContainerInSurgeView, 2));


            // Centred in the square and showing the blurred incoming bitmap; the two holders added
            // after it cover it until perform moves them apart.
            ImageView comingImageViewInMainContainer = new ImageView(context);
            mainContainerInSurgeView.addView(comingImageViewInMainContainer);
            setWidthHeight(comingImageViewInMainContainer, newDiagonal, newDiagonal);
            setCenterXY(comingImageViewInMainContainer, diagonalOfSquareOfMainContainerInSurgeView, diagonalOfSquareOfMainContainerInSurgeView);
            comingImageViewInMainContainer.setRotation(45);
            comingImageViewInMainContainer.setTag("coming_image_view_in_main_container");
            comingImageViewInMainContainer.setImageBitmap(blurredUpperBitmap);


            // The upper and lower holders are each half the square's height and both show the
            // blurred current bitmap; perform moves them in opposite directions to open the split.
            FrameLayout presentImageUpperPartHolderInMainContainer = new FrameLayout(context);
            mainContainerInSurgeView.addView(presentImageUpperPartHolderInMainContainer);
            setWidthHeight(presentImageUpperPartHolderInMainContainer, hight * animationsContainerDiagonalLength, diagonalOfSquareOfMainContainerInSurgeView);
            presentImageUpperPartHolderInMainContainer.setTag("present_image_upper_part_holder_in_main_container");


            ImageView presentImageUpperPart = new ImageView(context);
            presentImageUpperPartHolderInMainContainer.addView(presentImageUpperPart);
            setWidthHeight(presentImageUpperPart, newDiagonal, newDiagonal);
            presentImageUpperPart.setRotation(45);
            presentImageUpperPart.setTag("present_image_upper_part");
            presentImageUpperPart.setImageBitmap(blurredLowerBitmap);


            FrameLayout presentImageLowerPartHolderInMainContainer = new FrameLayout(context);
            mainContainerInSurgeView.addView(presentImageLowerPartHolderInMainContainer);
            setWidthHeight(presentImageLowerPartHolderInMainContainer, hight * animationsContainerDiagonalLength, diagonalOfSquareOfMainContainerInSurgeView);
            presentImageLowerPartHolderInMainContainer.setTag("present_image_lower_part_holder_in_main_container");


            ImageView presentImageLowerPart = new ImageView(context);
            presentImageLowerPartHolderInMainContainer.addView(presentImageLowerPart);
            setWidthHeight(presentImageLowerPart, newDiagonal, newDiagonal);
            presentImageLowerPart.setRotation(45);
            presentImageLowerPart.setTag("present_image_lower_part");
            presentImageLowerPart.setImageBitmap(blurredLowerBitmap);

        }
    }


    @Override
    public void perform(float mCurentFrame) {
        // The raw frame is stored unchanged; each strip derives its own timing from it through
        // getDifferentPosition.
        this.currentFramePosition = mCurentFrame;

        for (int i = 0; i < numberOfSurgeViews; i++) {


            // Delays 0, 0.06 and 0.12 stagger the strips, and strips i and i + 3 share a delay, so
            // each pair starts together; 0.88 is passed as the second argument for every strip.
            float deleyFactor = 0;

            if (i == 0 || i == 3) deleyFactor = 0f;
            else if (i == 1 || i == 4) deleyFactor = 0.06f;
            else if (i == 2 || i == 5) deleyFactor = 0.12f;

            float position = getDifferentPosition(deleyFactor, 0.88f, currentFramePosition, "accdec");
            // Equals the strip's height divided by √2, so a height of 216 gives about 153; the
            // strip's centre travels between minus this value and containerWidth plus this value.
            float hypotenuseOfHalfSquare = (float) Math.sqrt(
                    Math.pow(surgeViews[i].getLayoutParams().height, 2) / 2
            );


            // the last three views travel in the opposite direction
            float centerX = getValue(-hypotenuseOfHalfSquare
                    , containerWidth + hypotenuseOfHalfSquare, position);
            if (i > 2)
                centerX = getValue(containerWidth + hypotenuseOfHalfSquare, -hypotenuseOfHalfSquare, position);
            // Passing the same value for x and y moves the centre along y = x, which is
            // perpendicular to the strip's length after its -45 degree turn.
            setCenterXY(surgeViews[i], centerX, centerX);


            // Looked up by tag on every frame; if the tag string in setReset changes,
            // findViewWithTag returns null here and the next use fails.
            View mainContainer = surgeViews[i].findViewWithTag("main_container_in_surge_view");


            // The inner square's y runs between the strip's height and minus the square's own
            // height, so its whole content passes through the strip's band during the move; strips
            // 3 to 5 use the reverse range.
            float y = getValue(surgeViews[i].getLayoutParams().height,
                    -mainContainer.getLayoutParams().height, position);
            if (i > 2)
                y = getValue(-mainContainer.getLayoutParams().height,
                        surgeViews[i].getLayoutParams().height, position);
            mainContainer.setY(y);

        }
        // Split timing, given 0.45 as its first argument, which is the same value at which the
        // bottom view switches pictures below.
        float surgeImageSlitPosition = getDifferentPosition(
                0.45f, 0.22000001f,
                currentFramePosition,
                "accdec");


        // The tag marks that the swap has happened, so setImageBitmap runs only once; setReset
        // creates a fresh view, so the mark starts clear for each transition.
        if (currentFramePosition > 0.45f && lowerImageView.getTag() == null) {
            lowerImageView.setImageBitmap(upperBitmap);
            lowerImageView.setTag("new_image_set");
        }


        for (int i = 0; i < numberOfSurgeViews; i++) {

            View mainContainer = surgeViews[i].findViewWithTag("main_container_in_surge_view");

            View holderUpper = mainContainer.findViewWithTag("present_image_upper_part_holder_in_main_container");
            View upperImageView = holderUpper.findViewWithTag("present_image_upper_part");

            View holderLower = mainContainer.findViewWithTag("present_image_lower_part_holder_in_main_container");
            // This local name shadows the lowerImageView field inside the loop; here it is the
            // lower half-image of one strip.
            View lowerImageView = holderLower.findViewWithTag("present_image_lower_part");

            // The upper holder moves up by its own height h while its image's centre moves from h
            // to 2h, so the image stays at h in the square and only the holder's clipping window
            // slides off it.
            holderUpper.setY(getValue(0, -holderUpper.getLayoutParams().height, surgeImageSlitPosition));
            setCenterXY(
                    upperImageView,
                    holderUpper.getLayoutParams().width / 2f,
                    getValue(
                            holderUpper.getLayoutParams().height,
                            holderUpper.getLayoutParams().height * 2f,
                            surgeImageSlitPosition));


            // The lower holder, h tall, moves from y = h to y = 2h while its image's centre moves
            // from 0 to -h, so that image also stays at h; the holders move apart and open a gap
            // from 0 to 2h.
            holderLower.setY(getValue((mainContainer.getLayoutParams().width) / 2f,
                    mainContainer.getLayoutParams().width
                    , surgeImageSlitPosition));
            setCenterXY(lowerImageView,
                    holderLower.getLayoutParams().width / 2f,
                    getValue(
                            0,
                            -holderLower.getLayoutParams().height,
                            surgeImageSlitPosition));

        }


        // The upper cutting panel's centre moves along y = x from the container's top-left corner
        // toward (-containerHeight/2, -containerHeight/2), while its image is pushed inside it
        // from y = diagonal to y = 1.5 × diagonal.
        float animateCorrecting = getValue(0, -containerHeight / 2f, surgeImageSlitPosition);
        setCenterXY(upperCuttingView, animateCorrecting, animateCorrecting);


        setCenterXY(upperCuttingViewImage, animationsContainerDiagonalLength / 2,
                getValue(animationsContainerDiagonalLength, animationsContainerDiagonalLength + animationsContainerDiagonalLength / 2
                        , surgeImageSlitPosition));

        // The lower cutting panel starts centred at (containerWidth, containerWidth) and moves
        // outward to 1.5 times that, while its image moves inside it from y = 0 to y =
        // -diagonal/2.
        float animateCorrecting2 = getValue(containerWidth, containerWidth + containerWidth / 2f, surgeImageSlitPosition);
        setCenterXY(lowerCuttingView, animateCorrecting2, animateCorrecting2);


        setCenterXY(lowerCuttingViewImage, animationsContainerDiagonalLength / 2,
                getValue(0, -animationsContainerDiagonalLength / 2, surgeImageSlitPosition));


        super.perform(mCurentFrame);
    }
}
