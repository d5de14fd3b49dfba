package com.valrerex.birthdayvideomaker.Helper;

/**
 * Four numbers: a motion's (centre x, centre y, scale x, scale y) or a rectangle's (x, y, width,
 * height).
 */
public class FourValues {
    /**
     * What they mean depends on the caller: val3 and val4 are scales in a motion.
     */
    public float val1;
    public float val2;
    public float val3;
    public float val4;

    public FourValues(float val1, float val2, float val3, float val4) {
        this.val1 = val1;
        this.val2 = val2;
        this.val3 = val3;
        this.val4 = val4;
    }
}
