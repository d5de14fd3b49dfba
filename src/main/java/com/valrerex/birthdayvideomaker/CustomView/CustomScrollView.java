/*
 * A scroll view whose automatic scrolling to bring a focused or requested child rectangle into
 * view stays off until setAutoScrollToFocusedChild(true) is called.
 * bringViewInVisibleParentRectSmoothly still scrolls on demand.
 */
package com.valrerex.birthdayvideomaker.CustomView;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
    private boolean autoScrollToFocusedEnabled = false;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CustomScrollView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // Returning 0 makes the scroll view's own focus-driven requests produce no movement.
        return autoScrollToFocusedEnabled ? super.computeScrollDeltaToGetChildRectOnScreen(rect) : 0;
    }

    public void setAutoScrollToFocusedChild(boolean enabled) {
        this.autoScrollToFocusedEnabled = enabled;
    }

    public boolean getAutoScrollToChildEnabled() {
        return this.autoScrollToFocusedEnabled;
    }

    public void bringViewInVisibleParentRectSmoothly(View view) {
        // Calls the superclass calculation directly, bypassing the flag, and animates the vertical
        // delta found for the view's bounds within its parent.
        smoothScrollBy(0, super.computeScrollDeltaToGetChildRectOnScreen(new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom())));
    }
}
