/*
 * Builds a reveal effect in which a second image, cut into a 4×4 grid of square tiles, is laid
 * over the first, and each tile's opacity follows the current frame position. setReset must run
 * before perform: it creates the views inside the shared container and fills the tile array that
 * perform reads. perform picks timings by row and column, passes a window start and length to the
 * inherited getDifferentPosition and getValue helpers, sets each tile's alpha, and then defers to
 * the parent class.
 */
package com.valrerex.birthdayvideomaker.AnimationEffect.Animations;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.reflect.Array;

public class Wink extends Animation {
    /**
     * Tile views indexed as [row][column]; they stay null until setReset runs.
     */
    ImageView[][] upperImageViews;
    ImageView lowerImageView;
    /**
     * Both tile width and crop size are divided by these counts, so changing them changes the tile
     * size as well as the number of tiles.
     */
    int numberOfUpperViewsRow = 4;
    int numberOfUpperViewsColumn = 4;

    public Wink(Context context, ViewGroup animationsContainer, int category, int subCategory) {
        super(context,animationsContainer,category,subCategory);
    }

    @Override
    public void setReset(Bitmap bitmap1, Bitmap bitmap2, int currentBitmapIndex, int numberOfBitmaps, float waitingTime, float transitionTime){
        super.setReset(bitmap1,bitmap2,currentBitmapIndex,numberOfBitmaps,waitingTime,transitionTime);
        // It is added before the tiles, so it is drawn beneath them and shows through wherever a
        // tile is transparent.
        lowerImageView = new ImageView(context);
        animationsContainer.addView(lowerImageView);
        lowerImageView.setImageBitmap(bitmap1);

        upperImageViews = (ImageView[][]) Array.newInstance(ImageView.class,numberOfUpperViewsRow,numberOfUpperViewsColumn);
        // Tiles are square because the same width is used for both sides and for both coordinates.
        // For example, a 1080 px container gives 270 px tiles at x and y of 0, 270, 540 and 810.
        int width = containerWidth / numberOfUpperViewsRow;
        // Crops are square too, since the column width is used on both axes. A bitmap2 that is 800
        // px wide gives 200 px crops, so its height must be at least 800 or createBitmap throws
        // IllegalArgumentException.
        int bt2Wid = bitmap2.getWidth()/ numberOfUpperViewsColumn;

        for (int i=0; i<numberOfUpperViewsRow; i++){
            for (int j=0; j<numberOfUpperViewsColumn; j++){
                upperImageViews[i][j] = new ImageView(context);
                animationsContainer.addView(upperImageViews[i][j]);
                setWidthHeight(upperImageViews[i][j],width,width);
                upperImageViews[i][j].setX(j*width);
                upperImageViews[i][j].setY(i*width);
                upperImageViews[i][j].setImageBitmap(Bitmap.createBitmap(bitmap2,j*bt2Wid,i*bt2Wid,bt2Wid,bt2Wid));
            }
        }

    }


    @Override
    public void perform(float currentPosition){
        // Stored in the inherited field so the branches below compare against it.
        this.currentFramePosition = currentPosition;
        for (int i=0; i<numberOfUpperViewsRow; i++){
            for (int j=0; j<numberOfUpperViewsColumn; j++){
                float startFrame = 0.0f;
                float alpha = 0.0f;
                float endStartVisibile = 0.0f;
                float endStartVisibileTime = 0.0f;
                if (i==0){
                    if (j==0){
                        startFrame = 0.6f;
                    }else if (j==1){
                        startFrame = 0.166f;
                    }else if (j==2){
                        startFrame = 0.433f;
                    }else if (j==3){
                        startFrame = 0.00f;
                    }
                    // Scales the listed start onto the shared time base; for column 0, 0.6 ×
                    // 0.6978367 ≈ 0.4187.
                    startFrame = startFrame * 0.6978367f;


                    // The first window lasts 0.10467551 and the second 0.17445917. For column 0
                    // they end at about 0.5234 and 0.6978; for column 3 they end at about 0.1047
                    // and 0.2791.
                    endStartVisibile = startFrame + 0.10467551f;
                    endStartVisibileTime = 0.17445917f;
                    float endEndVisibile = endStartVisibile +endStartVisibileTime;
                    float toAlpha;


                    // fade in, stay visible, then fade in again after the visible window
                    if (currentFramePosition <=startFrame) {
                        toAlpha = 0.0f;
                        endStartVisibile = 0.0f;
                        endStartVisibileTime = 0.0f;
                    }else if (currentFramePosition <= endStartVisibile){
                        endStartVisibile = startFrame;
                        toAlpha = 1.0f;
                        endStartVisibileTime = 0.10467551f;
                    }else if (currentFramePosition <= endEndVisibile){
                        toAlpha = 0.0f;
                        alpha = 1.0f;
                    }else {
                        endStartVisibile = endEndVisibile;
                        toAlpha = 1.0f;
                        endStartVisibileTime = 0.2791347f;
                    }

                    upperImageViews[i][j].setAlpha(getValue(alpha,toAlpha,getDifferentPosition(endStartVisibile,endStartVisibileTime, currentFramePosition,"accdec")));



                }else if (i==1){
                    if (j==0){
                        startFrame = 0.366f;
                    }else if (j==1){
                        startFrame = 0.00f;
                    }else if (j==2){
                        startFrame = 0.00f;
                    }else if (j==3){
                        startFrame = 0.00f;
                    }
                    // Rows below the first use a single window each, fading from 0 to 1 over
                    // 0.10467551 from the scaled start.
                    startFrame = startFrame * 0.6978367f;
                    upperImageViews[i][j].setAlpha(getValue(0.0f,1.0f,getDifferentPosition(startFrame,0.10467551f, currentFramePosition,"accdec")));
                }else if (i==2){
                    if (j!=0){
                        if (j==1){
                            startFrame = 0.166f;
                        }else if (j==2){
                            startFrame = 0.166f;
                        }else if (j==3){
                            startFrame = 0.00f;
                        }
                        startFrame = startFrame * 0.6978367f;
                        upperImageViews[i][j].setAlpha(getValue(0.0f,1.0f,getDifferentPosition(startFrame,0.10467551f, currentFramePosition,"accdec")));
                    }
                    upperImageViews[i][j].setAlpha(getValue(0.0f,1.0f,getDifferentPosition(0.232379633f,0.10467551f, currentFramePosition,"accdec")));
                }else if (i==3){
                    if (j==0){
                        startFrame = 0.266f;
                    }else if (j==1){
                        startFrame = 0.166f;
                    }else if (j==2){
                        startFrame = 0.166f;
                    }else if (j==3){
                        startFrame = 0.633f;
                    }
                    startFrame = startFrame * 0.6978367f;
                    upperImageViews[i][j].setAlpha(getValue(0.0f,1.0f,getDifferentPosition(startFrame,0.10467551f, currentFramePosition,"accdec")));
                    upperImageViews[i][j].setAlpha(getValue(0.0f,1.0f,getDifferentPosition(0.0f,0.10467551f, currentFramePosition,"accdec")));
                }
                upperImageViews[i][j].setAlpha(getValue(alpha,1.0f,getDifferentPosition(0.325191900f,0.10467551f, currentFramePosition,"accdec")));
            }
        }
        // Runs after every tile has been set, handing the unscaled position to the parent's own
        // perform.
        super.perform(currentPosition);
    }
}
