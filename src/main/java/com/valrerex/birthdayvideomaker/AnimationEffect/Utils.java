/*
 * Holds one constant, a three-element int array named BlurView, and nothing else.
 */
package com.valrerex.birthdayvideomaker.AnimationEffect;

public class Utils {
    public static final int[] BlurView = {
            2130968679,
            2130968881,
            2130969233
    };
}
