/*
 * Adds one full-width, hidden text view to the root view and reuses it for every message. perform
 * runs a two-step animation on it. First the view slides down over 200 ms from 48 dp above its
 * place. After a 1200 ms wait it slides up by its own height over 200 ms and is then hidden again.
 */
package com.valrerex.birthdayvideomaker;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A short message that slides down over the top of the root view, stays a moment and slides back
 * up.
 */
public class DownUpSlidingNotification {
    public TextView messageView;

    public DownUpSlidingNotification(ViewGroup rootView) {
        messageView = new TextView(rootView.getContext());
        int padding = UtilityClass.convertDpToPixel(12, rootView.getContext());
        messageView.setPadding(padding, padding, padding, padding);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(Color.WHITE);
        messageView.setBackgroundColor(Color.argb(220, 30, 30, 46));
        messageView.setVisibility(View.GONE);
        rootView.addView(messageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void perform(String message) {
        // Cancelling the running animation lets a new message restart the sequence. A cancelled
        // animation does not run its end action, so the old chain neither starts its slide up nor
        // hides the view.
        messageView.animate().cancel();
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        messageView.setTranslationY(-UtilityClass.convertDpToPixel(48, messageView.getContext()));
        // The start delay is reset because the animator keeps the 1200 ms delay set by the
        // previous slide up.
        messageView.animate().translationY(0).setStartDelay(0).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                messageView.animate().translationY(-messageView.getHeight()).setStartDelay(1200).setDuration(200)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                messageView.setVisibility(View.GONE);
                            }
                        }).start();
            }
        }).start();
    }
}
