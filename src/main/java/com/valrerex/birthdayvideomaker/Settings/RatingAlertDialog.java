package com.valrerex.birthdayvideomaker.Settings;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RatingBar;

import com.valrerex.birthdayvideomaker.GeneralValues;
import com.valrerex.birthdayvideomaker.R;
import com.valrerex.birthdayvideomaker.SharedPrefs;
import com.valrerex.birthdayvideomaker.market.Glob;

/**
 * The rating prompt: "Rate us", five stars and a submit. A given rating is stored as the current
 * RATING_VERSION, which stops AutoRatingDialog from asking again; four or five stars then open the
 * app's store page when online, as the other rating screens do.
 */
public class RatingAlertDialog extends Dialog {

    public RatingAlertDialog(final Context context) {
        super(context);
        setContentView(R.layout.dialog_rating);
        final RatingBar ratingBar = findViewById(R.id.rating_bar);
        findViewById(R.id.rating_submit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rating is truncated, so a half star counts down: 3.5 gives 3.
                int stars = (int) ratingBar.getRating();
                // No star chosen is no rating yet.
                if (stars == 0) return;
                // Any rating from one star up is stored, so a low rating also stops the prompt.
                new SharedPrefs(context).putInt(GeneralValues.RATING_VERSION_SP_KEY, GeneralValues.RATING_VERSION);
                dismiss();
                // Ratings of three or fewer stars only close the dialog.
                if (stars >= 4 && Glob.isOnline(context)) {
                    openStorePage(context);
                }
            }
        });
    }

    private static void openStorePage(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // The store opens in its own task and document, and it leaves no history on the back
        // stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no store app handles the market scheme, the same page is opened on the web.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }
}
