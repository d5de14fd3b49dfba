package com.valrerex.birthdayvideomaker.market;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that moves to the next page by itself every interval once startAutoScroll() runs.
 * With cycle on it wraps from the last page to the first; with it off it stops on the last page.
 * With stopScrollWhenTouch on, a touch stops the scrolling.
 */
public class AutoScrollViewPager extends ViewPager {
    private long interval = 1500;
    private boolean cycle = true;
    private boolean stopScrollWhenTouch = true;
    private final Runnable scrollStep = this::scrollOnce;

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        // Removing any pending step first keeps only one step queued, so calling start twice does
        // not scroll at twice the rate.
        removeCallbacks(scrollStep);
        postDelayed(scrollStep, interval);
    }

    public void stopAutoScroll() {
        removeCallbacks(scrollStep);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    private void scrollOnce() {
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        int next = getCurrentItem() + 1;
        // With cycle off, or with no pages, returning here posts no next step, so scrolling stays
        // stopped until startAutoScroll runs again.
        if (next >= count) {
            if (!cycle || count == 0) {
                return;
            }
            next = 0;
        }
        setCurrentItem(next, true);
        // Each step posts the next one, so the chain keeps going until a step returns early or the
        // callback is removed.
        postDelayed(scrollStep, interval);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (stopScrollWhenTouch && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            stopAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending step so it never runs on a view that is no longer in a window.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
