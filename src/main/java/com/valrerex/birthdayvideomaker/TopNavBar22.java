/*
 * Inflates top_nav_bar1 into the given root and keeps its title, back button and next button, each
 * of which has both a text child and an image child. Each button shows either its image or its
 * text: every use* method makes one child VISIBLE and the other GONE. The constructor sets the
 * defaults, an image for back and text for next, and callers may switch them later.
 */
package com.valrerex.birthdayvideomaker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class TopNavBar22 {
    public TextView titleText;
    public FrameLayout backButton;
    public TextView backButtonText;
    public ImageView backButtonImage;
    public FrameLayout nextButton;
    public TextView nextButtonText;
    public ImageView nextButtonImage;
    public TopNavBar22(LayoutInflater inflater, ViewGroup rootView) {

        // Passing rootView as the parent attaches the inflated layout to it directly. The lookups
        // below search the whole rootView.
        inflater.inflate(R.layout.top_nav_bar1, rootView);

        this.titleText = rootView.findViewById(R.id.top_bar_title_text);

        this.backButton = rootView.findViewById(R.id.top_bar_back_button);
        this.backButtonText = rootView.findViewById(R.id.back_button_text);
        this.backButtonImage = rootView.findViewById(R.id.back_button_image);

        this.nextButton = rootView.findViewById(R.id.top_bar_next_button);
        this.nextButtonText = rootView.findViewById(R.id.next_button_text);
        this.nextButtonImage = rootView.findViewById(R.id.next_button_image);

        this.backButton.setOnTouchListener(new PressedStateOnTouchListener());
        this.nextButton.setOnTouchListener(new PressedStateOnTouchListener());

        // These set the default look. A caller can call the other use* methods after construction
        // to change it.
        this.useImageAsBackButton();
        this.useTextAsNextButton();
    }

    public void useImageAsBackButton() {

        this.backButtonImage.setVisibility(View.VISIBLE);
        // GONE rather than INVISIBLE, so the hidden child takes no space in the button.
        this.backButtonText.setVisibility(View.GONE);
    }

    public void useTextAsBackButton() {

        this.backButtonImage.setVisibility(View.GONE);
        this.backButtonText.setVisibility(View.VISIBLE);
    }

    public void useImageAsNextButton() {

        this.nextButtonImage.setVisibility(View.VISIBLE);
        this.nextButtonText.setVisibility(View.GONE);
    }

    public void useTextAsNextButton() {

        this.nextButtonImage.setVisibility(View.GONE);
        this.nextButtonText.setVisibility(View.VISIBLE);
    }

    public void setBackButtonText() {
    }
}
