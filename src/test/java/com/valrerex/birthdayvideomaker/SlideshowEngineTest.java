/*
 * Builds the real preview engine on the editor layout with blank 640 by 640 photos. It then reads
 * its chosen animations, frame totals, animator duration and per-photo subtypes, partly through
 * reflection on private fields.
 */
package com.valrerex.birthdayvideomaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.valrerex.birthdayvideomaker.AnimationEffect.Animations.Animation;
import com.valrerex.birthdayvideomaker.AnimationEffect.Animations.Devour;
import com.valrerex.birthdayvideomaker.AnimationEffect.Animations.Fade;
import com.valrerex.birthdayvideomaker.AnimationEffect.Animations.Move;
import com.valrerex.birthdayvideomaker.AnimationEffect.Animations.Surge;
import com.valrerex.birthdayvideomaker.AnimationEffect.Animations.Wink;
import com.valrerex.birthdayvideomaker.Helper.Helper;
import com.valrerex.birthdayvideomaker.Helper.TwoValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

/**
 * The preview engine's rules, on the editor's own preview container: which animation each code
 * gives, how long each style waits and moves, and how the speed scales both.
 */
@RunWith(RobolectricTestRunner.class)
public class SlideshowEngineTest {

    /**
     * Inflates the editor layout in a bare activity, fixes the container at 640 by 640 and gives
     * the engine that many blank square photos.
     */
    private AnimationOperation1 engine(int numberOfImages) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.activity_video_maker);
        ViewGroup container = activity.findViewById(R.id.video_maker_container);
        Helper.setViewsWidthHeight(container, 640, 640);
        Bitmap[] photos = new Bitmap[numberOfImages];
        for (int i = 0; i < numberOfImages; i++) photos[i] = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
        return new AnimationOperation1(activity, container, photos, false);
    }

    @Test
    public void codesGiveTheirAnimationsAndEachStyleItsTimesScaledByPhotosAndSpeed() {
        AnimationOperation1 engine = engine(6);
        // Devour, Wink and Surge have their own times; Fade and an unknown code (Fade) wait 1.4 s
        // and move 0.8 s; a mixed Move takes one style per photo.
        engine.setAnimation(Arrays.asList(new TwoValues(17, 0), new TwoValues(21, 0), new TwoValues(25, 0),
                new TwoValues(0, 0), new TwoValues(99, 0), new TwoValues(1, -150)));
        // The chosen Animation objects are private, so they are read by reflection, one per code
        // in order.
        List<Animation> animations = ReflectionHelpers.getField(engine.animationChooser, "animations");
        // Code 17 gives Devour, 21 gives Wink, 25 gives Surge, 0 gives Fade, the unknown 99 also
        // falls back to Fade, and 1 gives Move.
        Class<?>[] expected = {Devour.class, Wink.class, Surge.class, Fade.class, Fade.class, Move.class};
        for (int i = 0; i < expected.length; i++) assertEquals(expected[i], animations.get(i).getClass());

        // Six photos shorten every time by 4/90; speed 0.5 halves them.
        engine.setSpeed(0.5f);
        // For six photos: 1 − 4/90 ≈ 0.9556, and times 0.5 ≈ 0.4778.
        float fraction = (1f - 4 / 90f) * 0.5f;
        // Each pair is {wait seconds, move seconds} for one photo, in the same order as the codes.
        float[][] times = {{1.2f, 1.0f}, {1.2f, 1.2f}, {1.2f, 1.0f}, {1.4f, 0.8f}, {1.4f, 0.8f}, {1.4f, 0.8f}};
        int frames = 0;
        // Each photo needs the truncated wait frames plus the truncated move frames at 60 fps,
        // plus 2; for Devour, 1.2·0.4778·60 ≈ 34.4 → 34 and 1.0·0.4778·60 ≈ 28.7 → 28, giving 64.
        for (float[] time : times) frames += (int) (time[0] * fraction * 60) + (int) (time[1] * fraction * 60) + 2;
        assertEquals(frames, engine.totalRequiredFrame);

        engine.start();
        // The first step is Devour's wait: 1.2·0.4778·1000 ≈ 573 ms.
        assertEquals((long) (1.2f * fraction * 1000), engine.valueAnimator.getDuration());
        assertEquals(17, engine.animationChooser.getAnimType());
        engine.stop();
    }

    @Test
    public void aVideoShorterThanHalfAParticleLoopPlaysOneLoopOverAllItsFrames() {
        AnimationOperation1 engine = engine(2);
        // With only 50 frames the particle plan holds a single loop of all 50.
        engine.particle.setup(50);
        assertArrayEquals(new int[]{50}, ReflectionHelpers.getField(engine.particle, "requiredFramesArray"));
    }

    @Test
    public void aMixedStyleTakesTheStylesInTurnAndTheLastPhotoAvoidsTheFirstTwo() {
        AnimationOperation1 engine = engine(6);
        // Code 1 with −150 is the mixed Move, whose subtype is read after each photo's reset.
        engine.setAnimation(Arrays.asList(new TwoValues(1, -150)));
        Bitmap photo = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
        int[] styles = new int[6];
        for (int i = 0; i < 6; i++) {
            engine.animationChooser.setReset(photo, photo, i, 6, 1f, 1f);
            styles[i] = engine.animationChooser.getAnimSubType();
        }
        // Six photos give subtypes 1, 2, 3, 4, 1 and then 3 for the last one, which does not
        // repeat 1 or 2.
        assertEquals("[1, 2, 3, 4, 1, 3]", Arrays.toString(styles));
    }

    @Test
    public void colorsWithoutAStyleAndHarmonyOnALandscapePhotoDrawTheirFrames() {
        AnimationOperation1 engine = engine(2);
        engine.setAnimation(Arrays.asList(new TwoValues(6, 0), new TwoValues(22, 0)));
        // A 640 by 360 photo checks the landscape path, and perform(0.5f) draws a frame halfway
        // through each animation.
        Bitmap landscape = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 2; i++) {
            engine.animationChooser.setReset(landscape, landscape, i, 2, 1f, 1f);
            engine.animationChooser.perform(0.5f);
            assertEquals(i == 0 ? 6 : 22, engine.animationChooser.getAnimType());
        }
    }
}
