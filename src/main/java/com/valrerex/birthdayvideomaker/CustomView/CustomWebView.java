package com.valrerex.birthdayvideomaker.CustomView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * A WebView whose touches can be switched off, so a page shown over the photos lets them through.
 */
public class CustomWebView extends WebView {
    private boolean touchEnabled = true;

    public CustomWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When off, returns false without handing the event to the WebView, so the touch goes on
        // to the views below.
        return touchEnabled && super.onTouchEvent(event);
    }
}
