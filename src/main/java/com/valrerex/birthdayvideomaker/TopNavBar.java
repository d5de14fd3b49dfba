/*
 * Adds the top_nav_bar layout to a given root view and keeps references to its title, back and
 * next views. Both buttons get pressed-state touch feedback. The back icon can be switched to a
 * cross afterwards.
 */
package com.valrerex.birthdayvideomaker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class TopNavBar {
    private Context context;
    private LayoutInflater inflater;
    public TextView titleTextView;
    public FrameLayout backButton;
    public Button nextButton;

    public TopNavBar(Context context, ViewGroup RootView) {

        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The layout is inflated without a parent and then appended with addView. The lookups
        // after it search the whole RootView, not just the bar.
        RootView.addView(inflater.inflate(R.layout.top_nav_bar,null));
        this.titleTextView = RootView.findViewById(R.id.top_bar_textView);
        this.backButton = RootView.findViewById(R.id.top_bar_back_button);
        this.nextButton = RootView.findViewById(R.id.top_bar_next_button);
        this.backButton.setOnTouchListener(new PressedStateOnTouchListener());
        this.nextButton.setOnTouchListener(new PressedStateOnTouchListener());
    }

    public void useCrossAsBackButton() {

        // Expects the back button layout to contain a child with the id image.
        ImageView imageView = this.backButton.findViewById(R.id.image);
        imageView.setImageDrawable(context.getDrawable(R.drawable.ic_arrow_cross));
    }
}
