/*
 * Builds a FrameLayout on a given parent that holds a CustomTextView with a BorderBlinkView drawn
 * over it. Text styling calls go to the text view, while position, size and rotation go to the
 * container. Construct it first: the constructor adds the container to the parent, which gives it
 * the layout params that setFrame edits. runBorderBlink shows the border view, fades it in and out
 * three times, then hides it.
 */
package com.valrerex.birthdayvideomaker.Frame;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.text.Layout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.core.widget.TextViewCompat;

import com.valrerex.birthdayvideomaker.CustomView.BorderBlinkView;
import com.valrerex.birthdayvideomaker.CustomView.CustomTextView;

public class TextViewForFrame {
    FrameLayout textViewForFrame;
    CustomTextView frameTextView;
    BorderBlinkView borderBlinkView;
    TextViewForFrame(Context context, ViewGroup viewGroup)
    {
        textViewForFrame = new FrameLayout(context);
        // Lets children draw past the container's bounds instead of being cut off.
        textViewForFrame.setClipChildren(false);
        viewGroup.addView(textViewForFrame);

        frameTextView = new CustomTextView(context);
        borderBlinkView = new BorderBlinkView(context);

        textViewForFrame.addView(frameTextView);
        // Added after the text view, so the border draws on top of it.
        textViewForFrame.addView(borderBlinkView);
        frameTextView.setGravity(Gravity.CENTER);
        frameTextView.setIncludeFontPadding(false);
        // setBreakStrategy exists only from API 23, hence the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            frameTextView.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);

        // Hidden until runBorderBlink shows it.
        borderBlinkView.setVisibility(View.GONE);
    }

    public void setFrame(float left, float top, int width, int height)
    {
        textViewForFrame.setX(left);
        textViewForFrame.setY(top);
        // Edits the params set when the container was added to the parent; requestLayout applies
        // the new size.
        textViewForFrame.getLayoutParams().width = width;
        textViewForFrame.getLayoutParams().height = height;
        textViewForFrame.requestLayout();
    }

    public void setMaxLines(int maxLines)
    {
        frameTextView.setMaxLines(maxLines);
    }

    public void setLineSpacing(float spacing)
    {
        frameTextView.setLineSpacing(spacing, 1.0f);
    }

    public void setText(String text)
    {
        frameTextView.setText(text);
    }

    public void setTypeface(Typeface typeface)
    {
        frameTextView.setTypeface(typeface);
    }

    /**
     * Builds preset sizes in pixels counting down from maxFontSize to 1, so auto-size can shrink
     * text to fit. Example: 4 gives {4, 3, 2, 1}. A negative value throws
     * NegativeArraySizeException.
     */
    public void setFontSize(int maxFontSize)
    {
        int[] sizes = new int[maxFontSize];
        int presetSize = maxFontSize;
        for(int i=0; i<maxFontSize; i++)
        {
            sizes[i] = presetSize;
            presetSize--;
        }
        frameTextView.setTextSize(maxFontSize);
        TextViewCompat.setAutoSizeTextTypeUniformWithPresetSizes(frameTextView, sizes, TypedValue.COMPLEX_UNIT_PX);
    }

    public void setTextColor(int color)
    {
        frameTextView.setTextColor(color);
    }

    public void setTextAlignment(int alignment)
    {
        frameTextView.setTextAlignment(alignment);
    }

    public void setTextBackgroundColor(int color)
    {
        frameTextView.setTextBackgroundColor(color);
    }

    public void setTextBackgroundExtraOutsideLength(float length)
    {
        frameTextView.setTextBackgroundExtraOutsideLength(length);
    }

    public void setRotation(float rotation)
    {
        textViewForFrame.setRotation(rotation);
    }

    public void setShadow(float shadowRadius, float dx, float dy, int shadowColor)
    {
        frameTextView.setShadow(shadowRadius, dx, dy, shadowColor);
    }

    public void setTextBorder(int borderColor, float borderWidth)
    {
        frameTextView.setTextBorder(borderColor, borderWidth);
    }

    public void setPadding(int padding)
    {
        // Pads only top and bottom; horizontal padding is always 0.
        frameTextView.setPadding(0, padding, 0, padding);
    }

    public void runBorderBlink()
    {
        // Starts after 250 ms and resets the counter so a repeated call gives a full run; new
        // Handler() needs the calling thread to have a Looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                blinkAnimationCount = 0;
                borderBlinkView.setVisibility(View.VISIBLE);
                blinkAnimation();
            }
        }, 250);
    }

    /**
     * Counts finished fades. Even values fade from 0 to 1, odd values fade from 1 to 0, so 6 fades
     * make three blinks.
     */
    public int blinkAnimationCount = 0;
    public void blinkAnimation()
    {
        float fromUpTo;
        if(blinkAnimationCount %2 == 1)
        {
            borderBlinkView.setAlpha(1);
            fromUpTo = 0;
        }
        else
        {
            borderBlinkView.setAlpha(0);
            fromUpTo = 1;
        }
        // Each fade waits 50 ms and lasts 150 ms; its end action starts the next fade.
        borderBlinkView.animate().alpha(fromUpTo).setDuration(150).setStartDelay(50).setInterpolator(new AccelerateDecelerateInterpolator()).withEndAction(new Runnable() {
            @Override
            public void run() {
                blinkAnimationCount++;
                // After the sixth fade the border view is hidden again.
                if(blinkAnimationCount < 6)
                    blinkAnimation();
                else
                    borderBlinkView.setVisibility(View.GONE);
            }
        }).start();
    }
}
