/*
 * A text view that draws up to three extra layers around its normal text: a filled rectangle
 * behind each line, a hard-edged offset copy of the text as a shadow, and an outline stroke on
 * top. The setters only store these settings, and onDraw renders them in that order. For each
 * layer it builds a fresh StaticLayout from the view's text, width, alignment and spacing, so
 * every copy lines up with the text the superclass draws.
 */
package com.valrerex.birthdayvideomaker.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomTextView extends AppCompatTextView {
    /**
     * Size in pixels last given to either setTextSize. onDraw divides the current text size by it,
     * so a non-zero size must be set before drawing.
     */
    private float actualFontSize;
    private Integer solidShadowColor = null;
    private Float solidShadowDx = null;
    private Float solidShadowDy = null;
    private Integer textBackgroundColor = null;
    private Float textBackgroundExtraOutsideLength = null;
    private Integer textBorderColor = null;
    private Float textBorderThickness = null;

    public CustomTextView(Context context) {
        super(context);
    }

    public int getTextBackgroundColor() {
        // Unboxes the stored value, so a colour must be set before this is read.
        return this.textBackgroundColor.intValue();
    }

    public void setTextBackgroundColor(int textBackgroundColor) {
        this.textBackgroundColor = Integer.valueOf(textBackgroundColor);
    }

    public float getTextBackgroundExtraOutsideLength() {
        return this.textBackgroundExtraOutsideLength.floatValue();
    }

    public void setTextBackgroundExtraOutsideLength(float textBackgroundThickness) {
        this.textBackgroundExtraOutsideLength = Float.valueOf(textBackgroundThickness);
    }

    /**
     * A zero radius stores the offset and colour for the solid shadow drawn in onDraw. Any other
     * radius uses the platform's blurred shadow layer and leaves earlier solid-shadow values in
     * place.
     */
    public void setShadow(float radius, float dx, float dy, int shadowColor) {
        if (radius == 0.0f) {
            this.solidShadowDx = Float.valueOf(dx);
            this.solidShadowDy = Float.valueOf(dy);
            this.solidShadowColor = Integer.valueOf(shadowColor);
            return;
        }
        setShadowLayer(radius, dx, dy, shadowColor);
    }

    public void setTextBorder(int borderColor, float borderThickness) {
        this.textBorderColor = Integer.valueOf(borderColor);
        this.textBorderThickness = Float.valueOf(borderThickness);
    }

    public void setTextSize(float actualFontSize) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, actualFontSize);
    }

    public void setTextSize(int unit, float actualFontSize) {
        // The unit argument is not used: the size is always applied and remembered as pixels.
        this.actualFontSize = actualFontSize;
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, actualFontSize);
    }

    public void onDraw(Canvas canvas) {
        double lineBottom;
        StaticLayout staticLayout;
        // For example, a size of 40 set earlier and a current size of 20 gives 0.5, which halves
        // the shadow offset and the border width.
        float scale = getTextSize() / this.actualFontSize;
        if (this.textBackgroundColor != null) {
            Paint textBackgroundPaint = new Paint();
            textBackgroundPaint.setColor(this.textBackgroundColor.intValue());
            textBackgroundPaint.setAntiAlias(true);
            staticLayout = getStaticLayout(getPaint());
            for (int j = 0; j < getLineCount(); j++) {
                float left = staticLayout.getLineLeft(j);
                float right = staticLayout.getLineRight(j);
                Rect bounds = new Rect();
                getLineBounds(j, bounds);
                if (j == getLineCount() - 1) {
                    lineBottom = bounds.bottom;
                } else {
                    // For lines other than the last, the extra line spacing is removed so the
                    // rectangle does not cover the added gap below the line.
                    lineBottom = bounds.bottom - getLineSpacingExtra();
                }
                float baseline = (float) lineBottom;
                // getFontMetricsInt(null) returns the font's recommended line spacing, so the
                // rectangle is one line tall. For example, a bottom of 100 with 8 px extra spacing
                // and 40 px line spacing gives 52 to 92 on a non-last line.
                float top = baseline - getPaint().getFontMetricsInt(null);
                // The extra length grows the rectangle by that amount on every side, so 5 turns 52
                // to 92 into 47 to 97.
                if (this.textBackgroundExtraOutsideLength != null) {
                    left -= this.textBackgroundExtraOutsideLength.floatValue();
                    top -= this.textBackgroundExtraOutsideLength.floatValue();
                    right += this.textBackgroundExtraOutsideLength.floatValue();
                    baseline += this.textBackgroundExtraOutsideLength.floatValue();
                }
                if (getText().length() > 0) {
                    canvas.drawRect(new RectF(left, top, right, baseline), textBackgroundPaint);
                }
            }
        }
        if (!(this.solidShadowDx == null || this.solidShadowDy == null || this.solidShadowColor == null)) {
            TextPaint solidShadowPaint = new TextPaint();
            solidShadowPaint.set(getPaint());
            solidShadowPaint.setColor(this.solidShadowColor.intValue());
            solidShadowPaint.setAntiAlias(true);
            staticLayout = getStaticLayout(solidShadowPaint);
            float dx = this.solidShadowDx.floatValue() * scale;
            // Centres the layout vertically in the view, then adds the scaled offset. A 200 px
            // view with a 120 px layout gives 40, and a shadow dy of 6 at scale 1 gives 46.
            float dy = (getHeight() / 2.0f) - (staticLayout.getHeight() / 2.0f);
            float dy2 = dy + (this.solidShadowDy.floatValue() * scale);
            canvas.translate(dx, dy2);
            staticLayout.draw(canvas);
            // Undoes the translation so the superclass draws the real text at its usual place over
            // the shadow.
            canvas.translate(-dx, -dy2);
        }
        super.onDraw(canvas);
        if (this.textBorderColor != null && this.textBorderThickness != null) {
            TextPaint textBorderPaint = new TextPaint();
            textBorderPaint.set(getPaint());
            textBorderPaint.setColor(this.textBorderColor.intValue());
            textBorderPaint.setAntiAlias(true);
            textBorderPaint.setStyle(Paint.Style.STROKE);
            textBorderPaint.setStrokeWidth(this.textBorderThickness.floatValue() * scale);
            staticLayout = getStaticLayout(textBorderPaint);
            float dy = (getHeight() / 2.0f) - (staticLayout.getHeight() / 2.0f);
            canvas.translate(0.0f, dy);
            staticLayout.draw(canvas);
            canvas.translate(0.0f, -dy);
        }
    }

    private StaticLayout getStaticLayout(TextPaint textPaint) {
        CharSequence text = getText();
        int width = getWidth();
        float lineSpacingMultiplier = getLineSpacingMultiplier();
        float lineSpacingExtra = getLineSpacingExtra();
        boolean includeFontPadding = getIncludeFontPadding();
        // View start (5) and view end (6) align as the text itself does; otherwise centred.
        Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
        if (getTextAlignment() == TEXT_ALIGNMENT_VIEW_START) {
            alignment = Layout.Alignment.ALIGN_NORMAL;
        } else if (getTextAlignment() == TEXT_ALIGNMENT_VIEW_END) {
            alignment = Layout.Alignment.ALIGN_OPPOSITE;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Before API 23 the constructor is used, and it cannot take the view's break strategy.
            return new StaticLayout(text, textPaint, width, alignment, lineSpacingMultiplier, lineSpacingExtra, includeFontPadding);
        }
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, width);
        builder.setAlignment(alignment);
        builder.setLineSpacing(lineSpacingExtra, lineSpacingMultiplier);
        builder.setIncludePad(includeFontPadding);
        builder.setBreakStrategy(getBreakStrategy());
        return builder.build();
    }

    public String getTextOfEachLine(int index) {
        // Reads the view's current layout, so the result includes any trailing space or newline
        // that ends the line.
        return getText().subSequence(getLayout().getLineStart(index), getLayout().getLineEnd(index)).toString();
    }
}
