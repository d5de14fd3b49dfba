package com.valrerex.birthdayvideomaker.HomeActivity;

import android.content.Intent;
import android.os.Bundle;

import com.valrerex.birthdayvideomaker.BaseActivity;
import com.valrerex.birthdayvideomaker.R;
import com.valrerex.birthdayvideomaker.market.Exit_Activity;
import com.valrerex.birthdayvideomaker.market.Glob;
import com.valrerex.birthdayvideomaker.market.MarketActivity;

/**
 * The home screen, from which the other screens are opened.
 */
public class HomeActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Glob.setOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        findViewById(R.id.btn_more_apps).setOnClickListener(v -> startActivity(new Intent(this, MarketActivity.class)));
    }

    /**
     * Back asks first: the exit screen opens over home.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, Exit_Activity.class));
    }
}
