package com.valrerex.birthdayvideomaker.Helper;

/**
 * A pair of numbers: an animation's (category, sub category), its (waiting, transition) times, or
 * a point.
 */
public class TwoValues {
    /**
     * Mutable fields: callers change them in place.
     */
    public float val1;
    public float val2;

    public TwoValues(float val1, float val2) {
        this.val1 = val1;
        this.val2 = val2;
    }
}
