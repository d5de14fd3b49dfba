/*
 * Decides whether to show the rating prompt, using a reopen counter and two timestamps kept in
 * shared preferences. The constructor builds the preference wrapper and one RatingAlertDialog.
 * show() reads the stored values and either returns early or posts that dialog to the main thread.
 * isShowing() and dismiss() pass straight through to the same dialog.
 */
package com.valrerex.birthdayvideomaker.Settings;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valrerex.birthdayvideomaker.GeneralValues;
import com.valrerex.birthdayvideomaker.SharedPrefs;

public class AutoRatingDialog
{
    private Context context;
    public SharedPrefs sharedPrefs;

    public RatingAlertDialog ratingAlertDialog;
    private long interVal;
    private int backToAppCount;
    /**
     * One hour in milliseconds: 1000*60*60 = 3,600,000.
     */
    private final long max_app_interval = 1000*60*60L;

    public AutoRatingDialog(Context context)
    {
        this.context = context;

        sharedPrefs = new SharedPrefs(context);
        ratingAlertDialog = new RatingAlertDialog(context);
    }

    public void show()
    {
        backToAppCount = sharedPrefs.getInt("back_to_app_count",0);
        long appStartingTime = sharedPrefs.getLong("app_starting_time", System.currentTimeMillis());
        // When neither time is stored, both defaults become the same clock reading, so interVal is
        // 0 and falls inside the skip window below.
        long previousAppClosingTime = sharedPrefs.getLong("previous_app_closing_time",appStartingTime);

        interVal = (appStartingTime - previousAppClosingTime);

        int appRatingVersion = sharedPrefs.getInt("app_rating_version",-100);
        if (appRatingVersion == GeneralValues.RATING_VERSION)
        {
            return;
        }

        // Skip while the app was reopened only a few times within the last hour
        if (backToAppCount<GeneralValues.MAX_BACK_TO_APP_COUNT)
        {
            if (interVal>=0 && interVal<=max_app_interval)
            {
                return;
            }
        }

        // After 400 ms on the main looper, the dialog opens unless already open, and the three
        // counters are then removed in both cases, so the next check starts from the defaults.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!ratingAlertDialog.isShowing()){
                    ratingAlertDialog.show();
                }

                sharedPrefs.remove("back_to_app_count");
                sharedPrefs.remove("app_starting_time");
                sharedPrefs.remove("previous_app_closing_time");
            }
        },400);
    }

    public boolean isShowing()
    {
        return ratingAlertDialog.isShowing();
    }

    public void dismiss()
    {
        ratingAlertDialog.dismiss();
    }
}
