/*
 * A Scroller whose scroll animations last speedMultiplier times the requested duration.
 */
package com.valrerex.birthdayvideomaker.market;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class SpeedScroller extends Scroller {
    public double speedMultiplier = 1.0d;

    public SpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // A 250 ms scroll with a multiplier of 2.0 takes 500 ms; the int cast drops any fraction.
        super.startScroll(startX, startY, dx, dy, (int) (duration * this.speedMultiplier));
    }
}
