/* Stand-in for the SmileRating widget (com.hsalf.smilerating): a row of five faces, rated 1 (saddest) to 5 (happiest); a tap picks one and tells the listener. */
package com.hsalf.smilerating;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SmileRating extends LinearLayout {

    private static final String[] FACES = {":'(", ":(", ":|", ":)", ":D"};
    private OnSmileySelectionListener listener;
    private int selected = -1;

    public SmileRating(Context context) {
        this(context, null);
    }

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < FACES.length; i++) {
            // Ratings run 1 to 5 here, unlike the library, whose smiley constants run 0 (TERRIBLE)
            // to 4 (GREAT).
            final int smiley = i + 1;
            TextView face = new TextView(context);
            face.setText(FACES[i]);
            face.setTextSize(24);
            face.setGravity(Gravity.CENTER);
            face.setOnClickListener(v -> select(smiley));
            addView(face, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        select(-1);
    }

    public void setOnSmileySelectionListener(OnSmileySelectionListener listener) {
        this.listener = listener;
    }

    private void select(int smiley) {
        boolean reselected = smiley == selected;
        selected = smiley;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i + 1 == smiley ? Color.rgb(233, 30, 99) : Color.GRAY);
        }
        if (smiley > 0 && listener != null) {
            listener.onSmileySelected(smiley, reselected);
        }
    }

    public interface OnSmileySelectionListener {
        void onSmileySelected(int smiley, boolean reselected);
    }
}
