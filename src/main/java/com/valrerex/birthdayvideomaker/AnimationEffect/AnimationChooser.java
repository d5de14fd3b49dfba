/*
 * Builds an ordered list of transition animations from (category, subCategory) pairs and hands
 * them out in rotation, one per image change. The call order matters. setAnimations fills the
 * list. initialize rewinds the rotation. setReset picks the next animation, makes it current and
 * primes it with the two bitmaps and timings. perform then drives that current animation with an
 * interpolation value. The current animation lives in the shared anim field, so perform and the
 * getAnimType and getAnimSubType getters need at least one prior setReset or setAnimations call to
 * be non-null.
 */
package com.valrerex.birthdayvideomaker.AnimationEffect;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.valrerex.birthdayvideomaker.AnimationEffect.Animations.Animation;
import com.valrerex.birthdayvideomaker.AnimationEffect.Animations.Arrow;
import com.valrerex.birthdayvideomaker.AnimationEffect.Animations.Colors;
import com.valrerex.birthdayvideomaker.AnimationEffect.Animations.Curtain;
import com.valrerex.birthdayvideomaker.AnimationEffect.Animations.Devour;
import com.valrerex.birthdayvideomaker.AnimationEffect.Animations.Fade;
import com.valrerex.birthdayvideomaker.AnimationEffect.Animations.Flash;
import com.valrerex.birthdayvideomaker.AnimationEffect.Animations.Flip;
import com.valrerex.birthdayvideomaker.AnimationEffect.Animations.Grid;
import com.valrerex.birthdayvideomaker.AnimationEffect.Animations.Harmony;
import com.valrerex.birthdayvideomaker.AnimationEffect.Animations.Heart;
import com.valrerex.birthdayvideomaker.AnimationEffect.Animations.Holography;
import com.valrerex.birthdayvideomaker.AnimationEffect.Animations.Jigsaw;
import com.valrerex.birthdayvideomaker.AnimationEffect.Animations.Midst;
import com.valrerex.birthdayvideomaker.AnimationEffect.Animations.Move;
import com.valrerex.birthdayvideomaker.AnimationEffect.Animations.Pixel;
import com.valrerex.birthdayvideomaker.AnimationEffect.Animations.Rotate;
import com.valrerex.birthdayvideomaker.AnimationEffect.Animations.Shutter;
import com.valrerex.birthdayvideomaker.AnimationEffect.Animations.Skew;
import com.valrerex.birthdayvideomaker.AnimationEffect.Animations.Slice;
import com.valrerex.birthdayvideomaker.AnimationEffect.Animations.Split;
import com.valrerex.birthdayvideomaker.AnimationEffect.Animations.StoreWatermark;
import com.valrerex.birthdayvideomaker.AnimationEffect.Animations.Surge;
import com.valrerex.birthdayvideomaker.AnimationEffect.Animations.Twins;
import com.valrerex.birthdayvideomaker.AnimationEffect.Animations.Twist;
import com.valrerex.birthdayvideomaker.AnimationEffect.Animations.VanishFromOneSide;
import com.valrerex.birthdayvideomaker.AnimationEffect.Animations.Wave;
import com.valrerex.birthdayvideomaker.AnimationEffect.Animations.Window;
import com.valrerex.birthdayvideomaker.AnimationEffect.Animations.Wink;
import com.valrerex.birthdayvideomaker.Helper.TwoValues;

import java.util.ArrayList;
import java.util.List;

public class AnimationChooser {
    /**
     * One animation per image slot, in the order of the input pairs; setReset indexes into it
     * cyclically.
     */
    private List<Animation> animations;
    private ViewGroup layout;
    /**
     * The animation that perform and the getters act on. setAnimations also overwrites it while
     * building, leaving it on the last one built until the next setReset.
     */
    private Animation anim;
    private Context context;
    private int category, subCategory;
    /**
     * Index of the next animation setReset will hand out; always wraps back to 0 after the last
     * entry.
     */
    private int animationCounter;

    /**
     * The activity is kept only as a plain Context and passed to every animation together with the
     * target layout.
     */
    public AnimationChooser(Activity context, ViewGroup layout) {
        animations = new ArrayList<>();
        this.context = context;
        this.layout = layout;
    }

    /**
     * Restarts the rotation so the next setReset uses the first animation again; the list itself
     * is left alone.
     */
    public void initialize() {
        animationCounter = 0;
    }

    /**
     * Builds at most min(numberOfImages, animList.size()) animations. For example, 5 images with 3
     * pairs gives 3 animations, which setReset then cycles through. The old list is cleared first,
     * so repeated calls replace the set instead of appending.
     */
    public void setAnimations(List<TwoValues> animList, int numberOfImages) {
        animations.clear();

        int counter = 0;
        for (int i = 0; i < numberOfImages; i++) {
            // Stops when the pairs run out, so a short animList yields fewer animations than
            // images rather than an index error.
            if (i == animList.size())
                break;
            // counter always equals i here, so pair i configures animation i; val1 and val2 are
            // narrowed to int.
            category = (int) animList.get(counter).val1;
            subCategory = (int) animList.get(counter).val2;
            // Categories 0 to 25 and 201 or 202 each select their own class. The category and
            // subCategory are also passed into the instance, which reports them back through
            // getCategory and getSubCategory.
            switch (category) {
                //+-----------------+
                case 0:       //fade
                    anim = new Fade(context, layout, category, subCategory);
                    break;
                case 1:       //move
                    anim = new Move(context, layout, category, subCategory);
                    break;
                case 2:       //skew
                    anim = new Skew(context, layout, category, subCategory);
                    break;
                case 3:       //twist
                    anim = new Twist(context, layout, category, subCategory);
                    break;
                case 4:       //flip
                    anim = new Flip(context, layout, category, subCategory);
                    break;
                case 5:       //rotate
                    anim = new Rotate(context, layout, category, subCategory);
                    break;
                case 6:       //colors
                    anim = new Colors(context, layout, category, subCategory);
                    break;
                //+-----------------+
                case 7:       //heart
                    anim = new Heart(context, layout, category, subCategory);
                    break;
                case 8:       //Twins
                    anim = new Twins(context, layout, category, subCategory);
                    break;
                case 9:       //Midst
                    anim = new Midst(context, layout, category, subCategory);
                    break;
                case 10:       //wave
                    anim = new Wave(context, layout, category, subCategory);
                    break;
                case 11:       //arrow
                    anim = new Arrow(context, layout, category, subCategory);
                    break;
                case 12:       //grid
                    anim = new Grid(context, layout, category, subCategory);
                    break;
                case 13:       //pixel
                    anim = new Pixel(context, layout, category, subCategory);
                    break;
                case 14:       //flash
                    anim = new Flash(context, layout, category, subCategory);
                    break;
                case 15:       //slice
                    anim = new Slice(context, layout, category, subCategory);
                    break;
                case 16:       //shutter
                    anim = new Shutter(context, layout, category, subCategory);
                    break;
                case 17:       //devour
                    anim = new Devour(context, layout, category, subCategory);
                    break;
                case 18:       //split
                    anim = new Split(context, layout, category, subCategory);
                    break;
                case 19:       //jigsaw
                    anim = new Jigsaw(context, layout, category, subCategory);
                    break;
                case 20:       //window
                    anim = new Window(context, layout, category, subCategory);
                    break;
                case 21:       //wink
                    anim = new Wink(context, layout, category, subCategory);
                    break;
                case 22:       //harmony
                    anim = new Harmony(context, layout, category, subCategory);
                    break;
                case 23:       //Curtain
                    anim = new Curtain(context, layout, category, subCategory);
                    break;

                case 24:       //Holography
                    anim = new Holography(context, layout, category, subCategory);
                    break;

                case 25:       //Surge
                    anim = new Surge(context, layout, category, subCategory);
                    break;
                //+-----------------+
                case 201:       //VanishFromOneSide
                    anim = new VanishFromOneSide(context, layout, category, subCategory);
                    break;
                case 202:       //store watermark
                    anim = new StoreWatermark(context, layout, category, subCategory);
                    break;
                //+-----------------+
                default:
                    anim = new Fade(context, layout, category, subCategory);
                    break;
            }
            counter++;
            animations.add(anim);
        }
    }

    /**
     * Applies the given interpolation to whichever animation setReset made current last.
     */
    public void perform(float interpolation) {
        anim.perform(interpolation);
    }

    /**
     * Advances the rotation and configures the new current animation for the transition from
     * bitmap1 to bitmap2. With 3 animations, successive calls use indices 0, 1, 2, 0, and so on.
     * The list must be non-empty, or the get call fails.
     */
    public void setReset(Bitmap bitmap1, Bitmap bitmap2, int currentBitmapIndex, int numberOfBitmaps, float waitingTime, float transitionTime) {

        // The animation is chosen before the counter moves, so the first call after initialize
        // uses index 0.
        anim = animations.get(animationCounter);
        animationCounter++;
        if (animationCounter == animations.size())
            animationCounter = 0;

        anim.setReset(bitmap1, bitmap2, currentBitmapIndex, numberOfBitmaps, waitingTime, transitionTime);
    }

    /**
     * Reports the category stored in the current animation, which may be a non-zero fallback value
     * (see the default case).
     */
    public int getAnimType() {
        return anim.getCategory();
    }

    public int getAnimSubType() {
        return anim.getSubCategory();
    }
}
