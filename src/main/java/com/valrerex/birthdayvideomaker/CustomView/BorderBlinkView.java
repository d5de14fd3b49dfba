/*
 * Draws a dashed, rounded border in two colours around a text view before its text is drawn. A
 * wide dashed stroke in the first colour is laid down first, then a thinner one in the second
 * colour over the same path. setColors can change both colours at any time, and they take effect
 * on the next draw.
 */
package com.valrerex.birthdayvideomaker.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.appcompat.widget.AppCompatTextView;

import com.valrerex.birthdayvideomaker.UtilityClass;

public class BorderBlinkView extends AppCompatTextView {

    Integer firstColor = Color.BLACK;
    Integer secondColor = Color.WHITE;

    public void setColors(int firstColor, int secondColor) {
        this.firstColor = firstColor;
        this.secondColor = secondColor;
    }

    public BorderBlinkView(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (firstColor != null && secondColor != null) {
            float borderWidth = UtilityClass.convertDpToPixel(2.0f, getContext());
            // Corner radius is 2.5% of the view width, so a 400 px wide view gets 10 px corners.
            float corner = getWidth() * 0.025f;

            Paint paint = new Paint();

            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(new DashPathEffect(new float[]{UtilityClass.convertDpToPixel(5.0f, getContext()), UtilityClass.convertDpToPixel(5.0f, getContext())}, 0));

            RectF rect = new RectF(0.0f, 0.0f, getWidth() - 0.0f, getHeight() - 0.0f);

            paint.setColor(firstColor);
            paint.setStrokeWidth(borderWidth);
            canvas.drawRoundRect(rect, corner, corner, paint);

            // Uses the same dashes and rectangle at half the width, so the first colour shows as
            // an edge on both sides of the second.
            paint.setColor(secondColor);
            paint.setStrokeWidth(borderWidth / 2.0f);
            canvas.drawRoundRect(rect, corner, corner, paint);
        }

        super.onDraw(canvas);
    }
}
