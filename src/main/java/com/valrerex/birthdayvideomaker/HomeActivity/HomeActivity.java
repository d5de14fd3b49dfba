/*
 * The home screen, whose buttons open the photo picker, the saved creations, the settings and the
 * market screen. Each start of the screen gives AutoRatingDialog a chance to appear. Back opens
 * the exit screen instead of closing the app.
 */
package com.valrerex.birthdayvideomaker.HomeActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valrerex.birthdayvideomaker.AlbumActivity;
import com.valrerex.birthdayvideomaker.BaseActivity;
import com.valrerex.birthdayvideomaker.PhotoSelectionAndEditing.PhotoSelectionActivity;
import com.valrerex.birthdayvideomaker.R;
import com.valrerex.birthdayvideomaker.Settings.AutoRatingDialog;
import com.valrerex.birthdayvideomaker.Settings.SettingsActivity;
import com.valrerex.birthdayvideomaker.market.Exit_Activity;
import com.valrerex.birthdayvideomaker.market.Glob;
import com.valrerex.birthdayvideomaker.market.MarketActivity;

/**
 * The home screen, from which the other screens are opened.
 */
public class HomeActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so it takes effect before any view is
        // made.
        Glob.setOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Create a video: the photo picker
        findViewById(R.id.home_create_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, PhotoSelectionActivity.class));
            }
        });

        // "My creations": the saved videos and images.
        findViewById(R.id.album_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, AlbumActivity.class));
            }
        });

        // Settings
        findViewById(R.id.settings_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, SettingsActivity.class));
            }
        });

        findViewById(R.id.btn_more_apps).setOnClickListener(v -> startActivity(new Intent(this, MarketActivity.class)));
    }

    @Override
    public void onStart() {
        // onStart also runs when the user comes back from a screen opened here, so the rating
        // check repeats on each return, not only at launch.
        super.onStart();
        // The rating prompt, when AutoRatingDialog's counters allow it.
        new AutoRatingDialog(this).show();
    }

    /**
     * Back asks first: the exit screen opens over home.
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back never finishes this activity on its own.
        startActivity(new Intent(this, Exit_Activity.class));
    }
}
