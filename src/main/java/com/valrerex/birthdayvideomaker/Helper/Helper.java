package com.valrerex.birthdayvideomaker.Helper;

import android.view.View;
import android.view.ViewGroup;

/**
 * View sizing and interpolation helpers of the screens and the animations.
 */
public class Helper {

    /**
     * Sets the view's layout size in pixels.
     */
    public static void setViewsWidthHeight(View view, float width, float height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Truncated to whole pixels: 120.9 becomes 120.
        params.width = (int) width;
        params.height = (int) height;
        view.setLayoutParams(params);
    }

    public static void setViewsXY(View view, float x, float y) {
        view.setX(x);
        view.setY(y);
    }

    /**
     * Centres the view on the point by its layout size, which is set before the view is laid out.
     */
    public static void setViewsCenterXY(View view, float centerX, float centerY) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Layout params rather than getWidth, so this works right after setViewsWidthHeight,
        // before layout.
        view.setX(centerX - params.width / 2f);
        view.setY(centerY - params.height / 2f);
    }

    /**
     * The value at the position (0 to 1) between from and to.
     */
    public static float getCurrentValue(float from, float to, float position) {
        // Example: from 10 to 30 at 0.25 gives 15; positions outside 0 to 1 go beyond the ends.
        return from + (to - from) * position;
    }
}
