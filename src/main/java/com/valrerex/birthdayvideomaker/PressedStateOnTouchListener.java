package com.valrerex.birthdayvideomaker;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dims a button while it is pressed. It returns false so the view's click listener still runs.
 */
public class PressedStateOnTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // ACTION_MOVE leaves the dimming as it is. CANCEL restores the alpha when the gesture is
        // taken away from the view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.setAlpha(0.5f);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            view.setAlpha(1f);
        }
        return false;
    }
}
