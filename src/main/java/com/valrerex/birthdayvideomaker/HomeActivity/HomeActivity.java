package com.valrerex.birthdayvideomaker.HomeActivity;

import android.content.Intent;
import android.os.Bundle;

import com.valrerex.birthdayvideomaker.AlbumActivity;
import com.valrerex.birthdayvideomaker.BaseActivity;
import com.valrerex.birthdayvideomaker.R;
import com.valrerex.birthdayvideomaker.market.Glob;

/**
 * The home screen, from which the other screens are opened.
 */
public class HomeActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Glob.setOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // "My creations": the saved videos and images.
        findViewById(R.id.album_button).setOnClickListener(v -> startActivity(new Intent(this, AlbumActivity.class)));
    }
}
