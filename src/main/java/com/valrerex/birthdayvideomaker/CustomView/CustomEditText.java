/*
 * An edit text that records where each touch starts and asks its parent not to intercept touch
 * events on move, up, cancel and pointer-up actions, so a surrounding scroll container does not
 * take over those gestures. Every event is then passed on to the normal edit text handling.
 * getMaxYScroll reports how far the text content can scroll vertically inside the padded view.
 */
package com.valrerex.birthdayvideomaker.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class CustomEditText extends AppCompatEditText {

    /**
     * Raw screen coordinates of the latest ACTION_DOWN; y is compared against later move
     * positions.
     */
    float x;
    float y;

    public CustomEditText(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public CustomEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CustomEditText(Context context) {
        super(context);
    }

    public int getMaxYScroll() {
        // Layout height minus the padded visible height. For example, 500 px of text in a 300 px
        // view with 10 px top and bottom padding gives 500 - 280 = 220. It reads getLayout(), so
        // call it only after the text has been laid out.
        int maxYScroll = (getLayout().getHeight() - ((getHeight() - getPaddingTop()) - getPaddingBottom()));
        if (maxYScroll < 0) {
            return 0;
        }
        return maxYScroll;
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        boolean y2_touch_down;
        boolean y2_touch_up;
        int action = motionEvent.getAction();
        if (action != MotionEvent.ACTION_POINTER_UP) {
            if (action != MotionEvent.ACTION_DOWN) {
                if (action != MotionEvent.ACTION_UP) {
                    if (action != MotionEvent.ACTION_MOVE) {
                        if (action == MotionEvent.ACTION_CANCEL) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    } else {
                        motionEvent.getRawX();
                        float rawY = motionEvent.getRawY();
                        // Both flags are relative to the down position: the first is set when the
                        // finger is now above it, the second when it is below. Equal positions
                        // clear both.
                        if (rawY < this.y) {
                            y2_touch_down = true;
                        } else {
                            y2_touch_down = false;
                        }
                        if (rawY > this.y) {
                            y2_touch_up = true;
                        } else {
                            y2_touch_up = false;
                        }
                        if (!hasFocus() || (!y2_touch_down || getScrollY() == getMaxYScroll()) && (!y2_touch_up || getScrollY() == 0)) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        } else {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            } else {
                this.x = motionEvent.getRawX();
                this.y = motionEvent.getRawY();
            }
        } else {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(motionEvent);
    }
}
